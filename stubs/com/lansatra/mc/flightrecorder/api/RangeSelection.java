// Stand-in for the recording parser's older API: the name of spi.Expansion there (only NORMAL is used).
package com.lansatra.mc.flightrecorder.api;

public enum RangeSelection {
	NORMAL
}
