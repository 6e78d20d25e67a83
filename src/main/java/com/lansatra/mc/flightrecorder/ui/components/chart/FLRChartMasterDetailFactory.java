/*
 * Supplies the chart configuration inputs for flight recorder series and creates new series from
 * the user's picks. createNew opens a one-page wizard for choosing numeric event attributes,
 * several at once. It turns each chosen retriever into a DataSeriesDescriptor holding a one-entry
 * event type repository and the attribute identifier, the two settings FLRDescriptorToolkit reads
 * back when the series is drawn. The detail base input, the specific inputs and the specific title
 * are left null.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.core.misc.ui.OnePageWizardDialog;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDescriptorToolkit;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.selection.BrowseForEventAttributeWizard;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.greychart.ui.model.ChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.YAxisDescriptor;
import com.lansatra.mc.greychart.ui.views.configuration.ChartMasterDetailFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

class FLRChartMasterDetailFactory extends ChartMasterDetailFactory {

	/**
	 * Service locator
	 */
	private final IServiceLocator m_serviceLocator;

	/**
	 * Constructor
	 */
	protected FLRChartMasterDetailFactory(
		IServiceLocator serviceLocator,
		ChartDescriptor chartDescriptor,
		YAxisDescriptor yAxisDescriptor) {
		super(chartDescriptor, yAxisDescriptor);
		m_serviceLocator = serviceLocator;
	}

	protected List<IInput> createDataSourceInputs() {
		List<IInput> result = new ArrayList<IInput>();
		result.add(InputFactory.createEventTypeInput(m_serviceLocator));
		// "eventTypes" is the same setting key under which FLRDescriptorToolkit stores a series'
		// event type repository.
		result.add(InputFactory.createAttributeWithDynamicRepository(m_serviceLocator, "eventTypes", false)); //$NON-NLS-1$
		result.add(InputFactory.createOperativeSet());
		return result;
	}

	@Override
	public List<IInput> createMainInputs() {
		// Extends the superclass's main inputs rather than replacing them.
		List<IInput> inputs = super.createMainInputs();
		inputs.add(InputFactory.createRole(Role.INDEPENDENT));
		inputs.add(InputFactory.createOperativeSetEnabled());
		return inputs;
	}

	public IInput createDetailBaseInput(Shell shell) {
		return null;
	}

	public List<Object> createNew(Shell shell) {
		BrowseForEventAttributeWizard wizardPage = new BrowseForEventAttributeWizard(
				m_serviceLocator,
				SWT.MULTI,
				false,
				null);
		// Only numeric attributes are offered, because the series iterator casts each attribute
		// value to Number.
		wizardPage.setNumericAttributesOnly(true);
		OnePageWizardDialog dialog = new OnePageWizardDialog(shell, wizardPage);
		dialog.setWidthConstaint(600, 800);
		dialog.setHeightConstraint(600, Integer.MAX_VALUE);
		// Cancel or an empty selection returns an empty list, never null.
		if (dialog.open() == Window.OK) {
			// Each selected object is cast to IRetriever, so the wizard's selection must hold only
			// retrievers.
			Object[] selectedObjects = wizardPage.getSelection().toArray();
			if (selectedObjects.length > 0) {
				List<Object> dialogResult = new ArrayList<Object>();
				for (int i = 0; i < selectedObjects.length; i++) {
					dialogResult.add(createDataSeriesDescriptor((IRetriever) selectedObjects[i]));
				}
				return dialogResult;
			}
		}
		return new ArrayList<Object>();
	}

	/**
	 * Builds the settings a series needs: name and description come from the retriever, plus a
	 * repository whose single event type is the retriever's event type path, binding the series to
	 * that one type.
	 */
	private DataSeriesDescriptor createDataSeriesDescriptor(IRetriever retriever) {
		DataSeriesDescriptor dsd = new DataSeriesDescriptor();
		dsd.setName(retriever.getName());
		dsd.setDescription(retriever.getDescription());
		EventTypeDescriptorRepository etr = new EventTypeDescriptorRepository();
		EventTypeDescriptor etd = new EventTypeDescriptor();
		// The event type path serves as both identifier and display name.
		etd.setIdentifier(retriever.getEventTypePath());
		etd.setName(retriever.getEventTypePath());
		etr.getDescriptors().add(etd);
		FLRDescriptorToolkit.setEventTypeRepository(dsd, etr);
		FLRDescriptorToolkit.setAttributeIdentifier(dsd, retriever.getAttributeIdentifier());
		return dsd;
	}

	public List<IInput> createSpecific() {
		return null;
	}

	public String createSpecificTitle() {
		return null;
	}
}
