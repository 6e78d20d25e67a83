// Stand-in for the recording parser's API: a closed time interval in nanoseconds, end inclusive.
package com.lansatra.mc.flightrecorder.spi;

public interface IRange {
	/** No time restriction; the same object as {@link ITimeRange#INFINITE_RANGE}. */
	IRange INFINITE_RANGE = ITimeRange.INFINITE_RANGE;

	long getStartTimestamp();

	long getEndTimestamp();
}
