// Stand-in for the component framework: the site a component publishes its selection and menus to.
package com.lansatra.mc.components.ui.base;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;

public class ComponentSite {
	private boolean m_active;
	private ISelectionProvider m_selectionProvider;
	private final List<MenuManager> m_contextMenus = new ArrayList<MenuManager>();

	/** Marks the component as the active one of its page. */
	public void activate() {
		m_active = true;
	}

	public boolean isActive() {
		return m_active;
	}

	public void setSelectionProvider(ISelectionProvider provider) {
		m_selectionProvider = provider;
	}

	/** The selection the component publishes, or null. */
	public ISelectionProvider getSelectionProvider() {
		return m_selectionProvider;
	}

	/** Registers a context menu so that a host can contribute to it; its selection becomes the site's. */
	public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider) {
		m_contextMenus.add(menuManager);
		if (m_selectionProvider == null) {
			m_selectionProvider = selectionProvider;
		}
	}

	public List<MenuManager> getContextMenus() {
		return m_contextMenus;
	}
}
