// Stand-in for the chart UI views (com.lansatra.mc.greychart.ui): the settings editor of a chart's series on one Y axis.
package com.lansatra.mc.greychart.ui.views.configuration;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.settings.AbstractInput;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.ColorInput;
import com.lansatra.mc.components.ui.settings.CompositeInput;
import com.lansatra.mc.components.ui.settings.DoubleInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IMasterDetailFactory;
import com.lansatra.mc.components.ui.settings.IntegerInput;
import com.lansatra.mc.components.ui.settings.StringInput;
import com.lansatra.mc.greychart.ui.model.ChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.Style;
import com.lansatra.mc.greychart.ui.model.YAxisDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The master table lists the axis' live series list; the detail inputs edit a series' look and,
 * through the subclass' data source inputs, what it plots; the main inputs edit the chart's lock
 * flag and the axis. The subclass also makes new series.
 */
public abstract class ChartMasterDetailFactory implements IMasterDetailFactory {
	private final ChartDescriptor m_chart;
	private final YAxisDescriptor m_axis;

	public ChartMasterDetailFactory(ChartDescriptor chartDescriptor, YAxisDescriptor yAxisDescriptor) {
		m_chart = chartDescriptor;
		m_axis = yAxisDescriptor;
	}

	/** The inputs that choose what a series plots. */
	protected abstract List<IInput> createDataSourceInputs();

	@Override
	public List<IInput> createMainInputs() {
		boolean right = m_axis == m_chart.getRightYAxis();
		List<IInput> inputs = new ArrayList<IInput>();
		inputs.add(new BooleanInput(ChartDescriptor.LOCK_DATA_SERIES, "Lock data series")); //$NON-NLS-1$
		CompositeInput axis = new CompositeInput(right ? "Right Y axis" : "Left Y axis", //$NON-NLS-1$ //$NON-NLS-2$
				right ? ChartDescriptor.RIGHT_Y_AXIS : ChartDescriptor.LEFT_Y_AXIS);
		axis.addInput(new StringInput(YAxisDescriptor.TITLE, "Title")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.VISIBLE, "Visible")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.SHOW_GRID_LINES, "Grid lines")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.SHOW_TICK_MARKS, "Tick marks")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.SHOW_TITLE_LEGEND, "Series colours beside the title")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.ALWAYS_SHOW_ZERO, "Always show zero")); //$NON-NLS-1$
		axis.addInput(new BooleanInput(YAxisDescriptor.AUTO_PAD, "Pad the range")); //$NON-NLS-1$
		axis.addInput(new IntegerInput(YAxisDescriptor.MINIMUM_WIDTH, "Minimum width", 0, 1000)); //$NON-NLS-1$
		axis.addInput(new DoubleInput(YAxisDescriptor.TICK_DENSITY, "Tick density")); //$NON-NLS-1$
		inputs.add(axis);
		return inputs;
	}

	@Override
	public List<IInput> createDetailInput() {
		List<IInput> inputs = new ArrayList<IInput>();
		inputs.add(new StringInput(DataSeriesDescriptor.NAME, "Name")); //$NON-NLS-1$
		inputs.add(new StringInput(DataSeriesDescriptor.DESCRIPTION, "Description")); //$NON-NLS-1$
		inputs.add(new StyleInput());
		inputs.add(new ColorInput(DataSeriesDescriptor.LINE_COLOR, "Line colour")); //$NON-NLS-1$
		inputs.add(new BooleanInput(DataSeriesDescriptor.DRAW_LINE, "Draw line")); //$NON-NLS-1$
		inputs.add(new BooleanInput(DataSeriesDescriptor.FILLED, "Filled")); //$NON-NLS-1$
		inputs.add(new ColorInput(DataSeriesDescriptor.TOP_COLOR, "Top fill colour")); //$NON-NLS-1$
		inputs.add(new ColorInput(DataSeriesDescriptor.BOTTOM_COLOR, "Bottom fill colour")); //$NON-NLS-1$
		inputs.add(new BooleanInput(DataSeriesDescriptor.STACK, "Stacked")); //$NON-NLS-1$
		inputs.add(new BooleanInput(DataSeriesDescriptor.SHOW_IN_LEGEND, "Show in legend")); //$NON-NLS-1$
		inputs.addAll(createDataSourceInputs());
		return inputs;
	}

	/** The axis' own list, not a copy, so additions and removals reach the chart. */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List createDetailList() {
		return m_axis.getDataSeries();
	}

	@Override
	public String createMasterTableTitle() {
		return "Data series"; //$NON-NLS-1$
	}

	@Override
	public StructuredViewer createTableViewer(Composite parent) {
		TableViewer viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTable().setHeaderVisible(true);
		addColumn(viewer, "Name", true); //$NON-NLS-1$
		addColumn(viewer, "Description", false); //$NON-NLS-1$
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(createDetailList());
		return viewer;
	}

	private static void addColumn(TableViewer viewer, String title, final boolean name) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(name ? 150 : 250);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				DataSeriesDescriptor dsd = (DataSeriesDescriptor) element;
				return name ? dsd.getName() : dsd.getDescription();
			}
		});
	}

	/** A choice among the styles. */
	private static final class StyleInput extends AbstractInput {
		StyleInput() {
			super(DataSeriesDescriptor.STYLE, "Style"); //$NON-NLS-1$
		}

		@Override
		protected Control createEditor(Composite parent, final Setting setting) {
			final Combo combo = new Combo(parent, SWT.READ_ONLY);
			for (Style style : Style.values()) {
				combo.add(style.name());
			}
			Object style = setting.getChildObject(getKey(), Style.class);
			combo.setText(style instanceof Style ? ((Style) style).name() : Style.NORMAL.name());
			combo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					store(setting, Style.valueOf(combo.getText()));
				}
			});
			return combo;
		}
	}
}
