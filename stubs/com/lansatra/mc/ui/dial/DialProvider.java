// Stand-in for the UI helper library's dial needle (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

/**
 * One needle of a DialViewer: its colour, the value it shows and the value it heads for.
 */
public abstract class DialProvider {
	private final MCColor m_color;
	double m_value;
	double m_target;

	protected DialProvider(MCColor color) {
		m_color = color;
	}

	public MCColor getColor() {
		return m_color;
	}

	public double getValue() {
		return m_value;
	}

	void setTarget(double target) {
		m_target = target;
	}

	/**
	 * Moves the shown value towards the target; returns true if it changed.
	 */
	abstract boolean step();
}
