package com.sshtools.terminal.vt.swing;

import javax.swing.JScrollBar;

/** Scrolls a {@link SwingTerminalPanel} back through its history. */
public class SwingScrollBar extends JScrollBar {
	public SwingScrollBar(SwingTerminalPanel panel) {
		// The bar is handed to the panel's painter, which reaches it through this call alone.
		panel.painter.attach(this);
	}
}
