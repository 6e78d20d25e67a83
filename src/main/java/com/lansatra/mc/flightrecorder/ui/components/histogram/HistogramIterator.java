/*
 * Filters a view's events down to those whose group-by field holds a value equal to the histogram
 * item's key, with the field supplied by the gatherer factory for the event's type. It reads one
 * event ahead, so hasNext checks the stored event and next returns null after the last match.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.column.GathererFactory;
import com.lansatra.mc.flightrecorder.ui.components.column.RetriverHolder;

import java.util.Iterator;

public final class HistogramIterator implements Iterator<IEvent> {
	private final Iterator<IEvent> m_iterator;
	private final GathererFactory m_gathererFactory;
	private final Object m_key;
	private IEvent m_next;
	private IField m_lastGroupBy;
	private IEventType m_lastEventType;

	HistogramIterator(HistogramItem item, IView view, GathererFactory gathererFactory) {
		m_iterator = view.iterator();
		m_gathererFactory = gathererFactory;
		m_key = item.getKey();
		forward();
	}

	private void forward() {
		while (m_iterator.hasNext()) {
			IEvent event = m_iterator.next();
			IField groupBy = null;
			// Reuses the group-by field while consecutive events share a type; a type with no
			// retrievers leaves the cache unchanged, so its events are skipped and looked up again
			// each time.
			if (event.getEventType() == m_lastEventType) {
				groupBy = m_lastGroupBy;
			} else {
				RetriverHolder mapper = m_gathererFactory.getRetrievers(event.getEventType());
				if (mapper != null) {
					m_lastEventType = event.getEventType();
					groupBy = mapper.getGroupBy();
					m_lastGroupBy = groupBy;
				}
			}
			if (null != groupBy) {
				Object value = groupBy.getValue(event);
				// Null values never match, and equals is called on the event's value, not on the
				// key.
				if (value != null && value.equals(m_key)) {
					m_next = event;
					return;
				}
			}
		}
		m_next = null;
	}

	public boolean hasNext() {
		if (m_next != null) {
			return true;
		} else {
			return false;
		}
	}

	public IEvent next() {
		IEvent old = m_next;
		forward();
		return old;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
