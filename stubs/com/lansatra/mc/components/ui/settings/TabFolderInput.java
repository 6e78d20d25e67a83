// Stand-in for the component framework: one tab per added input, titled by its label.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class TabFolderInput extends CompositeInput {
	public TabFolderInput() {
		super(null);
	}

	@Override
	public Control createControl(Composite parent, Object configObject) {
		TabFolder folder = new TabFolder(parent, SWT.TOP);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (IInput input : getInputs()) {
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(input.getLabel() == null ? "" : input.getLabel()); //$NON-NLS-1$
			Composite page = new Composite(folder, SWT.NONE);
			page.setLayout(new GridLayout(2, false));
			input.createControl(page, configObject);
			item.setControl(page);
		}
		return folder;
	}
}
