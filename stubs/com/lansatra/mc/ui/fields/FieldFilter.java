// Stand-in for the UI helper library's field filter (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps the rows whose value in one field, as the field formats it, matches a wildcard pattern
 * (ignoring case). With no field or pattern every row passes.
 */
public class FieldFilter extends ViewerFilter {
	private Field m_field;
	private String m_pattern;

	public void setField(Field field) {
		m_field = field;
	}

	public void setPattern(String pattern) {
		m_pattern = pattern;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (m_field == null || m_pattern == null) {
			return true;
		}
		Object value = AbstractFieldTableContentProvider.getValue(((StructuredViewer) viewer).getContentProvider(),
				element, m_field);
		return FilterMatcher.getInstance().matchCaseUnsensitive(m_field.formatObject(value), m_pattern);
	}
}
