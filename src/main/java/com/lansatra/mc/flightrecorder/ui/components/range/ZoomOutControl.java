/*
 * Zooms a JComponentNavigator out by widening its viewport on both sides, clamped to the world
 * limits; the control is enabled only while some of the world lies outside the viewport.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class ZoomOutControl extends ComponentControl {

	private final JComponentNavigator m_navigator;
	private Image m_image;

	public ZoomOutControl(JComponentNavigator navigator) {
		super(Messages.NAVIGATOR_ZOOM_OUT_TEXT);
		setToolTip(Messages.NAVIGATOR_ZOOM_OUT_TEXT);
		m_image = CorePlugin.getDefault().getImage("zoom-out-16.png");
		m_navigator = navigator;
	}

	public boolean isEnabled() {
		return m_navigator.getViewportMax() < m_navigator.getWorldMax() || m_navigator.getViewportMin() > m_navigator.getWorldMin();
	}

	@Override
	public void execute() {
		double viewPortMin = m_navigator.getViewportMin();
		double viewPortMax = m_navigator.getViewportMax();
		double width = viewPortMax - viewPortMin;
		// Each side moves out by one viewport width, so the span can triple: viewport 40..60 in
		// world 0..100 becomes 20..80, while 10..60 becomes 0..100 because the left side is
		// clamped.
		viewPortMin = Math.max(m_navigator.getWorldMin(), viewPortMin - width);
		viewPortMax = Math.min(m_navigator.getWorldMax(), viewPortMax + width);
		m_navigator.setViewport(viewPortMin, viewPortMax);

	}

	@Override
	public Image getImage() {
		return CorePlugin.getDefault().getImage("zoom-out-16.png");
	}

	@Override
	public Point getPreferredPosition(Rectangle clientArea) {
		// Centers a strip three images wide horizontally and places the image IMAGE_PAD above the
		// bottom edge of the client area.
		return new Point(clientArea.x + (clientArea.width - 3 * m_image.getBounds().width) / 2,
				clientArea.y + clientArea.height - m_image.getBounds().height - IMAGE_PAD);
	}
}
