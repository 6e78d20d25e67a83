/*
 * Builds the wizard page that edits a TypeFolder. createControlArea puts the name, description and
 * expanded inputs into an InputPanel bound to the folder and registers the panel with the page's
 * status provider. The name input's status listener calls updateTitle, and createTitle formats the
 * title from the folder's current name.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.InputPanel;
import com.lansatra.mc.components.ui.settings.StatusWizardPage;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Wizard page used for presenting a type folder in the wizard generated for
 * configuration.
 * 
 * 
 */
public class TypeFolderWizardPage extends StatusWizardPage {
	public TypeFolderWizardPage(TypeFolder configurationObject) {
		super(configurationObject);
	}

	@Override
	protected Control createControlArea(Composite parent) {
		// The panel gets the configuration object that was passed to the constructor.
		InputPanel panel = new InputPanel(parent, getConfigurationObject(), createInputs());
		// Registering the panel as a status provider lets the status of its inputs reach the page.
		getStatusProvider().addStatusProvider(panel);
		return panel.getControl();
	}

	private List<IInput> createInputs() {
		List<IInput> inputs = new ArrayList<IInput>();
		inputs.add(createName());
		inputs.add(InputFactory.createDescription());
		// Unlike the descriptor page, a folder has no path, color or activated input; only its
		// expanded flag can be set here.
		inputs.add(new BooleanInput("expanded", Messages.TYPES_VIEW_CONFIGURATION_EXPANDED_FOLDER_INPUT_TEXT)); //$NON-NLS-1$
		return inputs;
	}

	private IInput createName() {
		IInput input = InputFactory.createName();
		// Each status change of the name input calls updateTitle, so the title follows the edited
		// name.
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
		// The constructor only takes a TypeFolder, which is what lets this cast hold.
		return MessageFormat.format(Messages.TYPES_VIEW_CONFIGURATION_DIALOG_TITLE,
				((TypeFolder) getConfigurationObject()).getName());
	}
}
