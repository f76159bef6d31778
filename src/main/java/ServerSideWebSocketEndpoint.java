import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ProfileException;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.vt.TerminalProtocolTransport;
import com.sshtools.terminal.web.WebDisplay;
import com.sshtools.terminal.websocket.AbstractAnnotatedServerSideTerminalEndpoint;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/server-emulation")
public class ServerSideWebSocketEndpoint extends
		AbstractAnnotatedServerSideTerminalEndpoint {

	final static Logger LOG = Logger.getAnonymousLogger();

	/**
	 * Shared by all endpoint instances. Maps a user session id to that user's terminals, keyed by
	 * terminal id. A closing terminal is removed, and so is a user's map once it is empty.
	 */
	private static Map<String, Map<String, TerminalEmulation<WebDisplay>>> terminals = new ConcurrentHashMap<String, Map<String, TerminalEmulation<WebDisplay>>>();

	private TerminalProtocolTransport<?> transport;

	@Override
	protected void changeTerminalDimensions(int width, int height)
			throws IOException {
		// While no transport is set, size changes are ignored.
		if (transport != null) {
			transport.setScreenSize(width, height);
		}
	}

	@Override
	protected TerminalEmulation<WebDisplay> getWebTerminal(Session session)
			throws IOException, ProfileException, AuthenticationException {

		// We will allow management of muliple terminals per http (ws:) session.
		// To identify a particular terminal, two parameters can be supplied,
		// sessionId which identifies the user session on the client and is
		// generated on the first connection. The other is terminalId which is a
		// unique ID for each virtual terminal. If no sessionId is supplier, a
		// new one is generated. If no terminalId is supplied and only one exists
		// for this sessionId, then the exist one is reused, otherwise a new
		// virtual terminal is created. If a termianlId is supplied and one
		// exists we are restoring an old connection.

		List<String> list = session.getRequestParameterMap().get("sessionId");
		// Only the first value of a repeated parameter is used. Without one, a fresh id means a
		// fresh, empty terminal map.
		String userSessionId = list == null ? UUID.randomUUID().toString()
				: list.get(0);
		// computeIfAbsent keeps two concurrent connections with the same new session id from
		// creating separate maps.
		Map<String, TerminalEmulation<WebDisplay>> userTerminals = terminals.computeIfAbsent(userSessionId,
				k -> new ConcurrentHashMap<String, TerminalEmulation<WebDisplay>>());

		list = session.getRequestParameterMap().get("terminalId");
		String terminalId = list == null ? null : list.get(0);
		TerminalEmulation<WebDisplay> webVT = null;

		// With no terminal id, whichever terminal the map's iterator yields first is reused. With
		// several terminals, ConcurrentHashMap defines no particular order.
		if (terminalId == null && userTerminals.size() > 0) {
			// We have no terminal ID and existing terminals, use the existing
			// session
			webVT = userTerminals.values().iterator().next();
		} else if (terminalId != null && userTerminals.containsKey(terminalId)) {
			// We have a terminal ID and such a terminal, so reuse it
			webVT = userTerminals.get(terminalId);
		} else {
			// Need a new terminal ID, and (we assume) a new user session and
			// terminal instance
			if (terminalId == null) {
				// A supplied id that matches nothing is kept as is, so the client keeps its id but
				// gets a new terminal.
				terminalId = UUID.randomUUID().toString();
			}

			// New terminal instance
			WebDisplay display = new WebDisplay();
			// Both ids are stored on the display so the close listener can find and remove this
			// entry.
			display.getRequestParameters().put("terminalId", terminalId);
			display.getRequestParameters().put("sessionId", userSessionId);
			display.setDefaultBackground(VDUColor.BLACK);
			display.setDefaultForeground(VDUColor.GREEN);
			display.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);
			webVT = display.getVDUBuffer();
			userTerminals.put(terminalId, webVT);

			// The menu thread starts only for new terminals, and reconnects resume the existing
			// one.
			new MenuConnector(webVT).start();
		}

		return webVT;
	}

	@Override
	protected void onInitTerminal(int width, int height) throws IOException {
	}

	@Override
	protected void onOpenTerminal() throws Exception {

		// Added on every open, including reconnects to a reused terminal, so one terminal can hold
		// several such listeners. Later removals simply find nothing left.
		terminal.addListener(new TerminalListenerAdapter() {
			@SuppressWarnings({ "unchecked" })
			public void closed(Terminal terminal) {
				WebDisplay display = ((TerminalEmulation<WebDisplay>) terminal)
						.getDisplay();
				String userSessionId = (String) display.getRequestParameters()
						.get("sessionId");
				String terminalId = (String) display.getRequestParameters()
						.get("terminalId");
				Map<String, TerminalEmulation<WebDisplay>> userTerminals = terminals
						.get(userSessionId);
				// Null when another listener has already removed this user's map.
				if (userTerminals != null) {
					userTerminals.remove(terminalId);
					if (userTerminals.isEmpty()) {
						terminals.remove(userSessionId);
					}
				}
			}
		});
	}
}
