/*
 * Binds a read-only combo to one setting child. The values and labels lists are index-aligned, so
 * the label at position i stores value i. read and write are package hooks that InputFactory
 * overrides to convert between stored objects and choices.
 */
package com.lansatra.mc.flightrecorder.ui.components.inputs;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.settings.AbstractInput;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A drop-down list that stores one of the given values under the key.
 */
class ChoiceInput extends AbstractInput {
	private final List<?> m_values;
	private final List<String> m_labels;

	ChoiceInput(String key, String label, List<?> values, List<String> labels) {
		super(key, label);
		m_values = values;
		m_labels = labels;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(m_labels.toArray(new String[m_labels.size()]));
		// A stored value that is not among the choices gives index -1, which the combo ignores,
		// leaving nothing selected.
		combo.select(m_values.indexOf(read(setting)));
		combo.addListener(SWT.Selection, e -> write(setting, m_values.get(combo.getSelectionIndex())));
		return combo;
	}

	/**
	 * @return The stored value as one of the choices.
	 */
	Object read(Setting setting) {
		Object value = setting.getChildObject(getKey(), Object.class);
		// Returns the list's own equal element, or null when the stored value matches none.
		return m_values.stream().filter(v -> Objects.equals(v, value)).findFirst().orElse(null);
	}

	void write(Setting setting, Object value) {
		store(setting, value);
	}
}
