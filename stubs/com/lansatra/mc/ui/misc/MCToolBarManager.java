// Stand-in for the UI helper library's component toolbar (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.jface.action.ToolBarManager;

/**
 * The toolbar a component fills in initializeToolbar.
 */
public class MCToolBarManager extends ToolBarManager {
	public MCToolBarManager(int style) {
		super(style);
	}
}
