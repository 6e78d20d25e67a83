package com.lansatra.mc.flightrecorder.ui.views.types;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 * Expansion listener for folders in the tree.
 * 
 * 
 */
final class TypeTreeVieweListener implements ITreeViewerListener {
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		changeExpansionState(event.getElement(), false);
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		changeExpansionState(event.getElement(), true);
	}

	/**
	 * If a folder - set the expanded property the same as the tree.
	 * 
	 * @param element
	 *            the element examined
	 * @param expanded
	 *            whether to expand or not
	 */
	private void changeExpansionState(Object element, boolean expanded) {
		// This keeps the folder model's expanded flag in step with the tree. Expanding or
		// collapsing a descriptor is ignored.
		if (element instanceof TypeFolder) {
			((TypeFolder) element).setExpanded(expanded);
		}
	}
}
