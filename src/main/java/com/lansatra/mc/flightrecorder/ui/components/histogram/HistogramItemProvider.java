/*
 * Supplies the histogram table with rows and cell values. getRowElements reads the HistogramModel
 * held by the ViewModelBuilder input and returns its items as rows. getColumnObject turns each
 * HistogramItem into cell values, which are its normalized aggregate values. The "other" overflow
 * bucket is labeled with a fixed text instead of its key. The layout depends on the
 * user-selectable flag set through setUserSelectable.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.fields.AbstractFieldTableContentProvider;

/**
 * Content provider that supplies histogram items and their column values.
 * 
 */
public final class HistogramItemProvider extends AbstractFieldTableContentProvider {

	private boolean m_userSelectable;

	@Override
	public Object[] getRowElements(Object inputElement) {
		HistogramModel model = (HistogramModel) ((ViewModelBuilder) inputElement).getModel();
		// A missing model yields no rows instead of failing.
		return model != null ? model.getHistogramItems().toArray() : new Object[0];
	}

	@Override
	public Object[] getColumnObject(Object inputRowElement) {
		HistogramItem histogramItem = (HistogramItem) inputRowElement;
		Object[] result = null;
		// In user-selectable mode the key becomes an extra first column and the values shift right
		// by one, so values [a, b] become [key, a, b].
		if (hasUserSelectable()) {
			Object[] values = histogramItem.getValues();
			result = new Object[values.length + 1];
			result[0] = histogramItem.isOther() ? Messages.HISTOGRAM_MODEL_OTHER_OVERFLOW_TEXT : histogramItem.getKey();
			for (int n = 0; n < values.length; n++) {
				result[n + 1] = values[n];
			}
			return result;
		} else {
			// Otherwise the item's values array is returned directly, and for the overflow bucket
			// its first cell is replaced by the overflow text.
			result = histogramItem.getValues();
			// The length check keeps an item with no values from raising an index error.
			if (histogramItem.isOther() && result.length > 0) {
				result[0] = Messages.HISTOGRAM_MODEL_OTHER_OVERFLOW_TEXT;
			}
			return result;
		}
	}

	public void setUserSelectable(boolean userSelectableGroupBy) {
		m_userSelectable = userSelectableGroupBy;
	}
	
	private boolean hasUserSelectable() {
		return m_userSelectable;
	}
}
