// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): what the X and Y axis settings share.
package com.lansatra.mc.greychart.ui.model;

import com.lansatra.mc.common.unit.UnitDescriptor;

abstract class AxisDescriptor extends SettingObject {
	public static final String TITLE = "title"; //$NON-NLS-1$
	public static final String VISIBLE = "visible"; //$NON-NLS-1$
	public static final String SHOW_GRID_LINES = "showGridLines"; //$NON-NLS-1$
	public static final String SHOW_TICK_MARKS = "showTickMarks"; //$NON-NLS-1$
	public static final String UNIT = "unit"; //$NON-NLS-1$

	AxisDescriptor(String name) {
		super(name);
		set(VISIBLE, true);
		set(SHOW_GRID_LINES, true);
		set(SHOW_TICK_MARKS, true);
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

	/** For the X axis, the unit of its values when they are field values rather than timestamps. */
	public UnitDescriptor getUnit() {
		return (UnitDescriptor) get(UNIT, UnitDescriptor.class);
	}
}
