package com.lansatra.mc.flightrecorder.ui.sampler;

import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

/**
 * Samples an input onto the slots (pixels) of a {@link SampleInfo}.
 */
public interface ISampler {
	SampleInfo getSampleInfo();

	void sample(IRangeFilter filter);
}
