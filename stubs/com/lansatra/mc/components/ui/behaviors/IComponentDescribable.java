// Stand-in for the component framework: receives its descriptor before its services.
package com.lansatra.mc.components.ui.behaviors;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;

public interface IComponentDescribable {
	void initialize(ComponentDescriptor descriptor);
}
