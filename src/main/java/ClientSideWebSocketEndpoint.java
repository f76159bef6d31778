/*
 * WebSocket endpoint at /client-emulation; once a terminal opens, it starts a menu thread on it.
 * The hooks for initialisation, incoming data and resizing are left empty.
 */
import com.sshtools.terminal.websocket.AbstractAnnotatedClientSideTerminalEndpoint;

import java.io.IOException;
import java.util.logging.Logger;

import javax.websocket.server.ServerEndpoint;

@ServerEndpoint(value = "/client-emulation")
public class ClientSideWebSocketEndpoint extends
		AbstractAnnotatedClientSideTerminalEndpoint {

	final static Logger LOG = Logger.getAnonymousLogger();

	@Override
	protected void onInitTerminal(String term, int width, int height)
			throws IOException {
	}

	@Override
	protected void onOpenTerminal() throws Exception {
		// Each opened connection gets its own menu thread on its own terminal.
		new MenuConnector(terminal).start();
	}

	@Override
	protected void onDataIn(byte[] array, int off, int len) throws IOException {
	}

	@Override
	protected void changeTerminalDimensions(int width, int height)
			throws IOException {
	}

}
