// Stand-in for the component framework: the site a component publishes its selection and menus to.
package com.lansatra.mc.components.ui.base;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;

/** The host that would read the active state and the selection is not part of this program. */
public class ComponentSite {
	/** Marks the component as the active one of its page. */
	public void activate() {
	}

	public void setSelectionProvider(ISelectionProvider provider) {
	}

	/** Registers a context menu so that a host can contribute to it. */
	public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider) {
	}
}
