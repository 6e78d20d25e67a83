// Stand-in for the component framework: told when its page becomes visible or hidden.
package com.lansatra.mc.components.ui.behaviors;

public interface IShowable {
	void show();

	void hide();
}
