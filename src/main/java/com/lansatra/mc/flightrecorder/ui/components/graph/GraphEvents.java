/*
 * Iterates the recording's events that belong to the graph selection and that the visibility
 * filter also accepts.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;

import java.util.Iterator;

/**
 * The shown events of the graph selection, found anew on each iteration.
 */
public class GraphEvents implements Iterable<IEvent> {
	private final VisibilityVisitor m_filter;
	private final FlightRecording m_recording;

	public GraphEvents(VisibilityVisitor filter, FlightRecording recording) {
		m_filter = filter;
		m_recording = recording;
	}

	public Iterator<IEvent> iterator() {
		// A new view is made on each call, so each iteration reflects the recording and selection
		// as they are at that moment.
		IView view = m_recording.createView();
		// An event must pass both checks; the visibility filter is only consulted for events in
		// the graph selection.
		view.setFilter(r -> EventToolkit.isPartOfGraphSelection((IEvent) r) && m_filter.accept(r));
		return view.iterator();
	}
}
