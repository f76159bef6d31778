import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;

import org.junit.Test;

/**
 * The menu's jobs, run as the front ends run them.
 */
public class MenuConnectorTest {

	static TerminalEmulation<Void> start() throws Exception {
		TerminalEmulation<Void> t = new TerminalEmulation<>(null, () -> {
		});
		new MenuConnector(t).start();
		await(t, "Option> ");
		return t;
	}

	static String screen(TerminalEmulation<?> t) {
		StringBuilder b = new StringBuilder();
		t.paint(0, (c, r, ch, bold, fg, bg) -> b.append(c == 0 ? "\n" : "").append((char) Math.max(ch, ' ')));
		return b.toString();
	}

	static void await(TerminalEmulation<?> t, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !screen(t).contains(text); i++)
			Thread.sleep(50);
		assertTrue(screen(t), screen(t).contains(text));
	}

	@Test
	public void helloWorldEchoesUpperCaseUntilEscape() throws Exception {
		TerminalEmulation<Void> t = start();
		t.type("1\r");
		await(t, "Press ESCAPE");
		t.type("abc");
		await(t, "ABC");
		t.type("\033");
		await(t, "Option> ");
		t.type("3\r");
		await(t, "Main Menu");
	}

	@Test
	public void screenIODemoReturnsToTheMenu() throws Exception {
		TerminalEmulation<Void> t = start();
		t.type("3\r");
		await(t, "0.      Main Menu");
		t.type("0\r");
		await(t, "4.      Close Terminal");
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
		assertTrue(closed[0]);
		assertEquals(-1, t.getTerminalInputStream().read());
	}

	@Test
	public void unknownSchemeFailsBackToTheMenu() throws Exception {
		TerminalEmulation<Void> t = start();
		t.type("2\r");
		await(t, "URI [Enter for telnet://localhost]");
		t.type("foo://x\r\r\r");
		await(t, "Press RETURN to try again.");
		assertTrue(screen(t).contains("Failed to connect. "));
		t.type("\r");
		await(t, "Option> ");
	}
}
