// Stand-in for the component framework: the worst status of a set of status providers.
package com.lansatra.mc.components.ui.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;

public class StatusAggregator implements IStatusProvider {
	private final List<IStatusProvider> m_providers = new CopyOnWriteArrayList<IStatusProvider>();
	private final List<IStatusListener> m_listeners = new CopyOnWriteArrayList<IStatusListener>();

	public void addStatusProvider(IStatusProvider provider) {
		m_providers.add(provider);
		provider.addStatusListener(new IStatusListener() {
			@Override
			public void onChange(IStatus status) {
				for (IStatusListener l : m_listeners) {
					l.onChange(status);
				}
			}
		});
	}

	@Override
	public void addStatusListener(IStatusListener listener) {
		m_listeners.add(listener);
	}

	@Override
	public IStatus getStatus() {
		IStatus worst = Status.OK_STATUS;
		for (IStatusProvider p : m_providers) {
			if (p.getStatus().getSeverity() > worst.getSeverity()) {
				worst = p.getStatus();
			}
		}
		return worst;
	}
}
