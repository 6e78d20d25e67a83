/*
 * Supplies the settings inputs for the event table's master-detail editor, using the repository
 * and service locator held by the column factory. createDetailInput assembles the inputs edited
 * for each column. Two of them are seeded with the repository's column descriptors and one with
 * its event type descriptor base. createMainInputs returns the three table-wide inputs.
 */
package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnMasterDetailFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;

import java.util.ArrayList;
import java.util.List;

class TableMasterDetailFactory extends ColumnMasterDetailFactory {

	public TableMasterDetailFactory(ColumnDescriptorRepository descriptorRepository,
			IServiceLocator serviceLocator) {
		super(descriptorRepository, serviceLocator);
	}

	@Override
	public List<IInput> createDetailInput() {
		// A new list is built on every call, so a caller can change it without affecting later
		// calls; the inputs come back in the order they are added below.
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createEmphasized());
		list.add(InputFactory.createVisible());
		list.add(InputFactory.createFilter(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createInitiallySorted(getRepository().getColumnDescriptors()));
		list.add(InputFactory.createPreferredSortOrder());
		list.add(InputFactory.createNormalized());
		list.add(InputFactory.createBackdrop());
		list.add(InputFactory.createAttributeWithStaticRepository(getServiceLocator(), getRepository().getEventTypeDescriptorBase(), false));
		list.add(InputFactory.createName());
		list.add(InputFactory.createDescription());
		list.add(InputFactory.createColumnWeightFactor());
		list.add(InputFactory.createMinimumWidth());
		list.add(InputFactory.createUnit(false));
		return list;
	}

	@Override
	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createOperativeSetEnabled());
		list.add(InputFactory.createRole());
		list.add(InputFactory.createIcon());
		return list;
	}
}
