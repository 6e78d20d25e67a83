package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.preferences.Initializer;

import java.util.Random;

/**
 * Keeps each event with a probability, drawn from a generator seeded by the preference
 * "filter.random.seed", so that a seed keeps the same events of a recording.
 */
public class RandomFilterPart extends FilterPart {
	private static final String PROBABILITY = "filter.random.probability", SEED = "filter.random.seed"; //$NON-NLS-1$ //$NON-NLS-2$

	public RandomFilterPart() {
		super(Messages.PREFILTER_WIZARD_RANDOM_FILTER_TEXT, Messages.PREFILTER_WIZARD_RANDOM_KEEP_EVENTS_WITH_PROB_TEXT, GRID);
	}

	/**
	 * The default probability keeps about as many events as load without asking; -1 is unknown.
	 */
	public void setExpectedCount(long count) {
		getPreferenceStore().setDefault(PROBABILITY, count > Initializer.MAX_EVENT_WITHOUT_ASKING
				? Math.floor(1000.0 * Initializer.MAX_EVENT_WITHOUT_ASKING / count) / 1000 : 1.0);
	}

	@Override
	protected void createFieldEditors() {
		addNumber(PROBABILITY, Messages.PREFILTER_WIZARD_RANDOM_FILTER_PROBABILITY_TEXT);
		addNumber(SEED, Messages.PREFILTER_WIZARD_RANDOM_SEED_TEXT);
	}

	@Override
	public EventFilter createFilter() {
		double probability = getNumber(PROBABILITY);
		Random random = new Random((long) getNumber(SEED));
		return event -> random.nextDouble() < probability;
	}
}
