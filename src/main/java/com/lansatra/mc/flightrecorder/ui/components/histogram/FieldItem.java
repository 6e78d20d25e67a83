/*
 * Wraps an event type and one of its fields for the histogram, precomputing a display name and two
 * path strings from the type's path descriptors. The path strings drive ordering, while equality
 * and hashing go by the field's event type path and identifier.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.internal.PathDescriptor;
import com.lansatra.mc.flightrecorder.internal.PathDescriptorRepository;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;

public class FieldItem implements Comparable<FieldItem> {
	private final IField m_field;
	private final IEventType m_eventType;
	private final String m_humanReadableName;
	private final String m_eventFolderPath;
	private final String m_eventTypePath;

	FieldItem(IEventType eventType, IField field) {
		m_eventType = eventType;
		m_field = field;
		m_humanReadableName = createHumanReadableName(eventType, field);
		// With descriptors A, B and C, the folder path (delta -1) is "A / B / " and the type path
		// (delta 0) is "A / B / C / ", each name followed by " / ".
		m_eventFolderPath = createEventPath(eventType, -1);
		m_eventTypePath = createEventPath(eventType, 0);
	}

	private String createEventPath(IEventType eventType, int depthDelta) {
		PathDescriptorRepository repo = PathDescriptorRepository.getDefault();
		PathDescriptor[] descriptors = repo.createAllPathDescriptors(eventType.getPath());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < descriptors.length + depthDelta; i++) {
			PathDescriptor pd = descriptors[i];
			sb.append(pd.getName());
			sb.append(" / ");
		}
		return sb.toString();
	}

	/**
	 * Joins all but the last path descriptor name, then the type name and the field name;
	 * descriptors A, B, C with type "T" and field "f" give "A / B / T - f".
	 */
	private static String createHumanReadableName(IEventType eventType, IField field) {
		PathDescriptorRepository repo = PathDescriptorRepository.getDefault();
		PathDescriptor[] descriptors = repo.createAllPathDescriptors(eventType.getPath());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < descriptors.length - 1; i++) {
			PathDescriptor pd = descriptors[i];
			sb.append(pd.getName());
			sb.append(" / ");
		}
		sb.append(eventType.getName());
		sb.append(" - ");
		return sb + field.getName();
	}

	/**
	 * When one folder path starts with the other, the deeper folder sorts first: comparing "A / "
	 * with "A / B / " returns 8 - 4 = 4, placing this item after. Otherwise, including when either
	 * folder path is empty, items order by their full type path.
	 */
	public int compareTo(FieldItem other) {
		if (!m_eventFolderPath.equals(other.m_eventFolderPath)) {
			int minimumSize = Math.min(m_eventFolderPath.length(), other.m_eventFolderPath.length());
			if (minimumSize > 0) {
				String a = m_eventFolderPath.substring(0, minimumSize);
				String b = other.m_eventFolderPath.substring(0, minimumSize);
				if (a.compareTo(b) == 0) {
					return other.m_eventFolderPath.length() - m_eventFolderPath.length();
				}
			}
		}
		return m_eventTypePath.compareTo(other.m_eventTypePath);
	}

	public IEventType getEventType() {
		return m_eventType;
	}

	public IField getField() {
		return m_field;
	}

	@Override
	public String toString() {
		return m_humanReadableName;
	}

	@Override
	public int hashCode() {
		// Uses only the event type path, which equals requires to match, so equal items share a
		// hash.
		return getField().getEventTypePath().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldItem) {
			FieldItem other = (FieldItem) obj;
			if (hasSameEventType(other, this) && hasSameField(other, this)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasSameField(FieldItem item, FieldItem other) {
		return item.getField().getIdentifier().equals(other.getField().getIdentifier());
	}

	private boolean hasSameEventType(FieldItem item, FieldItem other) {
		return item.getField().getEventTypePath().equals(other.getField().getEventTypePath());
	}
}
