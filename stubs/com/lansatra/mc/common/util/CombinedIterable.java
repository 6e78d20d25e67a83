// Stand-in for the shared util helpers: iterates several iterables one after the other, afresh on every call.
package com.lansatra.mc.common.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CombinedIterable<T> implements Iterable<T> {
	private final Iterable<? extends Iterable<? extends T>> m_iterables;

	public CombinedIterable(Iterable<? extends Iterable<? extends T>> iterables) {
		m_iterables = iterables;
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<? extends Iterable<? extends T>> outer = m_iterables.iterator();
		return new Iterator<T>() {
			private Iterator<? extends T> m_current = Collections.emptyIterator();

			@Override
			public boolean hasNext() {
				while (!m_current.hasNext() && outer.hasNext()) {
					m_current = outer.next().iterator();
				}
				return m_current.hasNext();
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return m_current.next();
			}
		};
	}
}
