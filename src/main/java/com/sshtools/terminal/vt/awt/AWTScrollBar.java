package com.sshtools.terminal.vt.awt;

import java.awt.Scrollbar;

/** Scrolls an {@link AWTTerminalPanel} back through its history. */
public class AWTScrollBar extends Scrollbar {
	public AWTScrollBar(AWTTerminalPanel panel) {
		super(VERTICAL);
		panel.painter.attach(this);
	}
}
