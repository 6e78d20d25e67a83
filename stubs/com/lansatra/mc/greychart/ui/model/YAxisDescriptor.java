// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): the persisted settings of a Y axis and its series.
package com.lansatra.mc.greychart.ui.model;

import java.util.List;

public class YAxisDescriptor extends AxisDescriptor {
	public static final String SHOW_TITLE_LEGEND = "showTitleLegend"; //$NON-NLS-1$
	public static final String ALWAYS_SHOW_ZERO = "alwaysShowZero"; //$NON-NLS-1$
	public static final String AUTO_PAD = "autoPad"; //$NON-NLS-1$
	public static final String MINIMUM_WIDTH = "minimumWidth"; //$NON-NLS-1$
	public static final String TICK_DENSITY = "tickDensity"; //$NON-NLS-1$
	public static final String DATA_SERIES = "dataSeries"; //$NON-NLS-1$

	public YAxisDescriptor() {
		super("yAxis"); //$NON-NLS-1$
		set(ALWAYS_SHOW_ZERO, true);
		set(AUTO_PAD, true);
	}

	/** Shows the colours of the axis' series beside its title. */
	public boolean getShowTitleLegend() {
		return getBoolean(SHOW_TITLE_LEGEND);
	}

	public boolean getAlwaysShowZero() {
		return getBoolean(ALWAYS_SHOW_ZERO);
	}

	/** Adds room above and below the values. */
	public boolean getAutoPad() {
		return getBoolean(AUTO_PAD);
	}

	/** In pixels, so that charts stacked above each other line up. */
	public int getMinimumWidth() {
		return getNumber(MINIMUM_WIDTH, 0).intValue();
	}

	/** Multiplies the number of ticks. */
	public double getTickDensity() {
		return getNumber(TICK_DENSITY, 1).doubleValue();
	}

	/** The live list of the series drawn against this axis. */
	@SuppressWarnings("unchecked")
	public List<DataSeriesDescriptor> getDataSeries() {
		return (List<DataSeriesDescriptor>) get(DATA_SERIES, List.class);
	}
}
