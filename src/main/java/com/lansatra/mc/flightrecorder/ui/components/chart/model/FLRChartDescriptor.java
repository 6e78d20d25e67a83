package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.greychart.ui.model.ChartDescriptor;

/**
 * The persisted settings of a chart, and for the multi-chart also its group-by and row height.
 */
public class FLRChartDescriptor extends ChartDescriptor {
	public GroupBy getGroupBy() {
		return (GroupBy) PersistenceToolkit.getSetting(this).getChildObject("groupBy", GroupBy.class); //$NON-NLS-1$
	}

	/** The height of one multi-chart row, in pixels; 40 unless set. */
	public int getChartHeight() {
		Object height = PersistenceToolkit.getSetting(this).getChildObject("chartHeight", Integer.class); //$NON-NLS-1$
		return height instanceof Number ? ((Number) height).intValue() : 40;
	}
}
