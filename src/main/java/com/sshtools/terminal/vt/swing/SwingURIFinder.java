package com.sshtools.terminal.vt.swing;

import com.sshtools.terminal.vt.URIHandlerAdapter;

/** Tells the handler of the URIs clicked in a {@link SwingTerminalPanel}. */
public class SwingURIFinder {
	public SwingURIFinder(SwingTerminalPanel panel, URIHandlerAdapter handler) {
		// The handler is set on the panel's painter; the finder keeps no state of its own.
		panel.painter.setURIHandler(handler);
	}
}
