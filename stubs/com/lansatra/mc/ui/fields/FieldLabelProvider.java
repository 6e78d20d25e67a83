// Stand-in for the UI helper library's field table labels (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Cell text is the column's value formatted by its field; the first column shows the row image of
 * the wrapped provider.
 */
public class FieldLabelProvider extends LabelProvider implements ITableLabelProvider {
	private final Field[] m_fields;
	private final ILabelProvider m_imageProvider;
	StructuredViewer m_viewer;

	public FieldLabelProvider(Field[] fields, ILabelProvider imageProvider) {
		m_fields = fields;
		m_imageProvider = imageProvider;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return columnIndex == 0 && m_imageProvider != null ? m_imageProvider.getImage(element) : null;
	}

	public String getColumnText(Object element, int columnIndex) {
		Field field = m_fields[columnIndex];
		return field.formatObject(AbstractFieldTableContentProvider.getValue(
				m_viewer == null ? null : m_viewer.getContentProvider(), element, field));
	}

	@Override
	public void dispose() {
		if (m_imageProvider != null) {
			m_imageProvider.dispose();
		}
		super.dispose();
	}
}
