// Stand-in for the component framework: a Boolean that is true on at most one of a list of details.
package com.lansatra.mc.components.ui.settings;

import java.util.List;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

/** Bound to one element of the details; checking it clears the key on all the others. */
public class ExclusiveDetailInput extends BooleanInput {
	private final List<?> m_details;

	public ExclusiveDetailInput(String key, String label, List<?> details) {
		super(key, label);
		m_details = details;
	}

	@Override
	protected void store(Setting setting, Object value) {
		if (Boolean.TRUE.equals(value)) {
			for (Object detail : m_details) {
				Setting other = PersistenceToolkit.getSetting(detail);
				if (other != setting) {
					other.setChildObject(getKey(), Boolean.FALSE);
				}
			}
		}
		super.store(setting, value);
	}
}
