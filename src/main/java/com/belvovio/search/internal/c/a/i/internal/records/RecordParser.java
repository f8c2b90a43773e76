/*
 * Reads a document's master record index and then parses each listed record into tables on the
 * document held by the RecordContext. parseRecords checks the index chunk id, reads pairs of
 * record id and absolute offset, and then, in a fixed order, jumps to each registered record and
 * runs its reader. Each reader checks its own chunk id, reads a 16-bit count passed through
 * adjustCount, and fills a 1-based IndexedArray on the document. Most readers either read entries
 * in sequence or follow a table of 32-bit absolute offsets. The stream and reader in the context
 * are shared by all of them, so every reader leaves the stream wherever its last read or seek
 * ended.
 */
package com.belvovio.search.internal.c.a.i.internal.records;

import com.belvovio.search.internal.bundled.library.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.bundled.library.imaging.internal.base.BaseRecordReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.cdr.CdrCharFlags;
import com.belvovio.search.internal.cmx.records.CmxRecordParser;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.c.a.i.internal.kY.OffsetList;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.CharFlagsReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.ImageTransformReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.LineCapJoinReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.ShapeStyleReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.StyleEntryReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.StyleIdsReader;
import com.belvovio.search.internal.bundled.library.imaging.internal.readers.TableReader;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ImageTransform;
import com.belvovio.search.internal.c.a.i.internal.shapes2.IndexedArray;
import com.belvovio.search.internal.c.a.i.internal.shapes2.LineCapJoin;
import com.belvovio.search.internal.c.a.i.internal.shapes2.Point2;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ShapeStyle;
import com.belvovio.search.internal.c.a.i.internal.shapes2.StyleIds;
import com.belvovio.search.internal.bundled.library.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.bundled.library.imaging.system.io.Stream;
import com.belvovio.search.internal.bundled.library.imaging.fileformats.cmx.objectmodel.ImageObject;
import com.belvovio.search.internal.bundled.library.imaging.fileformats.cmx.objectmodel.specs.Spec;
import com.belvovio.search.internal.bundled.library.imaging.fileformats.cmx.objectmodel.specs.SpecEntry;
import com.belvovio.search.internal.bundled.library.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;

/**
 * Each record reader returns silently when its chunk id check fails, so a bad chunk leaves that
 * document table unset rather than raising an error.
 */
public class RecordParser extends BaseRecordReader {
  /**
   * The entry readers are built once in the constructor and reused for every record this parser
   * reads; all but objectHandler are passed to readEntry with the entry's index.
   */
  private final ShapeStyleReader bitmapIndexHandler;
  private final StyleEntryReader styleHandler;
  private final CharFlagsReader glyphHandler;
  private final ImageTransformReader specHandler;
  private final LineCapJoinReader bitmapSpecHandler;
  private final StyleIdsReader listHandler;

  private final CmxRecordParser objectHandler;

  private final TableReader tableHandler;
  /**
   * Supplied by the caller and invoked with the same context for each nested entry found by
   * readNestedRecords and readTables.
   */
  private final Callback<RecordContext> nestedParser;

  public RecordParser(Callback<RecordContext> nestedParser) {
    this.bitmapIndexHandler = new ShapeStyleReader();
    this.styleHandler = new StyleEntryReader();
    this.glyphHandler = new CharFlagsReader();
    this.specHandler = new ImageTransformReader();
    this.bitmapSpecHandler = new LineCapJoinReader();
    this.listHandler = new StyleIdsReader();
    this.objectHandler = new CmxRecordParser();
    this.tableHandler = new TableReader();
    this.nestedParser = nestedParser;
  }

  /**
   * The index gives absolute offsets, so records are not read in file order; each reader seeks to
   * its own record, and the stream is then restored to the end of the index.
   */
  public final void parseRecords(RecordContext context) {
    // the master index lists the record ids with their file offsets
    if (!checkChunkId(context, 1919776873L)) {
      return;
    }

    Stream stream = context.getStream();
    stream.seek(8L, 1);

    int count = context.getReader().readUInt16();
    // the count may be adjusted by the base reader
    int[] countHolder = { count };
    adjustCount(context, countHolder, 6);
    count = countHolder[0];

    OffsetList registeredRecords = new OffsetList();
    // Entries are counted from 1, so a count of 0 reads nothing; each entry is a UInt16 id then a
    // UInt32 offset, so a count of 2 consumes 12 bytes.
    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      registeredRecords.add(context.getReader().readUInt16(), context.getReader().readUInt32());
    }

    // Saved before any record is visited, because every dispatch moves the stream to an arbitrary
    // offset.
    long position = stream.getPosition();

    // The calls run in this fixed sequence whatever order the index lists the ids in, so
    // readObjects and readObjectTable always run after every table-filling reader above them.
    dispatchRecord(context, 17, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readIndexEntries(t);
      }
    });

    dispatchRecord(context, 21, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readStyles(t);
      }
    });

    dispatchRecord(context, 7, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readBitmapIndex(t);
      }
    });

    dispatchRecord(context, 20, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readGlyphs(t);
      }
    });

    dispatchRecord(context, 19, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readSpecs(t);
      }
    });

    dispatchRecord(context, 16, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readBitmapSpecs(t);
      }
    });

    dispatchRecord(context, 15, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readLists(t);
      }
    });

    dispatchRecord(context, 5, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readNestedRecords(t);
      }
    });

    dispatchRecord(context, 6, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readSpecTables(t);
      }
    });

    dispatchRecord(context, 8, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readTables(t);
      }
    });

    dispatchRecord(context, 4, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readObjects(t);
      }
    });

    dispatchRecord(context, 2, registeredRecords, new Callback<RecordContext>() {
      @Override
      public void invoke(RecordContext t) {
        readObjectTable(t);
      }
    });

    // Leaves the stream just past the master index, as if the records had not been visited.
    stream.seek(position, 0);
  }

  /**
   * Ids absent from the index are skipped with no seek, so a missing record never moves the stream
   * or calls its reader.
   */
  private static void dispatchRecord(RecordContext context, int recordID, OffsetList registeredRecords, Callback<RecordContext> recordParser) {
    if (registeredRecords.contains(recordID)) {
      // The mask keeps only the low 32 bits, treating the stored offset as unsigned before the
      // absolute seek.
      context.getStream().seek(registeredRecords.get(recordID) & 4294967295L, 0);
      recordParser.invoke(context);
    }
  }

  /**
   * After the header and count, the record holds one UInt32 absolute offset per entry; each entry
   * is read at its offset and the stream is then returned to the offset table.
   */
  private void readBitmapIndex(RecordContext context) {
    if (!checkChunkId(context, 1819572329L)) {
      return;
    }

    Stream stream = context.getStream();
    stream.seek(4L, 1);

    UnitAwareReader reader = context.getReader();
    int count = reader.readUInt16();
    stream.seek(4L, 1);

    int[] countHolder = { count };
    adjustCount(context, countHolder, 4);
    count = countHolder[0];
    // Sized to the masked count, which keeps it in the range 0 to 65535.
    context.getDocument().setShapeStyles(new IndexedArray<ShapeStyle>(ShapeStyle.class, count & 65535));

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      long offset = reader.readUInt32();
      long position = stream.getPosition();
      // Position is saved first so that the next iteration reads the following offset from the
      // table, not from inside the entry just read.
      stream.seek(offset & 4294967295L, 0);

      readEntry(ShapeStyle.class, context, bitmapIndexHandler, i);

      stream.seek(position, 0);
    }
  }

  /**
   * Each entry is two UInt16 values stored inline, read in sequence with no offsets, giving 4
   * bytes per entry.
   */
  private void readIndexEntries(RecordContext context) {
    if (!checkChunkId(context, 1635020658L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    UnitAwareReader reader = context.getReader();
    int count = reader.readUInt16();

    int[] countHolder = { count };
    adjustCount(context, countHolder, 4);
    count = countHolder[0];

    IndexedArray<Point2> indexEntries = new IndexedArray<Point2>(Point2.class, count & 65535);
    context.getDocument().setPoints(indexEntries);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      Point2 t = new Point2();
      t.setX(reader.readUInt16());
      t.setY(reader.readUInt16());

      // Slots are filled from index 1 up to count, matching the 1-based loop used by every reader
      // in this class.
      indexEntries.setItem(i & 65535, t);
    }
  }

  /**
   * Entries are inline and read one after another, so each readEntry call must leave the stream at
   * the start of the next entry.
   */
  private void readStyles(RecordContext context) {
    if (!checkChunkId(context, 1919705970L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 2, 2, 2);
    count = countHolder[0];

    IndexedArray<StyleEntry> styles = new IndexedArray<StyleEntry>(StyleEntry.class, count & 65535);
    context.getDocument().setStyleEntries(styles);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      readEntry(StyleEntry.class, context, styleHandler, i);
    }
  }

  /**
   * Same inline layout as readStyles, with the entries stored in the document's char flag table.
   */
  private void readGlyphs(RecordContext context) {
    if (!checkChunkId(context, 1953457266L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 2, 2, 1);
    count = countHolder[0];

    IndexedArray<int[]> glyphs = new IndexedArray<int[]>(int[].class, count & 65535);
    context.getDocument().setCharFlags(glyphs);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      readEntry(CdrCharFlags.class, context, glyphHandler, i);
    }
  }

  /**
   * Inline entries as in readStyles, stored in the document's image transform table.
   */
  private void readSpecs(RecordContext context) {
    if (!checkChunkId(context, 1852141682L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 10, 12, 1);
    count = countHolder[0];

    IndexedArray<ImageTransform> spec = new IndexedArray<ImageTransform>(ImageTransform.class, count & 65535);
    context.getDocument().setImageTransforms(spec);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      readEntry(ImageTransform.class, context, specHandler, i);
    }
  }

  /**
   * Inline entries as in readStyles, stored in the document's line cap and join table.
   */
  private void readBitmapSpecs(RecordContext context) {
    if (!checkChunkId(context, 1953787762L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 2, 2, 1);
    count = countHolder[0];

    IndexedArray<LineCapJoin> bitmapSpec = new IndexedArray<LineCapJoin>(LineCapJoin.class, count & 65535);
    context.getDocument().setLineCapJoins(bitmapSpec);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      readEntry(LineCapJoin.class, context, bitmapSpecHandler, i);
    }
  }

  /**
   * Inline entries as in readStyles, stored in the document's style id table.
   */
  private void readLists(RecordContext context) {
    if (!checkChunkId(context, 1819570034L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 12, 12, 1);
    count = countHolder[0];

    IndexedArray<StyleIds> lists = new IndexedArray<StyleIds>(StyleIds.class, count & 65535);
    context.getDocument().setStyleIds(lists);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      readEntry(StyleIds.class, context, listHandler, i);
    }
  }

  /**
   * Checks the same chunk id as readBitmapIndex and readSpecTables, so the id alone does not tell
   * these records apart. The entry type is read once for the whole record, not per entry.
   */
  private void readNestedRecords(RecordContext context) {
    if (!checkChunkId(context, 1819572329L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    long offset = 0;

    // With precision type 2 a single entry size is read for all entries; a size below 4 cannot
    // hold the 4-byte offset, so the record is abandoned before any table is set.
    if (context.getReader().getPrecisionType() == 2) {
      offset = context.getReader().readUInt16() & 65535;

      if (offset < 4) { return; }
    }

    int imageType = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 4, 4);
    count = countHolder[0];

    IndexedArray<ObjectList<Spec>> nestedSpecLists = new IndexedArray<ObjectList<Spec>>(ObjectList.class, count & 65535);
    context.getDocument().setNestedSpecLists(nestedSpecLists);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      // Only type 5 stores a list; for any other type besides 6 nothing is read, no list is placed
      // at that index, and only the size-based skip below moves the stream.
      switch (imageType) {
        case 5:
          // The new list is made current and also placed at index i before the nested callback
          // runs with the same context.
          context.getDocument().setCurrentSpecList(new ObjectList<Spec>());
          context.getDocument().getNestedSpecLists().setItem(i & 65535, context.getDocument().getCurrentSpecList());

          long imageOffset = context.getReader().readUInt32() & 4294967295L;
          long position = context.getStream().getPosition();
          context.getStream().seek(imageOffset, 0);

          nestedParser.invoke(context);

          context.getStream().seek(position, 0);
          break;

        case 6:
          throw new NotSupportedException2("Bitmap index type = 6");
      }

      // The 4 offset bytes are already consumed, so only the rest of the entry is skipped; an
      // entry size of 10 skips 6 more bytes.
      if (offset > 0) {
        context.getStream().seek(offset - 4L, 1);
      }
    }
  }

  /**
   * All offsets are read first into a 0-based array, because each readEntry moves the stream and
   * would otherwise lose the place in the offset table.
   */
  private void readSpecTables(RecordContext context) {
    if (!checkChunkId(context, 1819572329L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();

    context.getStream().seek(4L, 1);

    int[] countHolder = { count };
    adjustCount(context, countHolder, 4, 4);
    count = countHolder[0];

    long[] offsets = new long[count & 65535];

    for (int i = 0; (i & 65535) < (count & 65535); i++) {
      offsets[i & 65535] = context.getReader().readUInt32();
    }

    IndexedArray<SpecEntry> tables = new IndexedArray<SpecEntry>(SpecEntry.class, count & 65535);
    context.getDocument().setSpecEntries(tables);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      // Loop index i is 1-based, so entry i uses offsets[i - 1], and entry 1 takes the first
      // offset read.
      context.getStream().seek(offsets[(i & 65535) - 1] & 4294967295L, 0);
      readEntry(SpecEntry.class, context, tableHandler, i);
    }
  }

  /**
   * Every entry gets a fresh list at its index, but only entries of type 17 are handed to the
   * nested callback; all other types keep an empty list.
   */
  private void readTables(RecordContext context) {
    if (!checkChunkId(context, 1717925993L)) {
      return;
    }

    Stream stream = context.getStream();
    stream.seek(4L, 1);

    UnitAwareReader reader = context.getReader();

    int count = reader.readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 6, 8);
    count = countHolder[0];

    IndexedArray<ObjectList<Spec>> nestedSpecLists = new IndexedArray<ObjectList<Spec>>(ObjectList.class, count & 65535);
    context.getDocument().setTableSpecLists(nestedSpecLists);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      context.getDocument().setCurrentSpecList(new ObjectList<Spec>());
      context.getDocument().getTableSpecLists().setItem(i & 65535, context.getDocument().getCurrentSpecList());

      int offset = 0;

      // Here the size is read per entry; a size below 6 ends the whole record at once, leaving the
      // remaining slots unset.
      if (reader.getPrecisionType() == 2) {
        offset = reader.readUInt16() & 65535;
        if (offset < 6) { return; }
      }

      long filePosition = reader.readUInt32();
      long imageType = reader.readUInt16() & 65535;
      // Taken after the 6 fixed bytes, so restoring it after the nested call resumes at the size
      // skip below.
      long position = stream.getPosition();

      if ((imageType & 4294967295L) == 17) {
        stream.seek(filePosition & 4294967295L, 0);

        nestedParser.invoke(context);

        stream.seek(position, 0);
      }

      // Subtracts the 6 bytes of offset and type already read; an entry size of 10 skips 4 more
      // bytes.
      if (offset != 0) {
        stream.seek(offset - 6L, 1);
      }
    }
  }

  /**
   * Each entry is 10 bytes: 6 skipped bytes, then a UInt32 absolute offset to the object data.
   */
  private void readObjects(RecordContext context) {
    if (!checkChunkId(context, 1668315241L)) {
      return;
    }

    context.getStream().seek(4L, 1);

    int count = context.getReader().readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 8);
    count = countHolder[0];

    IndexedArray<ImageObject> imageObjects = new IndexedArray<ImageObject>(ImageObject.class, count & 65535);
    context.getDocument().setImageObjects(imageObjects);

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      context.getStream().seek(6L, 1);

      long filePosition = context.getReader().readUInt32();
      long position = context.getStream().getPosition();

      context.getStream().seek(filePosition & 4294967295L, 0);

      objectHandler.parseObject(context);

      // The stored object is whatever the parse state reports as current after parseObject
      // returns, so parseObject is expected to leave its result there.
      context.getDocument().getImageObjects().setItem(i & 65535, context.getParseState().getCurrentObject());

      context.getStream().seek(position, 0);
    }
  }

  /**
   * Nothing is stored on the document here; each entry with a usable offset is passed to
   * parseTableEntry, which works through the shared context.
   */
  private void readObjectTable(RecordContext context) {
    if (!checkChunkId(context, 1735424105L)) {
      return;
    }

    Stream stream = context.getStream();
    stream.seek(4L, 1);

    UnitAwareReader reader = context.getReader();

    int count = reader.readUInt16();
    int[] countHolder = { count };
    adjustCount(context, countHolder, 16, 18);
    count = countHolder[0];

    for (int i = 1; (i & 65535) <= (count & 65535); i++) {
      int j = 0;
      // With precision type 2 each entry starts with its own size; below 16 it cannot hold the
      // fixed fields and the rest of the table is skipped.
      if (reader.getPrecisionType() == 2) {
        j = reader.readUInt16() & 65535;
        if (j < 16) { return; }
      }

      long offset = reader.readUInt32();
      // The offset plus these 12 skipped bytes make up the 16 fixed bytes that the size check and
      // the final skip assume.
      stream.seek(12L, 1);

      // An offset of all ones marks an entry that has no data to parse, so no seek happens for it.
      if ((offset & 4294967295L) != 4294967295L) {
        long position = stream.getPosition();

        stream.seek(offset & 4294967295L, 0);

        objectHandler.parseTableEntry(context);

        stream.seek(position, 0);
      }

      // For an entry size of 20, the 16 fixed bytes are consumed and 4 more are skipped to reach
      // the next entry.
      if (j != 0) {
        stream.seek(j - 16L, 1);
      }
    }
  }
}
