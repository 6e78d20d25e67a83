/*
 * Navigator control that pans the viewport one full viewport width toward the start of the world
 * range, without letting it go past the start. It is enabled only while the viewport begins
 * strictly after the world minimum, and its image sits in the bottom-left corner of the client
 * area.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class MoveBackwardControl extends ComponentControl {
	private final JComponentNavigator m_navigator;
	private final Image m_image;

	public MoveBackwardControl(final JComponentNavigator navigator) {
		super(Messages.NAVIGATOR_MOVE_BACKWARD_TEXT);
		setToolTip(Messages.NAVIGATOR_MOVE_BACKWARD_TEXT);
		m_image = CorePlugin.getDefault().getImage("backward_nav.gif"); //$NON-NLS-1$
		m_navigator = navigator;
	}

	public boolean isEnabled() {
		// The comparison is strict, so a viewport already at the world minimum disables the
		// control.
		if (m_navigator.getViewportMin() > m_navigator.getWorldMin()) {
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
		double viewPortMin = m_navigator.getViewportMin();
		double viewPortMax = m_navigator.getViewportMax();

		double width = viewPortMax - viewPortMin;

		// pan one window to the left
		double newMin = Math.max(viewPortMin - width, m_navigator.getWorldMin());
		// The width is kept and only the start moves. With world 0..1000 and viewport 300..500,
		// the new start is max(100, 0) = 100, giving 100..300. From 50..250 the start is clamped
		// to 0, giving 0..200.
		m_navigator.setViewport(newMin, newMin + width);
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
		// The image is placed IMAGE_PAD pixels in from the left edge, with its bottom IMAGE_PAD
		// pixels above the bottom edge.
		return new Point(clientArea.x + IMAGE_PAD, clientArea.y + clientArea.height - m_image.getBounds().height - IMAGE_PAD);
	}
}
