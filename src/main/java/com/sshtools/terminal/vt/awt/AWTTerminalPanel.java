package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.emulation.TerminalEmulation;

import java.awt.*;

/** A terminal on an AWT canvas. */
public class AWTTerminalPanel extends Canvas {
	private final TerminalEmulation<AWTTerminalPanel> vt = new TerminalEmulation<>(this, this::repaint);
	final TerminalPainter painter = new TerminalPainter(this, vt);

	public TerminalEmulation<AWTTerminalPanel> getVDUBuffer() {
		return vt;
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		painter.paint(g);
	}
}
