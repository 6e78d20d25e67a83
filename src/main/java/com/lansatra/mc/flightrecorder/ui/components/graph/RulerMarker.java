package com.lansatra.mc.flightrecorder.ui.components.graph;

import org.eclipse.swt.SWT;

/**
 * Draws the ruler as a marker on the time axis; pressing or dragging on the axis moves the ruler
 * there and shows it.
 */
public class RulerMarker {
	public RulerMarker(final XRangeRuler ruler, final RulerModel model) {
		ruler.addPaintListener(e -> {
			if (model.isVisible()) {
				int x = model.getPosition();
				int h = ruler.getSize().y;
				e.gc.setBackground(ruler.getDisplay().getSystemColor(SWT.COLOR_RED));
				e.gc.fillPolygon(new int[] {x - 5, h - 8, x + 5, h - 8, x, h});
			}
		});
		ruler.addListener(SWT.MouseDown, e -> model.set(true, e.x));
		ruler.addListener(SWT.MouseMove, e -> {
			if ((e.stateMask & SWT.BUTTON1) != 0) {
				model.set(true, e.x);
			}
		});
		model.addObserver((o, arg) -> {
			if (!ruler.isDisposed()) {
				ruler.redraw();
			}
		});
	}
}
