/*
 * A thread that shows a second-level menu with options 1 to 3 and 0. Options 1 to 3 start the
 * hello-world connector, the URI connector or a fresh instance of this menu, then end this thread.
 * Option 0 leaves the loop and starts the main menu again, and any other input redraws this menu.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.IOException;

/**
 * aRTerm - VT Emulation Example
 */
public class ScreenIODemoConnector extends Thread {

	private Terminal vt;

	public ScreenIODemoConnector(Terminal vt) {
		this.vt = vt;
	}

	public void run() {

		final ScreenOutput output = new ScreenOutput(vt);
		final ScreenInput input = new ScreenInput(output);
		try {
			String opt;
			do {
				output.clearScreen();
				output.printStringNewline("1.\tTable");
				output.printStringNewline("2.\tConnect to a remote server");
				output.printStringNewline("3.\tScreen I/O Demo");
				output.printNewline();
				output.printStringNewline("0.\tMain Menu");

				opt = input.readLine("Option> ");
				output.clearScreen();
				if (opt.equals("1")) {
					new HelloWorldConnector(vt).start();
					// Returning leaves the terminal to the new thread, so a single thread reads
					// its input.
					return;
				} else if (opt.equals("2")) {
					new URIConnector(vt).start();
					return;
				} else if (opt.equals("3")) {
					new ScreenIODemoConnector(vt).start();
					return;
				}

			} while (!opt.equals("0"));

			// Reached only when 0 is entered; the main menu takes over the terminal as this thread
			// ends.
			new MenuConnector(vt).start();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
