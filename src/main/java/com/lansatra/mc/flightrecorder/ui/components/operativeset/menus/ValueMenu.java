/*
 * Builds the submenu for one attribute: an action for each collected value in the order it was
 * added, then one action that matches any value the selected events hold for this attribute. Each
 * action is wrapped in an ActionContributionItem.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.menus;

import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.actions.AddMatchingAnyFieldIdentifier;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.actions.AddMatchingValueAction;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingAttribute;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingValue;
import com.lansatra.mc.ui.handlers.MCContextMenuManager;

import java.util.Iterator;

import org.eclipse.jface.action.ActionContributionItem;

final class ValueMenu extends MCContextMenuManager {

	public ValueMenu(OperativeSetService oss, MatchingAttribute ma, String title) {
		super(title);
		addValues(oss, ma);
		addMatchingAny(oss, ma);
	}

	private void addMatchingAny(OperativeSetService oss, MatchingAttribute ma) {
		add(new ActionContributionItem(new AddMatchingAnyFieldIdentifier(oss, ma.getIdentifier())));
	}

	private void addValues(OperativeSetService oss, MatchingAttribute matchingAttribute) {
		// Values are not deduplicated here or in MatchingAttribute, so an equal value read from
		// several events gets one entry per event.
		Iterator<MatchingValue> i = matchingAttribute.iterator();
		while (i.hasNext()) {
			MatchingValue matchingValue = i.next();
			add(new ActionContributionItem(new AddMatchingValueAction(oss, matchingValue)));
		}
	}
}
