/*
 * Each iterator call runs a fresh SelectionVisitor over the rows selected at that moment, so one
 * instance follows later selection changes while its range and filter stay fixed from
 * construction.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.SelectionVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;

import java.util.Iterator;

/**
 * The shown events in the range of the rows selected in the tree, found anew on each iteration.
 */
public class ThreadEvents implements Iterable<IEvent> {
	private final EventGraphTree m_tree;
	private final VisibilityVisitor m_filter;
	private final ITimeRange m_range;

	public ThreadEvents(EventGraphTree tree, VisibilityVisitor filter, ITimeRange range) {
		m_tree = tree;
		m_filter = filter;
		m_range = range;
	}

	public Iterator<IEvent> iterator() {
		SelectionVisitor visitor = new SelectionVisitor(m_range, m_filter);
		// Every selected data object must be a Visitable, or the cast throws.
		for (Object level : m_tree.getSelectedData()) {
			((Visitable) level).accept(visitor);
		}
		// Events come grouped by selected row, in the order the rows are given.
		return visitor.getSelection().iterator();
	}
}
