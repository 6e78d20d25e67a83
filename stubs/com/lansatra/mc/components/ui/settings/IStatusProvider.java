// Stand-in for the component framework: something with a status that tells listeners when it changes.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.core.runtime.IStatus;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;

public interface IStatusProvider {
	void addStatusListener(IStatusListener listener);

	/** The current validation status: an error status while the entered value is invalid. */
	IStatus getStatus();
}
