package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.ui.fields.AbstractFieldTableContentProvider;

/**
 * The rows of a builder of IEventRow[], column n showing a row's value n.
 */
final class IEventRowContentProvider extends AbstractFieldTableContentProvider {
	@Override
	public Object[] getRowElements(Object input) {
		@SuppressWarnings("unchecked")
		IEventRow[] rows = ((ViewModelBuilder<IEventRow[]>) input).getModel();
		return rows == null ? new Object[0] : rows;
	}

	@Override
	public Object[] getColumnObject(Object row) {
		return ((IEventRow) row).getValues();
	}
}
