package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.spi.FileProvider;

/**
 * The contract between a recording loader and its status UI: what the user may do before and
 * during loading, whether to start without asking, and sinks for log, progress, warnings and
 * errors that are safe from any thread. A loader takes it as its FileProvider.Status.
 */
public interface IControlStatus extends FileProvider.Status {
	boolean isAbortable(boolean inProgress);

	boolean isInterruptible(boolean inProgress);

	boolean isUsable();

	boolean isSkippable(boolean inProgress);

	boolean isContinuable(boolean inProgress);

	boolean autoStart();

	void writeError(String errorMessage);

	void writeWarning(String warningMessage);

	void writeException(Throwable throwable);

	void abort();
}
