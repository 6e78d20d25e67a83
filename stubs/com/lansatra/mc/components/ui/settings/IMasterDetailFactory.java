// Stand-in for the component framework: supplies the parts of a master/detail settings editor.
package com.lansatra.mc.components.ui.settings;

import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The master table lists the detail list; the detail inputs edit its selected element; the base
 * input, the main inputs and the specific inputs edit the configuration object itself. See
 * ComponentSettingsDialog.
 */
public interface IMasterDetailFactory {
	/** May be null. */
	IInput createDetailBaseInput(Shell shell);

	List<IInput> createDetailInput();

	/** The live list the master table shows. */
	@SuppressWarnings("rawtypes")
	List createDetailList();

	List<IInput> createMainInputs();

	String createMasterTableTitle();

	/** New detail elements, or null if cancelled. */
	List<Object> createNew(Shell shell);

	StructuredViewer createTableViewer(Composite parent);

	/** Null or empty for no specific section. */
	List<IInput> createSpecific();

	/** May be null. */
	String createSpecificTitle();
}
