// Stand-in for the chart UI model (com.lansatra.mc.greychart.ui): the persisted settings of a chart's X axis.
package com.lansatra.mc.greychart.ui.model;

public class XAxisDescriptor extends AxisDescriptor {
	public static final String EXTRAPOLATE_MISSING_DATA = "extrapolateMissingData"; //$NON-NLS-1$
	public static final String BUCKET_COUNT = "bucketCount"; //$NON-NLS-1$

	public XAxisDescriptor() {
		super("xAxis"); //$NON-NLS-1$
		set(BUCKET_COUNT, 100);
	}

	public boolean getExtrapolateMissingData() {
		return getBoolean(EXTRAPOLATE_MISSING_DATA);
	}

	/** The number of X intervals of the density styles. */
	public int getBucketCount() {
		return getNumber(BUCKET_COUNT, 100).intValue();
	}
}
