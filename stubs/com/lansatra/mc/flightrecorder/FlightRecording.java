// Stand-in for the recording parser's loaded recording: producers, event types and events, held in memory.
package com.lansatra.mc.flightrecorder;

import com.lansatra.mc.flightrecorder.internal.TrackView;
import com.lansatra.mc.flightrecorder.internal.View;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IProducer;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.ITrackView;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.util.TimeRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class FlightRecording {
	private final List<IProducer> m_producers;
	private final List<IEventType> m_eventTypes;
	private final List<IEvent> m_byStart;
	private final List<IEvent> m_brokenEvents;
	private final ITimeRange m_timeRange;

	/** The broken events are those the file could read only in part; views leave them out. */
	public FlightRecording(List<IProducer> producers, List<IEventType> eventTypes, List<IEvent> events,
			List<IEvent> brokenEvents) {
		m_producers = Collections.unmodifiableList(producers);
		m_eventTypes = Collections.unmodifiableList(eventTypes);
		m_byStart = new ArrayList<>(events);
		m_byStart.sort(Comparator.comparingLong(IEvent::getStartTimestamp));
		m_brokenEvents = Collections.unmodifiableList(brokenEvents);
		m_timeRange = events.isEmpty() ? new TimeRange(0, 0)
				: new TimeRange(m_byStart.get(0).getStartTimestamp(),
						events.stream().mapToLong(IEvent::getEndTimestamp).max().getAsLong());
	}

	public Collection<IProducer> getProducers() {
		return m_producers;
	}

	public Collection<IEventType> getEventTypes() {
		return m_eventTypes;
	}

	/** From the first start to the last end, end inclusive. */
	public ITimeRange getTimeRange() {
		return m_timeRange;
	}

	/** A new view of all types over the whole recording, always-true filter, any order. */
	public IView createView() {
		return new View(m_byStart, m_timeRange, new ArrayList<>(m_eventTypes));
	}

	public List<IEvent> getBrokenEvents() {
		return m_brokenEvents;
	}

	/** The names of the threads that events name in their first "thread" field, sorted. */
	public List<String> getThreads() {
		TreeSet<String> threads = new TreeSet<>();
		for (IEvent event : m_byStart) {
			Object thread = getThread(event);
			if (thread != null) {
				threads.add(thread.toString());
			}
		}
		return new ArrayList<>(threads);
	}

	/** A track of the events of one type in one thread (any thread when null), in start order. */
	public ITrackView createTrackView(String thread, IEventType type) {
		return new TrackView(m_byStart.stream().filter(e -> e.getEventType() == type
				&& (thread == null || Objects.equals(thread, String.valueOf(getThread(e))))).collect(Collectors.toList()));
	}

	private static Object getThread(IEvent event) {
		for (IField field : event.getEventType().getFields()) {
			if ("thread".equals(field.getContentType())) { //$NON-NLS-1$
				return field.getValue(event);
			}
		}
		return null;
	}
}
