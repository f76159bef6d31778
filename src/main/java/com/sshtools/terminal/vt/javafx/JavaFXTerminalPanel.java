package com.sshtools.terminal.vt.javafx;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

/** A terminal in a JavaFX node, shown by a {@link SwingTerminalPanel}. */
public class JavaFXTerminalPanel {
	private final SwingTerminalPanel panel = new SwingTerminalPanel();
	private final SwingNode node = new SwingNode();
	private final StackPane pane = new StackPane(node);

	public JavaFXTerminalPanel() {
		node.setContent(panel);
		pane.setPrefSize(panel.getPreferredSize().width, panel.getPreferredSize().height);
	}

	public Node getControl() {
		return pane;
	}

	public TerminalEmulation<SwingTerminalPanel> getVDUBuffer() {
		return panel.getVDUBuffer();
	}
}
