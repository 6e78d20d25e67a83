// Stand-in for the core helper library's field table viewer (outside code that no registry serves).
package com.lansatra.mc.core.ui.fields;

import com.lansatra.mc.core.model.fields.Field;

import org.eclipse.swt.widgets.Table;

/**
 * The core library's name of the UI library's FieldTableViewer, over core fields.
 */
public class FieldTableViewer extends com.lansatra.mc.ui.fields.FieldTableViewer {
	public FieldTableViewer(Table table, Field[] fields) {
		super(table, fields);
	}
}
