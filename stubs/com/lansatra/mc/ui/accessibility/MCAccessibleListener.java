// Stand-in for the UI helper library's accessible listener (outside code that no registry serves).
package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Tells screen readers the name and the component type ("graph", "dial") of a custom-drawn
 * control.
 */
public class MCAccessibleListener extends AccessibleAdapter {
	private String m_name;
	private String m_componentType;

	public void setName(String name) {
		m_name = name;
	}

	public void setComponentType(String componentType) {
		m_componentType = componentType;
	}

	@Override
	public void getName(AccessibleEvent e) {
		e.result = m_name;
	}

	@Override
	public void getDescription(AccessibleEvent e) {
		e.result = m_componentType;
	}
}
