package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.flightrecorder.spi.IView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A row provider contributed to the event table extension point under an id.
 */
public final class EventTableDescriptor {
	/**
	 * What a contribution's class implements: the rows of a custom table over a view.
	 */
	public interface IRowProvider {
		IEventRow[] createRows(IView view, IProgressMonitor monitor);
	}

	private final String m_id;
	private final IConfigurationElement m_element;

	EventTableDescriptor(String id, IConfigurationElement element) {
		m_id = id;
		m_element = element;
	}

	public String getId() {
		return m_id;
	}

	/**
	 * @return A new instance of the contributed provider.
	 */
	public IRowProvider createProvider() throws CoreException {
		return (IRowProvider) m_element.createExecutableExtension(EventTableProviderRepository.CLASS);
	}
}
