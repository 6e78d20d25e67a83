package com.lansatra.mc.flightrecorder.ui.components.graph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

/**
 * The rubber band on the graph canvas. A drag with the first button is reported as a region with
 * the state mask at release (a click as a region under 2 by 2); a press of the menu button is
 * reported at once as a click with the mask {@link #MENU_CLICK}, which keeps a selection the point
 * hits.
 */
public class Marquee {
	public interface ISelectedRegionListener {
		void onRegionSelect(int stateMask, Rectangle region);
	}

	static final int MENU_CLICK = 4711;
	private final List<ISelectedRegionListener> m_listeners = new ArrayList<ISelectedRegionListener>();
	private final SwingComponentWrapperCanvas m_canvas;
	private Event m_start;
	private int m_x;
	private int m_y;

	public Marquee(SwingComponentWrapperCanvas canvas) {
		m_canvas = canvas;
		canvas.addListener(SWT.MouseDown, e -> {
			if (e.button == 1) {
				m_start = e;
				m_x = e.x;
				m_y = e.y;
			} else if (e.button == 3) {
				fire(MENU_CLICK, new Rectangle(e.x, e.y, 0, 0));
			}
		});
		canvas.addListener(SWT.MouseMove, e -> {
			if (m_start != null) {
				m_x = e.x;
				m_y = e.y;
				m_canvas.redraw();
			}
		});
		canvas.addListener(SWT.MouseUp, e -> {
			if (m_start != null && e.button == 1) {
				m_x = e.x;
				m_y = e.y;
				Rectangle region = region();
				m_start = null;
				fire(e.stateMask, region);
				m_canvas.redraw();
			}
		});
		canvas.addPaintListener(e -> {
			if (m_start != null) {
				e.gc.setLineStyle(SWT.LINE_DOT);
				e.gc.drawRectangle(region());
			}
		});
	}

	public void addSelectedRegionListener(ISelectedRegionListener listener) {
		m_listeners.add(listener);
	}

	private Rectangle region() {
		return new Rectangle(Math.min(m_start.x, m_x), Math.min(m_start.y, m_y), Math.abs(m_x - m_start.x),
				Math.abs(m_y - m_start.y));
	}

	private void fire(int stateMask, Rectangle region) {
		for (ISelectedRegionListener listener : m_listeners) {
			listener.onRegionSelect(stateMask, region);
		}
	}
}
