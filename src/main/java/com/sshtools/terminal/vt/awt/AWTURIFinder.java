package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.vt.URIHandlerAdapter;

/** Tells the handler of the URIs clicked in an {@link AWTTerminalPanel}. */
public class AWTURIFinder {
	public AWTURIFinder(AWTTerminalPanel panel, URIHandlerAdapter handler) {
		panel.painter.setURIHandler(handler);
	}
}
