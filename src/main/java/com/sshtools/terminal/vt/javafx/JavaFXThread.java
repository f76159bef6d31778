/*
 * Runs a task at once when the caller is already on the JavaFX application thread, and otherwise
 * queues it there through Platform.runLater.
 */
package com.sshtools.terminal.vt.javafx;

import javafx.application.Platform;

/** Runs code on the JavaFX application thread. */
public class JavaFXThread {
	private static final JavaFXThread INSTANCE = new JavaFXThread();

	public static JavaFXThread get() {
		return INSTANCE;
	}

	public void queue(Runnable r) {
		if (Platform.isFxApplicationThread())
			r.run();
		else
			Platform.runLater(r);
	}
}
