package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;

/**
 * The histogram a host creates: the events of its types in buckets by the group-by attribute.
 */
public class EventHistogramComponent extends HistogramComponent<HistogramModel> {
	@Override
	protected ViewModelBuilder<HistogramModel> createModelBuilder() {
		return new HistogramModelBuilder(getServiceLocator(), getComponentDescriptor().getName(), this::getRepository);
	}
}
