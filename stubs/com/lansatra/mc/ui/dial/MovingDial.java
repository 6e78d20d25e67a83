// Stand-in for the UI helper library's animated needle (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

/**
 * A needle that moves a fifth of the way towards its value on every refresh tick.
 */
public class MovingDial extends DialProvider {
	public MovingDial(MCColor color) {
		super(color);
	}

	@Override
	boolean step() {
		double diff = m_target - m_value;
		if (diff == 0) {
			return false;
		}
		m_value = Math.abs(diff) < 1e-9 * Math.max(1, Math.abs(m_target)) ? m_target : m_value + diff / 5;
		return true;
	}
}
