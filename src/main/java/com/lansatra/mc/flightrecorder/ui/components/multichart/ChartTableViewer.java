/*
 * Draws the rows straight onto one canvas instead of making a widget per element. internalRefresh
 * takes the root's sorted children and resizes the scroll bar, and paint draws only the rows that
 * cross the visible band. The bar's selection is a pixel offset, and scrolling or resizing
 * repaints. With no item widgets, item lookup and selection come back empty.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A scrolling list of chart rows: each element's label text in a key column, and its label image
 * stretched over the rest of the row.
 */
class ChartTableViewer extends StructuredViewer {
	private final Canvas m_canvas;
	private final int m_chartHeight;
	private final int m_keyColumnWidth;
	private Object[] m_rows = new Object[0];

	public ChartTableViewer(FormToolkit toolkit, Composite parent, int chartHeight, int keyColumnWidth) {
		// Kept at least 1 so that paint's division by the row height cannot divide by zero.
		m_chartHeight = Math.max(1, chartHeight);
		m_keyColumnWidth = keyColumnWidth;
		m_canvas = new Canvas(parent, SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		toolkit.adapt(m_canvas);
		m_canvas.addListener(SWT.Paint, e -> paint(e.gc));
		m_canvas.addListener(SWT.Resize, e -> updateScrollBar());
		m_canvas.getVerticalBar().addListener(SWT.Selection, e -> m_canvas.redraw());
		hookControl(m_canvas);
	}

	@Override
	public Control getControl() {
		return m_canvas;
	}

	public int getItemHeight() {
		return m_chartHeight;
	}

	/** Draws the rows again, with the label provider's current images. */
	public void update() {
		m_canvas.redraw();
	}

	private void paint(GC gc) {
		ILabelProvider labels = (ILabelProvider) getLabelProvider();
		Rectangle area = m_canvas.getClientArea();
		int top = m_canvas.getVerticalBar().getSelection();
		// The first row is found by dividing the pixel offset by the row height. For example, with
		// a top of 250 and a height of 100, row 2 is drawn at y = -50, showing its lower half. The
		// loop stops once a row's top passes the client area's bottom.
		for (int i = top / m_chartHeight; i < m_rows.length && i * m_chartHeight < top + area.height; i++) {
			int y = i * m_chartHeight - top;
			// Centres the text vertically in its row and draws it transparently.
			gc.drawText(labels.getText(m_rows[i]), 2, y + (m_chartHeight - gc.getFontMetrics().getHeight()) / 2, true);
			Image image = labels.getImage(m_rows[i]);
			if (image != null) {
				Rectangle b = image.getBounds();
				// The whole image is scaled to the width right of the key column, with at least 1
				// pixel.
				gc.drawImage(image, 0, 0, b.width, b.height, m_keyColumnWidth, y, Math.max(1, area.width - m_keyColumnWidth), m_chartHeight);
			}
		}
	}

	private void updateScrollBar() {
		ScrollBar bar = m_canvas.getVerticalBar();
		int height = m_canvas.getClientArea().height;
		// The maximum is at least the client height, so when the rows are fewer the thumb fills
		// the bar. Arrows move one row, and paging moves one screen.
		bar.setValues(bar.getSelection(), 0, Math.max(height, m_rows.length * m_chartHeight), Math.max(1, height), m_chartHeight, Math.max(1, height));
		m_canvas.redraw();
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	@Override
	protected void internalRefresh(Object element) {
		// Set before the scroll bar update, whose maximum comes from the row count.
		m_rows = getSortedChildren(getRoot());
		updateScrollBar();
	}

	@Override
	protected Widget doFindInputItem(Object element) {
		return null;
	}

	@Override
	protected Widget doFindItem(Object element) {
		return null;
	}

	@Override
	protected void doUpdateItem(Widget item, Object element, boolean fullMap) {
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected List getSelectionFromWidget() {
		return Collections.emptyList();
	}

	@Override
	public void reveal(Object element) {
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected void setSelectionToWidget(List l, boolean reveal) {
	}
}
