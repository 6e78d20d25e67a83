/*
 * Feeds the information component's settings table: a list input becomes one row per descriptor,
 * and each row's columns are the descriptor's name and description.
 */
package com.lansatra.mc.flightrecorder.ui.components.information;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.fields.AbstractFieldTableContentProvider;

import java.util.List;

/**
 * Rows are the descriptors of the input list, shown by name and description.
 */
public class InformationContentProvider extends AbstractFieldTableContentProvider {
	public static final Field FIELD_NAME = new Field("name", //$NON-NLS-1$
			Messages.ATTRIBUTE_SUMMARY_COMPONENT_CONFIGURATION_NAME_COLUMN_TEXT, null, 0);
	public static final Field FIELD_DESCRIPTION = new Field("description", //$NON-NLS-1$
			Messages.ATTRIBUTE_SUMMARY_COMPONENT_CONFIGURATION_DESCRIPTION_COLUMN_TEXT, null, 1);

	@Override
	public Object[] getRowElements(Object input) {
		// Any input that is not a list, null included, yields an empty table.
		return input instanceof List ? ((List<?>) input).toArray() : new Object[0];
	}

	@Override
	public Object[] getColumnObject(Object rowElement) {
		InformationDescriptor descriptor = (InformationDescriptor) rowElement;
		// Positions 0 and 1 match the column indices given to FIELD_NAME and FIELD_DESCRIPTION.
		return new Object[] {descriptor.getName(), descriptor.getDescription()};
	}
}
