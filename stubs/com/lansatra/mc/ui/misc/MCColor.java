// Stand-in for the UI helper library's colour value (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

/**
 * An immutable RGB colour, stored in settings as a simple value. The core library's MCColor
 * extends this class.
 */
public class MCColor {
	private final java.awt.Color m_color;

	public MCColor(int red, int green, int blue) {
		m_color = new java.awt.Color(red, green, blue);
	}

	public java.awt.Color getAWTColor() {
		return m_color;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MCColor && ((MCColor) o).m_color.equals(m_color);
	}

	@Override
	public int hashCode() {
		return m_color.hashCode();
	}
}
