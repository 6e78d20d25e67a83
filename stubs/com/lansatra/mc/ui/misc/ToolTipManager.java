// Stand-in for the UI helper library's rich tooltip (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Shows a FormText pop-up when the mouse rests over the control and the provider fills the text;
 * the pop-up closes when the mouse moves, leaves or clicks.
 */
public class ToolTipManager implements Listener {
	public interface ToolTipProvider {
		boolean initializeToolTip(FormText text, int x, int y);
	}

	private final Control m_control;
	private final ToolTipProvider m_provider;
	private Shell m_shell;

	public ToolTipManager(Control control, ToolTipProvider provider) {
		m_control = control;
		m_provider = provider;
		for (int type : new int[] {SWT.MouseHover, SWT.MouseMove, SWT.MouseExit, SWT.MouseDown, SWT.Dispose}) {
			control.addListener(type, this);
		}
	}

	public void handleEvent(Event e) {
		hide();
		if (e.type == SWT.MouseHover) {
			m_shell = new Shell(m_control.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.BORDER);
			FillLayout layout = new FillLayout();
			layout.marginWidth = 4;
			layout.marginHeight = 4;
			m_shell.setLayout(layout);
			m_shell.setBackground(m_control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			FormText text = new FormText(m_shell, SWT.NONE);
			text.setBackground(m_shell.getBackground());
			text.setForeground(m_control.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			if (m_provider.initializeToolTip(text, e.x, e.y)) {
				Point size = m_shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				m_shell.setSize(Math.min(size.x, 500), m_shell.computeSize(Math.min(size.x, 500), SWT.DEFAULT).y);
				Point at = m_control.toDisplay(e.x + 12, e.y + 16);
				m_shell.setLocation(at);
				m_shell.setVisible(true);
			} else {
				hide();
			}
		}
	}

	private void hide() {
		if (m_shell != null && !m_shell.isDisposed()) {
			m_shell.dispose();
		}
		m_shell = null;
	}
}
