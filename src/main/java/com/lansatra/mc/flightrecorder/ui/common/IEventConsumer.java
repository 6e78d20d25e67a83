package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;

/**
 * A component that takes the events another component pushes with its role.
 */
public interface IEventConsumer {
	void consumeEvents(Iterable<IEvent> events, Role role);
}
