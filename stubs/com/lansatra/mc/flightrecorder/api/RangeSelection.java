// Stand-in for the recording parser's older API: the name of spi.Expansion there.
package com.lansatra.mc.flightrecorder.api;

public enum RangeSelection {
	NORMAL, EXPANDED
}
