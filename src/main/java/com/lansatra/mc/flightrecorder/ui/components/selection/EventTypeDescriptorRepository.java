package com.lansatra.mc.flightrecorder.ui.components.selection;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.persistence.Type;

import java.util.List;

/**
 * The event types a component takes its events from, and whether the user may constrain them
 * further through the type tree.
 */
public final class EventTypeDescriptorRepository {
	private static final String DESCRIPTORS = "descriptors"; //$NON-NLS-1$
	private static final String USER_FILTER_CONSTRAINED = "userFilterConstrained"; //$NON-NLS-1$
	private final Setting m_setting = new Setting("eventTypeDescriptorRepository"); //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(EventTypeDescriptorRepository.class,
				new ISettingFetcher<EventTypeDescriptorRepository>() {
					@Override
					public Setting getSetting(EventTypeDescriptorRepository repository) {
						return repository.m_setting;
					}
				});
	}

	@SuppressWarnings("unchecked")
	public List<EventTypeDescriptor> getDescriptors() {
		return (List<EventTypeDescriptor>) m_setting.getChildObject(DESCRIPTORS,
				new Type(List.class, new Type(EventTypeDescriptor.class)));
	}

	/**
	 * False while the value has never been set.
	 */
	public boolean getUserFilterConstrained() {
		return Boolean.TRUE.equals(m_setting.getChildObject(USER_FILTER_CONSTRAINED, Boolean.class));
	}

	public void setUserFilterConstrained(boolean constrained) {
		m_setting.setChildObject(USER_FILTER_CONSTRAINED, constrained);
	}
}
