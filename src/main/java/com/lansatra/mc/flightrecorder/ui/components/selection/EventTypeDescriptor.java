/*
 * Keeps the identifier and the name as children of its own Setting. The static block registers a
 * fetcher so that the persistence toolkit can reach an instance's setting. The name can only be
 * written here, and the identifier can be read back.
 */
package com.lansatra.mc.flightrecorder.ui.components.selection;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

/**
 * Names one event type of a component's source; the identifier is the event type path.
 */
public final class EventTypeDescriptor {
	private static final String IDENTIFIER = "identifier"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private final Setting m_setting = new Setting("eventTypeDescriptor"); //$NON-NLS-1$

	static {
		// Runs once, when the class is initialized.
		PersistenceToolkit.registerFetcher(EventTypeDescriptor.class, new ISettingFetcher<EventTypeDescriptor>() {
			@Override
			public Setting getSetting(EventTypeDescriptor descriptor) {
				return descriptor.m_setting;
			}
		});
	}

	public void setIdentifier(String identifier) {
		m_setting.setChildObject(IDENTIFIER, identifier);
	}

	public String getIdentifier() {
		return (String) m_setting.getChildObject(IDENTIFIER, String.class);
	}

	public void setName(String name) {
		m_setting.setChildObject(NAME, name);
	}
}
