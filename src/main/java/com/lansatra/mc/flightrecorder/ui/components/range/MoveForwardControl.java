/*
 * Navigator control that pans the viewport one full viewport width toward the end of the world
 * range, clamped so the viewport never passes the world maximum. It is enabled only while the
 * viewport ends strictly before the world maximum, and its image sits in the bottom-right corner,
 * mirroring the backward control.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.core.CorePlugin;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class MoveForwardControl extends ComponentControl {
	private final JComponentNavigator m_navigator;
	private final Image m_image;

	public MoveForwardControl(final JComponentNavigator navigator) {
		super(Messages.NAVIGATOR_MOVE_FORWARD_TEXT);
		setToolTip(Messages.NAVIGATOR_MOVE_FORWARD_TEXT);
		m_image = CorePlugin.getDefault().getImage("forward_nav.gif"); //$NON-NLS-1$
		m_navigator = navigator;

	}

	public boolean isEnabled() {
		// The comparison is strict, so a viewport that already reaches the world maximum disables
		// the control.
		if (m_navigator.getViewportMax() < m_navigator.getWorldMax()) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lansatra.mc.flightrecorder.ui.components.range.ComponentControl#getPreferredPosition(org
	 * .eclipse.swt.graphics.Rectangle)
	 */
	@Override
	public Point getPreferredPosition(Rectangle clientArea) {
		// The image is right-aligned, with its right edge IMAGE_PAD pixels from the client edge,
		// at the same height as the backward control.
		return new Point(clientArea.x + clientArea.width - IMAGE_PAD - m_image.getBounds().width, clientArea.y + clientArea.height - m_image.getBounds().height - IMAGE_PAD);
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

		// pan one window to the right
		double newMin = Math.min(viewPortMin + width, m_navigator.getWorldMax() - width);
		// The start is capped at worldMax minus the width, so the viewport stays inside the world.
		// With world 0..1000 and viewport 700..900, min(900, 800) gives 800..1000.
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

}
