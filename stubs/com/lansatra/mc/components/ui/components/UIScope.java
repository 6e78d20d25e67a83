// Stand-in for the component framework: the scope tree of the components on a page.
package com.lansatra.mc.components.ui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host registers a scope as a service; each component that is initialised with a locator that
 * reaches it joins it. Queries answer the components that implement a given type.
 */
public class UIScope {
	private final UIScope m_parent;
	private final List<UIScope> m_children = new CopyOnWriteArrayList<UIScope>();
	private final List<Object> m_components = new CopyOnWriteArrayList<Object>();

	public UIScope() {
		this(null);
	}

	/** A child scope of the given parent (null for a top scope). */
	public UIScope(UIScope parent) {
		m_parent = parent;
		if (parent != null) {
			parent.m_children.add(this);
		}
	}

	public void addComponent(Object component) {
		m_components.add(component);
	}

	public void removeComponent(Object component) {
		m_components.remove(component);
	}

	public UIScope getTopScope() {
		return m_parent == null ? this : m_parent.getTopScope();
	}

	/** The components of every scope in this tree. */
	public <T> Iterable<T> getAllComponents(Class<T> type) {
		return getTopScope().getCompatiblesWithChildren(type);
	}

	/** The components of this scope and of all scopes below it. */
	public <T> Iterable<T> getCompatiblesWithChildren(Class<T> type) {
		List<T> result = new ArrayList<T>();
		collectDown(type, result);
		return result;
	}

	/** The components of this scope and of the scopes above it. */
	public <T> Iterable<T> getComponentsInAncestorScopes(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (UIScope s = this; s != null; s = s.m_parent) {
			s.collect(type, result);
		}
		return result;
	}

	private <T> void collectDown(Class<T> type, List<T> result) {
		collect(type, result);
		for (UIScope child : m_children) {
			child.collectDown(type, result);
		}
	}

	private <T> void collect(Class<T> type, List<T> result) {
		for (Object c : m_components) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
		}
	}
}
