// Stand-in for the UI helper library's dial value formatting (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

public final class DeviceDescriptionFactory {
	private DeviceDescriptionFactory() {
	}

	/**
	 * @param id
	 *            "percentage", "bytes", "time.span.ns" or "scientific.notation"; any other id gets
	 *            scientific notation
	 */
	public static DeviceDescription getDeviceDescription(String id) {
		return new DeviceDescription(String.valueOf(id));
	}
}
