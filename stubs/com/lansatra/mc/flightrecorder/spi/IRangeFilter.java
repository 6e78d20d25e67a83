// Stand-in for the recording parser's API: a per-event predicate; views pass events.
package com.lansatra.mc.flightrecorder.spi;

public interface IRangeFilter {
	boolean accept(IRange range);
}
