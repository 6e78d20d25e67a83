// Stand-in for the component framework: the scope of the components on a page.
package com.lansatra.mc.components.ui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host registers a scope as a service; each component that is initialised with a locator that
 * reaches it joins it. Queries answer the components that implement a given type. No host here
 * nests scopes, so this scope is its own top scope and has no scopes above or below it.
 */
public class UIScope {
	private final List<Object> m_components = new CopyOnWriteArrayList<Object>();

	public void addComponent(Object component) {
		m_components.add(component);
	}

	public void removeComponent(Object component) {
		m_components.remove(component);
	}

	public UIScope getTopScope() {
		return this;
	}

	/** The components of every scope in this tree. */
	public <T> Iterable<T> getAllComponents(Class<T> type) {
		return getCompatiblesWithChildren(type);
	}

	/** The components of this scope and of all scopes below it. */
	public <T> Iterable<T> getCompatiblesWithChildren(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object c : m_components) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
		}
		return result;
	}

	/** The components of this scope and of the scopes above it. */
	public <T> Iterable<T> getComponentsInAncestorScopes(Class<T> type) {
		return getCompatiblesWithChildren(type);
	}
}
