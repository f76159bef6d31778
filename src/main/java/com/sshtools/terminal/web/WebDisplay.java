package com.sshtools.terminal.web;

import com.sshtools.terminal.emulation.*;

import java.util.*;

/** A terminal shown as HTML in web pages. */
public class WebDisplay {
	private final TerminalEmulation<WebDisplay> vt = new TerminalEmulation<>(this, this::changed);
	private final Map<String, Object> parameters = new HashMap<>();
	/**
	 * Changes since creation, starting at 0 and guarded by this; a seen value of -1 therefore
	 * never matches.
	 */
	private long changes;

	public TerminalEmulation<WebDisplay> getVDUBuffer() {
		return vt;
	}

	public Map<String, Object> getRequestParameters() {
		return parameters;
	}

	public void setDefaultForeground(VDUColor color) {
		vt.foreground = color;
	}

	public void setDefaultBackground(VDUColor color) {
		vt.background = color;
	}

	public void setCursorColors(VDUColor foreground, VDUColor background) {
		vt.cursorForeground = foreground;
		vt.cursorBackground = background;
	}

	private synchronized void changed() {
		changes++;
		// Wakes every waiting poller, one for each open page or socket.
		notifyAll();
	}

	/** Waits up to ms for a change after the one seen; returns the last change. */
	public synchronized long waitChange(long seen, long ms) {
		try {
			// Returns at once if a change has come since seen. An ms of 0 waits with no limit.
			if (changes == seen)
				wait(ms);
		} catch (InterruptedException e) {
		}
		return changes;
	}

	/** Types a key that a page sent as "code,modifiers,character": modifiers 1 for Ctrl, 2 for Alt. */
	public void typeKey(String key) {
		// A limit of 3 keeps a comma as the character: "44,0,," gives code 44, no modifiers and
		// ','.
		String[] k = key.split(",", 3);
		int m = Integer.parseInt(k[1]);
		// An empty third field types the code with character 0.
		vt.typeKey(Integer.parseInt(k[0]), k[2].isEmpty() ? 0 : k[2].charAt(0), (m & 1) != 0, (m & 2) != 0);
	}

	/** The screen, cursor and colours as HTML. */
	public String toHTML() {
		StringBuilder b = new StringBuilder("<pre style='font:14px monospace;margin:0'>");
		// An array so the lambda can change it; empty means no span is open yet.
		String[] last = { "" };
		vt.paint((c, r, ch, bold, fg, bg) -> {
			// Six hex digits, so rgb 0xff0000 gives #ff0000.
			String style = String.format("color:#%06x;background:#%06x%s", fg.rgb, bg.rgb, bold ? ";font-weight:bold" : "");
			// Each row after row 0 begins on a new line.
			if (c == 0 && r > 0)
				b.append('\n');
			// A span opens only when the style changes, so a run of cells shares one.
			if (!style.equals(last[0]))
				b.append(last[0].isEmpty() ? "" : "</span>").append("<span style='").append(last[0] = style).append("'>");
			// Only < and & are escaped; control characters and spaces print as a space.
			b.append(ch == '<' ? "&lt;" : ch == '&' ? "&amp;" : String.valueOf(ch > ' ' ? ch : ' '));
		});
		return b.append("</span></pre>").toString();
	}
}
