/*
 * Rewrites a source shard's entries so they keep only the documents of a DocumentSet, renumbered
 * by that set, and returns a new shard over the result. build walks the source's term ordinals,
 * encodes each surviving entry into the inherited outputBuffer with writeTerm, streams it to a
 * BlockWriter, and records the entry's start offset in the slot that documentIndexMap gives. For
 * each term, countTermsWithDocs must run before encoding, because the per-group counts it stores
 * in termDocCounts decide both the header size and the count fields. release drops every reference
 * once the builder is no longer needed.
 */
package com.belvovio.search;

class IndexShardBuilder
  extends IndexWriterBase
{
  private String baseName;
  private IndexShard source;
  private int[] termOrdinals;
  private int[] offsets;
  private final int shardId;
  private DocumentSet documents;
  private int[] documentIndexMap;
  private final int maxDocumentId;
  private final int idByteWidth;
  private IndexCursor termIterator;
  private int position;
  
  public IndexShardBuilder(boolean compressed, int offsetCount, String baseName, IndexShard source, int shardId, DocumentSet documents, int[] documentIndexMap)
  {
    this.baseName = baseName;
    this.source = source;
    termOrdinals = source.getIndices();
    // Every slot starts at -1, and that value stays for terms that are skipped or keep no
    // documents.
    offsets = new int[offsetCount];
    for (int i = 0; i < offsets.length; i++)
      offsets[i] = -1;
    this.shardId = shardId;
    this.documents = documents;
    this.documentIndexMap = documentIndexMap;
    termIterator = new IndexCursor(compressed);
    // Document ids are renumbered into 0..count-1, so the highest id is count - 1; with 300
    // documents it is 299 and idByteWidth is 2.
    maxDocumentId = (documents.getCount() - 1);
    idByteWidth = IndexShard.bytesNeeded(maxDocumentId);
  }
  

  public final void release()
  {
    baseName = null;
    source = null;
    termOrdinals = null;
    documents = null;
    documentIndexMap = null;
    if (termIterator != null)
    {
      termIterator.release();
      termIterator = null;
    }
    outputBuffer = null;
    termDocCounts = null;
    output = null;
  }
  
  public final IndexShard build(IndexStorage storage)
  {
    BlockWriter writer;
    // An empty baseName selects an in-memory writer; otherwise the factory creates a
    // storage-backed writer under that name.
    if (com.belvovio.search.internal.c.a.ms.System.ap.isEmpty(baseName)) {
      writer = new MemoryBlockWriter();
    }
    else
      writer = BlockWriterFactory.create(storage, baseName);
    
    source.beforeWrite();
    output = writer;
    BlockWriter currentOutput = output;
    try
    {
      for (int i = 0; i < termOrdinals.length; i++)
      {
        int m = termOrdinals[i];
        // Negative ordinals mark source slots that have no entry, and these are skipped.
        if (m >= 0)
        {
          int n = writeTerm(currentOutput, m);
          // writeTerm returns -1 when no document survives, so the slot keeps its -1.
          int k = documentIndexMap[i];
          offsets[k] = n;
        }
      }
      source.afterWrite();
      currentOutput.close();
      
      // offsets has one slot more than there are documents, matching the count + 1 layout that
      // readIndexArray reads, so the count passed on is its length minus one.
      int j = offsets.length - 1;
      if (currentOutput.isInMemory()) {
        return new MemoryIndexLevel(shardId, maxDocumentId, j, currentOutput.getData(), offsets);
      }
      return new FileIndexLevel(storage, shardId, maxDocumentId, j, currentOutput.getFileName(), baseName, offsets);

    }
    finally
    {
      // The writer is disposed in every case, after close on success or when writing throws.
      if (currentOutput != null)
        currentOutput.dispose();
    }
  }
  
  /**
   * Per-group document counts for the current term, reused across terms and replaced by a larger
   * array when a term has more groups.
   */
  private int[] termDocCounts = new int[8];
  private BlockWriter output;
  
  // Entry layout: 4-byte length, variable-length group count, a 6-byte header per group
  // (2-byte key and 4-byte relative offset), then per group its document count and documents
  private int writeTerm(BlockWriter writer, int ordinal) { termIterator.load(source, ordinal);
    // padding is the number of groups that keep at least one document; when it is zero the term
    // writes nothing.
    int padding = countTermsWithDocs();
    if (padding == 0) {
      return -1;
    }
    int i = 0;
    int j = i;
    i += 4;
    i += writeVarLong(i, padding);
    int k = i;
    // Reserves 6 bytes per surviving group; for example, with 2 groups the length takes bytes
    // 0..3, the count takes byte 4, headers take 5..16 and group data starts at 17.
    i += padding * 6;
    // Grows until the reserved header area fits, because the headers at k are filled in later.
    while (i > outputBuffer.length)
      growBuffer();
    int m = i;
    int n = 0;
    int groupCount = termIterator.groupCount;
    for (int group = 0; group < groupCount; group++) {
      int docCount = termDocCounts[group];
      if (docCount != 0) {
        termIterator.selectGroup(group);
        int headerOffset = k + n * 6;
        writeShort(headerOffset, termIterator.groupKey);
        // Each header stores the group key big-endian and the group's data offset relative to the
        // start m of the data area, not to the entry start.
        writeInt(headerOffset + 2, i - m);
        int countOffset = i;
        // Leaves room for the document count, written after the documents because the loop skips
        // any that are not in the set.
        i += idByteWidth;
        while (termIterator.hasDocument()) {
          int newIndex = documents.getNewIndex(termIterator.documentId);
          // Only documents the set maps to a new index are written; the count stored afterwards
          // comes from countTermsWithDocs, so contains and getNewIndex must agree on which
          // documents belong.
          if (newIndex >= 0) {
            writeBytes(i, newIndex, idByteWidth);
            i += idByteWidth;
            
            i = termIterator.writeOccurrences(this, i);
          } else {
            termIterator.nextDocument();
          }
        }
        writeBytes(countOffset, docCount, idByteWidth);
        n++;
      }
    }
    
    // The leading length counts only the bytes after itself, so a 30-byte entry stores 26.
    writeInt(j, i - j - 4);
    writer.write(outputBuffer, 0, i);
    // Returns where this entry starts in the output stream; position adds up the sizes of all
    // entries written so far.
    int entryStart = position;
    position += i;
    return entryStart;
  }
  
  private int countTermsWithDocs()
  {
    int i = termIterator.groupCount;
    if (i > termDocCounts.length) {
      termDocCounts = new int[i];
    }
    int j = 0;
    for (int k = 0; k < i; k++) {
      termIterator.selectGroup(k);
      int n = 0;
      while (termIterator.hasDocument()) {
        int m = termIterator.documentId;
        if (documents.contains(m))
          n++;
        termIterator.nextDocument();
      }
      termDocCounts[k] = n;
      if (n > 0)
        j++;
    }
    return j;
  }
  
  // The lowest three bits hold the number of bytes used minus one
  private int writeVarLong(int offset, long value) {
    long l = value << 3;
    int i = l <= 255L ? 1 : l <= 65535L ? 2 : l <= 16777215L ? 3 : l <= 4294967295L ? 4 : l <= 1099511627775L ? 5 : l <= 281474976710655L ? 6 : l <= 72057594037927935L ? 7 : 8;
    
    l |= i - 1;
    if (offset + i > outputBuffer.length)
      growBuffer();
    for (int j = 0; j < i; j++)
      outputBuffer[(offset + j)] = ((byte)(int)(l >> j * 8));
    return i;
  }
  
  /**
   * Writes big-endian, unlike writeBytes.
   */
  private void writeShort(int offset, int value) {
    if (offset + 2 > outputBuffer.length)
      growBuffer();
    outputBuffer[(offset + 0)] = ((byte)(value >> 8));
    outputBuffer[(offset + 1)] = ((byte)value);
  }
  
  private void writeInt(int offset, int value) {
    if (offset + 4 > outputBuffer.length)
      growBuffer();
    outputBuffer[(offset + 0)] = ((byte)(value >> 24));
    outputBuffer[(offset + 1)] = ((byte)(value >> 16));
    outputBuffer[(offset + 2)] = ((byte)(value >> 8));
    outputBuffer[(offset + 3)] = ((byte)value);
  }
  
  /**
   * Writes the low count bytes of value little-endian; document ids and counts use this with
   * idByteWidth.
   */
  private void writeBytes(int offset, int value, int count) {
    if (offset + count > outputBuffer.length)
      growBuffer();
    for (int i = 0; i < count; i++)
      outputBuffer[(offset + i)] = ((byte)(value >> i * 8));
  }
  
  /**
   * Replaces the buffer with one half again as long, for example 1024 to 1536 bytes, and copies
   * the old contents over.
   */
  private void growBuffer() {
    byte[] grown = new byte[outputBuffer.length * 3 / 2];
    com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.copyItems(com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(outputBuffer), com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(grown), outputBuffer.length);
    outputBuffer = grown;
  }
}
