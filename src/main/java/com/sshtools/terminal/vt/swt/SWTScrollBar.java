package com.sshtools.terminal.vt.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;

/**
 * Scrolls an {@link SWTTerminalPanel} back through its history.
 */
public class SWTScrollBar {
	private final Slider slider;

	public SWTScrollBar(Composite parent, SWTTerminalPanel panel) {
		slider = new Slider(parent, SWT.VERTICAL);
		panel.attach(slider);
	}

	public Slider getNativeComponent() {
		return slider;
	}
}
