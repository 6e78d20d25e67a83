/*
 * Builds the context submenu for adding events that match attribute values. Each standard
 * attribute gets a ValueMenu directly in this menu; synthetic attributes, when present, go into a
 * nested submenu below a separator. Both parts read from a MatchingGroupCollection whose groups
 * iterate attributes sorted by title.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.menus;

import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingAttribute;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingGroup;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingGroupCollection;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingGroupType;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.handlers.MCContextMenuManager;

import org.eclipse.jface.action.Separator;

final class AttributesMenu extends MCContextMenuManager {

	/**
	 * Nested submenu with one ValueMenu per synthetic attribute, in the group's title order.
	 */
	public static class SyntheticMenu extends MCContextMenuManager {

		public SyntheticMenu(OperativeSetService oss, MatchingGroup group) {
			super(Messages.OPERATIVE_SET_ATTRIBUTES_MENU_TEXT);
			for (MatchingAttribute ma : group) {
				add(new ValueMenu(oss, ma, ma.getTitle()));
			}
		}
	}

	public AttributesMenu(OperativeSetService oss, MatchingGroupCollection groupCollection) {
		super(Messages.OPERATIVE_SET_ATTRIBUTES_MENU_ADD_MATCHING_TEXT);
		// Standard entries are added first, so the separator and synthetic submenu always appear
		// below them.
		addStandard(oss, groupCollection);
		addSynthetic(oss, groupCollection);
	}

	private void addSynthetic(OperativeSetService oss, MatchingGroupCollection groupCollection) {
		// getGroup creates an empty group when none exists, so a collection without synthetic
		// fields adds neither separator nor submenu.
		MatchingGroup synthetic = groupCollection.getGroup(MatchingGroupType.SYNTHETIC);
		if (synthetic.hasAttributes()) {
			add(new Separator());
			add(new SyntheticMenu(oss, synthetic));
		}
	}

	private void addStandard(OperativeSetService oss, MatchingGroupCollection groupCollection) {
		for (MatchingAttribute ma : groupCollection.getGroup(MatchingGroupType.ATTRIBUTES)) {
			add(new ValueMenu(oss, ma, ma.getTitle()));
		}
	}
}
