// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): the persisted settings of one plotted series.
package com.lansatra.mc.greychart.ui.model;

import com.lansatra.mc.ui.misc.MCColor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Project code keeps more values in the same Setting (event types, attribute and so on). A new
 * descriptor takes the next colour of a small palette.
 */
public class DataSeriesDescriptor extends SettingObject {
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String STYLE = "style"; //$NON-NLS-1$
	public static final String FILLED = "filled"; //$NON-NLS-1$
	public static final String LINE_COLOR = "lineColor"; //$NON-NLS-1$
	public static final String TOP_COLOR = "topColor"; //$NON-NLS-1$
	public static final String BOTTOM_COLOR = "bottomColor"; //$NON-NLS-1$
	public static final String STACK = "stack"; //$NON-NLS-1$
	public static final String DRAW_LINE = "drawLine"; //$NON-NLS-1$
	public static final String SHOW_IN_LEGEND = "showInLegend"; //$NON-NLS-1$

	private static final int[][] PALETTE = {{31, 119, 180}, {214, 39, 40}, {44, 160, 44}, {255, 127, 14},
			{148, 103, 189}, {140, 86, 75}, {23, 190, 207}, {227, 119, 194}};
	private static final AtomicInteger NEXT = new AtomicInteger();

	public DataSeriesDescriptor() {
		super("dataSeries"); //$NON-NLS-1$
		int[] c = PALETTE[Math.floorMod(NEXT.getAndIncrement(), PALETTE.length)];
		set(STYLE, Style.NORMAL);
		set(LINE_COLOR, new MCColor(c[0], c[1], c[2]));
		set(TOP_COLOR, new MCColor(c[0], c[1], c[2]));
		set(BOTTOM_COLOR, new MCColor(255, 255, 255));
		set(DRAW_LINE, true);
		set(SHOW_IN_LEGEND, true);
	}

	/** Gives the descriptor a unique id unless it has one. The id is kept in the Setting, so copies share it. */
	public void ensureId() {
		if (getId() == null) {
			set(ID, UUID.randomUUID().toString());
		}
	}

	public String getId() {
		return (String) get(ID, String.class);
	}

	public String getName() {
		return getString(NAME);
	}

	public void setName(String name) {
		set(NAME, name);
	}

	public String getDescription() {
		return getString(DESCRIPTION);
	}

	public void setDescription(String description) {
		set(DESCRIPTION, description);
	}

	public Style getStyle() {
		Object style = get(STYLE, Style.class);
		return style instanceof Style ? (Style) style : Style.NORMAL;
	}

	/** Whether the area under the line is filled, from the top colour down to the bottom colour. */
	public boolean getFilled() {
		return getBoolean(FILLED);
	}

	public MCColor getLineColor() {
		return (MCColor) get(LINE_COLOR, MCColor.class);
	}

	public MCColor getTopColor() {
		return (MCColor) get(TOP_COLOR, MCColor.class);
	}

	public MCColor getBottomColor() {
		return (MCColor) get(BOTTOM_COLOR, MCColor.class);
	}

	/** Whether the series is drawn on top of the stacked series before it on its axis. */
	public boolean getStack() {
		return getBoolean(STACK);
	}

	public boolean getDrawLine() {
		return getBoolean(DRAW_LINE);
	}

	public boolean getShowInLegend() {
		return getBoolean(SHOW_IN_LEGEND);
	}
}
