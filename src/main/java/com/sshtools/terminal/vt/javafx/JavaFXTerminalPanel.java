package com.sshtools.terminal.vt.javafx;

import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.VDUColor;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.geometry.Bounds;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * A terminal on a JavaFX canvas.
 */
public class JavaFXTerminalPanel {
	private final Canvas canvas = new Canvas();
	private final Pane pane = new Pane(canvas);
	private final Font font = Font.font("Monospaced", 14), bold = Font.font("Monospaced", FontWeight.BOLD, 14);
	private final TerminalEmulation<JavaFXTerminalPanel> vt = new TerminalEmulation<>(this, this::changed);
	private final double width, height;
	private volatile boolean pending;

	public JavaFXTerminalPanel() {
		Text text = new Text("W");
		text.setFont(font);
		Bounds b = text.getLayoutBounds();
		width = b.getWidth();
		height = b.getHeight();
		canvas.widthProperty().bind(pane.widthProperty());
		canvas.heightProperty().bind(pane.heightProperty());
		pane.setPrefSize(80 * width, 24 * height);
		InvalidationListener fit = o -> {
			vt.resize(Math.max(1, (int) (pane.getWidth() / width)), Math.max(1, (int) (pane.getHeight() / height)));
			changed();
		};
		pane.widthProperty().addListener(fit);
		pane.heightProperty().addListener(fit);
		pane.setFocusTraversable(true);
		pane.setOnMousePressed(e -> pane.requestFocus());
		pane.setOnKeyPressed(e -> {
			if (e.getCode().isArrowKey() || e.getCode() == KeyCode.TAB) {
				vt.typeKey(e.getCode().getCode(), '\0', false, false);
				e.consume();
			}
		});
		pane.setOnKeyTyped(e -> {
			char ch = e.getCharacter().isEmpty() ? 0 : e.getCharacter().charAt(0);
			if (ch != '\t')
				vt.typeKey(ch < 32 ? ch : 0, ch, e.isControlDown(), e.isAltDown());
		});
	}

	private void changed() {
		if (!pending) {
			pending = true;
			Platform.runLater(this::paint);
		}
	}

	private void paint() {
		pending = false;
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.setTextBaseline(VPos.TOP);
		g.setFill(color(vt.background));
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		vt.paint(0, (c, r, ch, b, fg, bg) -> {
			g.setFill(color(bg));
			g.fillRect(c * width, r * height, width, height);
			g.setFill(color(fg));
			g.setFont(b ? bold : font);
			g.fillText(String.valueOf(ch > ' ' ? ch : ' '), c * width, r * height);
		});
	}

	private static Color color(VDUColor c) {
		return Color.rgb(c.rgb >> 16, c.rgb >> 8 & 255, c.rgb & 255);
	}

	public Node getControl() {
		return pane;
	}

	public TerminalEmulation<JavaFXTerminalPanel> getVDUBuffer() {
		return vt;
	}
}
