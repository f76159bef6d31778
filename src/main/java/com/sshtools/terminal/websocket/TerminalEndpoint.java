package com.sshtools.terminal.websocket;

import com.sshtools.terminal.emulation.*;

import java.io.IOException;

import javax.websocket.Session;

/** What both endpoints share: the terminal, sized by the page ("r" and cols,rows), ending the page when it ends. */
abstract class TerminalEndpoint {
	protected Terminal terminal;
	private TerminalEmulation<?> vt;

	protected abstract void changeTerminalDimensions(int width, int height) throws IOException;

	static String parameter(Session session, String name) {
		// The first value of the named query parameter.
		return session.getRequestParameterMap().get(name).get(0);
	}

	static int size(Session session, String name) {
		return Integer.parseInt(parameter(session, name));
	}

	void open(Session session, TerminalEmulation<?> vt) throws IOException {
		// vt must be set before resize, which uses it.
		terminal = this.vt = vt;
		// Sizes through the same path as the page's messages, e.g. "r80,24".
		resize("r" + size(session, "width") + "," + size(session, "height"));
		vt.addListener(new TerminalListenerAdapter() {
			public void closed(Terminal t) {
				try {
					// When the terminal ends, the page's connection is closed too.
					session.close();
				} catch (IOException e) {
				}
			}
		});
	}

	/** Resizes the terminal for a message from the page that starts with "r"; false for other messages. */
	boolean resize(String message) throws IOException {
		if (!message.startsWith("r"))
			return false;
		// "r120,40" gives 120 columns and 40 rows.
		String[] size = message.substring(1).split(",");
		vt.resize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		// Passes the emulation's size after resizing, not the message's numbers.
		changeTerminalDimensions(vt.getColumns(), vt.getRows());
		return true;
	}
}
