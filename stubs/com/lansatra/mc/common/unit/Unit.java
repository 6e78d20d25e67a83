// Stand-in for the unit library: a display unit, known by its content type.
package com.lansatra.mc.common.unit;

public final class Unit {
	private final String m_contentType;

	Unit(String contentType) {
		m_contentType = contentType;
	}

	/** One of the {@link UnitLookup} content types. */
	public String getContentType() {
		return m_contentType;
	}
}
