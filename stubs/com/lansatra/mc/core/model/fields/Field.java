// Stand-in for the core helper library's column descriptor (outside code that no registry serves).
package com.lansatra.mc.core.model.fields;

/**
 * The core library's name of the UI library's Field.
 */
public class Field extends com.lansatra.mc.ui.model.fields.Field {
	public Field(String identifier, String name, String description, int index) {
		super(identifier, name, description, index);
	}
}
