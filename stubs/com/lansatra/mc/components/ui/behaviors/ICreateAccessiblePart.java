// Stand-in for the component framework: builds the control used in accessibility mode.
package com.lansatra.mc.components.ui.behaviors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ICreateAccessiblePart {
	Control createAccessiblePart(Composite parent);
}
