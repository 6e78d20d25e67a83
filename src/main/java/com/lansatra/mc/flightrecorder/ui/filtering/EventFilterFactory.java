package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.spi.IEventType;

import java.util.HashSet;
import java.util.Set;

public final class EventFilterFactory {
	private EventFilterFactory() {
	}

	/**
	 * Accepts the events of the given types if keep is true, else the events of the other types.
	 * Types are matched by path, so the types of an earlier load of the recording serve.
	 */
	public static EventFilter createEventTypeFilter(IEventType[] eventTypes, boolean keep) {
		Set<String> paths = new HashSet<String>();
		for (IEventType eventType : eventTypes) {
			paths.add(eventType.getPath());
		}
		return event -> paths.contains(event.getEventType().getPath()) == keep;
	}

	/**
	 * Accepts an event that every filter accepts.
	 */
	public static EventFilter createCompositeFilter(EventFilter[] filters) {
		return event -> {
			for (EventFilter filter : filters) {
				if (!filter.test(event)) {
					return false;
				}
			}
			return true;
		};
	}
}
