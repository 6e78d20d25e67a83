// Stand-in for the UI helper library's context menu manager (outside code that no registry serves).
package com.lansatra.mc.ui.handlers;

import org.eclipse.jface.action.MenuManager;

/**
 * A menu manager for context menus and their submenus; its one string is both the menu text and
 * the menu id.
 */
public class MCContextMenuManager extends MenuManager {
	public MCContextMenuManager(String textAndId) {
		super(textAndId, textAndId);
	}
}
