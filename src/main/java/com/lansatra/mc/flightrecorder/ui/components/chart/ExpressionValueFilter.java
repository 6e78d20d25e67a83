/*
 * Base filter that judges an event by one attribute. accept treats the range as an event, looks up
 * that attribute's retriever on the event's type and passes the value to acceptValue, which
 * subclasses override.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRetriever;

class ExpressionValueFilter implements IRangeFilter {
	
	private final String m_attribute;

	ExpressionValueFilter(String attribute) {
		m_attribute = attribute;
	}

	public boolean accept(IRange range) {
		// Every range passed in must be an IEvent, or this cast throws.
		return acceptEvent((IEvent) range);
	}

	protected boolean acceptEvent(IEvent event) {
		IEventType eventType = event.getEventType();
		IRetriever retriever = eventType.getRetriever(m_attribute);
		// An event type without the attribute is always rejected.
		if (retriever != null) {
			return acceptValue(retriever.getValue(event));
		}
		return false;
	}

	/**
	 * The default accepts any value, null included.
	 */
	protected boolean acceptValue(Object o) {
		return true;
	}
}
