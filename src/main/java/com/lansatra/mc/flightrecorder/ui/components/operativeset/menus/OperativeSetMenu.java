package com.lansatra.mc.flightrecorder.ui.components.operativeset.menus;

import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.actions.ConfigureMaximumAction;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingGroupCollection;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.handlers.MCContextMenuManager;

import org.eclipse.jface.action.Separator;

/**
 * The operative-set submenu. Its entries are built from the service's selection each time it shows,
 * since a component adds the menu once.
 */
public final class OperativeSetMenu extends MCContextMenuManager {

	public OperativeSetMenu(final OperativeSetService oss) {
		super(Messages.OPERATIVE_SET_MENU_TEXT);
		setRemoveAllWhenShown(true);
		addMenuListener(manager -> {
			manager.add(new AttributesMenu(oss, new MatchingGroupCollection(oss.getSelection())));
			manager.add(new Separator());
			manager.add(new ConfigureMaximumAction());
		});
	}
}
