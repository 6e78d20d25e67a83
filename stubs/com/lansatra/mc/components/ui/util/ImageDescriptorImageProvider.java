// Stand-in for the component framework: an image-only label provider showing a persisted image.
package com.lansatra.mc.components.ui.util;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageDescriptorImageProvider extends LabelProvider {
	private final Display m_display;
	private final ImageDescriptor m_descriptor;
	private Image m_image;

	public ImageDescriptorImageProvider(Display display, ImageDescriptor descriptor) {
		m_display = display;
		m_descriptor = descriptor;
	}

	@Override
	public Image getImage(Object element) {
		if (m_image == null) {
			m_image = m_descriptor.createImage(m_display);
		}
		return m_image;
	}

	@Override
	public String getText(Object element) {
		return null;
	}

	@Override
	public void dispose() {
		if (m_image != null) {
			m_image.dispose();
			m_image = null;
		}
		super.dispose();
	}
}
