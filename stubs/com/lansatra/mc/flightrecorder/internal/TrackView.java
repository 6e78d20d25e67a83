// Stand-in for the recording parser's internals: a thread-graph track over a fixed list of events.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.ITrackView;

import java.util.Iterator;
import java.util.List;

public class TrackView implements ITrackView {
	private final List<IEvent> m_events;
	private IRange m_range = IRange.INFINITE_RANGE;
	private IRangeFilter m_filter = ALWAYS_TRUE_FILTER;

	/** The track's events in start order. */
	public TrackView(List<IEvent> events) {
		m_events = events;
	}

	@Override
	public void setRange(IRange range) {
		m_range = range;
	}

	@Override
	public void setFilter(IRangeFilter filter) {
		m_filter = filter;
	}

	/** Only NORMAL exists: the track selects by overlap. */
	@Override
	public void setExpansion(RangeSelection selection) {
	}

	@Override
	public Iterator<IEvent> iterator() {
		return iterator(m_filter, m_range, RangeSelection.NORMAL);
	}

	@Override
	public Iterator<IEvent> iterator(IRangeFilter filter, IRange range, RangeSelection selection) {
		return m_events.stream().filter(e -> View.overlaps(e, range) && filter.accept(e)).iterator();
	}
}
