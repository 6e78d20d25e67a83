// Stand-in for the recording parser's API: a view over one thread-graph track that keeps its settings.
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.api.RangeSelection;

public interface ITrackView extends IRangeHolder, Iterable<IEvent> {
	void setRange(IRange range);

	void setFilter(IRangeFilter filter);

	void setExpansion(RangeSelection selection);
}
