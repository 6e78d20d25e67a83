// Stand-in for the persistence library: a generic child type such as List<TypeDescriptor>.
package com.lansatra.mc.common.persistence;

/**
 * Only the raw type decides how a missing child is created; list elements are read back from the
 * classes recorded in the XML, so the argument is not kept.
 */
public final class Type {
	private final Class<?> m_raw;

	public Type(Class<?> raw) {
		m_raw = raw;
	}

	public Type(Class<?> raw, Type argument) {
		this(raw);
	}

	public Class<?> getRawType() {
		return m_raw;
	}
}
