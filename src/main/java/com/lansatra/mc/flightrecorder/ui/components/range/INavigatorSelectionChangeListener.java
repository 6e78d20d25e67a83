package com.lansatra.mc.flightrecorder.ui.components.range;

/**
 * A component that follows the selected time range of its scope.
 */
public interface INavigatorSelectionChangeListener {
	void onChange(long startTime, long endTime);
}
