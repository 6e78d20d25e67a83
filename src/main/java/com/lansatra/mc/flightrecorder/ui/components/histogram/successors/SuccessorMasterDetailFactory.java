/*
 * Histogram factory variant for successor views that replaces only the main inputs: the role is
 * limited to two choices, and depth is added where the parent has the table, pie-chart position
 * and icon inputs. The detail and group-by inputs, createColumn and the specific title are all
 * inherited unchanged from HistogramColumnMasterDetailFactory.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram.successors;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramColumnMasterDetailFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;

import java.util.ArrayList;
import java.util.List;

public class SuccessorMasterDetailFactory extends HistogramColumnMasterDetailFactory {

	public SuccessorMasterDetailFactory(HistogramColumnDescriptorRepository descriptorRepository,
			IServiceLocator locator) {
		super(descriptorRepository, locator);
	}
	
	@Override
	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		// Only SLAVE and INDEPENDENT are offered, unlike the unrestricted role input of the parent
		// and the trace-tree factory.
		list.add(InputFactory.createRole(Role.SLAVE , Role.INDEPENDENT));
		list.add(createMaximumCount());
		list.add(InputFactory.createOperativeSetEnabled());
		list.add(InputFactory.createDepth());
		return list;
	}

}
