package com.lansatra.mc.flightrecorder.ui.preferences;

/**
 * Preference defaults that are not plain values.
 */
public final class PreferenceKeys {
	/** The default time span of a dump: five minutes. */
	public static final TimeSpan DUMP_TIMESPAN_DEFAULT = new TimeSpan(5, "min"); //$NON-NLS-1$

	private PreferenceKeys() {
	}

	/** A time span as a number and a unit symbol. */
	public static final class TimeSpan {
		private final long m_value;
		private final String m_unit;

		public TimeSpan(long value, String unit) {
			m_value = value;
			m_unit = unit;
		}

		/** The form the preference store keeps, e.g. "5 min". */
		public String persistableString() {
			return m_value + " " + m_unit; //$NON-NLS-1$
		}
	}
}
