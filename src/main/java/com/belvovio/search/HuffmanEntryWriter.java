/*
 * Buffers each non-empty entry until close, then counts every character over all entries, builds a
 * prefix code from those counts and writes the whole stream in one pass. buildHeader repeatedly
 * merges the two lightest nodes and turns each leaf's depth into a code length. close reads the
 * codes back from the BitHeader built on those lengths and packs each entry's codes most
 * significant bit first.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;

/**
 * Writes stored text compressed with a prefix code built from the characters of all entries, in
 * the layout BlockStreamReader reads: the format version (1), the code table (BitHeader), then
 * per entry its id, its character count as two ints (low half first) and its codes, padded to a
 * whole byte. Entries are held until close, since the code needs every character.
 */
class HuffmanEntryWriter extends EntryWriter
{
	/**
	 * Parallel to texts: index e holds the id and the text of the same entry, in the order
	 * writeEntry received them.
	 */
	private final List<Integer> ids = new ArrayList<Integer>();
	private final List<String> texts = new ArrayList<String>();

	HuffmanEntryWriter(r stream)
	{
		super(stream);
	}

	@Override
	public void writeEntry(int id, String text)
	{
		// An empty entry has nothing to decode and is left out.
		if (text.isEmpty())
			return;
		ids.add(id);
		texts.add(text);
	}

	@Override
	public void close()
	{
		BitHeader header = buildHeader();
		// Lookup tables indexed directly by char value, so 65536 slots cover every char; each
		// header row is read as symbol, code length, code bits.
		long[] codes = new long[65536];
		int[] lengths = new int[65536];
		for (long[] code : header.getCodes())
		{
			codes[(int) code[0]] = code[2];
			lengths[(int) code[0]] = (int) code[1];
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		writeInt(output, 1);
		header.write(output);
		for (int e = 0; e < ids.size(); e++)
		{
			String text = texts.get(e);
			writeInt(output, ids.get(e));
			writeInt(output, text.length());
			// The high half is always zero, since a String length fits in an int.
			writeInt(output, 0);
			// Both reset per entry, so every entry's bits start on a fresh byte.
			int current = 0;
			int used = 0;
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				// Bits go out from the code's most significant bit down: a code 101 of length 3
				// appends 1, 0, 1.
				for (int b = lengths[c] - 1; b >= 0; b--)
				{
					current = current << 1 | (int) (codes[c] >> b & 1);
					if (++used == 8)
					{
						output.write(current);
						current = 0;
						used = 0;
					}
				}
			}
			// The last partial byte is left-aligned with zero low bits: three pending bits 101
			// become 10100000.
			if (used > 0)
				output.write(current << (8 - used));
		}
		flush(output);
		stream.flush();
	}

	// Code lengths from the character counts (a lone character gets length 1)
	private BitHeader buildHeader()
	{
		// TreeMap keeps characters in ascending order, so symbol indices and tie-breaking follow
		// char value.
		Map<Character, Long> counts = new TreeMap<Character, Long>();
		for (String text : texts)
			for (int i = 0; i < text.length(); i++)
				counts.merge(text.charAt(i), 1L, Long::sum);
		char[] symbols = new char[counts.size()];
		int[] lengths = new int[counts.size()];
		// With no entries the header holds no symbols.
		if (counts.isEmpty())
			return new BitHeader(symbols, lengths);
		// One leaf alone would be the root at depth 0 and get a zero-length code, so it would
		// write no bits.
		if (counts.size() == 1)
		{
			symbols[0] = counts.keySet().iterator().next();
			lengths[0] = 1;
			return new BitHeader(symbols, lengths);
		}
		// Nodes: {weight, symbol index or -1, left, right}; leaves first.
		List<long[]> nodes = new ArrayList<long[]>();
		// Orders node indices by weight, then by index, so equal weights resolve the same way on
		// every run: leaves before merged nodes, older before newer.
		PriorityQueue<Integer> queue = new PriorityQueue<Integer>((a, b) -> Long.compare(nodes.get(a)[0], nodes.get(b)[0]) != 0
			? Long.compare(nodes.get(a)[0], nodes.get(b)[0]) : Integer.compare(a, b));
		int s = 0;
		for (Map.Entry<Character, Long> count : counts.entrySet())
		{
			symbols[s] = count.getKey();
			nodes.add(new long[] { count.getValue(), s, -1, -1 });
			queue.add(s++);
		}
		// Each pass joins the two lightest nodes under a new parent appended to nodes. With a=1,
		// b=1, c=2: a and b join into node 3 of weight 2; c (index 2) then ties with node 3 and is
		// polled first, so c gets length 1 and a and b length 2.
		while (queue.size() > 1)
		{
			int left = queue.poll();
			int right = queue.poll();
			nodes.add(new long[] { nodes.get(left)[0] + nodes.get(right)[0], -1, left, right });
			queue.add(nodes.size() - 1);
		}
		setLengths(nodes, queue.poll(), 0, lengths);
		return new BitHeader(symbols, lengths);
	}

	/**
	 * Walks down from the root; a leaf is marked by a symbol index at or above zero and takes the
	 * current depth as its code length.
	 */
	private static void setLengths(List<long[]> nodes, int node, int depth, int[] lengths)
	{
		long[] n = nodes.get(node);
		if (n[1] >= 0)
		{
			lengths[(int) n[1]] = depth;
			return;
		}
		setLengths(nodes, (int) n[2], depth + 1, lengths);
		setLengths(nodes, (int) n[3], depth + 1, lengths);
	}
}
