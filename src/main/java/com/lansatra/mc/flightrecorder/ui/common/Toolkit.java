package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.IRetriever;

/**
 * Display units of attributes.
 */
public final class Toolkit {
	private Toolkit() {
	}

	/**
	 * @return A unit that formats the attribute's values by its content type.
	 */
	public static UnitDescriptor createUnit(IField field) {
		return new UnitDescriptor(field.getContentType());
	}

	public static UnitDescriptor createUnit(IRetriever retriever) {
		return new UnitDescriptor(retriever.getContentTypeString());
	}
}
