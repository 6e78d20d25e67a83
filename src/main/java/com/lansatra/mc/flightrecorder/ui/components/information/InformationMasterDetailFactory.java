/*
 * Shows a master table of attribute summary rows taken from the shared descriptor repository, and
 * adds rows through an attribute-browsing wizard. The base input is an event-type input. When its
 * settings change, it empties the repository's descriptor list, so rows picked for earlier event
 * types are dropped. createNew needs the repository's event type base to hold at least one event
 * type before the wizard opens. Each attribute retriever the user picks becomes a dial descriptor
 * whose name, description, attribute identifier and unit are copied from the retriever.
 */
package com.lansatra.mc.flightrecorder.ui.components.information;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IMasterDetailFactory;
import com.lansatra.mc.core.misc.ui.OnePageWizardDialog;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.common.Toolkit;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.dial.DialDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.selection.BrowseForEventAttributeWizard;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

final class InformationMasterDetailFactory implements IMasterDetailFactory {

	/**
	 * Shared with the status listener in createDetailBaseInput: createDetailList exposes this
	 * repository's descriptor list, and the listener clears that same list.
	 */
	private final InformationDescriptorRepository m_informationDescriptorRepository;
	private final IServiceLocator m_serviceLocator;
	
	/**
	 * Held by reference: createDetailInput hands back whatever list setDetailsInput last stored,
	 * starting from an empty list.
	 */
	private List<IInput> m_detailsInputs = new ArrayList<IInput>();
	
	public InformationMasterDetailFactory(InformationDescriptorRepository informationDescriptorRepository, IServiceLocator serviceLocator) {
		m_informationDescriptorRepository = informationDescriptorRepository;
		m_serviceLocator = serviceLocator;
	}
	
	public List<IInput> createDetailInput() {
		return m_detailsInputs;
	}

	public void setDetailsInput(List<IInput> inputs) {
		m_detailsInputs = inputs;
		
	}

	/**
	 * Returns the repository's own list rather than a copy, so a viewer built on it sees the clear
	 * done by the event-type listener.
	 */
	public List createDetailList() {
		return m_informationDescriptorRepository.getInformationDescriptors();
	}

	public IInput createDetailBaseInput(Shell shell) {
		IInput eventTypeInput = InputFactory.createEventTypeInput(m_serviceLocator);
		eventTypeInput.addStatusListener(new IStatusListener() {
			public void onChange(IStatus status) {
				// Only a settings change clears the descriptors; other statuses from the
				// event-type input leave them in place.
				if (status == IInput.STATUS_SETTING_CHANGE) {
					m_informationDescriptorRepository.getInformationDescriptors().clear();
				}
			}
		});
		return eventTypeInput;
	}

	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createRole(Role.INDEPENDENT, Role.SLAVE));
		return list;		
	}

	public String createMasterTableTitle() {
		return Messages.ATTRIBUTE_SUMMARY_CONFIGURATION_MASTER_TABLE_TITLE;
	}

	/**
	 * Returns null when there are no event types or the dialog is cancelled, and an empty list
	 * when OK is pressed with nothing selected.
	 */
	public List<Object> createNew(Shell shell) {
		EventTypeDescriptorRepository eventTypes = getEventTypeDescriptorBase();
		if (eventTypes.getDescriptors().isEmpty()) {
			MessageDialog.openWarning(shell, Messages.ATTRIBUTE_SUMMARY_CONFIGURATION_MISSING_EVENT_TYPE_TEXT, Messages.ATTRIBUTE_SUMMARY_CONFIGURATION_MUST_SELECT_AT_LEAST_ONE_EVENT_TEXT);
			return null;
		}

		// SWT.MULTI lets several attributes be chosen at once; the wizard browses the same event
		// type base that was checked above.
		BrowseForEventAttributeWizard bfew = new BrowseForEventAttributeWizard(m_serviceLocator, SWT.MULTI, false, m_informationDescriptorRepository.getEventTypeDescriptorBase());
		OnePageWizardDialog dialog = new OnePageWizardDialog(shell, bfew);
		// The dialog is at least 800 pixels wide with no upper width limit, and between 600 and
		// 800 pixels high.
		dialog.setWidthConstaint(800, Integer.MAX_VALUE);
		dialog.setHeightConstraint(600, 800);

		if (dialog.open() == Window.OK) {
			List<Object> descs = new ArrayList<Object>();
			Object[] selectedItems = bfew.getSelection().toArray();
			if (selectedItems.length > 0) {
				for (int n = 0; n < selectedItems.length; n++) {
					// Each selected item is cast to IRetriever, so the wizard's selection must
					// contain only retrievers.
					descs.add(createDialDescriptor((IRetriever)selectedItems[n]));
				}
				return descs;
			}
			return descs;
		}
		return null;	
	}

	
	/**
	 * Textual retrievers and those whose content type string is "metadata" get the first-value
	 * aggregator; every other retriever keeps the aggregator the new DialDescriptor starts with.
	 */
	private InformationDescriptor createDialDescriptor(IRetriever retriever) {
		InformationDescriptor informationDescriptor = new DialDescriptor();
		informationDescriptor.setName(retriever.getName());
		informationDescriptor.setDescription(retriever.getDescription());
		informationDescriptor.setAttributeIdentifier(retriever.getAttributeIdentifier());
		informationDescriptor.setUnit(Toolkit.createUnit(retriever));
		if (retriever.isTextual()) {
			informationDescriptor.setAggregatorIdentifier(AggregatorFactory.FIRST_VALUE.getIdentifier());
		}
		if ("metadata".equals(retriever.getContentTypeString())) {
			informationDescriptor.setAggregatorIdentifier(AggregatorFactory.FIRST_VALUE.getIdentifier());
		}
		return informationDescriptor;
	}

	private EventTypeDescriptorRepository getEventTypeDescriptorBase() {
		return m_informationDescriptorRepository.getEventTypeDescriptorBase();
	}
	
	public TableViewer createTableViewer(Composite parent) {
		// SWT.SINGLE allows only one selected row, and SWT.VIRTUAL creates table items only when
		// they are needed.
		Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL); 
		FieldTableViewer viewer = new FieldTableViewer(table, createFields());		
		viewer.setContentProvider(new InformationContentProvider());
		return viewer;
	}


	/**
	 * The column order of the table follows this array: name first, then description.
	 */
	private Field[] createFields() {
		return new Field[] {
				InformationContentProvider.FIELD_NAME,
				InformationContentProvider.FIELD_DESCRIPTION,
		};
	}

	/**
	 * Returns null because this factory adds no specific inputs, and createSpecificTitle likewise
	 * returns no title.
	 */
	public List<IInput> createSpecific() {
		return null;
	}

	public String createSpecificTitle() {
		return null;
	}

}
