package com.lansatra.mc.flightrecorder.ui.components.multichart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.hirt.greychart.data.AbstractDataSeries;
import se.hirt.greychart.data.IXYData;

/**
 * Series whose points are kept in insertion order, with x never decreasing.
 */
public class XYDataSeries extends AbstractDataSeries {
	private final List<IXYData<Long, Number>> m_values = new ArrayList<IXYData<Long, Number>>();

	private long last = Long.MIN_VALUE;

	/**
	 * A point whose x is below the last accepted x is dropped silently; equal x values are kept.
	 */
	public void add(IXYData<Long, Number> xyData) {
		// Make sure that we only deliver monotonously increasing
		// data to the charts...
		if (xyData.getX() >= last) {
			m_values.add(xyData);
			last = xyData.getX();
		}
	}

	public boolean hasData() {
		return !m_values.isEmpty();
	}

	@Override
	public Iterator<IXYData<Long, Number>> createIterator(long min, long max) {
		// min and max are ignored; all values are returned
		return m_values.iterator();
	}
}
