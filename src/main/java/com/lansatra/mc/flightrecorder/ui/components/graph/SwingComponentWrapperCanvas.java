package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageModel;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the AWT-drawn graph tree in SWT: each paint draws the tree into an image of the canvas
 * size, from the clip start down, and copies its pixels onto the canvas.
 */
public class SwingComponentWrapperCanvas extends Canvas {
	private final EventGraphTree m_tree;

	public SwingComponentWrapperCanvas(Composite parent, EventGraphTree tree) {
		super(parent, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
		m_tree = tree;
		addListener(SWT.Resize, e -> m_tree.setSize(getSize().x, getSize().y));
		addPaintListener(e -> paint(e.gc));
	}

	/** The tree's y that shows at the top of the canvas. */
	public void setClipStart(int y) {
		m_tree.setClipStart(y);
	}

	private void paint(GC gc) {
		Point size = getSize();
		if (size.x <= 0 || size.y <= 0) {
			return;
		}
		m_tree.setSize(size.x, size.y);
		BufferedImage image = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		m_tree.paint(g);
		g.dispose();
		Image swtImage = new Image(getDisplay(), ChartImageModel.toImageData(image));
		gc.drawImage(swtImage, 0, 0);
		swtImage.dispose();
	}
}
