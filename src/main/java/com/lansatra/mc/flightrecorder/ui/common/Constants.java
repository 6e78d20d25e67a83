package com.lansatra.mc.flightrecorder.ui.common;

/**
 * Content type strings of recording attributes.
 */
public final class Constants {
	public static final String CONTENT_TYPE_TIMESPAN = "timespan"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_TIME_STAMP = "timestamp"; //$NON-NLS-1$

	private Constants() {
	}
}
