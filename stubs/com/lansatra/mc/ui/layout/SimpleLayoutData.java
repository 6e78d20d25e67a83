// Stand-in for the UI helper library's row/column layout data (outside code that no registry serves).
package com.lansatra.mc.ui.layout;

/**
 * A child's share of a SimpleLayout (its weight), whether it is shown, and an optional cap of its
 * width as a multiple of its height (0 for none).
 */
public class SimpleLayoutData {
	int m_weight = 1;
	boolean m_visible = true;
	float m_maxHorizontalRatio;

	public void setWeight(int weight) {
		m_weight = weight;
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public void setMaxHorizontalRatio(float ratio) {
		m_maxHorizontalRatio = ratio;
	}
}
