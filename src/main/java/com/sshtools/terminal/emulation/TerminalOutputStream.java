package com.sshtools.terminal.emulation;

import java.io.*;

/** Writes to a terminal; closing it leaves the terminal open. */
public class TerminalOutputStream extends OutputStream {
	private final Terminal terminal;

	public TerminalOutputStream(Terminal terminal) {
		this.terminal = terminal;
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		terminal.write(b, off, len);
	}

	public void flush() throws IOException {
		terminal.flush();
	}
}
