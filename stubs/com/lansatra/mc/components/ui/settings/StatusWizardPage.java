// Stand-in for the component framework: a wizard page that edits one configuration object.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;

/** The worst status of the registered providers becomes the page's error message and completeness. */
public abstract class StatusWizardPage extends WizardPage {
	private final Object m_configurationObject;
	private final StatusAggregator m_statusProvider = new StatusAggregator();

	protected StatusWizardPage(Object configurationObject) {
		super("statusWizardPage"); //$NON-NLS-1$
		m_configurationObject = configurationObject;
		m_statusProvider.addStatusListener(new IStatusListener() {
			@Override
			public void onChange(IStatus status) {
				updateStatus();
			}
		});
	}

	protected abstract org.eclipse.swt.widgets.Control createControlArea(Composite parent);

	@Override
	public void createControl(Composite parent) {
		setControl(createControlArea(parent));
		updateTitle();
		updateStatus();
	}

	protected String createTitle() {
		return null;
	}

	public void updateTitle() {
		setTitle(createTitle());
	}

	public Object getConfigurationObject() {
		return m_configurationObject;
	}

	public StatusAggregator getStatusProvider() {
		return m_statusProvider;
	}

	private void updateStatus() {
		IStatus status = m_statusProvider.getStatus();
		setErrorMessage(status.getSeverity() == IStatus.ERROR ? status.getMessage() : null);
		setPageComplete(status.getSeverity() != IStatus.ERROR);
	}
}
