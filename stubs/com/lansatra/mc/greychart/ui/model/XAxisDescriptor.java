// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): the persisted settings of a chart's X axis.
package com.lansatra.mc.greychart.ui.model;

import com.lansatra.mc.common.unit.UnitDescriptor;

public class XAxisDescriptor extends SettingObject {
	public static final String TITLE = "title"; //$NON-NLS-1$
	public static final String VISIBLE = "visible"; //$NON-NLS-1$
	public static final String SHOW_GRID_LINES = "showGridLines"; //$NON-NLS-1$
	public static final String SHOW_TICK_MARKS = "showTickMarks"; //$NON-NLS-1$
	public static final String EXTRAPOLATE_MISSING_DATA = "extrapolateMissingData"; //$NON-NLS-1$
	public static final String UNIT = "unit"; //$NON-NLS-1$
	public static final String BUCKET_COUNT = "bucketCount"; //$NON-NLS-1$

	public XAxisDescriptor() {
		super("xAxis"); //$NON-NLS-1$
		set(VISIBLE, true);
		set(SHOW_GRID_LINES, true);
		set(SHOW_TICK_MARKS, true);
		set(BUCKET_COUNT, 100);
	}

	public String getTitle() {
		return getString(TITLE);
	}

	public boolean getVisible() {
		return getBoolean(VISIBLE);
	}

	public boolean getShowGridLines() {
		return getBoolean(SHOW_GRID_LINES);
	}

	public boolean getShowTickMarks() {
		return getBoolean(SHOW_TICK_MARKS);
	}

	public boolean getExtrapolateMissingData() {
		return getBoolean(EXTRAPOLATE_MISSING_DATA);
	}

	/** The unit of the X values when they are field values rather than timestamps. */
	public UnitDescriptor getUnit() {
		return (UnitDescriptor) get(UNIT, UnitDescriptor.class);
	}

	/** The number of X intervals of the density styles. */
	public int getBucketCount() {
		return getNumber(BUCKET_COUNT, 100).intValue();
	}
}
