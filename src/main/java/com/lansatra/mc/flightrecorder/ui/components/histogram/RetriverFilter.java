/*
 * JFace viewer filter that hides RetrieverItem elements whose retriever content type is timespan,
 * timestamp, "stacktrace" or "metadata". The set of excluded types is built once in the static
 * block.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.ui.common.Constants;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class RetriverFilter extends ViewerFilter {
	
	private static final Set<String> NOT_ACCEPTED_CONTENT_TYPES;
	
	static {
		NOT_ACCEPTED_CONTENT_TYPES = new HashSet<String>();
		NOT_ACCEPTED_CONTENT_TYPES.add(Constants.CONTENT_TYPE_TIMESPAN);
		NOT_ACCEPTED_CONTENT_TYPES.add(Constants.CONTENT_TYPE_TIME_STAMP);
		NOT_ACCEPTED_CONTENT_TYPES.add("stacktrace");
		NOT_ACCEPTED_CONTENT_TYPES.add("metadata");
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Each element must be a RetrieverItem, or the cast throws; a null content type is never
		// in the set, so such items stay visible.
		return !NOT_ACCEPTED_CONTENT_TYPES.contains(((RetrieverItem)element).getRetriever().getContentTypeString());
	}

}
