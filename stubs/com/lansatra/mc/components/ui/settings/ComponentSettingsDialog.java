// Stand-in for the component framework: the dialog in which a host edits a component's settings.
package com.lansatra.mc.components.ui.settings;

import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.base.AbstractUIConfigurer;
import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;

/**
 * Shows an {@link AbstractUIConfigurer} part, or a master/detail editor built from an
 * {@link IMasterDetailFactory}. Edits go straight into the live settings objects.
 */
public class ComponentSettingsDialog extends Dialog {
	private final String m_title;
	private final Object m_configuration;
	private final Object m_configObject;
	private StructuredViewer m_master;
	private Composite m_detail;
	private Object m_selected;

	/**
	 * @param configuration
	 *            an AbstractUIConfigurer (initialised) or an IMasterDetailFactory
	 * @param configObject
	 *            the object the base, main and specific inputs of a factory edit
	 */
	public ComponentSettingsDialog(Shell shell, String title, Object configuration, Object configObject) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_title = title;
		m_configuration = configuration;
		m_configObject = configObject;
	}

	/**
	 * Opens the settings editor registered for the component's type and marks the component dirty
	 * afterwards. Returns false if the type has no editor.
	 */
	public static boolean open(Shell shell, AbstractUIComponent component) {
		ComponentDescriptor cd = component.getComponentDescriptor();
		Object[] configuration = createConfiguration(cd, component.getServiceLocator());
		if (configuration == null) {
			return false;
		}
		new ComponentSettingsDialog(shell, cd.getName(), configuration[0], configuration[1]).open();
		component.markDirty();
		return true;
	}

	/**
	 * Creates the registered editor of a descriptor: a configurer with its no-arg constructor, or
	 * a factory through a constructor whose parameters are the locator, the descriptor, or objects
	 * found by type in the component settings tree. Returns {editor, config object} or null.
	 */
	private static Object[] createConfiguration(ComponentDescriptor cd, IServiceLocator locator) {
		Class<?> type = cd.getConfigurationClass();
		if (type == null) {
			return null;
		}
		try {
			if (AbstractUIConfigurer.class.isAssignableFrom(type)) {
				Constructor<?> c = type.getDeclaredConstructor();
				c.setAccessible(true);
				AbstractUIConfigurer configurer = (AbstractUIConfigurer) c.newInstance();
				configurer.initialize(cd, locator);
				return new Object[] {configurer, cd.getComponentSettings()};
			}
			for (Constructor<?> c : type.getDeclaredConstructors()) {
				Object[] args = new Object[c.getParameterCount()];
				Object configObject = null;
				for (int i = 0; i < args.length; i++) {
					Class<?> p = c.getParameterTypes()[i];
					args[i] = p.isInstance(locator) ? locator : p.isInstance(cd) ? cd : find(cd.getComponentSettings(), p);
					if (args[i] == null) {
						args = null;
						break;
					}
					if (configObject == null && args[i] != locator && args[i] != cd) {
						configObject = args[i];
					}
				}
				if (args != null) {
					c.setAccessible(true);
					return new Object[] {c.newInstance(args), configObject != null ? configObject : cd.getComponentSettings()};
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the settings editor " + type.getName(), e); //$NON-NLS-1$
		}
		throw new IllegalStateException("No constructor of " + type.getName() + " fits the component settings"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The first object of the type in the settings tree, breadth first. */
	private static Object find(Setting root, Class<?> type) {
		Deque<Object> queue = new ArrayDeque<Object>(Collections.singleton(root));
		while (!queue.isEmpty()) {
			Object o = queue.poll();
			if (type.isInstance(o)) {
				return o;
			} else if (o instanceof List) {
				queue.addAll((List<?>) o);
			} else {
				Setting s = PersistenceToolkit.getSetting(o);
				if (s != null) {
					for (String key : s.getChildKeys()) {
						queue.add(s.getChildObject(key, Object.class));
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(m_title == null ? "" : m_title); //$NON-NLS-1$
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (m_configuration instanceof AbstractUIConfigurer) {
			Control part = ((AbstractUIConfigurer) m_configuration).createPart(area);
			part.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		} else {
			createMasterDetail(area, (IMasterDetailFactory) m_configuration);
		}
		return area;
	}

	private void createMasterDetail(Composite area, final IMasterDetailFactory factory) {
		IInput base = factory.createDetailBaseInput(getShell());
		if (base != null) {
			// The factory's own listener (added first) may have emptied the list.
			base.addStatusListener(new IStatusListener() {
				@Override
				public void onChange(IStatus status) {
					if (status == IInput.STATUS_SETTING_CHANGE) {
						m_master.refresh();
						showDetail(factory, null);
					}
				}
			});
			panel(area, null, Collections.singletonList(base));
		}
		@SuppressWarnings("unchecked")
		final List<Object> details = factory.createDetailList();
		Group master = new Group(area, SWT.NONE);
		master.setText(text(factory.createMasterTableTitle()));
		master.setLayout(new GridLayout(3, false));
		master.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite table = new Composite(master, SWT.NONE);
		table.setLayout(new FillLayout());
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		tableData.heightHint = 200;
		tableData.widthHint = 300;
		table.setLayoutData(tableData);
		m_master = factory.createTableViewer(table);
		if (m_master.getInput() == null) {
			m_master.setInput(details);
		}
		m_detail = new Composite(master, SWT.NONE);
		m_detail.setLayout(new FillLayout());
		m_detail.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		Button add = new Button(master, SWT.PUSH);
		add.setText("New..."); //$NON-NLS-1$
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		Button remove = new Button(master, SWT.PUSH);
		remove.setText("Remove"); //$NON-NLS-1$
		remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<Object> created = factory.createNew(getShell());
				if (created != null && !created.isEmpty()) {
					details.addAll(created);
					m_master.refresh();
					m_master.setSelection(new StructuredSelection(created.get(created.size() - 1)), true);
				}
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (m_selected != null) {
					details.remove(m_selected);
					m_master.refresh();
					showDetail(factory, null);
				}
			}
		});
		m_master.addSelectionChangedListener(event -> showDetail(factory,
				((IStructuredSelection) event.getSelection()).getFirstElement()));

		List<IInput> main = factory.createMainInputs();
		if (main != null && !main.isEmpty()) {
			panel(area, null, main);
		}
		List<IInput> specific = factory.createSpecific();
		if (specific != null && !specific.isEmpty()) {
			panel(area, text(factory.createSpecificTitle()), specific);
		}
	}

	private void showDetail(IMasterDetailFactory factory, final Object selected) {
		m_selected = selected;
		for (Control c : m_detail.getChildren()) {
			c.dispose();
		}
		if (selected != null) {
			InputPanel panel = new InputPanel(m_detail, selected, factory.createDetailInput());
			panel.addStatusListener(new IStatusListener() {
				@Override
				public void onChange(IStatus status) {
					if (status == IInput.STATUS_SETTING_CHANGE) {
						m_master.refresh(selected);
					}
				}
			});
		}
		m_detail.layout(true, true);
		// The dialog grows to show the selected row's inputs.
		Point wanted = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point size = getShell().getSize();
		Rectangle screen = getShell().getDisplay().getClientArea();
		getShell().setSize(Math.min(screen.width, Math.max(size.x, wanted.x)),
				Math.min(screen.height, Math.max(size.y, wanted.y)));
		getShell().layout(true, true);
	}

	private void panel(Composite area, String title, List<IInput> inputs) {
		Composite parent = area;
		if (title != null) {
			Group group = new Group(area, SWT.NONE);
			group.setText(title);
			group.setLayout(new FillLayout());
			group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			parent = group;
		}
		Control c = new InputPanel(parent, m_configObject, inputs).getControl();
		if (title == null) {
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}
	}

	private static String text(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}
}
