// Stand-in for the recording parser's utilities: an immutable time range.
package com.lansatra.mc.flightrecorder.util;

import com.lansatra.mc.flightrecorder.spi.ITimeRange;

public class TimeRange implements ITimeRange {
	private final long m_start;
	private final long m_end;

	public TimeRange(long start, long end) {
		m_start = start;
		m_end = end;
	}

	@Override
	public long getStartTimestamp() {
		return m_start;
	}

	@Override
	public long getEndTimestamp() {
		return m_end;
	}

	@Override
	public long getDuration() {
		return m_end - m_start;
	}
}
