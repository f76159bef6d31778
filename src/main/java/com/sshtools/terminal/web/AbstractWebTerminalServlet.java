package com.sshtools.terminal.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.*;

/**
 * Serves a page whose script types each key as it is pressed and keeps the
 * screen of the request's display D current.
 */
public abstract class AbstractWebTerminalServlet<D extends WebDisplay> extends HttpServlet {
	public void init() throws ServletException {
		doInit();
	}

	protected void doInit() throws ServletException {
	}

	/** The display of a request, kept in its HTTP session. */
	protected abstract D getWebSession(HttpServletRequest request) throws IOException;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		D display = getWebSession(request);
		// k types one key; v asks for the screen after change v; with neither, the page itself is
		// sent.
		String key = request.getParameter("k"), seen = request.getParameter("v");
		response.setContentType("text/html;charset=UTF-8");
		// A key gets an empty reply; the page chains key fetches on one promise so they arrive in
		// order.
		if (key != null)
			display.typeKey(key);
		else if (seen != null) {
			// Long poll: answers at the next change or after 20 s. X-V is the count the page sends
			// back as v, and a failed poll retries after 1 s.
			response.setHeader("X-V", "" + display.waitChange(Long.parseLong(seen), 20000));
			response.getWriter().print(display.toHTML());
		} else
			response.getWriter().print("<html><body style='background:#000'><div id=t></div><script src='terminal.js'></script><script>"
					+ "var q=location.search.slice(1),v=-1;function poll(){fetch('?v='+v+'&'+q).then(r=>{v=r.headers.get('X-V');return r.text()})"
					+ ".then(h=>{t.innerHTML=h;poll()},()=>setTimeout(poll,1000))}var p=Promise.resolve();poll();onkeydown=e=>key(e,k=>p=p.then(()=>fetch('?k='+encodeURIComponent(k)+'&'+q)))"
					+ "</script></body></html>");
	}
}
