// Stand-in for the core helper library's one-page wizard dialog (outside code that no registry serves).
package com.lansatra.mc.core.misc.ui;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * The core library's name of the UI library's OnePageWizardDialog, with its own spelling of the
 * width setter.
 */
public class OnePageWizardDialog extends com.lansatra.mc.ui.wizards.OnePageWizardDialog {
	public OnePageWizardDialog(Shell shell, IWizardPage page) {
		super(shell, page);
	}

	public void setWidthConstaint(int min, int max) {
		setWidthConstraint(min, max);
	}
}
