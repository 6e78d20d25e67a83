// Stand-in for the UI helper library's field table labels (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.swt.graphics.Font;

/**
 * A FieldLabelProvider that writes the first (key) column in the bold table font.
 */
public class BoldFieldLabelProvider extends FieldLabelProvider implements ITableFontProvider {
	public BoldFieldLabelProvider(Field[] fields, ILabelProvider imageProvider) {
		super(fields, imageProvider);
	}

	public Font getFont(Object element, int columnIndex) {
		return columnIndex == 0 ? UIPlugin.getDefault().getFontColorToolkit().getBoldTableFont() : null;
	}
}
