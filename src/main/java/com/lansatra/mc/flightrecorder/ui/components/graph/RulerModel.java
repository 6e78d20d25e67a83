package com.lansatra.mc.flightrecorder.ui.components.graph;

import java.util.Observable;

/**
 * A vertical ruler's state, shared by the line on the graph and the marker on the time axis: shown
 * or not, and its x, kept between a minimum and a maximum pixel. Observers are told of changes.
 */
public class RulerModel extends Observable {
	private boolean m_visible;
	private int m_position;
	private int m_min;
	private int m_max;

	public RulerModel(boolean visible, int position, int min, int max) {
		m_visible = visible;
		m_min = min;
		m_max = max;
		m_position = position;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public int getPosition() {
		return m_position;
	}

	public void setBounds(int min, int max) {
		m_min = min;
		m_max = max;
	}

	/** The position is clamped to the bounds. */
	public void set(boolean visible, int position) {
		m_visible = visible;
		m_position = Math.max(m_min, Math.min(m_max, position));
		setChanged();
		notifyObservers();
	}
}
