// Stand-in for the recording parser's API: how a view treats events at the range edges (both select by overlap).
package com.lansatra.mc.flightrecorder.spi;

public enum Expansion {
	NORMAL, EXPANDED
}
