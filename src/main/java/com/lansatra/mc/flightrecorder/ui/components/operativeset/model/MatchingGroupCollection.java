/*
 * Sorts field values from events into groups of matching attributes, held in a TreeMap keyed by
 * MatchingGroupType so iteration follows the enum order relational, attributes, synthetic. The
 * constructor reads the events at once; for each field of each event it picks a group from the
 * field's flags, then the attribute for that field's identifier, and appends a MatchingValue.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;

import java.util.Iterator;
import java.util.TreeMap;

/**
 *	Container for matching groups 
 */
public final class MatchingGroupCollection implements Iterable<MatchingGroup> {

	private final TreeMap<MatchingGroupType, MatchingGroup> m_groups = new TreeMap<MatchingGroupType, MatchingGroup>();

	public MatchingGroupCollection(Iterable<IEvent> iterable) {
		initialize(iterable);
	}

	private void initialize(Iterable<IEvent> iterable) {
		// A null iterable leaves the map empty; getGroup still creates groups on demand.
		if (iterable != null) {
			int visibleCount = Toolkit.getVisibleCount();
			int count = 0;
			for (IEvent e : iterable) {
				// Stops once the preference count is reached, 1 by default: a count of 0 reads no
				// events, and a negative count never equals the counter, so every event is read.
				if(count==visibleCount){
					return;
				}
				addMetadataForEvent(e);
				count++;
			}
			return;
		}
	}

	private void addMetadataForEvent(IEvent event) {
		IEventType type = event.getEventType();
		for (String fieldIdentifiers : event.getEventType().getFieldIdentifiers()) {
			IField field = type.getField(fieldIdentifiers);
			MatchingGroup group = getMatchingGroup(field);
			MatchingAttribute ma = group.getMatchingAttribute(fieldIdentifiers);
			ma.addMatchingValue(new MatchingValue(ma, field, field.getValue(event)));
		}
	}

	/**
	 * Groups matchable attribute into one of three groups, based on field information.
	 */
	public MatchingGroup getMatchingGroup(IField field) {
		// Relational is checked first, so a field that is both relational and synthetic goes to
		// RELATIONAL.
		if (field.isRelational()) {
			return getGroup(MatchingGroupType.RELATIONAL);
		} else if (!field.isSynthetic()) {
			return getGroup(MatchingGroupType.ATTRIBUTES);
		} else {
			return getGroup(MatchingGroupType.SYNTHETIC);
		}
	}

	public MatchingGroup getGroup(MatchingGroupType type) {
		MatchingGroup group = m_groups.get(type);
		if (group == null) {
			group = new MatchingGroup(type);
			m_groups.put(type, group);
		}
		return group;
	}

	@Override
	public Iterator<MatchingGroup> iterator() {
		return m_groups.values().iterator();
	}
}
