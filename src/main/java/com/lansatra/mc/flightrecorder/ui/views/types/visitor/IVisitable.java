/*
 * A node of the type tree that a visitor can be handed to through accept.
 */
package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

public interface IVisitable {
	void accept(IVisitor visitor);
}
