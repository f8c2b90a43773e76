/*
 * Keeps one page of variable-length cell records inside a byte array supplied by a PageStore, and
 * reads, searches and edits those cells in place. A page begins with a header made of two key
 * bytes, a revision byte, an options byte, a size byte, a link byte, a page-size field and an
 * optional header value. Cells follow the header. Each cell holds a head byte, a column of one or
 * two bytes, an optional stored index and a typed operand. The cells end at a zero byte or at the
 * page end. Cell start offsets are built lazily into an IntList, and dataEnd < 0 marks them as not
 * yet built, so the read and write methods rebuild them first when needed. Edits that change a
 * cell's length go through shiftCells, which may grow and relocate the page, rebase the cached
 * offsets and then bump the revision byte so that other instances on the same page drop their
 * caches in setPage.
 */
package com.belvovio.border;

import com.belvovio.border.io.binary.NumericCodec;
import com.belvovio.border.system.primitives.Bytes;

/**
 * Holds one page at a time; nextPage and setPage move the same instance along linked pages and
 * reuse its offset list while the page contents are unchanged.
 */
class CellRecordStore extends CellStore
{
	// ============================ FIELDS ==============================

	private final ConstantPool constants;
	/**
	 * Source of the byte arrays and the page bounds; it also grows, compacts and links pages, and
	 * may answer with a new page id when it does.
	 */
	private final PageStore pageStore;
	/**
	 * Turns the index operand of reference cells, type codes 64 to 176, into objects; it can be
	 * replaced through setResolver.
	 */
	private ValueResolver resolver;

	/**
	 * The array can hold other pages too, as copyFrom's data == s.data check allows, so every
	 * position kept below is an absolute index into it.
	 */
	private byte[] data;
	/**
	 * base is the page's first header byte and end its exclusive limit in data; nextPage is the
	 * linked page id derived from header byte 5.
	 */
	private int base, end, pageId, nextPage;

	/**
	 * Absolute index just past the last cell, where the zero terminator sits if there is room; -1
	 * means offsets has not been built for the current contents.
	 */
	private int dataEnd = -1;
	/**
	 * Absolute start index of each cell in page order; valid only while dataEnd >= 0.
	 */
	private IntList offsets;
	/**
	 * Fourteen bytes fit the largest cell: head 1, column 2, stored index 3 and an 8-byte operand.
	 */
	private byte[] scratch = new byte[14];
	/**
	 * Cached copies of header bytes 2 and 4, compared in setPage to notice changes made through
	 * another instance.
	 */
	private byte revision, sizeByte;

	// =========================== METHODS ==============================

	public CellRecordStore(final PageStore pageStore, final int pageId, final ValueResolver resolver, final ConstantPool constants)
	{
		this.resolver = resolver;
		this.constants = constants;
		this.pageStore = pageStore;
		this.pageId = pageId;
		// loadHeader needs pageId already set, and the link below needs the data and base that
		// loadHeader fills in.
		loadHeader();
		// The link is stored relative: the low 5 bits of header byte 5 are added to the page id
		// the store gives for this array. Offsets stay unbuilt until first use.
		nextPage = pageStore.pageIdOf(data) + (data[base + 5] & 255 & 31);
	}

	/**
	 * Composite snapshot format: ints[0..n-1] = cell offsets, [n] = dataEnd, [n+1] = nextPage, [n+2] = pageId.
	 */
	public CellRecordStore(final PageStore pageStore, final ValueResolver resolver,
						   final ConstantPool constants, final Object state)
	{
		this.resolver = resolver;
		this.constants = constants;
		this.pageStore = pageStore;
		// pageId is read first because loadHeader needs it; revision and size byte are taken fresh
		// from the page, while nextPage and dataEnd come from the snapshot.
		final int[] s = (int[]) state;
		pageId = s[s.length - 1];
		loadHeader();
		nextPage = s[s.length - 2];
		dataEnd = s[s.length - 3];
		// s.length - 3 is the number of cell offsets in the snapshot layout, so the three trailing
		// ints are not cells.
		offsets = new IntList(s, s.length - 3);
	}

	/** Loads page reference and header fields (must be called after pageId is set). */
	private void loadHeader()
	{
		data = pageStore.pageData(pageId);
		base = pageStore.getBase(pageId);
		end = pageStore.getEnd(pageId);
		// Revision and size byte are cached only for setPage's change checks; the offset list is
		// left as it is.
		revision = data[base + 2];
		sizeByte = data[base + 4];
	}

	@Override
	public void setResolver(final ValueResolver resolver)
	{
		this.resolver = resolver;
	}

	byte[] getData()
	{
		return data;
	}

	int getPageId()
	{
		return pageId;
	}

	int getUsedEnd()
	{
		// Without built offsets, the end comes from the size byte, or from walking the cells when
		// that byte is saturated at 255.
		return dataEnd < 0 ? findEndOfPage(data, base, end) : dataEnd;
	}

	int getBase()
	{
		return base;
	}

	/**
	 * Six fixed bytes, then a page-size field of 1 byte (2 when options bit 0x04 is set), then a
	 * header value of 0 to 3 bytes given by options bits 0x18. Example: options 0x14 gives 6 + 2 +
	 * 2 = 10.
	 */
	private int headerLength()
	{
		final byte flags = data[base + 3];
		return 6 + ((flags & 255 & 4) == 0 ? 1 : 2) + ((flags & 255 & 24) >> 3);
	}

	/**
	 * Walks the cells from the end of the header and records each start, stopping at a zero head
	 * byte or at the page end; the stop point becomes dataEnd. Every head byte encodeValue
	 * produces carries a nonzero type code, so a zero byte can only be the terminator.
	 */
	private void buildOffsets()
	{
		if (offsets == null)
		{
			// The starting capacity allows one cell per 7 bytes of page, and at least 10.
			offsets = new IntList(Math.max((end - base) / 7, 10));
		}
		else
		{
			offsets.clear();
		}
		int i = base + headerLength();
		dataEnd = end;
		while (i < end && data[i] != 0)
		{
			offsets.add(i);
			i += cellLength(i);
		}
		dataEnd = i;
	}

	/**
	 * Length is the stored-index width (low two bits), plus 2 for head and column (3 with bit
	 * 0x04), plus the operand bytes for the type code. Example: head 0x49 (code 72, one index
	 * byte, 1-byte column) gives 1 + 2 + 0 = 3.
	 */
	private int cellLength(final int i)
	{
		if (data[i] == 0)
		{
			return 0;
		}
		final byte head = data[i];
		return (head & 255 & 3) + ((head & 255 & 4) == 0 ? 2 : 3) + operandBytes(head & 255 & 248);
	}

	/**
	 * Returns the index of the cell's operand, just past head, column and stored index; it does
	 * not add the operand length.
	 */
	private int nextCellOffset(final int i)
	{
		final byte head = data[i];
		return i + (head & 255 & 3) + ((head & 255 & 4) == 0 ? 2 : 3);
	}

	/**
	 * Maps the type code (head & 248) to its operand length. Codes with no operand give 0: 16, the
	 * booleans 72 and 88, and the inline byte codes.
	 */
	private static int operandBytes(final int code)
	{
		switch (code)
		{
			// Within each operand family the code steps by 16 for each extra byte; for example,
			// reference codes 64, 80, 96 and 112 carry 1 to 4 bytes.
			case 8:
			case 40:
			case 64:
			case 128:
			case 192:
				return 1;

			case 24:
			case 56:
			case 80:
			case 144:
			case 208:
				return 2;

			case 96:
			case 160:
			case 224:
				return 3;

			case 48:
			case 112:
			case 176:
			case 240:
				return 4;

			// Only the double code carries 8 bytes.
			case 32:
				return 8;

			default:
				return 0;
		}
	}

	/**
	 * Smallest big-endian width that holds v: 300 gives 2 and 70000 gives 3. Any value up to 255,
	 * negatives included, gives 1.
	 */
	private static int byteWidth(final int v)
	{
		if (v > 16777215)
		{
			return 4;
		}
		if (v > 65535)
		{
			return 3;
		}
		if (v > 255)
		{
			return 2;
		}
		return 1;
	}

	// =====================================================================
	// Encoding / decoding primitives
	// =====================================================================

	/**
	 * Encodes a cell body + value into the target byte array. Returns total bytes written.
	 */
	private int encodeCell(final CellValue2 src, final int srcRow, final int selectMask,
						   final byte[] target, int at)
	{
		// encodeValue ORs its type code into target[start], the head byte that encodeBody has just
		// written there.
		final int start = at;

		final int head = encodeBody(src, srcRow, selectMask, target, at);
		at += head;
		at += encodeValue(src, target, start, at);
		return at - start;
	}

	/**
	 * The result fits in scratch because a cell is at most 14 bytes; callers must copy
	 * scratch[0..n) before the next encode overwrites it.
	 */
	private int encodeScratch(final CellValue2 src, final int srcRow, final int selectMask)
	{
		int n = encodeBody(src, srcRow, selectMask, scratch, 0);
		n += encodeValue(src, scratch, 0, n);
		return n;
	}

	/**
	 * Writes head byte, column and stored index at start. Parts not selected by the mask are
	 * copied from the cell at srcRow.
	 */
	private int encodeBody(final CellValue2 src, final int srcRow, final int selectMask,
						   final byte[] dst, final int start)
	{
		// srcPos stays -1 unless some part is copied from the cell at srcRow, which must then be a
		// valid index.
		int srcPos = -1;
		int pos = start + 1;
		byte srcType = 0;
		byte head = 0;
		// Mask bit 1 takes the column from src. A column above 255 sets head bit 0x04 and is
		// written as two big-endian bytes, for example 300 as 0x01 0x2C.
		if ((selectMask & 1) != 0)
		{
			if (src.column > 255)
			{
				head |= 4;
				putShort(dst, pos, src.column);
				pos += 2;
			}
			else
			{
				dst[pos++] = (byte) src.column;
			}
			// The stored index will be copied, so srcPos is pointed past the source cell's head
			// and column, at its index bytes.
			if ((selectMask & 2) == 0)
			{
				final int cellPos = offsets.offsetAt(srcRow);
				srcType = data[cellPos];
				srcPos = cellPos + ((srcType & 255 & 4) != 0 ? 3 : 2);
			}
		}
		else
		{
			// Column not selected: bit 0x04 and the one or two column bytes are copied unchanged
			// from the source cell, which leaves srcPos at its index bytes.
			srcPos = offsets.offsetAt(srcRow);
			srcType = data[srcPos];
			srcPos++;
			if ((srcType & 255 & 4) != 0)
			{
				head |= 4;
				dst[pos++] = data[srcPos++];
				dst[pos++] = data[srcPos++];
			}
			else
			{
				dst[pos++] = data[srcPos++];
			}
		}
		if ((selectMask & 2) != 0)
		{
			// Stored indexes are kept minus 15. Below 15 no bytes are written and the low bits
			// stay 0, which getStoredIndex reads back as -1. Example: 15 is stored as one byte 0,
			// and 400 as two bytes holding 385.
			final int v = src.storedIndex - 15;
			if (v > -1)
			{
				if (v <= 255)
				{
					head |= 1;
					dst[pos++] = (byte) v;
				}
				else if (v < 65535)
				{
					head |= 2;
					putShort(dst, pos, v);
					pos += 2;
				}
				else
				{
					head |= 3;
					putMedium(dst, pos, v);
					pos += 3;
				}
			}
		}
		else
		{
			// The low two bits of the head byte hold the byte count of the stored index
			switch (srcType & 255 & 3)
			{
				case 1:
					head |= 1;
				dst[pos++] = data[srcPos++];
					break;
				case 2:
					head |= 2;
				dst[pos++] = data[srcPos++];
				dst[pos++] = data[srcPos++];
					break;
				case 3:
					head |= 3;
				dst[pos++] = data[srcPos++];
				dst[pos++] = data[srcPos++];
				dst[pos++] = data[srcPos++];
					break;
				default:
					break;
			}
		}
		// The head is written last, with its value type bits still zero so that encodeValue can OR
		// the type code in.
		dst[start] = head;
		// Returns the head, column and index bytes, 2 to 6 in all.
		return pos - start;
	}

	private static int encodeValue(final CellValue2 v, final byte[] dst, final int headPos, int pos)
	{
		// Writes the operand at pos, ORs the type code into dst[headPos] and returns the operand
		// length; the type bits of that head byte must be zero beforehand.
		switch (v.kind)
		{
			case 6:
				final int intVal = (Integer) v.value;
				if ((intVal & 3) == 2)
				{
					// Tagged small values are stored without their two tag bits
					final int shifted = intVal >> 2;
					// Negative untagged values are stored with 256 or 65536 added. Example: -14
					// has tag 2 and shifts to -4, which is stored as 252 under code 40; getObject
					// gives (252 - 256) << 2 | 2 = -14.
					if (shifted < 0)
					{
						if (shifted > -257)
						{
							dst[headPos] |= 0x28;
							dst[pos++] = (byte) (shifted + 256);
							return 1;
						}
						else if (shifted > -65536)
						{
							dst[headPos] |= 0x38;
							putShort(dst, pos, shifted + 65536);
							return 2;
						}
					}
					else
					{
						if (shifted <= 255)
						{
							dst[headPos] |= 8;
							dst[pos++] = (byte) shifted;
							return 1;
						}
						else if (shifted <= 65535)
						{
							dst[headPos] |= 0x18;
							putShort(dst, pos, shifted);
							return 2;
						}
					}
				}
				// Untagged ints, and tagged values outside these ranges, fall through to code 48
				// with four bytes, lowest byte first, unlike the big-endian index fields.
				dst[headPos] |= 0x30;
				dst[pos++] = (byte) (intVal & 0xFF);
				dst[pos++] = (byte) ((intVal >> 8) & 0xFF);
				dst[pos++] = (byte) ((intVal >> 16) & 0xFF);
				dst[pos++] = (byte) ((intVal >> 24) & 0xFF);
				return 4;

			case 2:
				// Booleans carry no operand; the type code alone gives true (72) or false (88).
				dst[headPos] |= ((Boolean) v.value).booleanValue() ? 72 : 88;
				return 0;

			case 1:
				// The raw IEEE 754 bits go out lowest byte first under code 32.
				final long bits = Double.doubleToRawLongBits((Double) v.value);
				dst[headPos] |= 0x20;
				dst[pos] = (byte) (bits & 0xFF);
				dst[pos + 1] = (byte) ((bits >> 8) & 0xFF);
				dst[pos + 2] = (byte) ((bits >> 16) & 0xFF);
				dst[pos + 3] = (byte) ((bits >> 24) & 0xFF);
				dst[pos + 4] = (byte) ((bits >> 32) & 0xFF);
				dst[pos + 5] = (byte) ((bits >> 40) & 0xFF);
				dst[pos + 6] = (byte) ((bits >> 48) & 0xFF);
				dst[pos + 7] = (byte) ((bits >> 56));
				return 8;

			case 3:
				final Byte inlB = (Byte) v.value;
				// A few fixed byte values each get their own code with no operand; any other byte
				// value gets code 232, which getObject and getCell read back as -1.
				switch (inlB)
				{
					case -2:
						dst[headPos] |= 0xD8;
						return 0;
					case 0:
						dst[headPos] |= 0x78;
						return 0;
					case 7:
						dst[headPos] |= 0x68;
						return 0;
					case 15:
						dst[headPos] |= 0x88;
						return 0;
					case 23:
						dst[headPos] |= 0x98;
						return 0;
					case 29:
						dst[headPos] |= 0xA8;
						return 0;
					case 36:
						dst[headPos] |= 0xB8;
						return 0;
					case 42:
						dst[headPos] |= 0xC8;
						return 0;
					default:
						dst[headPos] |= 0xE8;
						return 0;
				}

			case 4:
				// References take 1 to 4 big-endian bytes according to index size, and v.flag
				// picks the 128-based codes instead of the 64-based ones. Example: index 300 with
				// the flag false gives code 80 and the bytes 0x01 0x2C.
				final ReferenceValue ks = (ReferenceValue) v.value;
				final int sIdx = ks.index;
				if (sIdx < 255)
				{
					dst[headPos] |= v.flag ? 128 : 64;
					dst[pos++] = (byte) sIdx;
					return 1;
				}
				else if (sIdx <= 65535)
				{
					dst[headPos] |= v.flag ? 144 : 80;
					putShort(dst, pos, sIdx);
					return 2;
				}
				else if (sIdx <= 16777215)
				{
					dst[headPos] |= v.flag ? 160 : 96;
					putMedium(dst, pos, sIdx);
					return 3;
				}
				else
				{
					dst[headPos] |= v.flag ? 176 : 112;
					putInt(dst, pos, sIdx);
					return 4;
				}

			case 5:
				// Constant-pool values store their index the same way under codes 192 to 240;
				// getObject looks that index up in constants.entries.
				final CellValue cv = (CellValue) v.value;
				final int cvIdx = cv.index;
				if (cvIdx < 255)
				{
					dst[headPos] |= 0xC0;
					dst[pos++] = (byte) cvIdx;
					return 1;
				}
				else if (cvIdx <= 65535)
				{
					dst[headPos] |= 0xD0;
					putShort(dst, pos, cvIdx);
					return 2;
				}
				else if (cvIdx <= 16777215)
				{
					dst[headPos] |= 0xE0;
					putMedium(dst, pos, cvIdx);
					return 3;
				}
				else
				{
					dst[headPos] |= 0xF0;
					putInt(dst, pos, cvIdx);
					return 4;
				}

			default:
				// Any other kind is stored as code 16 with no operand; getTypeCode maps it to 0,
				// and getCell reads it back as kind 0 with a null value.
				dst[headPos] |= 0x10;
				return 0;
		}
	}

	/** Reads a variable-width unsigned integer from the data array. */
	private int readUnsigned(final int offset, final int width)
	{
		// Big-endian; width 0 returns -1, which callers treat as "no stored index".
		switch (width)
		{
			case 1:
				return data[offset] & 255 & 255;
			case 2:
				return (data[offset] & 255) << 8 | data[offset + 1] & 255;
			case 3:
				return (data[offset] & 255) << 16 | (data[offset + 1] & 255) << 8 | data[offset + 2] & 255;
			case 4:
				return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
			default:
				return -1;
		}
	}

	/** Writes a variable-width unsigned integer to the data array. */
	private void writeUnsigned(final int offset, final int value, final int width)
	{
		// Width 0 writes nothing, matching a field that has been removed.
		switch (width)
		{
			case 1:
				data[offset] = (byte) value;
				break;
			case 2:
				writeShort(offset, value);
				break;
			case 3:
				writeMedium(offset, value);
				break;
			case 4:
				writeInt(offset, value);
				break;
		}
	}

	private int readShort(final int offset)
	{
		return (data[offset] & 255) << 8 | data[offset + 1] & 255;
	}

	private void writeShort(final int offset, final int value)
	{
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) (value & 255);
	}

	private void writeMedium(final int offset, final int value)
	{
		data[offset] = (byte) (value >> 16);
		data[offset + 1] = (byte) ((value >> 8) & 255);
		data[offset + 2] = (byte) (value & 255);
	}

	private void writeInt(final int offset, final int value)
	{
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) ((value >> 16) & 255);
		data[offset + 2] = (byte) ((value >> 8) & 255);
		data[offset + 3] = (byte) (value & 255);
	}

	/**
	 * Same big-endian layout as writeShort, but into scratch, so that header fields can be built
	 * before they are copied into the page.
	 */
	private void writeScratchShort(final int at, final int value)
	{
		scratch[at] = (byte) (value >> 8);
		scratch[at + 1] = (byte) (value & 255);
	}

	private void writeScratchMedium(final int at, final int value)
	{
		scratch[at] = (byte) (value >> 16);
		scratch[at + 1] = (byte) ((value >> 8) & 255);
		scratch[at + 2] = (byte) (value & 255);
	}

	/**
	 * The page byte and the cached copy move together, so this instance's own setPage sees no
	 * change, while instances holding the old value drop their offsets. The byte wraps after 255.
	 */
	private void bumpRevision()
	{
		data[base + 2]++;
		revision++;
	}

	/**
	 * The size byte is the number of bytes from base + 7 to dataEnd, saturating at 255, at which
	 * point findEndOfPage falls back to walking the cells. Example: dataEnd = base + 40 stores 33.
	 */
	private void updateSizeByte()
	{
		sizeByte = (byte) Math.min(255, dataEnd - base - 7);
		data[base + 4] = sizeByte;
		if (dataEnd < end)
		{
			// This zero terminator is what stops buildOffsets and findEndOfPage when the page is
			// not full.
			data[dataEnd] = 0;
		}
	}

	/**
	 * Grows only when extra exceeds the free room end - dataEnd; for example, 10 bytes needed with
	 * 4 free asks for 6 more. Returns how far base moved, which callers add to the positions they
	 * hold.
	 */
	private int growPage(final int extra)
	{
		final int space = extra - (end - dataEnd);
		if (space > 0)
		{
			// The store may answer with a different page id and location, so pageId is replaced.
			pageId = pageStore.expandPage(pageId, base, dataEnd, end, space);
			return reloadPage();
		}
		return 0;
	}

	/**
	 * Rebases every cached offset, dataEnd and base by the distance the page moved, then rereads
	 * end. Example: base moving from 100 to 612 adds 512 to each offset.
	 */
	private int reloadPage()
	{
		data = pageStore.pageData(pageId);
		final int delta = pageStore.getBase(pageId) - base;
		if (delta != 0)
		{
			final int[] arr = offsets.array();
			final int size = offsets.size();
			for (int k = 0; k < size; k++)
			{
				arr[k] += delta;
			}
			dataEnd += delta;
			base += delta;
		}
		end = pageStore.getEnd(pageId);
		// A grown page has room past dataEnd, so the terminator is written there.
		if (dataEnd < end)
		{
			data[dataEnd] = 0;
		}
		return delta;
	}

	/**
	 * Moves the bytes from atOffset to dataEnd by delta (positive opens a gap, negative closes
	 * one), adds delta to the offsets of cells idx onward, and updates dataEnd and the size byte.
	 * The return value is the page relocation from growPage, not delta, and atOffset is rebased by
	 * it before the copy. Cells before idx keep their positions, so idx must be the first cell
	 * starting at or after atOffset.
	 */
	private int shiftCells(final int idx, int atOffset, final int delta)
	{
		final int growth = growPage(delta);
		atOffset += growth;
		// System.arraycopy handles overlapping ranges, so one call moves the tail in either
		// direction.
		System.arraycopy(data, atOffset, data, atOffset + delta, dataEnd - atOffset);
		if (idx < offsets.size())
		{
			final int[] arr = offsets.array();
			final int size = offsets.size();
			for (int k = idx; k < size; k++)
			{
				arr[k] += delta;
			}
		}
		dataEnd += delta;
		updateSizeByte();
		return growth;
	}

	// =====================================================================
	// Read operations
	// =====================================================================

	@Override
	public int cellCount()
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		return offsets.size();
	}

	@Override
	public int nextPage()
	{
		// linkedPage receives the cached link and the current page; a negative result is kept in
		// pageId and returned without loading a page.
		pageId = pageStore.linkedPage(nextPage, pageId);
		if (pageId >= 0)
		{
			setPage(pageId);
		}
		return pageId;
	}

	@Override
	public void skipPage()
	{
		nextPage();
	}

	@Override
	public void setPage(final int page)
	{
		pageId = page;
		data = pageStore.pageData(pageId);
		// delta is how far this page's base lies from the cached base; it is used to rebase
		// offsets only when the contents are unchanged.
		final int delta = pageStore.getBase(pageId) - base;
		if (delta != 0)
		{
			base += delta;
		}
		end = pageStore.getEnd(pageId);
		// A changed revision means the cells were restructured through another instance, so the
		// link and size are reread and the offsets dropped for a lazy rebuild.
		if (revision != data[base + 2])
		{
			revision = data[base + 2];
			sizeByte = data[base + 4];
			nextPage = pageStore.pageIdOf(data) + (data[base + 5] & 255 & 31);
			dataEnd = -1;
			offsets = null;
		}
		else if (sizeByte != data[base + 4])
		{
			sizeByte = data[base + 4];
			dataEnd = -1;
			offsets = null;
		}
		else if (delta != 0 && dataEnd > -1)
		{
			final int[] arr = offsets.array();
			for (int k = offsets.size() - 1; k > -1; k--)
			{
				arr[k] += delta;
			}
			dataEnd += delta;
		}
	}

	@Override
	public int findFirst(final int id)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// An empty page gives -1, which in the -(insertion point) - 1 encoding means "insert at
		// 0".
		if (offsets.size() < 1)
		{
			return -1;
		}
		// Both bounds negative searches the whole page.
		return searchRange(id, -1, -1);
	}

	@Override
	public int findIndex(final int id, int pos)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		if (offsets.size() < 1)
		{
			return -1;
		}
		// pos is a hint: it is clamped into range, and the cell there is checked first.
		if (pos >= offsets.size())
		{
			pos = offsets.size() - 1;
		}
		else if (pos < 0)
		{
			pos = 0;
		}
		int val = getValueAt(pos);
		if (val == id)
		{
			return pos;
		}
		// The window relies on columns being distinct and ascending, so id can lie at most val -
		// id cells before pos. Example: columns [3,5,6,9] with pos 3 (val 9) and id 6 search [0,
		// 2].
		if (val > id)
		{
			return (pos == 0) ? -1 : searchRange(id, pos - (val - id), pos - 1);
		}
		// At the last cell, with id still larger, the result is -size - 1, meaning insertion after
		// the end; otherwise the window above pos spans at most id - val cells.
		return (pos == offsets.size() - 1) ? -offsets.size() - 1 : searchRange(id, pos + 1, pos + (id - val));
	}

	@Override
	public int searchRange(final int id, int start, int end)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Returns the index of id, or -(insertion point) - 1 if absent. A negative start means 0,
		// and a negative or too-large end means the last cell.
		if (start < 0)
		{
			start = 0;
		}
		else if (start >= offsets.size())
		{
			return -offsets.size() - 1;
		}
		int val = getValueAt(start);
		if (id == val)
		{
			return start;
		}
		if (id < val)
		{
			return -start - 1;
		}
		if (end < 0 || end >= offsets.size())
		{
			end = offsets.size() - 1;
		}
		if (start == end)
		{
			return -end - 2;
		}
		// Since columns rise by at least 1 per cell, id cannot be more than id - val cells after
		// start. Example: columns [2,5,6,9,12] with id 9 probe index 4 (12) first, then s = max(1,
		// 4 - 3) = 1 and pos = 3; bisection at 2 finds 6, so s becomes 3 = pos and 3 is returned.
		int pos = Math.min(end, start + (id - val));
		val = getValueAt(pos);
		if (id == val)
		{
			return pos;
		}
		// id beyond the cell at the capped position belongs right after it; -pos - 2 encodes
		// insertion at pos + 1.
		if (id > val)
		{
			return -pos - 2;
		}
		// Narrow the range by interpolation and bisection
		int s = Math.max(start + 1, pos - (val - id));
		// s is the lowest index id could occupy below the larger value at pos, by the same
		// column-gap bound; pos then drops to the last index below that value.
		pos--;
		if (pos < s)
		{
			return -s - 1;
		}
		if (pos == s)
		{
			val = getValueAt(pos);
			if (id < val)
			{
				return -pos - 1;
			}
			else if (id == val)
			{
				return pos;
			}
			else
			{
				return -pos - 2;
			}
		}
		// Bisects between s and pos and tightens both bounds by the column gap after each probe,
		// ending when the range collapses to one or two cells.
		while (true)
		{
			int half = (s + pos) >> 1;
			val = getValueAt(half);
			if (half == s)
			{
				if (id == val)
				{
					return s;
				}
				if (id < val)
				{
					return -s - 1;
				}
				if (s < pos)
				{
					val = getValueAt(pos);
					if (id == val)
					{
						return pos;
					}
					if (id < val)
					{
						return -pos - 1;
					}
				}
				return -pos - 2;
			}
			if (id < val)
			{
				pos = half - 1;
				if (pos == s)
				{
					val = getValueAt(s);
					if (id == val)
					{
						return s;
					}
					if (id < val)
					{
						return -s - 1;
					}
					return -half - 1;
				}
				// id is below the value at half, so the low end may rise to half - (val - id).
				s = Math.max(s, half - (val - id));
			}
			else if (id == val)
			{
				return half;
			}
			else
			{
				s = half + 1;
				if (pos == s)
				{
					val = getValueAt(s);
					if (id == val)
					{
						return s;
					}
					if (id > val)
					{
						return -s - 2;
					}
					return -s - 1;
				}
				// id is above the value at half, so the high end may fall to half + (id - val).
				pos = Math.min(pos, half + (id - val));
			}
		}
	}

	@Override
	public int findLast(final int id, int pos)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Walks linearly from the clamped hint toward id, one cell per step, and returns the same
		// encoding as searchRange.
		if (pos < 0)
		{
			pos = 0;
		}
		else if (pos >= offsets.size())
		{
			// An empty page with a hint past the end gives -1.
			if (offsets.size() < 1)
			{
				return -1;
			}
			pos = offsets.size() - 1;
		}
		final int val = getValueAt(pos);
		if (id == val)
		{
			return pos;
		}
		if (id < val)
		{
			while (true)
			{
				pos--;
				if (pos < 0)
				{
					return -1;
				}
				final int v = getValueAt(pos);
				if (v == id)
				{
					return pos;
				}
				if (v < id)
				{
					return -pos - 2;
				}
			}
		}
		else
		{
			while (true)
			{
				pos++;
				if (pos >= offsets.size())
				{
					return -offsets.size() - 1;
				}
				final int v = getValueAt(pos);
				if (v == id)
				{
					return pos;
				}
				if (v > id)
				{
					return -pos - 1;
				}
			}
		}
	}

	@Override
	public int adjacentIndex(final int idx, final boolean up)
	{
		// up moves to the lower index, starting at the last cell from a negative idx. Going down,
		// a negative idx starts at 0 (or -1 if empty), and stepping past the last cell returns
		// -size - 1.
		if (up)
		{
			if (idx < 0)
			{
				if (dataEnd < 0)
				{
					buildOffsets();
				}
				return offsets.size() - 1;
			}
			return idx - 1;
		}
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		if (idx < 0)
		{
			return (offsets.size() > 0) ? 0 : -1;
		}
		final int next = idx + 1;
		return (next >= offsets.size()) ? (-offsets.size() - 1) : next;
	}

	@Override
	public CellIterator newReverseIterator()
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		return new ReverseCellCursor(this, -1, 0, -1, offsets.size() - 1, 1);
	}

	@Override
	public CellIterator newSubIterator(int fromOffset, int toOffset, final boolean reverse)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// A negative offset leaves its id bound at -1 and is replaced by the first or last index;
		// a given offset is paired with the column stored at it.
		int from = -1;
		int to = -1;
		if (fromOffset < 0)
		{
			fromOffset = 0;
		}
		else
		{
			from = getValueAt(fromOffset);
		}
		if (toOffset < 0)
		{
			toOffset = offsets.size() - 1;
		}
		else
		{
			to = getValueAt(toOffset);
		}
		if (reverse)
		{
			return new ReverseCellCursor(this, from, fromOffset, to, toOffset, 1);
		}
		return new CellCursor(this, from, fromOffset, to, toOffset, 1);
	}

	@Override
	public CellIterator newRangeIterator(final int id1, final int pos1, final int id2, final int pos2,
										 final boolean reverse)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		if (reverse)
		{
			return new ReverseCellCursor(this, id1, pos1, id2, pos2, 1);
		}
		return new CellCursor(this, id1, pos1, id2, pos2, 1);
	}

	@Override
	public int normalizeIndex(final int idx)
	{
		// Indexes map to themselves here; the call only makes sure the offsets are built.
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		return idx;
	}

	@Override
	public int unmapIndex(final int idx)
	{
		return idx;
	}

	// =====================================================================
	// Write operations
	// =====================================================================

	@Override
	public void removeCount(final int offset, final int count)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// A negative count removes -count cells ending at offset (the last cell when offset < 0);
		// for example, offset 4 with count -2 removes 3 and 4. A positive count removes count
		// cells from offset (0 when negative); for example, offset 1 with count 3 removes 1 to 3.
		if (count < 0)
		{
			final int pos = (offset < 0) ? (offsets.size() - 1) : offset;
			removeRange(pos + count + 1, pos);
		}
		else
		{
			final int pos = (offset < 0) ? 0 : offset;
			removeRange(pos, pos + count - 1);
		}
	}

	/** Removes cells in inclusive [start, end] range. */
	@Override
	public int removeRange(int start, int end)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// The inclusive end is made exclusive; a negative start means 0, and a negative end means
		// through the last cell.
		if (start < 0)
		{
			if (end < 0)
			{
				end = offsets.size();
			}
			else if (end < offsets.size())
			{
				end++; // make exclusive
			}
			start = 0;
		}
		else if (end < 0)
		{
			end = offsets.size();
		}
		else if (end < offsets.size())
		{
			end++; // make exclusive
		}
		if (start == end)
		{
			return 0;
		}
		// Later cells slide down onto the removed ones. Example: with 5 cells, [1, 2] becomes [1,
		// 3), and cells 3 and 4 move to cell 1's old start. Removing through the last cell only
		// cuts dataEnd back.
		if (end < offsets.size())
		{
			shiftCells(end, offsets.offsetAt(end), offsets.offsetAt(start) - offsets.offsetAt(end));
		}
		else
		{
			dataEnd = offsets.offsetAt(start);
		}
		// shiftCells already moved the offsets of the surviving tail, so only the removed entries
		// are dropped.
		offsets.removeRange(start, end - start);
		updateSizeByte();
		bumpRevision();
		return end - start;
	}

	@Override
	public void truncate(int size)
	{
		// Cells are cleared down to stableOffset, which is the first cell's start, or the header
		// end when offsets are unbuilt or empty.
		int stableOffset;
		if (dataEnd < 0 || offsets.size() < 1)
		{
			stableOffset = base + headerLength();
		}
		else
		{
			stableOffset = offsets.offsetAt(0);
		}
		// A non-negative size asks to keep room for size cells of up to 14 bytes each; for
		// example, size 4 keeps 56 bytes. The page is compacted only when more than that lies
		// between stableOffset and end.
		if (size > -1 && end - stableOffset > (size *= 14))
		{
			pageId = pageStore.compactPage(pageId, base, stableOffset, end, size, true);
			reloadPage();
		}
		// With offsets built, clearing them and moving dataEnd back is enough to leave an empty
		// page.
		if (dataEnd > stableOffset)
		{
			dataEnd = stableOffset;
			updateSizeByte();
			offsets.clear();
			bumpRevision();
		}
		else if (dataEnd < 0 && findEndOfPage(data, base, end) > stableOffset)
		{
			// Offsets are unbuilt but the page holds cells, so the size byte and terminator are
			// rewritten directly, and dataEnd stays -1 for a later rebuild.
			sizeByte = (byte) (stableOffset - base - 7);
			data[base + 4] = sizeByte;
			data[stableOffset] = 0;
			bumpRevision();
		}
	}

	@Override
	public boolean advancePage(final int percentage, final int minFree)
	{
		return shrinkBy(percentage, minFree, true);
	}

	/**
	 * Gives back spare room at the page end when more than the requested amount is free.
	 */
	private boolean shrinkBy(int percentage, int minFree, final boolean compress)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// percentage is turned into a byte threshold. Below -1 it is (-percentage - 1) percent of
		// the page, -1 means pageCapacity(), and a positive value counts 14-byte cells. Example:
		// -11 on a 1000-byte page gives 100.
		if (percentage < -1)
		{
			percentage = (int) (((end - base) / 100f) * (-percentage - 1));
		}
		else if (percentage < 0)
		{
			percentage = pageStore.pageCapacity();
		}
		else if (percentage > 0)
		{
			percentage *= 14;
		}
		// Nothing is given back unless the free room exceeds that threshold.
		if (end - dataEnd <= percentage)
		{
			return false;
		}
		// minFree uses the same scheme for the room to keep, and the free room must exceed it as
		// well.
		if (minFree < 0)
		{
			minFree = pageStore.pageCapacity();
		}
		else if (minFree > 0)
		{
			minFree *= 14;
		}
		if (end - dataEnd <= minFree)
		{
			return false;
		}
		// compactPage may return a new page id; reloadPage rebases the cached offsets to it.
		pageId = pageStore.compactPage(pageId, base, dataEnd, end, minFree, compress);
		reloadPage();
		return true;
	}

	@Override
	public Object snapshot()
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int size = offsets.size();
		final int[] arr = offsets.array();
		final int[] state;
		// The array from offsets.array() is returned as is when its length already equals size +
		// 3; otherwise the size offsets are copied into a new one. The three trailing slots follow
		// the layout the snapshot constructor reads.
		if (arr.length != size + 3)
		{
			state = new int[size + 3];
			System.arraycopy(arr, 0, state, 0, size);
		}
		else
		{
			state = arr;
		}
		state[size] = dataEnd;
		state[size + 1] = nextPage;
		state[size + 2] = pageId;
		return state;
	}

	// =====================================================================
	// Column adjustment
	// =====================================================================

	@Override
	public void adjustValues(int start, final int delta)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Adds delta to the column of each cell from start on, switching the column field between
		// 1 and 2 bytes when the result crosses 255.
		if (start < 0)
		{
			start = 0;
		}
		for (int i = start; i < offsets.size(); i++)
		{
			final int pos = offsets.offsetAt(i);
			if ((data[pos] & 255 & 4) == 0)
			{
				int val = (data[pos + 1] & 255) + delta;
				if (val <= 255)
				{
					data[pos + 1] = (byte) val;
				}
				else
				{
					// Widening: one byte is opened after the 1-byte column, bit 0x04 is set and
					// the value is written across both bytes at the position rebased by any page
					// move. Example: 250 + 10 = 260 becomes 0x01 0x04.
					final int off = pos + shiftCells(i + 1, pos + 2, 1);
					bumpRevision();
					data[off] |= 4;
					writeShort(off + 1, val);
				}
			}
			else
			{
				int val = ((data[pos + 1] & 255) << 8 | data[pos + 2] & 255) + delta;
				if (val > 255)
				{
					writeShort(pos + 1, val);
				}
				else
				{
					// Narrowing: the second column byte is closed up, bit 0x04 is cleared and the
					// single byte is written.
					final int off = pos + shiftCells(i + 1, pos + 3, -1);
					bumpRevision();
					data[off] &= 0xFB;
					data[off + 1] = (byte) val;
				}
			}
		}
	}

	// =====================================================================
	// CRUD: Create
	// =====================================================================

	/** Appends a cell at end of page in scratch-encoded format. Returns its local index. */
	public int append(final CellValue2 src)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Mask 7 takes the column, stored index and value from src, so srcRow -1 is never read.
		// The cell goes last whatever its column.
		final int n = encodeScratch(src, -1, 7);
		// reserve grows the page, records the offset and advances dataEnd, so the bytes belong at
		// dataEnd - n.
		reserve(n);
		System.arraycopy(scratch, 0, data, dataEnd - n, n);
		return offsets.size() - 1;
	}

	private void reserve(final int n)
	{
		// growPage runs first, so dataEnd is already in the relocated page's coordinates when it
		// is recorded as the new offset.
		growPage(n);
		offsets.add(dataEnd);
		dataEnd += n;
		updateSizeByte();
		bumpRevision();
	}

	private int appendAll(final CellValue2[] src, final int from, final int count)
	{
		// A single item takes the scratch path.
		if (count == 1)
		{
			return append(src[from]);
		}
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// The temporary buffer allows the 14-byte worst case per cell.
		final byte[] needed = new byte[scratch.length * count];
		offsets.reserve(count);
		int pos = 0;
		for (int j = from, len = count + from; j < len; j++)
		{
			final CellValue2 v = src[j];
			// Offsets are added before growPage, so that reloadPage rebases them together with
			// dataEnd if the page moves.
			offsets.add(dataEnd + pos);
			pos += encodeCell(v, -1, 7, needed, pos);
		}
		growPage(pos);
		System.arraycopy(needed, 0, data, dataEnd, pos);
		dataEnd += pos;
		updateSizeByte();
		bumpRevision();
		// Returns the index of the first appended cell.
		return offsets.size() - count;
	}

	// =====================================================================
	// CRUD: Update
	// =====================================================================

	/** Writes a cell at the given localIndex, or appends if localIndex is out of range. */
	@Override
	public int replaceCell(final int localIndex, final CellValue2 src)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// An index out of range appends instead and returns the new last index.
		if (localIndex < 0 || localIndex >= offsets.size())
		{
			return append(src);
		}
		final int n = encodeScratch(src, -1, 7);
		final int pos = insertCell(localIndex, n);
		System.arraycopy(scratch, 0, data, pos, n);
		return localIndex;
	}

	private int insertCell(final int localIndex, final int n)
	{
		// Opens n bytes at the cell's old start, where the new encoding is written. shiftCells has
		// already moved the offsets from localIndex on by n, and the entry at localIndex is then
		// set to the opened bytes at their rebased position.
		final int oldPosition = offsets.offsetAt(localIndex);
		final int newPosition = oldPosition + shiftCells(localIndex, oldPosition, n);
		bumpRevision();
		offsets.setAt(localIndex, newPosition);
		return newPosition;
	}

	@Override
	public int replaceRange(final int idx, final CellValue2[] items, final int off, final int len)
	{
		// With nothing to write, idx is returned unchanged.
		if (len < 1)
		{
			return idx;
		}
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// An out-of-range idx appends all items, and a single item goes through replaceCell.
		if (idx < 0 || idx >= offsets.size())
		{
			return appendAll(items, off, len);
		}
		else if (len == 1)
		{
			return replaceCell(idx, items[off]);
		}
		final byte[] needed = new byte[scratch.length * len];
		final int[] arr = new int[len];
		int pos = offsets.offsetAt(idx);
		int total = 0;
		// Each item is encoded through scratch into a temporary buffer, and its future start is
		// noted as pos plus the bytes written before it.
		for (int i = 0; i < len; i++)
		{
			arr[i] = pos + total;
			final int n = encodeScratch(items[i + off], -1, 7);
			System.arraycopy(scratch, 0, needed, total, n);
			total += n;
		}
		// After total bytes are opened at pos, the noted starts and pos are rebased by any page
		// move before the offsets are updated and the bytes copied in.
		final int moved = shiftCells(idx, pos, total);
		if (moved != 0)
		{
			for (int j = 0; j < arr.length; j++)
			{
				arr[j] += moved;
			}
			pos += moved;
		}
		offsets.replaceRange(idx, arr, 0, arr.length);
		System.arraycopy(needed, 0, data, pos, total);
		bumpRevision();
		return idx;
	}

	@Override
	public int copyFrom(int destIdx, final CellStore src, int srcOffset, int count, final int flags)
	{
		// A count below 1 copies nothing.
		if (count < 1)
		{
			return destIdx;
		}
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Between two instances of this class the encoded bytes are copied unchanged, since both
		// use the same cell format; other sources go through the superclass.
		if (src instanceof CellRecordStore)
		{
			// A negative destIdx appends.
			if (destIdx < 0)
			{
				destIdx = offsets.size();
			}
			final CellRecordStore s = (CellRecordStore) src;
			if (srcOffset < 0)
			{
				srcOffset = 0;
				if (s.dataEnd < 0)
				{
					s.buildOffsets();
				}
			}
			final int len;
			// len is the byte span of the copied cells. A range reaching past the source's last
			// cell is cut at its dataEnd, and count is reduced to match.
			if ((srcOffset + count) < s.offsets.size())
			{
				len = s.offsets.offsetAt(srcOffset + count) - s.offsets.offsetAt(srcOffset);
			}
			else
			{
				len = s.dataEnd - s.offsets.offsetAt(srcOffset);
				count = s.offsets.size() - srcOffset;
			}
			// Inserting before destIdx: len bytes are opened at its start.
			if (destIdx < offsets.size())
			{
				int off = offsets.offsetAt(destIdx);
				int dlt;
				// When both stores share one byte array, the source is refreshed through setPage()
				// on its own page after this page grows and before its offsets are read.
				if (data == s.data)
				{
					dlt = shiftCells(destIdx, off, len);
					s.setPage(s.pageId);
				}
				else
				{
					dlt = shiftCells(destIdx, off, len);
				}
				final int[] arr = new int[count];
				if (dlt != 0)
				{
					off += dlt;
				}
				final int[] sArr = s.offsets.array();
				// This local base shadows the field; it is the start of the first copied cell in
				// s.data.
				final int base = sArr[srcOffset];
				// Each new offset is the source offset's distance from the first copied cell,
				// added to the destination start.
				for (int i = 0; i < arr.length; i++)
				{
					arr[i] = (sArr[srcOffset + i] - base) + off;
				}
				offsets.replaceRange(destIdx, arr, 0, arr.length);
				System.arraycopy(s.data, base, data, off, len);
			}
			else
			{
				// Appending: the page is grown by len first, and the source is refreshed when it
				// shares the array, then offsets and bytes are placed at dataEnd.
				if (data == s.data)
				{
					growPage(len);
					s.setPage(s.pageId);
				}
				else
				{
					growPage(len);
				}
				final int[] sArr = s.offsets.array();
				final int base = sArr[srcOffset];
				offsets.reserve(count);
				for (int i = 0; i < count; i++)
				{
					offsets.add((sArr[srcOffset + i] - base) + dataEnd);
				}
				System.arraycopy(s.data, base, data, dataEnd, len);
				dataEnd += len;
				updateSizeByte();
			}
			bumpRevision();
			return destIdx;
		}
		else
		{
			return super.copyFrom(destIdx, src, srcOffset, count, flags);
		}
	}

	@Override
	public int getValueAt(int idx)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int pos = offsets.offsetAt(idx);
		// Returns the cell's column: one byte, or two big-endian bytes when head bit 0x04 is set.
		// The search methods compare id against this value.
		if ((data[pos] & 255 & 4) == 0)
		{
			return data[pos + 1] & 255;
		}
		else
		{
			return (data[pos + 1] & 255) << 8 | data[pos + 2] & 255;
		}
	}

	/** Gets stored index value. */
	@Override
	public int getStoredIndex(int idx)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int position = offsets.offsetAt(idx);
		final byte head = data[position];
		// The index bytes follow the column, the width comes from the head's low two bits, and the
		// stored value is 15 less than the index; width 0 yields -1.
		final int v = readUnsigned(position + ((head & 255 & 4) == 0 ? 2 : 3), head & 255 & 3);
		return (v < 0) ? -1 : v + 15;
	}

	/** Sets stored index value, adjusting variable-width encoding if needed. */
	@Override
	public void setStoredIndex(final int idx, final int v)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int position = offsets.offsetAt(idx);
		final byte head = data[position];
		final int w = head & 255 & 3;
		final int val = v - 15;
		// An index below 15 removes the field: the low bits are cleared and its bytes closed up.
		if (val < 0)
		{
			if (w > 0)
			{
				data[position] &= 0xFC;
				shiftCells(idx + 1, position + ((head & 255 & 4) == 0 ? 2 : 3) + w, -w);
				bumpRevision();
			}
			return;
		}
		// Example: index 300 stores 285 with width 2; a cell that had width 1 gets one byte opened
		// after the old field and its low bits set to 2.
		final int nw = byteWidth(val);
		int off;
		if (w != nw)
		{
			data[position] &= 0xFC;
			data[position] |= (byte) nw;
			final int deltaSize = shiftCells(idx + 1, position + ((head & 255 & 4) == 0 ? 2 : 3) + w,
									   nw - w);
			bumpRevision();
			off = position + deltaSize;
		}
		else
		{
			off = position;
		}
		// off is rebased by any page move, and the write starts past the head and column.
		writeUnsigned(off + ((head & 255 & 4) == 0 ? 2 : 3), val, nw);
	}

	@Override
	public int getTypeCode(int idx)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Maps the head's type code back to the kind numbers encodeValue switches on: 6 ints, 1
		// double, 4 references, 2 booleans, 3 inline bytes, 5 constant-pool entries and 0
		// otherwise.
		switch (data[offsets.offsetAt(idx)] & 255 & 248)
		{
			case 8:
			case 24:
			case 40:
			case 48:
			case 56:
				return 6;
			case 32:
				return 1;
			case 64:
			case 80:
			case 96:
			case 112:
			case 128:
			case 144:
			case 160:
			case 176:
				return 4;
			case 72:
			case 88:
				return 2;
			case 104:
			case 120:
			case 136:
			case 152:
			case 168:
			case 184:
			case 200:
			case 216:
			case 232:
				return 3;
			case 192:
			case 208:
			case 224:
			case 240:
				return 5;
			default:
				return 0;
		}
	}

	@Override
	public Object getObject(final int idx)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int position = offsets.offsetAt(idx);
		// Tagged ints come back retagged as (untagged << 2) | 2; for example, code 8 with byte 5
		// gives 22. Code 48 and doubles are read from the operand by NumericCodec.
		switch (data[position] & 255 & 248)
		{
			case 8:
			{
				final int off = nextCellOffset(position);
				return (data[off] & 255) << 2 | 2;
			}
			case 24:
			{
				final int off = nextCellOffset(position);
				final int val = (data[off] & 255) << 8 | data[off + 1] & 255;
				return val << 2 | 2;
			}
			case 32:
			{
				return NumericCodec.readDouble(data, nextCellOffset(position));
			}
			case 40:
			{
				final int off = nextCellOffset(position);
				final int val = (data[off] & 255) - 256;
				return val << 2 | 2;
			}
			case 48:
			{
				return NumericCodec.readInt(data, nextCellOffset(position));
			}
			case 56:
			{
				final int off = nextCellOffset(position);
				final int val = ((data[off] & 255) << 8 | data[off + 1] & 255) - 65536;
				return val << 2 | 2;
			}
			case 64:
			case 128:
			{
				final int off = nextCellOffset(position);
				final int idxRef = data[off] & 255;
				// Reference cells resolve their index through resolver, whichever flag their code
				// carries.
				return resolver.resolve(idxRef);
			}
			case 72:
				return BooleanConstants.TRUE;
			case 80:
			case 144:
			{
				final int off = nextCellOffset(position);
				final int idxRef = (data[off] & 255) << 8 | data[off + 1] & 255;
				return resolver.resolve(idxRef);
			}
			case 88:
				return BooleanConstants.FALSE;
			case 96:
			case 160:
			{
				final int off = nextCellOffset(position);
				final int idxRef = (data[off] & 255) << 16 | (data[off + 1] & 255) << 8
								   | data[off + 2] & 255;
				return resolver.resolve(idxRef);
			}
			case 104:
				return (byte) 7;
			case 112:
			case 176:
			{
				final int off = nextCellOffset(position);
				final int idxRef = (data[off] & 255) << 24 | (data[off + 1] & 255) << 16
								   | (data[off + 2] & 255) << 8 | data[off + 3] & 255;
				return resolver.resolve(idxRef);
			}
			case 120:
				return (byte) 0;
			case 136:
				return (byte) 15;
			case 152:
				return (byte) 23;
			case 168:
				return (byte) 29;
			case 184:
				return (byte) 36;
			case 192:
			{
				final int off = nextCellOffset(position);
				// Constant-pool codes index constants.entries directly with the operand.
				return constants.entries[data[off] & 255];
			}
			case 200:
				return (byte) 42;
			case 208:
			{
				final int off = nextCellOffset(position);
				return constants.entries[(data[off] & 255) << 8 | data[off + 1] & 255];
			}
			case 216:
				return (byte) -2;
			case 224:
			{
				final int off = nextCellOffset(position);
				return constants.entries[(data[off] & 255) << 16 | (data[off + 1] & 255) << 8
										 | data[off + 2] & 255];
			}
			case 232:
				return (byte) -1;
			case 240:
			{
				final int off = nextCellOffset(position);
				return constants.entries[(data[off] & 255) << 24 | (data[off + 1] & 255) << 16
										 | (data[off + 2] & 255) << 8 | data[off + 3] & 255];
			}
			default:
				// Codes without a case, including 16, yield Integer 0 here but a null value in
				// getCell.
				return 0;
		}
	}

	// =====================================================================
	// Raw record operations
	// =====================================================================

	/** Sets the value of a cell, moving the following cells if its size changes. */
	@Override
	public void setFullCell(final int idx, final CellValue2 src)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		int position = offsets.offsetAt(idx);
		int dataStart = nextCellOffset(position);

		// Keep the low 3 bits of the head byte (column and index widths), replace the value type bits
		scratch[0] = (byte) (data[position] & 255 & 7);
		// encodeValue ORs the new type code onto those kept bits and writes the operand from
		// scratch[1].
		final int valueSize = encodeValue(src, scratch, 0, 1);

		// An unchanged head byte means the same type code and so the same operand length; only the
		// operand bytes are rewritten.
		if (data[position] != scratch[0])
		{
			final int oldKind = operandBytes(data[position] & 255 & 248);
			// A length change moves the later cells, starting just past the old operand; for
			// example, a 1-byte int replaced by a double opens 7 bytes.
			if (oldKind != valueSize)
			{
				final int totalOffset = shiftCells(idx + 1, dataStart + oldKind, valueSize - oldKind);
				bumpRevision();
				if (totalOffset != 0)
				{
					position += totalOffset;
					dataStart += totalOffset;
				}
			}
			// The head is written after any move, at the rebased position.
			data[position] = scratch[0];
		}

		if (valueSize > 0)
		{
			System.arraycopy(scratch, 1, data, dataStart, valueSize);
		}
	}

	/** Returns the reference index stored in the cell, or -1 for other types. */
	@Override
	public int getIntAt(int idx)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int position = offsets.offsetAt(idx);
		// Reference and constant-pool codes share widths: 64, 128 and 192 take one byte, and each
		// step of 16 adds a byte up to 4. Other types return -1.
		switch (data[position] & 255 & 248)
		{
			case 64:
			case 128:
			case 192:
				return data[nextCellOffset(position)] & 255;

			case 80:
			case 144:
			case 208:
			{
				int off = nextCellOffset(position);
				return (data[off] & 255) << 8 | data[off + 1] & 255;
			}

			case 96:
			case 160:
			case 224:
			{
				int off = nextCellOffset(position);
				return (data[off] & 255) << 16 | (data[off + 1] & 255) << 8 | data[off + 2] & 255;
			}

			case 112:
			case 176:
			case 240:
			{
				int off = nextCellOffset(position);
				return (data[off] & 255) << 24 | (data[off + 1] & 255) << 16
					   | (data[off + 2] & 255) << 8 | data[off + 3] & 255;
			}

			default:
				return -1;
		}
	}

	/** Sets the reference index of the cell, adjusting variable-width encoding. */
	@Override
	public void setIntAt(final int idx, final int v)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		int position = offsets.offsetAt(idx);
		switch (data[position] & 255 & 248)
		{
			case 64:
			case 128:
			case 192:
			{
				// A width change moves the later cells and adds (w - 1) << 4 to the head, stepping
				// the code by 16 per byte; for example, code 64 with v = 300 becomes 80 with two
				// bytes.
				final int w = byteWidth(v);
				int offset = nextCellOffset(position);
				if (w != 1)
				{
					final int delta = shiftCells(idx + 1, offset + 1, w - 1);
					bumpRevision();
					if (delta != 0)
					{
						offset += delta;
						position += delta;
					}
					data[position] = (byte) ((data[position] & 255) + ((w - 1) << 4));
					writeUnsigned(offset, v, w);
				}
				else
				{
					data[offset] = (byte) v;
				}
				return;
			}

			case 80:
			case 144:
			case 208:
			{
				final int w = byteWidth(v);
				int offset = nextCellOffset(position);
				if (w != 2)
				{
					final int delta = shiftCells(idx + 1, offset + 2, w - 2);
					bumpRevision();
					if (delta != 0)
					{
						offset += delta;
						position += delta;
					}
					data[position] = (byte) ((data[position] & 255) + ((w - 2) << 4));
					writeUnsigned(offset, v, w);
				}
				else
				{
					writeShort(offset, v);
				}
				return;
			}

			case 96:
			case 160:
			case 224:
			{
				final int w = byteWidth(v);
				int offset = nextCellOffset(position);
				if (w != 3)
				{
					final int delta = shiftCells(idx + 1, offset + 3, w - 3);
					bumpRevision();
					if (delta != 0)
					{
						offset += delta;
						position += delta;
					}
					data[position] = (byte) ((data[position] & 255) + ((w - 3) << 4));
					writeUnsigned(offset, v, w);
				}
				else
				{
					writeMedium(offset, v);
				}
				return;
			}

			case 112:
			case 176:
			case 240:
			{
				final int w = byteWidth(v);
				int offset = nextCellOffset(position);
				if (w != 4)
				{
					final int delta = shiftCells(idx + 1, offset + 4, w - 4);
					bumpRevision();
					if (delta != 0)
					{
						offset += delta;
						position += delta;
					}
					data[position] = (byte) ((data[position] & 255) + ((w - 4) << 4));
					writeUnsigned(offset, v, w);
				}
				else
				{
					writeInt(offset, v);
				}
				return;
			}

			// Other types are left unchanged.
			default:
		}
	}

	/** Reads a cell into the destination CellValue2. */
	@Override
	public CellValue2 getCell(final int idx, final CellValue2 dst)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// flag is reset first and is set again only by the 128-based reference codes.
		dst.flag = false;
		final int position = offsets.offsetAt(idx);
		switch (data[position] & 255 & 248)
		{
			case 8:
				// ValueBoxer receives the untagged value, unlike getObject, which returns it
				// retagged.
				ValueBoxer.boxShort(data[nextCellOffset(position)] & 255 & 255, dst);
				break;
			case 24:
			{
				final int off = nextCellOffset(position);
				ValueBoxer.boxShort((data[off] & 255) << 8 | data[off + 1] & 255, dst);
				break;
			}
			case 32:
				dst.kind = 1;
				dst.value = NumericCodec.readDouble(data, nextCellOffset(position));
				break;
			case 40:
				ValueBoxer.boxShort((data[nextCellOffset(position)] & 255) - 256, dst);
				break;
			case 48:
				dst.kind = 6;
				dst.value = NumericCodec.readInt(data, nextCellOffset(position));
				break;
			case 56:
			{
				final int off = nextCellOffset(position);
				ValueBoxer.boxShort(((data[off] & 255) << 8 | data[off + 1] & 255) - 65536, dst);
				break;
			}
			case 64:
				dst.flag = false;
				dst.kind = 4;
				dst.value = resolver.resolve(data[nextCellOffset(position)] & 255);
				break;
			case 72:
				dst.kind = 2;
				dst.value = BooleanConstants.TRUE;
				break;
			case 80:
			{
				dst.flag = false;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 8 | data[off + 1] & 255);
				break;
			}
			case 88:
				dst.kind = 2;
				dst.value = BooleanConstants.FALSE;
				break;
			case 96:
			{
				dst.flag = false;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 16 | (data[off + 1] & 255) << 8
											 | data[off + 2] & 255);
				break;
			}
			case 104:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 7);
				break;
			case 112:
			{
				dst.flag = false;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 24 | (data[off + 1] & 255) << 16
											 | (data[off + 2] & 255) << 8 | data[off + 3] & 255);
				break;
			}
			case 120:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 0);
				break;
			case 128:
				dst.flag = true;
				dst.kind = 4;
				dst.value = resolver.resolve(data[nextCellOffset(position)] & 255);
				break;
			case 136:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 15);
				break;
			case 144:
			{
				dst.flag = true;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 8 | data[off + 1] & 255);
				break;
			}
			case 152:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 23);
				break;
			case 160:
			{
				dst.flag = true;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 16 | (data[off + 1] & 255) << 8
											 | data[off + 2] & 255);
				break;
			}
			case 168:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 29);
				break;
			case 176:
			{
				dst.flag = true;
				dst.kind = 4;
				final int off = nextCellOffset(position);
				dst.value = resolver.resolve((data[off] & 255) << 24 | (data[off + 1] & 255) << 16
											 | (data[off + 2] & 255) << 8 | data[off + 3] & 255);
				break;
			}
			case 184:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 36);
				break;
			case 192:
				dst.kind = 5;
				dst.value = constants.entries[data[nextCellOffset(position)] & 255];
				break;
			case 200:
				dst.kind = 3;
				dst.value = Bytes.box((byte) 42);
				break;
			case 208:
			{
				dst.kind = 5;
				int off = nextCellOffset(position);
				dst.value = constants.entries[(data[off] & 255) << 8 | data[off + 1] & 255];
				break;
			}
			case 216:
				dst.kind = 3;
				dst.value = Bytes.box((byte) -2);
				break;
			case 224:
			{
				dst.kind = 5;
				final int off = nextCellOffset(position);
				dst.value = constants.entries[(data[off] & 255) << 16 | (data[off + 1] & 255) << 8
											  | data[off + 2] & 255];
				break;
			}
			case 232:
				dst.kind = 3;
				dst.value = Bytes.box((byte) -1);
				break;
			case 240:
			{
				dst.kind = 5;
				int off = nextCellOffset(position);
				dst.value = constants.entries[(data[off] & 255) << 24 | (data[off + 1] & 255) << 16
											  | (data[off + 2] & 255) << 8 | data[off + 3] & 255];
				break;
			}
			// Codes without a case, such as 16, give kind 0 and a null value.
			default:
				dst.kind = 0;
				dst.value = null;
				break;
		}
		return dst;
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public boolean isFixed()
	{
		return false;
	}

	/** Reads the selected properties of a cell into dst. */
	@Override
	public CellValue2 readProps(final int idx, final CellValue2 dst, final int flags)
	{
		// flags bit 4 reads the whole cell through getCell; bits 1 and 2 then fill in the column
		// and the stored index.
		if ((flags & 4) != 0)
		{
			getCell(idx, dst);
		}
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		final int position = offsets.offsetAt(idx);
		final byte headId = data[position];
		if ((headId & 255 & 4) == 0)
		{
			if ((flags & 1) != 0)
			{
				dst.column = (short) (data[position + 1] & 255);
			}
			if ((flags & 2) != 0)
			{
				dst.storedIndex = readUnsigned(position + 2, headId & 255 & 3);
				// Width 0 reads as -1; otherwise the stored value plus 15.
				dst.storedIndex = (dst.storedIndex < 0) ? -1 : dst.storedIndex + 15;
			}
		}
		else
		{
			if ((flags & 1) != 0)
			{
				dst.column = (short) (((data[position + 1] & 255) << 8) | (data[position + 2] & 255));
			}
			if ((flags & 2) != 0)
			{
				dst.storedIndex = readUnsigned(position + 3, headId & 255 & 3);
				dst.storedIndex = (dst.storedIndex < 0) ? -1 : dst.storedIndex + 15;
			}
		}
		return dst;
	}

	@Override
	public void writeProps(final int idx, final CellValue2 src, final int flags)
	{
		if (dataEnd < 0)
		{
			buildOffsets();
		}
		// Exactly 1 is rejected with an exception, 2 and 4 alone go to setStoredIndex and
		// setFullCell, and other combinations re-encode the cell.
		switch (flags)
		{
			case 1:
				throw new LicenseException(7,
										"Column index should not be changed when setting properties");
			case 2:
				setStoredIndex(idx, src.storedIndex);
				break;
			case 4:
				setFullCell(idx, src);
				break;
			default:
			{
				int position = offsets.offsetAt(idx);
				// Body only: encodeBody copies unselected parts from the cell at idx, so it runs
				// before any bytes move.
				if ((flags & 4) == 0)
				{
					final byte head = data[position];
					final int oldSize = ((head & 255 & 4) == 0 ? 2 : 3)
										+ (head & 255 & 3);
					final int newSize = encodeBody(src, idx, flags, scratch, 0);
					int dlt;
					if (newSize != oldSize)
					{
						// Later cells move by the size difference, starting just past the old
						// body.
						dlt = shiftCells(idx + 1, position + oldSize, newSize - oldSize);
						bumpRevision();
						position += dlt;
					}
					// The new width bits are combined with the old value type bits, so the value
					// and its operand stay as they were.
					final byte resetHead = (byte) ((scratch[0] & 255)
							| (head & 255) & 248);
					data[position] = resetHead;
					System.arraycopy(scratch, 1, data, position + 1, newSize - 1);
				}
				else
				{
					// Value included: the whole cell is re-encoded, and its old size comes from
					// the next cell's start or from dataEnd.
					final int newSize = encodeScratch(src, idx, flags);
					final int oldSize;
					if (idx < offsets.size() - 1)
					{
						oldSize = offsets.offsetAt(idx + 1) - position;
					}
					else
					{
						oldSize = dataEnd - position;
					}
					int dlt;
					if (newSize != oldSize)
					{
						dlt = shiftCells(idx + 1, position + oldSize, newSize - oldSize);
						bumpRevision();
						position += dlt;
					}
					System.arraycopy(scratch, 0, data, position, newSize);
				}
			}
		}
	}

	// =====================================================================
	// Page header accessors
	// =====================================================================

	@Override
	public int getDataEnd()
	{
		// Returns the cached link computed from header byte 5, as set at load time or by setPage.
		return nextPage;
	}

	@Override
	public int getFirstValue()
	{
		// The header value's width is in options bits 0x18; it follows the page-size field and is
		// stored minus 16. Width 0 reads as 15.
		final byte opts = data[base + 3];
		final int sze = (opts & 255 & 24) >> 3;
		if (sze > 0)
		{
			return readUnsigned(base + 6 + ((opts & 255 & 4) == 0 ? 1 : 2), sze) + 16;
		}
		else
		{
			return 15;
		}
	}

	@Override
	public void setHeaderValue(int val)
	{
		// Values below 16 remove the field; for example, 16 stores one byte 0, and 300 stores two
		// bytes holding 284.
		val -= 16;
		final int sze = (val < 0) ? 0 : byteWidth(val);
		final byte opts = data[base + 3];
		final int old = (opts & 255 & 24) >> 3;
		int pos = base + 6 + ((opts & 255 & 4) == 0 ? 1 : 2);
		if (sze != old)
		{
			if (dataEnd < 0)
			{
				buildOffsets();
			}
			// A width change moves every cell, so shiftCells starts from index 0 at the end of the
			// old field.
			final int delta = shiftCells(0, pos + old, sze - old);
			bumpRevision();
			pos += delta;
			writeUnsigned(pos, val, sze);
			// Options bits 0x18 take the new width.
			data[base + 3] &= 0xE7;
			data[base + 3] |= (byte) (sze << 3);
		}
		else
		{
			writeUnsigned(pos, val, sze);
		}
	}

	@Override
	public int getFirstValueOffset()
	{
		// Reads the page-size field at base + 6, one byte, or two when options bit 0x04 is set.
		final byte opts = data[base + 3];
		if ((opts & 255 & 4) == 0)
		{
			return data[base + 6] & 255 & 255;
		}
		else
		{
			return readShort(base + 6);
		}
	}

	@Override
	public void setPageSize(final int val)
	{
		final byte opts = data[base + 3];
		final int from = base + 6;
		// Switching between 1 and 2 bytes moves the header value and every cell behind the field;
		// for example, 300 on a 1-byte field sets bit 0x04, opens one byte and writes 0x01 0x2C.
		if ((opts & 255 & 4) != 0)
		{
			if (val > 255)
			{
				writeShort(from, val);
			}
			else
			{
				if (dataEnd < 0)
				{
					buildOffsets();
				}
				data[base + 3] &= 0xFB;
				final int delta = shiftCells(0, from + 2, -1);
				bumpRevision();
				// delta is the page relocation, so the write lands on the rebased field.
				data[from + delta] = (byte) val;
			}
		}
		else
		{
			if (val > 255)
			{
				if (dataEnd < 0)
				{
					buildOffsets();
				}
				data[base + 3] |= 4;
				final int delta = shiftCells(0, from + 1, 1);
				bumpRevision();
				writeShort(from + delta, val);
			}
			else
			{
				data[from] = (byte) val;
			}
		}
	}

	@Override
	public byte readByte(final int offset)
	{
		// Offset 0 is the page's first header byte.
		return data[base + 0 + offset];
	}

	@Override
	public void writeByte(final int offset, final byte val)
	{
		data[base + 0 + offset] = val;
	}

	// =====================================================================
	// Low-level navigation accessors
	// =====================================================================

	@Override
	public CellFlagHelper readRecord(final CellFlagHelper dst, final int flags)
	{
		// Delegates to the static reader on this instance's page.
		readRecordFields(pageStore, data, base, dst, flags);

		return dst;
	}

	@Override
	public void writeRecord(final CellFlagHelper src, final int flags)
	{
		// Single flags: 1 writes the two key bytes, 2 is rejected, and 4 and 8 go to setPageSize
		// and setHeaderValue. Combinations rebuild the page-size and header-value fields together
		// below.
		switch (flags)
		{
			case 1:
				data[base + 0] = src.keyHigh;
				data[base + 0 + 1] = src.keyLow;
				return;
			case 2:
				throw new LicenseException(7,
										"Row index should not be changed when setting properties");
			case 4:
				setPageSize(src.pageSize);
				break;
			case 8:
				setHeaderValue(src.headerValue);
				break;
			default:
			{
				if ((flags & 1) != 0)
				{
					data[base + 0] = src.keyHigh;
					data[base + 0 + 1] = src.keyLow;
				}
				// Only the keys were requested.
				if (flags < 4)
				{
					return;
				}

				// Encode new Options fields into scratch
				byte opts = data[base + 3];
				// pos is where the fields start. need walks over the old field bytes being
				// replaced, so need - pos ends as their old length and size as the new length.
				int pos = base + 6;
				int size = 0;
				int need = pos;
				// A new page size sets or clears options bit 0x04, and need skips the old 1 or 2
				// bytes.
				if ((flags & 4) != 0)
				{
					if (src.pageSize > 255)
					{
						writeScratchShort(size, src.pageSize);
						size += 2;
						if ((opts & 255 & 4) == 0)
						{
							opts |= 4;
							need++;
						}
						else
						{
							need += 2;
						}
					}
					else
					{
						scratch[size] = (byte) src.pageSize;
						size++;
						if ((opts & 255 & 4) != 0)
						{
							opts &= 0xFB;
							need += 2;
						}
						else
						{
							need++;
						}
					}
				}
				else
				{
					// Page size not requested: its old bytes are carried over through scratch.
					scratch[size++] = data[need++];
					if ((opts & 255 & 4) != 0)
					{
						scratch[size++] = data[need++];
					}
				}
				if ((flags & 8) != 0)
				{
					// Header values above 15 are stored minus 16 in 1 to 3 bytes; each switch
					// moves options bits 0x18 from the old width to the new one and skips the old
					// bytes.
					if (src.headerValue > 15)
					{
						final int v = src.headerValue - 16;
						if (v <= 255)
						{
							scratch[size] = (byte) v;
							size++;
							switch (opts & 255 & 24)
							{
								case 0:
									opts |= 8;
									break;
								case 8:
									need++;
									break;
								case 16:
									opts = (byte) ((byte) (opts & 0xE7) | 8);
									need += 2;
									break;
								case 24:
									opts &= 0xEF;
									need += 3;
									break;
								default:
									break;
							}
						}
						else if (v <= 65535)
						{
							writeScratchShort(size, v);
							size += 2;
							switch (opts & 255 & 24)
							{
								case 0:
									opts |= 0x10;
									break;
								case 8:
									opts = (byte) ((byte) (opts & 0xE7) | 0x10);
									need++;
									break;
								case 16:
									need += 2;
									break;
								case 24:
									opts &= 0xF7;
									need += 3;
									break;
								default:
									break;
							}
						}
						else
						{
							writeScratchMedium(size, v);
							size += 3;
							switch (opts & 255 & 24)
							{
								case 0:
									opts |= 0x18;
									break;
								case 24:
									need += 3;
									break;
								case 8:
									opts |= 0x10;
									need++;
									break;
								case 16:
									opts |= 8;
									need += 2;
									break;
								default:
									break;
							}
						}
					}
					else
					{
						// A value of 15 or less drops the header-value field.
						need += (opts & 255 & 24) >> 3;
						opts &= 0xE7;
					}
				}
				else
				{
					// Header value not requested: its old bytes are carried over.
					switch (opts & 255 & 24)
					{
						case 8:
							scratch[size++] = data[need++];
							break;
						case 16:
							scratch[size++] = data[need++];
							scratch[size++] = data[need++];
							break;
						case 24:
							scratch[size++] = data[need++];
							scratch[size++] = data[need++];
							scratch[size++] = data[need++];
							break;
						default:
							break;
					}
				}

				// Adjust page layout if Options field size changed
				if (size != need - pos)
				{
					// Example: an old 1-byte page size with no header value, given a new page size
					// 300 and header value 20, yields size 3 against an old length of 1, so two
					// bytes are opened at need before the fields are written.
					if (dataEnd < 0)
					{
						buildOffsets();
					}
					pos += shiftCells(0, need, size - (need - pos));
					bumpRevision();
				}

				// Store the new Options byte and copy the fields from scratch
				data[base + 3] = opts;
				// pos includes the page relocation from shiftCells, so the fields land right after
				// the six fixed header bytes.
				System.arraycopy(scratch, 0, data, pos, size);
				return;
			}
		}
	}
	
	/**
	 * Reads the requested header fields into dst: 1 keys, 2 row, 4 page size and 8 header value.
	 * The early returns rely on flags having no bit above the highest one requested; for example,
	 * flags 3 stops after the row.
	 */
	static void readRecordFields(final PageStore pageStore,final byte[] data,final int base,final CellFlagHelper dst,final int flags){
		if ((flags & 1) != 0)
		{
			dst.keyHigh = data[base + 0];
			dst.keyLow = data[base + 0 + 1];
		}
		if (flags < 2)
		{
			return;
		} 
		if ((flags & 2) != 0)
		{
			// The row is the link: pageIdOf(data) plus the low 5 bits of header byte 5, the same
			// value an instance keeps as nextPage.
			dst.row = pageStore.pageIdOf(data) + (data[base + 5] & 255 & 31);
		}
		if (flags < 4)
		{
			return;
		}
		int pos = base + 6;
		final byte opts = data[base + 3];
		final int prevLen = ((opts & 255 & 4) == 0 ? 1 : 2);
		if ((flags & 4) != 0)
		{
			dst.pageSize = (short) readBytesValue(data, pos, prevLen);
		}
		if (flags < 8)
		{
            return;
        }
		// The header value sits after the page-size field, so pos skips that field even when page
		// size was not requested.
		pos += prevLen;
		final int len = (opts & 255 & 24) >> 3;
		if (len > 0)
		{
			dst.headerValue = readBytesValue( data, pos,len) + 16;
		}
		else
		{
			dst.headerValue = 15;
		}
	}
	
	static byte readByteAt(final byte[] data,final int base,final int offset)
	{
		return data[base + 0 + offset];
	}

	static void writeByteAt(final byte[] data,final int base,final int offset,final byte val)
	{
		data[base + 0 + offset] = val;
	}

	static int readFirstValueOffset(final byte[] data, final int base)
	{
		// Static form of getFirstValueOffset for a page given by array and base.
		if ((data[base + 3] & 255 & 4) == 0)
		{
			return data[base + 6] & 255 & 255;
		}
		return readBytesValue(data, base + 6, 2);
	}
	
	static int writeRecordFields(final byte[] data,final int base, final int dataEnd, final  CellFlagHelper src,final  int nextPage)
	{
		
		// Writes a fresh header for an empty page from src and returns where its first cell would
		// start; the revision byte is not touched.
		data[base + 0] = src.keyHigh;
		data[base + 0 + 1] = src.keyLow;
		// Byte 5 is overwritten whole with src.row - nextPage, and readRecordFields adds
		// pageIdOf(data) to its low 5 bits. Example: row 40 with nextPage 37 stores 3.
		data[base + 5] = (byte) (src.row - nextPage);

		int pos = base + 6;
		byte opts = 0;
		if (src.pageSize > 255)
		{
			opts |= 4;
			putShort(data, pos, src.pageSize);
			pos += 2;
		}
		else
		{
			data[pos] = (byte) src.pageSize;
			pos++;			
		}
		if (src.headerValue > 15)
		{
			final int v = src.headerValue - 16;
			if (v <= 255)
			{
				opts |= 8;
				data[pos] = (byte) v;
				pos++;
			}
			else if (v <= 65535)
			{
				opts |= 0x10;
				putShort(data,pos, v);
				pos += 2;
			}
			else
			{
				opts |= 0x18;
				putMedium(data, pos,v);
				pos += 3;
			}
		}
		data[base + 3] = opts;
		// The size byte counts the bytes past base + 7; for example, a 2-byte page size and a
		// 1-byte header value end at base + 9 and store 2.
		data[base + 4] = (byte) (pos - base - 7);
		if (pos < dataEnd)
			data[pos] = 0;
		return pos;
	}
	
	static void clearTerminator(final byte[] data, final int pos,final  int end)
	{
		if (pos < end)
			data[pos] = 0;
	}
	
	static int findEndOfPage(final byte[] data, final int base,final  int end)
	{
		// A size byte below 255 gives the end directly as base + 7 + size. 255 means saturated, so
		// cells are walked from the header end until a zero head byte or end.
		if ((data[base + 4] & 255) != 255)
		{
			return base + 7 + (data[base + 4] & 255);
		}
		else
		{
			int i = base + 6 + ((data[base + 3] & 255 & 4) == 0 ? 1 : 2)
					+ ((data[base + 3] & 255 & 24) >> 3);
			while (i < end)
			{
				if (data[i] == 0)
					return i;
								
				final byte head = data[i];
				// Uses the same length rule as cellLength, kept static so that it works without an
				// instance.
				i += (head & 255 & 3) + ((head & 255 & 4) == 0 ? 2 : 3) + operandBytes(head & 255 & 248);
			}
			return i;
		}
	}

	// =====================================================================
	// Static helpers
	// =====================================================================

	private static void putShort(final byte[] data,final  int offset, final int value)
	{
		// Big-endian, like the instance write helpers.
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) (value & 255);
	}

	private static void putMedium(final byte[] data,final  int offset,final  int value)
	{
		data[offset] = (byte) (value >> 16);
		data[offset + 1] = (byte) ((value >> 8) & 255);
		data[offset + 2] = (byte) (value & 255);
	}

	private static void putInt(final byte[] data, final int offset,final int value)
	{
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) ((value >> 16) & 255);
		data[offset + 2] = (byte) ((value >> 8) & 255);
		data[offset + 3] = (byte) (value & 255);
	}

	private static int readBytesValue(final byte[] data, final int offset, final int width)
	{
		// Big-endian; any width outside 1 to 4 returns -1.
		switch (width)
		{
			case 1:
				return data[offset] & 255;
			case 2:
				return (data[offset] & 255) << 8 | data[offset + 1] & 255;
			case 3:
				return (data[offset] & 255) << 16 | (data[offset + 1] & 255) << 8
						| data[offset + 2] & 255;
			case 4:
				return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16
						| (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
			default:
				return -1;
		}
	}

	static int recordFixedSize()
	{
		return 11;
	}

	static int constantSize(final int stringCount)
	{
		return 8;
	}

	static int doubledSize(final int count)
	{
		return count * 2;
	}

	static int sevenfoldSize(final int size)
	{
		return size * 7;
	}

	static int readSizeByte(final byte[] data, final int base)
	{
		// Reads the low 5 bits of byte 5, the relative link that readRecordFields adds to
		// pageIdOf(data).
		return (data[base + 5] & 255 & 31);
	}

	/** Adds delta to the low 5 bits of the byte at base+5, keeping the high 3 bits. */
	static void writeSizeByte(final byte[] data,final int base,final int delta)
	{
		// The sum is not masked, so it must stay within 0 to 31 for the high 3 bits to keep their
		// value.
		final int flags = data[base + 5] & 255;
		data[base + 5] = (byte) ((flags & 224) | ((flags & 31) + delta));
	}
}
