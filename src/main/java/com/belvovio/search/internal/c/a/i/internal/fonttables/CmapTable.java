/*
 * Holds a font's character-to-glyph map as entries grouped under a platform/encoding key. A table
 * read from a font file is parsed in readData into format subclasses, and lookups go through
 * getSubtables or getUnicodeSubtable. A table built with the FontTables constructor starts with
 * three format 4 entries, collects mappings through addMapping, and is serialized by save when
 * isOwned is true. Each CmapEntry pairs a record key with its subtable and, during save, with the
 * bytes and length that subtable wrote.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.ported.runtime.system.WriterBase;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.vendor.ported.runtime.system.io.ByteStream;

import java.util.Iterator;

public class CmapTable
  extends FontTable
{
  /**
   * Record keys join the platform and encoding ids with an underscore, so platform 3 encoding 1
   * becomes "3_1".
   */
  private String keyFormat = "{0}_{1}";
  
  /**
   * A key can hold several entries, since readData and addRecord append to its list rather than
   * replace it.
   */
  private Dictionary2<String, ObjectList<CmapEntry>> records = new Dictionary2();
  /**
   * Cache filled by getUnicodeSubtable; a null result is not cached, so a failed search runs again
   * on every call.
   */
  private CmapSubtable unicodeSubtable = null;
  
  CmapTable(FontTables parentTable, FontDirectory entry)
  {
    super(parentTable, entry);
    
    // These three pairs are exactly the ones forEachSubtable visits, so addMapping reaches each of
    // them.
    addRecord(0, 3, 4);
    addRecord(1, 0, 4);
    addRecord(3, 1, 4);
  }
  
  void addRecord(int platformId, int encodingId, int format)
  {
    CmapTable.CmapEntry record = new CmapTable.CmapEntry(platformId, encodingId, format, this);
    String key = this.recordKey(platformId, encodingId);
    if (!this.records.containsKey(key)) {
      this.records.set_Item(key, new ObjectList());
    }
    ((ObjectList)this.records.get_Item(key)).addItem(record);
  }
  
  CmapTable(FontFile parent, long offset, long size, long checksum)
  {
    super(parent, offset, size, checksum);
  }
  
  public static String getTag()
  {
    return "cmap";
  }
  
  public CmapSubtable[] getSubtables(int platformId, int encodingId)
  {
    load();
    CmapSubtable[] result = null;
    String key = recordKey(platformId, encodingId);
    if (!this.records.containsKey(key)) {
      // An unknown pair yields an empty array rather than null.
      return new CmapSubtable[0];
    }
    CmapTable.CmapEntry[] array = (CmapTable.CmapEntry[])((ObjectList)this.records.get_Item(key)).toArray(new CmapTable.CmapEntry[0]);
    // Entries keep their insertion order, so subtables read from the file come back in record
    // order.
    ObjectList<CmapSubtable> subtables = new ObjectList();
    CmapTable.CmapEntry[] array1 = array;
    int count = array1.length;
    for (int index = 0; index < count; index++)
    {
      CmapTable.CmapEntry entry = array1[index];
      subtables.addItem(entry.subtable);
    }
    result = (CmapSubtable[])subtables.toArray(new CmapSubtable[0]);
    return result;
  }
  
  public CmapSubtable getUnicodeSubtable()
  {
    load();

    if (this.unicodeSubtable != null)
    {
      return this.unicodeSubtable;
    }
    // Candidates are ranked by position. Platform 3 encodings 0 and 10 and platform 0 encoding 4
    // go to the front, while platform 3 encodings 1 and 4, any platform 2 subtable and other
    // platform 0 encodings are appended. The first candidate wins.
    ObjectList<CmapSubtable> subtables = new ObjectList();
    boolean isFound = false;
    for (String key : this.records.keys()) {
      Iterator iterator = ((ObjectList)this.records.get_Item(key)).getEnumerator();
      while (iterator.hasNext())
      {
        CmapTable.CmapEntry entry = (CmapTable.CmapEntry)iterator.next();
        CmapSubtable subtable = entry.subtable;
        switch (subtable.getPlatformId())
        {
        case 3: 
          if ((subtable.getEncodingId() & 0xFFFF) == 0) {
            subtables.insertItem(0, subtable);
            isFound = true;
          } else if ((subtable.getEncodingId() & 0xFFFF) == 1) {
            subtables.addItem(subtable);
          } else if ((subtable.getEncodingId() & 0xFFFF) == 10) {
            subtables.insertItem(0, subtable);
            isFound = true;
          } else if ((subtable.getEncodingId() & 0xFFFF) == 4) {
            subtables.addItem(subtable);
          }
          break;
        case 2: 
          subtables.addItem(subtable);
          break;
        case 0: 
          // Unlike the platform 3 branch, the platform 0 encoding is compared without masking.
          switch (subtable.getEncodingId())
          {
          case 4: 
            // This moves to the front but does not stop the scan, so a later front insertion can
            // displace it.
            subtables.insertItem(0, subtable);
            break;
          default: 
            subtables.addItem(subtable);
          }
          break;
        }
        // Finding platform 3 encoding 0 or 10 ends both loops through isFound, so later records
        // are never examined.
        if (isFound) {
          break;
        }
      }
      if (isFound) {
        break;
      }
    }
    // With no candidate, for example a font holding only platform 1 subtables, the method returns
    // null.
    if (subtables.size() > 0) {
      this.unicodeSubtable = ((CmapSubtable)subtables.get_Item(0));
    }
    return this.unicodeSubtable;
  }
  
  void addMapping(final long code, final long glyph)
  {
    // Mappings reach only the subtables under keys 0_3, 1_0 and 3_1; entries under any other key
    // are not touched.
    forEachSubtable(new CmapTable.SubtableVisitor()
    {
      @Override
      public void visit(CmapSubtable subtable)
      {
        subtable.addMapping(code, glyph);
      }
    });
  }
  
  @Override
  void readTable(TableReader reader)
  {
    super.readTable(reader);
  }
  
  @Override
  void readData(TableReader reader)
  {
    super.readData(reader);
    // Only a table that is not owned is parsed from the file; owned tables are instead written
    // from their entries by save.
    if (!isOwned())
    {
      reader.seek(getOffset() & 0xFFFFFFFFL);
      reader.readUInt16();
      int recordCount = reader.readUInt16() & 0xFFFF;
      for (int i = 0; i < (recordCount & 0xFFFF); i++)
      {
        int platformId = reader.readUInt16() & 0xFFFF;
        int encodingId = reader.readUInt16() & 0xFFFF;
        long subtableOffset = reader.readUInt32() & 0xFFFFFFFFL;
        // The position after the 8-byte record is kept so the loop can return to the record list
        // after jumping into the subtable.
        long nextRecord = reader.readOffset();
        // Subtable offsets count from the start of the cmap table, not from the start of the file.
        reader.seek((getOffset() & 0xFFFFFFFFL) + (subtableOffset & 0xFFFFFFFFL));
        int format = reader.readUInt16() & 0xFFFF;
        // Formats above 6 carry a second 16-bit field after the format, which is skipped so each
        // subclass's read starts at its length field; Format8Subtable then reads that length as 32
        // bits.
        if ((format & 0xFFFF) > 6) {
          reader.readUInt16();
        }
        CmapSubtable subtable = null;
        switch (format)
        {
        case 0: 
          subtable = new Format0Subtable(platformId, encodingId, this);
          break;
        case 4: 
          subtable = new Format4Subtable(platformId, encodingId, this);
          break;
        case 10: 
          subtable = new Format10Subtable(platformId, encodingId, this);
          break;
        case 6: 
          subtable = new Format6Subtable(platformId, encodingId, this);
          break;
        case 2: 
          subtable = new Format2Subtable(platformId, encodingId, this);
          break;
        case 12: 
          subtable = new Format12Subtable(platformId, encodingId, this);
          break;
        case 8: 
          subtable = new Format8Subtable(platformId, encodingId, this);
        }
        // A format not listed leaves subtable null and adds no entry, but the loop still moves on
        // to the next record.
        if (subtable != null)
        {
          subtable.read(reader);
          // The entry's constructor builds a Format4Subtable, which the parsed subtable replaces
          // at once.
          CmapTable.CmapEntry entry = new CmapTable.CmapEntry(platformId, encodingId, format & 0xFFFF, this);
          entry.subtable = subtable;
          String key = recordKey(platformId, encodingId);
          if (!this.records.containsKey(key)) {
            this.records.set_Item(key, new ObjectList());
          }
          ((ObjectList)this.records.get_Item(key)).addItem(entry);
        }
        reader.seek(nextRecord);
      }
    }
  }
  
  @Override
  void save(byte[][] data, long[] offset, long[] checkSum)
  {
    if (isOwned())
    {
      ByteStream stream = new ByteStream();
      try
      {
        TableWriter writer = new TableWriter(stream, true);
        try
        {
          // Entries are flattened through an OrderedDictionary keyed by record key, and entryList
          // then takes the entry that orderedKeys holds for each key, in its key order.
          final ObjectList<CmapTable.CmapEntry> entryList = new ObjectList();
          final OrderedDictionary<String, CmapTable.CmapEntry> orderedKeys = new OrderedDictionary();
          Iterator keyIterator = this.records.keys().getEnumerator();
          while (keyIterator.hasNext())
          {
            String key = (String)keyIterator.next();
            Iterator entryIterator = ((ObjectList)this.records.get_Item(key)).getEnumerator();
            while (entryIterator.hasNext()) {
              orderedKeys.add(key, (CmapTable.CmapEntry)entryIterator.next());
            }
          }
          for (String key : orderedKeys.keys()) {
            entryList.addItem((CmapTable.CmapEntry)orderedKeys.get(key));
          }
          CmapTable.CmapEntry[] entries = (CmapTable.CmapEntry[])entryList.toArray(new CmapTable.CmapEntry[0]);
          // The header is a zero version and the record count, 4 bytes in all, followed by 8 bytes
          // per record.
          writer.writeUInt16(0);
          writer.writeUInt16(entries.length);
          int dataOffset = 0;
          for (int i = 0; i < entries.length; i++)
          {
            // serialize must run before the offset is written, since it fills the entry's offset,
            // the byte length its subtable wrote, which moves dataOffset for the next record; it
            // can also swap a Format4Subtable for a Format12Subtable.
            entries[i].serialize();
            writer.writeUInt16(entries[i].getPlatformId());
            writer.writeUInt16(entries[i].getEncodingId());
            // Each subtable starts after the header, all records and the data written before it:
            // with three entries of 40, 50 and 60 bytes, the offsets are 28, 68 and 118.
            writer.writeUInt32(4 + entries.length * 8 + dataOffset);
            dataOffset = (int)(dataOffset + (entries[i].offset & 0xFFFFFFFFL));
          }
          // Data blocks follow in the same order as their records, which is what the computed
          // offsets assume.
          for (int i = 0; i < entries.length; i++) {
            writer.writeBytes(entries[i].data);
          }
          finishWrite(writer, stream, data, offset, checkSum);
        }
        finally
        {
          writer.dispose();
        }
      }
      finally
      {
        stream.dispose();
      }
    }
    else
    {
      super.save(data, offset, checkSum);
    }
  }
  
  private String recordKey(int platformId, int encodingId)
  {
    return StringHelper.format(this.keyFormat, new Object[] { Integer.valueOf(platformId), Integer.valueOf(encodingId) });
  }
  
  private void forEachSubtable(SubtableVisitor visitor)
  {
    for (String key : this.records.keys()) {
      for (CmapTable.CmapEntry entry : (ObjectList<CmapTable.CmapEntry>)this.records.get_Item(key))
      {
        if ((entry.getPlatformId() == 0) && (entry.getEncodingId() == 3)) {
          visitor.visit(entry.subtable);
        } else if ((entry.getPlatformId() == 1) && (entry.getEncodingId() == 0)) {
          visitor.visit(entry.subtable);
        } else if ((entry.getPlatformId() == 3) && (entry.getEncodingId() == 1)) {
          visitor.visit(entry.subtable);
        }
      }
    }
  }
  
  public abstract static class CmapRecordKey
  {
    private int platformId;
    private int encodingId;
    private int format;
    
    CmapRecordKey(int platform, int encoding, int format)
    {
      this.platformId = platform;
      this.encodingId = encoding;
      this.format = format;
    }
    
    public int getPlatformId()
    {
      return this.platformId;
    }
    
    public int getEncodingId()
    {
      return this.encodingId;
    }
  }
  
  /**
   * A record key plus its subtable and, after serialize, the bytes that subtable wrote and the
   * value it stored in offset, which save adds up as a byte length.
   */
  static class CmapEntry
    extends CmapRecordKey
  {
    public byte[] data;
    public long offset;
    public CmapSubtable subtable;
    
    public CmapEntry(int platformId, int encodingId, int format, CmapTable parent)
    {
      super(platformId, encodingId, format);
      this.subtable = new Format4Subtable(platformId, encodingId, parent);
    }
    
    public void setSubtable(CmapSubtable value)
    {
      this.subtable = value;
    }
    
    public void serialize()
    {
      // Only a Format4Subtable is handed this entry, so that while writing it can replace itself
      // with a Format12Subtable through setSubtable.
      if ((this.subtable instanceof Format4Subtable)) {
        this.subtable.setWriter(this);
      }
      // One-element arrays act as out parameters for write, and their results are copied back into
      // the fields.
      byte[][] dataHolder = { this.data };
      long[] offsetHolder = { this.offset };
      this.subtable.write(dataHolder, offsetHolder);
      this.data = dataHolder[0];
      this.offset = offsetHolder[0];
    }
  }
  
  private static abstract class SubtableVisitor
    extends WriterBase
  {
    public abstract void visit(CmapSubtable subtable);
  }
}
