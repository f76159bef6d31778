/*
 * Serves a terminal as a page with no script. GET renders the display's screen with a form. POST
 * types the submitted text and the key button that was pressed, then redirects back to GET. Ctrl,
 * Alt and Shift stay set for a display from one post to the next. After typing, the post waits up
 * to a second for the screen to change, so the redirected page shows the result.
 */
package com.sshtools.terminal.web;

import com.sshtools.terminal.emulation.TerminalEmulation;

import java.awt.event.KeyEvent;
import java.io.*;
import java.util.*;

import javax.servlet.ServletException;
import javax.servlet.http.*;

/**
 * A page with no script: the screen, refreshed every few seconds, a text field
 * typed into the terminal with Enter, and a button for each key added.
 */
public abstract class AbstractBasicWebTerminalServlet extends AbstractWebTerminalServlet<WebDisplay> {
	private final List<Key> keys = new ArrayList<>();
	/**
	 * Modifier bits per display: 1 Ctrl, 2 Alt, 4 Shift. Weak keys let a display that is no longer
	 * referenced drop out.
	 */
	private final Map<WebDisplay, Integer> modifiers = Collections.synchronizedMap(new WeakHashMap<>());

	/** A button that types a key; Ctrl, Shift and Alt act on what is typed next. */
	public static class Key {
		private final String label;
		private final int keyCode;

		public Key(AbstractBasicWebTerminalServlet servlet, String label, int keyCode) {
			this.label = label;
			this.keyCode = keyCode;
		}
	}

	protected void addKey(Key key) {
		keys.add(key);
	}

	protected void renderHead(WebDisplay display, PrintWriter writer, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		writer.println("<meta http-equiv='refresh' content='3'><title>Terminal</title>");
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		WebDisplay display = getWebSession(request);
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter w = response.getWriter();
		w.println("<html><head>");
		renderHead(display, w, request, response);
		w.println("</head><body>" + display.toHTML() + "<form method='post'><input name='t' autofocus><input type='submit' value='Enter'>");
		for (int i = 0; i < keys.size(); i++)
			w.println("<button name='k' value='" + i + "'>" + keys.get(i).label.replace("&", "&amp;").replace("<", "&lt;") + "</button>");
		w.println("</form></body></html>");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		WebDisplay display = getWebSession(request);
		TerminalEmulation<WebDisplay> vt = display.getVDUBuffer();
		String key = request.getParameter("k");
		// With no k parameter the Enter button was used, so Enter is typed. A modifier key gives
		// its bit and types nothing. For example, pressing Ctrl stores 1; a later post of "c" then
		// types Ctrl+c, followed by a plain Enter, and clears the stored bits.
		int m = modifiers.getOrDefault(display, 0), code = key == null ? KeyEvent.VK_ENTER : keys.get(Integer.parseInt(key)).keyCode,
				bit = code == KeyEvent.VK_CONTROL ? 1 : code == KeyEvent.VK_ALT ? 2 : code == KeyEvent.VK_SHIFT ? 4 : 0;
		// The change count starts at 0 and only rises, so -1 never matches and this returns the
		// current count without waiting.
		long seen = display.waitChange(-1, 0);
		for (char c : request.getParameter("t").toCharArray()) {
			// Stored modifiers apply only to the first character. Shift is applied by upper-casing
			// the character rather than being passed on.
			vt.typeKey(0, (m & 4) != 0 ? Character.toUpperCase(c) : c, (m & 1) != 0, (m & 2) != 0);
			m = 0;
		}
		if (bit == 0)
			vt.typeKey(code, '\0', (m & 1) != 0, (m & 2) != 0);
		modifiers.put(display, bit == 0 ? 0 : m | bit);
		// Waits up to a second for a change after the count taken before typing, so the redirected
		// page can show the echo.
		display.waitChange(seen, 1000);
		response.sendRedirect(request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString()));
	}
}
