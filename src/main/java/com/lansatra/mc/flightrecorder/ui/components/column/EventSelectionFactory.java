package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.flightrecorder.spi.IEvent;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public final class EventSelectionFactory {
	private EventSelectionFactory() {
	}

	/**
	 * @return A selection of the first of the events, or an empty selection if there are none.
	 */
	public static ISelection createSelectionWithFirstEvent(List<IEvent> events) {
		return events.isEmpty() ? StructuredSelection.EMPTY : new StructuredSelection(events.get(0));
	}
}
