package com.sshtools.terminal.emulation;

import java.awt.event.KeyEvent;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import java.util.regex.*;

/**
 * A VT emulation over a screen of cells, owned by the display D. A cell holds
 * a character in its low 16 bits, then the foreground and the background
 * colour (0 the default, else 1 + the ANSI colour), bold and reverse. Lines that scroll off the top are kept in a history.
 */
public class TerminalEmulation<D> implements Terminal {
	static final int BOLD = 1 << 24, REVERSE = 1 << 25, HISTORY = 1000;
	static final Pattern URI = Pattern.compile("\\w+://[\\w.~:/?#@!$&'()*+,;=-]+");

	/** Text colours, and the cursor's: shown reversed while these are null. */
	public VDUColor foreground = VDUColor.WHITE, background = VDUColor.BLACK, cursorForeground, cursorBackground;

	private final D display;
	private final Runnable changed;
	private final List<TerminalListener> listeners = new CopyOnWriteArrayList<>();
	private final List<int[]> history = new ArrayList<>();
	private final StringBuilder keys = new StringBuilder(), osc = new StringBuilder();
	private final int[] p = new int[16];
	private int[][] screen;
	private int cols, rows, x, y, top, bottom, attr, state, np, utf, need, eol, offset;
	private boolean priv, ended, printableOnly;
	private String type = "xterm";
	private OutputStream recording;
	private Executor dispatcher = Runnable::run;

	/** An 80x24 terminal that runs changed whenever its screen changes. */
	public TerminalEmulation(D display, Runnable changed) {
		this.display = display;
		this.changed = changed;
		resize(80, 24);
	}

	public D getDisplay() {
		return display;
	}

	/** Resizes the screen, keeping the cursor's line, and tells the listeners. */
	public void resize(int c, int r) {
		synchronized (this) {
			if (c == cols && r == rows)
				return;
			int d = Math.max(0, y - r + 1);
			for (int i = 0; i < d; i++)
				keep(screen[i]);
			int[][] s = new int[r][];
			for (int i = 0; i < r; i++)
				s[i] = i + d < rows ? Arrays.copyOf(screen[i + d], c) : new int[c];
			screen = s;
			cols = c;
			rows = r;
			y -= d;
			top = 0;
			bottom = r - 1;
		}
		fire(l -> l.screenResize(this, c, r, false));
		changed.run();
	}

	/** Has the listeners called by an executor, such as a toolkit's thread. */
	public void setDispatcher(Executor dispatcher) {
		this.dispatcher = dispatcher;
	}

	private void fire(Consumer<TerminalListener> call) {
		dispatcher.execute(() -> listeners.forEach(call));
	}

	private void keep(int[] line) {
		history.add(line);
		if (history.size() > HISTORY)
			history.remove(0);
	}

	public synchronized int getHistorySize() {
		return history.size();
	}

	/** Scrolls the view back by some lines of the history; typing scrolls it to the end. */
	public synchronized void setScrollBack(int lines) {
		offset = Math.max(0, Math.min(lines, history.size()));
		changed.run();
	}

	public synchronized int getScrollBack() {
		return offset;
	}

	private int cell(int row, int col) {
		int[] l = row < 0 ? history.get(history.size() + row) : screen[row];
		return col < l.length ? l[col] : 0;
	}

	private VDUColor color(int row, int col, boolean back) {
		if (row == y && col == Math.min(x, cols - 1)) {
			if (cursorForeground != null)
				return back ? cursorBackground : cursorForeground;
			back = !back;
		}
		int a = cell(row, col);
		if ((a & REVERSE) != 0)
			back = !back;
		int c = a >> (back ? 20 : 16) & 15;
		return c > 0 ? VDUColor.ANSI[c - 1] : back ? background : foreground;
	}

	public synchronized void paint(CellPainter painter) {
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				int a = cell(r - offset, c);
				painter.paint(c, r, (char) a, (a & BOLD) != 0, color(r - offset, c, false), color(r - offset, c, true));
			}
	}

	/** Paints a cell: its character is 0 where nothing was written. */
	public interface CellPainter {
		void paint(int col, int row, char ch, boolean bold, VDUColor foreground, VDUColor background);
	}

	/** The URI shown at a cell of the view, or null. */
	public synchronized java.net.URI getURIAt(int row, int col) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cols; i++)
			b.append((char) Math.max(cell(Math.min(row, rows - 1) - offset, i) & 0xFFFF, ' '));
		Matcher m = URI.matcher(b);
		while (m.find())
			if (m.start() <= col && col < m.end())
				return java.net.URI.create(m.group());
		return null;
	}

	public synchronized void write(byte[] b, int off, int len) throws IOException {
		StringBuilder rec = new StringBuilder();
		for (int i = off; i < off + len; i++) {
			int c = b[i] & 255;
			if (c > 127) {
				if (c >= 0xC0) {
					need = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : 1;
					utf = c & 63 >> need;
					continue;
				}
				utf = utf << 6 | c & 63;
				if (need == 0 || --need > 0)
					continue;
				c = utf > 0xFFFF ? '?' : utf;
			}
			if (state == 0 && (c >= 32 && c != 127 || c == '\n'))
				rec.append((char) c);
			put(c);
		}
		if (recording != null) {
			if (printableOnly)
				recording.write(rec.toString().getBytes(StandardCharsets.UTF_8));
			else
				recording.write(b, off, len);
			recording.flush();
		}
		changed.run();
	}

	private void put(int c) {
		switch (state) {
		case 1:
			state = c == '[' ? 2 : c == ']' ? 3 : c == '(' || c == ')' ? 4 : 0;
			if (c == 'M') {
				if (y == top)
					shift(top, bottom, -1);
				else if (y > 0)
					y--;
			}
			return;
		case 2:
			if (c >= '0' && c <= '9')
				p[np] = p[np] * 10 + c - '0';
			else if (c == ';')
				np = Math.min(np + 1, 15);
			else if (c >= 0x40) {
				state = 0;
				if (!priv)
					csi(c);
			} else
				priv = true;
			return;
		case 3:
			if (c == 27)
				state = 5;
			else if (c == 7)
				title();
			else
				osc.append((char) c);
			return;
		case 5:
			title();
			return;
		case 4:
			state = 0;
			return;
		}
		switch (c) {
		case 27:
			state = 1;
			np = 0;
			priv = false;
			Arrays.fill(p, 0);
			osc.setLength(0);
			break;
		case '\r':
			x = 0;
			break;
		case '\n':
		case 11:
		case 12:
			if (y == bottom) {
				if (top == 0)
					keep(screen[0]);
				shift(top, bottom, 1);
			} else if (y < rows - 1)
				y++;
			break;
		case '\b':
			if (x > 0)
				x--;
			break;
		case '\t':
			x = Math.min(cols - 1, x + 8 & ~7);
			break;
		default:
			if (c >= 32 && c != 127) {
				if (x >= cols) {
					x = 0;
					put('\n');
				}
				screen[y][x++] = c | attr;
			}
		}
	}

	/** Moves lines from..to up by n, or down for a negative n, blanking the lines left. */
	private void shift(int from, int to, int n) {
		for (int k = Math.min(Math.abs(n), to - from + 1); k > 0; k--) {
			System.arraycopy(screen, n > 0 ? from + 1 : from, screen, n > 0 ? from : from + 1, to - from);
			screen[n > 0 ? to : from] = new int[cols];
		}
	}

	private void title() {
		state = 0;
		String s = osc.toString();
		if (s.startsWith("0;") || s.startsWith("2;"))
			fire(l -> l.windowTitleChanged(this, s.substring(2)));
	}

	private void csi(int c) {
		int a = Math.max(p[0], 1), e = Math.min(x, cols - 1), n = Math.min(a, cols - e);
		int[] l = screen[y];
		switch (c) {
		case 'A':
			y = Math.max(0, y - a);
			break;
		case 'B':
			y = Math.min(rows - 1, y + a);
			break;
		case 'C':
			x = Math.min(cols - 1, x + a);
			break;
		case 'D':
			x = Math.max(0, e - a);
			break;
		case 'H':
		case 'f':
			x = Math.min(cols, Math.max(p[1], 1)) - 1;
		case 'd':
			y = Math.min(rows, a) - 1;
			break;
		case 'G':
			x = Math.min(cols, a) - 1;
			break;
		case 'J':
			for (int i = 0; i < rows; i++)
				if (p[0] == 0 ? i > y : p[0] != 1 || i < y)
					Arrays.fill(screen[i], 0);
		case 'K':
			if (p[0] == 0)
				Arrays.fill(l, Math.min(x, cols), cols, 0);
			else
				Arrays.fill(l, 0, p[0] == 1 ? e + 1 : cols, 0);
			break;
		case 'm':
			for (int i = 0; i <= np; i++) {
				int v = p[i];
				if (v == 0)
					attr = 0;
				else if (v == 1)
					attr |= BOLD;
				else if (v == 7)
					attr |= REVERSE;
				else if (v == 22)
					attr &= ~BOLD;
				else if (v == 27)
					attr &= ~REVERSE;
				else if (v > 29 && v < 40 && v != 38)
					attr = attr & ~(15 << 16) | (v - 29) % 10 << 16;
				else if (v > 39 && v < 50 && v != 48)
					attr = attr & ~(15 << 20) | (v - 39) % 10 << 20;
			}
			break;
		case 'r':
			top = a - 1;
			bottom = (p[1] == 0 ? rows : Math.min(p[1], rows)) - 1;
			if (top >= bottom) {
				top = 0;
				bottom = rows - 1;
			}
			x = y = 0;
			break;
		case 'L':
		case 'M':
			if (y >= top && y <= bottom)
				shift(y, bottom, c == 'L' ? -a : a);
			break;
		case '@':
			System.arraycopy(l, e, l, e + n, cols - e - n);
			Arrays.fill(l, e, e + n, 0);
			break;
		case 'P':
			System.arraycopy(l, e + n, l, e, cols - e - n);
			Arrays.fill(l, cols - n, cols, 0);
			break;
		case 'X':
			Arrays.fill(l, e, e + n, 0);
		}
	}

	/** Types a key: a java.awt.event.KeyEvent code, or else its character. */
	public void typeKey(int code, char ch, boolean ctrl, boolean alt) {
		String s = code == KeyEvent.VK_UP ? "\033[A" : code == KeyEvent.VK_DOWN ? "\033[B" : code == KeyEvent.VK_RIGHT ? "\033[C"
				: code == KeyEvent.VK_LEFT ? "\033[D" : code == KeyEvent.VK_ENTER || code == '\r' ? new String[] { "\r", "\n", "\r\n" }[eol]
				: code == KeyEvent.VK_BACK_SPACE ? "\177" : code == KeyEvent.VK_ESCAPE ? "\033" : code == KeyEvent.VK_TAB ? "\t" : null;
		if (s == null) {
			if (ctrl && ch < 128 && Character.isLetter(ch))
				ch &= 31;
			else if (ch == 0 || ch == KeyEvent.CHAR_UNDEFINED)
				return;
			s = String.valueOf(ch);
		}
		type(alt ? "\033" + s : s);
	}

	/** Puts what the user typed before the readers of the terminal's input. */
	public void type(String s) {
		setScrollBack(0);
		synchronized (keys) {
			for (byte b : s.getBytes(StandardCharsets.UTF_8))
				keys.append((char) (b & 255));
			keys.notifyAll();
		}
	}

	public InputStream getTerminalInputStream() {
		return new InputStream() {
			boolean closed;
			char last;

			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 255;
			}

			public int read(byte[] b, int off, int len) throws IOException {
				synchronized (keys) {
					while (keys.length() == 0 && !closed && !ended)
						try {
							keys.wait();
						} catch (InterruptedException e) {
							throw new InterruptedIOException();
						}
					if (closed || ended)
						return -1;
					int n = Math.min(len, keys.length());
					for (int i = 0; i < n; i++)
						b[off + i] = (byte) (last = keys.charAt(i));
					keys.delete(0, n);
					return n;
				}
			}

			public int available() {
				synchronized (keys) {
					return keys.length();
				}
			}

			/** Puts the last byte read back. */
			public void reset() {
				synchronized (keys) {
					keys.insert(0, last);
				}
			}

			public void close() {
				synchronized (keys) {
					closed = true;
					keys.notifyAll();
				}
			}
		};
	}

	public void close() throws IOException {
		synchronized (keys) {
			if (ended)
				return;
			ended = true;
			keys.notifyAll();
		}
		fire(l -> l.closed(this));
	}

	public void flush() {
	}

	public String getTerminalType() {
		return type;
	}

	public void setTerminalType(String type) {
		this.type = type;
	}

	public void setRecordPrintableOnly(boolean printableOnly) {
		this.printableOnly = printableOnly;
	}

	public synchronized void startRecording(OutputStream out) {
		recording = out;
	}

	public int getColumns() {
		return cols;
	}

	public int getRows() {
		return rows;
	}

	public int getInputEOL() {
		return eol;
	}

	public void setInputEOL(int eol) {
		this.eol = eol;
	}

	public void addListener(TerminalListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TerminalListener listener) {
		listeners.remove(listener);
	}
}
