package com.lansatra.mc.flightrecorder.ui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeRespository;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventTypeAcceptorTest {
	private static final String READ = "java/file_read";
	private static final String GC = "vm/gc/collection";
	private final ServiceLocator m_locator = new ServiceLocator();
	private final EventTypeDescriptorRepository m_repository = new EventTypeDescriptorRepository();

	@BeforeEach
	void setUp() throws Exception {
		m_locator.registerService(new TextFileProvider().load(new File("example/sample.flr")));
		TypeRespository tree = new TypeRespository();
		for (String path : new String[] {READ, GC, "java/socket_write"}) {
			TypeDescriptor td = new TypeDescriptor();
			td.setPath(path);
			td.setName(path);
			td.setChecked(!path.equals(GC));
			tree.addTypeDescriptor(td);

			if (!path.startsWith("java/socket")) {
				EventTypeDescriptor etd = new EventTypeDescriptor();
				etd.setIdentifier(path);
				m_repository.getDescriptors().add(etd);
			}
		}
		m_locator.registerService(tree);
	}

	private Set<String> acceptedPaths() {
		Set<String> paths = new TreeSet<String>();
		for (IEventType t : new EventTypeAcceptor(m_locator, m_repository).getAcceptedSet()) {
			paths.add(t.getPath());
		}
		return paths;
	}

	@Test
	void acceptsExactlyTheNamedTypes() {
		assertEquals(new TreeSet<String>(Set.of(READ, GC)), acceptedPaths());
	}

	@Test
	void userConstrainedKeepsOnlyTypesCheckedInTheTree() {
		m_repository.setUserFilterConstrained(true);
		assertEquals(Set.of(READ), acceptedPaths());
	}
}
