// Stand-in for the UI helper library's field table viewer (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table viewer with one column per field, in array order: header and tooltip from the field,
 * hidden when the field is not visible, cells formatted by the field (a FieldLabelProvider unless
 * another label provider is set). Clicking a header sorts by that field.
 */
public class FieldTableViewer extends TableViewer {
	static final String VIEWER_KEY = FieldTableViewer.class.getName();
	private PieFieldViewer m_pie;

	public FieldTableViewer(Table table, Field[] fields) {
		super(table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setData(VIEWER_KEY, this);
		for (final Field field : fields) {
			final TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(field.getName() == null ? "" : field.getName()); //$NON-NLS-1$
			column.setToolTipText(field.getDescription());
			column.setData(field);
			column.pack();
			column.setWidth(field.isVisible() ? Math.max(column.getWidth() + 20, 100) : 0);
			column.setResizable(field.isVisible());
			column.addListener(SWT.Selection, e -> {
				boolean ascending = getTable().getSortColumn() == column ? getTable().getSortDirection() != SWT.UP
						: field.getSortOrderAscending();
				setComparator(new FieldViewerComparator(this, field, ascending));
			});
		}
		setLabelProvider(new FieldLabelProvider(fields, null));
	}

	@Override
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		if (labelProvider instanceof FieldLabelProvider) {
			((FieldLabelProvider) labelProvider).m_viewer = this;
		}
		super.setLabelProvider(labelProvider);
	}

	/**
	 * @return the shown rows, filtered and sorted as in the table
	 */
	public Object[] getAllElements() {
		Object[] elements = getShownElements();
		Row[] rows = new Row[elements.length];
		for (int n = 0; n < rows.length; n++) {
			rows[n] = new Row(elements[n]);
		}
		return rows;
	}

	/**
	 * A virtual table keeps selected indices over a refresh; this selects the elements again by
	 * their place among the shown rows.
	 */
	@Override
	protected void setSelectionToWidget(@SuppressWarnings("rawtypes") List list, boolean reveal) {
		if ((getTable().getStyle() & SWT.VIRTUAL) == 0 || list == null) {
			super.setSelectionToWidget(list, reveal);
			return;
		}
		List<Object> shown = Arrays.asList(getShownElements());
		int[] indices = ((List<?>) list).stream().mapToInt(shown::indexOf).filter(i -> i >= 0).toArray();
		getTable().setSelection(indices);
		if (reveal && indices.length > 0) {
			getTable().showItem(getTable().getItem(indices[0]));
		}
	}

	Object[] getShownElements() {
		return getInput() == null || getContentProvider() == null ? new Object[0] : getSortedChildren(getRoot());
	}

	/**
	 * Links a pie over the same rows: it shows the rows the table shows and highlights the table's
	 * selection.
	 */
	public void hookPieFieldViewer(final PieFieldViewer pie) {
		m_pie = pie;
		pie.m_table = this;
		addSelectionChangedListener(e -> pie.highlight(((IStructuredSelection) e.getSelection()).toList()));
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		if (m_pie != null && !m_pie.getControl().isDisposed()) {
			m_pie.refresh();
		}
	}
}
