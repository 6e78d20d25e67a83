/*
 * Walks a view's events and yields only those whose group-by value equals the key of a selected
 * histogram item. A single selection is matched by equals against one key, while any other
 * selection size uses a set of keys. The next matching event is looked up ahead of time, first in
 * the constructor and then after each next, so hasNext only checks whether one is pending. The
 * group-by field is looked up once per run of events of the same type.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.column.GathererFactory;
import com.lansatra.mc.flightrecorder.ui.components.column.RetriverHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;

final class HistogramSelectionIterator implements Iterator<IEvent> {
	private Object firstKey;
	private Set<Object> keys;
	private Iterator<IEvent> eventIterator;
	private IEvent nextEvent;
	private final GathererFactory gatherFactory;

	private IField lastGroupBy;
	private IEventType lastEventType;

	HistogramSelectionIterator(IStructuredSelection selection, GathererFactory gathererFactory, IView view) {
		// An empty selection also takes this branch, giving an empty key set, so no event is
		// accepted.
		if (selection.size() != 1) {
			keys = new HashSet<>();
			for (Object hi : selection.toList()) {
				keys.add(((HistogramItem) hi).getKey());
			}
		} else {
			firstKey = ((HistogramItem) selection.getFirstElement()).getKey();
		}

		eventIterator = view.iterator();
		this.gatherFactory = gathererFactory;
		// Finds the first match so hasNext is correct before the first call to next.
		skipForwardEvent();
	}

	private void skipForwardEvent() {
		while (eventIterator.hasNext()) {
			IEvent event = eventIterator.next();
			IField groupBy = null;
			// Event types are compared by identity, so consecutive events of one type reuse the
			// cached group-by field and getRetrievers is skipped.
			if (event.getEventType() == lastEventType) {
				groupBy = lastGroupBy;
			} else {
				RetriverHolder mapper = gatherFactory.getRetrievers(event.getEventType());
				// A type without retrievers, or one whose group-by is null, leaves groupBy null,
				// and the event is skipped.
				if (mapper != null) {
					lastEventType = event.getEventType();
					lastGroupBy = groupBy = mapper.getGroupBy();
				}
			}

			if (groupBy != null) {
				Object key = groupBy.getValue(event);
				final boolean accepted;
				
				if (keys != null) {
					accepted = keys.contains(key);
				} else {

					accepted = firstKey.equals(key);
				}

				if (accepted) {
					nextEvent = event;
					return;
				}
			}
		}

		// No event is left, so hasNext now returns false.
		nextEvent = null;
	}

	@Override
	public boolean hasNext() {
		if (nextEvent != null) {
			return true;
		}
		return false;
	}

	@Override
	public IEvent next() {
		if (hasNext()) {
			IEvent event = nextEvent;
			// Advances the look-ahead before returning, so the returned event is kept in a local
			// variable first.
			skipForwardEvent();
			return event;
		}
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
