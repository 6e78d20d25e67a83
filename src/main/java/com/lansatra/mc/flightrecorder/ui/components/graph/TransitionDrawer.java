package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIModel.RangeManager;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws, when transitions are shown, each shown transition event of the selected range as an
 * arrow at its end time from the row of the thread it comes from (its transition-from field) to
 * the row of its own thread, and tells which transitions lie under a point.
 */
public class TransitionDrawer {
	private final FlightRecording m_recording;
	private final RangeManager m_rangeManager;
	private final ChartConfiguration m_config;
	private final VisibilityVisitor m_filter;
	/** Per drawn arrow: x in the graph area, top and bottom y, then the from and to thread. */
	private final List<Object[]> m_arrows = new ArrayList<Object[]>();

	public TransitionDrawer(FlightRecording recording, RangeManager rangeManager, ChartConfiguration config,
			VisibilityVisitor filter) {
		m_recording = recording;
		m_rangeManager = rangeManager;
		m_config = config;
		m_filter = filter;
	}

	/** The rows are given by the y of their centre, by thread name. */
	void draw(Graphics2D g, Map<String, Integer> rows, int x, int width) {
		m_arrows.clear();
		if (!m_config.getShowTransition()) {
			return;
		}
		ITimeRange range = m_rangeManager.getSelectedRange();
		IView view = m_recording.createView();
		view.setRange(range);
		view.setFilter(new TransitionFilter(m_filter));
		g.setColor(Color.RED);
		for (IEvent e : view) {
			IEventType type = e.getEventType();
			String from = String.valueOf(type.getFields().get(type.getTransitionFromIndex()).getValue(e));
			String to = null;
			for (IField f : type.getFields()) {
				to = to == null && "thread".equals(f.getContentType()) && f != type.getFields().get(type.getTransitionFromIndex()) //$NON-NLS-1$
						? String.valueOf(f.getValue(e)) : to;
			}
			Integer y1 = rows.get(from);
			Integer y2 = rows.get(to);
			if (y1 != null && y2 != null && !y1.equals(y2)) {
				int px = (int) ((e.getEndTimestamp() - range.getStartTimestamp()) * (double) width / Math.max(1, range.getDuration()));
				int dir = y2 > y1 ? -1 : 1;
				g.drawLine(x + px, y1, x + px, y2);
				g.fillPolygon(new int[] {x + px - 3, x + px + 3, x + px}, new int[] {y2 + 6 * dir, y2 + 6 * dir, y2}, 3);
				m_arrows.add(new Object[] {px, Math.min(y1, y2), Math.max(y1, y2), from, to});
			}
		}
	}

	/** Form text naming the transitions whose arrow is within 2 pixels of the point, or null. */
	public String getTooltipTextAt(int x, int y) {
		Set<String> from = new LinkedHashSet<String>();
		Set<String> to = new LinkedHashSet<String>();
		for (Object[] a : m_arrows) {
			if (Math.abs((Integer) a[0] - x) <= 2 && y >= (Integer) a[1] && y <= (Integer) a[2]) {
				from.add((String) a[3]);
				to.add((String) a[4]);
			}
		}
		if (from.isEmpty()) {
			return null;
		}
		boolean single = from.size() == 1 && to.size() == 1;
		return "<form><p>" + (single ? Messages.TRACK_COMPONENT_SINGLE_TRANSITION_FROM_TEXT : Messages.TRACK_COMPONENT_MULTIPLE_TRANSITION_FROM_TEXT) //$NON-NLS-1$
				+ ": " + escape(String.join(", ", from)) + "</p><p>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ (single ? Messages.TRACK_COMPONENT_SINGLE_TRANSITION_TO_TEXT : Messages.TRACK_COMPONENT_MULTIPLE_TRANSITION_TO_TEXT)
				+ ": " + escape(String.join(", ", to)) + "</p></form>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The text with the characters that form text parses as markup escaped. */
	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
