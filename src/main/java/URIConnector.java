import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.profile.URI;
import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalListener;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;
import com.sshtools.terminal.vt.TerminalProtocolTransport;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread that prompts on the terminal for a URI, terminal type and optional recording file, then
 * connects and relays bytes both ways. A MenuConnector is started again once the session ends or
 * the connection fails.
 */
public class URIConnector extends Thread implements TerminalListener {

	static final Logger LOG = Logger.getAnonymousLogger();

	private TerminalProtocolTransport<Terminal> transport;
	private Terminal vt;

	public URIConnector(final Terminal vt) {
		this.vt = vt;
	}

	public void run() {
		try {
			// Anything thrown while prompting or connecting ends up in the handler below,
			// including a ProfileException when the transport refuses the connection.
			askForURI();
		} catch (Throwable t) {

			try {
				// Connect failed. Show the reason, wait for RETURN and go back
				// to the menu
				final ScreenInput reader = new ScreenInput(vt);
				final ScreenOutput writer = reader.getOutput();
				writer.printNewline();
				writer.printStringNewline("Failed to connect. " + t.getMessage());
				reader.readLine("Press RETURN to try again.");
				new MenuConnector(vt).start();
			} catch (IOException ioe) {
				// run() cannot throw checked exceptions, so a failure while showing the error is
				// rethrown unchecked.
				throw new RuntimeException(ioe);
			}
		}
	}

	protected void connect(TerminalProtocolTransport<Terminal> transport) throws IOException, AuthenticationException {

		this.transport = transport;

		/**
		 * General principle for all transports is that there is input
		 * (something we received from the remote computer) and there is output
		 * (something we want to send to the remote computer).
		 */
		int bufferSize = 1024;

		final OutputStream output = transport.getOutputStream();
		final InputStream termIn = vt.getTerminalInputStream();
		final InputStream in = transport.getInputStream();

		// Keyboard pump from terminal to remote. It is a daemon so it never keeps the JVM alive.
		// It flushes after every chunk so keystrokes leave at once.
		new Thread("TransportOut" + transport.hashCode()) {
			byte[] buf;
			{
				this.setDaemon(true);
				buf = new byte[bufferSize];
			}

			public void run() {
				try {
					int r;
					while ((r = termIn.read(buf)) != -1) {
						output.write(buf, 0, r);
						output.flush();
					}
				} catch (IOException e) {
				} finally {
					// Closing both streams when this pump ends also unblocks the read loop below,
					// so both directions stop together.
					try {
						termIn.close();
					} catch (IOException e1) {
					}
					try {
						in.close();
					} catch (IOException e1) {
					}
				}
			}
		}.start();

		// Remote-to-screen pump on the calling thread. It blocks until the remote closes or the
		// stream is closed by the other pump.
		byte buf[] = new byte[bufferSize];
		try {
			int r;
			while ((r = in.read(buf)) != -1) {
				/**
				 * Some data arrived from the remote computer. Write it out to
				 * the screen. This write takes care of decoding the VT APIs
				 * ready for display
				 */
				vt.write(buf, 0, r);
				vt.flush();
			}
		} catch (IOException ioe) {
			LOG.log(Level.SEVERE, "I/O loop failed.", ioe);
		} finally {
			/**
			 * When we disconnect, make sure we close our local input stream to
			 * remote server.
			 */
			try {
				termIn.close();
			} catch (IOException e) {
			}
			/**
			 * When we disconnect, make sure the input stream from the remote
			 * server is closed too.
			 */
			try {
				in.close();
				transport.disconnect();
			} catch (IOException e) {
			}
			// This runs on every exit from the loop, so the user always gets back to the menu.
			new MenuConnector(vt).start();
		}
	}

	private void askForURI() throws URI.MalformedURIException, ProfileException, IOException, AuthenticationException {

		/**
		 * Create the screen reader and output, clear the screen
		 */
		final ScreenInput reader = new ScreenInput(vt);
		final ScreenOutput writer = reader.getOutput();
		writer.clearScreen();

		/**
		 * Some default for the location and terminal type prompt
		 */
		String defaultLocation = "ssh://" + System.getProperty("user.name") + "@localhost";
		// Without an ssh scheme handler the ssh default could not connect.
		if (ConnectionManager.getInstance().getSchemeHandler("ssh") == null) {
			/**
			 * If SSH isn't available, default to Telnet. Users will have to
			 * change it themselves.
			 */
			defaultLocation = "telnet://localhost";
		}
		// Parsing the default here means a malformed default fails before the user is prompted.
		final URI defaultURI = new URI(defaultLocation);
		String location = reader.readLine("URI [Enter for " + defaultURI + "]: ");
		location = location.equals("") ? defaultLocation : location;
		final String defaultTermType = vt.getTerminalType();
		String termType = reader.readLine("Term type [Enter for " + defaultTermType + "]: ");
		termType = termType.equals("") ? defaultTermType : termType;

		/**
		 * Ask for a recording location
		 */
		String file = reader.readLine("Record to file [Enter to not record]: ");
		// An empty answer means nothing is recorded.
		if (!file.equals("")) {
			/**
			 * Lets just log the printable characters only
			 */
			vt.setRecordPrintableOnly(true);
			/**
			 * Start recording
			 */
			if (file.equals("_sysout_")) {
				vt.startRecording(System.out);
			} else if (file.equals("_syserr_")) {
				vt.startRecording(System.err);
			} else {
				// If the file cannot be opened, the exception reaches run() and is shown as a
				// connect failure.
				vt.startRecording(new FileOutputStream(file));
			}
		}

		/**
		 * Show the termType and location and connect
		 */
		writer.printNewline();
		writer.printStringNewline("Connecting to '" + location + "' (" + termType + ")");
		connect(location, termType);
	}

	protected void connect(String location, String termType)
			throws URI.MalformedURIException, ProfileException, IOException, AuthenticationException {
		URI uri = new URI(location);
		vt.setTerminalType(termType);
		ResourceProfile<TerminalProtocolTransport<Terminal>> profile = new ResourceProfile<TerminalProtocolTransport<Terminal>>(
				uri);
		transport = profile.createProfileTransport();
		transport.init(vt);
		if (!transport.connect(profile, null)) {
			throw new ProfileException("Cannot connect to " + location);
		}
		new ScreenOutput(vt).printStringNewline("Connected using " + vt.getColumns() + "x" + vt.getRows() + " screen ..\n");
		// The terminal's line ending is swapped to the transport's for the session. The finally
		// block restores it and drops the listener.
		int wasEOL = vt.getInputEOL();
		vt.setInputEOL(transport.getDefaultEOL());
		try {
			// The listener is registered only after transport is set, so screenResize never sees a
			// null transport.
			vt.addListener(this);
			connect(transport);
		} finally {
			vt.setInputEOL(wasEOL);
			vt.removeListener(this);
		}
	}

	/**
	 * Where we implement the TerminalListener interface
	 */

	public void screenResize(Terminal terminal, int cols, int rows, boolean remote) {
		// Only resizes made locally are forwarded; those reported as remote are not sent back.
		if (!remote) {
			transport.setScreenSize(cols, rows);
		}
	}

	public void windowTitleChanged(Terminal terminal, String title) {
	}

	public void closed(Terminal terminal) {
		/**
		 * Disconnect the transport when the terminal is closed.
		 */
		if (transport != null && transport.isConnected()) {
			try {
				LOG.info("Disconnecting transport.");
				transport.disconnect();
			} catch (IOException e) {
				LOG.log(Level.SEVERE, "Failed to disconnect.", e);
			}
		}
	}
}
