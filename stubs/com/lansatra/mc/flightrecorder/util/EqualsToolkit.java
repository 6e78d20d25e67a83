// Stand-in for the recording parser's utilities: equality that tolerates null (null equals null).
package com.lansatra.mc.flightrecorder.util;

import java.util.Objects;

public final class EqualsToolkit {
	private EqualsToolkit() {
	}

	public static boolean nullSafeEquals(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
