/*
 * A thread that prints a banner, then echoes each input character back in upper case until the
 * input ends or ESC is read. It then hands the terminal to a new menu thread.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * aRTerm - VT Emulation Example
 */
public class HelloWorldConnector extends Thread {

	private Terminal vt;

	public HelloWorldConnector(Terminal vt) {
		this.vt = vt;
	}

	public void run() {

		InputStream in = vt.getTerminalInputStream();
		try {
			try {
				OutputStream out = new TerminalOutputStream(vt);
				try {
					out.write("Hello World! This example just makes any input upper case and\r\nechos it back to the user.\r\n\r\nPress ESCAPE to exit this demo.\r\n\r\n".getBytes());
					out.flush();

					int r;
					// read returns -1 at end of stream, and 27 is ESC. For example, typing 'a'
					// (97) writes "A" back to the terminal.
					while ((r = in.read()) != -1 && r != 27) {
						final char c = (char) r;
						out.write(String.valueOf(Character.toUpperCase(c))
								.getBytes());
						out.flush();
					}

				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Placed in finally, so the menu comes back even after an I/O error.
			new MenuConnector(vt).start();
		}
	}
}
