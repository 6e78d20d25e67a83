package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.spi.IEvent;

import java.util.function.Predicate;

/**
 * A filter applied while a recording loads: it accepts the events to keep. It is the predicate a
 * FileProvider takes.
 */
public interface EventFilter extends Predicate<IEvent> {
}
