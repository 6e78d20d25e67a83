// Stand-in for the recording parser's API: a contributed loader of recording files (public no-argument constructor).
package com.lansatra.mc.flightrecorder.spi;

import com.lansatra.mc.flightrecorder.FlightRecording;

import java.io.File;
import java.io.IOException;

public interface FileProvider {
	FlightRecording load(File file) throws IOException;
}
