// Stand-in for the recording parser's API: the older view interface, mapped onto IView.
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.util.TimeRange;

public interface IEventTypeView extends IView {
	default void setRange(IRange range) {
		setRange(range instanceof ITimeRange ? (ITimeRange) range
				: new TimeRange(range.getStartTimestamp(), range.getEndTimestamp()));
	}

	default void setExpansion(RangeSelection selection) {
		setExpansion(selection == RangeSelection.EXPANDED ? Expansion.EXPANDED : Expansion.NORMAL);
	}

	default void setOrder(com.lansatra.mc.flightrecorder.api.EventOrder order) {
		setOrder(order == com.lansatra.mc.flightrecorder.api.EventOrder.ORDER_BY_TIME_ASCENDING ? EventOrder.ASCENDING
				: EventOrder.ANY);
	}
}
