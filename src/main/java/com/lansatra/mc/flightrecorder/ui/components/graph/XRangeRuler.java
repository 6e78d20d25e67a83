package com.lansatra.mc.flightrecorder.ui.components.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The time axis above the graph: ticks with the seconds since the recording start, for the range
 * spread from the start pixel to the end margin before the right edge.
 */
public class XRangeRuler extends Canvas {
	private final long m_origin;
	private long m_start;
	private long m_end;
	private int m_startPixel;
	private int m_endMargin;

	public XRangeRuler(Composite parent, int style, long recordingStart) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		m_origin = recordingStart;
		addPaintListener(e -> paint(e.gc));
	}

	public int getHeight() {
		GC gc = new GC(this);
		int height = gc.getFontMetrics().getHeight() + 8;
		gc.dispose();
		return height;
	}

	public void setRange(long start, long end) {
		m_start = start;
		m_end = end;
		redraw();
	}

	public void setStartPixel(int pixel) {
		m_startPixel = pixel;
	}

	public void setEndMargin(int margin) {
		m_endMargin = margin;
	}

	/** The x of a time, in this control (and in the graph canvas below it). */
	int toPixel(long time) {
		return m_startPixel + (int) ((time - m_start) * (double) (getClientArea().width - m_startPixel - m_endMargin) / (m_end - m_start));
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int width = area.width - m_startPixel - m_endMargin;
		if (width <= 0 || m_end <= m_start) {
			return;
		}
		// A step of 1, 2 or 5 times a power of ten nanoseconds, so that ticks are at least 80 pixels apart.
		double raw = (m_end - m_start) * 80.0 / width;
		double step = Math.pow(10, Math.floor(Math.log10(raw)));
		step = step >= raw ? step : 2 * step >= raw ? 2 * step : 5 * step >= raw ? 5 * step : 10 * step;
		int decimals = (int) Math.max(0, Math.ceil(9 - Math.log10(step)));
		for (double t = Math.ceil((m_start - m_origin) / step) * step; t <= m_end - m_origin; t += step) {
			int x = toPixel(m_origin + (long) t);
			gc.drawLine(x, area.height - 5, x, area.height);
			gc.drawString(String.format("%." + decimals + "f s", t / 1e9), x + 2, 1, true); //$NON-NLS-1$ //$NON-NLS-2$
		}
		gc.drawLine(m_startPixel, area.height - 1, area.width - m_endMargin, area.height - 1);
	}
}
