package com.lansatra.mc.flightrecorder.ui.components.histogram.tracetree;

/**
 * Shows the numbers of the normalized columns as fractions of their column's total over all rows.
 */
public final class Normalizer {
	private final boolean[] m_normalize;
	private final double[] m_totals;

	/**
	 * @param normalize
	 *            per column, true to normalize it
	 */
	public Normalizer(boolean[] normalize) {
		m_normalize = normalize;
		m_totals = new double[normalize.length];
	}

	/**
	 * Adds one row's gathered values to the column totals.
	 */
	public void addToTotals(Object[] values) {
		for (int n = 0; n < m_totals.length; n++) {
			if (values[n] instanceof Number) {
				m_totals[n] += ((Number) values[n]).doubleValue();
			}
		}
	}

	/**
	 * Normalizes the row in place; a column whose total is zero keeps its values.
	 */
	public Object[] normalize(Object[] values) {
		for (int n = 0; n < m_totals.length; n++) {
			if (m_normalize[n] && values[n] instanceof Number && m_totals[n] != 0) {
				values[n] = ((Number) values[n]).doubleValue() / m_totals[n];
			}
		}
		return values;
	}
}
