package com.lansatra.mc.flightrecorder.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

class InitializerTest {

	@Test
	void setsTheDefaultsInThePluginsStore() {
		new FlightRecorderUI();
		new Initializer().initializeDefaultPreferences();
		IPreferenceStore store = FlightRecorderUI.getDefault().getPreferenceStore();
		assertEquals(20.0, store.getDouble("threshold")); //$NON-NLS-1$
		assertEquals(4711.0, store.getDouble("filter.random.seed")); //$NON-NLS-1$
	}
}
