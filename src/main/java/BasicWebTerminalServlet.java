/*
 * Serves a browser terminal through the base servlet, adding on-screen buttons for cursor, editing
 * and modifier keys and a stylesheet link in the page head. Each HTTP session gets its own
 * display, created on its first request with green-on-black colours and stored in the session. A
 * menu thread drives each new display. When the session drops the listener attribute, the
 * display's buffer is closed.
 */
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.web.AbstractBasicWebTerminalServlet;
import com.sshtools.terminal.web.WebDisplay;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class BasicWebTerminalServlet extends AbstractBasicWebTerminalServlet {

	private static final long serialVersionUID = 3449700785446582794L;
	/**
	 * Session attribute that holds the per-session display; a second attribute, with ".invalidate"
	 * appended to this name, holds the listener that closes it.
	 */
	public final static String WEB_SESSION = "com.sshtools.terminal.web.WebSession";

	@Override
	protected void doInit() throws ServletException {
		// Base initialisation runs before scheme registration and the key buttons are added.
		super.doInit();
		/*
		 * Register the connection scheme handlers
		 */
		ExampleUtils.init();

		/*
		 * Adds the buttons
		 */
		addKey(new Key(this, "<", KeyEvent.VK_LEFT));
		addKey(new Key(this, ">", KeyEvent.VK_RIGHT));
		addKey(new Key(this, "^", KeyEvent.VK_UP));
		addKey(new Key(this, "V", KeyEvent.VK_DOWN));
		addKey(new Key(this, "BkSpc", KeyEvent.VK_BACK_SPACE));
		addKey(new Key(this, "Esc", KeyEvent.VK_ESCAPE));
		addKey(new Key(this, "Tab", KeyEvent.VK_TAB));
		addKey(new Key(this, "Ctrl", KeyEvent.VK_CONTROL));
		addKey(new Key(this, "Shift", KeyEvent.VK_SHIFT));
		addKey(new Key(this, "Alt", KeyEvent.VK_ALT));

	}

	@Override
	protected void renderHead(WebDisplay display, PrintWriter writer,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Keeps the base head content and appends the example stylesheet after it.
		super.renderHead(display, writer, request, response);
		writer.println("<link rel='stylesheet' href='basic-terminal.css'>");
	}

	/**
	 * Synchronized so two concurrent first requests cannot both create a display and start two
	 * menu threads; the lock is the servlet itself, so it is shared by all sessions.
	 */
	@Override
	protected synchronized WebDisplay getWebSession(HttpServletRequest request)
			throws IOException {
		WebDisplay d = (WebDisplay) request.getSession().getAttribute(
				WEB_SESSION);
		if (d == null) {
			final WebDisplay display = d = new WebDisplay();
			d.setDefaultBackground(VDUColor.BLACK);
			d.setDefaultForeground(VDUColor.GREEN);
			d.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);

			request.getSession().setAttribute(WEB_SESSION, d);
			// Stored as its own attribute so the container calls valueUnbound when the session is
			// invalidated or the attribute is removed, closing the buffer; an IOException from
			// close is ignored.
			request.getSession().setAttribute(WEB_SESSION + ".invalidate",
					new HttpSessionBindingListener() {

						@Override
						public void valueUnbound(HttpSessionBindingEvent event) {
							try {
								display.getVDUBuffer().close();
							} catch (IOException e) {
							}
						}

						@Override
						public void valueBound(HttpSessionBindingEvent event) {

						}
					});

			// Runs only for a newly created display; later requests reuse the stored display and
			// the thread already driving it.
			new MenuConnector(d.getVDUBuffer()).start();
		}
		return d;
	}

}
