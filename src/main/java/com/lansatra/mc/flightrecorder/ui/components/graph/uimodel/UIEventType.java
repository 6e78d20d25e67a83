/*
 * Wraps an event type for the graph's UI model, linking it to its producer and model and exposing
 * its name, description, count and color. Visibility is read and written through EventToolkit on
 * the wrapped type rather than kept in this object.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;

public class UIEventType implements Comparable {
	private final IEventType m_eventType;
	private final MCColor m_color;
	private boolean m_visible = true;
	private UIProducer m_uiProducer;
	private UIModel m_uiModel;

	public UIEventType(UIModel model, IEventType type, UIProducer producer) {
		m_eventType = type;
		m_uiModel = model;
		m_uiProducer = producer;
		// The color is taken once here, so getColor returns the same MCColor for the object's
		// whole lifetime.
		m_color = new MCColor(type.getColor());
	}

	public UIProducer getProducer() {
		return m_uiProducer;
	}

	public String getName() {
		return m_eventType.getName();
	}

	public UIModel getModel() {
		return m_uiModel;
	}

	public boolean isVisible() {
		return EventToolkit.isVisible(m_eventType);
	}

	public void setVisible(boolean is) {
		EventToolkit.setVisible(m_eventType, is);
	}

	public boolean getVisible() {
		return m_visible;
	}

	public MCColor getColor() {
		return m_color;
	}

	/**
	 * Orders by name; any argument that is not a UIEventType compares as equal.
	 */
	public int compareTo(Object o) {
		if (o instanceof UIEventType) {
			UIEventType t = (UIEventType) o;
			return this.getName().compareTo(t.getName());
		}

		return 0;
	}

	public String getDescription() {
		return m_eventType.getDescription();
	}

	public int getEventCount() {
		return getEventType().getEventCount();
	}

	public IEventType getEventType() {
		return m_eventType;
	}
}
