/*
 * Stores an ordered list of byte slices and can merge a new slice into the last one when it
 * continues it in the same array. Slice 0 lives in head, slices 1 to 4095 in chunks entries of the
 * same index, and later slices in blocks of 4096 reached through chunks entries from 4096 on.
 * chunks[0] holds no slice; its fields carry the count and total length, which every append path
 * must update.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.lib.common.base.core.system.IndexConverter;

class ByteRope {

	/**
	 * Holds one slice as array, offset and packed length, or for block entries a ByteSlice array;
	 * in chunks[0] start and length carry the count and total instead.
	 */
	static class ByteChunk {
		private Object data;

		private int start;

		private int length;

		final int getCount() {
			return start;
		}

		final void setCount(int count) {
			start = count;
			return;
		}

		final int getTotal() {
			return length;
		}

		final void setTotal(int total) {
			length = total;
			return;
		}

		final ByteSlice toSlice() {
			return new ByteSlice((byte[]) data, start, (long) length);
		}

		final void set(ByteSlice slice) {
			data = slice.getBytes();
			start = slice.getOffset();
			// Keeps the low 32 bits of the packed value, so the flags travel with the length and
			// toSlice restores both.
			length = (int) (slice.getPacked() & 4294967295L);
			return;
		}

		final ByteSlice[] getItems() {
			return (ByteSlice[]) data;
		}

		final void setItems(ByteSlice[] items) {
			data = items;
			start = 0;
			length = 0;
			return;
		}

		final boolean tryAppend(ByteSlice other) {
			ByteSlice slice = toSlice();
			if (!slice.tryAppend(other)) {
				return false;
			}

			set(slice);
			return true;
		}

		static ByteChunk copyOf(ByteChunk other) {
			ByteChunk copy = new ByteChunk();
			copy.data = other.data;
			copy.start = other.start;
			copy.length = other.length;
			return copy;
		}
	}

	private static final ByteRope EMPTY_ROPE = new ByteRope();

	private ByteSlice head = new ByteSlice();

	// Entry 0 keeps the slice count and total length; entries from 4096 on hold blocks of further slices.
	private ByteChunk[] chunks;

	ByteRope(byte[] bytes, int offset, int length) {
		super();
		head = new ByteSlice(bytes, offset, length);
		chunks = null;
		return;
	}

	ByteRope() {
	}

	final int size() {
		if (chunks != null) {
			return chunks[0].getCount();
		}

		if (head.getBytes() == null) {
			return 0;
		}

		return 1;
	}

	final ByteSlice getSlice(int index) {
		// Index 0 comes from head since chunks[0] holds counters; each path returns a new slice
		// object, leaving the stored entry unchanged.
		if (index == 0) {
			return ByteSlice.copyOf(head);
		}

		if (index < 4096) {
			return chunks[index].toSlice();
		}

		// Index 5000 reads chunks[4096] item 904; index 8192 reads chunks[4097] item 0.
		return ByteSlice.copyOf(chunks[4096 + index / 4096 - 1].getItems()[index % 4096]);
	}

	final void append(ByteSlice slice) {
		if (slice.getLength() == 0) {
			return;
		}

		int count = size();
		if (count == 0) {
			head = ByteSlice.copyOf(slice);
			if (chunks != null) {
				chunks[0].setCount(chunks[0].getCount() + 1);
				chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
			}

		} else if (count < 4096) {
			// The array is created on the second slice: head is booked as count 1, then the new
			// slice goes to chunks[1], so a 10-byte head plus a 5-byte slice gives count 2 and
			// total 15.
			if (chunks == null) {
				chunks = new ByteChunk[8];
				for (int i = 0; i < chunks.length; ++i) {
					chunks[i] = new ByteChunk();
				}

				chunks[0].setCount(1);
				chunks[0].setTotal(head.getLength());
			} else if (count == chunks.length) {
				// Growth caps at 4128 entries, the 4096 direct slots plus 32 entries for blocks.
				int length = count * 2;
				if (length >= 4096) {
					length = 4128;
				}

				ByteChunk[] newChunks = new ByteChunk[length];
				IndexConverter.copy(IndexConverter.wrap(chunks), 0, IndexConverter.wrap(newChunks), 0,
						chunks.length);
				for (int i = chunks.length; i < length; ++i) {
					newChunks[i] = new ByteChunk();
				}

				chunks = newChunks;
			}

			chunks[count].set(slice);
			chunks[0].setCount(chunks[0].getCount() + 1);
			chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
		} else {
			int chunkIndex = 4096 + count / 4096 - 1;
			int index = count % 4096;
			if (chunks[chunkIndex].getItems() == null) {
				ByteSlice[] items = new ByteSlice[4096];
				for (int i = 0; i < 1000; ++i) {
					items[i] = new ByteSlice();
				}

				chunks[chunkIndex].setItems(items);
			}

			chunks[chunkIndex].getItems()[index] = ByteSlice.copyOf(slice);
			chunks[0].setCount(chunks[0].getCount() + 1);
			chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
		}
	}

	final void appendMerged(ByteSlice slice) {
		int count = size();
		if (count == 0) {
			append(slice);
			return;
		}

		// The last slice is extended in place when the new one continues it; otherwise the slice
		// is appended separately.
		--count;
		if (count == 0) {
			if (!head.tryAppend(slice)) {
				append(slice);
				return;
			}

			// Without a chunks array no total is kept, as size() then comes from head alone.
			if (chunks != null) {
				chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
			}

		} else if (count < 4096) {
			if (!chunks[count].tryAppend(slice)) {
				append(slice);
				return;
			}

			chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
		} else {
			int chunkIndex = 4096 + count / 4096 - 1;
			int index = count % 4096;
			if (!chunks[chunkIndex].getItems()[index].tryAppend(slice)) {
				append(slice);
				return;
			}

			chunks[0].setTotal(chunks[0].getTotal() + slice.getLength());
		}
	}

	final ByteRope copy(boolean deep) {
		ByteRope copy = new ByteRope();
		copy.head = ByteSlice.copyOf(head);
		if (!deep) {
			// A shallow copy shares the chunks array, so counter and entry changes made through
			// one rope show in the other.
			copy.chunks = chunks;
			return copy;
		}

		// A rope of at most one slice needs only head, so the copy gets no chunks array.
		if (chunks == null || chunks[0].getCount() <= 1) {
			return copy;
		}

		copy.chunks = new ByteChunk[chunks.length];
		int chunkCount = com.belvovio.bundled.lib.common.base.core.util.conversion.Numbers.min(size(), 4096);
		for (int i = 0; i < chunkCount; ++i) {
			copy.chunks[i] = ByteChunk.copyOf(chunks[i]);
		}

		for (int i = chunkCount; i < copy.chunks.length; ++i) {
			copy.chunks[i] = new ByteChunk();
		}

		if (size() <= 4096) {
			return copy;
		}

		int chunkIndex = 4096;
		int offset = 4096;
		while (offset < size()) {
			copy.chunks[chunkIndex].setItems(new ByteSlice[4096]);
			int itemCount = com.belvovio.bundled.lib.common.base.core.util.conversion.Numbers.min(size() - offset,
					4096);
			for (int i = 0; i < itemCount; ++i) {
				copy.chunks[chunkIndex].getItems()[i] = ByteSlice.copyOf(chunks[chunkIndex].getItems()[i]);
			}

			for (int i = itemCount; i < 1000; ++i) {
				copy.chunks[chunkIndex].getItems()[i] = new ByteSlice();
			}

			offset += 4096;
			++chunkIndex;
		}

		return copy;
	}
}
