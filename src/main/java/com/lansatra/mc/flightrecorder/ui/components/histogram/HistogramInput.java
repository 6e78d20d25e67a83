/*
 * Passes a histogram's column descriptor repository to the shared column settings input, so the
 * columns tab edits that repository's descriptors.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnInput;

/**
 * The columns tab of a histogram's settings.
 */
public class HistogramInput extends ColumnInput {
	public HistogramInput(IServiceLocator serviceLocator, HistogramColumnDescriptorRepository repository) {
		super(repository);
	}
}
