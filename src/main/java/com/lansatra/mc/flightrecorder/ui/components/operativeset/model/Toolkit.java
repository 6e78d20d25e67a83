package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 *	Toolkit for operative set menus
 */
public class Toolkit {

	private static String PREFERENCE_KEY_MAXIMUM_VISIBLE = "operative.et.visible.menu.count";
	private final static int DEFAULT_COUNT = 1;

	/**
	 * Returns the stored count, or 1 when none is stored; MatchingGroupCollection reads that many events.
	 */
	public static int getVisibleCount() {
		IPreferenceStore store = FlightRecorderUI.getDefault().getPreferenceStore();
		return store.contains(PREFERENCE_KEY_MAXIMUM_VISIBLE) ? store.getInt(PREFERENCE_KEY_MAXIMUM_VISIBLE) : DEFAULT_COUNT;
	}

	/**
	 * Stores the value under PREFERENCE_KEY_MAXIMUM_VISIBLE in the plug-in preference store.
	 */
	public static void setVisibleCount(int value) {
		FlightRecorderUI.getDefault()
		.getPreferenceStore().setValue(PREFERENCE_KEY_MAXIMUM_VISIBLE, value);
	}
}
