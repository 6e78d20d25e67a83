// Stand-in for the recording parser's internals: an event type with its own and its synthetic fields.
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IRetriever;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventType implements IEventType {
	private final String m_path;
	private final String m_name;
	private final Color m_color;
	private final int m_transitionFromIndex;
	private final String m_description;
	private final List<IField> m_fields = new ArrayList<>();
	private final List<IField> m_synthetic = new ArrayList<>();
	private final Map<String, Field> m_byIdentifier = new HashMap<>();
	int m_eventCount;

	EventType(String path, String name, Color color, int transitionFromIndex, String description) {
		m_path = path;
		m_name = name;
		m_color = color;
		m_transitionFromIndex = transitionFromIndex;
		m_description = description;
		add(m_synthetic, new Field(this, Field.START, "(startTime)", "Start Time", "timestamp", "When the event started", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(m_synthetic, new Field(this, Field.END, "(endTime)", "End Time", "timestamp", "When the event ended", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		add(m_synthetic, new Field(this, Field.DURATION, "(duration)", "Duration", "timespan", "End time minus start time", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	void addField(String identifier, String name, String contentType, String description, boolean relational) {
		add(m_fields, new Field(this, m_fields.size(), identifier, name, contentType, description, relational));
	}

	/** The number of own fields, which is the number of values an event holds. */
	int getOwnFieldCount() {
		return m_fields.size();
	}

	String getContentType(int index) {
		return m_fields.get(index).getContentType();
	}

	private void add(List<IField> list, Field field) {
		list.add(field);
		m_byIdentifier.put(field.getIdentifier(), field);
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
	public Color getColor() {
		return m_color;
	}

	@Override
	public int getEventCount() {
		return m_eventCount;
	}

	@Override
	public String getPath() {
		return m_path;
	}

	@Override
	public int getTransitionFromIndex() {
		return m_transitionFromIndex;
	}

	@Override
	public IField getField(String identifier) {
		// The empty identifier names no field of its own: it is the event's timestamp, its end.
		return m_byIdentifier.get("".equals(identifier) ? "(endTime)" : identifier); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public List<IField> getFields() {
		List<IField> fields = new ArrayList<>(m_fields);
		fields.addAll(m_synthetic);
		return fields;
	}

	@Override
	public List<String> getFieldIdentifiers() {
		List<String> identifiers = new ArrayList<>();
		for (IField field : getFields()) {
			identifiers.add(field.getIdentifier());
		}
		return identifiers;
	}

	@Override
	public IRetriever getRetriever(String identifier) {
		return m_byIdentifier.get(identifier);
	}

	@Override
	public Map<String, ? extends IRetriever> getRetrivers() {
		return Collections.unmodifiableMap(m_byIdentifier);
	}

	@Override
	public String toString() {
		return m_name;
	}
}
