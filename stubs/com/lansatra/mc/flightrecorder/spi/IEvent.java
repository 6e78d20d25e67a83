// Stand-in for the recording parser's API: one recorded event; the object stays the same across views.
package com.lansatra.mc.flightrecorder.spi;

public interface IEvent extends IRange {
	IEventType getEventType();

	/** End minus start, in nanoseconds. */
	long getDuration();

	/** The value of the type's field with this identifier, or null. */
	Object getValue(String identifier);
}
