/*
 * Turns a stream of events into chart points by reading an x field and a y field from each event,
 * skipping events that can't supply both. It reads one element ahead: the constructor and every
 * next call run skipForward, which stores the following point in m_next, and hasNext only checks
 * that field. Field lookups are cached per event type, with a shortcut for runs of the same type.
 * Once the source is exhausted, next returns null.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import se.hirt.greychart.data.DefaultXYData;
import se.hirt.greychart.data.IXYData;

public final class FliteredFLRIterator implements Iterator<IXYData> {
	private final Iterator<IEvent> m_iterator;
	private final String m_xIdentifier;
	private final String m_yIdentifier;
	/**
	 * Caches every type seen, including types lacking a field, so each type's fields are resolved
	 * only once.
	 */
	private final Map<IEventType, DataPairLookup> m_typeInfo = new HashMap<IEventType, DataPairLookup>();
	private IEventType m_lastType;
	private IXYData<Long, Number> m_next;
	private DataPairLookup m_typeInformation;

	public FliteredFLRIterator(Iterator<IEvent> indexIterator, String xIdentifier, String yIdentifier) {
		m_iterator = indexIterator;
		m_xIdentifier = xIdentifier;
		m_yIdentifier = yIdentifier;
		skipForward();
	}

	public boolean hasNext() {
		if (m_next != null) {
			return true;
		} else {
			return false;
		}
	}

	public IXYData<Long, Number> next() {
		IXYData<Long, Number> old = m_next;
		skipForward();
		return old;
	}

	public void remove() {
		throw new UnsupportedOperationException("Can't remove event");
	}

	/**
	 * valid is false when either field is missing on the event type; getX and getY are only called
	 * when it is true.
	 */
	private static final class DataPairLookup {
		private final IField yField;
		private final IField xField;
		private final boolean valid;
		public DataPairLookup(IField xField, IField yField, boolean valid) {
			this.xField = xField;
			this.yField = yField;
			this.valid = valid;
		}
		public Number getX(IEvent event) {
			return (Number) xField.getValue(event);
		}
		public Number getY(IEvent event) {
			return (Number) yField.getValue(event);
		}
	}

	private void skipForward() {
		while (m_iterator.hasNext()) {
			IEvent event = m_iterator.next();
			IEventType eventType = event.getEventType();
			if (eventType != m_lastType) {
				m_typeInformation = m_typeInfo.get(eventType);
				if (m_typeInformation == null) {
					// The identifier is compared with ZERO_FIELD's by reference; on a match
					// ZERO_FIELD serves as x for every type instead of a field looked up by name.
					IField xField = ((m_xIdentifier == FLRDataSeries.ZERO_FIELD.getIdentifier()) ? FLRDataSeries.ZERO_FIELD : eventType.getField(m_xIdentifier));
					IField yField = eventType.getField(m_yIdentifier);
					m_typeInformation = new DataPairLookup(xField, yField, (xField != null) && (yField != null));
					m_typeInfo.put(eventType, m_typeInformation);
				}
				m_lastType = eventType;
			}
			if (m_typeInformation.valid) {
				Number x = m_typeInformation.getX(event);
				Number y = m_typeInformation.getY(event);
				// A point needs a non-null y and an x that is a Long; an event whose x reads as an
				// Integer is skipped.
				if (y != null && (x instanceof Long)) {
					m_next = new DefaultXYData(x, y);
					return;
				}
			}
		}
		m_next = null;
	}
}
