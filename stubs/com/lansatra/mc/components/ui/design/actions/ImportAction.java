// Stand-in for the component framework: reads an XML file the user picks into an object's Setting tree.
package com.lansatra.mc.components.ui.design.actions;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import com.lansatra.mc.common.persistence.PersistenceToolkit;

/** Updates the target in place, then calls {@link #commitObject}. */
public class ImportAction<T> extends Action {
	private final Shell m_shell;
	private final T m_target;

	public ImportAction(Shell shell, String text, T target) {
		super(text);
		m_shell = shell;
		m_target = target;
	}

	@Override
	public void run() {
		FileDialog dialog = new FileDialog(m_shell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.xml", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
		String file = dialog.open();
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				PersistenceToolkit.read(in, m_target);
			} catch (Exception e) {
				MessageDialog.openError(m_shell, getText(), e.getMessage());
				return;
			}
			commitObject(m_target);
		}
	}

	/** Called after the import changed the target. */
	protected void commitObject(T object) {
	}
}
