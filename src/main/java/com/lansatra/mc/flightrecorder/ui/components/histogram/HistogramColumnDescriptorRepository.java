/*
 * Keeps a histogram view's settings as named children of the repository's persisted Setting: table
 * and pie chart visibility, pie chart position, a bucket cap, and a group-by column. The group-by
 * column's own Setting holds the grouping attribute and the user-selectable flag. A static block
 * registers a fetcher so PersistenceToolkit can reach an instance's Setting. The constructor
 * writes defaults through the setters, so the getters that unbox find stored values.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.util.ImageDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

public final class HistogramColumnDescriptorRepository extends ColumnDescriptorRepository {
	/**
	 * The constructor stores this as the initial bucket cap, and getMaximumCount returns it until
	 * setMaximumCount replaces it.
	 */
	private static final int DEFAULT_MAX_BUCKET_COUNT = 100000;
	final static String GROUP_BY_COLUMN = "groupByColumn"; //$NON-NLS-1$
	public final static String SHOW_PIE_CHART = "showPieChart"; //$NON-NLS-1$
	public final static String SHOW_TABLE = "showTable"; //$NON-NLS-1$
	public final static String PIE_CHART_POSITION = "pieChartPosition"; //$NON-NLS-1$
	public final static String MAXIMUM_BUCKET_COUNT = "maximumBucketCount"; //$NON-NLS-1$
	public final static String GROUP_BY = "groupBy"; //$NON-NLS-1$
	public final static String USER_SELECTABLE_GROUP = "userSelectableGroupBy"; //$NON-NLS-1$

	static {
		// Runs once when the class loads, letting PersistenceToolkit.getSetting resolve any
		// instance of this class to the Setting it returns.
		PersistenceToolkit.registerFetcher(HistogramColumnDescriptorRepository.class, new ISettingFetcher<HistogramColumnDescriptorRepository>() {
			@Override
			public Setting getSetting(HistogramColumnDescriptorRepository columnDescriptorRepository) {
				return columnDescriptorRepository.getSetting();
			}
		});
	}

	/**
	 * Constructor, sets some defaults.
	 */
	public HistogramColumnDescriptorRepository() {
		setShowTable(true);
		setShowPieChart(false);
		setPieChartPosition("west"); //$NON-NLS-1$
		setMaximumCount(DEFAULT_MAX_BUCKET_COUNT);
		// This dereferences getGroupColumn's result, so the group-by column child must already
		// exist when the constructor runs.
		getGroupColumn().setName(Messages.HISTOGRAM_COMPONENT_GROUP_BY_COLUMN_NAME_TEXT);

	}

	public String getGroupByAttribute() {
		// Reads from the group column's own Setting rather than the repository's, so the attribute
		// is stored with that column.
		return (String) PersistenceToolkit.getSetting(getGroupColumn()).getChildObject(GROUP_BY, String.class);
	}

	public void setGroupByAttribute(String groupBy) {
		PersistenceToolkit.getSetting(getGroupColumn()).setChildObject(GROUP_BY, groupBy);
	}

	public boolean getUserSelectableGroupBy() {
		// A child that holds no value reads as false.
		return Boolean.TRUE.equals(PersistenceToolkit.getSetting(getGroupColumn()).getChildObject(USER_SELECTABLE_GROUP, Boolean.class));
	}

	public void setUserSelectableGroupBy(String userSelectable) {
		PersistenceToolkit.getSetting(getGroupColumn()).setChildObject(USER_SELECTABLE_GROUP, userSelectable);
	}

	public void setPieChartPosition(String orientation) {
		getSetting().setChildObject(PIE_CHART_POSITION, orientation);
	}

	public void setShowPieChart(boolean visible) {
		getSetting().setChildObject(SHOW_PIE_CHART, visible);
	}

	public void setShowTable(boolean visible) {
		getSetting().setChildObject(SHOW_TABLE, visible);
	}

	public boolean getShowTable() {
		// The cast unboxes, so a child with no value would throw a NullPointerException; the
		// constructor's default of true avoids that.
		return (Boolean) getSetting().getChildObject(SHOW_TABLE, Boolean.class);
	}

	public String getPieChartPosition() {
		return (String) getSetting().getChildObject(PIE_CHART_POSITION, String.class);
	}

	public boolean getShowPieChart() {
		// Derived from the column descriptors rather than the stored SHOW_PIE_CHART child: true
		// once any descriptor is pie-chart-by, false for an empty list.
		for (ColumnDescriptor desc : getColumnDescriptors()) {
			if (desc.isPieChartBy()) {
				return true;
			}
		}
		return false;
	}

	public int getMaximumCount() {
		// Unboxes like getShowTable; a fresh instance returns 100000.
		return (Integer) getSetting().getChildObject(MAXIMUM_BUCKET_COUNT, Integer.class);
	}

	public void setMaximumCount(int maximumCount) {
		getSetting().setChildObject(MAXIMUM_BUCKET_COUNT, maximumCount);
	}

	/**
	 * Get the column used to group by.
	 * 
	 * @return the group column
	 */
	public ColumnDescriptor getGroupColumn() {
		return (ColumnDescriptor) getSetting().getChildObject(GROUP_BY_COLUMN, ColumnDescriptor.class);
	}

	/**
	 * @return <code>true</code> if the repository has a user set image for the view.
	 */
	@Override
	public boolean hasImage() {
		// Only the presence of the "icon" child counts, and getImageDescriptor reads the same key.
		return getSetting().hasChild("icon"); //$NON-NLS-1$
	}

	/**
	 * @return the user set ImageDescriptor
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return (ImageDescriptor) getSetting().getChildObject("icon", ImageDescriptor.class); //$NON-NLS-1$
	}
}
