package com.sshtools.terminal.vt.awt;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.vt.URIHandlerAdapter;

import java.awt.*;
import java.awt.event.*;

/**
 * Paints a terminal on an AWT or Swing component, types its keys, fits the
 * terminal to it, scrolls it back and finds the URIs clicked.
 */
public class TerminalPainter extends ComponentAdapter {
	private final Component component;
	private final TerminalEmulation<?> vt;
	private final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 14), bold = font.deriveFont(Font.BOLD);
	private final int width, height, ascent;
	private Adjustable scrollBar;
	private URIHandlerAdapter handler;
	private boolean adjusting;

	public TerminalPainter(Component component, TerminalEmulation<?> vt) {
		this.component = component;
		this.vt = vt;
		FontMetrics m = component.getFontMetrics(font);
		width = m.charWidth('W');
		height = m.getHeight();
		ascent = m.getAscent();
		component.setPreferredSize(new Dimension(80 * width, 24 * height));
		component.setFocusTraversalKeysEnabled(false);
		component.addComponentListener(this);
		component.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				vt.typeKey(e.getKeyCode(), e.getKeyChar(), e.isControlDown(), e.isAltDown());
			}
		});
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				component.requestFocus();
				java.net.URI uri = handler == null ? null : vt.getURIAt(e.getY() / height, e.getX() / width);
				if (uri != null)
					handler.clicked(uri, e.getButton());
			}
		});
	}

	public void componentResized(ComponentEvent e) {
		vt.resize(Math.max(1, component.getWidth() / width), Math.max(1, component.getHeight() / height));
	}

	/** Scrolls the view back through the history with a scroll bar. */
	public void attach(Adjustable bar) {
		scrollBar = bar;
		bar.addAdjustmentListener(e -> {
			if (!adjusting)
				vt.setScrollBack(vt.getHistorySize() - bar.getValue());
		});
	}

	/** Tells the handler of the URIs clicked. */
	public void setURIHandler(URIHandlerAdapter handler) {
		this.handler = handler;
	}

	public void paint(Graphics g) {
		synchronized (vt) {
			int h = vt.getHistorySize();
			if (scrollBar != null) {
				adjusting = true;
				scrollBar.setMaximum(h + vt.getRows());
				scrollBar.setVisibleAmount(vt.getRows());
				scrollBar.setValue(h - vt.getScrollBack());
				adjusting = false;
			}
			g.setColor(new Color(vt.background.rgb));
			g.fillRect(0, 0, component.getWidth(), component.getHeight());
			vt.paint((c, r, ch, b, fg, bg) -> {
				g.setColor(new Color(bg.rgb));
				g.fillRect(c * width, r * height, width, height);
				g.setColor(new Color(fg.rgb));
				g.setFont(b ? bold : font);
				g.drawString(String.valueOf(ch > ' ' ? ch : ' '), c * width, r * height + ascent);
			});
		}
	}
}
