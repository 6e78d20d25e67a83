// Stand-in for the chart engine (se.hirt.greychart): turns an axis value into its tick label.
package se.hirt.greychart;

public interface AxisFormatter {
	/** The label of one tick; a line break splits it into label lines. */
	String format(Number value);
}
