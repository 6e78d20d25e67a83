package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.behaviors.IComponentDescribable;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

/**
 * Utility class for creating a type tree representation from a model object.
 * 
 * 
 */
public final class TypeComponentFactory {
	/**
	 * The id of the event types tree component.
	 */
	private static final String EVENT_TYPES_TREE_IDENTIFIER = "mc.flr.eventTypesView"; //$NON-NLS-1$

	/**
	 * Create a UI component representing a tree of types.
	 * 
	 * @param parentServiceLocator
	 *            the service locator used when scoping services for the new
	 *            component
	 * @return the new component
	 */
	public static Object createTypeComponent(IServiceLocator parentServiceLocator) {
		// A registered descriptor for this id is used when one exists; otherwise a descriptor with
		// the localized name and description is built for the same type id.
		ComponentDescriptor cd = ComponentDescriptor.createNew(EVENT_TYPES_TREE_IDENTIFIER);
		if (cd == null) {
			cd = new ComponentDescriptor();
			cd.setName(Messages.EVENT_TYPE_TREE_COMPONENT_NAME_TEXT);
			cd.setDescription(Messages.EVENT_TYPE_TREE_COMPONENT_DESCRIPTION_TEXT);
			cd.setTypeIdentifier(EVENT_TYPES_TREE_IDENTIFIER);
		}
		// The result may implement neither interface below, in which case it is returned
		// uninitialized.
		Object object = cd.createComponent();
		// The descriptor is applied before the service scope is, so an object that is both
		// describable and a component sees its descriptor first.
		if (object instanceof IComponentDescribable) {
			IComponentDescribable componentDescribable = (IComponentDescribable) object;
			componentDescribable.initialize(cd);
		}
		if (object instanceof IComponent) {
			IComponent component = (IComponent) object;
			// Each component gets its own child service scope. The locator is only dereferenced
			// when the object is an IComponent.
			component.initialize(parentServiceLocator.createChildService());
		}
		return object;
	}


}
