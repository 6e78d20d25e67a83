package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.IAggregator;
import com.lansatra.mc.flightrecorder.ui.components.column.Gatherer;
import com.lansatra.mc.flightrecorder.ui.components.column.RetriverHolder;
import com.lansatra.mc.flightrecorder.ui.components.histogram.tracetree.Normalizer;

/**
 * Represents a histogram bucket. Column values are gathered and returned
 * normalized.
 */
public final class HistogramItem {
	/**
	 * Sentinel key for the catch-all bucket. As a plain Object it equals only itself, which lets
	 * isOther test by identity.
	 */
	public final static Object OTHER_KEY = new Object();
	private final Object m_key;
	private Gatherer m_gatherer;
	private boolean m_isUsed;
	private final Normalizer m_normalizer;

	/**
	 * Creates a new HistogramItem with a given key.
	 * 
	 * @param key
	 *            the key to use for this item
	 */
	public HistogramItem(Object key, Gatherer gatherer, Normalizer normalizer) {
		m_key = key;
		m_gatherer = gatherer;
		m_normalizer = normalizer;
	}

	/**
	 * Normalizes the whole gathered row on every call, and getValue goes through here too. Each
	 * single-column read therefore normalizes every column.
	 */
	public Object[] getValues() {
		return m_normalizer.normalize(m_gatherer.getValues());
	}

	/**
	 * @return the key of this item
	 */
	public Object getKey() {
		return m_key;
	}

	/**
	 * Equality and hash use only the key, so two items with the same key count as the same bucket
	 * whatever values they gathered. A null key makes both methods throw NullPointerException.
	 */
	@Override
	public int hashCode() {
		return m_key.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof HistogramItem) {
			return m_key.equals(((HistogramItem) object).m_key);
		}
		return false;
	}

	/**
	 * Invoke with normalized index.
	 * 
	 * @param index
	 *            the column index
	 * @return normalized aggregate value
	 */
	public Object getValue(int index) {
		return getValues()[index];
	}

	public void add(RetriverHolder mapper, IEvent event) {
		m_gatherer.add(mapper, event);
	}

	public void add(Object[] values) {
		m_gatherer.add(values);
	}

	public void setValues(int index, Object value) {
		getValues()[index] = value;
	}

	public boolean isOther() {
		if (m_key == OTHER_KEY) {
			return true;
		}
		return false;
	}

	public IAggregator[] getAggregators() {
		return m_gatherer.getAggregators();
	}

	public static HistogramItem createOther(Gatherer gatherer, Normalizer normalizer) {
		return new HistogramItem(OTHER_KEY, gatherer, normalizer);
	}

	public void setUsed(boolean used) {
		m_isUsed = used;
	}

	public boolean isUsed() {
		return m_isUsed;
	}
}
