// Stand-in for the chart engine (se.hirt.greychart): the X axis, over a range of nanosecond values.
package se.hirt.greychart.impl;

import se.hirt.greychart.AbstractAxis;

public class NanosXAxis extends AbstractAxis {
	private long m_min;
	private long m_max = 1;

	public NanosXAxis(DefaultXYGreyChart<?> chart) {
	}

	/** Usually timestamps in nanoseconds; field values when the chart plots a distribution. */
	public void setRange(long min, long max) {
		m_min = min;
		m_max = max;
	}

	public long getMin() {
		return m_min;
	}

	public long getMax() {
		return m_max;
	}
}
