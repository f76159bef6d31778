/*
 * Runs a MenuConnector on a terminal emulation with no display, and checks the menu by typing keys
 * and polling the painted screen text. The start, screen and send helpers are also used by the
 * other tests.
 */
import static org.junit.Assert.assertTrue;

import com.sshtools.terminal.emulation.*;

import org.junit.Test;

/** The menu's jobs, run as the front ends run them. */
public class MenuConnectorTest {
	static TerminalEmulation<Void> start() throws Exception {
		TerminalEmulation<Void> t = new TerminalEmulation<>(null, () -> {
		});
		new MenuConnector(t).start();
		send(t, "", "Option> ");
		return t;
	}

	static String screen(TerminalEmulation<?> t) {
		StringBuilder b = new StringBuilder();
		// Each row starts with a newline, so the text begins with one, and row n is element n+1
		// after splitting. Control characters and empty cells become spaces.
		t.paint((c, r, ch, bold, fg, bg) -> b.append(c == 0 ? "\n" : "").append((char) Math.max(ch, ' ')));
		return b.toString();
	}

	/** Types the keys and waits for the text to show. */
	static void send(TerminalEmulation<?> t, String keys, String text) throws InterruptedException {
		t.type(keys);
		// Polls up to 100 times at 50 ms, about five seconds, then fails with the screen text as
		// the message.
		for (int i = 0; i < 100 && !screen(t).contains(text); i++)
			Thread.sleep(50);
		assertTrue(screen(t), screen(t).contains(text));
	}

	@Test
	public void helloWorldEchoesUpperCaseUntilEscape() throws Exception {
		TerminalEmulation<Void> t = start();
		send(t, "1\r", "Press ESCAPE");
		send(t, "abc", "ABC");
		// Escape leaves the echo mode and brings back the menu prompt.
		send(t, "\033", "Option> ");
		send(t, "3\r", "Main Menu");
	}

	@Test
	public void screenIODemoReturnsToTheMenu() throws Exception {
		TerminalEmulation<Void> t = start();
		send(t, "3\r", "0.      Main Menu");
		send(t, "0\r", "4.      Close Terminal");
	}

	@Test
	public void closeEndsTheTerminal() throws Exception {
		TerminalEmulation<Void> t = start();
		boolean[] closed = new boolean[1];
		t.addListener(new TerminalListenerAdapter() {
			public void closed(Terminal terminal) {
				closed[0] = true;
			}
		});
		t.type("4\r");
		for (int i = 0; i < 100 && !closed[0]; i++)
			Thread.sleep(50);
		// Closing must also end the terminal's input stream, so a read returns -1.
		assertTrue(closed[0] && t.getTerminalInputStream().read() == -1);
	}

	@Test
	public void unknownSchemeFailsBackToTheMenu() throws Exception {
		TerminalEmulation<Void> t = start();
		send(t, "2\r", "URI [Enter for telnet://localhost]");
		send(t, "foo://x\r\r\r", "Failed to connect. No handler");
		send(t, "", "Press RETURN to try again.");
		send(t, "\r", "Option> ");
	}
}
