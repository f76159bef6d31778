package com.sshtools.terminal.emulation;

/** An RGB colour. */
public final class VDUColor {
	public static final VDUColor BLACK = new VDUColor(0), RED = new VDUColor(0xcd0000), GREEN = new VDUColor(0xcd00),
			YELLOW = new VDUColor(0xcdcd00), BLUE = new VDUColor(0x4040ee), MAGENTA = new VDUColor(0xcd00cd),
			CYAN = new VDUColor(0xcdcd), WHITE = new VDUColor(0xe5e5e5);
	static final VDUColor[] ANSI = { BLACK, RED, GREEN, YELLOW, BLUE, MAGENTA, CYAN, WHITE };

	public final int rgb;

	public VDUColor(int rgb) {
		this.rgb = rgb;
	}
}
