// Stand-in for the recording parser's API: a named source of event types.
package com.lansatra.mc.flightrecorder.spi;

import java.util.Collection;

public interface IProducer {
	String getName();

	Collection<IEventType> getEventTypes();
}
