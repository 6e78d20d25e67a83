package com.lansatra.mc.flightrecorder.ui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.util.TimeRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SimpleViewTest {
	@Test
	void yieldsPushedEventsByTypeRangeAndFilter() throws Exception {
		FlightRecording recording = new TextFileProvider().load(new File("example/sample.flr"));
		List<IEvent> pushed = new ArrayList<IEvent>();
		recording.createView().forEach(pushed::add);
		Collections.reverse(pushed);
		IEvent probe = pushed.stream().filter(e -> e.getDuration() > 0).findFirst().get();
		IEventType type = probe.getEventType();
		SimpleView view = new SimpleView(pushed);
		assertEquals(pushed.size(), count(view));

		view.setEventTypes(Set.of(type));
		view.setRange(new TimeRange(probe.getEndTimestamp(), probe.getEndTimestamp()));
		List<IEvent> selected = new ArrayList<IEvent>();
		view.forEach(selected::add);
		assertTrue(selected.contains(probe));
		for (IEvent e : selected) {
			assertTrue(e.getEventType() == type && e.getStartTimestamp() <= probe.getEndTimestamp()
					&& e.getEndTimestamp() >= probe.getEndTimestamp());
		}
		view.setFilter(r -> r != probe);
		assertEquals(selected.size() - 1, count(view));

		view.setEventTypes(Collections.<IEventType> emptyList());
		assertEquals(0, count(view));

		view.setEventTypes(null);
		view.setRange(TimeRange.INFINITE_RANGE);
		view.setOrder(EventOrder.ASCENDING);
		long last = Long.MIN_VALUE;
		for (IEvent e : view) {
			assertTrue(e.getEndTimestamp() >= last);
			last = e.getEndTimestamp();
		}
	}

	private static int count(Iterable<IEvent> events) {
		int n = 0;
		for (@SuppressWarnings("unused") IEvent e : events) {
			n++;
		}
		return n;
	}
}
