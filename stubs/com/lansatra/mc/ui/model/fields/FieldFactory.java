// Stand-in for the UI helper library's field factory (outside code that no registry serves).
package com.lansatra.mc.ui.model.fields;

import com.lansatra.mc.common.unit.UnitDescriptor;

public final class FieldFactory {
	private FieldFactory() {
	}

	public static Field createFromDisplayUnit(UnitDescriptor unit, String identifier, int index) {
		Field field = new Field(identifier, identifier, null, index);
		field.setDisplayUnit(unit);
		return field;
	}

	/**
	 * As createFromDisplayUnit, with the index appended to the identifier.
	 */
	public static Field createFromDisplayUnitWithIndexIdentifier(UnitDescriptor unit, String identifier, int index) {
		return createFromDisplayUnit(unit, identifier + index, index);
	}
}
