package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

/**
 * Whether a data series takes only operative-set events, only the others, or all. Stored by its
 * key, the constant's name.
 */
public enum OperativeSetFilterDescription {
	ONLY_OPERATIVE_SET(Messages.COMMON_INPUTS_OPERATIVE_SET_INCLUDE_YES_TEXT),
	ONLY_NOT_OPERATIVE_SET(Messages.COMMON_INPUTS_OPERATIVE_SET_INCLUDE_NO_TEXT),
	DONT_CARE(Messages.COMMON_INPUTS_OPERATIVE_SET_INCLUDE_DONT_CARE_TEXT);

	private final String m_text;

	private OperativeSetFilterDescription(String text) {
		m_text = text;
	}

	public String getText() {
		return m_text;
	}

	/**
	 * @return The description stored under the key, or null for an unknown or missing key.
	 */
	public static OperativeSetFilterDescription getWithKey(String key) {
		for (OperativeSetFilterDescription d : values()) {
			if (d.name().equals(key)) {
				return d;
			}
		}
		return null;
	}
}
