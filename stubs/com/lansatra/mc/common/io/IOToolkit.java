// Stand-in for the shared io helpers: closing without raising.
package com.lansatra.mc.common.io;

import java.io.Closeable;
import java.io.IOException;

public final class IOToolkit {
	private IOToolkit() {
	}

	/** Closes the object if it is not null; a failure to close is ignored. */
	public static void closeSilently(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// nothing more can be done
		}
	}
}
