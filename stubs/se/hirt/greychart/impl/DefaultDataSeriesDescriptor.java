// Stand-in for the chart engine (se.hirt.greychart): the colours, mode and axis of one drawn series.
package se.hirt.greychart.impl;

import java.awt.Color;

import se.hirt.greychart.data.DataSeriesDescriptor;

/**
 * A null top or bottom colour leaves the area under the line unfilled; otherwise it is filled with
 * a gradient from the top colour at the top of the plot to the bottom colour at its bottom.
 */
public class DefaultDataSeriesDescriptor implements DataSeriesDescriptor {
	private Color m_topColor;
	private Color m_bottomColor;
	private Color m_lineColor = Color.BLACK;
	private String m_name;
	private String m_description;
	private RenderingMode m_mode = RenderingMode.SUBSAMPLING;
	private boolean m_stacking;
	private boolean m_drawLine = true;
	private DefaultYAxis m_yAxis;
	private int m_bucketCount = 100;

	public void setTopColor(Color color) {
		m_topColor = color;
	}

	public void setBottomColor(Color color) {
		m_bottomColor = color;
	}

	public void setLineColor(Color color) {
		m_lineColor = color;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public void setMode(RenderingMode mode) {
		m_mode = mode;
	}

	/** A stacked series is drawn on top of the stacked series before it on the same axis. */
	public void setStacking(boolean stacking) {
		m_stacking = stacking;
	}

	public void setDrawLine(boolean drawLine) {
		m_drawLine = drawLine;
	}

	public void setYAxis(DefaultYAxis axis) {
		m_yAxis = axis;
	}

	/** The number of X intervals of the DENSITY modes. */
	public void setBucketCount(int count) {
		m_bucketCount = count;
	}

	Color getTopColor() {
		return m_topColor;
	}

	Color getBottomColor() {
		return m_bottomColor;
	}

	Color getLineColor() {
		return m_lineColor;
	}

	RenderingMode getMode() {
		return m_mode == null ? RenderingMode.SUBSAMPLING : m_mode;
	}

	boolean getStacking() {
		return m_stacking;
	}

	boolean getDrawLine() {
		return m_drawLine;
	}

	DefaultYAxis getYAxis() {
		return m_yAxis;
	}

	int getBucketCount() {
		return Math.max(1, m_bucketCount);
	}
}
