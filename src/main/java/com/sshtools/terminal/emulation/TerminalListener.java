package com.sshtools.terminal.emulation;

/** Told of a terminal's size, title and end. */
public interface TerminalListener {
	void screenResize(Terminal terminal, int cols, int rows, boolean remote);

	void windowTitleChanged(Terminal terminal, String title);

	void closed(Terminal terminal);
}
