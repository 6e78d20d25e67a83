// Stand-in for the UI helper library's row/column layout (outside code that no registry serves).
package com.lansatra.mc.ui.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays the children out in one row (horizontal) or one column, in creation order, sharing the
 * space by SimpleLayoutData weight. Children whose data is not visible are hidden and skipped. A
 * width cap (max horizontal ratio) gives the spare width of a row to the other children.
 */
public class SimpleLayout extends Layout {
	private static final SimpleLayoutData DEFAULT = new SimpleLayoutData();
	private int m_margin = 0;
	private boolean m_horizontal;

	public void setMargin(int margin) {
		m_margin = margin;
	}

	public void setHorizontalOrientation(boolean horizontal) {
		m_horizontal = horizontal;
	}

	private static SimpleLayoutData data(Control c) {
		return c.getLayoutData() instanceof SimpleLayoutData ? (SimpleLayoutData) c.getLayoutData() : DEFAULT;
	}

	private static List<Control> shown(Composite composite) {
		List<Control> shown = new ArrayList<Control>();
		for (Control c : composite.getChildren()) {
			c.setVisible(data(c).m_visible);
			if (data(c).m_visible) {
				shown.add(c);
			}
		}
		return shown;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		int along = 0, across = 0;
		for (Control c : shown(composite)) {
			Point size = c.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			along += m_horizontal ? size.x : size.y;
			across = Math.max(across, m_horizontal ? size.y : size.x);
		}
		Point p = m_horizontal ? new Point(along, across) : new Point(across, along);
		return new Point(wHint == SWT.DEFAULT ? p.x + 2 * m_margin : wHint, hHint == SWT.DEFAULT ? p.y + 2 * m_margin : hHint);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		int x = area.x + m_margin, y = area.y + m_margin;
		int width = Math.max(0, area.width - 2 * m_margin), height = Math.max(0, area.height - 2 * m_margin);
		List<Control> shown = shown(composite);
		int[] sizes = new int[shown.size()];
		int total = m_horizontal ? width : height;
		int weights = 0;
		for (Control c : shown) {
			weights += data(c).m_weight;
		}
		// Capped children take at most ratio * height; the rest share what is left by weight.
		int left = total, leftWeights = weights;
		for (int n = 0; n < sizes.length; n++) {
			SimpleLayoutData d = data(shown.get(n));
			int share = weights == 0 ? 0 : total * d.m_weight / weights;
			if (m_horizontal && d.m_maxHorizontalRatio > 0 && share > d.m_maxHorizontalRatio * height) {
				sizes[n] = (int) (d.m_maxHorizontalRatio * height);
				left -= sizes[n];
				leftWeights -= d.m_weight;
			} else {
				sizes[n] = -1;
			}
		}
		for (int n = 0; n < sizes.length; n++) {
			if (sizes[n] < 0) {
				sizes[n] = leftWeights == 0 ? 0 : left * data(shown.get(n)).m_weight / leftWeights;
			}
		}
		for (int n = 0; n < sizes.length; n++) {
			Control c = shown.get(n);
			if (m_horizontal) {
				c.setBounds(x, y, sizes[n], height);
				x += sizes[n];
			} else {
				int w = data(c).m_maxHorizontalRatio > 0 ? Math.min(width, (int) (data(c).m_maxHorizontalRatio * sizes[n])) : width;
				c.setBounds(x + (width - w) / 2, y, w, sizes[n]);
				y += sizes[n];
			}
		}
	}
}
