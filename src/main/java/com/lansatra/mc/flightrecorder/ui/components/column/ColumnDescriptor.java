package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationDescriptor;

/**
 * Column settings are kept as child values of m_setting under the key strings below. The
 * constructor gives defaults for visibility, weight, minimum width, aggregator, filtering, sorting,
 * pie chart, normalizing and backdrop.
 */
public final class ColumnDescriptor extends InformationDescriptor {
	private static final int DEFAULT_WIDTH = 100;
	private static final int DEFAULT_WEIGHT = 100;
	/**
	 * These keys are the names the values are stored under, so renaming one means stored values
	 * are no longer read under the old name.
	 */
	private static final String VISIBLE = "visible"; //$NON-NLS-1$
	private static final String WEIGHT = "weight"; //$NON-NLS-1$
	private static final String MIN_WIDTH = "minimumWidth"; //$NON-NLS-1$
	private static final String PIE_CHART_BY = "pieChartBy"; //$NON-NLS-1$
	private static final String USE_FOR_FILTERING = "useForFiltering"; //$NON-NLS-1$
	private static final String SORTED = "sorted"; //$NON-NLS-1$
	private static final String NORMALIZE_DATA = "normalize"; //$NON-NLS-1$
	private static final String USE_BACKDROP = "showBackdrop"; //$NON-NLS-1$
	private static final String SORT_ASCENDING = "sortAscending"; //$NON-NLS-1$

	static {
		// This runs once, when the class is initialized and before any instance exists. It lets
		// the persistence toolkit reach the setting object of any ColumnDescriptor.
		PersistenceToolkit.registerFetcher(ColumnDescriptor.class, new ISettingFetcher<ColumnDescriptor>() {
			/*
			 * (non-Javadoc)
			 * @see com.lansatra.mc.common.persistence.ISettingFetcher#getSetting(java.lang.Object)
			 */
			@Override
			public Setting getSetting(ColumnDescriptor column) {
				return column.m_setting;
			}
		});
	}

	/**
	 * Constructs a new, empty descriptor.
	 */
	public ColumnDescriptor() {
		super("columnDescriptor");
		setMinimumWidth(DEFAULT_WIDTH);
		setWeight(DEFAULT_WEIGHT);
		setVisible(true);
		setUseForFiltering(false);
		setPieChartBy(false);
		setNormalize(false);
		setUseBackdrop(false);
		m_setting.setChildObject(SORTED, false);
		m_setting.setChildObject(SORT_ASCENDING, false);
		// The default aggregator is looked up from the factory when the descriptor is constructed,
		// not when it is later read.
		setAggregatorIdentifier(AggregatorFactory.getDefaultAggregatorDescriptor().getIdentifier());
	}

	/**
	 * @param makeVisible True for visible, false means hidden.
	 */
	public void setVisible(boolean makeVisible) {
		m_setting.setChildObject(VISIBLE, makeVisible);
	}

	/**
	 * @return True for visible, false means hidden.
	 */
	public boolean isVisible() {
		// Each getter casts the stored child value to the wrapper type and unboxes it.
		return ((Boolean) m_setting.getChildObject(VISIBLE, Boolean.class)).booleanValue();
	}

	/**
	 * @param weight The weight is only used for layout manipulation, higher means more weight to this column.
	 */
	public void setWeight(int weight) {
		m_setting.setChildObject(WEIGHT, weight);
	}

	/**
	 * @return The layout weight of this column.
	 */
	public int getWeight() {
		return ((Integer) m_setting.getChildObject(WEIGHT, Integer.class)).intValue();
	}	

	/**
	 * @param minimumWidth The minimum width in pixels of this column.
	 */
	public void setMinimumWidth(int minimumWidth) {
		m_setting.setChildObject(MIN_WIDTH, minimumWidth);
	}

	/**
	 * @return The minimum width in pixels of this column.
	 */
	public int getMinimumWidth() {
		return ((Integer) m_setting.getChildObject(MIN_WIDTH, Integer.class)).intValue();
	}	
	
	/**
	 * @param pieChartBy True if this column is to be used in the pie chart.
	 */
	public void setPieChartBy(boolean pieChartBy) {
		m_setting.setChildObject(PIE_CHART_BY, pieChartBy);
	}

	/**
	 * @return True if this column is to be used in the pie chart. False if not.
	 */
	public boolean isPieChartBy() {
		return ((Boolean) m_setting.getChildObject(PIE_CHART_BY, Boolean.class)).booleanValue();
	}


	/**
	 * @param use True if field can be used when filtering.
	 */
	public void setUseForFiltering(boolean use) {
		m_setting.setChildObject(USE_FOR_FILTERING, use);
	}

	/**
	 * @return True if field can be used when filtering, false otherwise.
	 */
	public boolean getUseForFiltering() {
		return ((Boolean) m_setting.getChildObject(USE_FOR_FILTERING, Boolean.class)).booleanValue();
	}

	/**
	 * @param normalize True if any data in the column should be displayed normalized 
	 */
	public void setNormalize(boolean normalize) {
		m_setting.setChildObject(NORMALIZE_DATA, normalize);
	}

	/**
	 * @return True if any data in the column should be displayed normalized, false otherwise
	 */
	public boolean getNormalize() {
		return ((Boolean) m_setting.getChildObject(NORMALIZE_DATA, Boolean.class)).booleanValue();
	}

	/**
	 * @return True if any data in the column should be displayed with a backdrop representing a percentage of the value 
	 */
	public boolean getUseBackdrop() {
		return ((Boolean) m_setting.getChildObject(USE_BACKDROP, Boolean.class)).booleanValue();
	}

	/**
	 * @param backdrop True if any data in the column should be displayed with a backdrop 
	 */
	public void setUseBackdrop(boolean backdrop) {
		m_setting.setChildObject(USE_BACKDROP, backdrop);
	}

	/**
	 * @return True if the preffered sort order is ascending for this column, false otherwise.
	 */
	public boolean isPreferredSortOrderAscending() {
		// This class has no setter for the sort order or for the initial sort flag, so both values
		// come only from the constructor's default or the stored setting.
		return  ((Boolean) m_setting.getChildObject(SORT_ASCENDING, Boolean.class)).booleanValue();
	}

	/**
	 * @return True if this column has the initial sort, false otherwise.
	 */
	public boolean isInitialSortColumn() {
		return ((Boolean) m_setting.getChildObject(SORTED, Boolean.class)).booleanValue();
	}
}
