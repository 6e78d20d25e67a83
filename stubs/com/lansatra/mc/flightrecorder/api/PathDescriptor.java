// Stand-in for the recording parser's older API: one human-named segment of a type path.
package com.lansatra.mc.flightrecorder.api;

public class PathDescriptor extends com.lansatra.mc.flightrecorder.internal.PathDescriptor {
	public PathDescriptor(String name) {
		super(name);
	}
}
