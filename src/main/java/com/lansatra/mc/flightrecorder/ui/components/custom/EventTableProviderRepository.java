package com.lansatra.mc.flightrecorder.ui.components.custom;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the row providers contributed to the extension point {@value #EXTENSION_POINT_ID}.
 */
public final class EventTableProviderRepository {
	static final String EXTENSION_POINT_ID = "com.lansatra.mc.flightrecorder.ui.eventTable"; //$NON-NLS-1$
	static final String ID = "id"; //$NON-NLS-1$
	static final String CLASS = "class"; //$NON-NLS-1$

	private EventTableProviderRepository() {
	}

	/**
	 * The registry is read on every call. Returns the first contribution with the id,
	 * or null if there is none.
	 */
	public static EventTableDescriptor findEventTableDescriptor(String dataProvider) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				EXTENSION_POINT_ID)) {
			if (element.getAttribute(ID) != null
					&& element.getAttribute(ID).equals(dataProvider)) {
				return new EventTableDescriptor(element);
			}
		}
		return null;
	}
}
