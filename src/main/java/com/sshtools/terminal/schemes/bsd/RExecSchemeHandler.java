package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import org.apache.commons.net.bsd.RExecClient;

/** rexec://user:password@host/command */
public class RExecSchemeHandler extends SchemeHandler<TerminalProtocolTransport<Terminal>> {
	public RExecSchemeHandler() {
		super("rexec", () -> new BsdTransport(new RExecClient()));
	}
}
