package com.lansatra.mc.flightrecorder.ui.views.types;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Class that filters everything that is not in the accepted set from a tree.
 */
class SetFilter extends ViewerFilter {
	/**
	 * Lookup uses equals and hashCode. A folder left out of the set hides its whole subtree.
	 */
	private final Set<Object> m_acceptedObject = new HashSet<Object>();

	SetFilter(List<? extends Object> acceptableObjects) {
		m_acceptedObject.addAll(acceptableObjects);
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return m_acceptedObject.contains(element);
	}
}
