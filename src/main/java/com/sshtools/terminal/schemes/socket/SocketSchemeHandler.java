package com.sshtools.terminal.schemes.socket;

import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;
import java.net.Socket;

/** socket://host:port, a plain TCP connection. */
public class SocketSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public SocketSchemeHandler() {
		super("socket", () -> new TerminalProtocolTransport<Terminal>() {
			public boolean connect(ResourceProfile<?> profile, Object auth) throws IOException {
				Socket socket = new Socket(profile.getURI().getHost(), profile.getURI().getPort());
				connection = socket;
				in = socket.getInputStream();
				out = socket.getOutputStream();
				return true;
			}

			public int getDefaultEOL() {
				return Terminal.EOL_LF;
			}
		});
	}
}
