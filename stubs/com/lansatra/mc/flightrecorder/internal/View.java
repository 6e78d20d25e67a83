// Stand-in for the recording parser's internals: a view over a recording's events, in both API dialects.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.Expansion;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IEventTypeView;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class View implements IEventTypeView {
	private final List<IEvent> m_byStart;
	private final List<IEvent> m_byEnd;
	private ITimeRange m_range;
	private Collection<IEventType> m_types;
	private IRangeFilter m_filter = IRangeHolder.ALWAYS_TRUE_FILTER;
	private EventOrder m_order = EventOrder.ANY;
	private Expansion m_expansion = Expansion.NORMAL;

	/** The events in start order and in end order; the view starts with every type and the given range. */
	public View(List<IEvent> byStart, List<IEvent> byEnd, ITimeRange range, Collection<IEventType> types) {
		m_byStart = byStart;
		m_byEnd = byEnd;
		m_range = range;
		m_types = types;
	}

	/** True when the two closed intervals share a timestamp. */
	static boolean overlaps(IRange event, IRange range) {
		return event.getStartTimestamp() <= range.getEndTimestamp()
				&& event.getEndTimestamp() >= range.getStartTimestamp();
	}

	@Override
	public Iterator<IEvent> iterator() {
		Set<IEventType> types = new HashSet<>(m_types);
		ITimeRange range = m_range;
		IRangeFilter filter = m_filter;
		// Both expansions select by overlap.
		return (m_order == EventOrder.ASCENDING ? m_byEnd : m_byStart).stream()
				.filter(e -> types.contains(e.getEventType()) && overlaps(e, range) && filter.accept(e)).iterator();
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

	@Override
	public void setExpansion(Expansion expansion) {
		m_expansion = expansion;
	}

	public Expansion getExpansion() {
		return m_expansion;
	}
}
