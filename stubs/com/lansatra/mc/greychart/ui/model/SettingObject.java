// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): base of the descriptors kept in a Setting.
package com.lansatra.mc.greychart.ui.model;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

/**
 * Each value lives in the object's Setting under a fixed key, so settings files, the settings
 * inputs and PersistenceToolkit.createCopy all see it.
 */
abstract class SettingObject {
	static {
		PersistenceToolkit.registerFetcher(SettingObject.class, o -> o.m_setting);
	}

	private final Setting m_setting;

	SettingObject(String name) {
		m_setting = new Setting(name);
	}

	final Object get(String key, Class<?> type) {
		return m_setting.getChildObject(key, type);
	}

	final void set(String key, Object value) {
		m_setting.setChildObject(key, value);
	}

	final boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key, Boolean.class));
	}

	final String getString(String key) {
		Object value = get(key, String.class);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	final Number getNumber(String key, Number otherwise) {
		Object value = get(key, Number.class);
		return value instanceof Number ? (Number) value : otherwise;
	}
}
