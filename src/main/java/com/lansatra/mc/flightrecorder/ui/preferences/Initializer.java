package com.lansatra.mc.flightrecorder.ui.preferences;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class Initializer extends AbstractPreferenceInitializer {
	/** The event count above which the load wizard asks before loading, unless a preference sets one. */
	public static final int MAX_EVENT_WITHOUT_ASKING = 1000000;

	@SuppressWarnings("boxing")
	public void initializeDefaultPreferences() {

		// Under a platform the store's defaults are the plugin's default-scope node; without one
		// they live in memory.
		IPreferenceStore store = FlightRecorderUI.getDefault().getPreferenceStore();
		store.setDefault("threshold", 20.0); //$NON-NLS-1$
		store.setDefault("filter.random.seed", 4711.0); //$NON-NLS-1$
		store.setDefault("filter.random.probability", 1.0); //$NON-NLS-1$

		// Keys are matched exactly, including case, so readers must use the same spelling.
		store.setDefault("flightRecorder.removeFinishedRecording", true); //$NON-NLS-1$
		store.setDefault("flightRecorder.confirmRemoveTemplate", true); //$NON-NLS-1$
		store.setDefault("flightrecorder.controlpanel.show.monitoring.warning", true); //$NON-NLS-1$
		store.setDefault("flightRecorder.showHiddenMethods", false); //$NON-NLS-1$
		// The timespan default is stored in its persistable string form.
		store.setDefault("flightrecorder.controlpanel.default.dump.timespan", //$NON-NLS-1$
				PreferenceKeys.DUMP_TIMESPAN_DEFAULT.persistableString());
		store.setDefault("flightrecorder.controlpanel.default.dump.type", 0); //$NON-NLS-1$

	}
}
