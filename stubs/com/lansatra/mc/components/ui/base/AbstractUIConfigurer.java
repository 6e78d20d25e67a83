// Stand-in for the component framework: the settings page of a component.
package com.lansatra.mc.components.ui.base;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.behaviors.ICreatePart;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.InputPanel;

/**
 * Created with its no-arg constructor by the settings dialog, which then calls
 * {@link #initialize}. By default the part shows {@link #createInput()} over
 * {@link #getConfigurationObject()}.
 */
public abstract class AbstractUIConfigurer implements ICreatePart {
	private ComponentDescriptor m_descriptor;
	private IServiceLocator m_serviceLocator;

	public void initialize(ComponentDescriptor descriptor, IServiceLocator serviceLocator) {
		m_descriptor = descriptor;
		m_serviceLocator = serviceLocator;
	}

	@Override
	public Control createPart(Composite parent) {
		IInput input = createInput();
		if (input == null) {
			return new Composite(parent, SWT.NONE);
		}
		return new InputPanel(parent, getConfigurationObject(), Collections.singletonList(input)).getControl();
	}

	/** The input the default part shows, or null for none. */
	protected IInput createInput() {
		return null;
	}

	/** The object the input edits: the component settings unless overridden. */
	protected Object getConfigurationObject() {
		return getComponentSettings();
	}

	public IServiceLocator getServiceLocator() {
		return m_serviceLocator;
	}

	public Setting getComponentSettings() {
		return m_descriptor.getComponentSettings();
	}
}
