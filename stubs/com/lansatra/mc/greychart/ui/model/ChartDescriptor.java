// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): the persisted settings of a chart.
package com.lansatra.mc.greychart.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An X axis, a left and a right Y axis, each Y axis holding its series, and whether the user may
 * switch series on and off.
 */
public class ChartDescriptor extends SettingObject {
	public static final String X_AXIS = "xAxis"; //$NON-NLS-1$
	public static final String LEFT_Y_AXIS = "leftYAxis"; //$NON-NLS-1$
	public static final String RIGHT_Y_AXIS = "rightYAxis"; //$NON-NLS-1$
	public static final String LOCK_DATA_SERIES = "lockDataSeries"; //$NON-NLS-1$

	public ChartDescriptor() {
		super("chartDescriptor"); //$NON-NLS-1$
	}

	public XAxisDescriptor getXAxis() {
		return (XAxisDescriptor) get(X_AXIS, XAxisDescriptor.class);
	}

	public YAxisDescriptor getLeftYAxis() {
		return (YAxisDescriptor) get(LEFT_Y_AXIS, YAxisDescriptor.class);
	}

	public YAxisDescriptor getRightYAxis() {
		return (YAxisDescriptor) get(RIGHT_Y_AXIS, YAxisDescriptor.class);
	}

	/** The series of the left axis, then those of the right axis. */
	public List<DataSeriesDescriptor> getDataSeriesDescriptors() {
		List<DataSeriesDescriptor> all = new ArrayList<DataSeriesDescriptor>(getLeftYAxis().getDataSeries());
		all.addAll(getRightYAxis().getDataSeries());
		return all;
	}

	/** The series shown in the legend, in the same order. */
	public List<DataSeriesDescriptor> getLegendDescriptors() {
		List<DataSeriesDescriptor> legend = new ArrayList<DataSeriesDescriptor>();
		for (DataSeriesDescriptor dsd : getDataSeriesDescriptors()) {
			if (dsd.getShowInLegend()) {
				legend.add(dsd);
			}
		}
		return legend;
	}

	/** With locked series the legend has no check boxes. */
	public boolean getLockDataSeries() {
		return getBoolean(LOCK_DATA_SERIES);
	}
}
