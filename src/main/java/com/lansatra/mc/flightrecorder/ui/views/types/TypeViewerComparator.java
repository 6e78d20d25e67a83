package com.lansatra.mc.flightrecorder.ui.views.types;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Folders before types, each sorted by their label.
 */
final class TypeViewerComparator extends ViewerComparator {
	@Override
	public int category(Object element) {
		return element instanceof TypeFolder ? 0 : 1;
	}
}
