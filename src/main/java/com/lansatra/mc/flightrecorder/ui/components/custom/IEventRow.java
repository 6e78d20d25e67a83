package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.flightrecorder.spi.IEvent;

/**
 * A row of the custom table: its events, and its values in column order.
 */
public interface IEventRow extends Iterable<IEvent> {
	Object[] getValues();
}
