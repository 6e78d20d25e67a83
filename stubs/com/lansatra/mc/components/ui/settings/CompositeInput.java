// Stand-in for the component framework: a titled group of inputs, optionally over a child object.
package com.lansatra.mc.components.ui.settings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

import com.lansatra.mc.common.persistence.PersistenceToolkit;

/** With a child key, the inputs edit the child object stored under that key. */
public class CompositeInput extends StatusAggregator implements IInput {
	private final String m_title;
	private final String m_childKey;
	private final List<IInput> m_inputs = new ArrayList<IInput>();

	public CompositeInput(String title) {
		this(title, null);
	}

	public CompositeInput(String title, String childKey) {
		m_title = title;
		m_childKey = childKey;
	}

	public void addInput(IInput input) {
		m_inputs.add(input);
		addStatusProvider(input);
	}

	protected List<IInput> getInputs() {
		return m_inputs;
	}

	@Override
	public Control createControl(Composite parent, Object configObject) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(m_title == null ? "" : m_title); //$NON-NLS-1$
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		group.setLayout(new GridLayout(2, false));
		Object target = m_childKey == null ? configObject
				: PersistenceToolkit.getSetting(configObject).getChildObject(m_childKey, Object.class);
		for (IInput input : m_inputs) {
			input.createControl(group, target);
		}
		return group;
	}

	@Override
	public String getLabel() {
		return m_title;
	}
}
