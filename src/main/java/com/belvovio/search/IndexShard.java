/*
 * Represents one index shard whose entries are looked up by term index, with a shard id, maximum
 * value and document count fixed at construction. The static factories choose between a fully
 * loaded MemoryIndexLevel and a file-backed FileIndexLevel. create works from the shard's ".body"
 * and ".head" files in a directory, while createFromDescriptor reuses a stream already produced by
 * an add request. Subclasses supply entry access by index, and search reads one entry's bytes and
 * length and hands them to an IndexSearchTask. The before/after hooks do nothing here;
 * IndexShardBuilder calls beforeWrite and afterWrite around writing.
 */
package com.belvovio.search;

abstract class IndexShard
  implements com.belvovio.search.internal.c.a.ms.System.IDisposable
{
  /**
   * Identifies the shard and is also used to build its body and head file paths.
   */
  protected final int shardId;
  /**
   * Upper bound supplied by the creator (IndexShardBuilder passes the highest document id);
   * getByteWidth derives a byte width from it.
   */
  protected final int maxValue;
  protected final int documentCount;
  
  protected IndexShard(int shardId, int maxValue, int documentCount)
  {
    this.shardId = shardId;
    this.maxValue = maxValue;
    this.documentCount = documentCount;
  }
  
  public final int getShardId() {
    return shardId;
  }
  


  public final int getMaxValue() {
    return maxValue;
  }
  

  public final int getDocumentCount()
  {
    return documentCount;
  }
  
  /**
   * The base class has no backing file and returns null; subclasses may override it.
   */
  public String getFileName() {
    return null;
  }
  
  public String getHeadFileName() {
    return null;
  }
  
  @Override
  public abstract void dispose();
  
  public abstract BlockWriter openStream(String name);
  
  public abstract long getLength2();
  
  public void beforeOpen() {}
  
  public void afterOpen() {}
  
  public void beforeWrite() {}
  
  public void afterWrite() {}
  
  /**
   * The path joins the directory with a name built from "index", the shard id formatted with the
   * invariant culture and ".body", so the name does not change with the current locale.
   */
  public static String getBodyPath(String directory, int shardId) {
    return com.belvovio.search.internal.c.a.ms.System.IO.q.combinePaths(directory,
        com.belvovio.search.internal.c.a.ms.System.ap.ei("index",
        com.belvovio.search.internal.c.a.ms.System.R.toString(shardId,
        com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.invariantCulture()), ".body"));
  }
  
  public static String getHeadPath(String directory, int shardId) {
    return com.belvovio.search.internal.c.a.ms.System.IO.q.combinePaths(directory,
        com.belvovio.search.internal.c.a.ms.System.ap.ei("index",
        com.belvovio.search.internal.c.a.ms.System.R.toString(shardId,
        com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.invariantCulture()), ".head"));
  }
  
  public void setBodyPath(String path) {}
  
  public void setHeadPath(String path) {}
  
  /**
   * In memory mode the whole body file is read into a byte array and the head file is parsed into
   * documentCount + 1 offsets up front; otherwise only the two paths are handed to FileIndexLevel.
   */
  public static IndexShard create(boolean inMemory, IndexStorage storage, int maxValue, int documentCount, String directory, int shardId) {
    String bodyPath = getBodyPath(directory, shardId);
    String headPath = getHeadPath(directory, shardId);
    IndexShard shard;
    if (inMemory)
    {
      byte[] data = com.belvovio.search.internal.c.a.ms.System.IO.f.readBytes(bodyPath);
      int[] offsets = readIndexArray(headPath, documentCount);
      shard = new MemoryIndexLevel(shardId, maxValue, documentCount, data, offsets);
    }
    else {
      shard = new FileIndexLevel(storage, shardId, maxValue, documentCount, bodyPath, headPath);
    }
    return shard;
  }
  
  // Reads count + 1 little-endian integers from the head file
  protected static int[] readIndexArray(String path, int count) {
    com.belvovio.search.internal.c.a.ms.System.IO.r stream = new com.belvovio.search.internal.c.a.ms.System.IO.FileStream(path, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.MODE_OPEN, com.belvovio.search.internal.c.a.ms.System.IO.FileStream.ACCESS_READ);
    try {
    int[] values = new int[count + 1];
    int length = values.length * 4;
    byte[] bytes = new byte[length];
    int read = stream.read(bytes, 0, length);
    // A head file shorter than one integer yields the shared empty array, and the finally block
    // still closes the stream on this early return.
    if (read < 4) { return emptyIndex;
    }
    for (int k = 0; k < values.length; k++) {
      int m = k * 4;
      // The top byte needs no mask because shifting it by 24 puts its sign bit into bit 31 anyway;
      // for example bytes 0x10, 0x01, 0, 0 decode to 16 + 256 = 272.
      values[k] = bytes[m] & 0xFF | (bytes[m + 1] & 0xFF) << 8 | (bytes[m + 2] & 0xFF) << 16 | bytes[m + 3] << 24;
    }
    

    return values;
    } finally {
      stream.close();
    }
  }
  
  /**
   * Uses request.maxNodeIndex as the maximum value together with the caller's offsets. It takes
   * the bytes directly when the request's index stream is in memory, and otherwise passes the
   * stream's file name and baseName.
   */
  public static IndexShard createFromDescriptor(IndexStorage storage, String baseName, AddDocumentRequest request, int documentCount, int[] offsets, int shardId) {
    IndexShard shard;
    if (request.indexStream.isInMemory()) {
      shard = new MemoryIndexLevel(shardId, request.maxNodeIndex, documentCount, request.indexStream.getData(), offsets);
    }
    else
    {
      shard = new FileIndexLevel(storage, shardId, request.maxNodeIndex, documentCount, request.indexStream.getFileName(), baseName, offsets);
    }
    return shard;
  }
  
  /**
   * Picks a width of 1 to 4 bytes by comparing against fixed thresholds; for example 200 gives 1,
   * 300 gives 2 and 70000 gives 3.
   */
  public static int bytesNeeded(int value)
  {
    return value < 255 ? 1 : value < 65535 ? 2 : value < 16777215 ? 3 : 4;
  }
  
  public final int getByteWidth()
  {
    return bytesNeeded(maxValue);
  }
  
  public abstract int[] getIndices();
  
  public abstract int getDocumentIdAt(int index);
  
  public abstract byte[] getDataAt(int index);
  
  public abstract int getLengthAt(int index);
  
  public abstract byte[] getCompressedDataAt(int index);
  
  public abstract int getOffsetAt(int index);
  
  /**
   * Looks up the entry for termIndex and its length, then runs a task built from them, the shard's
   * maxValue and all search parameters, passing the sink through to the task.
   */
  public final void search(ResultSink sink, SearchSet searchSet, int termIndex, String text, short tag, int position, com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<Integer, com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<Integer, Integer>> ranges, boolean inverted, boolean includePositions)
  {
    byte[] data = getDataAt(termIndex);
    int length = getLengthAt(termIndex);
    IndexSearchTask task = new IndexSearchTask(searchSet, data, length, inverted, tag, maxValue, includePositions, ranges, position, sink, text);
    task.execute();
  }
  
  /**
   * Shared zero-length result that readIndexArray returns for a head file too short to hold one
   * value.
   */
  public static int[] emptyIndex = new int[0];
}
