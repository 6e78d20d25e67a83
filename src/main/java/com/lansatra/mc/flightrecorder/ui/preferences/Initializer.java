package com.lansatra.mc.flightrecorder.ui.preferences;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.IPreferenceStore;

public class Initializer extends AbstractPreferenceInitializer {

	@SuppressWarnings("boxing")
	public void initializeDefaultPreferences() {

		// These two defaults go into the plugin's default-scope node. The rest go into the
		// plugin's preference store below.
		IEclipsePreferences prefs = DefaultScope.INSTANCE.getNode("com.lansatra.mc.flightrecorder.ui"); //$NON-NLS-1$
		prefs.putDouble("threshold", 20.0); //$NON-NLS-1$
		prefs.putDouble("filter.random.seed", 4711.0); //$NON-NLS-1$

		IPreferenceStore store = FlightRecorderUI.getDefault().getPreferenceStore();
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
