package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.column.GathererFactory;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The buckets of one build, with the view and the retrievers they were gathered from.
 */
public class HistogramModel {
	private final Collection<HistogramItem> m_items;
	private final GathererFactory m_gathererFactory;
	private final IView m_view;

	HistogramModel(Collection<HistogramItem> items, GathererFactory gathererFactory, IView view) {
		m_items = items;
		m_gathererFactory = gathererFactory;
		m_view = view;
	}

	public Collection<HistogramItem> getHistogramItems() {
		return m_items;
	}

	/**
	 * @return The view's events whose group-by value is the key of a selected bucket, iterable again.
	 */
	public Iterable<IEvent> createHistogramIteratorFactory(final IStructuredSelection selection) {
		return () -> selection.size() == 1
				? new HistogramIterator((HistogramItem) selection.getFirstElement(), m_view, m_gathererFactory)
				: new HistogramSelectionIterator(selection, m_gathererFactory, m_view);
	}
}
