// Stand-in for the recording parser's API: how a view treats events at the range edges (EXPANDED adds the nearest event on each side, per type).
package com.lansatra.mc.flightrecorder.spi;

public enum Expansion {
	NORMAL, EXPANDED
}
