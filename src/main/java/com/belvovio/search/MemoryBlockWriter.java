/*
 * Buffers written bytes and caches one snapshot of them, dropped whenever more bytes arrive.
 */
package com.belvovio.search;

import java.io.ByteArrayOutputStream;

/**
 * Block writer of an in-memory index: the body stays in a byte array.
 */
class MemoryBlockWriter extends BlockWriter
{
	private ByteArrayOutputStream output = new ByteArrayOutputStream();
	private byte[] data;

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		output.write(buffer, offset, count);
		// Writing after close drops the snapshot, so getData then returns a new array that holds
		// the later bytes.
		data = null;
	}

	@Override
	public void close()
	{
		data = output.toByteArray();
	}

	@Override
	public void dispose()
	{
		if (data == null)
			data = output.toByteArray();
	}

	@Override
	public boolean isInMemory()
	{
		return true;
	}

	@Override
	public byte[] getData()
	{
		return data != null ? data : output.toByteArray();
	}
}
