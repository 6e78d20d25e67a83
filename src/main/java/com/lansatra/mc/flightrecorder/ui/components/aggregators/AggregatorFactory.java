/*
 * Holds one descriptor per aggregator kind, looks them up by stored identifier and creates fresh
 * aggregators through their no-argument constructors. Each aggregator is fed values one at a time
 * through add and read through getValue. The kinds that implement ISortedAggregator depend on
 * values arriving in order, and NumberAggregator passes only Number values on to the numeric
 * kinds.
 */
package com.lansatra.mc.flightrecorder.ui.components.aggregators;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The kinds of aggregators, keyed by identifier. Numeric aggregators skip values that are not
 * numbers; every aggregator skips null. A sum or difference of whole numbers stays a Long.
 */
public final class AggregatorFactory {
	public static final AggregatorDescriptor COUNT = new AggregatorDescriptor("count", Messages.AGGREGATORS_COUNT_NAME_TEXT, Count.class); //$NON-NLS-1$
	public static final AggregatorDescriptor SUM = new AggregatorDescriptor("sum", Messages.AGGREGATORS_SUM_NAME_TEXT, Sum.class); //$NON-NLS-1$
	public static final AggregatorDescriptor AVERAGE = new AggregatorDescriptor("average", Messages.AGGREGATORS_AVERAGE_NAME_TEXT, Average.class); //$NON-NLS-1$
	public static final AggregatorDescriptor MINIMUM = new AggregatorDescriptor("minimum", Messages.AGGREGATORS_MINIMUM_NAME_TEXT, Minimum.class); //$NON-NLS-1$
	public static final AggregatorDescriptor MAXIMUM = new AggregatorDescriptor("maximum", Messages.AGGREGATORS_MAXIMUM_NAME_TEXT, Maximum.class); //$NON-NLS-1$
	public static final AggregatorDescriptor FIRST_VALUE = new AggregatorDescriptor("firstValue", Messages.AGGREGATORS_FIRST_VALUE_NAME_TEXT, FirstValue.class); //$NON-NLS-1$
	public static final AggregatorDescriptor LAST_VALUE = new AggregatorDescriptor("lastValue", Messages.AGGREGATORS_LAST_VALUE_NAME_TEXT, LastValue.class); //$NON-NLS-1$
	public static final AggregatorDescriptor LAST_VALUE_MINUS_FIRST_VALUE = new AggregatorDescriptor("lastValueMinusFirstValue", Messages.AGGREGATORS_LAST_VALUE_MINUS_FIRST_VALUE_NAME_TEXT, LastMinusFirst.class); //$NON-NLS-1$
	public static final AggregatorDescriptor VARIANCE = new AggregatorDescriptor("variance", Messages.AGGREGATORS_VARIANCE_TEXT, Variance.class); //$NON-NLS-1$
	public static final AggregatorDescriptor SIGMA = new AggregatorDescriptor("sigma", Messages.AGGREGATORS_SIGMA_TEXT, Sigma.class); //$NON-NLS-1$
	public static final AggregatorDescriptor NUMBER_OF_UNIQUE_VALUES = new AggregatorDescriptor("numberOfUniqueValues", Messages.AGGREGATORS_NUMBER_OF_UNIQUE_VALUES_TEXT, NumberOfUniqueValues.class); //$NON-NLS-1$
	public static final AggregatorDescriptor UNIQUE_VALUES = new AggregatorDescriptor("uniqueValues", Messages.AGGREGATORS_UNIQUE_VALUES_TEXT, UniqueValues.class); //$NON-NLS-1$
	public static final AggregatorDescriptor EXISTS = new AggregatorDescriptor("exists", Messages.AGGREGATORS_EXISTS_TEXT, Exists.class); //$NON-NLS-1$

	/**
	 * This order is the order getAggregatorDescriptors returns and the order
	 * createAggregatorDescriptor scans.
	 */
	private static final List<AggregatorDescriptor> DESCRIPTORS = Arrays.asList(COUNT, SUM, AVERAGE, MINIMUM,
			MAXIMUM, FIRST_VALUE, LAST_VALUE, LAST_VALUE_MINUS_FIRST_VALUE, VARIANCE, SIGMA, NUMBER_OF_UNIQUE_VALUES,
			UNIQUE_VALUES, EXISTS);

	private AggregatorFactory() {
	}

	public static List<AggregatorDescriptor> getAggregatorDescriptors() {
		return DESCRIPTORS;
	}

	public static AggregatorDescriptor getDefaultAggregatorDescriptor() {
		return SUM;
	}

	/**
	 * @return The descriptor with the identifier, or the default one for an unknown identifier.
	 */
	public static AggregatorDescriptor createAggregatorDescriptor(String identifier) {
		// Example: "sum" gives SUM, while an identifier no descriptor has, or null, falls through
		// to SUM as the default.
		for (AggregatorDescriptor d : DESCRIPTORS) {
			if (d.getIdentifier().equals(identifier)) {
				return d;
			}
		}
		return getDefaultAggregatorDescriptor();
	}

	/**
	 * @return A new aggregator of the descriptor's kind.
	 */
	public static IAggregator createAggregator(AggregatorDescriptor descriptor) {
		try {
			// getDeclaredConstructor finds each nested class's implicit no-argument constructor,
			// which is accessible from this package.
			return descriptor.getAggregatorClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked, with the original exception as the
			// cause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only the four integral wrapper types count; any other Number subclass takes the double path.
	 */
	private static boolean isWhole(Number n) {
		return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
	}

	private static abstract class NumberAggregator implements IAggregator {
		@Override
		public final void add(Object value) {
			// Non-numbers, including null, are dropped here, so subclasses only ever see numbers.
			if (value instanceof Number) {
				add((Number) value);
			}
		}

		abstract void add(Number value);
	}

	static final class Count implements IAggregator {
		private long m_count;

		@Override
		public void add(Object value) {
			if (value != null) {
				m_count++;
			}
		}

		@Override
		public Object getValue() {
			// Autoboxed to Long; zero when nothing non-null was added.
			return m_count;
		}
	}

	static final class Sum extends NumberAggregator {
		private boolean m_any;
		private boolean m_whole = true;
		private long m_longSum;
		private double m_sum;

		@Override
		void add(Number value) {
			m_any = true;
			// Both sums are kept so the result type can be chosen at the end, and a single
			// non-whole value switches to the double sum: 2 and 3 give 5L, 2 and 0.5 give 2.5.
			m_whole &= isWhole(value);
			m_longSum += value.longValue();
			m_sum += value.doubleValue();
		}

		@Override
		public Object getValue() {
			// Null when no number arrived, so an empty sum differs from a sum of zero.
			return !m_any ? null : m_whole ? (Object) m_longSum : (Object) m_sum;
		}
	}

	static final class Average extends NumberAggregator {
		private long m_count;
		private double m_sum;

		@Override
		void add(Number value) {
			m_count++;
			m_sum += value.doubleValue();
		}

		@Override
		public Object getValue() {
			// Always a Double, e.g. 1 and 2 give 1.5.
			return m_count == 0 ? null : m_sum / m_count;
		}
	}

	static class Minimum extends NumberAggregator {
		private Number m_best;

		@Override
		void add(Number value) {
			// Compared as doubles but the original Number is kept, so the result keeps its type;
			// on a tie the earlier value stays, since only a strict comparison replaces it.
			if (m_best == null || isBetter(Double.compare(value.doubleValue(), m_best.doubleValue()))) {
				m_best = value;
			}
		}

		/**
		 * Maximum overrides only this, flipping the comparison.
		 */
		boolean isBetter(int comparison) {
			return comparison < 0;
		}

		@Override
		public Object getValue() {
			return m_best;
		}
	}

	static final class Maximum extends Minimum {
		@Override
		boolean isBetter(int comparison) {
			return comparison > 0;
		}
	}

	static final class FirstValue implements ISortedAggregator {
		private Object m_first;

		@Override
		public void add(Object value) {
			// While nothing non-null has been kept, each value replaces it, so leading nulls are
			// skipped.
			if (m_first == null) {
				m_first = value;
			}
		}

		@Override
		public Object getValue() {
			return m_first;
		}
	}

	static final class LastValue implements ISortedAggregator {
		private Object m_last;

		@Override
		public void add(Object value) {
			// Nulls do not overwrite, so the last non-null value stays.
			if (value != null) {
				m_last = value;
			}
		}

		@Override
		public Object getValue() {
			return m_last;
		}
	}

	static final class LastMinusFirst extends NumberAggregator implements ISortedAggregator {
		private Number m_first;
		private Number m_last;

		@Override
		void add(Number value) {
			if (m_first == null) {
				m_first = value;
			}
			m_last = value;
		}

		@Override
		public Object getValue() {
			if (m_first == null) {
				return null;
			}
			// Example: 5 then 12 gives 7L; 5 then 12.5 gives 7.5.
			return isWhole(m_first) && isWhole(m_last) ? (Object) (m_last.longValue() - m_first.longValue())
					: (Object) (m_last.doubleValue() - m_first.doubleValue());
		}
	}

	/**
	 * The population variance, by Welford's running update.
	 */
	static class Variance extends NumberAggregator {
		private long m_count;
		private double m_mean;
		private double m_squares;

		@Override
		void add(Number value) {
			double x = value.doubleValue();
			// Trace for 2 then 4: first mean 2 and squares 0; then delta 2, mean 3 and squares 0 +
			// 2 * 1 = 2, so the variance is 2 / 2 = 1.0.
			double delta = x - m_mean;
			m_count++;
			m_mean += delta / m_count;
			m_squares += delta * (x - m_mean);
		}

		@Override
		public Object getValue() {
			// Divides by the count, not the count minus one; null when no number arrived.
			return m_count == 0 ? null : m_squares / m_count;
		}
	}

	static final class Sigma extends Variance {
		@Override
		public Object getValue() {
			Object variance = super.getValue();
			// Example: for 2 and 6 the variance is 8 / 2 = 4.0, giving 2.0.
			return variance == null ? null : Math.sqrt((Double) variance);
		}
	}

	static class UniqueValues implements IAggregator {
		/**
		 * Visible in the package so NumberOfUniqueValues can count it; equals decides which values
		 * are the same.
		 */
		final Set<Object> m_values = new LinkedHashSet<Object>();

		@Override
		public void add(Object value) {
			if (value != null) {
				m_values.add(value);
			}
		}

		/**
		 * @return The distinct values in the order first met, separated by commas.
		 */
		@Override
		public Object getValue() {
			// An empty string when nothing non-null was added.
			return m_values.stream().map(String::valueOf).collect(Collectors.joining(", ")); //$NON-NLS-1$
		}
	}

	static final class NumberOfUniqueValues extends UniqueValues {
		@Override
		public Object getValue() {
			// Counts the same set as a Long, e.g. a, b, a gives 2.
			return (long) m_values.size();
		}
	}

	static final class Exists implements IAggregator {
		private boolean m_exists;

		@Override
		public void add(Object value) {
			// Once true it stays true; false when nothing or only nulls arrived.
			m_exists |= value != null;
		}

		@Override
		public Object getValue() {
			return m_exists;
		}
	}
}
