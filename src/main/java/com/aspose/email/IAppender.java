package com.aspose.email;

/** A destination a logger writes its entries to. */
public interface IAppender
{
	/** Writes the entry. */
	void append(LogEntry entry);

	/** Writes what is buffered. */
	void flush();

	/** Closes the destination. */
	void close();
}
