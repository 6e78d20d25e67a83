package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.base.AbstractUIConfigurer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is the representation of the actual configuration of the type tree view -
 * i.e. what is shown in the view, not the available types.
 * 
 * 
 */
public final class TypeConfigurer extends AbstractUIConfigurer {
	@Override
	public Control createPart(Composite parent) {
		// The configurer shows an empty composite with no style bits, so there is nothing to
		// configure here.
		return new Composite(parent, SWT.NONE);
	}
}
