// Stand-in for the component framework: a check box storing a Boolean.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.common.persistence.Setting;

public class BooleanInput extends AbstractInput {
	public BooleanInput(String key, String label) {
		super(key, label);
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Button button = new Button(parent, SWT.CHECK);
		button.setSelection(Boolean.TRUE.equals(setting.getChildObject(getKey(), Boolean.class)));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				store(setting, button.getSelection());
			}
		});
		return button;
	}
}
