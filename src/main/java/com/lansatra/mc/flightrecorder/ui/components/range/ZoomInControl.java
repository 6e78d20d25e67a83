/*
 * Navigator control that zooms the viewport to the navigator's current selection, as long as the
 * selection is wide enough. It is enabled when the world range is wider than
 * MINIMUM_ZOOM_IN_WIDTH, but execute requires the selection to be wider than ten times that value.
 * Its image sits just right of the horizontal center at the bottom of the client area.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class ZoomInControl extends ComponentControl {
	/**
	 * isEnabled compares the world width against this value directly, while execute compares the
	 * selection width against ten times it (100).
	 */
	private static final int MINIMUM_ZOOM_IN_WIDTH = 10;
	private final JComponentNavigator m_navigator;
	private Image m_image;

	public ZoomInControl(final JComponentNavigator navigator) {
		super(Messages.NAVIGATOR_ZOOM_IN_TEXT);
		setToolTip(Messages.NAVIGATOR_ZOOM_IN_TEXT);
		m_image = CorePlugin.getDefault().getImage("zoom-in-16.png"); //$NON-NLS-1$
		m_navigator = navigator;
	}

	public boolean isEnabled() {
		if (m_navigator.getWorldMax() - m_navigator.getWorldMin() > MINIMUM_ZOOM_IN_WIDTH) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.flightrecorder.ui.components.range.ComponentControl#execute()
	 */
	@Override
	public void execute() {
		double viewPortMin = m_navigator.getSelectedMin();
		double viewPortMax = m_navigator.getSelectedMax();
		double width = viewPortMax - viewPortMin;

		// A selection of 200..250 (width 50) leaves the viewport unchanged; 200..350 (width 150)
		// becomes the new viewport.
		if (width > MINIMUM_ZOOM_IN_WIDTH * 10) {
			m_navigator.setViewport(viewPortMin, viewPortMax);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.flightrecorder.ui.components.range.ComponentControl#getImage()
	 */
	@Override
	public Image getImage() {
		return m_image;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lansatra.mc.flightrecorder.ui.components.range.ComponentControl#getPreferredPosition(org .eclipse.swt.graphics.Rectangle)
	 */
	@Override
	public Point getPreferredPosition(Rectangle clientArea) {
		// With a width of 400 and a 16-pixel image, the x offset is (400 + 48) / 2 = 224 using
		// integer division, which puts the image 24 pixels right of center.
		return new Point(clientArea.x + (clientArea.width + (3 * m_image.getBounds().width)) / 2, clientArea.y + clientArea.height - m_image.getBounds().height - IMAGE_PAD);
	}
}
