/*
 * Walks a tree of type folders and descriptors depth-first, remembering the first descriptor whose
 * path equals the given one; accept it on a root, then read the result, which stays null without a
 * match.
 */
package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;

public final class PathFinder implements IVisitor {
	private final String m_path;

	private TypeDescriptor m_typeDescriptor;

	public PathFinder(String path) {
		m_path = path;
	}

	@Override
	public void visit(TypeFolder folder) {
		for (IVisitable v : folder.getChildren()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		// The null check keeps the first match in child order, so later descriptors with the same
		// path are ignored; a null path would throw here.
		if (m_path.equals(typeDescriptor.getPath()) && m_typeDescriptor == null) {
			m_typeDescriptor = typeDescriptor;
		}
	}

	public TypeDescriptor getTypeDescriptor() {
		return m_typeDescriptor;
	}
}
