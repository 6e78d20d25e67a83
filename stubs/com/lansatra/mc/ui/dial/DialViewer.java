// Stand-in for the UI helper library's dial gauge (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import com.lansatra.mc.ui.misc.MCColor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A half-circle gauge. The scale runs from zero (or the lowest value) to a round value above the
 * gradient end and the inputs; its band is coloured from the begin colour at the begin value to
 * the end colour at the end value. One needle is drawn per provider key, in the provider's colour,
 * and the scale is labelled through the device description. Inputs may be set from any thread;
 * refresh runs on the UI thread.
 */
public class DialViewer extends Canvas {
	private static final int SEGMENTS = 60;
	private final Map<String, DialProvider> m_providers = new LinkedHashMap<String, DialProvider>();
	private final Map<String, Object> m_inputs = new ConcurrentHashMap<String, Object>();
	private String m_title;
	private double m_beginValue;
	private double m_endValue;
	private MCColor m_beginColor;
	private MCColor m_endColor;
	private DeviceDescription m_deviceDescription = DeviceDescriptionFactory.getDeviceDescription(null);

	public DialViewer(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
	}

	public void setTitle(String title) {
		m_title = title;
		redraw();
	}

	public void setGradientRange(double beginValue, double endValue, MCColor beginColor, MCColor endColor) {
		m_beginValue = beginValue;
		m_endValue = endValue;
		m_beginColor = beginColor;
		m_endColor = endColor;
		redraw();
	}

	public void setDeviceDescription(DeviceDescription deviceDescription) {
		m_deviceDescription = deviceDescription;
		redraw();
	}

	public void addDialProvider(String key, DialProvider provider) {
		m_providers.put(key, provider);
	}

	public DialProvider getDialProvider(String key) {
		return m_providers.get(key);
	}

	public void setInput(String key, Object value) {
		if (value == null) {
			m_inputs.remove(key);
		} else {
			m_inputs.put(key, value);
		}
	}

	/**
	 * Hands the inputs to their needles. Moving needles reach them through the RefreshController.
	 */
	public void refresh() {
		for (Map.Entry<String, DialProvider> e : m_providers.entrySet()) {
			Object value = m_inputs.get(e.getKey());
			if (value instanceof Number) {
				e.getValue().setTarget(((Number) value).doubleValue());
			}
			if (e.getValue() instanceof FixedDial) {
				e.getValue().step();
			}
		}
		redraw();
	}

	void step() {
		boolean changed = false;
		for (DialProvider p : m_providers.values()) {
			changed |= p.step();
		}
		if (changed) {
			redraw();
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? 220 : wHint, hHint == SWT.DEFAULT ? 140 : hHint);
	}

	private double[] scale() {
		double min = Math.min(0, Math.min(m_beginValue, m_endValue));
		double max = Math.max(m_beginValue, m_endValue);
		for (DialProvider p : m_providers.values()) {
			min = Math.min(min, Math.min(p.m_target, p.m_value));
			max = Math.max(max, Math.max(p.m_target, p.m_value));
		}
		if (max <= min) {
			max = min + 1;
		}
		// Round the span up to 1, 2 or 5 times a power of ten.
		double span = max - min;
		double unit = Math.pow(10, Math.floor(Math.log10(span)));
		double nice = span <= unit ? unit : span <= 2 * unit ? 2 * unit : span <= 5 * unit ? 5 * unit : 10 * unit;
		return new double[] {min, min + nice};
	}

	private Color bandColor(double value) {
		if (m_beginColor == null || m_endColor == null) {
			return getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		}
		double t = m_endValue == m_beginValue ? (value < m_beginValue ? 0 : 1)
				: Math.max(0, Math.min(1, (value - m_beginValue) / (m_endValue - m_beginValue)));
		java.awt.Color a = m_beginColor.getAWTColor();
		java.awt.Color b = m_endColor.getAWTColor();
		return new Color((int) (a.getRed() + t * (b.getRed() - a.getRed())),
				(int) (a.getGreen() + t * (b.getGreen() - a.getGreen())),
				(int) (a.getBlue() + t * (b.getBlue() - a.getBlue())));
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		gc.setAntialias(SWT.ON);
		int titleHeight = 0;
		if (m_title != null) {
			Point extent = gc.textExtent(m_title);
			gc.drawText(m_title, area.x + (area.width - extent.x) / 2, area.y + 2, true);
			titleHeight = extent.y + 4;
		}
		int labelHeight = gc.getFontMetrics().getHeight();
		int radius = Math.min(area.width / 2 - 8, area.height - titleHeight - labelHeight - 8);
		if (radius < 10) {
			return;
		}
		int cx = area.x + area.width / 2;
		int cy = area.y + titleHeight + labelHeight + radius;
		double[] range = scale();
		int band = Math.max(4, radius / 6);
		for (int n = 0; n < SEGMENTS; n++) {
			double value = range[0] + (range[1] - range[0]) * (n + 0.5) / SEGMENTS;
			gc.setBackground(bandColor(value));
			// Segments overlap their left neighbour by a degree, so no gap shows between them.
			int start = 180 - (n + 1) * 180 / SEGMENTS;
			gc.fillArc(cx - radius, cy - radius, 2 * radius, 2 * radius, start, 180 / SEGMENTS + (n == 0 ? 0 : 1));
		}
		gc.setBackground(getBackground());
		gc.fillArc(cx - radius + band, cy - radius + band, 2 * (radius - band), 2 * (radius - band), 0, 180);
		gc.setForeground(getForeground());
		gc.drawArc(cx - radius, cy - radius, 2 * radius, 2 * radius, 0, 180);
		for (int n = 0; n <= 4; n++) {
			double angle = Math.PI * (1 - n / 4.0);
			int x = cx + (int) (Math.cos(angle) * radius);
			int y = cy - (int) (Math.sin(angle) * radius);
			gc.drawLine(cx + (int) (Math.cos(angle) * (radius + 4)), cy - (int) (Math.sin(angle) * (radius + 4)), x, y);
			String label = m_deviceDescription.format(range[0] + (range[1] - range[0]) * n / 4);
			Point extent = gc.textExtent(label);
			gc.drawText(label, Math.max(area.x, Math.min(area.x + area.width - extent.x, x - extent.x / 2)),
					y - extent.y - 4, true);
		}
		gc.setLineWidth(2);
		for (DialProvider p : m_providers.values()) {
			double t = Math.max(0, Math.min(1, (p.getValue() - range[0]) / (range[1] - range[0])));
			double angle = Math.PI * (1 - t);
			java.awt.Color c = p.getColor() == null ? java.awt.Color.BLACK : p.getColor().getAWTColor();
			gc.setForeground(new Color(c.getRed(), c.getGreen(), c.getBlue()));
			gc.drawLine(cx, cy, cx + (int) (Math.cos(angle) * (radius - 2)), cy - (int) (Math.sin(angle) * (radius - 2)));
		}
		gc.setBackground(getForeground());
		gc.fillOval(cx - 4, cy - 4, 8, 8);
	}
}
