/*
 * Checks the emulation by writing bytes as a host would, then reading back the painted cells. The
 * tests cover cursor moves, erasing, colours, scroll regions and history, the title, recording,
 * input streams, line reading, URI lookup and HTML escaping in the web display.
 */
import static org.junit.Assert.*;

import com.sshtools.terminal.emulation.*;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.web.WebDisplay;

import java.io.*;

import javax.servlet.http.*;

import org.junit.Test;

/** The emulation's rules. */
public class TerminalEmulationTest {
	TerminalEmulation<Void> t = new TerminalEmulation<>(null, () -> {
	});

	void write(String s) throws Exception {
		byte[] b = s.getBytes("UTF-8");
		t.write(b, 0, b.length);
	}

	String line(int row) {
		// Row 0 is element 1, because the screen text begins with row 0's newline.
		return MenuConnectorTest.screen(t).split("\n")[row + 1].stripTrailing();
	}

	/** The character, bold, foreground and background of a cell. */
	Object[] cell(int row, int col) {
		Object[] v = new Object[4];
		// Paint visits every cell, and only the requested cell's values are copied out.
		t.paint((c, r, ch, bold, fg, bg) -> {
			if (r == row && c == col)
				System.arraycopy(new Object[] { ch, bold, fg, bg }, 0, v, 0, 4);
		});
		return v;
	}

	@Test
	public void csiMovesEraseAndColours() throws Exception {
		// ESC[3;5H moves to column 4 of row 2, counting from 0, so ab lands in columns 4 and 5.
		// The bold red-on-blue c goes in column 6. ESC[2D moves back onto b, and x overwrites it.
		// ESC[G sends y to column 0.
		write("top\033[3;5Hab\033[1;31;44mc\033[0m\033[2Dx\033[Gy\033[2;1Hzz\033[Kq\033[2G\033[1K\033[1J");
		assertEquals("|  q|y   axc", line(0) + "|" + line(1) + "|" + line(2));
		// Inserting two blanks at column 4 and deleting one moves a, x and c right by one, so c
		// sits in column 7. ESC[2C then reaches x at column 6, and ESC[X blanks it.
		write("\033[3;5H\033[2@\033[P\033[2C\033[X");
		assertEquals("y    a c", line(2));
		assertArrayEquals(new Object[] { 'c', true, VDUColor.RED, VDUColor.BLUE }, cell(2, 7));
		// Reverse video swaps the default colours for é, written at column 6. The later ESC[39;49m
		// leaves that cell as it is.
		write("\033[7m\033[?25l\033(Bé\033[39;49m");
		assertArrayEquals(new Object[] { 'é', false, t.background, t.foreground }, cell(2, 6));
	}

	@Test
	public void scrollingKeepsHistoryOutsideARegion() throws Exception {
		// Thirty lines and their line feeds push seven lines into history, so the screen starts at
		// L7 and scrolling back one line shows L6.
		for (int i = 0; i < 30; i++)
			write("L" + i + "\r\n");
		t.setScrollBack(1);
		assertEquals("L6", line(0));
		t.setScrollBack(0);
		// The line feed and the line insert inside the region set by ESC[2;3r move only rows 1 and
		// 2, so history stays at 7 and row 1 ends up blank.
		write("\033[2;3r\033[3;1H\n\033[2;1H\033[L\033[24;1H\033M");
		assertEquals(7, t.getHistorySize());
		assertEquals("L7||L29|", line(0) + "|" + line(1) + "|" + line(22) + "|" + line(23));
	}

	@Test
	public void titleAndPrintableOnlyRecording() throws Exception {
		String[] title = new String[1];
		t.addListener(new TerminalListenerAdapter() {
			public void windowTitleChanged(Terminal terminal, String s) {
				title[0] = s;
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.setRecordPrintableOnly(true);
		t.startRecording(out);
		// OSC 0 and OSC 2 both set the title, ended by BEL or by ST, and the listener keeps the
		// last one. Printable-only recording drops the escapes and the carriage return but keeps
		// the line feed.
		write("\033]0;hello\007a\033[31mb\r\n\033]2;bye\033\\c");
		assertEquals("bye", title[0]);
		assertEquals("ab\nc", out.toString());
	}

	@Test
	public void closingOneInputStreamLeavesTheOthers() throws Exception {
		InputStream a = t.getTerminalInputStream(), b = t.getTerminalInputStream();
		new Thread(() -> {
			try {
				Thread.sleep(100);
				a.close();
			} catch (Exception e) {
			}
		}).start();
		// Closing a from another thread ends its blocked read with -1. b still receives the Up
		// key, whose sequence starts with ESC (27).
		assertEquals(-1, a.read());
		t.typeKey(java.awt.event.KeyEvent.VK_UP, '\0', false, false);
		assertEquals(27, b.read());
	}

	@Test
	public void readLineEndsAtCrLfOrCrLfAndErases() throws Exception {
		ScreenInput in = new ScreenInput(t);
		// DEL (\177) erases b. A line ends at CR LF, LF or CR, and CR LF counts as one end.
		t.type("ab\177c\r\nd\ne\rf\r");
		for (String s : new String[] { "ac", "d", "e", "f" })
			assertEquals(s, in.readLine("> "));
		assertEquals("> ac", line(0));
	}

	@Test
	public void uriFoundAtACell() throws Exception {
		write("see http://localhost/x?y=1 here");
		// The URI fills columns 4 to 25 after "see ", so column 3 and column 26 are outside it.
		assertNull(t.getURIAt(0, 3));
		assertEquals("http://localhost/x?y=1", t.getURIAt(0, 25).toString());
		assertNull(t.getURIAt(0, 26));
	}

	@Test
	public void webScreenEscapesHtml() throws Exception {
		WebDisplay d = new WebDisplay();
		byte[] b = "<a>&".getBytes();
		d.getVDUBuffer().write(b, 0, b.length);
		assertTrue(d.toHTML().contains("&lt;a>&amp;"));
	}

	@Test
	public void servletsShareASession() throws Exception {
		var a = new java.util.HashMap<>();
		HttpServletRequest r = (HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class, HttpSession.class }, (p, m, x) -> x == null ? p : x.length > 1 ? a.put(x[0], x[1]) : a.get(x[0]));
		// Both servlets must get their display through this one session map without failing.
		new BasicWebTerminalServlet().getWebSession(r);
		new WebTerminalServlet().getWebSession(r);
	}
}
