package com.sshtools.terminal.screen.input;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.*;
import java.nio.charset.StandardCharsets;

/** Reads lines that the user types on a terminal, echoing them. */
public class ScreenInput {
	private final ScreenOutput output;

	public ScreenInput(Terminal terminal) {
		this(new ScreenOutput(terminal));
	}

	public ScreenInput(ScreenOutput output) {
		this.output = output;
	}

	public ScreenOutput getOutput() {
		return output;
	}

	/** Prints the prompt and reads up to CR, LF or CR LF. */
	public String readLine(String prompt) throws IOException {
		output.printString(prompt);
		Terminal t = output.getTerminal();
		StringBuilder line = new StringBuilder();
		try (InputStream in = t.getTerminalInputStream()) {
			for (int c; (c = in.read()) != '\n';) {
				if (c < 0)
					throw new EOFException();
				if (c == '\r') {
					if (in.available() > 0 && in.read() != '\n')
						in.reset();
					break;
				}
				if (c == 8 || c == 127) {
					if (line.length() > 0) {
						line.setLength(line.length() - 1);
						output.printString("\b \b");
					}
				} else if (c >= 32) {
					line.append((char) c);
					t.write(new byte[] { (byte) c }, 0, 1);
					t.flush();
				}
			}
		}
		output.printNewline();
		return new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
