// Stand-in for the UI helper library's accessibility constants (outside code that no registry serves).
package com.lansatra.mc.ui.accessibility;

public final class AccessibilityConstants {
	public static final String COMPONENT_TYPE_GRAPH = "graph"; //$NON-NLS-1$
	public static final String COMPONENT_TYPE_DIAL = "dial"; //$NON-NLS-1$

	private AccessibilityConstants() {
	}
}
