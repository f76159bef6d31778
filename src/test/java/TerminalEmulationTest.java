import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.TerminalListenerAdapter;
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.screen.input.ScreenInput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The emulation's rules.
 */
public class TerminalEmulationTest {
	TerminalEmulation<Void> t = new TerminalEmulation<>(null, () -> {
	});

	void write(String s) throws Exception {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		t.write(b, 0, b.length);
	}

	String line(int row) {
		return MenuConnectorTest.screen(t).split("\n")[row + 1].stripTrailing();
	}

	/** The character, bold, foreground and background of a cell, offset lines back. */
	Object[] cell(int offset, int row, int col) {
		Object[] v = new Object[4];
		t.paint(offset, (c, r, ch, bold, fg, bg) -> {
			if (r == row && c == col)
				System.arraycopy(new Object[] { ch, bold, fg, bg }, 0, v, 0, 4);
		});
		return v;
	}

	@Test
	public void csiMovesEraseAndColours() throws Exception {
		write("top\033[3;5Hab\033[1;31;44mc\033[0m\033[2Dx\033[Gy\033[2;1Hzz\033[Kq\033[2G\033[1K\033[1J");
		assertEquals("y   axc", line(2));
		assertEquals("", line(0));
		assertEquals("  q", line(1));
		write("\033[3;5H\033[2@\033[P\033[2C\033[X");
		assertEquals("y    a c", line(2));
		assertArrayEquals(new Object[] { 'c', true, VDUColor.RED, VDUColor.BLUE }, cell(0, 2, 7));
		assertEquals(t.foreground, cell(0, 2, 4)[2]);
		write("\033[7m\033[?25l\033(Bé\033[39;49m");
		assertArrayEquals(new Object[] { 'é', false, t.background, t.foreground }, cell(0, 2, 6));
	}

	@Test
	public void scrollingKeepsHistoryOutsideARegion() throws Exception {
		for (int i = 0; i < 30; i++)
			write("L" + i + "\r\n");
		assertEquals(7, t.getHistorySize());
		assertEquals('6', cell(1, 0, 1)[0]);
		assertEquals("L7", line(0));
		write("\033[2;3r\033[3;1H\n\033[2;1H\033[L\033[24;1H\033M");
		assertEquals(7, t.getHistorySize());
		assertEquals("", line(1));
		assertEquals("L7", line(0));
		assertEquals("", line(23));
		assertEquals("L29", line(22));
	}

	@Test
	public void titleSequenceTellsTheListeners() throws Exception {
		String[] title = new String[1];
		t.addListener(new TerminalListenerAdapter() {
			public void windowTitleChanged(Terminal terminal, String s) {
				title[0] = s;
			}
		});
		write("\033]0;hello\007a\033]2;bye\033\\b");
		assertEquals("bye", title[0]);
		assertEquals("ab", line(0));
	}

	@Test
	public void printableOnlyRecording() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.setRecordPrintableOnly(true);
		t.startRecording(out);
		write("a\033[31mb\r\n\007c");
		assertEquals("ab\nc", out.toString("UTF-8"));
	}

	@Test
	public void closingOneInputStreamLeavesTheOthers() throws Exception {
		InputStream a = t.getTerminalInputStream(), b = t.getTerminalInputStream();
		int[] read = new int[1];
		Thread reader = new Thread(() -> {
			try {
				read[0] = a.read();
			} catch (Exception e) {
			}
		});
		reader.start();
		Thread.sleep(100);
		a.close();
		reader.join(2000);
		assertEquals(-1, read[0]);
		t.typeKey(java.awt.event.KeyEvent.VK_UP, '\0', false, false);
		assertEquals(27, b.read());
	}

	@Test
	public void readLineEndsAtCrLfOrCrLfAndErases() throws Exception {
		ScreenInput in = new ScreenInput(t);
		t.type("ab\177c\r\nd\ne\rf\r");
		assertEquals("ac", in.readLine("> "));
		assertEquals("d", in.readLine("> "));
		assertEquals("e", in.readLine("> "));
		assertEquals("f", in.readLine("> "));
		assertEquals("> ac", line(0));
	}

	@Test
	public void uriFoundAtACell() throws Exception {
		write("see http://localhost/x?y=1 here");
		assertEquals(null, t.getURIAt(0, 3));
		assertEquals(java.net.URI.create("http://localhost/x?y=1"), t.getURIAt(0, 25));
		assertEquals(null, t.getURIAt(0, 26));
	}
}
