package com.lansatra.mc.flightrecorder.ui.components.inputs;

import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.AbstractInput;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Chooses one attribute of the repository's event types and stores its identifier under the key.
 */
public class RepositoryCompatibleAttributeInput extends AbstractInput {
	private final IServiceLocator m_serviceLocator;
	private final EventTypeDescriptorRepository m_repository;
	private final boolean m_commonOnly;

	/**
	 * @param commonOnly
	 *            true to offer only the attributes that every event type of the repository has,
	 *            false to offer those of any of them
	 */
	public RepositoryCompatibleAttributeInput(String key, String label, IServiceLocator serviceLocator,
			EventTypeDescriptorRepository repository, boolean commonOnly) {
		super(key, label);
		m_serviceLocator = serviceLocator;
		m_repository = repository;
		m_commonOnly = commonOnly;
	}

	/**
	 * @return The repository whose event types are offered.
	 */
	protected EventTypeDescriptorRepository getRepository(Setting setting) {
		return m_repository;
	}

	@Override
	protected Control createEditor(Composite parent, final Setting setting) {
		Map<String, String> attributes = getAttributes(getRepository(setting));
		final List<String> identifiers = new ArrayList<String>(attributes.keySet());
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(attributes.values().toArray(new String[identifiers.size()]));
		combo.select(identifiers.indexOf(setting.getChildObject(getKey(), String.class)));
		combo.addListener(SWT.Selection, e -> store(setting, identifiers.get(combo.getSelectionIndex())));
		return combo;
	}

	/**
	 * @return The attribute names by identifier, in the order of the first type that has them.
	 */
	Map<String, String> getAttributes(EventTypeDescriptorRepository repository) {
		Map<String, String> attributes = null;
		for (IEventType type : new EventTypeAcceptor(m_serviceLocator, repository).getAcceptedSet()) {
			Map<String, String> own = new LinkedHashMap<String, String>();
			for (IField field : type.getFields()) {
				own.put(field.getIdentifier(), field.getName());
			}
			if (attributes == null) {
				attributes = own;
			} else if (m_commonOnly) {
				attributes.keySet().retainAll(own.keySet());
			} else {
				own.keySet().removeAll(attributes.keySet());
				attributes.putAll(own);
			}
		}
		return attributes == null ? new LinkedHashMap<String, String>() : attributes;
	}
}
