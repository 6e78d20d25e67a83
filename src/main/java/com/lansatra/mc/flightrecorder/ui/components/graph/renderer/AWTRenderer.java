package com.lansatra.mc.flightrecorder.ui.components.graph.renderer;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.ChartConfiguration;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UILevelInstance;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.sampler.ISampler;
import com.lansatra.mc.flightrecorder.ui.sampler.SampleInfo;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws levels with AWT: the level's shown events in the range are sampled onto the pixel columns
 * of the rectangle, and each column is filled as strongly as the events cover it. Columns with an
 * event of the graph selection are drawn in the selection colour. The object locator records
 * which level lies at each y pixel.
 */
public class AWTRenderer {
	static final Color SELECTION_COLOR = new Color(20, 20, 150);
	static final Color BACKDROP_COLOR = new Color(225, 215, 235);
	private final ObjectLocator m_locator;
	private final VisibilityVisitor m_filter;

	public AWTRenderer(ObjectLocator locator, ChartConfiguration config, VisibilityVisitor filter) {
		m_locator = locator;
		m_filter = filter;
	}

	public ObjectLocator getObjectLocator() {
		return m_locator;
	}

	/** As a backdrop the events are drawn in one light colour, with no selection. */
	public void render(Graphics2D g, UILevelInstance level, IRange range, int x, int y, int width, int height,
			boolean backdrop) {
		ISampler sampler = level.getRenderInfo().getSampler();
		SampleInfo info = sampler.getSampleInfo();
		info.reset(range, width);
		sampler.sample(m_filter);
		Color c = level.getRenderInfo().getColor().getAWTColor();
		for (int i = 0; i < width; i++) {
			double weight = Math.min(1, info.getWeight(i));
			if (weight > 0) {
				if (backdrop) {
					g.setColor(BACKDROP_COLOR);
				} else if (info.getRanges(i).stream().anyMatch(r -> EventToolkit.isPartOfGraphSelection((IEvent) r))) {
					g.setColor(SELECTION_COLOR);
				} else {
					g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (90 + 165 * weight)));
				}
				g.fillRect(x + i, y, 1, height);
			}
		}
	}
}
