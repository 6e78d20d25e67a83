// Stand-in for the chart UI views (com.lansatra.mc.greychart.ui): a read-only legend strip of a chart.
package com.lansatra.mc.greychart.ui.views.legend;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * One entry per element of the content provider, with the label provider's image and text, in
 * rows that wrap. It selects nothing and fires no selection events.
 */
public class LegendViewer extends ContentViewer {
	private final Composite m_composite;
	private final FormToolkit m_toolkit;

	public LegendViewer(Composite parent, FormToolkit toolkit) {
		m_toolkit = toolkit;
		m_composite = toolkit.createComposite(parent);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.center = true;
		m_composite.setLayout(layout);
		hookControl(m_composite);
	}

	@Override
	public Control getControl() {
		return m_composite;
	}

	protected FormToolkit getToolkit() {
		return m_toolkit;
	}

	@Override
	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	@Override
	public void refresh() {
		for (Control c : m_composite.getChildren()) {
			c.dispose();
		}
		if (getContentProvider() instanceof IStructuredContentProvider && getInput() != null) {
			for (Object element : ((IStructuredContentProvider) getContentProvider()).getElements(getInput())) {
				createEntry(m_composite, element);
			}
		}
		m_composite.layout(true);
	}

	/** The image and text of one element. */
	protected Control createEntry(Composite parent, Object element) {
		ILabelProvider labels = (ILabelProvider) getLabelProvider();
		CLabel label = new CLabel(parent, SWT.NONE);
		label.setImage(labels.getImage(element));
		label.setText(labels.getText(element));
		m_toolkit.adapt(label, false, false);
		return label;
	}
}
