package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.flightrecorder.spi.ITrackView;

import java.awt.Color;

/**
 * The garbage collection track: a row of its own, and the backdrop behind the other rows.
 */
public class UIGarbageCollector extends UILevelInstance {
	private boolean m_visible;

	public UIGarbageCollector(ITrackView view, String name, Color baseColor) {
		super(view, name, baseColor);
	}

	public boolean isVisible() {
		return m_visible;
	}

	void setVisible(boolean visible) {
		m_visible = visible;
	}
}
