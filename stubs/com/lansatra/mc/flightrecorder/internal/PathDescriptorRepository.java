// Stand-in for the recording parser's internals: the human names of type path segments, declared by loaded recordings.
package com.lansatra.mc.flightrecorder.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PathDescriptorRepository {
	private static final PathDescriptorRepository DEFAULT = new PathDescriptorRepository();
	private final Map<String, String> m_names = new ConcurrentHashMap<>();

	public static PathDescriptorRepository getDefault() {
		return DEFAULT;
	}

	/** Names the last segment of a path prefix, e.g. "java" or "java/threads". */
	public void setName(String prefix, String name) {
		m_names.put(prefix, name);
	}

	/** The declared name of the prefix's last segment, else that segment itself. */
	public String getName(String prefix) {
		String name = m_names.get(prefix);
		return name != null ? name : prefix.substring(prefix.lastIndexOf('/') + 1);
	}

	/** One descriptor per segment, the type's own last segment included; none for an empty path. */
	public PathDescriptor[] createAllPathDescriptors(String path) {
		if (path.isEmpty()) {
			return new PathDescriptor[0];
		}
		String[] segments = path.split("/", -1); //$NON-NLS-1$
		PathDescriptor[] descriptors = new PathDescriptor[segments.length];
		int end = 0;
		for (int i = 0; i < segments.length; i++) {
			end += segments[i].length();
			descriptors[i] = new PathDescriptor(getName(path.substring(0, end)));
			end++;
		}
		return descriptors;
	}
}
