// Stand-in for the chart UI views (com.lansatra.mc.greychart.ui): legend labels of data series.
package com.lansatra.mc.greychart.ui.views;

import com.lansatra.mc.greychart.ui.model.ChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The text is the series name; the image a square of the given size in the series' colours: the
 * fill colour (or the line colour when unfilled) inside a border of the line colour. The images
 * are shared by colour and disposed with the provider.
 */
public class DataSeriesLabelProvider extends LabelProvider {
	private final Display m_display;
	private final int m_size;
	private final Map<String, Image> m_images = new HashMap<String, Image>();

	public DataSeriesLabelProvider(ChartDescriptor chartDescriptor, Display display, int size) {
		m_display = display;
		m_size = size;
	}

	@Override
	public String getText(Object element) {
		return element instanceof DataSeriesDescriptor ? ((DataSeriesDescriptor) element).getName() : String.valueOf(element);
	}

	@Override
	public Image getImage(Object element) {
		if (!(element instanceof DataSeriesDescriptor)) {
			return null;
		}
		DataSeriesDescriptor dsd = (DataSeriesDescriptor) element;
		java.awt.Color line = dsd.getLineColor().getAWTColor();
		java.awt.Color fill = dsd.getFilled() ? dsd.getTopColor().getAWTColor() : line;
		String key = line.getRGB() + "/" + fill.getRGB(); //$NON-NLS-1$
		Image image = m_images.get(key);
		if (image == null) {
			image = new Image(m_display, m_size, m_size);
			GC gc = new GC(image);
			Color swtFill = new Color(m_display, fill.getRed(), fill.getGreen(), fill.getBlue());
			Color swtLine = new Color(m_display, line.getRed(), line.getGreen(), line.getBlue());
			gc.setBackground(swtFill);
			gc.fillRectangle(0, 0, m_size, m_size);
			gc.setForeground(swtLine);
			gc.drawRectangle(0, 0, m_size - 1, m_size - 1);
			gc.dispose();
			swtFill.dispose();
			swtLine.dispose();
			m_images.put(key, image);
		}
		return image;
	}

	@Override
	public void dispose() {
		for (Image image : m_images.values()) {
			image.dispose();
		}
		m_images.clear();
		super.dispose();
	}
}
