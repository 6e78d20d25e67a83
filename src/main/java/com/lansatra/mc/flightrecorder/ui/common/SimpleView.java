/*
 * Wraps any iterable of events as an IView whose settings are applied lazily: the setters only
 * store range, types, filter and order, and iterator applies them. Each iterator call streams the
 * source again, so a source that can be iterated more than once gives fresh results after any
 * setter.
 */
package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.Expansion;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * A view over events that a commander pushed. Iterating yields those of the types (all while no
 * types are set) that overlap the range and pass the filter.
 */
public class SimpleView implements IView {
	private Iterable<IEvent> m_events;
	private ITimeRange m_range = ITimeRange.INFINITE_RANGE;
	/**
	 * Null means no restriction by type.
	 */
	private Collection<IEventType> m_types;
	private IRangeFilter m_filter = IRangeHolder.ALWAYS_TRUE_FILTER;
	private EventOrder m_order = EventOrder.ANY;

	public SimpleView(Iterable<IEvent> events) {
		m_events = events;
	}

	public void setEvents(Iterable<IEvent> events) {
		m_events = events;
	}

	@Override
	public Iterator<IEvent> iterator() {
		// Settings are captured when iterator is called; setter calls made later affect only later
		// iterators.
		ITimeRange range = m_range;
		Collection<IEventType> types = m_types;
		IRangeFilter filter = m_filter;
		// Overlap test with inclusive ends: for range 10..20, an event spanning 5..10 passes and
		// one spanning 21..30 does not.
		Stream<IEvent> events = StreamSupport.stream(m_events.spliterator(), false)
				.filter(e -> (types == null || types.contains(e.getEventType()))
						&& e.getStartTimestamp() <= range.getEndTimestamp()
						&& e.getEndTimestamp() >= range.getStartTimestamp() && filter.accept(e));
		// Only ASCENDING sorts, by end timestamp, which buffers every matching event before the
		// first is returned; any other order keeps the source order.
		return (m_order == EventOrder.ASCENDING ? events.sorted(Comparator.comparingLong(IEvent::getEndTimestamp))
				: events).iterator();
	}

	@Override
	public void setRange(ITimeRange range) {
		m_range = range;
	}

	@Override
	public ITimeRange getRange() {
		return m_range;
	}

	@Override
	public void setEventTypes(Collection<IEventType> types) {
		m_types = types;
	}

	@Override
	public Collection<IEventType> getEventTypes() {
		return m_types;
	}

	@Override
	public void setFilter(IRangeFilter filter) {
		m_filter = filter;
	}

	@Override
	public IRangeFilter getFilter() {
		return m_filter;
	}

	@Override
	public void setOrder(EventOrder order) {
		m_order = order;
	}

	/**
	 * Events outside the range are never added, so both expansions give the same events.
	 */
	@Override
	public void setExpansion(Expansion expansion) {
	}
}
