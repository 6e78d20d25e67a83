package com.lansatra.mc.flightrecorder.ui.common;

/**
 * A component that is told when the operative set has changed.
 */
public interface IOperativeSetAware {
	void operativeSetChange();
}
