package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.util.ImageDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;

import java.util.List;

/**
 * The settings of a column component: the ordered columns, the event types, the role, whether the
 * operative set may be used, an optional icon and (for the custom table) the "dataProvider".
 */
public class ColumnDescriptorRepository {
	private static final String COLUMN_DESCRIPTORS = "columnDescriptors"; //$NON-NLS-1$
	private final Setting m_setting = new Setting("columnDescriptorRepository"); //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(ColumnDescriptorRepository.class, new ISettingFetcher<ColumnDescriptorRepository>() {
			@Override
			public Setting getSetting(ColumnDescriptorRepository repository) {
				return repository.m_setting;
			}
		});
	}

	protected Setting getSetting() {
		return m_setting;
	}

	/**
	 * @return The live list of columns, in display order.
	 */
	@SuppressWarnings("unchecked")
	public List<ColumnDescriptor> getColumnDescriptors() {
		return (List<ColumnDescriptor>) m_setting.getChildObject(COLUMN_DESCRIPTORS, List.class);
	}

	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		return (EventTypeDescriptorRepository) m_setting.getChildObject(InputFactory.EVENT_TYPES,
				EventTypeDescriptorRepository.class);
	}

	/**
	 * The settings editors' name of {@link #getEventTypeDescriptorRepository()}.
	 */
	public EventTypeDescriptorRepository getEventTypeDescriptorBase() {
		return getEventTypeDescriptorRepository();
	}

	public Role getRole() {
		return Role.toRole((String) m_setting.getChildObject(InputFactory.ROLE, String.class));
	}

	/**
	 * False while never set.
	 */
	public boolean getAllowOperativeSet() {
		return Boolean.TRUE.equals(m_setting.getChildObject(InputFactory.ALLOW_OPERATIVE_SET, Boolean.class));
	}

	public boolean hasImage() {
		return m_setting.hasChild(InputFactory.ICON);
	}

	public ImageDescriptor getImageDescriptor() {
		return (ImageDescriptor) m_setting.getChildObject(InputFactory.ICON, ImageDescriptor.class);
	}
}
