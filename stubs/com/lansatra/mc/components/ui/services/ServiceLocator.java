// Stand-in for the component framework: the locator a host creates as its root scope.
package com.lansatra.mc.components.ui.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator implements IServiceLocator {
	private final ServiceLocator m_parent;
	private final Map<String, Object> m_services = new ConcurrentHashMap<String, Object>();

	public ServiceLocator() {
		this(null);
	}

	private ServiceLocator(ServiceLocator parent) {
		m_parent = parent;
	}

	@Override
	public void registerService(Object service) {
		registerService(service.getClass().getName(), service);
	}

	@Override
	public void registerService(String name, Object service) {
		m_services.put(name, service);
	}

	@Override
	public Object getService(Class<?> type) {
		return getService(type.getName());
	}

	@Override
	public Object getService(String name) {
		Object service = m_services.get(name);
		return service == null && m_parent != null ? m_parent.getService(name) : service;
	}

	@Override
	public IServiceLocator getParent() {
		return m_parent;
	}

	@Override
	public IServiceLocator createChildService() {
		return new ServiceLocator(this);
	}
}
