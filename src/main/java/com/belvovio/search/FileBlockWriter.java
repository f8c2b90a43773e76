/*
 * Passes written bytes straight to the given stream and owns it. close flushes and disposes the
 * stream once, then drops the reference so later close or dispose calls do nothing.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream;

/**
 * Block writer of a file index: the body goes to a new entry file of the index folder.
 */
class FileBlockWriter extends BlockWriter
{
	private final String fileName;
	private Stream stream;

	FileBlockWriter(String fileName, Stream stream)
	{
		this.fileName = fileName;
		this.stream = stream;
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		stream.write(buffer, offset, count);
	}

	@Override
	public void close()
	{
		if (stream != null)
		{
			stream.flush();
			stream.dispose();
			stream = null;
		}
	}

	@Override
	public void dispose()
	{
		close();
	}

	/**
	 * Reports false because the bytes go to the stream, and getFileName returns the name the
	 * writer was created with.
	 */
	@Override
	public boolean isInMemory()
	{
		return false;
	}

	@Override
	public String getFileName()
	{
		return fileName;
	}
}
