package com.lansatra.mc.flightrecorder.ui.components.aggregators;

/**
 * Accumulates the values of one column and gives their aggregate.
 */
public interface IAggregator {
	void add(Object value);

	/**
	 * @return The aggregate of the values added so far, or null if there is none.
	 */
	Object getValue();
}
