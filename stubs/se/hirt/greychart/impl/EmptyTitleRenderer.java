// Stand-in for the chart engine (se.hirt.greychart): a chart title that is a blank band at the top.
package se.hirt.greychart.impl;

public class EmptyTitleRenderer {
	private final int m_height;

	public EmptyTitleRenderer(DefaultXYGreyChart<?> chart, int height) {
		m_height = height;
	}

	int getHeight() {
		return m_height;
	}
}
