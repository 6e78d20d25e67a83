// Stand-in for the UI helper library's context menu manager (outside code that no registry serves).
package com.lansatra.mc.ui.handlers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A menu manager for context menus and their submenus; its one string is both the menu text and
 * the menu id. Items that callers add straight to its menu, not as contributions, stay in the menu:
 * JFace drops them when it rebuilds the menu, so they are put back after each rebuild.
 */
public class MCContextMenuManager extends MenuManager {
	public MCContextMenuManager(String textAndId) {
		super(textAndId, textAndId);
	}

	@Override
	public Menu createContextMenu(Control parent) {
		final Menu menu = super.createContextMenu(parent);
		final List<Object[]> own = new ArrayList<Object[]>();
		Listener[] rebuild = menu.getListeners(SWT.Show);
		for (Listener l : rebuild) {
			menu.removeListener(SWT.Show, l);
		}
		menu.addListener(SWT.Show, e -> {
			own.clear();
			for (MenuItem item : menu.getItems()) {
				if (item.getData() == null) {
					own.add(new Object[] {item.getText(), item.getImage(), item.getAccelerator(),
							item.getListeners(SWT.Selection)});
				}
			}
		});
		for (Listener l : rebuild) {
			menu.addListener(SWT.Show, l);
		}
		menu.addListener(SWT.Show, e -> {
			for (Object[] o : own) {
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				item.setText((String) o[0]);
				item.setImage((Image) o[1]);
				item.setAccelerator((Integer) o[2]);
				for (Listener l : (Listener[]) o[3]) {
					item.addListener(SWT.Selection, l);
				}
			}
		});
		return menu;
	}
}
