/*
 * Opens a Swing frame with a terminal panel and scroll bar, and shows terminal titles in the frame
 * title after a fixed prefix. It also opens clicked URIs in the desktop browser and starts the
 * menu thread. Closing the frame exits the JVM. The components are built on main's own thread,
 * after the connection schemes are registered.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;
import com.sshtools.terminal.vt.URIHandlerAdapter;
import com.sshtools.terminal.vt.swing.SwingScrollBar;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;
import com.sshtools.terminal.vt.swing.SwingURIFinder;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * aRTerm - VT Emulation Example
 */
public class SwingPasswordConnect {

	public static void main(final String[] args) throws Exception {
		ExampleUtils.init();

		// Frame
		final JFrame frame = new JFrame();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
			}
		});
		SwingTerminalPanel stp = new SwingTerminalPanel();
		stp.getVDUBuffer().addListener(new TerminalListenerAdapter() {
			@Override
			public void windowTitleChanged(Terminal terminal, String title) {
				// For example, a terminal title "shell" gives the frame title "Terminal Components
				// - shell".
				frame.setTitle("Terminal Components - " + title);
			}
		});
		new SwingURIFinder(stp, new URIHandlerAdapter() {
			public void clicked(URI uri, int button) {
				try {
					// Desktop.browse throws IOException when the default browser cannot be found
					// or launched; the trace is printed and the click has no other effect.
					Desktop.getDesktop().browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// Terminal panel
		JPanel main = new JPanel(new BorderLayout());
		main.add(stp, BorderLayout.CENTER);
		main.add(new SwingScrollBar(stp), BorderLayout.EAST);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(main, BorderLayout.CENTER);
		// pack sizes the frame to the preferred sizes of the panel and scroll bar before it is
		// shown.
		frame.pack();
		frame.setVisible(true);

		// Started after the frame is visible; main then returns while this thread and the event
		// thread keep the JVM running.
		new MenuConnector(stp.getVDUBuffer()).start();
	}

}
