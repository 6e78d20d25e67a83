// Stand-in for the recording parser's older API: accepts what both filters accept.
package com.lansatra.mc.flightrecorder.api;

import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

public class AndFilter implements IRangeFilter {
	private final IRangeFilter m_first;
	private final IRangeFilter m_second;

	public AndFilter(IRangeFilter first, IRangeFilter second) {
		m_first = first;
		m_second = second;
	}

	@Override
	public boolean accept(IRange range) {
		return m_first.accept(range) && m_second.accept(range);
	}
}
