/*
 * Ties a terminal emulation to a Swing component whose drawing is handed to a painter, which this
 * package's scroll bar and URI finder also use.
 */
package com.sshtools.terminal.vt.swing;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.vt.awt.TerminalPainter;

import java.awt.Graphics;

import javax.swing.JComponent;

/** A terminal on a Swing component. */
public class SwingTerminalPanel extends JComponent {
	/**
	 * The emulation's callback repaints this component, so Swing later calls paintComponent.
	 */
	private final TerminalEmulation<SwingTerminalPanel> vt = new TerminalEmulation<>(this, this::repaint);
	final TerminalPainter painter = new TerminalPainter(this, vt);

	public TerminalEmulation<SwingTerminalPanel> getVDUBuffer() {
		return vt;
	}

	protected void paintComponent(Graphics g) {
		painter.paint(g);
	}
}
