/*
 * Keeps the information component's descriptor list and its event type repository as two children
 * of one setting node, which the persistence toolkit reaches through a registered fetcher.
 */
package com.lansatra.mc.flightrecorder.ui.components.information;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;

import java.util.List;

/**
 * The attributes an information component shows, and the event types they are taken from.
 */
public class InformationDescriptorRepository {
	/**
	 * Key of the descriptor list child; the event types use InputFactory.EVENT_TYPES, so the event
	 * type input edits that same child.
	 */
	private static final String INFORMATION_DESCRIPTORS = "informationDescriptors"; //$NON-NLS-1$
	private final Setting m_setting = new Setting("informationDescriptorRepository"); //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(InformationDescriptorRepository.class,
				new ISettingFetcher<InformationDescriptorRepository>() {
					@Override
					public Setting getSetting(InformationDescriptorRepository repository) {
						return repository.m_setting;
					}
				});
	}

	/**
	 * Protected, so subclasses and this package can reach the node directly.
	 */
	protected Setting getSetting() {
		return m_setting;
	}

	/**
	 * @return The live list of descriptors.
	 */
	@SuppressWarnings("rawtypes")
	public List getInformationDescriptors() {
		return (List) m_setting.getChildObject(INFORMATION_DESCRIPTORS, List.class);
	}

	/**
	 * The cast holds only if the child under EVENT_TYPES is an EventTypeDescriptorRepository, the
	 * type requested here.
	 */
	public EventTypeDescriptorRepository getEventTypeDescriptorBase() {
		return (EventTypeDescriptorRepository) m_setting.getChildObject(InputFactory.EVENT_TYPES,
				EventTypeDescriptorRepository.class);
	}
}
