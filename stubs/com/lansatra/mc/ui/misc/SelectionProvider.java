// Stand-in for the UI helper library's plain selection provider (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Stores a selection and tells its listeners when it is set.
 */
public class SelectionProvider implements ISelectionProvider {
	private final ListenerList<ISelectionChangedListener> m_listeners = new ListenerList<ISelectionChangedListener>();
	private ISelection m_selection = StructuredSelection.EMPTY;

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_listeners.remove(listener);
	}

	public ISelection getSelection() {
		return m_selection;
	}

	public void setSelection(ISelection selection) {
		m_selection = selection;
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : m_listeners) {
			listener.selectionChanged(event);
		}
	}
}
