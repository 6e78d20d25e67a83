/*
 * Turns a stream of events into chart points, pairing each event's end timestamp with the numeric
 * value of the series' attribute. It reads one point ahead. skipForward runs in the constructor
 * and after every next, storing the next usable point in m_next, so hasNext only checks that
 * field. Events whose type lacks the attribute, or whose value is null, are skipped.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IEventTypeView;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;

import java.util.Iterator;

import se.hirt.greychart.data.DefaultXYData;
import se.hirt.greychart.data.IXYData;

/**
 * Adapter from an event type view to the data series data.
 */
@SuppressWarnings("restriction")
final class FliteredFLRIterator implements Iterator<IXYData> {

	/**
	 * The iterator of events
	 */
	private final Iterator<IEvent> m_iterator;

	/**
	 * The identifier
	 */
	private final String m_identifier;

	/**
	 * The next data
	 */
	private IXYData<Long, Number> m_next;

	/**
	 * Constructor
	 */
	public FliteredFLRIterator(IEventTypeView eventTypeView, DataSeriesDescriptor dataSeriesSettings) {
		m_iterator = eventTypeView.iterator();
		m_identifier = FLRDescriptorToolkit.getAttributeIdentifier(dataSeriesSettings);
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
		// Once the events are exhausted, this returns null instead of throwing.
		IXYData<Long, Number> next = m_next;
		skipForward();
		return next;
	}

	public void remove() {
		throw new UnsupportedOperationException("Can't remove event"); //$NON-NLS-1$
	}

	private void skipForward() {
		while (m_iterator.hasNext()) {
			IEvent event = m_iterator.next();
			IEventType type = event.getEventType();
			IRetriever t = type.getRetriever(m_identifier);
			if (t != null) {
				// The attribute must be numeric; any other value type fails this cast.
				Number value = (Number) t.getValue(event);
				if (value != null) {
					Long d = event.getEndTimestamp();
					m_next = new DefaultXYData(d, value);
					return;
				}
			}
		}
		// Reaching the end clears the look-ahead, so hasNext becomes false.
		m_next = null;
	}
}
