/*
 * Builds the rows of the table form of a chart. Without a range on the builder there is no model.
 * Otherwise the range is replaced from the data when the x axis is not a timestamp. The left and
 * then the right y axis each give one data series per descriptor not listed in disabled. Each
 * point inside the range becomes a row of series name, formatted x and formatted y, grouped by
 * axis and then by series.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.table;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.chart.ChartModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.YAxisDescriptor;
import com.lansatra.mc.greychart.ui.views.chart.FieldFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import se.hirt.greychart.AxisFormatter;
import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.ITimestampedData;
import se.hirt.greychart.data.IXYData;
import se.hirt.greychart.impl.TimestampFormatter;

/**
 * The chart's points as table rows of series name, x and y, formatted as the chart's axes show
 * them. Series switched off in the legend have no rows.
 */
public class ChartTableBuilder extends ChartModelBuilder<List<String[]>> {
	public ChartTableBuilder(IServiceLocator serviceLocator, FLRChartDescriptor chartDescriptor, String name) {
		super(serviceLocator, chartDescriptor, name);
	}

	@Override
	protected List<String[]> buildModel(IView view, IProgressMonitor monitor) {
		FLRChartDescriptor cd = createLocalChartDescriptor();
		ITimeRange range = getRange();
		if (range == null) {
			return null;
		}
		boolean time = hasTimeStampXAxis(cd);
		range = time ? range : findRange(range, cd);
		// Timestamp x values are formatted as nanosecond timestamps, other x values in the x axis
		// unit, and each y axis uses its own unit for y.
		AxisFormatter x = time ? TimestampFormatter.createNanoTimestampFormatter() : new FieldFormatter(cd.getXAxis().getUnit());
		List<String[]> rows = new ArrayList<String[]>();
		for (YAxisDescriptor axis : new YAxisDescriptor[] {cd.getLeftYAxis(), cd.getRightYAxis()}) {
			AxisFormatter y = new FieldFormatter(axis.getUnit());
			List<DataSeriesDescriptor> descriptors = new ArrayList<DataSeriesDescriptor>(axis.getDataSeries());
			// The data provider is built from this filtered list, and the loop below pairs series
			// i with descriptor i.
			descriptors.removeIf(d -> disabled.contains(d.getId()));
			List<DataSeries<ITimestampedData>> series = createDataProvider(descriptors, cd.getXAxis()).getDataSeries();
			// Cancellation is checked per series, so a cancelled build still returns the rows
			// gathered so far rather than null.
			for (int i = 0; i < descriptors.size() && !monitor.isCanceled(); i++) {
				for (Iterator<?> it = series.get(i).createIterator(range.getStartTimestamp(), range.getEndTimestamp()); it.hasNext();) {
					IXYData<?, ?> point = (IXYData<?, ?>) it.next();
					rows.add(new String[] {descriptors.get(i).getName(), x.format((Number) point.getX()), y.format((Number) point.getY())});
				}
			}
		}
		return rows;
	}
}
