// Stand-in for the recording parser's API: a time range with a duration.
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.util.TimeRange;

public interface ITimeRange extends IRange {
	ITimeRange INFINITE_RANGE = new TimeRange(Long.MIN_VALUE, Long.MAX_VALUE);

	long getDuration();
}
