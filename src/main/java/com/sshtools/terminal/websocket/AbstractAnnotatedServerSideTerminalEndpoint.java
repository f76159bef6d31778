package com.sshtools.terminal.websocket;

import com.sshtools.profile.*;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.web.WebDisplay;

import java.io.IOException;

import javax.websocket.*;

/** Shows the screen of a {@link WebDisplay} in the browser as it changes; takes keys ("k" and the key) from it. */
public abstract class AbstractAnnotatedServerSideTerminalEndpoint extends TerminalEndpoint {
	private WebDisplay display;

	/** The terminal that a connection shows, new or kept from before. */
	protected abstract TerminalEmulation<WebDisplay> getWebTerminal(Session session) throws IOException, ProfileException, AuthenticationException;

	protected abstract void onInitTerminal(int width, int height) throws IOException;

	protected abstract void onOpenTerminal() throws Exception;

	@OnOpen
	public void open(Session session) throws Exception {
		TerminalEmulation<WebDisplay> vt = getWebTerminal(session);
		display = vt.getDisplay();
		onInitTerminal(size(session, "width"), size(session, "height"));
		open(session, vt);
		onOpenTerminal();
		// One thread per connection pushes the screen on each change and ends when the session
		// closes or a send fails.
		new Thread(() -> {
			try {
				// Starting at -1 sends the first screen at once; a 5 s timeout with no change
				// sends nothing.
				for (long seen = -1; session.isOpen();)
					if (seen != (seen = display.waitChange(seen, 5000)))
						session.getBasicRemote().sendText(display.toHTML());
			} catch (Exception e) {
			}
		}).start();
	}

	@OnMessage
	public void message(String message) throws IOException {
		// Any message that is not a resize is a key, "code,modifiers,character", after the kind
		// letter.
		if (!resize(message))
			display.typeKey(message.substring(1));
	}
}
