package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.ui.components.graph.ChartConfiguration;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides what the graph shows: an event when its type is visible and, with "only operative set",
 * when it is in the operative set; a level when it has such an event. Level answers are cached
 * until {@link #clearCache()}.
 */
public class VisibilityVisitor implements IVisitor, IRangeFilter {
	private final Map<UILevelInstance, Boolean> m_cache = new HashMap<UILevelInstance, Boolean>();
	private boolean m_showOnlyWorkSet;

	public VisibilityVisitor(ChartConfiguration config) {
	}

	public boolean accept(IRange range) {
		IEvent event = (IEvent) range;
		return EventToolkit.isVisible(event.getEventType()) && (!m_showOnlyWorkSet || EventToolkit.isPartOfOperativeSet(event));
	}

	public boolean visit(UILevelInstance level) {
		return m_cache.computeIfAbsent(level, l -> l.iterator(this, IRange.INFINITE_RANGE, RangeSelection.NORMAL).hasNext());
	}

	public boolean getShowOnlyWorkSet() {
		return m_showOnlyWorkSet;
	}

	public void setShowOnlyWorkSet(boolean only) {
		m_showOnlyWorkSet = only;
	}

	public void clearCache() {
		m_cache.clear();
	}
}
