package com.lansatra.mc.flightrecorder.ui.components.operativeset.actions;

import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.Toolkit;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Action that lets the user set the visible count of operative set attributes.
 */
public final class ConfigureMaximumAction extends Action {

	
	/**
	 * Instantiates a new configure maximum action.
	 */
	public ConfigureMaximumAction() {
		super();
		setText(Messages.OPERATIVE_SET_ATTRIBUTES_MENU_SET_VISIBLE_COUNT_TEXT);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The dialog opens pre-filled with the current visible count.
		String title = Messages.OPERATIVE_SET_ATTRIBUTES_VISIBLE_COUNT_WIZARD_TITLE;
		String message = Messages.OPERATIVE_SET_ATTRIBUTES_VISIBLE_COUNT_WIZARD_MESSAGE_TEXT;
		String visibleCount = Integer.toString(Toolkit.getVisibleCount());
		// With a null validator the dialog accepts any text, so a non-numeric value only surfaces
		// as the parse failure handled below.
		InputDialog inputDialog = new InputDialog(getShell(), title, message, visibleCount, createValidator());
		if (inputDialog.open() == IDialogConstants.OK_ID) {
			try {
				// Integer.parseInt accepts negative numbers and zero, and they are passed on
				// unchanged.
				Toolkit.setVisibleCount(Integer.parseInt(inputDialog.getValue()));
			} catch (NumberFormatException e) {
				// Input that is not a number leaves the visible count unchanged
			}
		}
		
	}
	
	/**
	 * Parent shell for the dialog, taken from the active workbench window.
	 */
	private Shell getShell() {
		return FlightRecorderUI.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	private IInputValidator createValidator() {
		return null;
	}

}
