package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.vt.awt.AWTTerminalPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.*;

/** A terminal in SWT, shown by an {@link AWTTerminalPanel}. Its listeners are called on the SWT thread. */
public class SWTTerminalPanel {
	private final Composite composite;
	final AWTTerminalPanel panel = new AWTTerminalPanel();

	public SWTTerminalPanel(Composite parent) {
		composite = embed(parent, panel);
		// Through the display's asyncExec the emulation calls its listeners on the SWT thread.
		panel.getVDUBuffer().setDispatcher(composite.getDisplay()::asyncExec);
		composite.addListener(SWT.Traverse, e -> {
			// The embed listener already vetoes traversal, so Tab stays here and is typed as a
			// tab.
			if (e.detail == SWT.TRAVERSE_TAB_NEXT)
				panel.getVDUBuffer().type("\t");
		});
	}

	/** A composite of the parent that holds an AWT component. */
	static Composite embed(Composite parent, java.awt.Component component) {
		Composite composite = new Composite(parent, SWT.EMBEDDED);
		// Vetoing traversal keeps Tab and similar keys in the terminal rather than moving focus.
		composite.addListener(SWT.Traverse, e -> e.doit = false);
		SWT_AWT.new_Frame(composite).add(component);
		return composite;
	}

	public Control getControl() {
		return composite;
	}

	public TerminalEmulation<AWTTerminalPanel> getVDUBuffer() {
		return panel.getVDUBuffer();
	}
}
