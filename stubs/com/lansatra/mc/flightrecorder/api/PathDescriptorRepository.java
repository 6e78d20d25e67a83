// Stand-in for the recording parser's older API: the human names of type path segments (see internal).
package com.lansatra.mc.flightrecorder.api;

import java.util.Arrays;

public class PathDescriptorRepository {
	private static final PathDescriptorRepository DEFAULT = new PathDescriptorRepository();

	public static PathDescriptorRepository getDefault() {
		return DEFAULT;
	}

	public PathDescriptor[] createAllPathDescriptors(String path) {
		return Arrays.stream(com.lansatra.mc.flightrecorder.internal.PathDescriptorRepository.getDefault()
				.createAllPathDescriptors(path)).map(d -> new PathDescriptor(d.getName())).toArray(PathDescriptor[]::new);
	}
}
