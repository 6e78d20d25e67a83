// Stand-in for the UI helper library's dial read-out (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * One text line per key: the field name, then the input formatted by the field. Inputs may be set
 * from any thread; refresh runs on the UI thread.
 */
public class DialInformationViewer extends Composite {
	private final FormToolkit m_toolkit;
	private final Map<String, DialFieldInformation> m_infos = new LinkedHashMap<String, DialFieldInformation>();
	private final Map<String, Label> m_valueLabels = new LinkedHashMap<String, Label>();
	private final Map<String, Object> m_inputs = new ConcurrentHashMap<String, Object>();

	public DialInformationViewer(Composite parent, FormToolkit toolkit, int style) {
		super(parent, style);
		m_toolkit = toolkit;
		setLayout(new GridLayout(2, false));
	}

	public void addDialInformationProvider(String key, DialFieldInformation information) {
		m_infos.put(key, information);
		Label name = m_toolkit.createLabel(this, information.getField().getName());
		name.setToolTipText(information.getField().getDescription());
		Label value = m_toolkit.createLabel(this, "", SWT.RIGHT); //$NON-NLS-1$
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		m_valueLabels.put(key, value);
	}

	public void setInput(String key, Object value) {
		if (value == null) {
			m_inputs.remove(key);
		} else {
			m_inputs.put(key, value);
		}
	}

	public void refresh() {
		for (Map.Entry<String, DialFieldInformation> e : m_infos.entrySet()) {
			m_valueLabels.get(e.getKey()).setText(e.getValue().getField().formatObject(m_inputs.get(e.getKey())));
		}
		layout();
	}
}
