// Stand-in for the recording parser's internals: a view over a recording's events.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.Expansion;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class View implements IView {
	private final List<IEvent> m_events;
	private ITimeRange m_range;
	private Collection<IEventType> m_types;
	private IRangeFilter m_filter = IRangeHolder.ALWAYS_TRUE_FILTER;
	private EventOrder m_order = EventOrder.ANY;
	private Expansion m_expansion = Expansion.NORMAL;

	/** The view starts with every type and the given range. */
	public View(List<IEvent> events, ITimeRange range, Collection<IEventType> types) {
		m_events = events;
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
		Set<IEvent> edges = m_expansion == Expansion.EXPANDED ? edges(types, range, filter) : Set.of();
		Stream<IEvent> events = m_events.stream().filter(e -> types.contains(e.getEventType())
				&& (overlaps(e, range) || edges.contains(e)) && filter.accept(e));
		return (m_order == EventOrder.ASCENDING ? events.sorted(Comparator.comparingLong(IEvent::getEndTimestamp))
				: events).iterator();
	}

	/** Per type, the accepted event that ends last before the range and the one that starts first after it. */
	private Set<IEvent> edges(Set<IEventType> types, ITimeRange range, IRangeFilter filter) {
		Map<IEventType, IEvent> before = new HashMap<>();
		Map<IEventType, IEvent> after = new HashMap<>();
		for (IEvent e : m_events) {
			if (!types.contains(e.getEventType()) || !filter.accept(e)) {
				continue;
			} else if (e.getEndTimestamp() < range.getStartTimestamp()) {
				before.merge(e.getEventType(), e, (a, b) -> a.getEndTimestamp() >= b.getEndTimestamp() ? a : b);
			} else if (e.getStartTimestamp() > range.getEndTimestamp()) {
				after.merge(e.getEventType(), e, (a, b) -> a.getStartTimestamp() <= b.getStartTimestamp() ? a : b);
			}
		}
		Set<IEvent> edges = new HashSet<>(before.values());
		edges.addAll(after.values());
		return edges;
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

	/** EXPANDED also yields, per type, the nearest event before the range and the nearest after it. */
	@Override
	public void setExpansion(Expansion expansion) {
		m_expansion = expansion;
	}
}
