// Stand-in for the chart engine (se.hirt.greychart): computes and draws the series of an XY chart.
package se.hirt.greychart.impl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.Arrays;

import se.hirt.greychart.data.DataSeriesDescriptor.RenderingMode;

/**
 * A series is computed onto the pixel columns of the plot: value index c + 1 is column c, and
 * indexes 0 and width + 1 hold the points just left and right of the plot, so that lines enter and
 * leave at the edges. NaN marks a column without a value; the line joins the columns that have one.
 */
public class DefaultXYLineRenderer {
	private boolean m_extrapolate;

	/** With missing data extrapolated, the first and last value extend to the edges of the plot. */
	public void setExtrapolateMissingData(boolean extrapolate) {
		m_extrapolate = extrapolate;
	}

	double[] computeValues(double[] xs, double[] ys, int n, DefaultDataSeriesDescriptor d, long x0, long x1, int width) {
		double[] v = new double[width + 2];
		Arrays.fill(v, Double.NaN);
		double span = Math.max(1, x1 - x0);
		switch (d.getMode()) {
		case SUBSAMPLING:
			for (int i = 0; i < n; i++) {
				int k = column(xs[i], x0, span, width) + 1;
				if (Double.isNaN(v[k]) || ys[i] > v[k]) {
					v[k] = ys[i];
				}
			}
			break;
		case AVERAGING:
		case INTEGRATING:
			double[] sum = new double[width + 2];
			int[] count = new int[width + 2];
			for (int i = 0; i < n; i++) {
				int k = column(xs[i], x0, span, width) + 1;
				sum[k] += ys[i];
				count[k]++;
			}
			double running = 0;
			for (int k = 0; k < v.length; k++) {
				running += sum[k];
				if (d.getMode() == RenderingMode.INTEGRATING) {
					v[k] = running;
				} else if (count[k] > 0) {
					v[k] = sum[k] / count[k];
				}
			}
			break;
		default:
			int buckets = d.getBucketCount();
			double[] amount = new double[buckets];
			for (int i = 0; i < n; i++) {
				if (xs[i] >= x0 && xs[i] <= x1) {
					amount[Math.min(buckets - 1, (int) ((xs[i] - x0) / span * buckets))] += ys[i];
				}
			}
			for (int b = 1; b < buckets && d.getMode() == RenderingMode.DENSITY_INTEGRATING; b++) {
				amount[b] += amount[b - 1];
			}
			for (int c = 0; c < width; c++) {
				v[c + 1] = amount[Math.min(buckets - 1, (int) ((c + 0.5) / width * buckets))];
			}
		}
		if (m_extrapolate) {
			int first = 0;
			int last = v.length - 1;
			while (first < last && Double.isNaN(v[first])) {
				first++;
			}
			while (last > first && Double.isNaN(v[last])) {
				last--;
			}
			Arrays.fill(v, 1, Math.max(1, first), v[first]);
			Arrays.fill(v, Math.min(last + 1, width + 1), width + 1, v[last]);
		}
		return v;
	}

	private static int column(double x, long x0, double span, int width) {
		double c = Math.floor((x - x0) / span * width);
		return (int) Math.max(-1, Math.min(width, c));
	}

	/** Linear interpolation over the gaps between values; before the first and after the last stays NaN. */
	static double[] fillGaps(double[] v) {
		double[] r = v.clone();
		int prev = -1;
		for (int k = 0; k < r.length; k++) {
			if (!Double.isNaN(v[k])) {
				for (int j = prev + 1; j < k; j++) {
					r[j] = prev < 0 ? Double.NaN : v[prev] + (v[k] - v[prev]) * (j - prev) / (k - prev);
				}
				prev = k;
			}
		}
		return r;
	}

	/**
	 * Fills the area between the values and the base (the zero line when base is null) and draws
	 * the line, in the plot with the given Y range.
	 */
	void draw(Graphics2D g, Rectangle plot, double[] base, double[] values, DefaultDataSeriesDescriptor d, double[] range) {
		Path2D.Double line = new Path2D.Double();
		Path2D.Double area = new Path2D.Double();
		double zero = Math.max(range[0], Math.min(range[1], 0));
		int points = 0;
		double lastX = 0;
		double lastY = 0;
		for (int k = 0; k < values.length; k++) {
			if (!Double.isNaN(values[k])) {
				lastX = plot.x + k - 0.5;
				lastY = y(values[k], plot, range);
				if (points++ == 0) {
					line.moveTo(lastX, lastY);
					area.moveTo(lastX, lastY);
				} else {
					line.lineTo(lastX, lastY);
					area.lineTo(lastX, lastY);
				}
			}
		}
		if (points == 0) {
			return;
		}
		Color top = d.getTopColor() != null ? d.getTopColor() : d.getBottomColor();
		if (top != null) {
			for (int k = values.length - 1; k >= 0; k--) {
				if (!Double.isNaN(values[k])) {
					area.lineTo(plot.x + k - 0.5, y(base == null ? zero : base[k], plot, range));
				}
			}
			area.closePath();
			Color bottom = d.getBottomColor() != null ? d.getBottomColor() : top;
			g.setPaint(new GradientPaint(0, plot.y, top, 0, plot.y + plot.height, bottom));
			g.fill(area);
		}
		if (d.getDrawLine()) {
			g.setColor(d.getLineColor());
			g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			if (points == 1) {
				g.fill(new Rectangle((int) lastX - 1, (int) lastY - 1, 3, 3));
			} else {
				g.draw(line);
			}
		}
	}

	static double y(double value, Rectangle plot, double[] range) {
		double y = plot.y + plot.height - (value - range[0]) / (range[1] - range[0]) * plot.height;
		return Math.max(plot.y - 1e5, Math.min(plot.y + plot.height + 1e5, y));
	}
}
