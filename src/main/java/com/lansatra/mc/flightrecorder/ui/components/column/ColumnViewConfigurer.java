package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.components.ui.base.AbstractUIConfigurer;

/**
 * The settings page of a column component: its input edits the column repository held in the
 * component settings.
 */
public abstract class ColumnViewConfigurer extends AbstractUIConfigurer {
	@Override
	protected Object getConfigurationObject() {
		return getRepository();
	}

	protected ColumnDescriptorRepository getRepository() {
		return (ColumnDescriptorRepository) getComponentSettings().getChildObject(
				ColumnViewerComponent.COLUMN_DESCRIPTOR_REPOSITORY, ColumnDescriptorRepository.class);
	}
}
