/*
 * Reads one term entry in place from the level's byte array: open or load parses the group table,
 * moveTo or selectGroup positions on a group, then hasDocument or moveNext reads a document id and
 * writeTo or nextDocument consumes that document's occurrences before the next id. Several public
 * fields hold the same value under two names so each caller reads its own; release drops the
 * arrays until the next open.
 */
package com.belvovio.search;

/**
 * Reads one term entry of an index level, as the level builders write it: a 4-byte big-endian
 * length, a group count (var-long: value shifted left 3 bits, the low 3 bits holding the byte
 * count minus one, low byte first), a table of groups (2-byte key and 4-byte offset, big-endian,
 * the offset counted from the end of the table), then per group a document count and, per
 * document, its id (both in the level's byte width, low byte first) followed by its occurrences:
 * their count as a var-long, then, in a normal index, the positions delta-coded (7 bits a byte,
 * every byte but the last negative); a compact index keeps the count alone.
 */
class IndexCursor
{
	private final boolean compressed;
	/**
	 * The byte array of the open entry as the level returns it; position indexes into it.
	 */
	private byte[] data;
	private int dataStart;
	private int width;
	private int position;
	/**
	 * Documents left unread in the selected group.
	 */
	private int remaining;
	/**
	 * True once hasDocument has read an id whose occurrences are not yet consumed.
	 */
	private boolean documentLoaded;

	/** Number of groups of the open entry. */
	public int entryCount;
	/** The same, as the shard builder names it. */
	public int groupCount;
	/** Group keys of the open entry, in table order. */
	public int[] shards = new int[0];
	/**
	 * Byte offset of each group's data, counted from dataStart.
	 */
	private int[] groupOffsets = new int[0];
	/** Key of the selected group. */
	public int shard;
	/** The same, as the shard builder names it. */
	public int groupKey;
	/** Document count of the selected group. */
	public int startValue;
	/** Id of the current document (merger naming). */
	public int interval;
	/** Id of the current document (shard builder naming). */
	public int documentId;

	/**
	 * compressed tells whether the entries come from a compact index (occurrence counts without
	 * positions).
	 */
	public IndexCursor(boolean compressed)
	{
		this.compressed = compressed;
	}

	/**
	 * Opens the entry at offset of level (between the level's beforeWrite and afterWrite).
	 */
	public final void open(IndexShard level, int offset)
	{
		data = level.getCompressedDataAt(offset);
		// Skips the 4-byte entry length to reach the group count.
		int pos = level.getOffsetAt(offset) + 4;
		width = level.getByteWidth();
		// The low 3 bits of the first byte hold the byte count minus one: a first byte 0x11 gives
		// 2 bytes, and with 0x00 after it raw is 17 and the group count 17 >>> 3 = 2.
		int countBytes = (data[pos] & 7) + 1;
		long raw = 0;
		for (int i = 0; i < countBytes; i++)
			raw |= (long) (data[pos + i] & 0xFF) << (8 * i);
		pos += countBytes;
		entryCount = (int) (raw >>> 3);
		groupCount = entryCount;
		shards = new int[entryCount];
		groupOffsets = new int[entryCount];
		for (int i = 0; i < entryCount; i++)
		{
			// Each table row is 6 bytes: a 2-byte key, then a 4-byte offset.
			int row = pos + i * 6;
			shards[i] = (data[row] & 0xFF) << 8 | data[row + 1] & 0xFF;
			groupOffsets[i] = (data[row + 2] & 0xFF) << 24 | (data[row + 3] & 0xFF) << 16 | (data[row + 4] & 0xFF) << 8
				| data[row + 5] & 0xFF;
		}
		// Group offsets count from here, the first byte after the table.
		dataStart = pos + entryCount * 6;
		// No group is selected yet, so moveNext returns false until moveTo is called.
		remaining = 0;
		documentLoaded = false;
	}

	/**
	 * Opens the term entry at ordinal (its offset in the level's body).
	 */
	public final void load(IndexShard level, int ordinal)
	{
		open(level, ordinal);
	}

	/**
	 * Selects group i: its key and document count are read, the documents follow.
	 */
	public final void moveTo(int i)
	{
		// i must lie between 0 and entryCount minus one.
		position = dataStart + groupOffsets[i];
		shard = shards[i];
		groupKey = shard;
		startValue = readValue();
		remaining = startValue;
		documentLoaded = false;
	}

	public final void selectGroup(int i)
	{
		moveTo(i);
	}

	/**
	 * Reads the next document id of the group into interval; false at the group's end. Its
	 * occurrences must be taken (writeTo) before the next call.
	 */
	public final boolean moveNext()
	{
		// This does not skip the previous document's occurrences; the caller must have consumed
		// them, or position still points into them.
		if (remaining == 0)
			return false;
		interval = readValue();
		documentId = interval;
		remaining--;
		return true;
	}

	/**
	 * Whether the group has a current document, reading the next id into documentId when the
	 * previous document's occurrences were taken or skipped.
	 */
	public final boolean hasDocument()
	{
		// Calling again before the occurrences are consumed returns true without reading further.
		if (!documentLoaded)
		{
			if (!moveNext())
				return false;
			documentLoaded = true;
		}
		return true;
	}

	/**
	 * Skips the occurrences of the current document.
	 */
	public final void nextDocument()
	{
		position += occurrenceLength();
		documentLoaded = false;
	}

	// Bytes of the current document's occurrences
	private int occurrenceLength()
	{
		int countBytes = (data[position] & 7) + 1;
		// A compact entry holds only the count, so its length is the count's byte width.
		if (compressed)
			return countBytes;
		long raw = 0;
		for (int i = 0; i < countBytes; i++)
			raw |= (long) (data[position + i] & 0xFF) << (8 * i);
		int end = position + countBytes;
		// Each position ends at its first non-negative byte: with count 2 and bytes 0x85 0x01
		// 0x03, the first position spans two bytes and the second one, so the length is the
		// count's bytes plus 3.
		for (long i = raw >>> 3; i > 0; i--)
		{
			while (data[end] < 0)
				end++;
			end++;
		}
		return end - position;
	}

	/**
	 * Copies the occurrences of the current document into the writer's buffer at pos and returns
	 * the position after them.
	 */
	public final int writeTo(IndexWriterBase writer, int pos)
	{
		int length = occurrenceLength();
		// Grows the writer's buffer first so the copy of length bytes at pos fits.
		writer.ensureCapacity(pos + length);
		System.arraycopy(data, position, writer.outputBuffer, pos, length);
		// Advancing past the copied bytes leaves position at the next document id.
		position += length;
		documentLoaded = false;
		return pos + length;
	}

	public final int writeOccurrences(IndexWriterBase writer, int pos)
	{
		return writeTo(writer, pos);
	}

	/**
	 * open assigns every array again, so a released cursor can be reopened; moveTo or reads of
	 * data before that throw NullPointerException.
	 */
	public final void release()
	{
		data = null;
		shards = null;
		groupOffsets = null;
	}

	private int readValue()
	{
		int value = 0;
		// Little-endian in width bytes: width 2 with bytes 0x34 0x12 gives 0x1234.
		for (int i = 0; i < width; i++)
			value |= (data[position + i] & 0xFF) << (8 * i);
		position += width;
		return value;
	}
}
