package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/** A network connection to a mail server on which a client sends commands and reads replies. */
public interface IConnection extends s
{
	/** The client that opened this connection. */
	EmailClient getClient();

	/** Reads one line, without its line end; each byte is one character (ISO-8859-1), so message lines keep their bytes. */
	String readLine();

	/** Reads exactly {@code count} bytes. */
	byte[] readBytes(int count);

	/** Writes bytes as they are. */
	void write(byte[] data);

	/** Writes a line followed by CRLF. */
	void writeLine(String line);

	/** Whether the connection is open. */
	boolean isConnected();
}
