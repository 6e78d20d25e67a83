package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.flightrecorder.spi.IView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A row provider contributed to the event table extension point.
 */
public final class EventTableDescriptor {
	/**
	 * What a contribution's class implements: the rows of a custom table over a view.
	 */
	public interface IRowProvider {
		IEventRow[] createRows(IView view, IProgressMonitor monitor);
	}

	private final IConfigurationElement m_element;

	EventTableDescriptor(IConfigurationElement element) {
		m_element = element;
	}

	/**
	 * @return A new instance of the contributed provider.
	 */
	public IRowProvider createProvider() throws CoreException {
		return (IRowProvider) m_element.createExecutableExtension(EventTableProviderRepository.CLASS);
	}
}
