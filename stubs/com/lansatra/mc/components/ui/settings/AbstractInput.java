// Stand-in for the component framework: the common part of the inputs that edit one key.
package com.lansatra.mc.components.ui.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.behaviors.IStatusListener;

public abstract class AbstractInput implements IInput {
	private final String m_key;
	private final String m_label;
	private final List<IStatusListener> m_listeners = new CopyOnWriteArrayList<IStatusListener>();
	private IStatus m_status = Status.OK_STATUS;

	protected AbstractInput(String key, String label) {
		m_key = key;
		m_label = label;
	}

	/** Creates the editor of the key's value in the given setting. */
	protected abstract Control createEditor(Composite parent, Setting setting);

	@Override
	public Control createControl(Composite parent, Object configObject) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(m_label == null ? "" : m_label); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		Control editor = createEditor(parent, PersistenceToolkit.getSetting(configObject));
		editor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return editor;
	}

	public String getKey() {
		return m_key;
	}

	@Override
	public String getLabel() {
		return m_label;
	}

	@Override
	public void addStatusListener(IStatusListener listener) {
		m_listeners.add(listener);
	}

	@Override
	public IStatus getStatus() {
		return m_status;
	}

	/** Stores the value under the key and tells the listeners. */
	protected void store(Setting setting, Object value) {
		setting.setChildObject(m_key, value);
		setStatus(Status.OK_STATUS);
		fire(STATUS_SETTING_CHANGE);
	}

	/** Reports an invalid entry, or OK again. */
	protected void setStatus(IStatus status) {
		boolean changed = status != m_status;
		m_status = status;
		if (changed) {
			fire(status);
		}
	}

	protected IStatus error(String message) {
		return new Status(IStatus.ERROR, "com.lansatra.mc.components.ui", m_label + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void fire(IStatus status) {
		for (IStatusListener l : m_listeners) {
			l.onChange(status);
		}
	}
}
