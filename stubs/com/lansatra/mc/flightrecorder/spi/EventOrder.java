// Stand-in for the recording parser's API: ASCENDING gives non-decreasing end timestamps.
package com.lansatra.mc.flightrecorder.spi;

public enum EventOrder {
	ASCENDING, ANY
}
