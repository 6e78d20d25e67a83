// Stand-in for the recording parser's appearance helper: human names of type path folders.
package com.lansatra.mc.flightrecorder;

import com.lansatra.mc.flightrecorder.internal.PathDescriptorRepository;

public final class EventAppearance {
	private EventAppearance() {
	}

	/** The human name of the last segment of a path prefix, as the recording declares it ("folder" records). */
	public static String getHumanSegmentName(String pathPrefix) {
		return PathDescriptorRepository.getDefault().getName(pathPrefix);
	}
}
