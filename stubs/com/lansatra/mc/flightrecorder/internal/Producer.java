// Stand-in for the recording parser's internals: a named producer and its event types.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IProducer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Producer implements IProducer {
	private final String m_name;
	final List<IEventType> m_eventTypes = new ArrayList<>();

	Producer(String name) {
		m_name = name;
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public Collection<IEventType> getEventTypes() {
		return m_eventTypes;
	}

	@Override
	public String toString() {
		return m_name;
	}
}
