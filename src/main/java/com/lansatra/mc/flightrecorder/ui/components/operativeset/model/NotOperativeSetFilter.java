package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

/**
 * Accepts the events that are not in the operative set. Views pass their events to it.
 */
public final class NotOperativeSetFilter implements IRangeFilter {
	@Override
	public boolean accept(IRange range) {
		return !EventToolkit.isPartOfOperativeSet((IEvent) range);
	}
}
