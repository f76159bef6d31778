package com.sshtools.terminal.vt;

/** Told when a URI shown in a terminal is clicked. */
public class URIHandlerAdapter {
	public void clicked(java.net.URI uri, int button) {
	}
}
