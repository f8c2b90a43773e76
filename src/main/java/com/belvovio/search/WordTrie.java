package com.belvovio.search;

import com.belvovio.search.internal.compat.net.ms.System.ArrayWrapper;
import com.belvovio.search.internal.compat.net.ms.System.Buffer;
import com.belvovio.search.internal.compat.net.ms.System.IDisposable;
import com.belvovio.search.internal.compat.net.ms.System.Int32;
import com.belvovio.search.internal.compat.net.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.net.ms.System.StringHelper;
import com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.Enumerable;
import com.belvovio.search.internal.compat.net.ms.System.Collections.Generic.List;
import com.belvovio.search.internal.compat.net.ms.System.IO.File;
import com.belvovio.search.internal.compat.net.ms.System.IO.Stream;
import com.belvovio.search.internal.compat.net.ms.System.IO.StreamReader;
import com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter;
import com.belvovio.search.internal.compat.net.ms.lang.Factory;
import com.belvovio.search.internal.compat.net.ms.lang.Operators;

import java.util.Iterator;

/**
 * Character trie stored in a byte buffer. Each node is a 2-byte item count followed by
 * 6-byte items: a 2-byte character and a 4-byte child node offset. An item with the
 * character '\0' marks the end of a term and holds the term's value instead of an offset.
 */
class WordTrie implements java.io.Serializable {
	private byte[] buffer;
	private int rootOffset;
	private int freeOffset;
	private int termCount;
	private int totalLength;
	private int nodeCount;
	private int[][] freeLists;
	private int[] freeCounts;

	private static Object LOCK = new Object();

	static {
		Operators.registerFactory(TermValue.class, new Factory<Object>() {
			@Override
			public Object create() {
				return new TermValue();
			}
		});
	}

	public WordTrie() {
		buffer = new byte[10 * 1024 * 1024];
		initFreeLists();
	}

	public WordTrie(int capacity) {
		buffer = new byte[capacity];
		initFreeLists();
	}

	public WordTrie(byte[] buffer, int rootOffset, int freeOffset, int termCount, int totalLength, int nodeCount) {
		this.buffer = buffer;
		this.rootOffset = rootOffset;
		this.freeOffset = freeOffset;
		this.termCount = termCount;
		this.totalLength = totalLength;
		this.nodeCount = nodeCount;
		initFreeLists();
	}

	public final byte[] getBuffer() {
		return this.buffer;
	}

	public final int getRootOffset() {
		return this.rootOffset;
	}

	public final int getTermCount() {
		return this.termCount;
	}

	public final int getTotalLength() {
		return this.totalLength;
	}

	public final int getNodeCount() {
		return this.nodeCount;
	}

	public final void release() {
		this.buffer = null;
		this.freeLists = null;
		this.freeCounts = null;
	}

	public final WordTrie clone() {
		byte[] newBuffer = Operators.castTo(ArrayWrapper.wrap(this.buffer).deepClone(), byte[].class);
		WordTrie newTrie = new WordTrie(newBuffer, this.rootOffset,
				this.freeOffset, this.termCount, this.totalLength,
				this.nodeCount);
		newTrie.freeCounts = Operators.castTo(ArrayWrapper.wrap(this.freeCounts).deepClone(), int[].class);
		int[][] newFreeLists = new int[this.freeLists.length][];
		for (int i = 0; i < newFreeLists.length; i++) {
			newFreeLists[i] = Operators.castTo(ArrayWrapper.wrap(this.freeLists[i]).deepClone(), int[].class);
		}
		newTrie.freeLists = newFreeLists;
		return newTrie;
	}

	public final void addAll(Enumerable<TermValue> collection) {
		final Iterator i$ = collection.iterator();
		try {
			while (i$.hasNext()) {
				TermValue item = (TermValue) i$.next();
				addTerm(item.term, item.value);
			}
		} finally {
			if (Operators.isInstance(i$, IDisposable.class)) {
				((IDisposable) i$).dispose();
			}
		}
	}

	public final void addTerms(final Iterable<String> terms) {
		final Iterator i$ = terms.iterator();
		try {
			while (i$.hasNext()) {
				addTerm((String) i$.next(), 0);
			}
		} finally {
			if (Operators.isInstance(i$, IDisposable.class)) {
				((IDisposable) i$).dispose();
			}
		}
	}

	public final boolean addTerm(final String term, final int value) {
		if (term.length() == 0) {
			return false;
		}
		int nodeOffset = rootOffset;
		int prevPtrOffset = -1;
		boolean addedNode = true;
		int i = 0;
		while (i < term.length()) {
			char c = term.charAt(i);
			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int itemOffset = nodeOffset + 2;
			addedNode = true;
			int insertPosition;
			for (insertPosition = 0; insertPosition < count; insertPosition++) {
				char p = (char) (Operators.castByte(buffer[itemOffset], 6)
						| Operators.castByte(buffer[itemOffset + 1], 6) << 8);
				if (c < p) { // insert new pointer to node here
					break;
				}
				if (c == p) {
					addedNode = false;
					break;
				}
				itemOffset += 6;
			}

			if (!addedNode) {
				// Continue with the child node
				nodeOffset = Operators.castByte(buffer[itemOffset + 2], 6)
						| Operators.castByte(buffer[itemOffset + 3], 6) << 8
						| Operators.castByte(buffer[itemOffset + 4], 6) << 16
						| Operators.castByte(buffer[itemOffset + 5], 6) << 24;
				prevPtrOffset = itemOffset + 2;
				i++;
				continue;
			}

			// Enlarge node
			int newCount = count + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);

			// Copy preceding items of old node
			int oldItemsOffset = nodeOffset + 2;
			int newItemsOffset = newNodeOffset + 2;
			int insertedItemOffset = newItemsOffset + insertPosition * 6;
			int shift = oldItemsOffset - newItemsOffset;
			for (int j = newItemsOffset; j < insertedItemOffset; j++) {
				buffer[j] = buffer[shift + j];
			}

			// Insert one item
			buffer[insertedItemOffset] = (byte) c;
			buffer[insertedItemOffset + 1] = (byte) (c >> 8);
			int insertedPtrOffset = insertedItemOffset + 2;

			// Copy other items of old node
			shift -= 6;
			int newItemsEnd = newItemsOffset + newCount * 6;
			for (int j = insertedItemOffset + 6; j < newItemsEnd; j++) {
				buffer[j] = buffer[shift + j];
			}

			// Free the old node
			freeNode(nodeOffset, count);
			nodeOffset = newNodeOffset;

			// Update pointer of previous node
			if (i == 0) {
				rootOffset = nodeOffset;
			} else {
				buffer[prevPtrOffset] = (byte) nodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (nodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (nodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (nodeOffset >> 24);
			}
			prevPtrOffset = insertedPtrOffset;

			nodeCount++;
			break;
		}

		if (addedNode) {
			// Create the rest of nodes
			i++;
			for (; i < term.length(); i++) {
				// Add new node and pointer to it
				int newNodeOffset = allocNode(1);
				buffer[newNodeOffset] = 1;
				buffer[newNodeOffset + 1] = 0;
				int itemOffset = newNodeOffset + 2;
				char c = term.charAt(i);
				buffer[itemOffset] = (byte) c;
				buffer[itemOffset + 1] = (byte) (c >> 8);
				buffer[prevPtrOffset] = (byte) newNodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
				prevPtrOffset = itemOffset + 2;
				nodeCount++;
			}

			// Add leaf
			int leafOffset = allocNode(1);
			buffer[leafOffset] = 1;
			buffer[leafOffset + 1] = 0;
			int itemOffset = leafOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);
			buffer[prevPtrOffset] = (byte) leafOffset;
			buffer[prevPtrOffset + 1] = (byte) (leafOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (leafOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (leafOffset >> 24);
			nodeCount++;
		} else {
			// The term already exists if the node starts with an end-of-term item
			int firstItemOffset = nodeOffset + 2;
			if (Operators.castBoxed(buffer[firstItemOffset], 6) == 0
					&& Operators.castBoxed(buffer[firstItemOffset + 1], 6) == 0) {
				return false;
			}

			// Enlarge node with an end-of-term item in front
			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int newCount = count + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);
			int itemOffset = newNodeOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);

			int shift = nodeOffset + 2 - itemOffset - 6;
			int newItemsEnd = itemOffset + newCount * 6;
			for (int j = itemOffset + 6; j < newItemsEnd; j++) {
				buffer[j] = buffer[shift + j];
			}

			// Free the old node
			freeNode(nodeOffset, count);

			buffer[prevPtrOffset] = (byte) newNodeOffset;
			buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
			nodeCount++;
		}

		termCount++;
		totalLength += term.length();
		return true;
	}

	public final int addTermValue(final String term, final int value) {
		int nodeOffset = rootOffset;
		int prevPtrOffset = -1;
		boolean addedNode = true;
		int i = 0;
		while (i < term.length()) {
			char c = term.charAt(i);
			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int itemOffset = nodeOffset + 2;
			addedNode = true;
			int insertPosition;
			for (insertPosition = 0; insertPosition < count; insertPosition++) {
				char p = (char) (Operators.castByte(buffer[itemOffset], 6)
						| Operators.castByte(buffer[itemOffset + 1], 6) << 8);
				if (c < p) { // insert new pointer to node here
					break;
				}
				if (c == p) {
					addedNode = false;
					break;
				}
				itemOffset += 6;
			}

			if (!addedNode) {
				// Continue with the child node
				nodeOffset = Operators.castByte(buffer[itemOffset + 2], 6)
						| Operators.castByte(buffer[itemOffset + 3], 6) << 8
						| Operators.castByte(buffer[itemOffset + 4], 6) << 16
						| Operators.castByte(buffer[itemOffset + 5], 6) << 24;
				prevPtrOffset = itemOffset + 2;
				i++;
				continue;
			}

			// Enlarge node
			int newCount = count + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);

			// Copy preceding items of old node
			int oldItemsOffset = nodeOffset + 2;
			int newItemsOffset = newNodeOffset + 2;
			int insertedItemOffset = newItemsOffset + insertPosition * 6;
			int shift = oldItemsOffset - newItemsOffset;
			for (int j = newItemsOffset; j < insertedItemOffset; j++)
				buffer[j] = buffer[shift + j];

			// Insert one item
			buffer[insertedItemOffset] = (byte) c;
			buffer[insertedItemOffset + 1] = (byte) (c >> 8);
			int insertedPtrOffset = insertedItemOffset + 2;

			// Copy other items of old node
			shift -= 6;
			int newItemsEnd = newItemsOffset + newCount * 6;
			for (int j = insertedItemOffset + 6; j < newItemsEnd; j++)
				buffer[j] = buffer[shift + j];

			// Free the old node
			freeNode(nodeOffset, count);
			nodeOffset = newNodeOffset;

			// Update pointer of previous node
			if (i == 0)
				rootOffset = nodeOffset;
			else
			{
				buffer[prevPtrOffset] = (byte) nodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (nodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (nodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (nodeOffset >> 24);
			}
			prevPtrOffset = insertedPtrOffset;

			nodeCount++;
			break;
		}

		if (addedNode)
		{
			// Create the rest of nodes
			i++;
			for (; i < term.length(); i++)
			{
				// Add new node and pointer to it
				int newNodeOffset = allocNode(1);
				buffer[newNodeOffset] = 1;
				buffer[newNodeOffset + 1] = 0;
				int itemOffset = newNodeOffset + 2;
				char c = term.charAt(i);
				buffer[itemOffset] = (byte) c;
				buffer[itemOffset + 1] = (byte) (c >> 8);
				buffer[prevPtrOffset] = (byte) newNodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
				prevPtrOffset = itemOffset + 2;
				nodeCount++;
			}

			// Add leaf
			int leafOffset = allocNode(1);
			buffer[leafOffset] = 1;
			buffer[leafOffset + 1] = 0;
			int itemOffset = leafOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);
			buffer[prevPtrOffset] = (byte) leafOffset;
			buffer[prevPtrOffset + 1] = (byte) (leafOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (leafOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (leafOffset >> 24);
			nodeCount++;
		}
		else
		{
			// Return the existing value if the term is already present
			int firstItemOffset = nodeOffset + 2;
			if (Operators.castBoxed(buffer[firstItemOffset], 6) == 0
					&& Operators.castBoxed(buffer[firstItemOffset + 1], 6) == 0)
			{
				return Operators.castByte(buffer[firstItemOffset + 2], 6)
						| Operators.castByte(buffer[firstItemOffset + 3], 6) << 8
						| Operators.castByte(buffer[firstItemOffset + 4], 6) << 16
						| Operators.castByte(buffer[firstItemOffset + 5], 6) << 24;
			}

			// Enlarge node with an end-of-term item in front
			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int newCount = count + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);
			int itemOffset = newNodeOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);

			int shift = nodeOffset + 2 - itemOffset - 6;
			int newItemsEnd = itemOffset + newCount * 6;
			for (int j = itemOffset + 6; j < newItemsEnd; j++)
				buffer[j] = buffer[shift + j];

			// Free the old node
			freeNode(nodeOffset, count);

			buffer[prevPtrOffset] = (byte) newNodeOffset;
			buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
			nodeCount++;
		}

		termCount++;
		totalLength += term.length();
		return value;
	}

	public final boolean addChars(final char[] chars, final int length, final int value) {
		int nodeOffset = rootOffset;
		int prevPtrOffset = -1;
		boolean addedNode = true;
		int i = 0;
		while (i < length)
		{
			char c = chars[i];
			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int itemOffset = nodeOffset + 2;
			addedNode = true;
			int insertPosition;
			for (insertPosition = 0; insertPosition < count; insertPosition++)
			{
				char p = (char) (Operators.castByte(buffer[itemOffset], 6)
						| Operators.castByte(buffer[itemOffset + 1], 6) << 8);
				if (c < p) // insert new pointer to node here
				{
					break;
				}
				if (c == p)
				{
					addedNode = false;
					break;
				}
				itemOffset += 6;
			}

			if (!addedNode)
			{
				// Continue with the child node
				nodeOffset = Operators.castByte(buffer[itemOffset + 2], 6)
						| Operators.castByte(buffer[itemOffset + 3], 6) << 8
						| Operators.castByte(buffer[itemOffset + 4], 6) << 16
						| Operators.castByte(buffer[itemOffset + 5], 6) << 24;
				prevPtrOffset = itemOffset + 2;
				i++;
				continue;
			}

			// Enlarge node
			int newCount = count + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);

			// Copy preceding items of old node
			int oldItemsOffset = nodeOffset + 2;
			int newItemsOffset = newNodeOffset + 2;
			int insertedItemOffset = newItemsOffset + insertPosition * 6;
			int shift = oldItemsOffset - newItemsOffset;
			for (int j = newItemsOffset; j < insertedItemOffset; j++)
				buffer[j] = buffer[shift + j];

			// Insert one item
			buffer[insertedItemOffset] = (byte) c;
			buffer[insertedItemOffset + 1] = (byte) (c >> 8);
			int insertedPtrOffset = insertedItemOffset + 2;

			// Copy other items of old node
			shift -= 6;
			int newItemsEnd = newItemsOffset + newCount * 6;
			for (int j = insertedItemOffset + 6; j < newItemsEnd; j++)
				buffer[j] = buffer[shift + j];

			// Free the old node
			freeNode(nodeOffset, count);
			nodeOffset = newNodeOffset;

			// Update pointer of previous node
			if (i == 0)
				rootOffset = nodeOffset;
			else
			{
				buffer[prevPtrOffset] = (byte) nodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (nodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (nodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (nodeOffset >> 24);
			}
			prevPtrOffset = insertedPtrOffset;

			nodeCount++;
			break;
		}

		if (addedNode)
		{
			// Create the rest of nodes
			i++;
			for (; i < length; i++)
			{
				// Add new node and pointer to it
				int newNodeOffset = allocNode(1);
				buffer[newNodeOffset] = 1;
				buffer[newNodeOffset + 1] = 0;
				int itemOffset = newNodeOffset + 2;
				char c = chars[i];
				buffer[itemOffset] = (byte) c;
				buffer[itemOffset + 1] = (byte) (c >> 8);
				buffer[prevPtrOffset] = (byte) newNodeOffset;
				buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
				buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
				buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
				prevPtrOffset = itemOffset + 2;
				nodeCount++;
			}

			// Add leaf
			int leafOffset = allocNode(1);
			buffer[leafOffset] = 1;
			buffer[leafOffset + 1] = 0;
			int itemOffset = leafOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);
			buffer[prevPtrOffset] = (byte) leafOffset;
			buffer[prevPtrOffset + 1] = (byte) (leafOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (leafOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (leafOffset >> 24);
			nodeCount++;
		}
		else
		{
			// The term already exists if the node starts with an end-of-term item
			int firstItemOffset = nodeOffset + 2;
			if (Operators.castBoxed(buffer[firstItemOffset], 6) == 0
					&& Operators.castBoxed(buffer[firstItemOffset + 1], 6) == 0)
				return false;

			// Enlarge node with an end-of-term item in front
			int l = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			int newCount = l + 1;
			int newNodeOffset = allocNode(newCount);
			buffer[newNodeOffset] = (byte) newCount;
			buffer[newNodeOffset + 1] = (byte) (newCount >> 8);
			int itemOffset = newNodeOffset + 2;
			buffer[itemOffset] = 0;
			buffer[itemOffset + 1] = 0;
			buffer[itemOffset + 2] = (byte) value;
			buffer[itemOffset + 3] = (byte) (value >> 8);
			buffer[itemOffset + 4] = (byte) (value >> 16);
			buffer[itemOffset + 5] = (byte) (value >> 24);

			int shift = nodeOffset + 2 - itemOffset - 6;
			int newItemsEnd = itemOffset + newCount * 6;
			for (int j = itemOffset + 6; j < newItemsEnd; j++)
				buffer[j] = buffer[shift + j];

			// Free the old node
			freeNode(nodeOffset, l);

			buffer[prevPtrOffset] = (byte) newNodeOffset;
			buffer[prevPtrOffset + 1] = (byte) (newNodeOffset >> 8);
			buffer[prevPtrOffset + 2] = (byte) (newNodeOffset >> 16);
			buffer[prevPtrOffset + 3] = (byte) (newNodeOffset >> 24);
			nodeCount++;
		}

		termCount++;
		totalLength += length;
		return true;
	}

	public final boolean contains(final String term) {
		int nodeOffset = rootOffset;
		for (int i = 0; i < term.length(); i++)
		{
			char c = term.charAt(i);

			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			nodeOffset += 2;
			int endOffset = nodeOffset + count * 6;

			for (; nodeOffset < endOffset; nodeOffset += 6)
			{
				char p = (char) (Operators.castByte(buffer[nodeOffset], 6)
						| Operators.castByte(buffer[nodeOffset + 1], 6) << 8);
				if (c < p)
					return false;
				if (c == p)
					break;
			}
			if (nodeOffset == endOffset)
				return false;

			nodeOffset = Operators.castByte(buffer[nodeOffset + 2], 6)
					| Operators.castByte(buffer[nodeOffset + 3], 6) << 8
					| Operators.castByte(buffer[nodeOffset + 4], 6) << 16
					| Operators.castByte(buffer[nodeOffset + 5], 6) << 24;
		}

		nodeOffset += 2;
		if (Operators.castBoxed(buffer[nodeOffset], 6) == 0
				&& Operators.castBoxed(buffer[nodeOffset + 1], 6) == 0)
			return true;

		return false;
	}

	public final int getValue(final String term) {
		int nodeOffset = rootOffset;
		for (int i = 0; i < term.length(); i++)
		{
			char c = term.charAt(i);

			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			nodeOffset = nodeOffset + 2;
			int endOffset = nodeOffset + count * 6;

			for (; nodeOffset < endOffset; nodeOffset = nodeOffset + 6)
			{
				char p = (char) (Operators.castByte(buffer[nodeOffset], 6)
						| Operators.castByte(buffer[nodeOffset + 1], 6) << 8);
				if (c < p)
					return -1;
				if (c == p)
					break;
			}
			if (nodeOffset == endOffset)
				return -1;

			nodeOffset = Operators.castByte(buffer[nodeOffset + 2], 6)
					| Operators.castByte(buffer[nodeOffset + 3], 6) << 8
					| Operators.castByte(buffer[nodeOffset + 4], 6) << 16
					| Operators.castByte(buffer[nodeOffset + 5], 6) << 24;
		}

		nodeOffset += 2;
		if (Operators.castBoxed(buffer[nodeOffset], 6) == 0 && Operators.castBoxed(buffer[nodeOffset + 1], 6) == 0)
			return Operators.castByte(buffer[nodeOffset + 2], 6)
					| Operators.castByte(buffer[nodeOffset + 3], 6) << 8
					| Operators.castByte(buffer[nodeOffset + 4], 6) << 16
					| Operators.castByte(buffer[nodeOffset + 5], 6) << 24;

		return -1;
	}

	public final int lookupReversed(final String term, final char[] chars) {
		int nodeOffset = rootOffset;
		for (int i = term.length() - 1; i >= 0; i--)
		{
			char c = chars[term.charAt(i)];

			int count = Operators.castByte(buffer[nodeOffset], 6)
					| Operators.castByte(buffer[nodeOffset + 1], 6) << 8;
			nodeOffset += 2;
			int endOffset = nodeOffset + count * 6;

			for (; nodeOffset < endOffset; nodeOffset += 6)
			{
				char p = (char) (Operators.castByte(buffer[nodeOffset], 6)
						| Operators.castByte(buffer[nodeOffset + 1], 6) << 8);
				if (c < p) {
					return -1;
				}
				if (c == p) {
					break;
				}
			}
			if (nodeOffset == endOffset) {
				return -1;
			}

			nodeOffset = Operators.castByte(buffer[nodeOffset + 2], 6)
					| Operators.castByte(buffer[nodeOffset + 3], 6) << 8
					| Operators.castByte(buffer[nodeOffset + 4], 6) << 16
					| Operators.castByte(buffer[nodeOffset + 5], 6) << 24;

			if (c == '.') {
				break;
			}
		}

		nodeOffset += 2;
		if (Operators.castBoxed(buffer[nodeOffset], 6) == 0
				&& Operators.castBoxed(buffer[nodeOffset + 1], 6) == 0) {
			return Operators.castByte(buffer[nodeOffset + 2], 6)
					| Operators.castByte(buffer[nodeOffset + 3], 6) << 8
					| Operators.castByte(buffer[nodeOffset + 4], 6) << 16
					| Operators.castByte(buffer[nodeOffset + 5], 6) << 24;
		}

		return -1;
	}

	/**
	 * Finds the words within maxDistance edits of word (insertions, deletions and substitutions
	 * at the given costs; with considerTranspositions, two swapped neighbours count as one
	 * transposition). With onlyBest, only words at most bestRange above the smallest distance
	 * found are kept. The walk stops when the limits' result count is reached or the search is
	 * cancelled.
	 */
	public final String[] match(final String word, final byte maxDistance, final boolean onlyBest,
			final byte bestRange, final boolean considerTranspositions, final EditCosts costs,
			final SearchLimits limits) {
		final int max = maxDistance & 255;
		final int[] firstRow = new int[word.length() + 1];
		for (int i = 1; i < firstRow.length; i++) {
			firstRow[i] = firstRow[i - 1] + costs.getInsertion();
		}
		final java.util.List<String> words = new java.util.ArrayList<String>();
		final java.util.List<Integer> distances = new java.util.ArrayList<Integer>();
		matchNode(rootOffset, new char[80], 0, word, null, firstRow, max, considerTranspositions, costs, limits,
				words, distances);
		int best = Integer.MAX_VALUE;
		for (int distance : distances) {
			best = Math.min(best, distance);
		}
		final java.util.List<String> result = new java.util.ArrayList<String>();
		for (int i = 0; i < words.size(); i++) {
			if (!onlyBest || distances.get(i) <= best + (bestRange & 255)) {
				result.add(words.get(i));
			}
		}
		return result.toArray(new String[0]);
	}

	private void matchNode(final int nodeOffset, final char[] chars, final int depth, final String word,
			final int[] previousRow, final int[] row, final int max, final boolean considerTranspositions,
			final EditCosts costs, final SearchLimits limits, final java.util.List<String> words,
			final java.util.List<Integer> distances) {
		final int count = (buffer[nodeOffset] & 255) | (buffer[nodeOffset + 1] & 255) << 8;
		for (int item = nodeOffset + 2; item < nodeOffset + 2 + count * 6; item += 6) {
			if (limits.isCancelled() || words.size() >= limits.getMaxResults()) {
				return;
			}
			final char c = (char) ((buffer[item] & 255) | (buffer[item + 1] & 255) << 8);
			if (c == '\u0000') {
				if (row[word.length()] <= max) {
					words.add(new String(chars, 0, depth));
					distances.add(row[word.length()]);
				}
				continue;
			}
			if (depth >= chars.length) {
				continue;
			}
			final int[] nextRow = new int[row.length];
			nextRow[0] = row[0] + costs.getDeletion();
			int smallest = nextRow[0];
			for (int i = 1; i < row.length; i++) {
				final char w = word.charAt(i - 1);
				int cost = Math.min(row[i] + costs.getDeletion(), nextRow[i - 1] + costs.getInsertion());
				cost = Math.min(cost, row[i - 1] + (w == c ? 0 : costs.getSubstitution()));
				if (considerTranspositions && previousRow != null && i > 1 && depth > 0
						&& c == word.charAt(i - 2) && chars[depth - 1] == w) {
					cost = Math.min(cost, previousRow[i - 2] + costs.getTransposition());
				}
				nextRow[i] = cost;
				smallest = Math.min(smallest, cost);
			}
			if (smallest > max) {
				continue;
			}
			chars[depth] = c;
			final int child = (buffer[item + 2] & 255) | (buffer[item + 3] & 255) << 8
					| (buffer[item + 4] & 255) << 16 | (buffer[item + 5] & 255) << 24;
			matchNode(child, chars, depth + 1, word, row, nextRow, max, considerTranspositions, costs, limits,
					words, distances);
		}
	}

	public final void forEach(final ThreadManager threadManager, final TermVisitor visitor) {
		if ((threadManager == null ? 1 : threadManager.getCoreCount()) == 1)
		{
			final char[] chars = new char[80];
			walk(this.rootOffset, chars, 0, visitor, 0);
		}
		else
		{
			int offset = this.rootOffset;
			int count = Operators.castByte(buffer[offset], 6)
					| Operators.castByte(buffer[offset + 1], 6) << 8;
			offset += 2;
			threadManager.execute(new ParallelWalker(count, buffer, offset, this, visitor));
		}
	}

	public final void reset() {
		buffer = new byte[2];
		rootOffset = 0;
		freeOffset = 0;
		termCount = 0;
		totalLength = 0;
		nodeCount = 0;
		initFreeLists();
	}

	public final void saveToFile(final String path) {
		final Stream fs = File.create(path);
		try {
			Serializer.serialize(this, fs);
		} finally {
			if (fs != null) {
				fs.dispose();
			}
		}
	}

	public static WordTrie readFromFile(final String path) {
		final Stream fs = File.openRead(path);
		try {
			return Deserializer.deserialize(fs);
		} finally {
			if (fs != null) {
				fs.dispose();
			}
		}
	}

	public final void exportTo(final String filename) {
		final TextWriter stream = File.createText(filename);
		try {
			writeTo(stream);
		} finally {
			if (stream != null) {
				stream.dispose();
			}
		}
	}

	public final void writeTo(final TextWriter stream) {
		final TermValueWriter visitor = new TermValueWriter(stream);
		final char[] chars = new char[80];
		walk(rootOffset, chars, 0, visitor);
	}

	public final void loadLinesFrom(final String filename) {
		final StreamReader reader = File.openText(filename);
		try {
			loadLines(reader);
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
	}

	public final void loadLines(final StreamReader reader) {
		while (!reader.getEndOfStream())
		{
			final String word = reader.readLine();

			final int charsCount = word.length();
			int tabPosition1 = -1;
			for (int i = 0; i < charsCount; i++)
			{
				if (word.charAt(i) == '\t')
				{
					tabPosition1 = i;
					break;
				}
			}
			String key;
			int value;
			if (tabPosition1 > -1)
			{
				int tabPosition2 = -1;
				for (int i = tabPosition1 + 1; i < charsCount; i++)
				{
					if (word.charAt(i) == '\t')
					{
						tabPosition2 = i;
						break;
					}
				}
				if (tabPosition2 == -1)
					tabPosition2 = charsCount;

				key = StringHelper.substring(word, 0, tabPosition1);
				String valueString = StringHelper.substring(word, tabPosition1,
						tabPosition2 - tabPosition1);
				int[] parsed = {0};
				boolean failed = !Int32.tryParse(valueString, parsed);
				value = parsed[0];
				if (failed)
					value = 0;
			}
			else
			{
				key = word;
				value = 0;
			}
			addTerm(key, value);
		}
	}

	public final String[] getTerms() {
		final List<String> list = new List<>(getTermCount());
		final char[] chars = new char[80];
		walk(rootOffset, chars, 0, list);
		if (list.size() != getTermCount()) {
			throw new InvalidOperationException("Invalid number of words.");
		}
		return list.toArray(new String[0]);
	}

	public final TermValue[] getWords() {
		final TermValue[] words = (TermValue[]) ArrayWrapper.unwrap(
				ArrayWrapper.createInstance(Operators.typeOf(TermValue.class), getTermCount()));
		final TermValueArrayCollector collector = new TermValueArrayCollector(words);
		final char[] chars = new char[80];
		walk(rootOffset, chars, 0, collector);
		if (collector.getCount() != getTermCount()) {
			throw new InvalidOperationException("Invalid number of words.");
		}
		return words;
	}

	public final int getSize() {
		return computeSize(rootOffset);
	}

	public final TermList matchCodes(final int[] codes) {
		final TermList matches = new TermList();
		final char[] chars = new char[80];
		collectMatches(rootOffset, chars, 0, codes, 0, 0, matches);
		return matches;
	}

	private void collectMatches(final int nodeOffset, final char[] chars, final int position, final int[] codes, 
			final int codeOffset, final int codeDepth, final TermList matches) {
		int offset = nodeOffset;
		final int childrenCount = Operators.castByte(buffer[offset], 6)
				| Operators.castByte(buffer[offset + 1], 6) << 8;
		offset += 2;
		if (codeOffset >= codes.length) {
			if (Operators.castBoxed(buffer[offset], 6) == 0
					&& Operators.castBoxed(buffer[offset + 1], 6) == 0) {
				matches.addItem(StringHelper.newString(chars, 0, position));
			}
			return;
		}
		final int nextCodeOffset = codeOffset + 1;
		final int code = codes[codeOffset];
		if (code <= 0xFFFF) {
			// A character code must match exactly
			final char expected = (char) code;
			int i = offset;
			final int end = i + childrenCount * 6;
			for (; i < end; i += 6) {
				final char key = (char) (Operators.castByte(buffer[i], 6)
						| Operators.castByte(buffer[i + 1], 6) << 8);
				if (expected < key) {
					return;
				}
				if (expected == key) {
					final int childNodeOffset = Operators.castByte(buffer[i + 2], 6)
							| Operators.castByte(buffer[i + 3], 6) << 8
							| Operators.castByte(buffer[i + 4], 6) << 16
							| Operators.castByte(buffer[i + 5], 6) << 24;
					if (key != '\u0000') {
						chars[position] = key;
						collectMatches(childNodeOffset, chars, position + 1, codes, nextCodeOffset, 0, matches);
					}
					return;
				}
			}
			return;
		}
		// Larger codes match any characters: the low byte is the minimum count, the next byte the maximum count
		final int minCount = Operators.castByte((byte) code, 6);
		if (codeDepth >= Operators.castByte((byte) (code >> 8), 6)) {
			collectMatches(nodeOffset, chars, position, codes, nextCodeOffset, 0, matches);
		} else {
			final int nextCodeDepth = codeDepth + 1;
			final int nextPosition = position + 1;
			int i = offset;
			final int end = i + childrenCount * 6;
			for (; i < end; i += 6) {
				final char key = (char) (Operators.castByte(buffer[i], 6)
						| Operators.castByte(buffer[i + 1], 6) << 8);
				if (key != '\u0000') {
					final int childNodeOffset = Operators.castByte(buffer[i + 2], 6)
							| Operators.castByte(buffer[i + 3], 6) << 8
							| Operators.castByte(buffer[i + 4], 6) << 16
							| Operators.castByte(buffer[i + 5], 6) << 24;
					chars[position] = key;
					collectMatches(childNodeOffset, chars, nextPosition, codes, codeOffset, nextCodeDepth, matches);
				}
			}
			if (codeDepth >= minCount) {
				collectMatches(nodeOffset, chars, position, codes, nextCodeOffset, 0, matches);
			}
		}
	}

	private int computeSize(final int nodeOffset) {
		int offset = nodeOffset;
		final int childrenCount = Operators.castByte(buffer[offset], 6)
				| Operators.castByte(buffer[offset + 1], 6) << 8;
		offset += 2;
		int size = 2 + childrenCount * 6;
		for (int i = 0; i < childrenCount; i++)
		{
			char c = (char) (Operators.castByte(buffer[offset], 6)
					| Operators.castByte(buffer[offset + 1], 6) << 8);
			offset += 2;
			if (c != '\u0000') {
				size += computeSize(Operators.castByte(buffer[offset], 6)
						| Operators.castByte(buffer[offset + 1], 6) << 8
						| Operators.castByte(buffer[offset + 2], 6) << 16
						| Operators.castByte(buffer[offset + 3], 6) << 24);
			}
			offset += 4;
		}
		return size;
	}

	private void walk(int nodeOffset, char[] chars, int position, final List<String> list) {
		// Get number of child nodes
		int offset = nodeOffset;
		int childrenCount = Operators.castByte(buffer[offset], 6)
				| Operators.castByte(buffer[offset + 1], 6) << 8;
		offset += 2;

		int newPosition = position + 1;
		for (int i = 0; i < childrenCount; i++) {
			char c = (char) (Operators.castByte(buffer[offset], 6)
					| Operators.castByte(buffer[offset + 1], 6) << 8);
			offset += 2;
			if (c == '\u0000') {
				list.addItem(StringHelper.newString(chars, 0, position));
			}
			else {
				chars[position] = c;
				// Walk child node
				walk(Operators.castBoxed(buffer[offset], 6)
						| Operators.castBoxed(buffer[offset + 1], 6) << 8
						| Operators.castBoxed(buffer[offset + 2], 6) << 16
						| Operators.castBoxed(buffer[offset + 3], 6) << 24, chars, newPosition, list);
			}
			offset += 4;
		}
	}

	private void walk(int nodeOffset, char[] chars, int position, final TermValueSink entries) {
		// Get number of child nodes
		int offset = nodeOffset;
		int childrenCount = Operators.castByte(buffer[offset], 6)
				| Operators.castByte(buffer[offset + 1], 6) << 8;
		offset += 2;

		int newPosition = position + 1;
		for (int i = 0; i < childrenCount; i++) {
			char c = (char) (Operators.castByte(buffer[offset], 6)
					| Operators.castByte(buffer[offset + 1], 6) << 8);
			offset += 2;
			if (c == '\u0000') {
				int value = Operators.castByte(buffer[offset], 6)
						| Operators.castByte(buffer[offset + 1], 6) << 8
						| Operators.castByte(buffer[offset + 2], 6) << 16
						| Operators.castByte(buffer[offset + 3], 6) << 24;
				entries.add(StringHelper.newString(chars, 0, position), value);
			}
			else {
				chars[position] = c;
				// Walk child node
				walk(Operators.castBoxed(buffer[offset], 6)
						| Operators.castBoxed(buffer[offset + 1], 6) << 8
						| Operators.castBoxed(buffer[offset + 2], 6) << 16
						| Operators.castBoxed(buffer[offset + 3], 6) << 24, chars, newPosition, entries);
			}
			offset += 4;
		}
	}

	private void initFreeLists() {
		freeLists = new int[32][];
		freeCounts = new int[32];
		for (int i = 0; i<freeLists.length; i++) {
			freeLists[i] = new int[8];
		}
	}

	private int allocNode(int length) {
		// Increasing size of lists if needed
		if ((length >= freeCounts.length)) {
			growFreeLists(length);
		}

		// Get count of items in the list and try to reuse memory
		int count = freeCounts[length];
		if ((count > 0)) {
			final int[] list = freeLists[length];
			final int result = list[--count];
			freeCounts[length] = count;
			return result;
		}

		// Or use a new memory
		final int newFreeOffset = freeOffset + (length * 6 + 2);

		// Increasing capacity
		if (newFreeOffset > buffer.length) {
			final byte[] newBuffer = new byte[buffer.length + 5 * 1024 * 1024];
			Buffer.blockCopy(ArrayWrapper.wrap(buffer), 0,
					ArrayWrapper.wrap(newBuffer), 0,
					buffer.length);
			buffer = newBuffer;
		}

		final int result = freeOffset;
		freeOffset = newFreeOffset;
		return result;
	}

	private void freeNode(int offset, int length) {
		// Increasing size of lists if needed
		if ((length >= freeCounts.length)) {
			growFreeLists(length);
		}

		// Get count of items in the list and put to the list
		int count = freeCounts[length];
		freeCounts[length] = ++count;
		int[] list = freeLists[length];
		if ((count > list.length)) {
			final int[] oldList = list;
			list = new int[list.length * 2];
			for (int i = 0; i<oldList.length; i++) {
				list[i] = oldList[i];
			}
			freeLists[length] = list;
		}
		list[count - 1] = offset;
	}

	private void growFreeLists(int length) {
		int newLength = freeLists.length * 2;
		while ((length >= newLength)) {
			newLength *= 2;
		}

		int[][] newFreeLists = new int[newLength][];
		for (int i = 0; i<freeLists.length; i++) {
			newFreeLists[i] = freeLists[i];
		}
		for (int i = freeLists.length; i<newFreeLists.length; i++) {
			newFreeLists[i] = new int[8];
		}
		freeLists = newFreeLists;

		int[] newFreeCounts = new int[newLength];
		for (int i = 0; i<freeCounts.length; i++) {
			newFreeCounts[i] = freeCounts[i];
		}
		freeCounts = newFreeCounts;
	}

	private void walk(final int nodeOffset, final char[] chars, final int position,
			final TermVisitor visitor, final int currentCharIndex) {
		int offset = nodeOffset;
		final int childrenCount = Operators.castByte(buffer[offset], 6)
				| Operators.castByte(buffer[offset + 1], 6) << 8;
		offset += 2;
		int newPosition = position + 1;
		for (int i = 0; i<childrenCount; i++)
		{
			char c = (char) (Operators.castByte(buffer[offset], 6)
					| Operators.castByte(buffer[offset + 1], 6) << 8);
			offset += 2;
			if (c == '\u0000')
				visitor.visit(chars, position, currentCharIndex);
			else
			{
				chars[position] = c;

				// Walk child node
				walk(Operators.castBoxed(buffer[offset], 6)
						| Operators.castBoxed(buffer[offset + 1], 6) << 8
						| Operators.castBoxed(buffer[offset + 2], 6) << 16
						| Operators.castBoxed(buffer[offset + 3], 6) << 24, chars, newPosition, visitor,
						currentCharIndex);
			}
			offset += 4;
		}
	}

	private static class ParallelWalker implements ParallelTask
	{
		private int count;
		private byte[] buffer;
		private int offset;
		private int nextIndex = -1;
		private WordTrie trie;
		private TermVisitor visitor;

		public ParallelWalker(int count, byte[] buffer, int offset, WordTrie trie, TermVisitor visitor)
		{
			this.count = count;
			this.buffer = buffer;
			this.offset = offset;
			this.trie = trie;
			this.visitor = visitor;
		}

		@Override
		public final void walkRange(int currentCharDepth)
		{
			final char[] chars = new char[80];
			while (true)
			{
				int index;
				// Root items are shared among the worker threads
				synchronized (WordTrie.LOCK)
				{
					nextIndex++;
					index = nextIndex;
				}
				if (index >= count) {
					return;
				}

				int itemOffset = offset + index * 6;
				char c = (char) (Operators.castByte(buffer[itemOffset], 6)
						| Operators.castByte(buffer[itemOffset + 1], 6) << 8);
				int childNodeOffset = Operators.castByte(buffer[itemOffset + 2], 6)
						| Operators.castByte(buffer[itemOffset + 3], 6) << 8
						| Operators.castByte(buffer[itemOffset + 4], 6) << 16
						| Operators.castByte(buffer[itemOffset + 5], 6) << 24;

				chars[0] = c;
				trie.walk(childNodeOffset, chars, 1, visitor, currentCharDepth);
			}
		}
	}
}
