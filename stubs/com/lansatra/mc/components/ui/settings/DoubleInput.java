// Stand-in for the component framework: a numeric field storing a Double.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.lansatra.mc.common.persistence.Setting;

public class DoubleInput extends AbstractInput {
	public DoubleInput(String key, String label) {
		super(key, label);
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Text text = new Text(parent, SWT.BORDER);
		Object value = setting.getChildObject(getKey(), Number.class);
		text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		text.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				try {
					store(setting, parse(text.getText().trim()));
				} catch (NumberFormatException ex) {
					setStatus(error(ex.getMessage()));
				}
			}
		});
		return text;
	}

	/** The value to store; throws with the message to show if the text is not valid. */
	protected Object parse(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			throw new NumberFormatException("not a number"); //$NON-NLS-1$
		}
	}
}
