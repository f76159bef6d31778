package com.sshtools.terminal.emulation;

/** A {@link TerminalListener} that does nothing. */
public class TerminalListenerAdapter implements TerminalListener {
	public void screenResize(Terminal terminal, int cols, int rows, boolean remote) {
	}

	public void windowTitleChanged(Terminal terminal, String title) {
	}

	public void closed(Terminal terminal) {
	}
}
