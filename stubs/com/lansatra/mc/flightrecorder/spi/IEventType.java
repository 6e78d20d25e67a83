// Stand-in for the recording parser's API: an event type with its fields; one object per type.
package com.lansatra.mc.flightrecorder.spi;

import java.awt.Color;
import java.util.List;
import java.util.Map;

public interface IEventType {
	String getName();

	String getDescription();

	Color getColor();

	int getEventCount();

	/** '/'-separated, unique and stable. */
	String getPath();

	/** The index of the field holding the thread a transition comes from; -1 for other types. */
	int getTransitionFromIndex();

	/** Also resolves the synthetic "(startTime)", "(endTime)" and "(duration)"; null when absent. */
	IField getField(String identifier);

	/** The type's own fields, then the synthetic ones. */
	List<IField> getFields();

	List<String> getFieldIdentifiers();

	IRetriever getRetriever(String identifier);

	Map<String, ? extends IRetriever> getRetrivers();
}
