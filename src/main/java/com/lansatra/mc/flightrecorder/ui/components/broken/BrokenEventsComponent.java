/*
 * Hands the table viewer base class a model builder for broken events, built from this component's
 * service locator, repository and component descriptor.
 */
package com.lansatra.mc.flightrecorder.ui.components.broken;

import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;

/**
 * A table component showing broken events.
 */

public class BrokenEventsComponent extends TableViewerComponent {

	@Override
	protected final ViewModelBuilder createModelBuilder() {
		return new BrokenTableModelBuilder(getServiceLocator(), getRepository(), getComponentDescriptor());
	}
}
