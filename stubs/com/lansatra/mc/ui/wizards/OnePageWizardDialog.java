// Stand-in for the UI helper library's one-page wizard dialog (outside code that no registry serves).
package com.lansatra.mc.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal wizard dialog around one page; Finish returns Window.OK. The shell's width and height are
 * kept within the given constraints (Integer.MAX_VALUE for no upper bound).
 */
public class OnePageWizardDialog extends WizardDialog {
	private int m_minWidth, m_maxWidth = Integer.MAX_VALUE, m_minHeight, m_maxHeight = Integer.MAX_VALUE;

	public OnePageWizardDialog(Shell shell, final IWizardPage page) {
		super(shell, new Wizard() {
			{
				setWindowTitle(page.getTitle());
			}

			@Override
			public void addPages() {
				addPage(page);
			}

			@Override
			public boolean performFinish() {
				return true;
			}
		});
	}

	public void setWidthConstraint(int min, int max) {
		m_minWidth = min;
		m_maxWidth = max;
	}

	public void setHeightConstraint(int min, int max) {
		m_minHeight = min;
		m_maxHeight = max;
	}

	private Point constrain(Point size) {
		return new Point(Math.max(m_minWidth, Math.min(m_maxWidth, size.x)),
				Math.max(m_minHeight, Math.min(m_maxHeight, size.y)));
	}

	@Override
	protected Point getInitialSize() {
		return constrain(super.getInitialSize());
	}

	/**
	 * No stop button: its icon is an SVG, which SWT cannot load without its SVG fragment.
	 */
	@Override
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout layout) {
		return new ProgressMonitorPart(composite, layout, false);
	}

	@Override
	public void create() {
		super.create();
		getShell().addListener(SWT.Resize, e -> {
			Point size = getShell().getSize();
			Point kept = constrain(size);
			if (!kept.equals(size)) {
				getShell().setSize(kept);
			}
		});
	}
}
