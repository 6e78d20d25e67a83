package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.unit.UnitDescriptor;

/**
 * The multi-chart's grouping: the attribute whose value keys a row, the unit it is shown in, the
 * width of the key column, and whether the keys can be filtered and the operative set be used.
 */
public class GroupBy {
	static {
		PersistenceToolkit.registerFetcher(GroupBy.class, g -> g.m_setting);
	}

	private final Setting m_setting = new Setting("groupBy"); //$NON-NLS-1$

	public String getAttribute() {
		return (String) m_setting.getChildObject("attribute", String.class); //$NON-NLS-1$
	}

	public UnitDescriptor getUnit() {
		return (UnitDescriptor) m_setting.getChildObject("unit", UnitDescriptor.class); //$NON-NLS-1$
	}

	/** In pixels; 100 unless set. */
	public int getWidth() {
		Object width = m_setting.getChildObject("width", Integer.class); //$NON-NLS-1$
		return width instanceof Number ? ((Number) width).intValue() : 100;
	}

	public boolean isFilterable() {
		return Boolean.TRUE.equals(m_setting.getChildObject("filterable", Boolean.class)); //$NON-NLS-1$
	}

	public boolean getAllowOperativeSet() {
		return Boolean.TRUE.equals(m_setting.getChildObject("allowOperativeSet", Boolean.class)); //$NON-NLS-1$
	}
}
