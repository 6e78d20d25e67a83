package com.lansatra.mc.flightrecorder.ui.components.chart;

/**
 * Told of the x range the user picked on a chart.
 */
public interface IRangeListener {
	void onRangeChange(Number start, Number end);
}
