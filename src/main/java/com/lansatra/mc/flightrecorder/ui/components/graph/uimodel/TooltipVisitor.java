/*
 * visit builds form-text markup, one paragraph per line with its value escaped and optionally
 * bold, and sets it on the FormText only when it returns true. Times are shown in seconds from the
 * recording start with six decimals. A stack trace is broken into one line per frame, split on
 * semicolons as the copy action does.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.ChartConfiguration;
import com.lansatra.mc.flightrecorder.ui.components.graph.TooltipVerbosity;
import com.lansatra.mc.flightrecorder.ui.components.graph.TransitionDrawer;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.Iterator;

import org.eclipse.ui.forms.widgets.FormText;

/**
 * Fills a tooltip for the visited level: over the name column (x of 0 or less) the level and its
 * event count, over the graph the first shown event in the range, as detailed as the configured
 * verbosity says. Returns false when there is nothing to tell.
 */
public class TooltipVisitor implements IVisitor {
	private final ITimeRange m_range;
	private final VisibilityVisitor m_filter;
	private final int m_x;
	private final FormText m_text;
	private final ChartConfiguration m_config;
	private final long m_start;

	public TooltipVisitor(ITimeRange range, VisibilityVisitor filter, int x, FormText text, ChartConfiguration config,
			FlightRecording recording) {
		m_range = range;
		m_filter = filter;
		m_x = x;
		m_text = text;
		m_config = config;
		// Taken once here, so every time in this tooltip is an offset from the recording start.
		m_start = recording.getTimeRange().getStartTimestamp();
	}

	public boolean visit(UILevelInstance level) {
		StringBuilder sb = new StringBuilder("<form>"); //$NON-NLS-1$
		if (m_x <= 0) {
			int count = 0;
			// The count walks the whole level over an infinite range, not the selected one, on
			// each visit.
			for (Iterator<?> it = level.iterator(m_filter, IRange.INFINITE_RANGE, RangeSelection.NORMAL); it.hasNext(); it.next()) {
				count++;
			}
			line(line(sb, null, level.getName(), true), Messages.TRACK_COMPONENT_TOOLTIP_HTML_TOOLTIP_EVENT_NUMBER_DESCRIPTION_TEXT, String.valueOf(count), false);
		} else {
			Iterator<?> it = level.iterator(m_filter, m_range, RangeSelection.NORMAL);
			if (!it.hasNext()) {
				// With no event in the range the FormText keeps its old text.
				return false;
			}
			IEvent e = (IEvent) it.next();
			line(sb, null, e.getEventType().getName(), true);
			TooltipVerbosity verbosity = m_config.getTooltipVerbosity();
			// MINIMUM stops at the type name; NORMAL adds start, end and duration; FULL adds the
			// field values as well.
			if (verbosity != TooltipVerbosity.MINIMUM) {
				line(sb, Messages.TRACK_COMPONENT_TOOLTIP_HTML_TOOLTIP_START_TEXT, seconds(e.getStartTimestamp() - m_start), false);
				line(sb, Messages.TRACK_COMPONENT_TOOLTIP_HTML_TOOLTIP_END_TEXT, seconds(e.getEndTimestamp() - m_start), false);
				line(sb, Messages.TRACK_COMPONENT_TOOLTIP_HTML_TOOLTIP_DURATION_TEXT, seconds(e.getDuration()), false);
			}
			if (verbosity == TooltipVerbosity.FULL) {
				for (IField f : e.getEventType().getFields()) {
					Object v = f.getValue(e);
					// Synthetic fields and null values are left out.
					if (!f.isSynthetic() && v != null) {
						boolean trace = "stacktrace".equals(f.getContentType()); //$NON-NLS-1$
						// A stack trace field gets a line with an empty value, then one line per
						// frame.
						line(sb, f.getName(), trace ? "" : v.toString(), false); //$NON-NLS-1$
						for (String frame : trace ? v.toString().split(";") : new String[0]) { //$NON-NLS-1$
							line(sb, null, Messages.THREAD_GRAPH_COMPONENT_TOOLTIP_STACK_TRACE_AT_TEXT + ' ' + frame, false);
						}
					}
				}
			}
		}
		// parseTags is true so the paragraph and bold tags render; URLs are not expanded.
		m_text.setText(sb.append("</form>").toString(), true, false); //$NON-NLS-1$
		return true;
	}

	private static String seconds(long nanos) {
		// Uses the default locale, so the decimal separator may vary; 1500000000 ns gives 1.500000
		// s.
		return String.format("%.6f s", nanos / 1e9); //$NON-NLS-1$
	}

	private static StringBuilder line(StringBuilder sb, String name, String value, boolean bold) {
		// Only the value is escaped, so an &, < or > in a value does not break the markup.
		String v = TransitionDrawer.escape(value);
		return sb.append("<p>").append(name == null ? "" : name + ": ").append(bold ? "<b>" + v + "</b>" : v).append("</p>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
