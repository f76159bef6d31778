/*
 * A thread that shows the main menu on a terminal and reads an option line. Options 1 to 3 start
 * the matching connector thread on the same terminal and end this thread. Option 4 closes the
 * terminal, and any other input redraws the menu. The connectors shown here hand the terminal back
 * by starting a new MenuConnector.
 */
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.IOException;

/**
 * aRTerm - VT Emulation Example
 */
public class MenuConnector extends Thread {

	private Terminal vt;

	public MenuConnector(Terminal vt) {
		this.vt = vt;
	}

	public void run() {

		final ScreenOutput output = new ScreenOutput(vt);
		final ScreenInput input = new ScreenInput(output);
		try {
			String opt;
			do {
				// The screen is cleared before each redraw and again after each answer, so a
				// chosen demo starts on a blank screen.
				output.clearScreen();
				output.printStringNewline("1.\tHello World - Simple Example");
				output.printStringNewline("2.\tConnect to a remote server");
				output.printStringNewline("3.\tScreen I/O Demo");
				output.printStringNewline("4.\tClose Terminal");
				output.printNewline();

				opt = input.readLine("Option> ");
				output.clearScreen();
				if (opt.equals("1")) {
					new HelloWorldConnector(vt).start();
					// Returning ends this thread, leaving the terminal to the newly started one so
					// that a single thread reads its input.
					return;
				} else if (opt.equals("2")) {
					new URIConnector(vt).start();
					return;
				} else if (opt.equals("3")) {
					new ScreenIODemoConnector(vt).start();
					return;
				}
			} while (!opt.equals("4"));
			// Reached only when 4 is entered.
			vt.close();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
