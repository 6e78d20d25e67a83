// Stand-in for the component framework: a text field storing a String.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.lansatra.mc.common.persistence.Setting;

public class StringInput extends AbstractInput {
	private boolean m_readOnly;

	public StringInput(String key, String label) {
		super(key, label);
	}

	/** A read-only input shows the value and cannot change it. */
	public StringInput setReadOnly(boolean readOnly) {
		m_readOnly = readOnly;
		return this;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Text text = new Text(parent, SWT.BORDER | (m_readOnly ? SWT.READ_ONLY : SWT.NONE));
		Object value = setting.getChildObject(getKey(), String.class);
		text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (!m_readOnly) {
					store(setting, text.getText());
				}
			}
		});
		return text;
	}
}
