// Stand-in for the component framework: describes one component instance and its persisted settings.
package com.lansatra.mc.components.ui.components;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lansatra.mc.common.persistence.Setting;

/**
 * A host registers each component type with {@link #registerType}; {@link #createNew(String)} then
 * gives a descriptor for it and {@link #createComponent()} the component object. The component
 * settings are a Setting tree that a host may fill from XML with
 * {@code PersistenceToolkit.read(in, descriptor.getComponentSettings())}.
 */
public class ComponentDescriptor {
	private static final Map<String, Class<?>[]> TYPES = new ConcurrentHashMap<String, Class<?>[]>();

	private String m_name;
	private String m_description;
	private String m_typeIdentifier;
	private final Setting m_componentSettings = new Setting("componentSettings"); //$NON-NLS-1$

	/**
	 * @param componentClass
	 *            created with its no-arg constructor
	 * @param configurationClass
	 *            the settings editor of the type: an AbstractUIConfigurer or an
	 *            IMasterDetailFactory (see ComponentSettingsDialog), or null
	 */
	public static void registerType(String typeIdentifier, Class<?> componentClass, Class<?> configurationClass) {
		TYPES.put(typeIdentifier, new Class<?>[] {componentClass, configurationClass});
	}

	/** A new descriptor of a registered type, or null if the type is not registered. */
	public static ComponentDescriptor createNew(String typeIdentifier) {
		if (!TYPES.containsKey(typeIdentifier)) {
			return null;
		}
		ComponentDescriptor cd = new ComponentDescriptor();
		cd.setTypeIdentifier(typeIdentifier);
		return cd;
	}

	/** A new instance of the class registered for the type identifier, or null if none is. */
	public Object createComponent() {
		Class<?>[] type = m_typeIdentifier == null ? null : TYPES.get(m_typeIdentifier);
		if (type == null) {
			return null;
		}
		try {
			Constructor<?> c = type[0].getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create component " + type[0].getName(), e); //$NON-NLS-1$
		}
	}

	/** The settings editor class registered for the type, or null. */
	public Class<?> getConfigurationClass() {
		Class<?>[] type = m_typeIdentifier == null ? null : TYPES.get(m_typeIdentifier);
		return type == null ? null : type[1];
	}

	public Setting getComponentSettings() {
		return m_componentSettings;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	/** The instance id: here the type id. */
	public String getIdentifier() {
		return m_typeIdentifier;
	}

	public void setTypeIdentifier(String typeIdentifier) {
		m_typeIdentifier = typeIdentifier;
	}
}
