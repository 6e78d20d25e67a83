// Stand-in for the UI helper library's dial value formatting (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import java.util.Arrays;

public final class DeviceDescriptionFactory {
	private DeviceDescriptionFactory() {
	}

	/**
	 * @param id
	 *            "percentage", "bytes", "time.span.ns" or "scientific.notation"; any other id gets
	 *            scientific notation
	 */
	public static DeviceDescription getDeviceDescription(String id) {
		return new DeviceDescription(Arrays.asList("percentage", "bytes", "time.span.ns").contains(id) ? id //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: "scientific.notation"); //$NON-NLS-1$
	}
}
