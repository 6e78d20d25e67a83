package com.lansatra.mc.flightrecorder.ui.components.graph.renderer;

import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;

import java.util.Arrays;

/**
 * Maps each y pixel of the graph tree (from its top, not the scrolled view) to the level drawn
 * there, or null.
 */
public class ObjectLocator {
	private Visitable[] m_objects;

	public ObjectLocator(int size) {
		reset(size);
	}

	public int getSize() {
		return m_objects.length;
	}

	public Visitable getObjectAt(int y) {
		return m_objects[y];
	}

	/** Forgets every object; the locator then covers the given height. */
	public void reset(int size) {
		m_objects = new Visitable[size];
	}

	public void put(Visitable object, int y, int height) {
		Arrays.fill(m_objects, Math.max(0, y), Math.max(0, Math.min(y + height, m_objects.length)), object);
	}
}
