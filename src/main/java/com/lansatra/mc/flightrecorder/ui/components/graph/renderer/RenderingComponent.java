/*
 * locate and paintRow split a row with the same bandTop arithmetic, so the object locator maps
 * each pixel of a band to the level drawn there. paintBackdrop draws one level over the whole
 * rectangle in backdrop style.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.renderer;

import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UILevelInstance;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;

import java.awt.Graphics2D;
import java.util.List;

/**
 * Draws the graph part of one row: the row's levels share its height as bands, top to bottom.
 */
public class RenderingComponent {
	private final AWTRenderer m_renderer;

	public RenderingComponent(AWTRenderer renderer) {
		m_renderer = renderer;
	}

	public ObjectLocator getObjectLocator() {
		return m_renderer.getObjectLocator();
	}

	/** Records the row's bands in the object locator. */
	public void locate(List<Visitable> levels, int y, int height) {
		for (int i = 0; i < levels.size(); i++) {
			getObjectLocator().put(levels.get(i), bandTop(levels, y, height, i), bandTop(levels, y, height, i + 1) - bandTop(levels, y, height, i));
		}
	}

	public void paintRow(Graphics2D g, List<Visitable> levels, IRange range, int x, int y, int width, int height) {
		for (int i = 0; i < levels.size(); i++) {
			int top = bandTop(levels, y, height, i);
			// Each band is drawn from one pixel below its top with one pixel less height, leaving
			// a blank line between bands, while locate records the full band.
			m_renderer.render(g, (UILevelInstance) levels.get(i), range, x, top + 1, width, bandTop(levels, y, height, i + 1) - top - 1, false);
		}
	}

	public void paintBackdrop(Graphics2D g, UILevelInstance level, IRange range, int x, int y, int width, int height) {
		m_renderer.render(g, level, range, x, y, width, height, true);
	}

	private static int bandTop(List<Visitable> levels, int y, int height, int i) {
		// Integer division spreads the remainder: height 10 with 3 levels gives tops y, y+3, y+6
		// and end y+10, so bands of 3, 3 and 4 pixels.
		return y + height * i / levels.size();
	}
}
