package com.sshtools.terminal.websocket;

import com.sshtools.terminal.emulation.TerminalEmulation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.websocket.*;

/**
 * Sends what the terminal is written to the browser as it is, for xterm.js to
 * show, and types its input ("d" and the data). Closing the page ends the terminal.
 */
public abstract class AbstractAnnotatedClientSideTerminalEndpoint extends TerminalEndpoint {
	private TerminalEmulation<Session> vt;

	protected abstract void onInitTerminal(String term, int width, int height) throws IOException;

	protected abstract void onOpenTerminal() throws Exception;

	protected abstract void onDataIn(byte[] array, int off, int len) throws IOException;

	@OnOpen
	public void open(Session session) throws Exception {
		// Screen changes need no action here; the page draws from the raw bytes sent.
		vt = new TerminalEmulation<>(session, () -> {
		}) {
			// Each write is sent as written; the lock keeps sends from interleaving.
			public synchronized void write(byte[] b, int off, int len) throws IOException {
				super.write(b, off, len);
				session.getBasicRemote().sendBinary(ByteBuffer.wrap(b, off, len));
			}
		};
		// Set first because onInitTerminal is given the type.
		vt.setTerminalType(parameter(session, "term"));
		onInitTerminal(vt.getTerminalType(), size(session, "width"), size(session, "height"));
		// Sizes the terminal and closes the session when the terminal closes.
		open(session, vt);
		onOpenTerminal();
	}

	@OnMessage
	public void message(String message) throws IOException {
		if (!resize(message)) {
			// The first character is the message kind; the rest is the data.
			byte[] b = message.substring(1).getBytes(StandardCharsets.UTF_8);
			onDataIn(b, 0, b.length);
			vt.type(message.substring(1));
		}
	}

	@OnClose
	public void close() throws IOException {
		vt.close();
	}
}
