// Stand-in for the chart engine (se.hirt.greychart): labels nanosecond timestamps with the time of day.
package se.hirt.greychart.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.hirt.greychart.AxisFormatter;

public class TimestampFormatter implements AxisFormatter {
	/** Epoch nanoseconds, shown as local HH:mm:ss.SSS. */
	public static TimestampFormatter createNanoTimestampFormatter() {
		return new TimestampFormatter();
	}

	@Override
	public String format(Number value) {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(Math.floorDiv(value.longValue(), 1000000L))); //$NON-NLS-1$
	}
}
