/*
 * Each visit appends the level's events from its iterator over the range and filter with normal
 * selection, so one visitor gathers the events of many levels in visit order.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the events of the visited levels that overlap the range and pass the filter.
 */
public class SelectionVisitor implements IVisitor {
	private final ITimeRange m_range;
	private final IRangeFilter m_filter;
	private final List<IEvent> m_selection = new ArrayList<IEvent>();

	public SelectionVisitor(ITimeRange range, IRangeFilter filter) {
		m_range = range;
		m_filter = filter;
	}

	public boolean visit(UILevelInstance level) {
		for (Iterator<?> it = level.iterator(m_filter, m_range, RangeSelection.NORMAL); it.hasNext();) {
			m_selection.add((IEvent) it.next());
		}
		return false;
	}

	public List<IEvent> getSelection() {
		// The internal list itself is returned, so further visits keep adding to a list a caller
		// already holds.
		return m_selection;
	}
}
