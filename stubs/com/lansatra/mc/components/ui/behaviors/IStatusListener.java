// Stand-in for the component framework: notified when an input's status changes.
package com.lansatra.mc.components.ui.behaviors;

import org.eclipse.core.runtime.IStatus;

public interface IStatusListener {
	void onChange(IStatus status);
}
