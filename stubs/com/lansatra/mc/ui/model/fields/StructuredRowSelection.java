// Stand-in for the UI helper library's row selection (outside code that no registry serves).
package com.lansatra.mc.ui.model.fields;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Selects the row's own element, so consumers see the same object as after a click.
 */
public class StructuredRowSelection extends StructuredSelection {
	public StructuredRowSelection(Row row, Field[] fields) {
		super(row.getElement());
	}
}
