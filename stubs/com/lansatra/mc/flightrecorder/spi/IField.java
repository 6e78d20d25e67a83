// Stand-in for the recording parser's API: reads one attribute from the events of one type.
package com.lansatra.mc.flightrecorder.spi;

public interface IField {
	/** Number, Long for times, String for text; null for events of another type. */
	Object getValue(IEvent event);

	String getIdentifier();

	String getName();

	String getEventTypePath();

	String getContentType();

	boolean isRelational();

	boolean isSynthetic();
}
