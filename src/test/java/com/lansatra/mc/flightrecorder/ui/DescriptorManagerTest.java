/*
 * Tests how DescriptorManager turns contributions in the shared test registry into
 * flight-recording descriptors and looks one up by a file name's suffix. Before any test runs,
 * setUpRegistry adds a recording element with no class attribute, so both tests run with that
 * incomplete element next to the complete contributions. A new manager is built per test, and each
 * one reads the same registry.
 */
package com.lansatra.mc.flightrecorder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.flightrecorder.internal.TextFileProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DescriptorManagerTest {

	@BeforeAll
	static void setUpRegistry() {
		// An element without its class attribute.
		TestSupport.add(TestSupport.registry(), "test", new ByteArrayInputStream(("<plugin><extension point=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ DescriptorManager.FLIGHT_RECORDING_EXTENSION_POINT_ID
				+ "\"><recording editorId=\"e\" fileExtension=\"bad\"/></extension></plugin>") //$NON-NLS-1$
						.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void findsTheDescriptorBySuffixWithItsContributedProvider() throws Exception {
		FlightRecordingDescriptor descriptor = new DescriptorManager().getFlightRecordingDescriptor("example/sample.flr"); //$NON-NLS-1$
		assertEquals("flr", descriptor.getFileExtension()); //$NON-NLS-1$
		assertTrue(descriptor.createFileProvider() instanceof TextFileProvider);
	}

	@Test
	void leavesOutIncompleteElementsAndReturnsNullWithoutMatch() {
		DescriptorManager manager = new DescriptorManager();
		List<FlightRecordingDescriptor> descriptors = manager.getFlightRecordingDescriptors();
		// Only the flr descriptor remains, so the element added without a class attribute is left
		// out rather than listed.
		assertEquals(1, descriptors.size());
		assertEquals("flr", descriptors.get(0).getFileExtension()); //$NON-NLS-1$
		assertNull(manager.getFlightRecordingDescriptor("recording.bad")); //$NON-NLS-1$
		// Matching goes by the final suffix. A name that contains .flr but ends in .txt finds
		// nothing.
		assertNull(manager.getFlightRecordingDescriptor("sample.flr.txt")); //$NON-NLS-1$
	}
}
