// Stand-in for the recording parser's internals: one event, holding a value per field of its type.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.util.TimeRange;

public class Event extends TimeRange implements IEvent {
	private final IEventType m_type;
	private final Object[] m_values;

	Event(IEventType type, long start, long end, Object[] values) {
		super(start, end);
		m_type = type;
		m_values = values;
	}

	Object getValue(int index) {
		return index < m_values.length ? m_values[index] : null;
	}

	@Override
	public IEventType getEventType() {
		return m_type;
	}

	@Override
	public Object getValue(String identifier) {
		IField field = m_type.getField(identifier);
		return field == null ? null : field.getValue(this);
	}
}
