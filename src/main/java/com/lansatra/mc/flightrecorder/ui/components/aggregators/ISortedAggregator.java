package com.lansatra.mc.flightrecorder.ui.components.aggregators;

/**
 * An aggregator whose result depends on the order of its values, which must come in time order.
 */
public interface ISortedAggregator extends IAggregator {
}
