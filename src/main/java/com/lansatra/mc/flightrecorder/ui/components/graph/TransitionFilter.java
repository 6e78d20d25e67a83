/*
 * Passes only transition events on to the wrapped range filter and rejects all other ranges.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

public final class TransitionFilter implements IRangeFilter {
   private IRangeFilter m_filter;


	public TransitionFilter(IRangeFilter filter) {
		m_filter = filter;
	}

	/**
	 * Filters away non transitions.
	 */
	public boolean accept(IRange range) {
		// A negative transition-from index is rejected without asking the wrapped filter; a range
		// that is not an IEvent throws ClassCastException.
		if (((IEvent) range).getEventType().getTransitionFromIndex() >= 0) {
	        return m_filter.accept(range);
	    }
		return false;
	}
}
