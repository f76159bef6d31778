package com.sshtools.terminal.schemes.bsd;

import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.IOException;

import org.apache.commons.net.bsd.*;

/**
 * An rlogin, rexec or rcmd connection: the remote user and the command come
 * from the URI, the local user is user.name.
 */
class BsdTransport extends TerminalProtocolTransport<Terminal> {
	private final RExecClient client;

	BsdTransport(RExecClient client) {
		this.client = client;
	}

	public boolean connect(ResourceProfile<?> profile, Object auth) throws IOException {
		URI uri = profile.getURI();
		String local = System.getProperty("user.name"), user = uri.getUserInfo() == null ? local : uri.getUserInfo(),
				command = uri.getPath().replaceFirst("^/", "");
		client.connect(uri.getHost(), uri.getPort() < 0 ? client.getDefaultPort() : uri.getPort());
		connection = client::disconnect;
		if (client instanceof RLoginClient)
			((RLoginClient) client).rlogin(local, user, terminal.getTerminalType());
		else if (client instanceof RCommandClient)
			((RCommandClient) client).rcommand(local, user, command);
		else
			client.rexec(user.replaceFirst(":.*", ""), user.replaceFirst("^[^:]*:?", ""), command);
		in = client.getInputStream();
		out = client.getOutputStream();
		return true;
	}

	public int getDefaultEOL() {
		return client instanceof RLoginClient ? Terminal.EOL_CR : Terminal.EOL_LF;
	}
}
