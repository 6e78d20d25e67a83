package com.lansatra.mc.flightrecorder.ui.components.chart.image;

import com.lansatra.mc.flightrecorder.spi.ITimeRange;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * A rendered chart, with what maps an image column back to an x value.
 */
public class ChartImageModel {
	private final BufferedImage m_image;
	private final Rectangle m_plotArea;
	private final ITimeRange m_range;
	private final boolean m_allowSelection;

	public ChartImageModel(BufferedImage image, Rectangle plotArea, ITimeRange range, boolean allowSelection) {
		m_image = image;
		m_plotArea = plotArea;
		m_range = range;
		m_allowSelection = allowSelection;
	}

	public Image getImage() {
		return m_image;
	}

	public boolean getAllowSelection() {
		return m_allowSelection;
	}

	/** The x value at an image column, clamped to the x range. */
	public long getX(int column) {
		double f = Math.max(0, Math.min(1, (column - m_plotArea.x) / (double) m_plotArea.width));
		return m_range.getStartTimestamp() + Math.round(f * (m_range.getEndTimestamp() - m_range.getStartTimestamp()));
	}

	/** The pixels of an AWT image, for an SWT image. */
	public static ImageData toImageData(Image image) {
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(image, 0, 0, null);
		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			rgb.getRGB(0, y, w, 1, row, 0, w);
			data.setPixels(0, y, w, row, 0);
		}
		return data;
	}
}
