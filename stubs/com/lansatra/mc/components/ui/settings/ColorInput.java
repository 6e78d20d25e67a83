// Stand-in for the component framework: a colour button storing an MCColor.
package com.lansatra.mc.components.ui.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.ui.misc.MCColor;

/** Stores the core MCColor, which both MCColor readers accept. */
public class ColorInput extends AbstractInput {
	public ColorInput(String key, String label) {
		super(key, label);
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		final Button button = new Button(parent, SWT.PUSH);
		MCColor value = (MCColor) setting.getChildObject(getKey(), MCColor.class);
		java.awt.Color c = value == null ? java.awt.Color.WHITE : value.getAWTColor();
		paint(button, new RGB(c.getRed(), c.getGreen(), c.getBlue()));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog dialog = new ColorDialog(button.getShell());
				RGB rgb = dialog.open();
				if (rgb != null) {
					paint(button, rgb);
					store(setting, new com.lansatra.mc.core.misc.MCColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue)));
				}
			}
		});
		return button;
	}

	private static void paint(Button button, RGB rgb) {
		Image old = button.getImage();
		Image image = new Image(button.getDisplay(), 32, 12);
		GC gc = new GC(image);
		Color color = new Color(button.getDisplay(), rgb);
		gc.setBackground(color);
		gc.fillRectangle(0, 0, 32, 12);
		gc.dispose();
		button.setImage(image);
		if (old != null) {
			old.dispose();
		} else {
			button.addDisposeListener(e -> button.getImage().dispose());
		}
	}
}
