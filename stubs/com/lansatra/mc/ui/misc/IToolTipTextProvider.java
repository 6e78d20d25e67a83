// Stand-in for the UI helper library's tooltip text interface (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

public interface IToolTipTextProvider {
	String getToolTipText(Object element);
}
