// Stand-in for the component framework: a component whose UI is one structured viewer over fields.
package com.lansatra.mc.components.ui.base;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.ui.model.fields.Field;

/**
 * createPart = createFields, then createViewerPart, which by default creates the viewer with
 * createViewer, registers it with setViewer and finishes it with setupViewer.
 */
public abstract class AbstractViewerComponent extends AbstractUIComponent {
	private Field[] m_fields;
	private StructuredViewer m_viewer;

	public abstract Field[] createFields();

	public abstract StructuredViewer createViewer(Composite parent);

	@Override
	public Control createPart(Composite parent) {
		m_fields = createFields();
		return createViewerPart(parent, m_fields);
	}

	protected Composite createViewerPart(Composite parent, Field[] fields) {
		Composite container = getFormToolkit().createComposite(parent);
		container.setLayout(new FillLayout());
		setViewer(createViewer(container));
		setupViewer();
		return container;
	}

	/**
	 * Publishes the viewer's selection on the site and shows the component's menu as the viewer's
	 * context menu.
	 */
	protected void setupViewer() {
		getSite().setSelectionProvider(getSelectionProvider());
		Control control = m_viewer.getControl();
		if (control.getMenu() == null) {
			control.setMenu(getMenuManager().createContextMenu(control));
			getSite().registerContextMenu(getMenuManager(), getSelectionProvider());
		}
	}

	/** The selection published for the site: the viewer's. */
	protected ISelectionProvider getSelectionProvider() {
		return m_viewer;
	}

	public Field[] getFields() {
		return m_fields;
	}

	/** Null before the part exists. */
	public StructuredViewer getViewer() {
		return m_viewer;
	}

	public void setViewer(StructuredViewer viewer) {
		m_viewer = viewer;
	}
}
