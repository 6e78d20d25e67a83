// Stand-in for the UI helper library's table row (outside code that no registry serves).
package com.lansatra.mc.ui.model.fields;

/**
 * One row of a field table, wrapping the content provider's row element.
 */
public class Row {
	private final Object m_element;

	public Row(Object element) {
		m_element = element;
	}

	public Object getElement() {
		return m_element;
	}
}
