// Stand-in for the recording parser's older API: the name of spi.EventOrder there.
package com.lansatra.mc.flightrecorder.api;

public enum EventOrder {
	DONT_CARE, ORDER_BY_TIME_ASCENDING
}
