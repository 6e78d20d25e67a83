/*
 * Descriptors are gathered by double dispatch. Visiting a folder hands this visitor to each
 * child's accept, so nested folders are walked depth first and descriptors are recorded in the
 * order they are met.
 */
package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the shown descriptors of a subtree, and those of them that are checked.
 */
public class CheckedVisitor implements IVisitor {
	/**
	 * Both lists only grow, and the getters return them without copying, so a reused instance
	 * piles a second walk onto the first.
	 */
	private final List<TypeDescriptor> m_all = new ArrayList<TypeDescriptor>();
	private final List<TypeDescriptor> m_checked = new ArrayList<TypeDescriptor>();

	@Override
	public void visit(TypeFolder folder) {
		for (IVisitable v : folder.getChildren()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		m_all.add(typeDescriptor);
		if (typeDescriptor.isChecked()) {
			m_checked.add(typeDescriptor);
		}
	}

	public List<TypeDescriptor> getAll() {
		return m_all;
	}

	public List<TypeDescriptor> getChecked() {
		return m_checked;
	}
}
