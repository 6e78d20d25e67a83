/*
 * Collects the folders and type descriptors in a type tree whose names match a filter text.
 * setFilterText clears earlier results and wraps the lowercased text in asterisks. Visiting a
 * folder walks it recursively through folderMatch, which adds matching descriptors, child folders
 * that hold a match, and everything CheckedVisitor gathers under a folder whose own name matches.
 * The folder itself is added last when anything matched. getMatching returns the list as it is,
 * and it can hold the same item more than once.
 */
package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;
import com.lansatra.mc.ui.fields.FilterMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link IVisitor} that makes it possible to search the
 * folder tree for filter text.
 * 
 * 
 */
public class MatchingVisitor implements IVisitor {
	private final List<IVisitable> m_matching = new ArrayList<IVisitable>();
	private final FilterMatcher m_filterMatcher = FilterMatcher.getInstance();
	private String m_filterString = ""; //$NON-NLS-1$

	public MatchingVisitor(String filterString) {
		setFilterText(filterString);
	}

	public void setFilterText(String filterString) {
		m_matching.clear();
		// Example: "Gc" becomes "*gc*". Clearing the list first keeps results of an earlier filter
		// out of the next search.
		m_filterString = new StringBuilder("*").append(filterString.toLowerCase()).append('*').toString(); //$NON-NLS-1$
	}

	@Override
	public void visit(TypeFolder folder) {
		folderMatch(folder);
	}

	/**
	 * Returns true when this folder or anything below it matched, so each ancestor of a match is
	 * added as the recursion unwinds.
	 */
	private boolean folderMatch(TypeFolder folder) {
		boolean match = false;
		for (TypeDescriptor td : folder.getTypeDescriptors()) {
			if (isDescriptorMatch(td)) {
				match = true;
				m_matching.add(td);
			}
		}
		for (TypeFolder f : folder.getFolders()) {
			if (folderMatch(f)) {
				match = true;
				// A matching child folder was already added at the end of its own call, so here it
				// is added a second time.
				m_matching.add(f);
			}
		}
		if (isFolderMatch(folder)) {
			// When the folder's own name matches, whatever CheckedVisitor collects from it through
			// getAll is added as well.
			CheckedVisitor cv = new CheckedVisitor();
			folder.accept(cv);
			m_matching.addAll(cv.getAll());
			match = true;
		}
		if (match) {
			m_matching.add(folder);
		}
		return match;
	}

	public boolean isMatch(IVisitable visitable) {
		if (visitable instanceof TypeFolder) {
			return isFolderMatch((TypeFolder) visitable);
		} else if (visitable instanceof TypeDescriptor) {
			return isDescriptorMatch((TypeDescriptor) visitable);
		} else {
			// Anything that is neither a folder nor a descriptor is never a match.
			return false;
		}
	}

	boolean isFolderMatch(TypeFolder folder) {
		return m_filterMatcher.matchCaseUnsensitive(folder.getName(), m_filterString);
	}

	boolean isDescriptorMatch(TypeDescriptor td) {
		return m_filterMatcher.matchCaseUnsensitive(td.getName(), m_filterString);
	}

	/**
	 * Descriptors are checked by folderMatch while their folder is walked, so visiting one
	 * directly adds nothing.
	 */
	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		// Empty
	}

	/**
	 * This is the internal list itself, so later visits and calls to setFilterText change what the
	 * caller holds.
	 */
	public List<IVisitable> getMatching() {
		return m_matching;
	}

	/**
	 * Select all
	 * 
	 * @return <code>true</code> if the filter text that was set is empty.
	 */
	public boolean getMatchAll() {
		// An empty filter becomes "**", the only possible value of length 2.
		if (m_filterString.length() == 2 && m_filterString.charAt(0) == '*') {
			return true;
		}
		return false;
	}

}
