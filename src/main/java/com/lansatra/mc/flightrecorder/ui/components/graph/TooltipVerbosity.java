package com.lansatra.mc.flightrecorder.ui.components.graph;

/**
 * How much an event tooltip tells: the type, then its times, then all its values.
 */
public enum TooltipVerbosity {
	MINIMUM, NORMAL, FULL
}
