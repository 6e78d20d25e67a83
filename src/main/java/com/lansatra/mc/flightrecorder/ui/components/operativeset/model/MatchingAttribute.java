/*
 * Gathers, for one field identifier, the values read from events, kept in insertion order with
 * duplicates. Its title joins the distinct field names of those values and serves both as menu
 * text and as the sort key in MatchingGroup.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collection of values that represent a matchable attribute
 */
public final class MatchingAttribute implements Iterable<MatchingValue> {

	private final List<MatchingValue> m_matchingValues = new ArrayList<MatchingValue>();
	private final String m_identifier;

	MatchingAttribute(String identifier) {
		m_identifier = identifier;
	}

	public String getIdentifier() {
		return m_identifier;
	}

	public void addMatchingValue(MatchingValue matchingValue) {
		m_matchingValues.add(matchingValue);
	}

	public int getValueCount() {
		return m_matchingValues.size();
	}

	/**
	 * Joins distinct names with " / " in first-seen order: names Thread, Thread, Stack give
	 * "Thread / Stack", and an attribute with no values has an empty title.
	 */
	public String getTitle() {
		StringBuilder titleBuilder = new StringBuilder();

		Iterator<String> it = createUniqueNameSet().iterator();
		while (it.hasNext()) {
			String uniqueName = it.next();
			titleBuilder.append(uniqueName);
			if (it.hasNext()) {
				titleBuilder.append(" / ");
			}
		}
		return titleBuilder.toString();
	}

	private Set<String> createUniqueNameSet() {
		Set<String> names = new LinkedHashSet<String>();
		for (MatchingValue v : m_matchingValues) {
			names.add(v.getName());
		}
		return names;
	}

	@Override
	public Iterator<MatchingValue> iterator() {
		return m_matchingValues.iterator();
	}

	@Override
	public String toString() {
		return m_identifier;
	}
}
