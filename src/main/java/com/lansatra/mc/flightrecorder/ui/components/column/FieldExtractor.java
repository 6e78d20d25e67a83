package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;

/**
 * Splits identifiers of the form "path#attribute" and finds the matching field of an event
 * type.
 */
public final class FieldExtractor {
	public static final char SEPARATOR = '#';

	/**
	 * With a path part, returns null unless that part equals the event type's path. For example,
	 * "a/b#x" looks up "x" only when the path is "a/b". Without a path part, the whole string is
	 * the key.
	 */
	public static IField lookupRetriever(IEventType eventType, String attributeIdentifier) {
		String extractedPath = extractPath(attributeIdentifier);
		if (extractedPath != null) {
			if (extractedPath.equals(eventType.getPath())) {
				return eventType.getField(extractAttributeIdentifier(attributeIdentifier));
			}
			return null;
		}
		return eventType.getField(attributeIdentifier);
	}

	/**
	 * The attribute identifier is the part after the first separator of the full attribute path.
	 *
	 * @param fullAttributePath a complete attribute path like "path#attribute".
	 * @return the attribute identifier, or the full path if it has no separator followed by text.
	 */
	private static String extractAttributeIdentifier(String fullAttributePath) {
		int index = findFirstSeparatorIndex(fullAttributePath);
		if (index >= 0 && index < fullAttributePath.length() - 1) {
			return fullAttributePath.substring(index + 1);
		}
		return fullAttributePath;
	}

	/**
	 * Null when there is no separator or it is the first character, so "#x" is looked up whole.
	 */
	private static String extractPath(String fullAttributePath) {
		int index = findFirstSeparatorIndex(fullAttributePath);
		if (index > 0) {
			return fullAttributePath.substring(0, index);
		}
		return null;
	}

	private static int findFirstSeparatorIndex(String attributeIdentifier) {
		return attributeIdentifier.indexOf(SEPARATOR);
	}
}
