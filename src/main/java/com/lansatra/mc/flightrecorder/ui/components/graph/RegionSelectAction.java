package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.jface.action.Action;

/**
 * The toolbar tool under which a dragged region selects the events in it; the component listens
 * to its checked state.
 */
public class RegionSelectAction extends Action {
	public RegionSelectAction() {
		super(Messages.TRACK_COMPONENT_SELECTS_EVENTS_IN_RANGE, AS_RADIO_BUTTON);
	}
}
