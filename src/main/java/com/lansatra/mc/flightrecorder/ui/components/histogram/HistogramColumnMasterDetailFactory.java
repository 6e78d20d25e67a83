/*
 * Builds the lists of settings inputs that configure a histogram component, taking its choices
 * from the column descriptor repository and service locator passed to the superclass.
 * createMainInputs gives the component-wide inputs, createDetailInput the per-column inputs, and
 * createSpecific the group-by section named by createSpecificTitle. The createColumn override
 * keeps the superclass column but switches text and metadata columns to a first-value aggregator.
 * The protected single-input builders let subclasses rebuild whole lists while reusing individual
 * inputs, as the successor and trace-tree factories do.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.ExclusiveDetailInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IntegerInput;
import com.lansatra.mc.components.ui.settings.OrientationInput;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnMasterDetailFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.RepositoryCompatibleAttributeInput;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.List;

public class HistogramColumnMasterDetailFactory extends ColumnMasterDetailFactory {

	/**
	 * Setting key of the input built by createPieChart, kept public so the same string can be used
	 * wherever that setting is read.
	 */
	public static final String PIE_CHART_BY = "pieChartBy"; //$NON-NLS-1$

	public HistogramColumnMasterDetailFactory(HistogramColumnDescriptorRepository descriptorRepository,
			IServiceLocator locator) {
		super(descriptorRepository, locator);
	}

	/**
	 * Every call builds a new list and new input instances, so callers may change the result
	 * without affecting later calls; the pie-chart input goes first, followed by the shared inputs
	 * from InputFactory.
	 */
	public List<IInput> createDetailInput() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(createPieChart());
		list.add(InputFactory.createEmphasized());
		list.add(InputFactory.createVisible());
		list.add(InputFactory.createFilter(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createInitiallySorted(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createNormalized());
		list.add(InputFactory.createBackdrop());
		// The histogram passes true for this attribute input's flag, whereas the trace-tree
		// factory passes false.
		list.add(InputFactory.createAttributeWithStaticRepository(getServiceLocator(), getRepository()
				.getEventTypeDescriptorBase(), true));
		list.add(InputFactory.createName());
		list.add(InputFactory.createDescription());
		list.add(InputFactory.createPreferredSortOrder());
		list.add(InputFactory.createColumnWeightFactor());
		list.add(InputFactory.createMinimumWidth());
		list.add(InputFactory.createAggregator());
		list.add(InputFactory.createUnit(false));
		return list;
	}

	/**
	 * Two separate checks set the same aggregator, so a column matching either one, or both, ends
	 * with FIRST_VALUE; any other column keeps whatever aggregator the superclass chose. Putting
	 * the "metadata" literal first makes a null content type simply fail the match instead of
	 * throwing.
	 */
	@Override
	protected ColumnDescriptor createColumn(IRetriever descriptor) {
		ColumnDescriptor column = super.createColumn(descriptor);
		if (descriptor.isTextual()) {
			column.setAggregatorIdentifier(AggregatorFactory.FIRST_VALUE.getIdentifier());
		}
		if ("metadata".equals(descriptor.getContentTypeString())) {
			column.setAggregatorIdentifier(AggregatorFactory.FIRST_VALUE.getIdentifier());
		}
		return column;
	}

	/**
	 * Component-wide inputs: role, the table toggle, the pie-chart position, the bucket limit, the
	 * operative-set switch and the icon.
	 */
	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createRole());
		list.add(createShowTable());
		list.add(createPieChartPosition());
		list.add(createMaximumCount());
		list.add(InputFactory.createOperativeSetEnabled());
		list.add(InputFactory.createIcon());
		return list;
	}
	
	/**
	 * Group-by section: weight, minimum width, unit, name and description are built again here as
	 * fresh instances, separate from the ones in the detail list.
	 */
	@Override
	public List<IInput> createSpecific() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(createGroupBy(getServiceLocator(),getRepository().getEventTypeDescriptorBase()));
		list.add(createUserSelectable());
		list.add(InputFactory.createColumnWeightFactor());
		list.add(InputFactory.createMinimumWidth());
		list.add(InputFactory.createUnit(false));
		list.add(InputFactory.createName());
		list.add(InputFactory.createDescription());
		return list;
	}

	/**
	 * Boolean setting stored under its own key, next to the groupBy attribute input in
	 * createSpecific.
	 */
	private IInput createUserSelectable() {
		return new BooleanInput("userSelectableGroupBy", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_ALLOW_USER_CHANGE_INPUT_TEXT);
	}
	
	/**
	 * The attribute choices come from the event type descriptor repository passed in;
	 * createSpecific passes the repository's own base, and subclasses may override this to change
	 * the input.
	 */
	protected IInput createGroupBy(IServiceLocator locator , EventTypeDescriptorRepository e) {
		return new RepositoryCompatibleAttributeInput(
				"groupBy", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_GROUP_BY_INPUT_TEXT, locator, e,
				true);
	}

	@Override
	public String createSpecificTitle() {
		return Messages.HISTOGRAM_CONFIGURATION_GROUP_BY_SPECIFIC_TITLE;
	}

	protected IInput createPieChart() {
		return new ExclusiveDetailInput(PIE_CHART_BY,
				Messages.HISTOGRAM_CONFIGURATION_PIE_CHART_INPUT_TEXT, getRepository().getColumnDescriptors());
	}

	/**
	 * The lower bound of 1 means at least one bucket is required, and the upper bound is the
	 * largest int, so the limit is effectively open.
	 */
	protected IInput createMaximumCount() {
		return new IntegerInput("maximumBucketCount", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_MAXIMUM_NUMBER_OF_BUCKETS_INPUT_TEXT, 1, Integer.MAX_VALUE);
	}

	protected IInput createPieChartPosition() {
		return new OrientationInput("pieChartPosition", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_PIE_CHART_POSITION_INPUT_TEXT);
	}

	protected IInput createShowPieChart() {
		return new BooleanInput("showPieChart", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_SHOW_PIE_CHART_INPUT_TEXT);
	}

	protected IInput createShowTable() {
		return new BooleanInput("showTable", //$NON-NLS-1$
				Messages.HISTOGRAM_CONFIGURATION_SHOW_TABLE_INPUT_TEXT);
	}

}
