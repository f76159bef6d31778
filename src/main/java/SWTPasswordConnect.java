/*
 * Builds an SWT shell holding a terminal panel and a scroll bar in a two-column grid. It copies
 * terminal titles into the shell text, opens clicked URIs in the desktop browser and starts the
 * menu thread. main then runs the SWT event loop on its own thread until the shell is disposed,
 * and closing the shell exits the JVM.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;
import com.sshtools.terminal.vt.URIHandlerAdapter;
import com.sshtools.terminal.vt.swt.SWTScrollBar;
import com.sshtools.terminal.vt.swt.SWTTerminalPanel;
import com.sshtools.terminal.vt.swt.SWTURIFinder;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Terminal Emulator SWT Port
 */
public class SWTPasswordConnect {

	public static void main(final String[] args) throws Exception {
		ExampleUtils.init();

		// Two columns of unequal width: the panel takes the first and grows, and the scroll bar
		// takes the second.
		GridLayout layout = new GridLayout(2, false);
		final Shell frame = new Shell();
		Display display = frame.getDisplay();
		frame.setLayout(layout);
		frame.setText("Terminal Emulator");

		frame.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent evt) {
				System.exit(0);
			}
		});

		// The shell is passed as parent, so the panel's control becomes a child laid out by the
		// grid.
		SWTTerminalPanel stp = new SWTTerminalPanel(frame);
		stp.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));
		stp.getVDUBuffer().addListener(new TerminalListenerAdapter() {
			@Override
			public void windowTitleChanged(Terminal terminal, String title) {
				frame.setText(title);
			}
		});

		// Created after the panel, so it fills the second grid column at the end edge.
		SWTScrollBar sb = new SWTScrollBar(frame, stp);
		sb.getNativeComponent().setLayoutData(
				new GridData(SWT.END, SWT.FILL, false, false));

		new SWTURIFinder(stp, new URIHandlerAdapter() {
			public void clicked(URI uri, int button) {
				try {
					Desktop.getDesktop().browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// Start demo

		new MenuConnector(stp.getVDUBuffer()).start();

		frame.setSize(640, 480);

		// Wait for disposal
		frame.open();
		// SWT event loop: dispatch any pending event, sleep when none are waiting, and stop once
		// the shell is disposed.
		while (!frame.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		if (!frame.isDisposed())
			frame.dispose();
	}

}
