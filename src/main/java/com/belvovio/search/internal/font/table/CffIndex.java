/*
 * Reads one CFF INDEX in order (count, offset size, count+1 offsets, then the data block) and
 * keeps only the data bytes. The reader is left just past the block, so the next structure can be
 * read straight after.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.external.shaded.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.external.shaded.core.system.io.Stream;

class CffIndex 
{
	private final int[] offsets;
	private final byte[] data;
	private final int count;
	private final CffDataReader reader;
	private final short offSize;
	CffIndex(CffDataReader reader)
	{
		this.reader = reader;
		this.count = this.reader.readCount();
		this.offSize = this.reader.readOffSize();
		this.offsets = this.reader.readOffsets(this.offSize, this.count + 1);
		// CFF offsets start at 1, so the last offset minus 1 is the data length; offsets 1, 4, 9
		// give 8 bytes. The mask reads a 4-byte offset that came out negative as unsigned.
		long dataSize = (this.offsets[this.count] & 0xFFFFFFFFL) - 1;
		Stream stream = this.reader.getInput().getStream();
		long remaining = stream.getLength() - stream.getPosition();
		if (dataSize < 0 || dataSize > remaining || dataSize > Integer.MAX_VALUE)
		{
			throw new FontFormatException("Invalid CFF index data size.");
		}
		this.data = this.reader.getInput().readBytes((int)dataSize);
	}

	byte[] getData()
	{
		return this.data;
	}

}
