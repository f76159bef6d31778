package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import org.apache.commons.net.bsd.RLoginClient;

/** rlogin://[user@]host */
public class RLoginSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public RLoginSchemeHandler() {
		super("rlogin", () -> new BsdTransport(new RLoginClient()));
	}
}
