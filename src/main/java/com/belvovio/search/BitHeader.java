/*
 * Holds a canonical prefix code table and uses it both to give writers each character's code and
 * to decode characters from a bit input. The constructor sorts symbols by code length, then by
 * character. From the sorted symbols it derives, for each length, how many codes it has, its first
 * code and the index of its first symbol. decode and getCodes rely only on these tables. read and
 * write exchange just characters and lengths, because the codes follow from them.
 */
package com.belvovio.search;

import java.util.Arrays;

/**
 * The code table of compressed stored text: canonical prefix codes of the characters. Stored as
 * the symbol count, then per symbol its character (2 bytes, low byte first) and code length (1
 * byte). Codes are given in order of length, then character: each length starts where the
 * previous one ended, shifted left by the length difference.
 */
class BitHeader
{
	private final char[] symbols;
	private final int[] lengths;
	private final int maxLength;
	private final int[] countByLength;
	private final long[] firstCodeByLength;
	private final int[] firstIndexByLength;

	/**
	 * symbols and lengths are parallel; a length is 1 or more.
	 */
	BitHeader(char[] symbols, int[] lengths)
	{
		Integer[] order = new Integer[symbols.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		// Sorting by length and then character makes the codes canonical, so writer and reader
		// derive the same codes from the same pairs whatever order they come in.
		Arrays.sort(order, (a, b) -> lengths[a] != lengths[b] ? lengths[a] - lengths[b] : symbols[a] - symbols[b]);
		this.symbols = new char[symbols.length];
		this.lengths = new int[symbols.length];
		int max = 0;
		for (int i = 0; i < order.length; i++)
		{
			this.symbols[i] = symbols[order[i]];
			this.lengths[i] = lengths[order[i]];
			max = Math.max(max, this.lengths[i]);
		}
		maxLength = max;
		countByLength = new int[max + 1];
		for (int length : this.lengths)
			countByLength[length]++;
		firstCodeByLength = new long[max + 1];
		firstIndexByLength = new int[max + 1];
		long code = 0;
		int index = 0;
		for (int length = 1; length <= max; length++)
		{
			// countByLength[0] stays 0, so length 1 starts at code 0. For a:1, b:2, c:2 this gives
			// first codes 0 and 2, so a is 0, b is 10 and c is 11.
			code = (code + countByLength[length - 1]) << 1;
			firstCodeByLength[length] = code;
			firstIndexByLength[length] = index;
			index += countByLength[length];
		}
	}

	/**
	 * The longest code, in bits.
	 */
	public final int getBitLength()
	{
		return maxLength;
	}

	/**
	 * The code of each character as {character, length, code}, for writing.
	 */
	final long[][] getCodes()
	{
		long[][] codes = new long[symbols.length][];
		for (int i = 0; i < symbols.length; i++)
		{
			int length = lengths[i];
			// A symbol's code is its length's first code plus its rank among the symbols of that
			// length.
			codes[i] = new long[] { symbols[i], length, firstCodeByLength[length] + (i - firstIndexByLength[length]) };
		}
		return codes;
	}

	/**
	 * Reads the next character's code from the input.
	 */
	final char decode(ChunkedInputBuffer input)
	{
		long code = 0;
		for (int length = 1; length <= maxLength; length++)
		{
			// Bits are taken most significant first, and a code matches when it falls in the code
			// range of the current length. With the table above, the bits 1 then 0 miss at length
			// 1 (offset 1, count 1) and hit b at length 2.
			code = code << 1 | input.readBit();
			long offset = code - firstCodeByLength[length];
			if (offset >= 0 && offset < countByLength[length])
				return symbols[firstIndexByLength[length] + (int) offset];
		}
		// No length up to the longest gave a match, so the bits do not form a code of this table.
		throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Invalid character code in stored text.");
	}

	static BitHeader read(ChunkedInputBuffer input)
	{
		int count = input.readInt32();
		char[] symbols = new char[count];
		int[] lengths = new int[count];
		for (int i = 0; i < count; i++)
		{
			// The left readByte runs first, so the first byte is the low one, as write puts it.
			symbols[i] = (char) (input.readByte() | input.readByte() << 8);
			lengths[i] = input.readByte();
		}
		return new BitHeader(symbols, lengths);
	}

	final void write(java.io.ByteArrayOutputStream output)
	{
		EntryWriter.writeInt(output, symbols.length);
		for (int i = 0; i < symbols.length; i++)
		{
			// ByteArrayOutputStream.write keeps only the low 8 bits, so each character goes as low
			// byte then high byte, and a length must fit in one byte.
			output.write(symbols[i]);
			output.write(symbols[i] >> 8);
			output.write(lengths[i]);
		}
	}
}
