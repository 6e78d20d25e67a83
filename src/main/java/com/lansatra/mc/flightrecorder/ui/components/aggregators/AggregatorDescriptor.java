/*
 * Immutable value pairing an aggregator's identifier and display name with the class that
 * AggregatorFactory instantiates; the package-private constructor restricts creating descriptors
 * to this package.
 */
package com.lansatra.mc.flightrecorder.ui.components.aggregators;

/**
 * One kind of aggregator: its stored identifier, display name and class.
 */
public final class AggregatorDescriptor {
	private final String m_identifier;
	private final String m_name;
	private final Class<? extends IAggregator> m_aggregatorClass;

	AggregatorDescriptor(String identifier, String name, Class<? extends IAggregator> aggregatorClass) {
		m_identifier = identifier;
		m_name = name;
		m_aggregatorClass = aggregatorClass;
	}

	public String getIdentifier() {
		return m_identifier;
	}

	public String getName() {
		return m_name;
	}

	public Class<? extends IAggregator> getAggregatorClass() {
		return m_aggregatorClass;
	}
}
