package com.lansatra.mc.flightrecorder.ui.components.histogram;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * A table's selection as the histogram items of its rows. The table's elements are the items
 * themselves, so the table's selection is handed on as it is.
 */
public class HistogramItemSelectionAdapter implements ISelectionProvider {
	private final ISelectionProvider m_provider;

	public HistogramItemSelectionAdapter(ISelectionProvider provider) {
		m_provider = provider;
	}

	@Override
	public ISelection getSelection() {
		return m_provider.getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		m_provider.setSelection(selection);
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_provider.addSelectionChangedListener(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_provider.removeSelectionChangedListener(listener);
	}
}
