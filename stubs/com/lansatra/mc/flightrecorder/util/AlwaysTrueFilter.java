// Stand-in for the recording parser's utilities: the one filter that accepts everything.
package com.lansatra.mc.flightrecorder.util;

import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

public final class AlwaysTrueFilter implements IRangeFilter {
	private static final AlwaysTrueFilter INSTANCE = new AlwaysTrueFilter();

	private AlwaysTrueFilter() {
	}

	public static IRangeFilter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean accept(IRange range) {
		return true;
	}
}
