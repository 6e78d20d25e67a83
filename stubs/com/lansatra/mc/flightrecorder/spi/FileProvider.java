// Stand-in for the recording parser's API: a contributed loader of recording files (public no-argument constructor).
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.FlightRecording;

import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;

public interface FileProvider {
	default FlightRecording load(File file) throws IOException {
		return load(file, null, null);
	}

	/**
	 * Keeps only the events the filter accepts (all if it is null) and reports to the status, if
	 * not null; stops with an InterruptedIOException once the status is aborted.
	 */
	FlightRecording load(File file, Predicate<IEvent> filter, Status status) throws IOException;

	/** Where a loader reports; it may be called from any thread. */
	interface Status {
		void writeLog(String message);

		void writeProgress(String message);

		boolean isAborted();
	}
}
