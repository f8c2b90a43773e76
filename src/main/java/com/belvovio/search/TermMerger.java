/*
 * Gives every term of the batch an id in the term dictionary, adding the terms it lacks, then
 * builds the array that maps each id to an entry offset. merge must run before close, which drops
 * the references.
 */
package com.belvovio.search;

import java.util.Map;

/**
 * Adds the terms of a batch to the index's term dictionary and lays out the head of the batch's
 * new level: position i holds the body offset of the entry of the term with id i, or -1 when the
 * batch does not have the term.
 */
class TermMerger
{
	private TermDictionary dictionary;
	private Map<?, ?> terms;
	private int[] termOffsets;

	/**
	 * terms maps each term to its packed slots (the low 32 bits are the term slot); termOffsets
	 * holds each slot's entry offset.
	 */
	TermMerger(TermDictionary dictionary, Map<?, ?> terms, int[] termOffsets)
	{
		this.dictionary = dictionary;
		this.terms = terms;
		this.termOffsets = termOffsets;
	}

	public final int[] merge()
	{
		int[] ids = new int[terms.size()];
		int[] slots = new int[terms.size()];
		int n = 0;
		for (Map.Entry<?, ?> entry : terms.entrySet())
		{
			String term = (String) entry.getKey();
			// A value of 0x0000000700000003L casts to slot 3; the upper 32 bits are ignored here.
			int slot = (int) ((Long) entry.getValue()).longValue();
			// Word forms are kept in the same map with no term slot (the low half holds
			// Integer.MAX_VALUE).
			if (slot == Integer.MAX_VALUE)
				continue;
			int id = dictionary.getValue(term);
			if (id < 0)
				id = dictionary.addTermValue(term, dictionary.getTermCount());
			ids[n] = id;
			slots[n] = slot;
			n++;
		}
		// Sized after the loop, so the count includes the terms this batch added; terms not in the
		// batch keep -1.
		int[] offsets = new int[dictionary.getTermCount()];
		java.util.Arrays.fill(offsets, -1);
		for (int i = 0; i < n; i++)
		{
			// A slot outside termOffsets leaves the term's offset at -1.
			if (slots[i] >= 0 && slots[i] < termOffsets.length)
				offsets[ids[i]] = termOffsets[slots[i]];
		}
		return offsets;
	}

	public final void close()
	{
		dictionary = null;
		terms = null;
		termOffsets = null;
	}
}
