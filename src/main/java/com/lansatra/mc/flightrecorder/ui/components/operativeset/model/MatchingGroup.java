/*
 * Holds the attributes of one group type, keyed by field identifier so each identifier maps to one
 * MatchingAttribute. Attributes are created on first lookup while the collection reads events;
 * iteration and toString work on a fresh list sorted by title, rebuilt on every call.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group of matching attributes
 */
public final class MatchingGroup implements Iterable<MatchingAttribute>{
	private final Map<String, MatchingAttribute> m_matchingAttributes = new HashMap<String, MatchingAttribute>();
	private final MatchingGroupType m_groupType;

	MatchingGroup(MatchingGroupType groupType) {
		m_groupType = groupType;
	}

	public boolean hasAttributes() {
		if (m_matchingAttributes.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (MatchingAttribute matchingAttribute : getAttributes()) {
			s.append(matchingAttribute.getIdentifier());
			s.append(" ");
		}
		return s.toString();
	}

	public MatchingGroupType getType() {
		return m_groupType;
	}

	@Override
	public Iterator<MatchingAttribute> iterator() {
		return getAttributes().iterator();
	}

	/**
	 * The first call for a key stores a new empty attribute and later calls return that same one,
	 * so values from several events accumulate on it.
	 */
	MatchingAttribute getMatchingAttribute(String key) {
		MatchingAttribute matchingAttribute = m_matchingAttributes.get(key);
		if(matchingAttribute==null){
			matchingAttribute = new MatchingAttribute(key);
			m_matchingAttributes.put(key, matchingAttribute);
		}
		return matchingAttribute;
	}
	
	private List<MatchingAttribute> getAttributes(){
		List<MatchingAttribute> attributeList = new ArrayList<MatchingAttribute>();
		attributeList.addAll(m_matchingAttributes.values());
		// Attributes with equal titles compare as equal, so their relative order follows the
		// HashMap's unspecified iteration order.
		Collections.sort(attributeList, new Comparator<MatchingAttribute>() {
			@Override
			public int compare(MatchingAttribute a, MatchingAttribute b) { 
				return  a.getTitle().compareTo(b.getTitle());
			}
		});
		return attributeList;
	}
}
