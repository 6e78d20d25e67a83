/*
 * Opens a wizard page in a one-page dialog that serves as a properties editor. When the dialog
 * closes with OK, a "refresh" property change is fired so that listeners can rebuild their views.
 * Cancelling fires nothing.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.wizards.OnePageWizardDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class PropertiesAction extends Action {
	private static final int DIALOG_MIN_WIDTH = 500;
	private static final int DIALOG_MAX_WIDTH = Integer.MAX_VALUE;
	private final Shell m_shell;
	private final IWizardPage m_page;

	public PropertiesAction(Shell shell, IWizardPage page) {
		super(Messages.PROPERTIES_ACTION_NAME_TEXT);
		setImageDescriptor(UIPlugin.getDefault().getMCImageDescriptor(
				"property_obj.gif"));
		m_page = page;
		m_shell = shell;
	}

	@Override
	public void run() {
		OnePageWizardDialog owd = new OnePageWizardDialog(m_shell, m_page);
		owd.setWidthConstraint(DIALOG_MIN_WIDTH, DIALOG_MAX_WIDTH);
		owd.setWidthConstraint(300, 800);
		owd.setHeightConstraint(300, 600);
		// Listeners get only the property name; the old and new values are both null.
		if (owd.open() == Window.OK) {
			firePropertyChange("refresh", null, null);
		}
	}
}
