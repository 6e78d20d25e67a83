/*
 * Holds one event's value for an attribute, with the field's name and a formatted, length-limited
 * rendering of the value used as menu text. The rendering is computed once in the constructor
 * through a display field built from the IField's unit and identifier.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.FieldFactory;

/**
 * Represents a single value in a matchable attribute
 */
public final class MatchingValue {

	private final MatchingAttribute m_attribute;
	private final String m_objectName;
	private final String m_name;
	private final Object m_matchObject;

	MatchingValue(MatchingAttribute attribute, IField retriever, Object matchObject) {
		m_name = retriever.getName();
		m_attribute = attribute;
		m_matchObject = matchObject;
		m_objectName = createObjectName(retriever, matchObject);
	}

	private String createObjectName(IField retriever, Object matchObject) {
		Field field = FieldFactory.createFromDisplayUnitWithIndexIdentifier(
				com.lansatra.mc.flightrecorder.ui.common.Toolkit.createUnit(retriever), retriever.getIdentifier(), 0);
		String matchString = field.formatObject(matchObject);
		// Strings under 40 characters are kept; 40 or more keep the first 38 characters plus
		// "...", so a 50-character string becomes 41 characters.
		return matchString.length() < 40 ? matchString : matchString.substring(0, 38) + "...";
	}

	public String getIdentifier() {
		return getAttribute().getIdentifier();
	}

	public MatchingAttribute getAttribute() {
		return m_attribute;
	}

	public Object getMatchObject() {
		return m_matchObject;
	}

	public String getObjectName() {
		return m_objectName;
	}

	public String getName() {
		return m_name;
	}

	@Override
	public String toString() {
		return getName() + "=" + m_matchObject;
	}
}
