/*
 * Registers connection scheme handlers with the shared ConnectionManager at most once per
 * successful run. Socket, telnet, rlogin, rexec, rcommand and native handlers are registered
 * directly. SSH handlers are loaded by class name through reflection, so SSH support depends only
 * on what the classpath holds at run time. Each example calls init before its terminal starts.
 */
import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.schemes.bsd.RCommandSchemeHandler;
import com.sshtools.terminal.schemes.bsd.RExecSchemeHandler;
import com.sshtools.terminal.schemes.bsd.RLoginSchemeHandler;
import com.sshtools.terminal.schemes.exe.NativeSchemeHandler;
import com.sshtools.terminal.schemes.socket.SocketSchemeHandler;
import com.sshtools.terminal.schemes.telnet.TelnetSchemeHandler;

import java.util.logging.Logger;

/**
 * Utilities. Registers the available connection scheme handlers.
 */
@SuppressWarnings("unchecked")
public class ExampleUtils {

	/**
	 * Logging object.
	 */
	final static Logger LOG = Logger.getLogger(ExampleUtils.class.getName());

	/**
	 * Set only after every registration attempt, so an exception from the direct registrations
	 * leaves it false and a later call tries again.
	 */
	private static boolean inited;

	/**
	 * Register the connection scheme handlers once, including SSH support
	 * if either Maverick or SSHAPI is on the classpath.
	 */
	public static void init() {
		if (!inited) {
			ConnectionManager.getInstance().registerSchemeHandler(
					new SocketSchemeHandler());
			ConnectionManager.getInstance().registerSchemeHandler(
					new TelnetSchemeHandler());
			ConnectionManager.getInstance().registerSchemeHandler(
					new RLoginSchemeHandler());
			ConnectionManager.getInstance().registerSchemeHandler(
					new RExecSchemeHandler());
			ConnectionManager.getInstance().registerSchemeHandler(
					new RCommandSchemeHandler());
			ConnectionManager.getInstance().registerSchemeHandler(
					new NativeSchemeHandler());
			// Both Maverick handlers share one try block, so if the second fails after the first
			// was registered, control still falls through to the SSHAPI attempt.
			try {
				Class<? extends SchemeHandler<?>> mssh = (Class<? extends SchemeHandler<?>>) Class
						.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshSchemeHandler");
				ConnectionManager.getInstance().registerSchemeHandler(
						mssh.newInstance());
				Class<? extends SchemeHandler<?>> msshpk = (Class<? extends SchemeHandler<?>>) Class
						.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshPkSchemeHandler");
				ConnectionManager.getInstance().registerSchemeHandler(
						msshpk.newInstance());
			} catch (Throwable t) {
				// Catching Throwable covers a missing class as well as linkage errors when the
				// class is present but its dependencies are not.
				LOG.info("Maverick not available, trying SSHAPI.");
				// Reached only when the Maverick loading failed; if this fails too, no SSH handler
				// is registered and init still completes.
				try {
					Class<? extends SchemeHandler<?>> mssh = (Class<? extends SchemeHandler<?>>) Class
							.forName("com.sshtools.terminal.schemes.ssh.SshSchemeHandler");
					ConnectionManager.getInstance().registerSchemeHandler(
							mssh.newInstance());
				} catch (Throwable t2) {
					LOG.info("Neither Maverick or SSHAPI found, no SSH support avaialable.");
				}
			}
			inited = true;
		}
	}

}
