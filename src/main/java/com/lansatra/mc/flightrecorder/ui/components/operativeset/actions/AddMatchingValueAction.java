/*
 * Adds to the operative set each event in the selected range whose field with the given
 * MatchingValue's identifier equals that value's match object. The menu label binds the value's
 * object name, already cut to at most 41 characters, into a message.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.actions;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.MatchingValue;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.util.EqualsToolkit;

import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

/**
 *	Adds events matching value 
 */
public final class AddMatchingValueAction extends OperativeSetAction {

	private final String m_identifier;
	private final Object m_matchingObject;

	public AddMatchingValueAction(OperativeSetService oss, MatchingValue mv) {
		super(oss);
		setText(NLS.bind(Messages.OPERATIVE_SET_MATCH_FIRST_IN_SELECTION, mv.getObjectName()));
 
		m_identifier = mv.getIdentifier();
		m_matchingObject = mv.getMatchObject();
	}

	@Override
	protected final void process() {
		// The whole selected range is searched, not just the selection, so events outside the
		// selection can be added.
		Iterator<IEvent> it = getAllEventsInSelectedRange().iterator();
		while (it.hasNext()) {
			IEvent event = it.next();
			// Events whose type has no field with this identifier are skipped, and matching events
			// are only set, never cleared.
			IField field = event.getEventType().getField(m_identifier);
			if (field != null && EqualsToolkit.nullSafeEquals(m_matchingObject, field.getValue(event))) {
				EventToolkit.setPartOfOperativeSet(event, true);
			}
		}
	}
}
