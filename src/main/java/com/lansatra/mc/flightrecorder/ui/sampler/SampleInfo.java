package com.lansatra.mc.flightrecorder.ui.sampler;

import com.lansatra.mc.flightrecorder.spi.IRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The samples of one range over a number of slots: a summed weight and the ranges per slot. It
 * starts structurally dirty.
 */
public class SampleInfo {
	private int m_size;
	private IRange m_range;
	private boolean m_structuralDirty = true;
	private double[] m_weights;
	private List<List<IRange>> m_ranges;

	public SampleInfo(int size) {
		reset(null, size);
	}

	/** Clears the samples for a new range and slot count, and marks the info dirty. */
	public void reset(IRange range, int size) {
		m_range = range;
		m_size = size;
		m_weights = new double[size];
		m_ranges = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			m_ranges.add(new ArrayList<IRange>());
		}
		m_structuralDirty = true;
	}

	public void addSample(int slot, double weight, IRange range) {
		m_weights[slot] += weight;
		m_ranges.get(slot).add(range);
	}

	public double getWeight(int slot) {
		return m_weights[slot];
	}

	public List<IRange> getRanges(int slot) {
		return m_ranges.get(slot);
	}

	public int getSize() {
		return m_size;
	}

	public IRange getRange() {
		return m_range;
	}

	public boolean isStructuralDirty() {
		return m_structuralDirty;
	}

	public void setStructuralDirty(boolean dirty) {
		m_structuralDirty = dirty;
	}
}
