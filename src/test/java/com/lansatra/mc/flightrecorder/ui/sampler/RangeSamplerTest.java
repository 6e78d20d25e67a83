/*
 * Checks how RangeSampler spreads ranges over equal slots of a sample range, with partial weight
 * at the edges. It also checks when the sampler asks for a structural refresh: before its first
 * reset and when the slot count changes.
 */
package com.lansatra.mc.flightrecorder.ui.sampler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.flightrecorder.api.Range;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RangeSamplerTest {

	@Test
	void spreadsRangesOverSlotsWithFractionalEdges() {
		List<IRange> ranges = Arrays.asList(new Range(150, 349), new Range(520, 539), new Range(-100, 49),
				new Range(950, 2000));
		RangeSampler sampler = new RangeSampler();
		// The holder ignores the range and selection arguments and yields only the ranges the
		// given filter accepts.
		sampler.setInput((IRangeHolder) (filter, range, selection) -> ranges.stream().filter(filter::accept).iterator());
		Range sampleRange = new Range(0, 1000);
		assertTrue(sampler.needsStructuralRefresh(sampleRange, 10));
		// The sample info is reset to the range and slot count before sampling, so each slot
		// covers 100 units.
		sampler.getSampleInfo().reset(sampleRange, 10);
		sampler.sample(IRangeHolder.ALWAYS_TRUE_FILTER);

		// 0.01 slot per unit; the end is inclusive. A range past the end fills the last slot up to its edge.
		double[] weights = new double[10];
		for (int i = 0; i < weights.length; i++) {
			weights[i] = sampler.getSampleInfo().getWeight(i);
		}
		// Traced: 150..349 becomes slots 1.5 to 3.5, giving 0.5, 1 and 0.5. 520..539 gives 0.2 in
		// slot 5. -100..49 is clipped to 0..0.5. 950..2000 gives 0.5 in slot 9.
		assertArrayEquals(new double[] {0.5, 0.5, 1, 0.5, 0, 0.2, 0, 0, 0, 0.5}, weights, 1e-9);
		assertFalse(sampler.needsStructuralRefresh(sampleRange, 10));
		assertTrue(sampler.needsStructuralRefresh(sampleRange, 20));
	}
}
