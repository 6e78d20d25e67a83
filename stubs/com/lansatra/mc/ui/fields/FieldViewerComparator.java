// Stand-in for the UI helper library's field sorter (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Orders rows by their raw value in one field (numbers by value, other comparables naturally,
 * text and the rest by formatted text ignoring case; empty values first), and marks the sort
 * column of a table viewer.
 */
public class FieldViewerComparator extends ViewerComparator {
	private final Field m_field;
	private final boolean m_ascending;

	public FieldViewerComparator(StructuredViewer viewer, Field field, boolean ascending) {
		m_field = field;
		m_ascending = ascending;
		if (viewer instanceof TableViewer) {
			Table table = ((TableViewer) viewer).getTable();
			for (TableColumn column : table.getColumns()) {
				if (column.getData() == field) {
					table.setSortColumn(column);
					table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
				}
			}
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int compare(Viewer viewer, Object e1, Object e2) {
		Object v1 = AbstractFieldTableContentProvider.getValue(((StructuredViewer) viewer).getContentProvider(), e1, m_field);
		Object v2 = AbstractFieldTableContentProvider.getValue(((StructuredViewer) viewer).getContentProvider(), e2, m_field);
		int result;
		if (v1 == null || v2 == null) {
			result = v1 == v2 ? 0 : v1 == null ? -1 : 1;
		} else if (v1 instanceof Number && v2 instanceof Number) {
			result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		} else if (v1 instanceof Comparable && v1.getClass() == v2.getClass() && !(v1 instanceof String)) {
			result = ((Comparable) v1).compareTo(v2);
		} else {
			result = m_field.formatObject(v1).compareToIgnoreCase(m_field.formatObject(v2));
		}
		return m_ascending ? result : -result;
	}
}
