// Stand-in for the recording parser's older API: an immutable interval.
package com.lansatra.mc.flightrecorder.api;

import com.lansatra.mc.flightrecorder.util.TimeRange;

public class Range extends TimeRange {
	public Range(long start, long end) {
		super(start, end);
	}
}
