// Stand-in for the recording parser's API: the older name of a field (see IField).
package com.lansatra.mc.flightrecorder.spi;

public interface IRetriever {
	Object getValue(IEvent event);

	String getName();

	String getDescription();

	String getAttributeIdentifier();

	String getEventTypePath();

	/** True when the values are text (String). */
	boolean isTextual();

	String getContentTypeString();
}
