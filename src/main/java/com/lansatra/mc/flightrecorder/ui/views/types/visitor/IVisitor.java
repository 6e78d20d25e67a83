/*
 * One visit overload per kind of type-tree node, so folders and descriptors are handled apart.
 */
package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;

public interface IVisitor {
	void visit(TypeFolder folder);

	void visit(TypeDescriptor typeDescriptor);
}
