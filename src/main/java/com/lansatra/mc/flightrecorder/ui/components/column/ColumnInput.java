/*
 * Builds the master-detail editor for a column repository. The left table lists the repository's
 * column list by name and description. Selecting a column discards the right-hand panel's controls
 * and lets each added input create its control for that column.
 */
package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.components.ui.settings.CompositeInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationContentProvider;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;

/**
 * The columns tab: the repository's columns by name and description, and the added inputs over
 * the selected column.
 */
public class ColumnInput extends CompositeInput {
	private final ColumnDescriptorRepository m_repository;

	public ColumnInput(ColumnDescriptorRepository repository) {
		super(Messages.COLUMN_CONFIGURATION_MASTER_DETAIL_TITLE);
		m_repository = repository;
	}

	@Override
	public Control createControl(Composite parent, Object configObject) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(getLabel());
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		group.setLayout(new GridLayout(2, true));
		Table table = new Table(group, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The height hint sets the table's preferred height to 150 pixels, and fill still lets it
		// grow with the group.
		tableData.heightHint = 150;
		table.setLayoutData(tableData);
		final FieldTableViewer viewer = new FieldTableViewer(table,
				new Field[] {InformationContentProvider.FIELD_NAME, InformationContentProvider.FIELD_DESCRIPTION});
		viewer.setContentProvider(new InformationContentProvider());
		viewer.setInput(m_repository.getColumnDescriptors());
		final Composite detail = new Composite(group, SWT.NONE);
		detail.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		detail.setLayout(new FillLayout());
		viewer.addSelectionChangedListener(event -> {
			// The old detail controls are disposed first, so switching columns never stacks two
			// sets of inputs; an empty selection leaves the panel empty.
			for (Control c : detail.getChildren()) {
				c.dispose();
			}
			Object column = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (column != null) {
				Composite inputs = new Composite(detail, SWT.NONE);
				inputs.setLayout(new GridLayout(2, false));
				for (IInput input : getInputs()) {
					input.createControl(inputs, column);
				}
			}
			// The layout is redone with changed and all set, so the newly created nested controls
			// are given sizes at once.
			detail.layout(true, true);
		});
		return group;
	}
}
