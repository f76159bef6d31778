package com.sshtools.terminal.schemes.exe;

import com.pty4j.*;
import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;
import java.util.*;

/**
 * native:///path/to/command in a pseudo terminal of the terminal's type and
 * size; with no path, the user's shell.
 */
public class NativeSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public NativeSchemeHandler() {
		super("native", () -> new TerminalProtocolTransport<Terminal>() {
			PtyProcess process;

			public boolean connect(ResourceProfile<?> profile, Object auth) throws IOException {
				String path = profile.getURI().getPath();
				Map<String, String> env = new HashMap<>(System.getenv());
				env.put("TERM", terminal.getTerminalType());
				process = new PtyProcessBuilder(new String[] { path == null || path.length() < 2 ? env.getOrDefault("SHELL", "/bin/sh") : path })
						.setEnvironment(env).setInitialColumns(terminal.getColumns()).setInitialRows(terminal.getRows()).start();
				connection = process::destroy;
				in = process.getInputStream();
				out = process.getOutputStream();
				return true;
			}

			public void setScreenSize(int cols, int rows) {
				process.setWinSize(new WinSize(cols, rows));
			}
		});
	}
}
