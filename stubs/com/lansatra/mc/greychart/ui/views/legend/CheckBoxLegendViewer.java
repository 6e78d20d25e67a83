// Stand-in for the chart UI views (com.lansatra.mc.greychart.ui): a legend whose entries switch series on and off.
package com.lansatra.mc.greychart.ui.views.legend;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Each entry starts checked. Checking or clearing one fires a selection event whose selection is
 * a {@link Selection} of that element and its new state.
 */
public class CheckBoxLegendViewer extends LegendViewer {
	/** The element whose box was toggled, and whether it is now checked. */
	public static class Selection implements ISelection {
		private final Object m_element;
		private final boolean m_selected;

		public Selection(Object element, boolean selected) {
			m_element = element;
			m_selected = selected;
		}

		public Object getElement() {
			return m_element;
		}

		public boolean isSelected() {
			return m_selected;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}

	public CheckBoxLegendViewer(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	@Override
	protected Control createEntry(Composite parent, final Object element) {
		Composite entry = getToolkit().createComposite(parent);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.center = true;
		layout.marginLeft = layout.marginRight = layout.marginTop = layout.marginBottom = 0;
		entry.setLayout(layout);
		final Button box = getToolkit().createButton(entry, "", SWT.CHECK); //$NON-NLS-1$
		box.setSelection(true);
		box.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fireSelectionChanged(new SelectionChangedEvent(CheckBoxLegendViewer.this, new Selection(element, box.getSelection())));
			}
		});
		super.createEntry(entry, element);
		return entry;
	}
}
