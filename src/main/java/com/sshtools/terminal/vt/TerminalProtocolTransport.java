package com.sshtools.terminal.vt;

import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.Terminal;

import java.io.*;

/**
 * Connects a terminal T to a remote program: its output comes from the input
 * stream, the keys go to the output stream.
 */
public abstract class TerminalProtocolTransport<T> {
	protected T terminal;
	protected InputStream in;
	protected OutputStream out;
	/** Ends the connection. */
	protected Closeable connection;

	public void init(T terminal) {
		this.terminal = terminal;
	}

	/** Connects to the profile's URI; auth is unused. */
	public abstract boolean connect(ResourceProfile<?> profile, Object auth) throws IOException, ProfileException;

	public InputStream getInputStream() {
		return in;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public int getDefaultEOL() {
		return Terminal.EOL_CR;
	}

	/** Tells the remote side the terminal's size, where the protocol can. */
	public void setScreenSize(int cols, int rows) {
	}

	public boolean isConnected() {
		return connection != null;
	}

	public void disconnect() throws IOException {
		if (connection != null)
			connection.close();
		connection = null;
	}
}
