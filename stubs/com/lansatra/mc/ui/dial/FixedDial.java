// Stand-in for the UI helper library's still needle (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

/**
 * A needle that jumps to its value.
 */
public class FixedDial extends DialProvider {
	public FixedDial(MCColor color) {
		super(color);
	}

	@Override
	boolean step() {
		boolean changed = m_value != m_target;
		m_value = m_target;
		return changed;
	}
}
