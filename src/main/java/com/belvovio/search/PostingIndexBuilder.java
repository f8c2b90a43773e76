/*
 * Collects term occurrences for documents, fields and image frames into fixed-size parallel arrays
 * and serializes them into one posting stream per batch. initialize opens the block writer (in
 * memory or on disk) and an AddCallback, and it must run before any document is visited.
 * addDocument and beginField push ids onto a stack that addOccurrence, addImageFrames and endImage
 * read from. endField fixes the current node index and may flush early. flushIndex writes every
 * term chain, hands an AddDocumentRequest to the IndexCommitter and clears the batch state. It
 * leaves the writer and callback null, so flushBatch calls initialize again.
 */
package com.belvovio.search;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.Stack;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

class PostingIndexBuilder implements IndexVisitor {
	private static final String[] emptyTerms = new String[0];

	// sizing
	private static final int sizeScale = com.belvovio.search.internal.c.a.ms.System.IntPtr.getSize() == 8 ? 11 : 1;
	/**
	 * nodeCounts is indexed by currentNodeIndex - nodeBase, so a batch may span at most this many
	 * node indexes before endField forces a flush.
	 */
	private static final int nodeBatchLimit = 4650 * sizeScale;
	private static final int outputBufferSize = 2097152 * sizeScale;
	private static final int termCapacity = 375498 * sizeScale;
	private static final int postingCapacity = 426685 * sizeScale;
	private static final int termPositionsCapacity = 590228 * sizeScale;
	private static final int linkCapacity = 26558970 * sizeScale;

	// limits
	private static final int linkLimit = linkCapacity - 3;
	/**
	 * When writeChains has buffered this many bytes, it writes the buffer out and restarts at
	 * position 0.
	 */
	private static final int flushThreshold = 1048576 * sizeScale;

	// high watermarks
	private static final int linkCapacityHigh = (linkCapacity / 8) * 7;
	/**
	 * These 7/8 watermarks are checked in endField so a batch is usually flushed between fields
	 * before addOccurrence reaches the hard limits. On a 32-bit process termCapacity 375498 gives
	 * 375498 / 8 = 46937, times 7 = 328559.
	 */
	private static final int termCapacityHigh = (termCapacity / 8) * 7;
	private static final int postingCapacityHigh = (postingCapacity / 8) * 7;

	// --- Term dictionary ---
	private final Dictionary<String, Long> termPositions =
			new Dictionary<String, Long>(termPositionsCapacity);

	/**
	 * Slots used so far in this batch. termCount indexes termFirstPosting and termOffsets,
	 * postingCount indexes the posting arrays, and flushIndex sets both back to 0.
	 */
	private int termCount;
	private int postingCount;

	private final int[] termFirstPosting = new int[termCapacity];

	// parallel arrays for posting data
	private final int[] postingNext = new int[postingCapacity];
	/**
	 * Holds the hash of each posting's path key. writeShort stores only its low 16 bits in the
	 * posting header.
	 */
	private final int[] postingHashes = new int[postingCapacity];
	/**
	 * postingFirstLink is the first record of the posting in linkBuffer, linkTail is its last
	 * record (the one to patch when appending), and postingLastNode is the node index of its
	 * current segment.
	 */
	private final int[] postingFirstLink = new int[postingCapacity];
	private final int[] linkTail = new int[postingCapacity];
	private final int[] postingLastNode = new int[postingCapacity];

	/**
	 * Holds records of [next, nodeIdx] or, at the start of a segment, [next, nodeIdx, node index].
	 * A next of 0 ends the posting, and a negative next points to a record that opens a new
	 * segment. Record 0 is always a posting head, so no next ever needs to point at it.
	 */
	private final int[] linkBuffer = new int[linkCapacity];
	private int linkCount;

	/**
	 * Holds the absolute stream offset of each term's block (bytesFlushed plus the position in the
	 * buffer), filled by writeChains.
	 */
	private final int[] termOffsets = new int[termCapacity];

	// --- Output ---
	private byte[] outputBuffer = new byte[outputBufferSize];
	private int blockWritePos;
	private int bytesFlushed;

	// --- Node tracking ---
	private final int[] nodeCounts = new int[nodeBatchLimit];
	private int maxNodeIndex;
	/**
	 * Holds the node index at the last flushBatch. Node spans and nodeCounts slots are measured
	 * from it.
	 */
	private int nodeBase;

	private BlockWriter indexStream;
	/**
	 * Top entry is the id of the innermost open field or image, or of the document when none is
	 * open.
	 */
	private final Stack<Integer> documentIdStack = new Stack<Integer>();

	private int termKeyId;
	private int currentNodeIndex;
	/**
	 * Counts the occurrences since the last push. It is reported through recordOccurrences for the
	 * id that was current.
	 */
	private int occurrenceCounter;
	private boolean fieldsOpened;

	private AddCallback indexWriter;
	/**
	 * Five parallel lists with one entry per image frame, handed to the committer as they are and
	 * cleared after each flush.
	 */
	private final GrowableList<Integer> frameOffsets = new GrowableList<Integer>();
	private final GrowableList<Long> frameKeys = new GrowableList<Long>();
	private final GrowableList<Integer> frameDocIds = new GrowableList<Integer>();
	private final GrowableList<Integer> frameSlots = new GrowableList<Integer>();
	private final GrowableList<Integer> frameIndices = new GrowableList<Integer>();

	private final IndexCommitter context;
	private final IdGenerator frameIdSource;

	public PostingIndexBuilder(IndexCommitter committer, IdGenerator idGen) {
		context = committer;
		frameIdSource = idGen;
	}

	@Override
	public final String[] getSearchTerms() {
		// Returns one shared empty array.
		return emptyTerms;
	}

	@Override
	public final int getCurrentDocumentId() {
		return documentIdStack.peek().intValue();
	}

	@Override
	public final int getCurrentNodeIndex() {
		return currentNodeIndex;
	}

	@Override
	public final boolean isBatchable() {
		return true;
	}

	/**
	 * Gives the number of bytes needed for node-sized values; for example 200 gives 1, 300 gives
	 * 2, 70000 gives 3, and 255 already gives 2 because the tests are strict.
	 */
	public static int getPointerByteSize(int maxValue) {
		int byteSize;
		if (maxValue < 65535) {
			byteSize = (maxValue < 255) ? 1 : 2;
		} else {
			byteSize = (maxValue < 16777215) ? 3 : 4;
		}
		return byteSize;
	}

	@Override
	public final void initialize() {
		// flushIndex disposes the writer and nulls both fields, so this method must run again
		// after each flush, as flushBatch does.
		if (context.getSettings().getInMemoryIndex()) {
			indexStream = new MemoryBlockWriter();
		} else {
			indexStream = BlockWriterFactory.create(context.getOptions(), context.getWorkingFile().getIndexDirectory());
		}
		indexWriter = new AddCallback(context.getWorkingFile(), frameIdSource);
	}

	@Override
	public final void beginField(String fieldName) {
		// On the first field of a document, occurrences counted at document level are reported
		// before pushDocumentId resets the counter.
		if (!fieldsOpened) {
			fieldsOpened = true;
			indexWriter.recordOccurrences(documentIdStack.peek().intValue(), occurrenceCounter);
		}
		int docId = documentIdStack.peek().intValue();
		int fieldDocId = indexWriter.registerField(docId, fieldName);
		pushDocumentId(fieldDocId);
	}

	@Override
	public final void endField(String fieldName) {
		termKeyId = indexWriter.getFieldId(fieldName);
		int docId = documentIdStack.peek().intValue();
		// The node looked up here becomes currentNodeIndex, which createPosting and
		// linkExistingPosting store as the segment key.
		currentNodeIndex = indexWriter.getFieldNode(docId, termKeyId);
		if (currentNodeIndex > maxNodeIndex) {
			maxNodeIndex = currentNodeIndex;
		}
		// For example, on a 32-bit process with nodeBase 0, node 4650 gives a span of 4650, which
		// reaches the limit, so the batch flushes and nodeBase becomes 4650.
		if (currentNodeIndex - nodeBase >= nodeBatchLimit
				|| linkCount > linkCapacityHigh
				|| termCount >= termCapacityHigh
				|| postingCount >= postingCapacityHigh) {
			flushBatch();
		}
	}

	@Override
	public final void onCharacters(char[] chars, int count) {
	}

	@Override
	public final void addOccurrence(TermRecord record) {
		++occurrenceCounter;
		int nodeIdx = record.nodeIndex;
		// These are the hard limits. linkLimit stays 3 below capacity because the record written
		// next can take up to three ints, so a flush can happen in the middle of a field.
		if (linkCount > linkLimit || termCount >= termCapacity || postingCount >= postingCapacity) {
			flushBatch();
		}
		int relativeNode = currentNodeIndex - nodeBase;
		if (nodeIdx > nodeCounts[relativeNode]) {
			nodeCounts[relativeNode] = nodeIdx;
		}

		// high 32 bits: posting index (Integer.MAX_VALUE if none), low 32 bits: term index
		if (termPositions.containsKey(record.termKey)) {
			long val = termPositions.get_Item(record.termKey).longValue();
			int termIdx = (int) (val & 0xFFFFFFFFL);
			if (record.isRoot) {
				int posIdx = (int) (val >> 32);
				if (posIdx != Integer.MAX_VALUE) {
					linkExistingPosting(posIdx, nodeIdx);
				} else {
					int newPos = postingCount++;
					// Replaces the MAX_VALUE high half with the new posting while keeping the term
					// index in the low half.
					termPositions.set_Item(record.termKey, (long) newPos << 32 | termIdx);
					createPosting(newPos, nodeIdx);
					// Walks to the end of the term's chain so the new posting is appended, which
					// costs one step per posting already in the chain.
					int tail = termFirstPosting[termIdx];
					for (int next = postingNext[tail]; next > 0; next = postingNext[tail]) {
						tail = next;
					}
					postingNext[tail] = newPos;
					postingNext[newPos] = 0;
					postingHashes[newPos] = SearchQuery.hashString(record.pathKey);
				}
			} else {
				if (termPositions.containsKey(record.pathKey)) {
					// A known path key already owns a posting, so the occurrence is only appended
					// to it.
					linkExistingPosting((int) (termPositions.get_Item(record.pathKey).longValue() >> 32), nodeIdx);
				} else {
					int newPos = postingCount++;
					termPositions.addItem(record.pathKey, (long) newPos << 32 | Integer.MAX_VALUE);
					createPosting(newPos, nodeIdx);
					int tail = termFirstPosting[termIdx];
					for (int next = postingNext[tail]; next > 0; next = postingNext[tail]) {
						tail = next;
					}
					postingNext[tail] = newPos;
					postingNext[newPos] = 0;
					postingHashes[newPos] = SearchQuery.hashString(record.pathKey);
				}
			}
		} else {
			if (record.isRoot) {
				int termIdx = termCount++;
				int posIdx = postingCount++;
				termPositions.addItem(record.termKey, (long) posIdx << 32 | termIdx);
				createPosting(posIdx, nodeIdx);
				termFirstPosting[termIdx] = posIdx;
				postingNext[posIdx] = 0;
				postingHashes[posIdx] = SearchQuery.hashString(record.pathKey);
			} else {
				int termIdx = termCount++;
				// A new term seen first through a path gets no root posting. For example, termIdx
				// 5 is stored as 0x7FFFFFFF00000005, whose high half is Integer.MAX_VALUE, and the
				// path key gets the head posting.
				termPositions.addItem(record.termKey, 0x7FFFFFFF00000000L | termIdx);
				int posIdx = postingCount++;
				termPositions.addItem(record.pathKey, (long) posIdx << 32 | Integer.MAX_VALUE);
				createPosting(posIdx, nodeIdx);
				termFirstPosting[termIdx] = posIdx;
				postingNext[posIdx] = 0;
				postingHashes[posIdx] = SearchQuery.hashString(record.pathKey);
			}
		}
	}

	@Override
	public final void countOccurrence(TermRecord record) {
		// Counts an occurrence that is not indexed, so the counts reported by recordOccurrences
		// include it.
		++occurrenceCounter;
	}

	@Override
	public final void flushIndex(GrowableList<String> names, GrowableList<String> values) {
		// writeChains must run first because it fills the termOffsets entries that are copied into
		// termOrder below.
		writeChains();
		AddDocumentRequest block = new AddDocumentRequest();
		block.termPositions = termPositions;
		block.frameOffsets = frameOffsets;
		block.frameKeys = frameKeys;
		block.frameDocIds = frameDocIds;
		block.frameSlots = frameSlots;
		block.frameIndices = frameIndices;
		block.maxNodeIndex = maxNodeIndex;
		block.termOrder = new int[termCount];
		block.fieldNames = names;
		block.fieldValues = values;
		// Copies only the first termCount offsets; entries past that belong to earlier, larger
		// batches.
		com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.copyItems(
				com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(termOffsets),
				com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(block.termOrder), termCount);
		block.indexStream = indexStream;

		// The committer receives a closed stream, which is disposed only after addDocument
		// returns.
		indexStream.close();
		context.addDocument(block, indexWriter);

		indexStream.dispose();
		indexStream = null;
		indexWriter.finish();
		indexWriter = null;
		// The block holds these same collections, not copies, so the committer must be done with
		// them by the time addDocument returns.
		termPositions.clear();
		frameOffsets.clear();
		frameKeys.clear();
		frameDocIds.clear();
		frameSlots.clear();
		frameIndices.clear();
		termCount = 0;
		postingCount = 0;
		linkCount = 0;
		blockWritePos = 0;
		bytesFlushed = 0;
		for (int i = 0; i < nodeCounts.length; i++) {
			nodeCounts[i] = 0;
		}
		nodeBase = 0;
	}

	@Override
	public final void addDocument(Document doc, String[] searchTerms, String docName) {
		// pushDocumentId also resets occurrenceCounter, so the count starts at 0 for each
		// document.
		fieldsOpened = false;
		int docId = indexWriter.getDocumentId(doc.getDocumentKey());
		indexWriter.setTerms(docId, searchTerms);
		indexWriter.setDocumentName(docId, docName);
		pushDocumentId(docId);
	}

	@Override
	public final void endDocument(Document doc, boolean aborted) {
		indexWriter.closeDocument(doc, aborted);
		int docId = documentIdStack.pop().intValue();
		// If no field was opened, the document-level count has not been reported yet, so it is
		// reported here.
		if (!fieldsOpened) {
			indexWriter.recordOccurrences(docId, occurrenceCounter);
		}
	}

	@Override
	public final void beginBatch() {
	}

	@Override
	public final void addImageFrames(int docId, ImageFrame[] frames) {
		// Frames are attributed to the id on top of the stack, and the docId argument is stored
		// separately as the frame's slot.
		int currentDocId = documentIdStack.peek().intValue();
		for (int i = 0; i < frames.length; i++) {
			ImageFrame frame = frames[i];
			int frameId = frameIdSource.next();
			frameOffsets.addItem(frameId);
			// Every frame must be a FrameSource, or this cast throws.
			frameKeys.addItem(((FrameSource) frame).getKey());
			frameDocIds.addItem(currentDocId);
			frameSlots.addItem(docId);
			frameIndices.addItem(frame.getIndex());
		}
	}

	@Override
	public final void endImage() {
		int docId = documentIdStack.pop().intValue();
		indexWriter.recordOccurrences(docId, occurrenceCounter);
	}

	/**
	 * Counts the head posting plus each successor reached through postingNext.
	 */
	private int countChainLength(int termIdx) {
		int posIdx = termFirstPosting[termIdx];
		int count = 1;
		for (int next = postingNext[posIdx]; next > 0; next = postingNext[next]) {
			++count;
		}
		return count;
	}

	// per term: block length, posting count, posting headers (hash + data offset), then node segments
	private void writeChains() {
		// ptrSize is used for both the segment count and each segment's node value.
		int ptrSize = getPointerByteSize(maxNodeIndex);

		for (int termIdx = 0; termIdx < termCount; ++termIdx) {
			int blockStart = blockWritePos;
			// Reserves 4 bytes for the block length, which is written once the block is complete.
			blockWritePos += 4;

			int chainLen = countChainLength(termIdx);
			int varIntSize = writeVarLong(blockWritePos, chainLen);
			blockWritePos += varIntSize;

			int headerStart = blockWritePos;
			// Each header is 6 bytes: a 2-byte hash and a 4-byte data offset. A chain of 3
			// reserves 18 bytes.
			blockWritePos += chainLen * 6;
			int dataStart = blockWritePos;

			termOffsets[termIdx] = bytesFlushed + blockStart;

			int entryIdx = 0;
			int posIdx = termFirstPosting[termIdx];

			do {
				int headerPos = headerStart + entryIdx * 6;
				writeShort(headerPos, postingHashes[posIdx]);
				// The data offset is relative to the end of the header area.
				writeInt(headerPos + 2, blockWritePos - dataStart);

				// Reserves a slot for the segment count, which is known only after the segments
				// are walked.
				int countPtr = blockWritePos;
				blockWritePos += ptrSize;

				int segmentCount = 0;
				int linkIdx = postingFirstLink[posIdx];
				int nodeIdx = linkBuffer[linkIdx + 1];

				for (boolean inChain = true; inChain; ++segmentCount) {
					// A segment's first record carries the node index in its third slot.
					int rangeEnd = linkBuffer[linkIdx + 2];
					writeFixedBytes(blockWritePos, rangeEnd, ptrSize);
					blockWritePos += ptrSize;

					int innerCount = countLinks(linkIdx);
					int lenSize = writeVarLong(blockWritePos, innerCount);
					blockWritePos += lenSize;

					boolean hasMore = true;
					// prev restarts at 0 in each segment, so the first value is written in full
					// and the later ones as differences.
					int prev = 0;
					for (;;) {
						int deltaSize = writeVarDelta(blockWritePos, prev, nodeIdx);
						blockWritePos += deltaSize;
						prev = nodeIdx;
						linkIdx = linkBuffer[linkIdx];
						if (linkIdx == 0) {
							hasMore = false;
							break;
						}
						// a negative link starts a new segment
						if (linkIdx < 0) {
							linkIdx = -linkIdx;
							nodeIdx = linkBuffer[linkIdx + 1];
							break;
						}
						nodeIdx = linkBuffer[linkIdx + 1];
					}
					inChain = hasMore;
				}

				writeFixedBytes(countPtr, segmentCount, ptrSize);
				++entryIdx;
				posIdx = postingNext[posIdx];
			} while (posIdx > 0);

			// The length excludes its own 4 bytes.
			writeInt(blockStart, blockWritePos - blockStart - 4);

			// Positions restart at 0 after a write, while termOffsets stay absolute through
			// bytesFlushed.
			if (blockWritePos >= flushThreshold) {
				indexStream.write(outputBuffer, 0, blockWritePos);
				bytesFlushed += blockWritePos;
				blockWritePos = 0;
			}
		}

		// Writes whatever remains, even when it is zero bytes.
		indexStream.write(outputBuffer, 0, blockWritePos);
		bytesFlushed += blockWritePos;
		blockWritePos = 0;
	}

	// writes compressed long value — number of extra bytes in low 3 bits
	private int writeVarLong(int pos, long value) {
		// Shifting by 3 leaves room for size - 1 in the low bits. For example, 40 becomes 320,
		// which needs 2 bytes, and 320 | 1 = 321 is written low byte first as 0x41, 0x01.
		value <<= 3;
		int size;
		if (value <= 255L) {
			size = 1;
		} else if (value <= 65535L) {
			size = 2;
		} else if (value <= 16777215L) {
			size = 3;
		} else if (value <= 4294967295L) {
			size = 4;
		} else if (value <= 1099511627775L) {
			size = 5;
		} else if (value <= 281474976710655L) {
			size = 6;
		} else if (value <= 72057594037927935L) {
			size = 7;
		} else {
			size = 8;
		}
		value |= size - 1;
		if (pos + size > outputBuffer.length) {
			growBuffer();
		}
		for (int i = 0; i < size; ++i) {
			outputBuffer[pos + i] = (byte) (value >> i * 8);
		}
		return size;
	}

	private int countLinks(int linkIdx) {
		int count = 0;
		do {
			++count;
			linkIdx = linkBuffer[linkIdx];
		} while (linkIdx > 0);
		return count;
	}

	// variable-length integer: 7 bits per byte, leading bytes stored negated to mark continuation
	private int writeVarDelta(int pos, int prev, int current) {
		// For example, a delta of 300 gives b0 = 44 and b1 = 2. The bytes written are (byte)(-1 -
		// 2) = -3, then 44. Every higher group is stored as the negative value -1 - b, and the
		// last, non-negative byte ends the value.
		int delta = current - prev;
		int b0 = delta % 128;
		delta >>= 7;
		if (delta > 0) {
			int b1 = delta % 128;
			delta >>= 7;
			if (delta > 0) {
				int b2 = delta % 128;
				delta >>= 7;
				if (delta > 0) {
					int b3 = delta % 128;
					delta >>= 7;
					if (delta > 0) {
						int b4 = delta % 128;
						if (pos + 5 > outputBuffer.length) {
							growBuffer();
						}
						outputBuffer[pos] = (byte) (-1 - b1);
						outputBuffer[pos + 1] = (byte) (-1 - b2);
						outputBuffer[pos + 2] = (byte) (-1 - b3);
						outputBuffer[pos + 3] = (byte) (-1 - b4);
						outputBuffer[pos + 4] = (byte) b0;
						return 5;
					}
					if (pos + 4 > outputBuffer.length) {
						growBuffer();
					}
					outputBuffer[pos] = (byte) (-1 - b1);
					outputBuffer[pos + 1] = (byte) (-1 - b2);
					outputBuffer[pos + 2] = (byte) (-1 - b3);
					outputBuffer[pos + 3] = (byte) b0;
					return 4;
				}
				if (pos + 3 > outputBuffer.length) {
					growBuffer();
				}
				outputBuffer[pos] = (byte) (-1 - b1);
				outputBuffer[pos + 1] = (byte) (-1 - b2);
				outputBuffer[pos + 2] = (byte) b0;
				return 3;
			}
			if (pos + 2 > outputBuffer.length) {
				growBuffer();
			}
			outputBuffer[pos] = (byte) (-1 - b1);
			outputBuffer[pos + 1] = (byte) b0;
			return 2;
		}
		if (pos + 1 > outputBuffer.length) {
			growBuffer();
		}
		outputBuffer[pos] = (byte) b0;
		return 1;
	}

	private void writeShort(int pos, int value) {
		if (pos + 2 > outputBuffer.length) {
			growBuffer();
		}
		// Writes the value big-endian and keeps only its low 16 bits.
		outputBuffer[pos] = (byte) (value >> 8);
		outputBuffer[pos + 1] = (byte) value;
	}

	private void writeInt(int pos, int value) {
		if (pos + 4 > outputBuffer.length) {
			growBuffer();
		}
		// Writes the value big-endian, whereas writeFixedBytes and writeVarLong write low byte
		// first.
		outputBuffer[pos] = (byte) (value >> 24);
		outputBuffer[pos + 1] = (byte) (value >> 16);
		outputBuffer[pos + 2] = (byte) (value >> 8);
		outputBuffer[pos + 3] = (byte) value;
	}

	private void writeFixedBytes(int pos, int value, int byteCount) {
		if (pos + byteCount > outputBuffer.length) {
			growBuffer();
		}
		for (int i = 0; i < byteCount; ++i) {
			outputBuffer[pos + i] = (byte) (value >> i * 8);
		}
	}

	private void growBuffer() {
		// Grows the buffer by half its size each time, for example from 2097152 to 3145728, and
		// each write check grows it only once.
		byte[] bigger = new byte[outputBuffer.length * 3 / 2];
		com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.copyItems(
				com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(outputBuffer),
				com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(bigger),
				outputBuffer.length);
		outputBuffer = bigger;
	}

	private void linkExistingPosting(int postingIdx, int nodeIdx) {
		// Appends a record and patches the previous tail to point at it. A new node index opens a
		// 3-slot segment linked by a negative index, while the same node adds a 2-slot record
		// linked by a positive index.
		int tailIdx = linkTail[postingIdx];
		linkTail[postingIdx] = linkCount;
		int lastNode = postingLastNode[postingIdx];
		linkBuffer[linkCount] = 0;
		linkBuffer[linkCount + 1] = nodeIdx;
		if (lastNode != currentNodeIndex) {
			linkBuffer[tailIdx] = -linkCount;
			postingLastNode[postingIdx] = currentNodeIndex;
			linkBuffer[linkCount + 2] = currentNodeIndex;
			linkCount += 3;
		} else {
			linkBuffer[tailIdx] = linkCount;
			linkCount += 2;
		}
	}

	private void createPosting(int postingIdx, int nodeIdx) {
		// Every posting starts with a 3-slot segment-head record whose next is 0.
		postingFirstLink[postingIdx] = linkCount;
		linkTail[postingIdx] = linkCount;
		postingLastNode[postingIdx] = currentNodeIndex;
		linkBuffer[linkCount] = 0;
		linkBuffer[linkCount + 1] = nodeIdx;
		linkBuffer[linkCount + 2] = currentNodeIndex;
		linkCount += 3;
	}

	private void pushDocumentId(int docId) {
		documentIdStack.push(docId);
		occurrenceCounter = 0;
	}

	private void flushBatch() {
		// Flushes with empty field names and values, then starts the next batch at the current
		// node and reopens the writer and callback.
		flushIndex(Defaults.emptyNames, Defaults.emptyNames);
		nodeBase = currentNodeIndex;
		initialize();
	}
}
