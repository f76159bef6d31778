package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.vt.URIHandlerAdapter;
import com.sshtools.terminal.vt.awt.AWTURIFinder;

/** Tells the handler of the URIs clicked in an {@link SWTTerminalPanel}. */
public class SWTURIFinder {
	public SWTURIFinder(SWTTerminalPanel panel, URIHandlerAdapter handler) {
		// Only building the AWT finder on the inner panel matters; no reference to it is kept.
		new AWTURIFinder(panel.panel, handler);
	}
}
