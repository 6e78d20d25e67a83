package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;

/**
 * A component whose event types come from a repository that the type tree may constrain.
 */
public interface ITypeVisibilitySupport {
	EventTypeDescriptorRepository getEventTypeDescriptorRepository();
}
