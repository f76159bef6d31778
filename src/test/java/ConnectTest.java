/*
 * Drives the menu's connect option against real peers: a socket server on a free local port, and a
 * temporary shell script run as a native command. The tests check that data flows both ways, and
 * that the menu prompt returns when the peer ends.
 */
import static org.junit.Assert.assertEquals;

import com.sshtools.terminal.emulation.TerminalEmulation;

import java.io.File;
import java.net.*;
import java.nio.file.Files;

import org.junit.Test;

/** Menu option 2 over the registered schemes. */
public class ConnectTest {
	@Test
	public void socketCarriesKeysAndOutputThenTheMenuReturns() throws Exception {
		ExampleUtils.init();
		try (ServerSocket server = new ServerSocket(0)) {
			TerminalEmulation<Void> t = MenuConnectorTest.start();
			// Chooses option 2, enters the socket URI, then presses Enter for each of three
			// further prompts.
			t.type("2\rsocket://localhost:" + server.getLocalPort() + "\r\r\r");
			try (Socket s = server.accept()) {
				s.getOutputStream().write("from peer".getBytes());
				MenuConnectorTest.send(t, "k", "from peer");
				t.typeKey('\r', '\r', false, false);
				// The peer receives the typed k followed by the Return key, which arrives as a
				// line feed.
				assertEquals("k\n", new String(s.getInputStream().readNBytes(2)));
			}
			MenuConnectorTest.send(t, "", "Option> ");
			assertEquals(0, t.getInputEOL());
		}
	}

	@Test
	public void nativeCommandGetsTheTerminalTypeAndSize() throws Exception {
		ExampleUtils.init();
		File script = File.createTempFile("size", ".sh");
		script.deleteOnExit();
		// The script waits for a line, prints TERM and the rows and columns from stty, then waits
		// for another line before exiting.
		Files.writeString(script.toPath(), "#!/bin/sh\nread x; echo \"$TERM:$(stty size)\"; read x");
		script.setExecutable(true);
		TerminalEmulation<Void> t = MenuConnectorTest.start();
		t.resize(100, 30);
		MenuConnectorTest.send(t, "2\rnative://" + script + "\rvt220\r\r", "Connected using 100x30");
		// stty size prints rows before columns, so the 100x30 resize shows as 30 100.
		MenuConnectorTest.send(t, "\r", "vt220:30 100");
		MenuConnectorTest.send(t, "\r", "Option> ");
	}
}
