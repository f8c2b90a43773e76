/*
 * Builds an inverted index from a stream of document-tree events. beginDocument, beginNode,
 * beginField, endNode and endDocument push and pop node ids on nodeStack and record those nodes
 * through an AddCallback, while addTerm files each term occurrence into fixed-size arrays. termMap
 * links term keys and word keys to term slots and doc slots, and termHeads with docNext chain the
 * doc slots of each term slot. postingPool holds each doc slot's run of (link, count, node)
 * triples. When a capacity or high-water mark is reached, flushIndex serializes everything through
 * writeIndexTerms, hands it to the IndexCommitter and calls initialize again, so initialize must
 * run before the first event and after every commit.
 */
package com.belvovio.search;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.compat.runtime.ms.System.ManagedArray;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Stack;
import com.belvovio.search.internal.compat.runtime.ms.lang.Operators;

class InvertedIndexBuilder implements IndexVisitor
{
	/**
	 * Multiplier for every capacity below: 50 when the runtime reports 8-byte pointers, otherwise
	 * 5.
	 */
	private static final int scaleFactor = com.belvovio.search.internal.compat.runtime.ms.System.IntPtr.getSize() == 8 ? 50 : 5;
	private static final int nodeSpanLimit = 4650 * scaleFactor;
	private static final int bufferSize = 2097152 * scaleFactor;
	private static final int termCapacity = 375498 * scaleFactor;
	private static final int docCapacity = 426685 * scaleFactor;
	private static final int dictionaryCapacity = 590228 * scaleFactor;
	private static final int postingCapacity = 3000000 * scaleFactor;
	/**
	 * Leaves room for one more three-int triple, so addTerm flushes before startPosting or
	 * extendPosting could write past postingPool.
	 */
	private static final int postingLimit = postingCapacity - 3;
	private static final int flushThreshold = 1048576 * scaleFactor;
	/**
	 * Seven-eighths high-water marks, checked in beginField so a flush can happen at a field
	 * boundary before addTerm reaches the hard limits.
	 */
	private static final int postingHighWater = postingCapacity / 8 * 7;
	private static final int termHighWater = termCapacity / 8 * 7;
	private static final int docHighWater = docCapacity / 8 * 7;

	private final IndexCommitter context;
	private final IdGenerator idGenerator;

	// Packed values: high 32 bits hold the doc slot, low 32 bits the term slot; Integer.MAX_VALUE marks a missing part
	private final Dictionary<String, Long> termMap = new Dictionary<>(dictionaryCapacity);
	private int termCount;
	private int docCount;
	/**
	 * termHeads[t] is the first doc slot of term slot t, and docNext[d] is the next doc slot in
	 * the same chain, with 0 ending it.
	 */
	private final int[] termHeads = new int[termCapacity];
	private final int[] docNext = new int[docCapacity];
	/**
	 * Hash of each doc slot's word key, written as the 2-byte part of its doc entry.
	 */
	private final int[] docHashes = new int[docCapacity];
	/**
	 * docPostingStart and postingTail point at the first and the last triple of a doc slot's run
	 * in postingPool.
	 */
	private int[] docPostingStart = new int[docCapacity];
	private int[] postingTail = new int[docCapacity];
	private int[] postingPool = new int[postingCapacity];
	private int postingCount;
	/**
	 * termOffsets[t] receives the offset of term slot t's block, counted in bytes written to
	 * writer since the last commit.
	 */
	private int[] termOffsets = new int[termCapacity];
	private byte[] buffer = new byte[bufferSize];
	private int bufferPos;
	/**
	 * Bytes already passed to writer in the current commit; adding a buffer position to it gives
	 * an absolute offset.
	 */
	private int flushedBytes;
	private int maxNodeId;
	/**
	 * currentNode at the last flush; beginField flushes once field ids get nodeSpanLimit past it.
	 */
	private int lastFlushedNode;
	private BlockWriter writer;
	private Stack<Integer> nodeStack = new Stack<>();
	private int termSlot;
	private int currentNode;
	/**
	 * Terms seen, added or skipped, since the last pushNode; stored as a node's word count.
	 */
	private int docSequence;
	/**
	 * Whether the current document has opened a child node; this decides where the document-level
	 * word count is stored.
	 */
	private boolean nodeStarted;
	private AddCallback nodeStore;
	/**
	 * Parallel lists with one entry per image frame, handed to the committer with the next
	 * request.
	 */
	private final ArrayList2<Integer> docIds = new ArrayList2<>();
	private final ArrayList2<Long> docLengths = new ArrayList2<>();
	private final ArrayList2<Integer> nodeIds = new ArrayList2<>();
	private final ArrayList2<Integer> fieldIds = new ArrayList2<>();
	private final ArrayList2<Integer> frameIndexes = new ArrayList2<>();

	@Override
	public final int getNodeId()
	{
		return ((Integer)this.nodeStack.peek()).intValue();
	}

	@Override
	public final int getCurrentNode()
	{
		return this.currentNode;
	}

	public InvertedIndexBuilder(IndexCommitter context, IdGenerator idGenerator)
	{
		this.context = context;
		this.idGenerator = idGenerator;
	}

	@Override
	public final String[] getFieldNames()
	{
		return EMPTY_STRINGS;
	}

	@Override
	public final boolean isEnabled()
	{
		return true;
	}

	/**
	 * Bytes needed for width: below 255 takes 1, below 65535 takes 2, below 16777215 takes 3,
	 * otherwise 4. For example, 300 gives 2, and 255 itself already gives 2.
	 */
	public static int offsetWidth(int width)
	{
		return width < 65535 ? (width < 255 ? 1 : 2) : width < 16777215 ? 3 : 4;
	}

	@Override
	public final void initialize()
	{
		// Each call makes a fresh writer and node store, replacing the ones that writeIndexTerms
		// disposed and released.
		if (this.context.getSettings().getInMemoryIndex()) {
			this.writer = new MemoryBlockWriter();
		} else {
			this.writer = BlockWriterFactory.create(this.context.getOptions(), this.context.getWorkingFile().getIndexDirectory());
		}
		this.nodeStore = new AddCallback(this.context.getWorkingFile(), this.idGenerator);
	}

	@Override
	public final void beginNode(String term)
	{
		// The first child node of a document stores the document's word count so far, before
		// pushNode resets docSequence for the child.
		if (!this.nodeStarted)
		{
			this.nodeStarted = true;
			this.nodeStore.setWordCount(this.nodeStack.peek().intValue(), this.docSequence);
		}
		int id = this.nodeStack.peek().intValue();
		pushNode(this.nodeStore.addChildNode(id, term));
	}

	@Override
	public final void beginField(String term)
	{
		this.termSlot = this.nodeStore.registerName(term);
		int id = this.nodeStore.addField(this.nodeStack.peek().intValue(), this.termSlot);
		// Every posting created until the next beginField is tagged with this field id.
		this.currentNode = id;
		if (id > this.maxNodeId) {
			this.maxNodeId = id;
		}
		// With scale 5, a field id 23250 above lastFlushedNode, or any pool past its seven-eighths
		// mark, triggers a commit.
		if (id - this.lastFlushedNode >= nodeSpanLimit || this.postingCount > postingHighWater || this.termCount >= termHighWater || this.docCount >= docHighWater) {
			flushIndex();
		}
	}

	@Override
	public final void addText(char[] chars, int count)
	{
	}

	@Override
	public final void addTerm(TermRecord term)
	{
		// Every term occurrence advances the word count, whether it is indexed here or skipped
		// through skipTerm.
		this.docSequence += 1;
		int pos = term.position;
		// Flushing here, before any slot is allocated, keeps the new term slot, doc slot and
		// triple inside their arrays.
		if ((this.postingCount > postingLimit) || (this.termCount >= termCapacity) || (this.docCount >= docCapacity)) {
			flushIndex();
		}
		if (this.termMap.containsKey(term.termKey))
		{
			long packed = ((Long)this.termMap.get_Item(term.termKey)).longValue();
			// Known term: its term slot sits in the low 32 bits.
			int termId = (int)(packed & 4294967295L);
			if (term.isSameWord)
			{
				int docId = (int)(packed >> 32);
				// The term has no doc slot yet, so one is allocated and stored under wordKey
				// together with the term slot. Its posting run is started and it is appended to
				// the end of the term's chain.
				if (docId == Integer.MAX_VALUE)
				{
					docId = this.docCount;this.docCount += 1;
					this.termMap.set_Item(term.wordKey, ((long) docId << 32 | termId));
					startPosting(docId, pos);
					int oldLoc = this.termHeads[termId];
					// Walks docNext to the last doc slot of the chain.
					for (int next = this.docNext[oldLoc]; next > 0; next = this.docNext[oldLoc]) {
						oldLoc = next;
					}
					this.docNext[oldLoc] = docId;this.docNext[docId] = 0;
					this.docHashes[docId] = SearchQuery.hashString(term.wordKey);
				}
				else
				{
					extendPosting(docId, pos);
				}
			}
			else if (this.termMap.containsKey(term.wordKey))
			{
				// A different word form of this term was seen before, and the high bits of its
				// entry name its doc slot.
				long word = ((Long)this.termMap.get_Item(term.wordKey)).longValue();
				extendPosting((int)(word >> 32), pos);
			}
			else
			{
				// New word form under a known term: it gets a new doc slot, recorded under wordKey
				// with the term part set to MAX_VALUE, and linked at the end of the chain.
				int docId = this.docCount;this.docCount += 1;
				this.termMap.addItem(term.wordKey, ((long) docId << 32 | 0x7fffffffL));
				startPosting(docId, pos);
				int oldLoc = this.termHeads[termId];
				for (int next = this.docNext[oldLoc]; next > 0; next = this.docNext[oldLoc]) {
					oldLoc = next;
				}
				this.docNext[oldLoc] = docId;this.docNext[docId] = 0;
				this.docHashes[docId] = SearchQuery.hashString(term.wordKey);
			}
		}
		else if (term.isSameWord)
		{
			// New term that is its own word: one termKey entry holds both the new doc slot and the
			// new term slot, and the doc slot becomes the chain head.
			int termId = this.termCount;this.termCount += 1;
			int docId = this.docCount;this.docCount += 1;
			this.termMap.addItem(term.termKey, ((long) docId << 32 | termId));
			startPosting(docId, pos);
			this.termHeads[termId] = docId;
			this.docNext[docId] = 0;
			this.docHashes[docId] = SearchQuery.hashString(term.wordKey);
		}
		else
		{
			// New term reached through a different word: termKey gets only the term slot and
			// wordKey gets only the doc slot, each with the other part set to MAX_VALUE.
			int termId = this.termCount;this.termCount += 1;
			this.termMap.addItem(term.termKey, (0x7fffffff00000000L | termId));
			int docId = this.docCount;this.docCount += 1;
			this.termMap.addItem(term.wordKey, ((long) docId << 32 | 0x7fffffffL));
			startPosting(docId, pos);
			this.termHeads[termId] = docId;
			this.docNext[docId] = 0;
			this.docHashes[docId] = SearchQuery.hashString(term.wordKey);
		}
	}

	@Override
	public final void skipTerm(TermRecord term)
	{
		this.docSequence += 1;
	}

	@Override
	public final void writeIndexTerms(ArrayList2<String> tags, ArrayList2<String> textPairs)
	{
		// Blocks are serialized first, so termOffsets is filled before its first termCount entries
		// are copied into the request.
		writeBlocks();
		AddDocumentRequest request = new AddDocumentRequest();
		request.termMap = this.termMap;
		request.docIds = this.docIds;
		request.docLengths = this.docLengths;
		request.nodeIds = this.nodeIds;
		request.fieldIds = this.fieldIds;
		request.frameIndexes = this.frameIndexes;
		request.maxNodeId = this.maxNodeId;
		request.termOffsets = new int[this.termCount];
		request.tags = tags;
		request.textPairs = textPairs;

		ManagedArray.copy(ManagedArray.wrap(this.termOffsets), ManagedArray.wrap(request.termOffsets), this.termCount);
		request.writer = this.writer;
		// The writer is closed before the committer receives the request, and it is disposed only
		// after addDocument returns.
		this.writer.close();
		this.context.addDocument(request, this.nodeStore);
		this.writer.dispose();
		this.writer = null;

		this.nodeStore.release();
		this.nodeStore = null;

		// Resetting the counters makes the next batch reuse every array from index 0. maxNodeId,
		// nodeStack and docSequence are kept, so the traversal continues across a flush.
		this.termMap.clear();
		this.docIds.clear();
		this.docLengths.clear();
		this.nodeIds.clear();
		this.fieldIds.clear();
		this.frameIndexes.clear();

		this.termCount = 0;
		this.docCount = 0;
		this.postingCount = 0;

		this.bufferPos = 0;
		this.flushedBytes = 0;
		this.lastFlushedNode = 0;
	}

	@Override
	public final void beginDocument(Document document, String[] namePairs, String indexPath)
	{
		this.nodeStarted = false;
		int id = this.nodeStore.addDocumentNode(document.getDocumentKey());
		this.nodeStore.setNamePairs(id, namePairs);
		this.nodeStore.setPath(id, indexPath);
		pushNode(id);
	}

	@Override
	public final void endDocument(Document document, boolean isFile)
	{
		// If no child node was opened, the document's word count is stored here instead of in
		// beginNode.
		this.nodeStore.completeDocument(document, isFile);
		int id = this.nodeStack.pop().intValue();
		if (!this.nodeStarted) {
			this.nodeStore.setWordCount(id, this.docSequence);
		}
	}

	@Override
	public final void endText()
	{
	}

	@Override
	public final void addImageFrames(int fieldId, ImageFrame[] frames)
	{
		// Frames attach to the innermost open node, and each frame gets a new id from idGenerator
		// and one entry in all five lists.
		int docId = this.nodeStack.peek().intValue();
		for (int i = 0; i < frames.length; i++)
		{
			ImageFrame frame = frames[i];
			int id = this.idGenerator.nextId();
			this.docIds.addItem(id);
			this.docLengths.addItem(((FrameSource)frame).getLength());
			this.nodeIds.addItem(docId);
			this.fieldIds.addItem(fieldId);
			this.frameIndexes.addItem(frame.getIndex());
		}
	}

	@Override
	public final void endNode()
	{
		int nodeId = this.nodeStack.pop().intValue();
		this.nodeStore.setWordCount(nodeId, this.docSequence);
	}

	/**
	 * Counts the doc slots in the chain, including the head, so the result is at least 1.
	 */
	private int chainLength(int termSlot)
	{
		int docSlot = this.termHeads[termSlot];
		int length;
		int next;
		for (length = 1; (next = this.docNext[docSlot]) > 0; length++) {
			docSlot = next;
		}
		return length;
	}

	/**
	 * Each term block has a 4-byte length, a varlong doc count, and 6-byte doc entries (hash, then
	 * the posting offset from postingStart). Each doc's triple count follows, then for each triple
	 * its node (index 2) in offsetWidth bytes and its count (index 1) as a varlong.
	 */
	private void writeBlocks()
	{
		// Node ids are written in this width, so it is sized from the largest field id ever seen.
		int offsetWidth = offsetWidth(this.maxNodeId);

		int termTotal = this.termCount;
		for (int slot = 0; slot < termTotal; slot++)
		{
			int headerStart = this.bufferPos;
			// This placeholder is patched after the loop with the block length, excluding these 4
			// bytes.
			this.bufferPos += 4; // reserve for block length

			int docTotal = chainLength(slot);
			int lengthBytes = writeVarLong(this.bufferPos, docTotal);
			this.bufferPos += lengthBytes;

			int docEntryStart = this.bufferPos;
			// Doc entries are reserved here and filled in as each doc slot's postings are written
			// after them.
			this.bufferPos += docTotal * 6;

			int postingStart = this.bufferPos;
			this.termOffsets[slot] = this.flushedBytes + headerStart;
			int docLocalIdx = 0;
			int docSlot = this.termHeads[slot];
			do
			{
				int docEntryAddr = docEntryStart + docLocalIdx * 6;
				writeShort(docEntryAddr, this.docHashes[docSlot]);
				writeInt(docEntryAddr + 2, this.bufferPos - postingStart);

				// The run's triple count is known only after the inner loop, so its bytes are
				// reserved now and patched later.
				int countAddr = this.bufferPos;
				this.bufferPos += offsetWidth;

				int positionTotal = 0;
				int postingSlot = this.docPostingStart[docSlot];
				int nodeId = this.postingPool[postingSlot + 1];
				int blockStart = this.postingPool[postingSlot + 2];
				do
				{
					positionTotal++;
					writeBytes(this.bufferPos, blockStart, offsetWidth);
					this.bufferPos += offsetWidth;
					int dataLen = writeVarLong(this.bufferPos, nodeId);
					this.bufferPos += dataLen;
					// A link of 0 ends the run, because every new triple is written with link 0.
					int nextBlock = this.postingPool[postingSlot];
					if (nextBlock == 0) {
						break;
					}
					nodeId = this.postingPool[(postingSlot = nextBlock) + 1];
					blockStart = this.postingPool[postingSlot + 2];
				}
				while (true);
				writeBytes(countAddr, positionTotal, offsetWidth);

				docLocalIdx++;
				docSlot = this.docNext[docSlot];
			}
			while (docSlot > 0);

			writeInt(headerStart, this.bufferPos - headerStart - 4);
			// Past flushThreshold, the buffer goes to writer and is reused from 0, while
			// flushedBytes keeps later offsets absolute.
			if (this.bufferPos >= flushThreshold) {
				this.writer.write(this.buffer, 0, this.bufferPos);
				this.flushedBytes += this.bufferPos;
				this.bufferPos = 0;
			}
		}
		this.writer.write(this.buffer, 0, this.bufferPos);
		this.flushedBytes += this.bufferPos;
		this.bufferPos = 0;
	}

	/**
	 * Shifts value left 3 bits, stores the byte count minus one in the low 3 bits, and writes the
	 * result little-endian. For example, 100 gives marker 800, size 2, encoded 801 and bytes 0x21
	 * 0x03, while 5 gives a single byte 40.
	 */
	private int writeVarLong(int pos, long value)
	{
		long marker = value << 3;
		int size = marker <= 255L ? 1 : marker <= 65535L ? 2 : marker <= 16777215L ? 3 : marker <= 4294967295L ? 4 : marker <= 1099511627775L ? 5 : marker <= 281474976710655L ? 6 : marker <= 72057594037927935L ? 7 : 8;

		long encoded = marker | size - 1;
		if (pos + size > this.buffer.length) {
			growBuffer();
		}
		for (int i = 0; i < size; i++) {
			this.buffer[(pos + i)] = ((byte)(int)(encoded >> i * 8));
		}
		return size;
	}

	/**
	 * Writes the low 16 bits of value, big-endian.
	 */
	private void writeShort(int pos, int value)
	{
		if (pos + 2 > this.buffer.length) {
			growBuffer();
		}
		this.buffer[pos] = ((byte)(value >> 8));
		this.buffer[(pos + 1)] = ((byte)value);
	}

	/**
	 * Writes value as 4 big-endian bytes.
	 */
	private void writeInt(int pos, int value)
	{
		if (pos + 4 > this.buffer.length) {
			growBuffer();
		}
		this.buffer[pos] = ((byte)(value >> 24));
		this.buffer[(pos + 1)] = ((byte)(value >> 16));
		this.buffer[(pos + 2)] = ((byte)(value >> 8));
		this.buffer[(pos + 3)] = ((byte)value);
	}

	/**
	 * Writes the low width bytes of value little-endian, unlike writeShort and writeInt.
	 */
	private void writeBytes(int pos, int value, int width)
	{
		if (pos + width > this.buffer.length) {
			growBuffer();
		}
		for (int i = 0; i < width; i++) {
			this.buffer[(pos + i)] = ((byte)(value >> i * 8));
		}
	}

	/**
	 * Grows the buffer by half and copies its content, one step per call.
	 */
	private void growBuffer()
	{
		byte[] wider = new byte[this.buffer.length * 3 / 2];
		ManagedArray.copy(ManagedArray.wrap(this.buffer), ManagedArray.wrap(wider), this.buffer.length);
		this.buffer = wider;
	}

	/**
	 * If the run's last triple is tagged with currentNode, its count grows. Otherwise a new triple
	 * (0, 1, currentNode) is appended and linked from the old tail, so three hits in node 7 and
	 * then one in node 9 give (link, 3, 7) and (0, 1, 9).
	 */
	private void extendPosting(int docSlot, int pos)
	{
		int tailPtr = this.postingTail[docSlot];

		if (Operators.castToUInt32(Long.valueOf(Operators.castToUInt32(Integer.valueOf(this.postingPool[(tailPtr + 2)]), 9)), 10) == this.currentNode)
		{
			this.postingPool[(tailPtr + 1)] += 1;
		}
		else
		{
			this.postingTail[docSlot] = this.postingCount;
			this.postingPool[tailPtr] = this.postingCount;
			this.postingPool[this.postingCount] = 0;
			this.postingPool[(this.postingCount + 1)] = 1;
			this.postingPool[(this.postingCount + 2)] = this.currentNode;
			this.postingCount += 3;
		}
	}

	private void startPosting(int docSlot, int pos)
	{
		// The first triple of a new doc slot's run is both its start and its tail.
		this.docPostingStart[docSlot] = this.postingCount;
		this.postingTail[docSlot] = this.postingCount;
		this.postingPool[this.postingCount] = 0;
		this.postingPool[(this.postingCount + 1)] = 1;
		this.postingPool[(this.postingCount + 2)] = this.currentNode;
		this.postingCount += 3;
	}

	private void pushNode(int nodeId)
	{
		this.nodeStack.push(nodeId);
		this.docSequence = 0;
	}

	/**
	 * Commits with empty tag and text lists and marks where the node span restarts. It then builds
	 * a fresh writer and node store for the events that follow.
	 */
	private void flushIndex()
	{
		writeIndexTerms(DocumentTextExtractor.EMPTY, DocumentTextExtractor.EMPTY);
		this.lastFlushedNode = this.currentNode;
		initialize();
	}

	private static final String[] EMPTY_STRINGS = new String[0];
}
