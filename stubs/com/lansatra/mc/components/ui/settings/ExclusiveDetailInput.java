// Stand-in for the component framework: a Boolean that is true on at most one of a list of details.
package com.lansatra.mc.components.ui.settings;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

/** Bound to one element of the details; checking it clears the key on all the others. */
public class ExclusiveDetailInput extends AbstractInput {
	private final List<?> m_details;

	public ExclusiveDetailInput(String key, String label, List<?> details) {
		super(key, label);
		m_details = details;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Button button = new Button(parent, SWT.CHECK);
		button.setSelection(Boolean.TRUE.equals(setting.getChildObject(getKey(), Boolean.class)));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (button.getSelection()) {
					for (Object detail : m_details) {
						Setting other = PersistenceToolkit.getSetting(detail);
						if (other != setting) {
							other.setChildObject(getKey(), Boolean.FALSE);
						}
					}
				}
				store(setting, button.getSelection());
			}
		});
		return button;
	}
}
