// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): how a data series is plotted.
package com.lansatra.mc.greychart.ui.model;

public enum Style {
	NORMAL, AVERAGING, INTEGRATING, DENSITY, DENSITY_INTEGRATING, BAR, DISTRIBUTION, COUNT_LESS_THAN
}
