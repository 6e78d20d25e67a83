/*
 * Wraps a producer for the graph's UI model, carrying its name, an expanded flag and a sorted set
 * of level types that callers fill through the live collection getLevelTypes returns.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.flightrecorder.spi.IProducer;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class UIProducer implements Comparable {
	// members
	private final IProducer m_producer;
	/**
	 * Because this is a TreeSet, added level types must be mutually comparable, or the add throws
	 * ClassCastException.
	 */
	private final Set m_levelTypes = new TreeSet();
	public static final String JROCKIT_PRODUCER="JRockit";
	private boolean m_expanded;

	public UIProducer(IProducer producer) {
		m_producer = producer;
	}

	public IProducer getProducer() {
		return m_producer;
	}

	public String getName() {
		return m_producer.getName();
	}

	public Collection getLevelTypes() {
		return m_levelTypes;
	}

	public boolean isExpanded() {
		return m_expanded;
	}

	public void setExpanded(boolean b) {
		m_expanded = b;
	}

	public int compareTo(Object o) {
		if (o instanceof UIProducer) {
			UIProducer k = (UIProducer) o;
			return k.getId().compareTo(getId());
		}
		return 0;
	}

	private String getId() {
		return "name";
	}
}
