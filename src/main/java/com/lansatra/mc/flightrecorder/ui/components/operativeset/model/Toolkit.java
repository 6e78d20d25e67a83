package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

/**
 *	Toolkit for operative set menus
 */
public class Toolkit {

	private static String PREFERENCE_KEY_MAXIMUM_VISIBLE = "operative.et.visible.menu.count";
	private final static int DEFAULT_COUNT = 1;

	/**
	 * Returns the constant 1, so MatchingGroupCollection reads only the first event.
	 */
	public static int getVisibleCount() {
		return DEFAULT_COUNT;
	}

	/**
	 * Stores the value under PREFERENCE_KEY_MAXIMUM_VISIBLE in the plug-in preference store.
	 */
	public static void setVisibleCount(int value) {
		FlightRecorderUI.getDefault()
		.getPreferenceStore().setValue(PREFERENCE_KEY_MAXIMUM_VISIBLE, value);
	}
}
