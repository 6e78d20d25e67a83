/*
 * Builds the event types editor. The repository stored under the key is read once. A checked table
 * lists every event type of the recording from the service locator, and a check box carries the
 * user constraint flag. Both controls change that same repository object and store it back into
 * the setting after each change.
 */
package com.lansatra.mc.flightrecorder.ui.components.inputs;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.AbstractInput;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Edits the event type repository under the key: a check list of the recording's event types,
 * and whether the user may constrain them through the type tree.
 */
class EventTypeInput extends AbstractInput {
	private final IServiceLocator m_serviceLocator;

	EventTypeInput(String key, IServiceLocator serviceLocator) {
		super(key, Messages.COMMON_INPUTS_EVENT_TYPE_REPOSITORY_TEXT);
		m_serviceLocator = serviceLocator;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final EventTypeDescriptorRepository repository = (EventTypeDescriptorRepository) setting.getChildObject(getKey(),
				EventTypeDescriptorRepository.class);
		// The repository identifies types by path, so the table checks a row when its type's path
		// is among these identifiers.
		List<String> selected = new ArrayList<String>();
		for (EventTypeDescriptor d : repository.getDescriptors()) {
			selected.add(d.getIdentifier());
		}
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		final Table table = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A fixed height hint keeps the table at 150 pixels, so a long type list scrolls inside
		// it.
		data.heightHint = 150;
		table.setLayoutData(data);
		for (IEventType type : ((FlightRecording) m_serviceLocator.getService(FlightRecording.class)).getEventTypes()) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(type.getPath());
			// The type object is kept on the row so the check handler can rebuild descriptors from
			// it.
			item.setData(type);
			item.setChecked(selected.contains(type.getPath()));
		}
		table.addListener(SWT.Selection, e -> {
			// Only check box toggles rebuild the repository; plain row selection does nothing.
			if (e.detail == SWT.CHECK) {
				// The descriptor list is cleared and refilled from all checked rows in table
				// order, so a stored type that the recording does not list is dropped at the first
				// toggle.
				repository.getDescriptors().clear();
				for (TableItem item : table.getItems()) {
					if (item.getChecked()) {
						EventTypeDescriptor d = new EventTypeDescriptor();
						d.setIdentifier(((IEventType) item.getData()).getPath());
						d.setName(((IEventType) item.getData()).getName());
						repository.getDescriptors().add(d);
					}
				}
				// Storing after the rebuild gives the setting the complete list.
				store(setting, repository);
			}
		});
		final Button constrained = new Button(composite, SWT.CHECK);
		constrained.setText(Messages.COMMON_INPUTS_ALLOW_USER_TO_CONSTRAIN_EVENT_TYPES_TEXT);
		constrained.setSelection(repository.getUserFilterConstrained());
		constrained.addListener(SWT.Selection, e -> {
			repository.setUserFilterConstrained(constrained.getSelection());
			store(setting, repository);
		});
		return composite;
	}
}
