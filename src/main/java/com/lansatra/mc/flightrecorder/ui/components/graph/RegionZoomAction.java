package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.jface.action.Action;

/**
 * The toolbar tool under which a dragged region zooms the graph; the component listens to its
 * checked state.
 */
public class RegionZoomAction extends Action {
	public RegionZoomAction() {
		super(Messages.TRACK_COMPONENT_ZOOM_IN_ON_REGION_TEXT, AS_RADIO_BUTTON);
	}
}
