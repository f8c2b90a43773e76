/*
 * Indexes records in a stream by offset and reads them on demand. The constructor skips 0x3C
 * bytes, compares the next eight against a fixed signature reported by isValid, skips eight more,
 * then reads an unsigned 16-bit count of eight-byte entries, keeping each entry's leading int
 * offset.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;

final class RecordIndex
{
	private boolean hasSignature;
	private int[] offsets;

	RecordIndex(RecordStream source)
		throws Exception
	{
		source.skip(0x3C);

		long bytes = source.readLong();
		this.hasSignature = bytes == 4778124914501567049L;

		// Read the record count.
		// That value will tell us how many records to expect in the stream.

		source.skip(8);

		short indexCount = source.readShort();
		// Masking the short keeps counts above 32767 positive, so the array size is never
		// negative.
		this.offsets = new int[indexCount & 0xFFFF];
		for (int i = 0; i < (indexCount & 0xFFFF); i++)
		{
			int offset = source.readInt();
			source.skip(4);
			this.offsets[i] = offset;
		}
	}

	final byte[] readRecord(RecordStream source, int index)
		throws Exception
	{
		if (!isValidIndex(index))
			throw new IllegalStateException("Invalid record index.");

		int length = recordLength(source, index);
		if (length < 0)
			throw new IllegalStateException("Invalid record length.");
		byte[] bytes = new byte[length];

		// The seek follows recordLength because, for the last record, the length is measured from
		// the position the stream had before this call.
		source.getSource().seek(this.offsets[index]);
		source.read(bytes, 0, length);

		return bytes;
	}

	final RecordStream openRecord(RecordStream source, int index)
		throws Exception
	{
		if (!isValidIndex(index))
			throw new IllegalStateException("Invalid record index.");

		byte[] bytes = readRecord(source, index);
		return new RecordStream(new ByteSink(bytes));
	}

	final void seekRecord(RecordStream source, int index)
		throws Exception
	{
		if (!isValidIndex(index))
			throw new IllegalStateException("Invalid record index.");
		source.getSource().seek(this.offsets[index]);
	}

	final boolean isValidIndex(int index)
	{
		if (index < 0 || index >= this.offsets.length)
			return false;
		return true;
	}

	final boolean isRecordType(RecordStream source, int index)
		throws Exception
	{
		if (!isValidIndex(index))
			throw new IllegalStateException("Invalid record index.");

		int length = recordLength(source, index);
		// Records under eight bytes cannot hold the signature, so the long read below stays inside
		// the record.
		if (length < 8)
			return false;

		source.getSource().seek(this.offsets[index]);
		long bytes = source.readLong();
		if (bytes == 4778131524304327257L)
			return true;

		return false;
	}

	final int findRecord(RecordStream source)
		throws Exception
	{
		// Each probe seeks the stream, so the last record's length here depends on where the
		// previous probe left it.
		for (int i = 0; i < this.offsets.length; i++)
		{
			if (isRecordType(source, i) == true)
				return i;
		}

		return -1;
	}

	final boolean isValid()
	{
		return this.hasSignature;
	}

	private int recordLength(RecordStream source, int index)
		throws Exception
	{
		if (!isValidIndex(index))
			throw new IllegalStateException("Invalid record index.");

		int start;
		int end;

		start = this.offsets[index];
		if (isValidIndex(index + 1))
		{
			end = this.offsets[index + 1];
		}
		else
		{
			if (source.getSource().position() > Integer.MAX_VALUE)
				throw new IllegalStateException("Invalid record index.");

			end = (int) source.getSource().position();
		}

		// With offsets {100, 160} and position 300, record 0 is 60 bytes and record 1 is 200.
		return end - start;
	}
}
