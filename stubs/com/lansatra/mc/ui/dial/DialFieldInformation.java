// Stand-in for the UI helper library's dial read-out line (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.model.fields.Field;

/**
 * One read-out line of a DialInformationViewer: labelled, described and formatted by its field.
 */
public class DialFieldInformation {
	private final Field m_field;

	public DialFieldInformation(Field field) {
		m_field = field;
	}

	public Field getField() {
		return m_field;
	}
}
