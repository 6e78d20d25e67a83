// Stand-in for the persistence library: a named node holding child objects by key.
package com.lansatra.mc.common.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Children are simple values (String, boxed primitives, enums, colours), persistable objects
 * (classes with a registered {@link ISettingFetcher}) or lists of these. A missing persistable
 * child is created with its no-arg constructor and stored; a missing list becomes a stored empty
 * list; a missing simple value reads as null. A stored object keeps its identity.
 */
public final class Setting {
	private final String m_name;
	private final Map<String, Object> m_children = new LinkedHashMap<String, Object>();

	public Setting(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public synchronized boolean hasChild(String key) {
		return m_children.containsKey(key);
	}

	public synchronized Object getChildObject(String key, Class<?> type) {
		Object value = m_children.get(key);
		if (value != null) {
			if (!type.isInstance(value) && value.getClass().getSimpleName().equals(type.getSimpleName())) {
				// Two classes of one value under different packages (the two MCColor): convert through text.
				Object converted = PersistenceToolkit.fromText(type, PersistenceToolkit.toText(value));
				return converted != null ? converted : value;
			}
			return value;
		}
		if (Collection.class.isAssignableFrom(type)) {
			value = new ArrayList<Object>();
		} else if (PersistenceToolkit.isPersistable(type)) {
			value = PersistenceToolkit.newInstance(type);
		}
		if (value != null) {
			m_children.put(key, value);
		}
		return value;
	}

	public Object getChildObject(String key, Type type) {
		return getChildObject(key, type.getRawType());
	}

	/** A null value removes the child. */
	public synchronized void setChildObject(String key, Object value) {
		if (value == null) {
			m_children.remove(key);
		} else {
			m_children.put(key, value);
		}
	}

	/** The keys of the children, in the order they were first stored. */
	public synchronized Set<String> getChildKeys() {
		return new LinkedHashSet<String>(m_children.keySet());
	}

	synchronized Map<String, Object> getChildren() {
		return new LinkedHashMap<String, Object>(m_children);
	}

	synchronized void clear() {
		m_children.clear();
	}
}
