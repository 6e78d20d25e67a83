/*
 * Collects the file names of icon and banner images as public string constants, so callers refer
 * to an image by constant rather than by a literal file name. Each value is a bare file name with
 * its extension, mixing .png and .gif. The $NON-NLS-1$ markers tell the Eclipse externalization
 * tooling that these strings are not meant for translation.
 */
package com.lansatra.mc.flightrecorder.ui.images.internal;

public class ImageConstants {

	public static final String ICON_START_FLIGHT_BANNER = "tape.png"; //$NON-NLS-1$
	public static final String ICON_DOWNLOAD_TIME_INTERVAL = "download_time.gif"; //$NON-NLS-1$
	public static final String ICON_BUILDER = "builder.png"; //$NON-NLS-1$
	public static final String ICON_DEBUG = "debug.png"; //$NON-NLS-1$
	public static final String ICON_CLEAR = "clear_co.gif"; //$NON-NLS-1$
	public static final String IMAGE_BANNER_EXTRACT_WIZ = "extstr_wiz.gif"; //$NON-NLS-1$
	public static final String IMAGE_BANNER_IMPORT_PREFS = "importpref_wiz.gif"; //$NON-NLS-1$
	public static final String ICON_EVENT = "event-general-16.png"; //$NON-NLS-1$
	public static final String ICON_EVENT_PROPERTIES = "event-properties-16.png"; //$NON-NLS-1$
	public static final String ICON_EVENT_TYPE_SELECTOR = "event-selector-16.png"; //$NON-NLS-1$
	/**
	 * These two constants break the ICON_ and IMAGE_BANNER_ naming pattern, so a search by prefix
	 * misses them.
	 */
	public static final String FILTER_BANNER = "filter_wiz.png"; //$NON-NLS-1$
	public static final String FILTER_ICON = "filter.gif"; //$NON-NLS-1$
	public static final String ICON_CALLER = "caller.png"; //$NON-NLS-1$
	public static final String ICON_CALLEE = "callee.png"; //$NON-NLS-1$
	public static final String ICON_TIMESPAN = "time-span-16.png"; //$NON-NLS-1$
	public static final String ICON_STACK_TRACE = "stckframe_obj.gif"; //$NON-NLS-1$
	public static final String ICON_ECID = "ecid.png"; //$NON-NLS-1$


}
