// Stand-in for the component framework: the base of every displayable component and its life cycle.
package com.lansatra.mc.components.ui.base;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.behaviors.IComponentDescribable;
import com.lansatra.mc.components.ui.behaviors.ICreateAccessiblePart;
import com.lansatra.mc.components.ui.behaviors.ICreatePart;
import com.lansatra.mc.components.ui.behaviors.IShowable;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.MCToolBarManager;

/**
 * A host drives a component with {@link #create} (descriptor, then services) and then, on the UI
 * thread, {@link #createUI} (part, initializeUI, toolbar, first refresh). After that
 * {@link #markDirty()} leads to one {@link #refresh()} on the UI thread while the component is
 * shown; a hidden component is refreshed when it is shown again.
 */
public abstract class AbstractUIComponent implements IComponent, IComponentDescribable, ICreatePart, IShowable {
	private ComponentDescriptor m_descriptor;
	private IServiceLocator m_serviceLocator;
	private UIScope m_scope;
	private FormToolkit m_formToolkit;
	private MenuManager m_menuManager;
	private final ComponentSite m_site = new ComponentSite();
	private Display m_display;
	private Control m_control;
	private volatile boolean m_dirty;
	private volatile boolean m_hidden;
	private boolean m_refreshScheduled;

	/**
	 * Creates the component of the descriptor's type and hands it the descriptor, then a child
	 * scope of the parent locator. Returns null if the type is not registered.
	 */
	public static Object create(ComponentDescriptor descriptor, IServiceLocator parentLocator) {
		Object component = descriptor.createComponent();
		if (component instanceof IComponentDescribable) {
			((IComponentDescribable) component).initialize(descriptor);
		}
		if (component instanceof IComponent) {
			((IComponent) component).initialize(parentLocator.createChildService());
		}
		return component;
	}

	/**
	 * On the UI thread: creates the component's part under the parent (the accessible part in
	 * accessibility mode), runs initializeUI, fills the toolbar (if not null and supported) and
	 * runs the first refresh. Returns the part.
	 */
	public static Control createUI(Object component, Composite parent, MCToolBarManager toolbar) {
		if (component instanceof AbstractUIComponent) {
			((AbstractUIComponent) component).m_display = parent.getDisplay();
		}
		Control control;
		if (UIPlugin.getDefault().getAccessibilityMode() && component instanceof ICreateAccessiblePart) {
			control = ((ICreateAccessiblePart) component).createAccessiblePart(parent);
		} else if (component instanceof ICreatePart) {
			control = ((ICreatePart) component).createPart(parent);
		} else {
			control = new Composite(parent, SWT.NONE);
		}
		if (component instanceof AbstractUIComponent) {
			AbstractUIComponent c = (AbstractUIComponent) component;
			c.m_control = control;
			c.initializeUI();
			if (toolbar != null && c.supportsToolbar()) {
				c.initializeToolbar(toolbar);
				toolbar.update(true);
			}
			c.m_dirty = false;
			c.refresh();
		}
		return control;
	}

	@Override
	public void initialize(ComponentDescriptor descriptor) {
		m_descriptor = descriptor;
	}

	/** Keeps the scope and joins the UIScope found in it (a scope of its own if there is none). */
	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
		m_serviceLocator = serviceLocator;
		m_scope = (UIScope) serviceLocator.getService(UIScope.class);
		if (m_scope == null) {
			m_scope = new UIScope();
		}
		m_scope.addComponent(this);
		return true;
	}

	@Override
	public boolean dispose(IServiceLocator serviceLocator) {
		m_scope.removeComponent(this);
		if (m_menuManager != null) {
			m_menuManager.dispose();
		}
		if (m_formToolkit != null) {
			m_formToolkit.dispose();
		}
		return true;
	}

	/** Called once after the part exists. */
	protected void initializeUI() {
	}

	public boolean supportsToolbar() {
		return true;
	}

	public void initializeToolbar(MCToolBarManager toolbar) {
	}

	/** Brings the part up to date with the model; called by the framework on the UI thread. */
	protected void refresh() {
	}

	/** Asks for a later {@link #refresh()} on the UI thread; many calls give one refresh. */
	public void markDirty() {
		m_dirty = true;
		Display display = m_display;
		if (display == null || m_hidden || display.isDisposed()) {
			return;
		}
		synchronized (this) {
			if (m_refreshScheduled) {
				return;
			}
			m_refreshScheduled = true;
		}
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				synchronized (AbstractUIComponent.this) {
					m_refreshScheduled = false;
				}
				if (m_dirty && !m_hidden && !m_control.isDisposed()) {
					m_dirty = false;
					refresh();
				}
			}
		});
	}

	@Override
	public void show() {
		m_hidden = false;
		if (m_dirty) {
			markDirty();
		}
	}

	@Override
	public void hide() {
		m_hidden = true;
	}

	public IServiceLocator getServiceLocator() {
		return m_serviceLocator;
	}

	public ComponentDescriptor getComponentDescriptor() {
		return m_descriptor;
	}

	public Setting getComponentSettings() {
		return m_descriptor.getComponentSettings();
	}

	/** The scope this component joined. */
	public UIScope getComponents() {
		return m_scope;
	}

	public ComponentSite getSite() {
		return m_site;
	}

	public FormToolkit getFormToolkit() {
		if (m_formToolkit == null) {
			m_formToolkit = new FormToolkit(m_display != null ? m_display : Display.getCurrent());
		}
		return m_formToolkit;
	}

	/** The component's menu; a viewer component shows it as its viewer's context menu. */
	public MenuManager getMenuManager() {
		if (m_menuManager == null) {
			m_menuManager = new MenuManager();
		}
		return m_menuManager;
	}
}
