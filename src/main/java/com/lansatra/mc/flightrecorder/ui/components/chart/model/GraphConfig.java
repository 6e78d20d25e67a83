package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.Expansion;

import se.hirt.greychart.data.DataSeriesDescriptor.RenderingMode;

/**
 * How the series of one style is plotted: from which event values, in which order, and how the
 * chart computes the line. ChartModelBuilder.getGraphConfig fills it.
 */
public class GraphConfig {
	public String name;
	public RenderingMode renderingMode;
	public String xIdentifier;
	public String yIdentifier;
	public EventOrder eventOrder;
	public Expansion expansion;
	public boolean allowSelection;
}
