/*
 * Keeps, per HTTP session, a map from the terminalId request parameter to a terminal display,
 * creating the map on first use. With the map it stores a binding listener that closes every
 * display's buffer once the session unbinds it. A request without an id reuses some existing
 * display; an unknown or missing id gets a new display that starts the menu at once.
 */
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.web.AbstractWebTerminalServlet;
import com.sshtools.terminal.web.WebDisplay;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Keeps a separate terminal display for each terminal id in the HTTP session.
 */
public class WebTerminalServlet extends AbstractWebTerminalServlet<WebDisplay> {

	private static final long serialVersionUID = -9111445616275722631L;

	public final static String WEB_SESSION = "com.sshtools.terminal.web.WebSessions";

	protected void doInit() throws ServletException {
		ExampleUtils.init();
	}


	/**
	 * Synchronized on the servlet, so two concurrent requests cannot both create the map or the
	 * same display, though all sessions share this one lock.
	 */
	@Override
	protected synchronized WebDisplay getWebSession(final HttpServletRequest request)
			throws IOException {
		
		@SuppressWarnings("unchecked")
		Map<String, WebDisplay> userTerminals = (Map<String, WebDisplay>) request.getSession().getAttribute(WEB_SESSION);
		if (userTerminals == null) {
			// The final alias lets the anonymous listener capture the same map that is stored in
			// the session.
			final Map<String, WebDisplay> terminals = userTerminals = new HashMap<>();
			request.getSession().setAttribute(WEB_SESSION, userTerminals);
			request.getSession().setAttribute(WEB_SESSION + ".invalidate", new HttpSessionBindingListener() {
				
				public void valueUnbound(HttpSessionBindingEvent event) {
					for(WebDisplay d : terminals.values()) {
						try {
							d.getVDUBuffer().close();
						} catch (IOException e) {
						}
					}
				}
				
				public void valueBound(HttpSessionBindingEvent event) {
				}
			});
		}
		

		final String terminalId = request.getParameter("terminalId");
		WebDisplay webVT = null;
		// With several displays and no id, HashMap iteration order decides which one is returned.
		if(terminalId == null && userTerminals.size() > 0) {
			webVT = userTerminals.values().iterator().next();
		}
		else if (terminalId != null && userTerminals.containsKey(terminalId)) {
			webVT = userTerminals.get(terminalId);
		} else {
			// Time to create a new session
			String id  = terminalId;
			if(id == null)
				id = UUID.randomUUID().toString();
			webVT = new WebDisplay();
			webVT.setDefaultBackground(VDUColor.BLACK);
			webVT.setDefaultForeground(VDUColor.GREEN);
			webVT.setCursorColors(VDUColor.BLACK, VDUColor.YELLOW);
			userTerminals.put(id, webVT);
			new MenuConnector(webVT.getVDUBuffer()).start();
		}
		
		return webVT;
	}
}
