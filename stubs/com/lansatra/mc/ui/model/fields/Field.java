// Stand-in for the UI helper library's table column descriptor (outside code that no registry serves).
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;
import com.lansatra.mc.ui.dial.DeviceDescriptionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describes one column: name (header or label), description (tooltip), visibility,
 * preferred sort order and display unit. INDEX is the slot of the column in a row's values.
 */
public class Field {
	public final int INDEX;
	private String m_name;
	private String m_description;
	private boolean m_visible = true;
	private boolean m_sortOrderAscending;
	private UnitDescriptor m_displayUnit;

	public Field(int index) {
		INDEX = index;
	}

	public Field(String identifier, String name, String description, int index) {
		this(index);
		m_name = name;
		m_description = description;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public boolean getSortOrderAscending() {
		return m_sortOrderAscending;
	}

	public void setSortOrderAscending(boolean ascending) {
		m_sortOrderAscending = ascending;
	}

	public void setDisplayUnit(UnitDescriptor unit) {
		m_displayUnit = unit;
	}

	/**
	 * Formats a value by the content type of the display unit. Non-numbers use their text.
	 */
	public String formatObject(Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (!(value instanceof Number) || m_displayUnit == null || m_displayUnit.getDisplayUnit() == null) {
			return String.valueOf(value);
		}
		Object type = m_displayUnit.getDisplayUnit().getContentType();
		Number n = (Number) value;
		if (UnitLookup.TIMESTAMP.equals(type)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(n.longValue() / 1000000)); //$NON-NLS-1$
		} else if (UnitLookup.COUNT.equals(type) || UnitLookup.INDEX.equals(type)) {
			return String.format("%,d", n.longValue()); //$NON-NLS-1$
		}
		return DeviceDescriptionFactory.getDeviceDescription(UnitLookup.PERCENTAGE.equals(type) ? "percentage" //$NON-NLS-1$
				: UnitLookup.MEMORY.equals(type) ? "bytes" : UnitLookup.TIMESPAN.equals(type) ? "time.span.ns" //$NON-NLS-1$ //$NON-NLS-2$
						: "scientific.notation").format(n.doubleValue()); //$NON-NLS-1$
	}
}
