/*
 * Keeps the three ways of truncating row labels and the one in use, telling observers when another
 * one is chosen.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * Holds the label formatters of the graph tree and the one in use; observers are told when it
 * changes.
 */
public class LabelDrawer extends Observable {
	private final List<LabelFormatter> m_formatters = Arrays.asList(
			new LabelFormatter(Messages.THREAD_GRAPH_COMPONENT_TRUNCATE_LABEL_BEGINNING, LabelFormatter.BEGINNING),
			new LabelFormatter(Messages.THREAD_GRAPH_COMPONENT_TRUNCATE_LABEL_CENTER, LabelFormatter.CENTER),
			new LabelFormatter(Messages.THREAD_GRAPH_COMPONENT_TRUNCATE_LABEL_END, LabelFormatter.END));
	/**
	 * Truncating at the end, the third entry, is the default until a formatter is set.
	 */
	private LabelFormatter m_formatter = m_formatters.get(2);

	public List<LabelFormatter> getFormatters() {
		return m_formatters;
	}

	public LabelFormatter getFormatter() {
		return m_formatter;
	}

	public void setFormatter(LabelFormatter formatter) {
		m_formatter = formatter;
		// Observable sends nothing unless marked changed first; observers get the new formatter as
		// the argument.
		setChanged();
		notifyObservers(formatter);
	}
}
