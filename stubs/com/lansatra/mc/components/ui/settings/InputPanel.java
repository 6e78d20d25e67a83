// Stand-in for the component framework: lays out inputs bound to one configuration object.
package com.lansatra.mc.components.ui.settings;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;

public class InputPanel implements IStatusProvider {
	private final Composite m_control;
	private final StatusAggregator m_status = new StatusAggregator();

	public InputPanel(Composite parent, Object configObject, List<IInput> inputs) {
		m_control = new Composite(parent, SWT.NONE);
		m_control.setLayout(new GridLayout(2, false));
		for (IInput input : inputs) {
			input.createControl(m_control, configObject);
			m_status.addStatusProvider(input);
		}
	}

	public Control getControl() {
		return m_control;
	}

	@Override
	public void addStatusListener(IStatusListener listener) {
		m_status.addStatusListener(listener);
	}

	@Override
	public IStatus getStatus() {
		return m_status.getStatus();
	}
}
