/*
 * Turns the ranges held by an IRangeHolder into weighted per-pixel samples in a SampleInfo.
 * setInput must supply the holder before sample runs; sample maps each range onto fractional pixel
 * positions, addLayer spreads its weight across slots, and the structural-dirty flag is then
 * cleared, which needsStructuralRefresh checks together with size and range endpoints.
 */
package com.lansatra.mc.flightrecorder.ui.sampler;

import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;

import java.util.Iterator;

/**
 * Sampler that reflects the ranges present in its input, spreading each range over the pixel
 * slots it covers.
 */
public class RangeSampler implements ISampler {

	private SampleInfo m_info = new SampleInfo(0);
	private IRangeHolder m_collection;

	public boolean needsStructuralRefresh(IRange theRange, int theSize) {
		if (m_info.isStructuralDirty()) {
			return true;
		}
		if (theSize != m_info.getSize()) {
			return true;
		}
		if (theRange.getStartTimestamp() != m_info.getRange().getStartTimestamp()) {
			return true;
		}
		if (theRange.getEndTimestamp() != m_info.getRange().getEndTimestamp()) {
			return true;
		}
		return false;
	}

	public SampleInfo getSampleInfo() {
		return m_info;
	}

	public void setInput(Object input) {
		m_collection = (IRangeHolder) input;
	}

	public final void sample(IRangeFilter theFilter) {
		int size = m_info.getSize();
		if (size <= 0) {
			return;
		}

		SampleInfo info = getSampleInfo();
		IRange theSampleRange = info.getRange();

		long length = theSampleRange.getEndTimestamp() - theSampleRange.getStartTimestamp();
		long sampleRangeStart = theSampleRange.getStartTimestamp();

		if (length <= 0) {
			return;
		}

		// number of pixels per time unit of the sample range
		double pixelsPerUnit = size / (double) length;

		Iterator iterator = m_collection.iterator(theFilter, theSampleRange, RangeSelection.NORMAL);
		while (iterator.hasNext()) {
			IRange range = (IRange) iterator.next();
			// The end timestamp is treated as inclusive by adding one unit; with 100 units over 50
			// pixels (0.5 per unit), range 10..29 maps to pixels 5..15.
			addLayer(
					range,
					(range.getStartTimestamp() - sampleRangeStart) * pixelsPerUnit,
					(range.getEndTimestamp() + 1 - sampleRangeStart) * pixelsPerUnit, size);
		}

		getSampleInfo().setStructuralDirty(false);
	}

	/*
	 * Adds the range to every pixel slot it covers, weighting partially covered edge slots.
	 */
	private final void addLayer(IRange range, double startPixel, double endPixel, int size) {
		// Clamping the fractional positions to 0..size keeps edge weights inside the sample
		// window.
		double sp = (startPixel < 0 ? 0 : startPixel);
		double ep = (endPixel > size ? size : endPixel);

		int startSlot = (startPixel < 0 ? 0 : (int) startPixel);
		int endSlot = (endPixel < size - 1 ? (int) endPixel : size - 1);

		// Ranges lying wholly before or after the sample window add nothing.
		if (startSlot >= size || endSlot < 0) {
			return;
		}

		// Example: pixels 2.3..4.6 give slot 2 weight 0.7, slot 4 weight 0.6 and slot 3 weight 1;
		// pixels 2.3..2.8 inside one slot give it 0.5.
		if (startSlot != endSlot) {
			m_info.addSample(startSlot, 1 - (sp - startSlot), range);
			m_info.addSample(endSlot, ep - endSlot, range);

			for (int n = startSlot + 1; n < endSlot; n++) {
				m_info.addSample(n, 1, range);
			}
		} else {
			m_info.addSample(startSlot, ep - sp, range);
		}
	}
}
