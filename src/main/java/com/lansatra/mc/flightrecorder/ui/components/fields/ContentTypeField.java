package com.lansatra.mc.flightrecorder.ui.components.fields;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.ui.model.fields.Field;

/**
 * A field that formats its values by the content type of whatever attribute it currently shows,
 * such as the chosen group-by attribute.
 */
public class ContentTypeField extends Field {
	public ContentTypeField(int index) {
		super(index);
	}

	public void setContentTypeString(String contentType) {
		setDisplayUnit(new UnitDescriptor(contentType));
	}
}
