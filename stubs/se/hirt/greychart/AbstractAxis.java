// Stand-in for the chart engine (se.hirt.greychart): what the X and Y axes share.
package se.hirt.greychart;

import java.text.DecimalFormat;

/**
 * Title, visibility, grid lines, tick marks and the label formatter of an axis, and the choice of
 * tick values.
 */
public abstract class AbstractAxis {
	private String m_title;
	private boolean m_visible = true;
	private boolean m_gridLines;
	private boolean m_tickMarks;
	private AxisFormatter m_formatter;

	public void setTitle(String title) {
		m_title = title;
	}

	public String getTitle() {
		return m_title == null ? "" : m_title; //$NON-NLS-1$
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setPaintGridLinesEnabled(boolean enabled) {
		m_gridLines = enabled;
	}

	public boolean isPaintGridLinesEnabled() {
		return m_gridLines;
	}

	public void setTickMarksEnabled(boolean enabled) {
		m_tickMarks = enabled;
	}

	public boolean isTickMarksEnabled() {
		return m_tickMarks;
	}

	public void setFormatter(AxisFormatter formatter) {
		m_formatter = formatter;
	}

	/** Without a formatter, values print with up to three decimals. */
	public String format(double value) {
		return m_formatter != null ? m_formatter.format(value) : new DecimalFormat("#,##0.###").format(value); //$NON-NLS-1$
	}

	/** The tick values inside [min, max]: the multiples of a round step, about count of them. */
	public double[] ticks(double min, double max, int count) {
		if (!(max > min)) {
			return new double[] {min};
		}
		double step = niceStep((max - min) / Math.max(1, count - 1));
		double first = Math.ceil(min / step) * step;
		int n = (int) Math.floor((max - first) / step + 1e-9) + 1;
		double[] ticks = new double[Math.max(0, Math.min(n, 1000))];
		for (int i = 0; i < ticks.length; i++) {
			ticks[i] = first + i * step;
		}
		return ticks;
	}

	/** The smallest step of 1, 2, 2.5 or 5 times a power of ten that is at least rough. */
	protected double niceStep(double rough) {
		double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
		for (double m : new double[] {1, 2, 2.5, 5, 10}) {
			if (m * magnitude >= rough) {
				return m * magnitude;
			}
		}
		return 10 * magnitude;
	}
}
