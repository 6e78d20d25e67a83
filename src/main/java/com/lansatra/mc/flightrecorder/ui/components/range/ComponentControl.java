package com.lansatra.mc.flightrecorder.ui.components.range;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Clickable icon drawn on the range canvas. Its position stays null until setPosition is called,
 * and until then hitTest is always false.
 */
public abstract class ComponentControl {
	/**
	 * Gap in pixels that subclasses keep between the icon and the client-area edges.
	 */
	static int IMAGE_PAD = 4;
	private Point m_position;
	private String m_name;
	private String m_tooltip;

	/**
	 * Instantiates a new component control.
	 * 
	 * @param name
	 *            the name
	 */
	public ComponentControl(String name) {
		m_name = name;
	}

	/**
	 * Sets the tool tip.
	 * 
	 * @param tooltip
	 *            the new tool tip
	 */
	public final void setToolTip(String tooltip) {
		m_tooltip = tooltip;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public final String getName() {
		return m_name;
	}

	/**
	 * Gets the tool tip.
	 * 
	 * @return the tool tip
	 */
	public final String getToolTip() {
		return m_tooltip;
	}

	public abstract void execute();

	/**
	 * Gets the image.
	 * 
	 * @return the image
	 */
	public abstract Image getImage();

	/**
	 * Gets the preferred position.
	 * 
	 * @param clientArea
	 *            the client area
	 * 
	 * @return the preferred position
	 */
	public abstract Point getPreferredPosition(Rectangle clientArea);

	public void setPosition(Point p) {
		m_position = p;
	}

	/**
	 * Hit test.
	 * 
	 * @param p
	 *            the position in the canvas
	 * 
	 * @return true, if the position is inside the control
	 */
	public boolean hitTest(Point p) {
		if (m_position != null) {
			// Hit box is a fixed 16x16 square with strict bounds, so edge pixels miss. For a
			// position of (10,10), only x and y from 11 to 25 hit.
			if (p.x > m_position.x && p.x < (m_position.x + 16) && p.y > m_position.y && p.y < (m_position.y + 16)) {
				return true;
			}
			return false;
		}
		return false;
	}

}
