package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;

/**
 * Simple visitor that expands or collapses the folder hierarchy.
 * 
 * 
 */
public final class ExpansionVisitor implements IVisitor {
	private final boolean m_expand;

	/**
	 * @param expand
	 *            whether to expand or collapse all folders
	 */
	public ExpansionVisitor(boolean expand) {
		m_expand = expand;
	}

	@Override
	public void visit(TypeFolder folder) {
		// The folder's own flag is set before its children are visited, so every nested folder
		// ends up with the same state.
		folder.setExpanded(m_expand);
		for (IVisitable v : folder.getChildren()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		// Don't do anything
	}
}
