package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.common.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides fields whose content type is timespan, timestamp, stacktrace or metadata: the group-by
 * choices of a histogram.
 */
public class FieldViewerFilter extends ViewerFilter {
	private static final Set<String> NOT_ACCEPTED_CONTENT_TYPES = new HashSet<String>(Arrays.asList(
			Constants.CONTENT_TYPE_TIMESPAN, Constants.CONTENT_TYPE_TIME_STAMP, "stacktrace", "metadata")); //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return !NOT_ACCEPTED_CONTENT_TYPES.contains(((IField) element).getContentType());
	}
}
