package com.sshtools.terminal.emulation;

import java.io.*;

/** A terminal: connectors read the user's keys from it and write output to it. */
public interface Terminal {
	/** What the Enter key sends. */
	int EOL_CR = 0, EOL_LF = 1, EOL_CRLF = 2;

	/** A new stream of the keys typed; closing it leaves the terminal open. */
	InputStream getTerminalInputStream();

	void write(byte[] b, int off, int len) throws IOException;

	void flush() throws IOException;

	void close() throws IOException;

	String getTerminalType();

	void setTerminalType(String type);

	void setRecordPrintableOnly(boolean printableOnly);

	/** Copies what is written from now on to out. */
	void startRecording(OutputStream out);

	int getColumns();

	int getRows();

	int getInputEOL();

	void setInputEOL(int eol);

	void addListener(TerminalListener listener);

	void removeListener(TerminalListener listener);
}
