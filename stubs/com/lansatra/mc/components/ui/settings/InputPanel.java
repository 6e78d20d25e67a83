// Stand-in for the component framework: lays out inputs bound to one configuration object.
package com.lansatra.mc.components.ui.settings;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InputPanel extends StatusAggregator {
	private final Composite m_control;

	public InputPanel(Composite parent, Object configObject, List<IInput> inputs) {
		m_control = new Composite(parent, SWT.NONE);
		m_control.setLayout(new GridLayout(2, false));
		for (IInput input : inputs) {
			input.createControl(m_control, configObject);
			addStatusProvider(input);
		}
	}

	public Control getControl() {
		return m_control;
	}
}
