// Stand-in for the recording parser's internals: one human-named segment of a type path.
package com.lansatra.mc.flightrecorder.internal;

public class PathDescriptor {
	private final String m_name;

	public PathDescriptor(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
