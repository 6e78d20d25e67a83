// Stand-in for the chart engine (se.hirt.greychart): a value axis and how its range is found.
package se.hirt.greychart.impl;

import se.hirt.greychart.AbstractAxis;
import se.hirt.greychart.YAxis;

/**
 * The range comes from the drawn values (auto range), padded by a fraction of its height, unless
 * it is fixed by setMin, setMax or setRange.
 */
public class DefaultYAxis extends AbstractAxis implements YAxis {
	private Position m_position = Position.LEFT;
	private int m_minimumWidth;
	private Number m_min;
	private Number m_max;
	private double m_autoPadding;
	private boolean m_autoRange = true;
	private int m_numberOfTicks = 6;
	private double m_tickDensity = 1;
	private boolean m_titleLegend;
	private boolean m_alwaysShowZero;
	private String m_contentType = "unknown"; //$NON-NLS-1$

	public DefaultYAxis(DefaultXYGreyChart<?> chart) {
	}

	@Override
	public Position getPosition() {
		return m_position;
	}

	public void setPosition(Position position) {
		m_position = position;
	}

	@Override
	public void setMinimumWidth(int width) {
		m_minimumWidth = width;
	}

	int getMinimumWidth() {
		return m_minimumWidth;
	}

	/** A fixed lower bound; null for auto. */
	public void setMin(Number min) {
		m_min = min;
	}

	/** A fixed upper bound; null for auto. */
	public void setMax(Number max) {
		m_max = max;
	}

	public void setRange(double min, double max) {
		m_min = min;
		m_max = max;
	}

	/** The fraction of the value span added above (and below, not past zero) the values. */
	public void setAutoPadding(double padding) {
		m_autoPadding = padding;
	}

	public void setAutoRangeEnabled(boolean enabled) {
		m_autoRange = enabled;
	}

	public void setNumberOfTicks(int count) {
		m_numberOfTicks = count;
	}

	/** Multiplies the number of ticks. */
	public void setTickDensity(double density) {
		m_tickDensity = density;
	}

	int getTickCount() {
		return Math.max(2, (int) Math.round(m_numberOfTicks * (m_tickDensity > 0 ? m_tickDensity : 1)));
	}

	/** Shows the line colours of the axis' series beside its title. */
	public void setTitleLegendEnabled(boolean enabled) {
		m_titleLegend = enabled;
	}

	boolean isTitleLegendEnabled() {
		return m_titleLegend;
	}

	public void setAlwaysShowZero(boolean alwaysShowZero) {
		m_alwaysShowZero = alwaysShowZero;
	}

	/** "bytes" gives steps of powers of two, "count" whole steps; others round steps. */
	public void setContentType(String contentType) {
		m_contentType = contentType;
	}

	/** The range to draw, given the lowest and highest drawn value (NaN when none). */
	double[] range(double low, double high) {
		if (Double.isNaN(low)) {
			low = 0;
			high = 1;
		}
		if (m_alwaysShowZero) {
			low = Math.min(low, 0);
			high = Math.max(high, 0);
		}
		if (high <= low) {
			double d = low == 0 ? 1 : Math.abs(low) * 0.1;
			low -= d;
			high += d;
		}
		if (m_autoRange) {
			double pad = (high - low) * m_autoPadding;
			high += pad;
			low = (low >= 0 && low - pad < 0) ? 0 : low - pad;
		}
		if (!m_autoRange || m_min != null || m_max != null) {
			low = m_min != null ? m_min.doubleValue() : low;
			high = m_max != null ? m_max.doubleValue() : high;
		}
		return new double[] {low, high > low ? high : low + 1};
	}

	@Override
	protected double niceStep(double rough) {
		if ("bytes".equals(m_contentType) && rough >= 1) { //$NON-NLS-1$
			return Math.pow(2, Math.ceil(Math.log(rough) / Math.log(2)));
		}
		double step = super.niceStep(rough);
		return "count".equals(m_contentType) ? Math.max(1, step) : step; //$NON-NLS-1$
	}
}
