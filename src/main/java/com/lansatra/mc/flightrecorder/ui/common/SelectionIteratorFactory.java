package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.flightrecorder.spi.IEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The events of a table selection, which can be iterated again. The no-argument form has none.
 */
public class SelectionIteratorFactory implements Iterable<IEvent> {
	private final List<IEvent> m_events = new ArrayList<IEvent>();

	public SelectionIteratorFactory() {
	}

	public SelectionIteratorFactory(IStructuredSelection selection) {
		for (Object element : selection.toList()) {
			m_events.add((IEvent) element);
		}
	}

	@Override
	public Iterator<IEvent> iterator() {
		return m_events.iterator();
	}
}
