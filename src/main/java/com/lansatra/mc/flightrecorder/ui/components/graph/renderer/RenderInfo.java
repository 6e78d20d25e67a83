package com.lansatra.mc.flightrecorder.ui.components.graph.renderer;

import com.lansatra.mc.flightrecorder.ui.sampler.ISampler;
import com.lansatra.mc.ui.misc.MCColor;

/**
 * How one level is drawn: the sampler that spreads its events over pixels, and its colour.
 */
public class RenderInfo {
	private ISampler m_sampler;
	private MCColor m_color;

	public ISampler getSampler() {
		return m_sampler;
	}

	public void setSampler(ISampler sampler) {
		m_sampler = sampler;
	}

	public MCColor getColor() {
		return m_color;
	}

	public void setColor(MCColor color) {
		m_color = color;
	}
}
