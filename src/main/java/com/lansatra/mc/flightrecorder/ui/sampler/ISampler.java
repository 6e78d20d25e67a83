package com.lansatra.mc.flightrecorder.ui.sampler;

import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

/**
 * Samples an input onto the slots (pixels) of a {@link SampleInfo}.
 */
public interface ISampler {
	boolean needsStructuralRefresh(IRange range, int size);

	SampleInfo getSampleInfo();

	void setInput(Object input);

	void sample(IRangeFilter filter);
}
