/*
 * Adds to the operative set every event in the selected range whose field with the stored
 * identifier holds a value that some selected event also holds. process makes two passes over
 * events supplied by the OperativeSetAction base: the first gathers values from the selection, the
 * second marks the matching events.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.actions;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AddMatchingAnyFieldIdentifier extends OperativeSetAction {

	private final String m_matchingIdentifier;

	public AddMatchingAnyFieldIdentifier(OperativeSetService oss, String identifier) {
		super(oss);
		setText(Messages.OPERATIVE_SET_ALL_IN_SELECTION); 

		m_matchingIdentifier = identifier;
	}

	@Override
	protected final void process() {
		// Matching uses equals and hashCode, and a null value is stored too, so a null in the
		// selection matches nulls in the range.
		Set<Object> values = new HashSet<Object>();
		Iterator<IEvent> selection = getSelection().iterator();
		while (selection.hasNext()) {
			IEvent event = selection.next();
			IField field = event.getEventType().getField(m_matchingIdentifier);
			if (field != null) {
				values.add(field.getValue(event));
			}
		}
		Iterator<IEvent> it = getAllEventsInSelectedRange().iterator();
		while (it.hasNext()) {
			IEvent event = it.next();
			IField field = event.getEventType().getField(m_matchingIdentifier);
			if (field != null && values.contains(field.getValue(event))) {
				EventToolkit.setPartOfOperativeSet(event, true);
			}
		}
	}
}
