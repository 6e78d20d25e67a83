// Stand-in for the recording parser's API: a source of events that can be listed by range and filter.
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.util.AlwaysTrueFilter;

import java.util.Iterator;

public interface IRangeHolder {
	/** The shared always-true filter; callers compare it by identity. */
	IRangeFilter ALWAYS_TRUE_FILTER = AlwaysTrueFilter.getInstance();

	/** The ranges (events) that overlap the range (end inclusive) and pass the filter. */
	Iterator<? extends IRange> iterator(IRangeFilter filter, IRange range, RangeSelection selection);
}
