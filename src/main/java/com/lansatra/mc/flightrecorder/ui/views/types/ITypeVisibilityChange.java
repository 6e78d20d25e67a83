package com.lansatra.mc.flightrecorder.ui.views.types;

import java.util.List;

/**
 * A component told when the checks of the type tree change. The paths are event type paths.
 * Components that only need to know of the change implement onTypeVisibilityChange.
 */
public interface ITypeVisibilityChange {
	boolean isTypeChangeEnabled();

	default void setTypeVisibilityChange(List<String> shown, List<String> hidden) {
		onTypeVisibilityChange();
	}

	default void onTypeVisibilityChange() {
	}
}
