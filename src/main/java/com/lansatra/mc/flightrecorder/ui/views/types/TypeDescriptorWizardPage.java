/*
 * Builds the wizard page that edits a TypeDescriptor. createControlArea puts the inputs from
 * createInputs into an InputPanel bound to the configuration object and registers that panel with
 * the page's status provider. The name input gets a status listener that calls updateTitle on each
 * change, and createTitle formats the title from the descriptor's current name.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.InputPanel;
import com.lansatra.mc.components.ui.settings.StatusWizardPage;
import com.lansatra.mc.components.ui.settings.StringInput;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Wizard page used for presenting a type descriptor in the wizard generated for
 * configuration.
 * 
 * 
 */
public class TypeDescriptorWizardPage extends StatusWizardPage {
	public TypeDescriptorWizardPage(TypeDescriptor configurationObject) {
		super(configurationObject);
	}

	@Override
	protected Control createControlArea(Composite parent) {
		// The panel is registered as a status provider so that the status of its inputs reaches
		// the page; without this the page would not see input problems.
		InputPanel panel = new InputPanel(parent, getConfigurationObject(), createInputs());
		getStatusProvider().addStatusProvider(panel);
		return panel.getControl();
	}

	/**
	 * The order of this list is the order the panel gets the inputs: name, description, path,
	 * color, then activated.
	 */
	private List<IInput> createInputs() {
		List<IInput> inputs = new ArrayList<IInput>();
		inputs.add(createName());
		inputs.add(InputFactory.createDescription());
		// The path is marked read-only, so it is shown on this page but cannot be changed here.
		inputs.add(new StringInput("path", //$NON-NLS-1$
				Messages.TYPES_VIEW_CONFIGURATION_PATH_INPUT_TEXT).setReadOnly(true));
		inputs.add(InputFactory.createColor());
		inputs.add(new BooleanInput("activated", //$NON-NLS-1$
				Messages.TYPES_VIEW_CONFIGURATION_ACTIVATED_INPUT_TEXT));
		return inputs;
	}

	private IInput createName() {
		IInput input = InputFactory.createName();
		// Each status change of the name input calls updateTitle, so the page title can follow the
		// name as it is edited.
		input.addStatusListener(new IStatusListener() {
			@Override
			public void onChange(IStatus status) {
				updateTitle();
			}
		});
		return input;
	}

	@Override
	protected String createTitle() {
		// The constructor only takes a TypeDescriptor, which is what lets this cast hold.
		return MessageFormat.format(Messages.TYPES_VIEW_CONFIGURATION_DIALOG_TITLE,
				((TypeDescriptor) getConfigurationObject()).getName());
	}
}
