package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.ui.model.fields.Row;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A table's selection as the histogram items of its rows.
 */
public class HistogramItemSelectionAdapter implements ISelectionProvider {
	private final ISelectionProvider m_provider;
	private final Map<ISelectionChangedListener, ISelectionChangedListener> m_listeners = new HashMap<ISelectionChangedListener, ISelectionChangedListener>();

	public HistogramItemSelectionAdapter(ISelectionProvider provider) {
		m_provider = provider;
	}

	private static ISelection adapt(ISelection selection) {
		if (!(selection instanceof IStructuredSelection)) {
			return selection;
		}
		return new StructuredSelection(((IStructuredSelection) selection).toList().stream()
				.map(e -> e instanceof Row ? ((Row) e).getElement() : e).filter(HistogramItem.class::isInstance).toArray());
	}

	@Override
	public ISelection getSelection() {
		return adapt(m_provider.getSelection());
	}

	@Override
	public void setSelection(ISelection selection) {
		m_provider.setSelection(selection);
	}

	@Override
	public void addSelectionChangedListener(final ISelectionChangedListener listener) {
		ISelectionChangedListener adapted = e -> listener.selectionChanged(new SelectionChangedEvent(this, adapt(e.getSelection())));
		m_listeners.put(listener, adapted);
		m_provider.addSelectionChangedListener(adapted);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		ISelectionChangedListener adapted = m_listeners.remove(listener);
		if (adapted != null) {
			m_provider.removeSelectionChangedListener(adapted);
		}
	}
}
