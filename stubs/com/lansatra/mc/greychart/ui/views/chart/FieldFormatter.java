// Stand-in for the chart UI views (com.lansatra.mc.greychart.ui): axis labels in the display unit of a field.
package com.lansatra.mc.greychart.ui.views.chart;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.FieldFactory;

import se.hirt.greychart.AxisFormatter;

/** Formats a tick value as a table cell of the same unit would show it. */
public class FieldFormatter implements AxisFormatter {
	private final Field m_field;

	public FieldFormatter(UnitDescriptor unit) {
		m_field = FieldFactory.createFromDisplayUnit(unit, "axis", 0); //$NON-NLS-1$
	}

	@Override
	public String format(Number value) {
		return m_field.formatObject(value);
	}
}
