/*
 * Paints the ruler model as a red vertical line over the canvas's full height and repaints
 * whenever the model changes.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;

/**
 * Draws the ruler as a vertical line over the graph canvas.
 */
public class RulerLine {
	public RulerLine(final Canvas canvas, final RulerModel model) {
		canvas.addPaintListener(e -> {
			if (model.isVisible()) {
				e.gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_RED));
				e.gc.drawLine(model.getPosition(), 0, model.getPosition(), canvas.getSize().y);
			}
		});
		model.addObserver((o, arg) -> {
			// The model can outlive the canvas, and redrawing a disposed SWT widget throws.
			if (!canvas.isDisposed()) {
				canvas.redraw();
			}
		});
	}
}
