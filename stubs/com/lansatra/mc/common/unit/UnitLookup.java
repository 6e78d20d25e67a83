// Stand-in for the unit library: the well-known content types, as the recording names them.
package com.lansatra.mc.common.unit;

public final class UnitLookup {
	public static final String MEMORY = "bytes"; //$NON-NLS-1$
	public static final String COUNT = "count"; //$NON-NLS-1$
	public static final String INDEX = "index"; //$NON-NLS-1$
	public static final String TIMESTAMP = "timestamp"; //$NON-NLS-1$
	public static final String TIMESPAN = "timespan"; //$NON-NLS-1$
	public static final String PERCENTAGE = "percentage"; //$NON-NLS-1$
	public static final String UNKNOWN = "unknown"; //$NON-NLS-1$

	private UnitLookup() {
	}
}
