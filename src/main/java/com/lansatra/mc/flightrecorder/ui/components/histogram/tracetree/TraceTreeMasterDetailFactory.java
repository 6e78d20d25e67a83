/*
 * Histogram factory variant for trace trees that drops the pie-chart settings from the detail
 * list, passes false for the attribute input's flag, and reduces the main inputs to role,
 * operative set and depth. The group-by section, createColumn and the specific title are inherited
 * unchanged from the parent factory.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram.tracetree;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramColumnMasterDetailFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;

import java.util.ArrayList;
import java.util.List;

public class TraceTreeMasterDetailFactory extends HistogramColumnMasterDetailFactory {

	public TraceTreeMasterDetailFactory(HistogramColumnDescriptorRepository descriptorRepository,
			IServiceLocator locator) {
		super(descriptorRepository, locator);
	}
	
	/**
	 * Unlike the parent, there is no pie-chart input, and preferred sort order comes after minimum
	 * width instead of before weight factor.
	 */
	@Override
	public List<IInput> createDetailInput() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createEmphasized());
		list.add(InputFactory.createVisible());
		list.add(InputFactory.createFilter(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createInitiallySorted(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createNormalized());
		list.add(InputFactory.createBackdrop());
		list.add(InputFactory.createAttributeWithStaticRepository(getServiceLocator(), getRepository()
				.getEventTypeDescriptorBase() , false));
		list.add(InputFactory.createName());
		list.add(InputFactory.createDescription());
		list.add(InputFactory.createColumnWeightFactor());
		list.add(InputFactory.createMinimumWidth());
		list.add(InputFactory.createPreferredSortOrder());
		list.add(InputFactory.createAggregator());
		list.add(InputFactory.createUnit(false));
		return list;
	}

	/**
	 * Depth takes the place of the parent's table, pie-chart position, bucket-limit and icon
	 * inputs, and the role input is left unrestricted.
	 */
	@Override
	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createRole());
		list.add(InputFactory.createOperativeSetEnabled());
		list.add(InputFactory.createDepth());
		return list;
	}
	
}
