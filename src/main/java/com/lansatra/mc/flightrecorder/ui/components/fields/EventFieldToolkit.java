package com.lansatra.mc.flightrecorder.ui.components.fields;

import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.FieldFactory;

/**
 * Builds the table fields of column descriptors.
 */
public final class EventFieldToolkit {
	private EventFieldToolkit() {
	}

	/**
	 * @return A field at the index that formats by the column's unit and is set up from it.
	 */
	public static Field createField(ColumnDescriptor column, String identifier, int index) {
		Field field = FieldFactory.createFromDisplayUnit(column.getUnit(), identifier, index);
		setupField(column, field);
		return field;
	}

	/**
	 * Copies the column's name, description, visibility and preferred sort order to the field.
	 */
	public static void setupField(ColumnDescriptor column, Field field) {
		field.setName(column.getName());
		field.setDescription(column.getDescription());
		field.setVisible(column.isVisible());
		field.setSortOrderAscending(column.isPreferredSortOrderAscending());
	}

	/**
	 * Fields report no changes, so there is nothing to pass back to the column yet.
	 */
	public static void hookColumnField(Field field, ColumnDescriptor column) {
	}
}
