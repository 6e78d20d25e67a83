package com.lansatra.mc.flightrecorder.ui.views.types;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the type tree: the input is the TypeRespository, whose root folder's shown children
 * are the top elements.
 */
final class TypeContentProvider implements ITreeContentProvider {
	@Override
	public Object[] getElements(Object input) {
		return getChildren(((TypeRespository) input).getRootFolder());
	}

	@Override
	public Object[] getChildren(Object parent) {
		return parent instanceof TypeFolder ? ((TypeFolder) parent).getChildren().toArray() : new Object[0];
	}

	// Folders do not know their parent.
	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
