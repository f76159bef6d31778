package com.sshtools.terminal.schemes.socket;

import com.sshtools.profile.ResourceProfile;
import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;
import java.net.Socket;

/**
 * socket://host:port, a plain TCP connection.
 */
public class SocketSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public SocketSchemeHandler() {
		super("socket", () -> new TerminalProtocolTransport<Terminal>() {
			Socket socket;

			public boolean connect(ResourceProfile<?> profile, Object auth) throws IOException {
				socket = new Socket(profile.getURI().getHost(), profile.getURI().getPort());
				in = socket.getInputStream();
				out = socket.getOutputStream();
				return true;
			}

			public int getDefaultEOL() {
				return Terminal.EOL_LF;
			}

			public boolean isConnected() {
				return !socket.isClosed();
			}

			public void disconnect() throws IOException {
				socket.close();
			}
		});
	}
}
