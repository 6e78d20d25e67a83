package com.lansatra.mc.flightrecorder.ui.common;

/**
 * The span of the whole recording, registered by the host.
 */
public class StartService {
	private final long m_startTimestamp;
	private final long m_endTimestamp;

	public StartService(long startTimestamp, long endTimestamp) {
		m_startTimestamp = startTimestamp;
		m_endTimestamp = endTimestamp;
	}

	public long getStartTimestamp() {
		return m_startTimestamp;
	}

	public long getEndTimestamp() {
		return m_endTimestamp;
	}
}
