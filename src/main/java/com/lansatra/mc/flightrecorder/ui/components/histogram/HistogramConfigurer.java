/*
 * Builds the settings-input tree for a histogram component as a tab folder with three tabs:
 * general options, per-column options and group-by options. Each tab is a composite filled by
 * protected factory methods, most of them storing a value under a fixed setting key such as
 * "maximumBucketCount" or "showTable". The column and group-by inputs draw their choices from the
 * histogram column descriptor repository that getRepository fetches from the component settings.
 * That repository also exposes the event type descriptor repository, which the attribute and
 * group-by inputs use.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.CompositeInput;
import com.lansatra.mc.components.ui.settings.ExclusiveDetailInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IntegerInput;
import com.lansatra.mc.components.ui.settings.OrientationInput;
import com.lansatra.mc.components.ui.settings.TabFolderInput;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnInput;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnViewConfigurer;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.RepositoryCompatibleAttributeInput;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

/**
 * Creates the settings inputs for a histogram component.
 * 
 */
public class HistogramConfigurer extends ColumnViewConfigurer {

	/**
	 * Public setting key under which createPieChart stores the column the pie chart is drawn by,
	 * so other code can read that setting with the same key.
	 */
	public final static String PIE_CHART_BY = "pieChartBy"; // $NON-NLS-1$

	@Override
	protected IInput createInput() {
		// Adds the general, columns and group-by tabs in that order.
		TabFolderInput tfi = new TabFolderInput();
		tfi.addInput(createGeneral());
		tfi.addInput(createColumns());
		tfi.addInput(createGroupBy());
		return tfi;
	}

	protected IInput createGeneral() {
		CompositeInput ci = new CompositeInput(Messages.COMPONENT_GENERAL_TITLE);
		ci.addInput(InputFactory.createRole());
		ci.addInput(createShowTable());
		ci.addInput(createPieChartPosition());
		ci.addInput(createMaximumCount());
		ci.addInput(InputFactory.createOperativeSetEnabled());

		ci.addInput(InputFactory.createIcon());

		return ci;
	}

	protected IInput createColumns() {
		// The column input is a HistogramInput bound to the current repository, and every input
		// added below becomes part of each column's settings.
		ColumnInput ci = new HistogramInput(getServiceLocator(), getRepository());
		// The pie chart input chooses from the repository's column descriptors under the
		// PIE_CHART_BY key.
		ci.addInput(createPieChart());
		ci.addInput(InputFactory.createEmphasized());
		ci.addInput(InputFactory.createVisible());
		// Filter and initial-sort inputs are offered the repository's column descriptors, and
		// getRepository is looked up again from the settings on each call.
		ci.addInput(InputFactory.createFilter(getRepository().getColumnDescriptors()));
		ci.addInput(InputFactory.createInitiallySorted(getRepository().getColumnDescriptors()));
		ci.addInput(InputFactory.createNormalized());

		ci.addInput(InputFactory.createBackdrop());
		// The trailing true is passed to the factory together with the event type descriptor
		// repository, the same flag the group-by attribute input receives.
		ci.addInput(InputFactory.createAttributeWithRepository(getServiceLocator(), getRepository()
				.getEventTypeDescriptorRepository(), true));
		ci.addInput(InputFactory.createName());
		ci.addInput(InputFactory.createDescription());
		ci.addInput(InputFactory.createPreferredSortOrder());
		ci.addInput(InputFactory.createColumnWeightFactor());
		ci.addInput(InputFactory.createMinimumWidth());
		ci.addInput(InputFactory.createAggregator());

		ci.addInput(InputFactory.createUnit(false));
		return ci;
	}

	protected IInput createGroupBy() {
		// Group-by settings are stored under the "groupByColumn" key and reuse the column weight,
		// width, unit, name and description inputs.
		CompositeInput ci = new CompositeInput(Messages.HISTOGRAM_CONFIGURATION_GROUP_BY_SPECIFIC_TITLE, "groupByColumn"); //$NON-NLS-1$
		// Calls the two-argument overload, not this method, so there is no recursion.
		ci.addInput(createGroupBy(getServiceLocator(), getRepository().getEventTypeDescriptorRepository()));
		ci.addInput(createUserSelectable());
		ci.addInput(InputFactory.createColumnWeightFactor());
		ci.addInput(InputFactory.createMinimumWidth());
		ci.addInput(InputFactory.createUnit(false));
		ci.addInput(InputFactory.createName());
		ci.addInput(InputFactory.createDescription());
		return ci;
	}

	protected IInput createUserSelectable() {
		return new BooleanInput("userSelectableGroupBy", Messages.HISTOGRAM_CONFIGURATION_ALLOW_USER_CHANGE_INPUT_TEXT); //$NON-NLS-1$
	}

	protected IInput createGroupBy(IServiceLocator locator, EventTypeDescriptorRepository eventTypeRepository) {
		return new RepositoryCompatibleAttributeInput(
				"groupBy", Messages.HISTOGRAM_CONFIGURATION_GROUP_BY_INPUT_TEXT, locator, eventTypeRepository, true); //$NON-NLS-1$
	}

	protected IInput createMaximumCount() {
		// The range 1 to Integer.MAX_VALUE means the histogram always keeps at least one bucket.
		return new IntegerInput("maximumBucketCount", Messages.HISTOGRAM_CONFIGURATION_MAXIMUM_NUMBER_OF_BUCKETS_INPUT_TEXT, 1, Integer.MAX_VALUE); //$NON-NLS-1$
	}

	protected IInput createPieChartPosition() {
		return new OrientationInput("pieChartPosition", Messages.HISTOGRAM_CONFIGURATION_PIE_CHART_POSITION_INPUT_TEXT); //$NON-NLS-1$
	}

	protected IInput createShowPieChart() {
		return new BooleanInput("showPieChart", Messages.HISTOGRAM_CONFIGURATION_SHOW_PIE_CHART_INPUT_TEXT); //$NON-NLS-1$
	}

	protected IInput createShowTable() {
		return new BooleanInput("showTable", Messages.HISTOGRAM_CONFIGURATION_SHOW_TABLE_INPUT_TEXT); //$NON-NLS-1$
	}

	protected IInput createPieChart() {
		return new ExclusiveDetailInput(PIE_CHART_BY, Messages.HISTOGRAM_CONFIGURATION_PIE_CHART_INPUT_TEXT, getRepository().getColumnDescriptors());
	}

	/**
	 * Narrows the inherited return type, so callers in this class get the histogram repository
	 * without a cast of their own.
	 */
	@Override
	protected HistogramColumnDescriptorRepository getRepository() {
		// Casts the child object read under "columnDescriptorRepository", requested as a
		// HistogramColumnDescriptorRepository.
		return (HistogramColumnDescriptorRepository) getComponentSettings().getChildObject(
				"columnDescriptorRepository", HistogramColumnDescriptorRepository.class); //$NON-NLS-1$
	}
}
