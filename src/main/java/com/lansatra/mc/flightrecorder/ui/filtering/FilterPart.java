package com.lansatra.mc.flightrecorder.ui.filtering;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;

/**
 * One pre-filter option of the load wizard: a page of field editors shown beside the wizard
 * page's master list, enabled by its check box there.
 */
public abstract class FilterPart extends FieldEditorPreferencePage {
	private boolean m_enabled;

	protected FilterPart(String title, String description, int style) {
		super(title, style);
		setDescription(description);
		noDefaultAndApplyButton();
	}

	/**
	 * The filter of the current settings, or null if this part adds none.
	 */
	public abstract EventFilter createFilter();

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/**
	 * Adds an editor of a decimal number stored under the key.
	 */
	protected void addNumber(String key, String label) {
		addField(new StringFieldEditor(key, label, getFieldEditorParent()) {
			@Override
			protected boolean doCheckState() {
				try {
					Double.parseDouble(getStringValue());
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}
		});
	}

	/**
	 * The number under the key, after the editors, if shown, have stored their values.
	 */
	protected double getNumber(String key) {
		if (getControl() != null && !getControl().isDisposed()) {
			performOk();
		}
		return getPreferenceStore().getDouble(key);
	}
}
