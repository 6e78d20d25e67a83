/*
 * Shows the image that ChartImageBuilder renders and turns a mouse drag into an x range. A resize
 * or refresh passes the canvas size to the builder and schedules a rebuild. refreshGraphics then
 * swaps in an SWT copy of the new image and repaints. m_dragStart is -1 while no drag is under
 * way. Otherwise paint shades the band between press and pointer, and the release maps both
 * columns to x values.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.image;

import com.lansatra.mc.flightrecorder.ui.components.chart.ChartViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows the chart image at the control's size. Dragging across the chart picks the x range
 * between the press and the release.
 */
public class ChartImageViewer extends ChartViewer<ChartImageModel> {
	// Set in createControl, before the constructor body runs, so they have no initializers.
	private ChartImageModel m_model;
	private Image m_image;
	private int m_dragStart;
	private int m_dragEnd;

	public ChartImageViewer(Composite parent, FormToolkit toolkit, ChartImageBuilder builder) {
		super(builder, parent, toolkit);
	}

	@Override
	protected Composite createControl(Composite parent, FormToolkit toolkit) {
		final Canvas canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		toolkit.adapt(canvas);
		m_dragStart = -1;
		canvas.addListener(SWT.Resize, e -> refresh());
		canvas.addListener(SWT.Paint, e -> paint(e, canvas));
		canvas.addListener(SWT.MouseDown, e -> {
			// A drag starts only for the left button and only after a selectable model exists, and
			// m_model is never set back to null, so the release handler always has a model when
			// start is 0 or more.
			if (e.button == 1 && m_model != null && m_model.getAllowSelection()) {
				m_dragStart = m_dragEnd = e.x;
			}
		});
		canvas.addListener(SWT.MouseMove, e -> {
			if (m_dragStart >= 0) {
				m_dragEnd = e.x;
				canvas.redraw();
			}
		});
		canvas.addListener(SWT.MouseUp, e -> {
			int start = m_dragStart;
			m_dragStart = -1;
			canvas.redraw();
			// A click without a drag picks nothing.
			if (start >= 0 && Math.abs(e.x - start) > 2) {
				// The columns are ordered first, so dragging right to left gives the same range;
				// getX clamps columns outside the plot area to the range ends.
				fireRangeChange(m_model.getX(Math.min(start, e.x)), m_model.getX(Math.max(start, e.x)));
			}
		});
		canvas.addListener(SWT.Dispose, e -> {
			if (m_image != null) {
				m_image.dispose();
			}
		});
		return canvas;
	}

	private void paint(Event e, Canvas canvas) {
		if (m_image != null) {
			e.gc.drawImage(m_image, 0, 0);
		}
		if (m_dragStart >= 0) {
			Rectangle area = canvas.getClientArea();
			e.gc.setAlpha(80);
			e.gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			e.gc.fillRectangle(Math.min(m_dragStart, m_dragEnd), 0, Math.abs(m_dragEnd - m_dragStart), area.height);
		}
	}

	/** Renders again at the control's current size. */
	@Override
	public void refresh() {
		Rectangle area = getControl().getClientArea();
		getModelBuilder().setSize(area.width, area.height);
		getModelBuilder().scheduleRebuild();
	}

	@Override
	protected void refreshGraphics(ChartImageModel model) {
		if (model == null || getControl().isDisposed()) {
			return;
		}
		// The old SWT image is disposed before it is replaced, because SWT images hold native
		// resources that garbage collection does not free.
		if (m_image != null) {
			m_image.dispose();
		}
		m_model = model;
		m_image = new Image(getControl().getDisplay(), ChartImageModel.toImageData(model.getImage()));
		getControl().redraw();
	}
}
