// Stand-in for the component framework: builds a component's SWT control.
package com.lansatra.mc.components.ui.behaviors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ICreatePart {
	Control createPart(Composite parent);
}
