// Stand-in for the Eclipse workbench where none runs: a window that answers the display's active shell.
package com.lansatra.mc.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * One object is both the workbench and its active window; any other member throws.
 */
public final class StandaloneWorkbench implements InvocationHandler {

	public static IWorkbench create() {
		return (IWorkbench) Proxy.newProxyInstance(StandaloneWorkbench.class.getClassLoader(),
				new Class<?>[] {IWorkbench.class, IWorkbenchWindow.class}, new StandaloneWorkbench());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "getActiveWorkbenchWindow":
			return proxy;
		case "getShell": // the active shell, else the first one shown, else none
			Shell active = Display.getDefault().getActiveShell();
			for (Shell shell : Display.getDefault().getShells()) {
				active = active == null && shell.isVisible() ? shell : active;
			}
			return active;
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}
}
