package com.sshtools.terminal.vt;

import com.sshtools.profile.ProfileException;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.terminal.emulation.Terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connects a terminal T to a remote program: its output comes from the input
 * stream, the keys go to the output stream.
 */
public abstract class TerminalProtocolTransport<T> {
	protected T terminal;
	protected InputStream in;
	protected OutputStream out;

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

	public abstract boolean isConnected();

	public abstract void disconnect() throws IOException;
}
