// Stand-in for the chart engine (se.hirt.greychart): an XY chart drawn with Java2D.
package se.hirt.greychart.impl;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.hirt.greychart.YAxis;
import se.hirt.greychart.YAxis.Position;
import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.IXYData;

/**
 * A time X axis, Y axes on the left and the right, and the series of a data provider, each drawn
 * as its descriptor says. Every render reads the series again, so the picture always shows the
 * current data.
 */
public class DefaultXYGreyChart<T> {
	private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private static final Color AXIS_COLOR = new Color(80, 80, 80);
	private static final Color GRID_COLOR = new Color(225, 225, 225);
	private static final int TICK = 4;

	private final List<DefaultYAxis> m_yAxes = new ArrayList<DefaultYAxis>();
	private final Map<DataSeries<?>, DefaultDataSeriesDescriptor> m_descriptors = new IdentityHashMap<DataSeries<?>, DefaultDataSeriesDescriptor>();
	private final DefaultXYLineRenderer m_renderer = new DefaultXYLineRenderer();
	private NanosXAxis m_xAxis;
	private TimestampedDataProvider m_provider = new TimestampedDataProvider();
	private EmptyTitleRenderer m_title;
	private boolean m_antialiasing;
	private volatile Rectangle m_plotArea;

	public void setXAxis(NanosXAxis axis) {
		m_xAxis = axis;
	}

	public NanosXAxis getXAxis() {
		return m_xAxis;
	}

	public void addYAxis(DefaultYAxis axis) {
		m_yAxes.add(axis);
	}

	public YAxis[] getYAxis() {
		return m_yAxes.toArray(new YAxis[m_yAxes.size()]);
	}

	public void setAntialiasingEnabled(boolean enabled) {
		m_antialiasing = enabled;
	}

	public void setTitleRenderer(EmptyTitleRenderer title) {
		m_title = title;
	}

	/** Nothing to do: the chart keeps no copy of the data (see the class comment). */
	public void setAutoUpdateOnDataChange(boolean enabled) {
	}

	/** Nothing to do: axis settings are read on every render. */
	public void setAutoUpdateOnAxisChange(boolean enabled) {
	}

	public void setDataSeriesProvider(TimestampedDataProvider provider) {
		m_provider = provider;
	}

	public DefaultXYLineRenderer getSeriesPlotRenderer() {
		return m_renderer;
	}

	/** A series without a descriptor is drawn as a black line on the first Y axis. */
	public void setDescriptor(DataSeries<?> series, DefaultDataSeriesDescriptor descriptor) {
		m_descriptors.put(series, descriptor);
	}

	/** The plot area of the last render, to map positions on the image back to X values; null before. */
	public Rectangle getPlotArea() {
		Rectangle r = m_plotArea;
		return r == null ? null : new Rectangle(r);
	}

	/** One series as read for a render. */
	private static final class Drawn {
		DefaultDataSeriesDescriptor descriptor;
		DefaultYAxis axis;
		double[] xs = new double[64];
		double[] ys = new double[64];
		int n;
		double[] base;
		double[] values;
	}

	public void render(Graphics2D graphics, Rectangle r) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			Object aa = m_antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, m_antialiasing
					? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setColor(Color.WHITE);
			g.fill(r);
			g.setFont(FONT);
			draw(g, r, g.getFontMetrics());
		} finally {
			g.dispose();
		}
	}

	private void draw(Graphics2D g, Rectangle r, FontMetrics fm) {
		NanosXAxis x = m_xAxis != null ? m_xAxis : new NanosXAxis(this);
		List<Drawn> series = read(x);
		int top = r.y + (m_title != null ? m_title.getHeight() : 0) + fm.getAscent() / 2;
		int lines = Math.max(x.format(x.getMin()).split("\n").length, x.format(x.getMax()).split("\n").length); //$NON-NLS-1$ //$NON-NLS-2$
		int xAxisHeight = x.isVisible() ? TICK + 2 + lines * fm.getHeight() + (x.getTitle().isEmpty() ? 0 : fm.getHeight()) : 0;
		int bottom = r.y + r.height - xAxisHeight - 2;
		Map<DefaultYAxis, double[]> ranges = new IdentityHashMap<DefaultYAxis, double[]>();
		Map<DefaultYAxis, double[]> ticks = new IdentityHashMap<DefaultYAxis, double[]>();
		int[] widths = {axisWidth(fm, Position.LEFT, series, null), axisWidth(fm, Position.RIGHT, series, null)};
		Rectangle plot = null;
		// The axis widths depend on the tick labels, which depend on the values computed for the plot width.
		for (int pass = 0; pass < 3; pass++) {
			plot = new Rectangle(r.x + widths[0], top, Math.max(1, r.width - widths[0] - widths[1]), Math.max(1, bottom - top));
			compute(series, x, plot, fm, ranges, ticks);
			int[] w = {axisWidth(fm, Position.LEFT, series, ticks), axisWidth(fm, Position.RIGHT, series, ticks)};
			if (Arrays.equals(w, widths)) {
				break;
			}
			widths = w;
		}
		m_plotArea = plot;
		double[] xTicks = xTicks(x, plot, fm);
		g.setColor(GRID_COLOR);
		if (x.isPaintGridLinesEnabled()) {
			for (double t : xTicks) {
				int px = xPixel(t, x, plot);
				g.drawLine(px, plot.y, px, plot.y + plot.height);
			}
		}
		for (DefaultYAxis axis : m_yAxes) {
			if (axis.isPaintGridLinesEnabled() && ticks.containsKey(axis)) {
				for (double t : ticks.get(axis)) {
					int py = (int) Math.round(DefaultXYLineRenderer.y(t, plot, ranges.get(axis)));
					g.drawLine(plot.x, py, plot.x + plot.width, py);
				}
			}
		}
		Graphics2D clipped = (Graphics2D) g.create();
		clipped.clip(new Rectangle(plot.x, plot.y - 1, plot.width + 1, plot.height + 2));
		for (Drawn d : series) {
			m_renderer.draw(clipped, plot, d.base, d.values, d.descriptor, ranges.get(d.axis));
		}
		clipped.dispose();
		g.setColor(AXIS_COLOR);
		g.drawRect(plot.x, plot.y, plot.width, plot.height);
		if (x.isVisible()) {
			drawXAxis(g, r, x, xTicks, plot, fm);
		}
		for (DefaultYAxis axis : m_yAxes) {
			if (axis.isVisible() && ticks.containsKey(axis)) {
				drawYAxis(g, r, axis, ticks.get(axis), ranges.get(axis), plot, fm, series);
			}
		}
	}

	private List<Drawn> read(NanosXAxis x) {
		List<Drawn> result = new ArrayList<Drawn>();
		for (DataSeries<?> ds : m_provider.getDataSeries()) {
			Drawn d = new Drawn();
			d.descriptor = m_descriptors.containsKey(ds) ? m_descriptors.get(ds) : new DefaultDataSeriesDescriptor();
			d.axis = d.descriptor.getYAxis() != null ? d.descriptor.getYAxis() : m_yAxes.isEmpty() ? new DefaultYAxis(this) : m_yAxes.get(0);
			for (Iterator<?> it = ds.createIterator(x.getMin(), x.getMax()); it.hasNext();) {
				IXYData<?, ?> p = (IXYData<?, ?>) it.next();
				if (p != null && p.getX() instanceof Number && p.getY() instanceof Number) {
					if (d.n == d.xs.length) {
						d.xs = Arrays.copyOf(d.xs, d.n * 2);
						d.ys = Arrays.copyOf(d.ys, d.n * 2);
					}
					d.xs[d.n] = ((Number) p.getX()).doubleValue();
					d.ys[d.n++] = ((Number) p.getY()).doubleValue();
				}
			}
			if (d.n > 0) {
				result.add(d);
			}
		}
		return result;
	}

	/** Computes the values of every series on the plot's columns, stacks them, and finds each axis' range and ticks. */
	private void compute(List<Drawn> series, NanosXAxis x, Rectangle plot, FontMetrics fm, Map<DefaultYAxis, double[]> ranges,
			Map<DefaultYAxis, double[]> ticks) {
		Map<DefaultYAxis, double[]> stacks = new IdentityHashMap<DefaultYAxis, double[]>();
		Map<DefaultYAxis, double[]> extremes = new IdentityHashMap<DefaultYAxis, double[]>();
		for (Drawn d : series) {
			double[] v = m_renderer.computeValues(d.xs, d.ys, d.n, d.descriptor, x.getMin(), x.getMax(), plot.width);
			d.base = null;
			if (d.descriptor.getStacking()) {
				d.base = stacks.containsKey(d.axis) ? stacks.get(d.axis) : new double[v.length];
				// Where the series has no value it adds nothing to the stack, and draws nothing.
				double[] filled = DefaultXYLineRenderer.fillGaps(v);
				double[] stack = new double[v.length];
				for (int k = 0; k < v.length; k++) {
					v[k] = d.base[k] + filled[k];
					stack[k] = Double.isNaN(v[k]) ? d.base[k] : v[k];
				}
				stacks.put(d.axis, stack);
			}
			d.values = v;
			double[] e = extremes.containsKey(d.axis) ? extremes.get(d.axis) : new double[] {Double.NaN, Double.NaN};
			for (int k = 1; k <= plot.width; k++) {
				if (!Double.isNaN(v[k])) {
					e[0] = Double.isNaN(e[0]) ? v[k] : Math.min(e[0], v[k]);
					e[1] = Double.isNaN(e[1]) ? v[k] : Math.max(e[1], v[k]);
				}
			}
			extremes.put(d.axis, e);
		}
		ranges.clear();
		ticks.clear();
		for (Map.Entry<DefaultYAxis, double[]> e : extremes.entrySet()) {
			double[] range = e.getKey().range(e.getValue()[0], e.getValue()[1]);
			int count = Math.min(e.getKey().getTickCount(), Math.max(2, plot.height / (fm.getHeight() + 4)));
			ranges.put(e.getKey(), range);
			ticks.put(e.getKey(), e.getKey().ticks(range[0], range[1], count));
		}
	}

	/** An axis without series takes only its minimum width; ticks are null before the first computation. */
	private int axisWidth(FontMetrics fm, Position position, List<Drawn> series, Map<DefaultYAxis, double[]> ticks) {
		int width = 5;
		for (DefaultYAxis axis : m_yAxes) {
			if (axis.getPosition() != position || !axis.isVisible()) {
				continue;
			}
			int labels = 0;
			boolean used = false;
			for (Drawn d : series) {
				used |= d.axis == axis;
			}
			if (ticks == null && used) {
				labels = fm.stringWidth("0000.0"); //$NON-NLS-1$
			} else if (ticks != null && ticks.containsKey(axis)) {
				for (double t : ticks.get(axis)) {
					labels = Math.max(labels, fm.stringWidth(axis.format(t)));
				}
			}
			int w = used ? TICK + 3 + labels + (axis.getTitle().isEmpty() && !axis.isTitleLegendEnabled() ? 0 : fm.getHeight() + 4) + 3 : 0;
			width = Math.max(width, Math.max(w, axis.getMinimumWidth()));
		}
		return width;
	}

	private static int xPixel(double value, NanosXAxis x, Rectangle plot) {
		return plot.x + (int) Math.round((value - x.getMin()) / Math.max(1, x.getMax() - x.getMin()) * plot.width);
	}

	private static double[] xTicks(NanosXAxis x, Rectangle plot, FontMetrics fm) {
		int label = 0;
		for (long v : new long[] {x.getMin(), x.getMax()}) {
			for (String line : x.format(v).split("\n")) { //$NON-NLS-1$
				label = Math.max(label, fm.stringWidth(line));
			}
		}
		return x.ticks(x.getMin(), x.getMax(), Math.max(2, plot.width / (label + 20)));
	}

	private static void drawXAxis(Graphics2D g, Rectangle r, NanosXAxis x, double[] ticks, Rectangle plot, FontMetrics fm) {
		int base = plot.y + plot.height;
		for (double t : ticks) {
			int px = xPixel(t, x, plot);
			if (x.isTickMarksEnabled()) {
				g.drawLine(px, base, px, base + TICK);
			}
			String[] lines = x.format(t).split("\n"); //$NON-NLS-1$
			for (int i = 0; i < lines.length; i++) {
				int w = fm.stringWidth(lines[i]);
				int left = Math.max(r.x, Math.min(r.x + r.width - w, px - w / 2));
				g.drawString(lines[i], left, base + TICK + 2 + fm.getAscent() + i * fm.getHeight());
			}
		}
		if (!x.getTitle().isEmpty()) {
			g.drawString(x.getTitle(), plot.x + (plot.width - fm.stringWidth(x.getTitle())) / 2, r.y + r.height - fm.getDescent() - 1);
		}
	}

	private static void drawYAxis(Graphics2D g, Rectangle r, DefaultYAxis axis, double[] ticks, double[] range, Rectangle plot,
			FontMetrics fm, List<Drawn> series) {
		boolean left = axis.getPosition() == Position.LEFT;
		int edge = left ? plot.x : plot.x + plot.width;
		int dir = left ? -1 : 1;
		for (double t : ticks) {
			int py = (int) Math.round(DefaultXYLineRenderer.y(t, plot, range));
			if (axis.isTickMarksEnabled()) {
				g.drawLine(edge, py, edge + dir * TICK, py);
			}
			String label = axis.format(t);
			int w = fm.stringWidth(label);
			g.drawString(label, left ? edge - TICK - 3 - w : edge + TICK + 3, py + fm.getAscent() / 2 - 1);
		}
		List<Color> legend = new ArrayList<Color>();
		for (Drawn d : series) {
			if (d.axis == axis && axis.isTitleLegendEnabled()) {
				legend.add(d.descriptor.getLineColor());
			}
		}
		String title = axis.getTitle();
		int box = fm.getAscent() - 2;
		int length = fm.stringWidth(title) + legend.size() * (box + 3);
		if (length == 0) {
			return;
		}
		// The title runs along the axis, read from the bottom on the left and from the top on the right.
		AffineTransform saved = g.getTransform();
		int column = left ? r.x + fm.getAscent() : r.x + r.width - fm.getAscent();
		g.translate(column, plot.y + plot.height / 2);
		g.rotate(left ? -Math.PI / 2 : Math.PI / 2);
		int start = -length / 2;
		g.drawString(title, start, 0);
		start += fm.stringWidth(title) + 3;
		for (Color c : legend) {
			g.setColor(c);
			g.fillRect(start, -box, box, box);
			start += box + 3;
		}
		g.setTransform(saved);
		g.setColor(AXIS_COLOR);
	}
}
