// Stand-in for the component framework: an editor of one setting key of a configuration object.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An input reads and writes one child of {@code PersistenceToolkit.getSetting(configObject)}.
 * When the user changes the value it stores it and sends {@link #STATUS_SETTING_CHANGE} to its
 * listeners; while the entered text is invalid it sends an error status.
 */
public interface IInput extends IStatusProvider {
	IStatus STATUS_SETTING_CHANGE = new Status(IStatus.OK, "com.lansatra.mc.components.ui", "setting changed"); //$NON-NLS-1$ //$NON-NLS-2$

	/** The label, or the title of a group of inputs. */
	String getLabel();

	/**
	 * Creates the editor bound to the configuration object. The parent has a two-column
	 * GridLayout: an input fills one row, label then editor, or spans both columns.
	 */
	Control createControl(Composite parent, Object configObject);
}
