package com.lansatra.mc.flightrecorder.ui.components.graph;

import java.awt.FontMetrics;

/**
 * One way of fitting a row label into the name column: truncated at its beginning, centre or end.
 */
public class LabelFormatter {
	static final int BEGINNING = 0, CENTER = 1, END = 2;
	private final String m_name;
	private final int m_where;

	LabelFormatter(String name, int where) {
		m_name = name;
		m_where = where;
	}

	public String getName() {
		return m_name;
	}

	/** The label, with characters replaced by "..." where it is cut, so that it fits the width. */
	public String format(String label, FontMetrics fm, int width) {
		if (fm.stringWidth(label) <= width) {
			return label;
		}
		for (int keep = label.length() - 1; keep > 0; keep--) {
			String s;
			if (m_where == BEGINNING) {
				s = "..." + label.substring(label.length() - keep); //$NON-NLS-1$
			} else if (m_where == END) {
				s = label.substring(0, keep) + "..."; //$NON-NLS-1$
			} else {
				s = label.substring(0, (keep + 1) / 2) + "..." + label.substring(label.length() - keep / 2); //$NON-NLS-1$
			}
			if (fm.stringWidth(s) <= width) {
				return s;
			}
		}
		return "..."; //$NON-NLS-1$
	}
}
