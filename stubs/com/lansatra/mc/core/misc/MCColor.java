// Stand-in for the core helper library's colour value (outside code that no registry serves).
package com.lansatra.mc.core.misc;

/**
 * The core library's name of the UI library's MCColor, made from an AWT colour.
 */
public class MCColor extends com.lansatra.mc.ui.misc.MCColor {
	public MCColor(java.awt.Color color) {
		super(color.getRed(), color.getGreen(), color.getBlue());
	}
}
