// Stand-in for the UI helper library's key icons (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.misc.ColorProvider;
import com.lansatra.mc.ui.misc.MCColor;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Gives any key object (an event type, a thread, ...) a colour-square icon; equal keys get the
 * same colour. The icons are freed in dispose.
 */
public class CommonLabelProvider extends LabelProvider {
	private ColorProvider m_colors;

	@Override
	public Image getImage(Object key) {
		if (key == null) {
			return null;
		}
		if (m_colors == null) {
			m_colors = new ColorProvider(Display.getCurrent(), 14);
		}
		String name = String.valueOf(key);
		if (m_colors.getImage(name) == null) {
			java.awt.Color c = java.awt.Color.getHSBColor(Math.floorMod(name.hashCode() * 0x9E3779B9, 997) / 997f, 0.6f, 0.9f);
			m_colors.registerColor(name, new MCColor(c.getRed(), c.getGreen(), c.getBlue()));
		}
		return m_colors.getImage(name);
	}

	@Override
	public void dispose() {
		if (m_colors != null) {
			m_colors.dispose();
		}
		super.dispose();
	}
}
