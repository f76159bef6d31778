/*
 * Opens an AWT window holding a terminal panel with a scroll bar on its right, and makes any URI
 * clicked in the terminal open in the desktop browser. It then starts the menu thread that drives
 * the terminal's screen. Connection schemes are registered first, the window is built on the AWT
 * event thread, and closing it exits the JVM.
 */
import com.sshtools.terminal.vt.URIHandlerAdapter;
import com.sshtools.terminal.vt.awt.AWTScrollBar;
import com.sshtools.terminal.vt.awt.AWTTerminalPanel;
import com.sshtools.terminal.vt.awt.AWTURIFinder;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;

/**
 * aRTerm - VT Emulation Example
 */
public class AWTPasswordConnect {

	public static void main(final String[] args) throws Exception {
		ExampleUtils.init();
		// invokeLater moves the component building onto the AWT event dispatch thread, and main
		// returns straight away.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				init(args);
			}
		});
	}

	static void init(String[] args) {
		final Frame frame = new Frame();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
			}
		});
		try {

			AWTTerminalPanel atp = new AWTTerminalPanel();
			new AWTURIFinder(atp, new URIHandlerAdapter() {
				public void clicked(URI uri, int button) {
					try {
						Desktop.getDesktop().browse(uri);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			frame.setLayout(new BorderLayout());
			frame.add(atp, BorderLayout.CENTER);
			frame.add(new AWTScrollBar(atp), BorderLayout.EAST);

			frame.pack();
			frame.setVisible(true);

			// Started only after pack and setVisible, so the menu's first output goes to a panel
			// that is already on screen.
			new MenuConnector(atp.getVDUBuffer()).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
