/*
 * Wraps a setting node so that each property of a shown attribute is read and written as a child
 * of that node. A registered fetcher lets the persistence toolkit get the node of any descriptor.
 * The child keys come from InputFactory, so the settings inputs edit the same children these
 * accessors read.
 */
package com.lansatra.mc.flightrecorder.ui.components.information;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;

/**
 * One shown attribute: its name, description, attribute identifier, unit and aggregator, kept as
 * children of m_setting under the keys the settings inputs edit.
 */
public class InformationDescriptor {
	protected final Setting m_setting;

	static {
		// Runs once, when the class is initialized, so the fetcher is registered before the first
		// descriptor is constructed.
		PersistenceToolkit.registerFetcher(InformationDescriptor.class, new ISettingFetcher<InformationDescriptor>() {
			@Override
			public Setting getSetting(InformationDescriptor descriptor) {
				return descriptor.m_setting;
			}
		});
	}

	/**
	 * The setting name only labels the node; the properties are its children, filled by the
	 * setters or by the settings inputs.
	 */
	public InformationDescriptor(String settingName) {
		m_setting = new Setting(settingName);
	}

	public String getName() {
		// Each getter fetches its child with the type it expects and casts it; the keys are the
		// InputFactory constants that the matching inputs store under.
		return (String) m_setting.getChildObject(InputFactory.NAME, String.class);
	}

	public void setName(String name) {
		m_setting.setChildObject(InputFactory.NAME, name);
	}

	public String getDescription() {
		return (String) m_setting.getChildObject(InputFactory.DESCRIPTION, String.class);
	}

	public void setDescription(String description) {
		m_setting.setChildObject(InputFactory.DESCRIPTION, description);
	}

	public String getAttributeIdentifier() {
		return (String) m_setting.getChildObject(InputFactory.ATTRIBUTE_IDENTIFIER, String.class);
	}

	public void setAttributeIdentifier(String attributeIdentifier) {
		m_setting.setChildObject(InputFactory.ATTRIBUTE_IDENTIFIER, attributeIdentifier);
	}

	/**
	 * @return The unit; a missing one is created empty and stored.
	 */
	public UnitDescriptor getUnit() {
		return (UnitDescriptor) m_setting.getChildObject(InputFactory.UNIT, UnitDescriptor.class);
	}

	public void setUnit(UnitDescriptor unit) {
		m_setting.setChildObject(InputFactory.UNIT, unit);
	}

	public String getAggregatorIdentifier() {
		return (String) m_setting.getChildObject(InputFactory.AGGREGATOR, String.class);
	}

	public void setAggregatorIdentifier(String identifier) {
		m_setting.setChildObject(InputFactory.AGGREGATOR, identifier);
	}
}
