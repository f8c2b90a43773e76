/*
 * Reads a subtable stored at its offset: a list, a count-prefixed run of 16-bit values kept in
 * offsets, a second list, and then count-prefixed pairs of 16-bit values stored as LookupRecord
 * objects. Once everything is read, RuleTable.checkSequenceIndices receives the records together
 * with getCount.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.vendor.ported.runtime.internal.lang.Operators;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.ObjectList;

class CffDictIndex
  extends SubtableBase
{
  private ObjectList<Integer> firstList;
  private ObjectList<Integer> offsets = new ObjectList();
  private ObjectList<Integer> secondList;
  private ObjectList<LookupRecord> lookupRecords = new ObjectList();
  
  CffDictIndex(long offset)
  {
    super(offset);
  }
  
  /**
   * offsets holds one value fewer than the stored count, so adding 1 gives that count back; for
   * example, a count of 3 leaves two values and returns 3.
   */
  public int getCount()
  {
    return this.offsets.size() + 1;
  }
  
  @Override
  void read(TableReader reader)
  {
    reader.seek(Operators.castToInt64(Long.valueOf(this.offset), 10));
    this.firstList = SubtableBase.readList(reader);
    int offsetCount = reader.readUInt16();
    for (int i = 0; i < Operators.castToInt32(Integer.valueOf(offsetCount), 8) - 1; i++) {
      this.offsets.addItem(Integer.valueOf(reader.readUInt16()));
    }
    this.secondList = SubtableBase.readList(reader);
    int recordCount = Operators.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
    for (int i = 0; i < recordCount; i++)
    {
      int first = reader.readUInt16();
      int second = reader.readUInt16();
      this.lookupRecords.add(new LookupRecord(first, second));
    }
    RuleTable.checkSequenceIndices(this.lookupRecords, getCount());
  }
}
