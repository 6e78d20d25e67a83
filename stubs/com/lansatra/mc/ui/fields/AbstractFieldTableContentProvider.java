// Stand-in for the UI helper library's field table content (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Rows of a field table, and for each row its column values (slot n for the field of INDEX n).
 */
public abstract class AbstractFieldTableContentProvider implements IStructuredContentProvider {

	public abstract Object[] getRowElements(Object input);

	public abstract Object[] getColumnObject(Object rowElement);

	public Object[] getElements(Object input) {
		return getRowElements(input);
	}

	/**
	 * The value a field shows for a row: the field's slot of the row's column values, or the row
	 * element itself when the content provider gives no column values.
	 */
	static Object getValue(IContentProvider contentProvider, Object row, Field field) {
		if (contentProvider instanceof AbstractFieldTableContentProvider) {
			Object[] columns = ((AbstractFieldTableContentProvider) contentProvider).getColumnObject(row);
			return columns != null && field.INDEX < columns.length ? columns[field.INDEX] : null;
		}
		return row;
	}
}
