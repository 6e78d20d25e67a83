package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.IAggregator;

/**
 * One aggregator per column. An event feeds column i's value to aggregator i; the holder's
 * trailing group-column field is not aggregated.
 */
public final class Gatherer {
	private final IAggregator[] m_aggregators;

	public Gatherer(IAggregator[] aggregators) {
		m_aggregators = aggregators;
	}

	public void add(RetriverHolder holder, IEvent event) {
		IField[] fields = holder.getRetrievers();
		for (int n = 0; n < m_aggregators.length; n++) {
			if (fields[n] != null) {
				m_aggregators[n].add(fields[n].getValue(event));
			}
		}
	}

	/**
	 * Adds ready values, value i to aggregator i.
	 */
	public void add(Object[] values) {
		for (int n = 0; n < m_aggregators.length; n++) {
			m_aggregators[n].add(values[n]);
		}
	}

	/**
	 * @return The current aggregates, in column order.
	 */
	public Object[] getValues() {
		Object[] values = new Object[m_aggregators.length];
		for (int n = 0; n < values.length; n++) {
			values[n] = m_aggregators[n].getValue();
		}
		return values;
	}

	public IAggregator[] getAggregators() {
		return m_aggregators;
	}
}
