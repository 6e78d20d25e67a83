// Stand-in for the UI helper library's colour icon maker (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Small square icons in registered colours, keyed by string. Registering a key again with another
 * colour replaces its icon.
 */
public class ColorProvider {
	private final Display m_display;
	private final int m_size;
	private final Map<String, MCColor> m_colors = new HashMap<String, MCColor>();
	private final Map<String, Image> m_images = new HashMap<String, Image>();

	public ColorProvider(Display display, int iconSize) {
		m_display = display;
		m_size = iconSize;
	}

	public void registerColor(String key, MCColor color) {
		if (color == null || !color.equals(m_colors.get(key))) {
			Image old = m_images.remove(key);
			if (old != null) {
				old.dispose();
			}
		}
		m_colors.put(key, color);
	}

	/**
	 * @return the icon of the key's colour, or null if the key has no colour
	 */
	public Image getImage(String key) {
		Image image = m_images.get(key);
		MCColor color = m_colors.get(key);
		if (image == null && color != null) {
			java.awt.Color c = color.getAWTColor();
			image = new Image(m_display, m_size, m_size);
			GC gc = new GC(image);
			gc.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue()));
			gc.fillRectangle(0, 0, m_size, m_size);
			gc.setForeground(new Color(c.getRed() / 2, c.getGreen() / 2, c.getBlue() / 2));
			gc.drawRectangle(0, 0, m_size - 1, m_size - 1);
			gc.dispose();
			m_images.put(key, image);
		}
		return image;
	}

	/**
	 * Forgets every colour and frees the icons.
	 */
	public void clear() {
		for (Image image : m_images.values()) {
			image.dispose();
		}
		m_images.clear();
		m_colors.clear();
	}

	public void dispose() {
		clear();
	}
}
