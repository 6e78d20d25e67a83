// Stand-in for the recording parser's API: a query over a recording; each iteration uses the settings of that moment.
package com.lansatra.mc.flightrecorder.spi;

import java.util.Collection;

public interface IView extends Iterable<IEvent> {
	void setRange(ITimeRange range);

	ITimeRange getRange();

	/** Only events of these types are yielded; an empty collection gives none. */
	void setEventTypes(Collection<IEventType> types);

	Collection<IEventType> getEventTypes();

	void setFilter(IRangeFilter filter);

	IRangeFilter getFilter();

	void setOrder(EventOrder order);

	void setExpansion(Expansion expansion);
}
