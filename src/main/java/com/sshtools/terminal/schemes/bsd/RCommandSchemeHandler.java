package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import org.apache.commons.net.bsd.RCommandClient;

/** rcmd://[user@]host/command */
public class RCommandSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public RCommandSchemeHandler() {
		super("rcmd", () -> new BsdTransport(new RCommandClient()));
	}
}
