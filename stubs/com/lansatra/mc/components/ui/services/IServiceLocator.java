// Stand-in for the component framework: a hierarchical registry of services.
package com.lansatra.mc.components.ui.services;

/**
 * Services are kept under a key: the runtime class name for {@link #registerService(Object)}, or
 * a given name. A lookup by class is a lookup by the class name. A missing service is looked up in
 * the parent, and is null at the root.
 */
public interface IServiceLocator {
	void registerService(Object service);

	void registerService(String name, Object service);

	Object getService(Class<?> type);

	Object getService(String name);

	/** Null for a root locator. */
	IServiceLocator getParent();

	/** A new scope whose lookups fall back to this one. */
	IServiceLocator createChildService();
}
