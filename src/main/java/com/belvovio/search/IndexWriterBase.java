/*
 * Owns the growable byte buffer in which subclasses assemble an entry before writing it.
 */
package com.belvovio.search;

/**
 * Base of the writers that build index entries (shard builder, shard merger): an entry is put
 * together in outputBuffer, then written to the level's output at once.
 */
abstract class IndexWriterBase
{
	/**
	 * Scratch space of the entry being built; it grows when an entry does not fit.
	 */
	protected byte[] outputBuffer = new byte[1024 * 1024];

	/**
	 * Makes room for size bytes, keeping the bytes already there.
	 */
	protected final void ensureCapacity(int size)
	{
		if (size > outputBuffer.length)
			outputBuffer = java.util.Arrays.copyOf(outputBuffer, Math.max(size, outputBuffer.length * 3 / 2));
	}
}
