/*
 * Renders the chart image for one key by giving the base ChartImageBuilder the existing data
 * provider of that key's Chart.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.XAxisDescriptor;

import java.util.List;

import se.hirt.greychart.impl.TimestampedDataProvider;

final class KeyImageBuilder extends ChartImageBuilder {
	
	private final Chart m_chart;

	public KeyImageBuilder(IServiceLocator serviceLocator, Chart chart, FLRChartDescriptor chartDescriptor, String name) {
		super(serviceLocator, chartDescriptor, name);
		m_chart = chart;
	}

	/**
	 * descriptors and xAxis are ignored. The returned provider is the Chart's own object, not a
	 * new one.
	 */
	@Override
	protected TimestampedDataProvider createDataProvider(List<DataSeriesDescriptor> descriptors, XAxisDescriptor xAxis) {
		return m_chart.getDataProvider();
	}
}
