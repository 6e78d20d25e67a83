/*
 * Resolves a descriptor repository to the recording's event types once, at construction. The
 * descriptors' identifiers are taken as type paths and narrowed to the checked paths of the type
 * tree when the repository is user-constrained and a tree service exists. Every type of the
 * recording is then matched against those paths, and the resulting set does not follow later
 * changes to the tree.
 */
package com.lansatra.mc.flightrecorder.ui.components;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeRespository;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.CheckedVisitor;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The recording's event types whose path a repository names, taken when constructed. When the
 * repository is constrained by the user, only types checked in the type tree are kept.
 */
public class EventTypeAcceptor {
	private final Set<IEventType> m_accepted = new LinkedHashSet<IEventType>();

	public EventTypeAcceptor(IServiceLocator serviceLocator, EventTypeDescriptorRepository repository) {
		Set<String> paths = new HashSet<String>();
		for (EventTypeDescriptor descriptor : repository.getDescriptors()) {
			paths.add(descriptor.getIdentifier());
		}
		TypeRespository tree = (TypeRespository) serviceLocator.getService(TypeRespository.class);
		// Without a TypeRespository service the user constraint is ignored and every repository
		// path counts.
		if (repository.getUserFilterConstrained() && tree != null) {
			CheckedVisitor visitor = new CheckedVisitor();
			tree.accept(visitor);
			Set<String> checked = new HashSet<String>();
			for (TypeDescriptor td : visitor.getChecked()) {
				checked.add(td.getPath());
			}
			paths.retainAll(checked);
		}
		FlightRecording recording = (FlightRecording) serviceLocator.getService(FlightRecording.class);
		// Keeps the recording's type order; a path that no recording type has adds nothing.
		for (IEventType type : recording.getEventTypes()) {
			if (paths.contains(type.getPath())) {
				m_accepted.add(type);
			}
		}
	}

	public Set<IEventType> getAcceptedSet() {
		return m_accepted;
	}
}
