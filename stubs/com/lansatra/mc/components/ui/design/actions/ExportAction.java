// Stand-in for the component framework: writes an object's Setting tree to an XML file the user picks.
package com.lansatra.mc.components.ui.design.actions;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import com.lansatra.mc.common.persistence.PersistenceToolkit;

public class ExportAction extends Action {
	private final Shell m_shell;
	private final String m_defaultFileName;
	private final Object m_source;

	public ExportAction(Shell shell, String text, String defaultFileName, Object source) {
		super(text);
		m_shell = shell;
		m_defaultFileName = defaultFileName;
		m_source = source;
	}

	@Override
	public void run() {
		FileDialog dialog = new FileDialog(m_shell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] {"*.xml", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.setFileName(m_defaultFileName);
		dialog.setOverwrite(true);
		String file = dialog.open();
		if (file != null) {
			try (OutputStream out = new FileOutputStream(file)) {
				PersistenceToolkit.write(m_source, out);
			} catch (Exception e) {
				MessageDialog.openError(m_shell, getText(), e.getMessage());
			}
		}
	}
}
