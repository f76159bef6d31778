package com.sshtools.terminal.screen.output;

import com.sshtools.terminal.emulation.Terminal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Prints text on a terminal. */
public class ScreenOutput {
	private final Terminal terminal;

	public ScreenOutput(Terminal terminal) {
		this.terminal = terminal;
	}

	public Terminal getTerminal() {
		return terminal;
	}

	public void clearScreen() throws IOException {
		printString("\033[H\033[2J");
	}

	public void printNewline() throws IOException {
		printString("\r\n");
	}

	public void printStringNewline(String s) throws IOException {
		printString(s + "\r\n");
	}

	public void printString(String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		terminal.write(b, 0, b.length);
		terminal.flush();
	}
}
