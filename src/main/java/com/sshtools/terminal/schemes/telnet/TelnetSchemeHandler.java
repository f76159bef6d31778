package com.sshtools.terminal.schemes.telnet;

import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;

import org.apache.commons.net.telnet.*;

/** telnet://host[:port], telling the server the terminal's type and size. */
public class TelnetSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public TelnetSchemeHandler() {
		super("telnet", () -> new TerminalProtocolTransport<Terminal>() {
			TelnetClient client;

			public boolean connect(ResourceProfile<?> profile, Object auth) throws IOException {
				String type = terminal.getTerminalType();
				client = new TelnetClient(type);
				try {
					client.addOptionHandler(new TerminalTypeOptionHandler(type, false, false, true, false));
					client.addOptionHandler(new EchoOptionHandler(false, false, false, true));
					client.addOptionHandler(new WindowSizeOptionHandler(terminal.getColumns(), terminal.getRows(), true, false, true, false));
				} catch (InvalidTelnetOptionException e) {
					throw new IOException(e);
				}
				int port = profile.getURI().getPort();
				client.connect(profile.getURI().getHost(), port < 0 ? 23 : port);
				connection = client::disconnect;
				in = client.getInputStream();
				out = client.getOutputStream();
				return true;
			}

			public int getDefaultEOL() {
				return Terminal.EOL_CRLF;
			}

			public void setScreenSize(int cols, int rows) {
				try {
					client.sendSubnegotiation(new int[] { TelnetOption.WINDOW_SIZE, cols >> 8, cols & 255, rows >> 8, rows & 255 });
				} catch (IOException e) {
				}
			}
		});
	}
}
