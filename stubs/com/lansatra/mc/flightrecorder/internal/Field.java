// Stand-in for the recording parser's internals: a field of one event type, in both API dialects.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IRetriever;

import java.util.Arrays;
import java.util.List;

public class Field implements IField, IRetriever {
	static final int START = -1, END = -2, DURATION = -3;
	/** Content types whose values are numbers: Long, except percentage (Double). */
	static final List<String> NUMERIC = Arrays.asList("timestamp", "timespan", "bytes", "count", "percentage"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final IEventType m_type;
	private final int m_index;
	private final String m_identifier;
	private final String m_name;
	private final String m_contentType;
	private final String m_description;
	private final boolean m_relational;

	Field(IEventType type, int index, String identifier, String name, String contentType, String description,
			boolean relational) {
		m_type = type;
		m_index = index;
		m_identifier = identifier;
		m_name = name;
		m_contentType = contentType;
		m_description = description;
		m_relational = relational;
	}

	@Override
	public Object getValue(IEvent event) {
		switch (m_index) {
		case START:
			return event.getStartTimestamp();
		case END:
			return event.getEndTimestamp();
		case DURATION:
			return event.getDuration();
		default:
			return event.getEventType() == m_type ? ((Event) event).getValue(m_index) : null;
		}
	}

	@Override
	public String getIdentifier() {
		return m_identifier;
	}

	@Override
	public String getAttributeIdentifier() {
		return m_identifier;
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public String getDescription() {
		return m_description;
	}

	@Override
	public String getEventTypePath() {
		return m_type.getPath();
	}

	@Override
	public String getContentType() {
		return m_contentType;
	}

	@Override
	public String getContentTypeString() {
		return m_contentType;
	}

	@Override
	public boolean isTextual() {
		return !NUMERIC.contains(m_contentType);
	}

	@Override
	public boolean isRelational() {
		return m_relational;
	}

	@Override
	public boolean isSynthetic() {
		return m_index < 0;
	}

	@Override
	public String toString() {
		return m_name;
	}
}
