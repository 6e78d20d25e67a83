package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

/**
 * Keeps the events that last at least the threshold, in milliseconds (the preference "threshold").
 */
public class ThresholdFilterPart extends FilterPart {
	private static final String THRESHOLD = "threshold"; //$NON-NLS-1$

	public ThresholdFilterPart() {
		super(Messages.PREFILTER_WIZARD_THRESHOLD_FILTER_NAME_TEXT, Messages.PREFILTER_WIZARD_THRESHOLD_DESCRIPTION_TEXT, GRID);
	}

	@Override
	protected void createFieldEditors() {
		addNumber(THRESHOLD, Messages.PREFILTER_WIZARD_THRESHOLD_LABEL_TEXT);
	}

	@Override
	public EventFilter createFilter() {
		long threshold = (long) (getNumber(THRESHOLD) * 1000000);
		return event -> event.getDuration() >= threshold;
	}
}
