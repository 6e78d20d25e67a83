/*
 * Represents one named level in the graph and draws its events from a track view. The constructor
 * wires a new TrackSampler to the view and gives the render info a green-shaded color derived from
 * a base color. Both iterator methods set the shared track view's range, filter and expansion
 * before iterating, so each call replaces the settings left by the previous one.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.spi.ITrackView;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.RenderInfo;
import com.lansatra.mc.flightrecorder.ui.sampler.TrackSampler;

import java.awt.Color;
import java.util.Iterator;

public class UILevelInstance implements Visitable, Comparable {

	private final RenderInfo m_renderInfo = new RenderInfo();
	private final IRange m_range = IRange.INFINITE_RANGE;
	private final ITrackView m_trackview;
	private final String m_name;

	public UILevelInstance(ITrackView view, String name, Color baseColor) {
		m_trackview = view;
		m_name = name;
		TrackSampler newSampler = new TrackSampler();
		m_renderInfo.setSampler(newSampler);
		m_renderInfo.setColor(createGreenShadedColor(baseColor));
		newSampler.setInput(m_trackview);
	}
	
    public MCColor createGreenShadedColor(Color baseColor) {
        float[] hsb = Color.RGBtoHSB(0, 255, 0, null);
        // Hue stays pure green, while saturation runs from 0.3 to 0.6 with the base green channel
        // and brightness from 0.5 to 1.0 with the blue channel; red is ignored. A base of (0, 255,
        // 0) gives saturation 0.6 and brightness 0.5.
        Color shadedColor = new Color(Color.HSBtoRGB(hsb[0], 0.3f+0.3f*(baseColor.getGreen()/255f), 0.5f+0.5f*(baseColor.getBlue()/255f)));
        return new MCColor(shadedColor);
	}

	public String toString() {
		return m_name;
	}

	public RenderInfo getRenderInfo() {
		return m_renderInfo;
	}
	
	public MCColor getColor() {
		return new MCColor(Color.ORANGE);
	}

	public boolean accept(IVisitor visitor) {
		return visitor.visit(this);
	}

	public int compareTo(Object o) {
		UILevelInstance l = (UILevelInstance) o;

		// The other name is compared against this one, so sorting gives descending name order; an
		// argument that is not a UILevelInstance throws ClassCastException.
		return l.getName().compareTo(getName());
	}

	public IRange getRange() {
		return m_range;
	}

	public String getName() {
		return m_name;
	}

	public Iterator iterator() {
		m_trackview.setRange(IRange.INFINITE_RANGE);
		m_trackview.setFilter(IRangeHolder.ALWAYS_TRUE_FILTER);
		m_trackview.setExpansion(RangeSelection.NORMAL);

		return m_trackview.iterator();
	}

    public Iterator iterator(IRangeFilter filter, IRange range, RangeSelection selection) {
        m_trackview.setRange(range);
        m_trackview.setFilter(filter);
        m_trackview.setExpansion(selection);

        return m_trackview.iterator();
    }

}
