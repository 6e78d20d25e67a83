// Stand-in for the component framework: a choice of north, south, east or west, stored as a String.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.common.persistence.Setting;

public class OrientationInput extends AbstractInput {
	private static final String[] ORIENTATIONS = {"north", "south", "east", "west"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public OrientationInput(String key, String label) {
		super(key, label);
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(ORIENTATIONS);
		combo.setText(String.valueOf(setting.getChildObject(getKey(), String.class)));
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				store(setting, combo.getText());
			}
		});
		return combo;
	}
}
