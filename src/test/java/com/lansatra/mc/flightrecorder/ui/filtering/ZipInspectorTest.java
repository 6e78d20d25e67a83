/*
 * Checks that a zip archive with no entries yields the unknown-count constant as its latency event
 * count approximation, rather than an estimate.
 */
package com.lansatra.mc.flightrecorder.ui.filtering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipInspectorTest {

	@Test
	void anArchiveWithoutEntryGivesUnknown(@TempDir File dir) throws Exception {
		File empty = new File(dir, "empty.zip"); //$NON-NLS-1$
		// Closing a fresh ZipOutputStream writes a valid archive that holds no entries.
		new ZipOutputStream(new FileOutputStream(empty)).close();
		ZipInspector inspector = new ZipInspector(empty);
		assertEquals(ZipInspector.EVENT_COUNT_UNKNOWN_AFTER_INSPECTION, inspector.getLatencyEventCountApproximation());
		inspector.close();
	}
}
