import static org.junit.Assert.assertEquals;

import com.sshtools.terminal.emulation.TerminalEmulation;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Menu option 2 over the registered schemes.
 */
public class ConnectTest {

	@Test
	public void socketCarriesKeysAndOutputThenTheMenuReturns() throws Exception {
		ExampleUtils.init();
		try (ServerSocket server = new ServerSocket(0)) {
			TerminalEmulation<Void> t = MenuConnectorTest.start();
			t.type("2\rsocket://localhost:" + server.getLocalPort() + "\r\r\r");
			try (Socket s = server.accept()) {
				MenuConnectorTest.await(t, "Connected using 80x24 screen");
				s.getOutputStream().write("from peer".getBytes());
				MenuConnectorTest.await(t, "from peer");
				t.type("k");
				t.typeKey(13, (char) 13, false, false);
				InputStream in = s.getInputStream();
				assertEquals('k', in.read());
				assertEquals('\n', in.read());
			}
			MenuConnectorTest.await(t, "Option> ");
		}
	}

	@Test
	public void nativeCommandGetsTheTerminalTypeAndSize() throws Exception {
		ExampleUtils.init();
		File script = File.createTempFile("size", ".sh");
		script.deleteOnExit();
		Files.writeString(script.toPath(), "#!/bin/sh\nread x; echo \"$TERM:$(stty size)\"; read x\n");
		script.setExecutable(true);
		TerminalEmulation<Void> t = MenuConnectorTest.start();
		t.resize(100, 30);
		t.type("2\rnative://" + script + "\rvt220\r\r");
		MenuConnectorTest.await(t, "Connected using 100x30");
		t.type("\r");
		MenuConnectorTest.await(t, "vt220:30 100");
		t.type("\r");
		MenuConnectorTest.await(t, "Option> ");
	}
}
