package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.VDUColor;
import com.sshtools.terminal.vt.URIHandlerAdapter;

import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Slider;

/**
 * A terminal on an SWT canvas. Its listeners are called on the SWT thread.
 */
public class SWTTerminalPanel {
	private final Canvas canvas;
	private final Display display;
	private final Font font, bold;
	private final int width, height;
	private final TerminalEmulation<SWTTerminalPanel> vt;
	private volatile boolean pending;
	private int offset;
	private Slider scrollBar;
	private URIHandlerAdapter handler;

	public SWTTerminalPanel(Composite parent) {
		canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		display = canvas.getDisplay();
		font = new Font(display, "Monospace", 11, SWT.NORMAL);
		bold = new Font(display, "Monospace", 11, SWT.BOLD);
		GC gc = new GC(canvas);
		gc.setFont(font);
		width = gc.textExtent("W").x;
		height = gc.getFontMetrics().getHeight();
		gc.dispose();
		vt = new TerminalEmulation<>(this, this::changed) {
			protected void dispatch(Runnable r) {
				display.asyncExec(r);
			}
		};
		canvas.addPaintListener(e -> paint(e.gc));
		canvas.addListener(SWT.Resize, e -> {
			Rectangle a = canvas.getClientArea();
			vt.resize(Math.max(1, a.width / width), Math.max(1, a.height / height));
		});
		canvas.addListener(SWT.Traverse, e -> e.doit = false);
		canvas.addListener(SWT.KeyDown, e -> {
			int k = e.keyCode - SWT.ARROW_UP;
			offset = 0;
			vt.typeKey(k >= 0 && k < 4 ? new int[] { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT }[k]
					: e.character < 32 ? e.character : 0, e.character, (e.stateMask & SWT.CTRL) != 0, (e.stateMask & SWT.ALT) != 0);
		});
		canvas.addListener(SWT.MouseDown, e -> {
			canvas.setFocus();
			java.net.URI uri = handler == null ? null : vt.getURIAt(Math.min(e.y / height, vt.getRows() - 1) - offset, e.x / width);
			if (uri != null)
				handler.clicked(uri, e.button);
		});
	}

	private void changed() {
		if (!pending) {
			pending = true;
			display.asyncExec(() -> {
				pending = false;
				if (!canvas.isDisposed())
					canvas.redraw();
			});
		}
	}

	private void paint(GC gc) {
		synchronized (vt) {
			int h = vt.getHistorySize(), rows = vt.getRows();
			offset = Math.min(offset, h);
			if (scrollBar != null)
				scrollBar.setValues(h - offset, 0, h + rows, rows, 1, rows);
			gc.setBackground(color(vt.background));
			gc.fillRectangle(canvas.getClientArea());
			vt.paint(offset, (c, r, ch, b, fg, bg) -> {
				gc.setBackground(color(bg));
				gc.fillRectangle(c * width, r * height, width, height);
				gc.setForeground(color(fg));
				gc.setFont(b ? bold : font);
				gc.drawText(String.valueOf(ch > ' ' ? ch : ' '), c * width, r * height, true);
			});
		}
	}

	private static Color color(VDUColor c) {
		return new Color(c.rgb >> 16, c.rgb >> 8 & 255, c.rgb & 255);
	}

	void attach(Slider bar) {
		scrollBar = bar;
		bar.addListener(SWT.Selection, e -> {
			offset = vt.getHistorySize() - bar.getSelection();
			canvas.redraw();
		});
	}

	void setURIHandler(URIHandlerAdapter handler) {
		this.handler = handler;
	}

	public Control getControl() {
		return canvas;
	}

	public TerminalEmulation<SWTTerminalPanel> getVDUBuffer() {
		return vt;
	}
}
