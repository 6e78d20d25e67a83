// Stand-in for the UI helper library's master-detail wizard page (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page with a checkable master list of detail parts (preference pages) and, beside it,
 * the page of the part chosen in the list. The subclass registers its parts in
 * registerDetailParts, reacts to checks in checkStateChanged and supplies the preference store.
 */
public abstract class MasterDetailWizardPage extends WizardPage implements IPreferencePageContainer,
		ICheckStateListener {
	private final List<IPreferencePage> m_parts = new ArrayList<IPreferencePage>();
	private IPreferencePage m_shown;

	protected MasterDetailWizardPage(String name, String title, ImageDescriptor image) {
		super(name, title, image);
	}

	public abstract void registerDetailParts();

	public void addDetailPart(IPreferencePage part) {
		m_parts.add(part);
	}

	public Collection<IPreferencePage> getDetailParts() {
		return m_parts;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		registerDetailParts();
		createClient(composite);
		setControl(composite);
	}

	/**
	 * Adds the master list and the detail area to a two-column parent; returns the detail area.
	 */
	public Composite createClient(Composite parent) {
		CheckboxTableViewer master = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.SINGLE);
		master.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		master.setContentProvider(ArrayContentProvider.getInstance());
		master.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((IPreferencePage) element).getTitle();
			}

			public Image getImage(Object element) {
				return ((IPreferencePage) element).getImage();
			}
		});
		master.setInput(m_parts);
		master.addCheckStateListener(this);
		final Composite detail = new Composite(parent, SWT.NONE);
		final StackLayout stack = new StackLayout();
		detail.setLayout(stack);
		master.addSelectionChangedListener(event -> {
			Object part = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (part != null) {
				show((IPreferencePage) part, detail, stack);
			}
		});
		if (!m_parts.isEmpty()) {
			master.setSelection(new StructuredSelection(m_parts.get(0)));
		}
		return detail;
	}

	private void show(IPreferencePage part, Composite detail, StackLayout stack) {
		if (part.getControl() == null) {
			part.createControl(detail);
		}
		if (m_shown != null && m_shown != part) {
			m_shown.setVisible(false);
		}
		m_shown = part;
		stack.topControl = part.getControl();
		part.setVisible(true);
		detail.layout();
	}

	public void updateButtons() {
		if (getContainer() != null) {
			getContainer().updateButtons();
		}
	}

	public void updateMessage() {
		if (getContainer() != null) {
			getContainer().updateMessage();
		}
	}

	public void updateTitle() {
		if (getContainer() != null) {
			getContainer().updateTitleBar();
		}
	}
}
