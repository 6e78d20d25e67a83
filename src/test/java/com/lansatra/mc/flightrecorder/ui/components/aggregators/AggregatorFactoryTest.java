/*
 * Checks each aggregator kind. The aggregator is made from its descriptor's identifier, the values
 * are fed to add in order, and getValue is read at the end. A value's type can matter, since
 * minimum keeps 1L and maximum keeps the Integer 7.
 */
package com.lansatra.mc.flightrecorder.ui.components.aggregators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AggregatorFactoryTest {
	private static Object aggregate(AggregatorDescriptor kind, Object ... values) {
		IAggregator a = AggregatorFactory.createAggregator(AggregatorFactory.createAggregatorDescriptor(kind.getIdentifier()));
		for (Object v : values) {
			a.add(v);
		}
		return a.getValue();
	}

	@Test
	void numericAggregatorsSkipNullAndText() {
		// Count gives 4 because it counts the non-null values, text included. The other results
		// use only 4, 1 and 7. Sum is 12 and average is 12/3 = 4.0. Last minus first is 7 − 4 = 3.
		// Variance is (0 + 9 + 9)/3 = 6, and sigma is its root.
		Object[] values = {4, null, 1L, "x", 7};
		assertEquals(4L, aggregate(AggregatorFactory.COUNT, values));
		assertEquals(12L, aggregate(AggregatorFactory.SUM, values));
		assertEquals(12.5, aggregate(AggregatorFactory.SUM, 12L, 0.5));
		assertEquals(4.0, aggregate(AggregatorFactory.AVERAGE, values));
		assertEquals(1L, aggregate(AggregatorFactory.MINIMUM, values));
		assertEquals(7, aggregate(AggregatorFactory.MAXIMUM, values));
		assertEquals(3L, aggregate(AggregatorFactory.LAST_VALUE_MINUS_FIRST_VALUE, values));
		assertEquals(6.0, (Double) aggregate(AggregatorFactory.VARIANCE, values), 1e-9);
		assertEquals(Math.sqrt(6.0), (Double) aggregate(AggregatorFactory.SIGMA, values), 1e-9);
		assertNull(aggregate(AggregatorFactory.AVERAGE, "x"));
		// An unknown identifier falls back to the very same default descriptor instance.
		assertSame(AggregatorFactory.getDefaultAggregatorDescriptor(), AggregatorFactory.createAggregatorDescriptor("no such"));
	}

	@Test
	void valueAggregatorsTakeAnyValue() {
		// First value and last value skip null, so a leading null still yields main and a trailing
		// null still leaves worker.
		assertEquals("main", aggregate(AggregatorFactory.FIRST_VALUE, null, "main", "worker"));
		assertEquals("worker", aggregate(AggregatorFactory.LAST_VALUE, "main", "worker", null));
		// Unique values keep their first-seen order, drop repeats and null, and are joined by a
		// comma and a space.
		assertEquals("a, b", aggregate(AggregatorFactory.UNIQUE_VALUES, "a", "b", "a", null));
		assertEquals(2L, aggregate(AggregatorFactory.NUMBER_OF_UNIQUE_VALUES, "a", "b", "a"));
		assertEquals(Boolean.FALSE, aggregate(AggregatorFactory.EXISTS, (Object) null));
		assertEquals(Boolean.TRUE, aggregate(AggregatorFactory.EXISTS, null, "a"));
	}
}
