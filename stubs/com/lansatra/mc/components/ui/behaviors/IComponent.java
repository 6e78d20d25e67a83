// Stand-in for the component framework: a component that lives in a service scope.
package com.lansatra.mc.components.ui.behaviors;

import com.lansatra.mc.components.ui.services.IServiceLocator;

public interface IComponent {
	/** Receives the component's own (child) scope; false if initialisation failed. */
	boolean initialize(IServiceLocator serviceLocator);

	boolean dispose(IServiceLocator serviceLocator);
}
