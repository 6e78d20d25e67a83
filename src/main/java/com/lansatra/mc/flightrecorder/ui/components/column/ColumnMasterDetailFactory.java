/*
 * Adapts a repository of column descriptors to the master-detail settings interface. The master
 * table and createDetailList both use the list returned by getColumnDescriptors. New entries come
 * from a wizard where the user picks one or more attributes of the event types already in the
 * repository, and createColumn turns each picked retriever into a visible column. The class is
 * abstract, so a subclass completes it and can override createColumn to change how a picked
 * attribute becomes a column.
 */
package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IMasterDetailFactory;
import com.lansatra.mc.core.misc.ui.OnePageWizardDialog;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.common.Toolkit;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationContentProvider;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.selection.BrowseForEventAttributeWizard;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public abstract class ColumnMasterDetailFactory implements IMasterDetailFactory {

	private final IServiceLocator m_locator;
	private final ColumnDescriptorRepository m_descriptorRepository;
	/**
	 * Name and description columns of the master table; createTableViewer passes this same array
	 * to every viewer it builds.
	 */
	private static Field[] FIELD_PROTOTYPES = new Field[] {InformationContentProvider.FIELD_NAME,
	InformationContentProvider.FIELD_DESCRIPTION};

	public ColumnMasterDetailFactory(ColumnDescriptorRepository descriptorRepository,
			IServiceLocator locator) {
		m_descriptorRepository = descriptorRepository;
		m_locator = locator;
	}

	/**
	 * Get the service locator used by this factory.
	 * @return the service locator used by this factory.
	 */
	protected final IServiceLocator getServiceLocator() {
		return m_locator;
	}

	protected final ColumnDescriptorRepository getRepository() {
		return m_descriptorRepository;
	}

	/**
	 * The base input in this case is the EventTypeInput.
	 */
	public final IInput createDetailBaseInput(Shell shell) {

		IInput eti = InputFactory.createEventTypeInput(m_locator);
		eti.addStatusListener(new IStatusListener() {

			@Override
			public void onChange(IStatus status) {
				if (status == IInput.STATUS_SETTING_CHANGE) {
				}
			}
		});
		return eti;
	}

	private List<ColumnDescriptor> getColumns() {
		return m_descriptorRepository.getColumnDescriptors();
	}

	/**
	 * Default mapping from a picked attribute: the column starts visible, copies name, description
	 * and attribute identifier, and takes its unit from Toolkit.createUnit on the same retriever.
	 */
	protected ColumnDescriptor createColumn(IRetriever retriever) {
		ColumnDescriptor column = new ColumnDescriptor();
		column.setName(retriever.getName());
		column.setDescription(retriever.getDescription());
		column.setVisible(true);
		column.setUnit(Toolkit.createUnit(retriever));
		column.setAttributeIdentifier(retriever.getAttributeIdentifier());
		return column;
	}

	public final List<Object> createDetailList() {
		// The double cast only reinterprets the descriptor list as List<Object> and does not copy
		// it, so the caller gets the list object that getColumnDescriptors returned.
		return (List<Object>)(List)getColumns();
	}

	public final String createMasterTableTitle() {
		return Messages.COLUMN_CONFIGURATION_MASTER_DETAIL_TITLE;
	}

	public final List<Object> createNew(Shell shell) {

		EventTypeDescriptorRepository eventTypes = m_descriptorRepository.getEventTypeDescriptorBase();
		// With no event types chosen there are no attributes to browse, so the user is warned and
		// null is returned, the same result as a cancelled dialog.
		if (eventTypes.getDescriptors().isEmpty()) {
			MessageDialog.openWarning(shell,
					Messages.COLUMN_CONFIGURATION_MISSING_EVENT_TYPE_TEXT,
					Messages.COLUMN_CONFIGURATION_MUST_SELECT_AT_LEAST_ONE_EVENT_TYPE_TEXT);
			return null;
		}
		// SWT.MULTI lets the user pick several attributes at once, and each one becomes its own
		// column below.
		BrowseForEventAttributeWizard bfew = new BrowseForEventAttributeWizard(m_locator,
				SWT.MULTI, false,
				m_descriptorRepository.getEventTypeDescriptorBase());
		OnePageWizardDialog dialog = new OnePageWizardDialog(shell, bfew);
		dialog.setWidthConstaint(800, Integer.MAX_VALUE);
		dialog.setHeightConstraint(600, 800);
		if (dialog.open() == Window.OK) {
			// Each selected element is cast to IRetriever, so a selection holding anything else
			// throws ClassCastException. Example: picking three attributes yields a list of three
			// new columns, in the order toArray returns them.
			Object[] object = bfew.getSelection().toArray();
			List<Object> objects = new ArrayList<Object>();
			for (int n = 0; n < object.length; n++) {
				objects.add(createColumn((IRetriever) object[n]));
			}
			return objects;
		}
		return null;
	}

	public final StructuredViewer createTableViewer(Composite parent) {
		// SWT.VIRTUAL creates rows on demand, and SWT.SINGLE allows only one column to be selected
		// in the master table at a time.
		Table table = new Table(parent, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		FieldTableViewer tableViewer = new FieldTableViewer(table, FIELD_PROTOTYPES);
		tableViewer.setContentProvider(new InformationContentProvider());
		tableViewer.setInput(getColumns());
		return tableViewer;
	}

	/**
	 * Returns an empty, modifiable list rather than null.
	 */
	public List<IInput> createSpecific() {
		return new ArrayList<IInput>();
	}

	public String createSpecificTitle() {
		return null;
	}
}
