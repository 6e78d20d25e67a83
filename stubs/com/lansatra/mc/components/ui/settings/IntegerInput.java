// Stand-in for the component framework: an integer field with a range, storing an Integer.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.lansatra.mc.common.persistence.Setting;

public class IntegerInput extends AbstractInput {
	private final int m_min;
	private final int m_max;

	public IntegerInput(String key, String label, int min, int max) {
		super(key, label);
		m_min = min;
		m_max = max;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Text text = new Text(parent, SWT.BORDER);
		Object value = setting.getChildObject(getKey(), Integer.class);
		text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				try {
					int v = Integer.parseInt(text.getText().trim());
					if (v < m_min) {
						setStatus(error("must be at least " + m_min)); //$NON-NLS-1$
					} else if (v > m_max) {
						setStatus(error("must be at most " + m_max)); //$NON-NLS-1$
					} else {
						store(setting, v);
					}
				} catch (NumberFormatException ex) {
					setStatus(error("not an integer")); //$NON-NLS-1$
				}
			}
		});
		return text;
	}
}
