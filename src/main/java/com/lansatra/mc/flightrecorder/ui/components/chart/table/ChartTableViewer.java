/*
 * Shows a chart's data as a table with columns for series, x and y. createControl builds the table
 * once, and each column's label provider reads one slot of a row array. refresh schedules a
 * rebuild on the builder, and refreshGraphics hands the rows it produces to the table as input.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.table;

import com.lansatra.mc.flightrecorder.ui.components.chart.ChartViewer;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The chart as a table, one row a point: its series, x and y.
 */
public class ChartTableViewer extends ChartViewer<List<String[]>> {
	// Set in createControl, before the constructor body runs, so it has no initializer.
	private TableViewer m_table;

	public ChartTableViewer(Composite parent, FormToolkit toolkit, ChartTableBuilder builder, FLRChartDescriptor chartDescriptor) {
		super(builder, parent, toolkit);
	}

	@Override
	protected Composite createControl(Composite parent, FormToolkit toolkit) {
		Composite composite = toolkit.createComposite(parent);
		composite.setLayout(new FillLayout());
		m_table = new TableViewer(composite, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		m_table.getTable().setHeaderVisible(true);
		String[] titles = {Messages.ACCESSIBLE_CHART_VIEWER_DATASERIES_TEXT, Messages.ACCESSIBLE_CHART_VIEWER_COLUMN_X_NAME_TEXT,
				Messages.ACCESSIBLE_CHART_VIEWER_COLUMN_Y_NAME_TEXT};
		for (int i = 0; i < titles.length; i++) {
			// The index is copied into a final local because the anonymous label provider captures
			// it, so each provider keeps its own column number.
			final int column = i;
			TableViewerColumn c = new TableViewerColumn(m_table, SWT.NONE);
			c.getColumn().setText(titles[i]);
			c.getColumn().setWidth(150);
			c.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					// Each row is a String array from ChartTableBuilder: series name at index 0, x
					// at 1, y at 2.
					return ((String[]) element)[column];
				}
			});
		}
		m_table.setContentProvider(ArrayContentProvider.getInstance());
		return composite;
	}

	@Override
	public void refresh() {
		getModelBuilder().scheduleRebuild();
	}

	@Override
	protected void refreshGraphics(List<String[]> rows) {
		// A null model, as built when no range is set, leaves the earlier rows shown. A rebuild
		// that finishes after the table is disposed changes nothing.
		if (rows != null && !m_table.getTable().isDisposed()) {
			m_table.setInput(rows);
		}
	}
}
