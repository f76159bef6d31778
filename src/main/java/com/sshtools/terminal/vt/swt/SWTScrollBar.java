/*
 * Puts an AWT scroll bar for the SWT panel's inner AWT terminal into an embedded SWT composite,
 * and returns that composite as the native control.
 */
package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.vt.awt.AWTScrollBar;

import org.eclipse.swt.widgets.*;

/** Scrolls an {@link SWTTerminalPanel} back through its history. */
public class SWTScrollBar {
	private final Composite composite;

	public SWTScrollBar(Composite parent, SWTTerminalPanel panel) {
		composite = SWTTerminalPanel.embed(parent, new AWTScrollBar(panel.panel));
	}

	public Control getNativeComponent() {
		return composite;
	}
}
