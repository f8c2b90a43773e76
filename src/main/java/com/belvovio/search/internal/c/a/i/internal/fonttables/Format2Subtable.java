/*
 * Reads and queries a cmap format 2 subtable, which maps one- or two-byte character codes. read
 * loads 256 first-byte keys, one SubHeader per distinct key, and a single glyph id array spanning
 * every subheader's range. getGlyphIndex turns a code into bytes, picks a subheader from the first
 * byte and indexes that shared array.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.vendor.ported.runtime.internal.lang.Struct;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.Dictionary2;

public class Format2Subtable extends CmapSubtable
{
    /**
     * Each key is a subheader index times 8, as getGlyphIndex divides by 8 when choosing a
     * subheader.
     */
    private int[] subHeaderKeys = new int[256];
    private Format2Subtable.SubHeader[] subHeaders;
    private int[] glyphIdArray;
    /**
     * Reader offset of the first glyph id any subheader uses, and the base from which glyphIdArray
     * indexes are measured.
     */
    private long glyphOffset;

    Format2Subtable(int platformId, int encodingId, CmapTable table)
    {
        super(platformId, encodingId, table);
    }

    @Override
    void read(TableReader reader)
    {
        int length = (int)reader.readUInt16();
        long language = (long)reader.readUInt16();
        // Only the keys of this map matter: its size after the loop is the number of distinct key
        // values, which sets how many subheaders are read.
        Dictionary2<Integer, Integer> subHeaderSet = new Dictionary2();

        for (int index = 0; index < 256; ++index)
        {
            this.subHeaderKeys[index] = (int)reader.readUInt16() & 0xFFFF;
            int key = this.subHeaderKeys[index];
            subHeaderSet.set_Item(key, 0);
        }
        this.subHeaders = new Format2Subtable.SubHeader[subHeaderSet.size()];
        long glyphOffsetMax = 0;
        this.glyphOffset = Long.MAX_VALUE;
        
        for (int index = 0; index < this.subHeaders.length; ++index)
        {
            this.subHeaders[index] = new Format2Subtable.SubHeader();
            this.subHeaders[index].firstCode = (int)reader.readUInt16();
            this.subHeaders[index].entryCount = (int)reader.readUInt16();
            this.subHeaders[index].idDelta = reader.readInt16();
            this.subHeaders[index].idRangeOffset = (int)reader.readUInt16();
            // The reader's offset just after idRangeOffset is kept, since each subheader's glyph
            // ids are located relative to that point.
            this.subHeaders[index].glyphIndexOffset = reader.readOffset();
            long glyphOffsetStart = reader.readOffset() + (long)(this.subHeaders[index].idRangeOffset & 0xFFFF);
            long glyphOffsetEnd = reader.readOffset() + (long)(this.subHeaders[index].idRangeOffset & 0xFFFF) + (long)((this.subHeaders[index].entryCount & 0xFFFF) * 2);
            
            // Across all subheaders, the smallest start and the largest end bound one span; for
            // example, ranges 100 to 120 and 110 to 160 give glyphOffset 100 and an array of 30
            // ids.
            if (glyphOffsetStart < this.glyphOffset)
            {
                this.glyphOffset = glyphOffsetStart;
            }
            
            if (glyphOffsetEnd > glyphOffsetMax)
            {
                glyphOffsetMax = glyphOffsetEnd;
            }
        }
        
        this.glyphIdArray = new int[(int)((glyphOffsetMax - this.glyphOffset) / 2L)];
        reader.seek(this.glyphOffset);
        for (long index = 0; index < (long)this.glyphIdArray.length; index += 1L)
        {
            this.glyphIdArray[(int)index] = (int)reader.readUInt16();
        }
        
        super.read(reader);
    }

    @Override
    public long getGlyphIndex(long code)
    {
        // By default BitConverter splits the code's 16-bit value; for platform 3 encoding 4,
        // isNotUnicodeFull is false and encodeChar supplies the Big5 bytes instead.
        byte[] bytes = BitConverter.toBytes((short)(int)code);
        if (!this.isNotUnicodeFull())
        {
            bytes = this.encodeChar((char)(int)code);
        }
        byte b0 = bytes[0];
        int subHeaderIndex;
        byte b1;
        if (bytes.length > 1)
        {
            // A first byte whose key is 0 selects subheader 0, and that first byte is then looked
            // up as a one-byte code.
            subHeaderIndex = this.subHeaderKeys[(int)b0 & 255] / 8;
            if (subHeaderIndex == 0)
            {
                b1 = b0;
            }
            else
            {
                b1 = bytes[1];
            }
        }
        else
        {
            // One-byte input always uses subheader 0.
            subHeaderIndex = 0;
            b1 = b0;
        }
        
        Format2Subtable.SubHeader header = this.subHeaders[subHeaderIndex].copy();
        // The byte must lie in [firstCode, firstCode + entryCount); for example, firstCode 0x40
        // with entryCount 10 accepts bytes 0x40 to 0x49, and any other byte gives glyph 0.
        if ((header.firstCode & 0xFFFF) <= ((int)b1 & 255) && ((int)b1 & 255) < (header.firstCode & 0xFFFF) + (header.entryCount & 0xFFFF))
        {
            // The subheader's ids start (glyphIndexOffset + idRangeOffset - glyphOffset) / 2
            // entries into the shared array, and the byte's distance from firstCode picks within
            // them; with that start at glyphOffset, byte 0x42 and firstCode 0x40 read entry 2.
            int glyphIdIndex = this.glyphIdArray[(int)((header.glyphIndexOffset + (long)(header.idRangeOffset & 0xFFFF) - this.glyphOffset) / 2L + (long)((int)b1 & 255) - (long)(header.firstCode & 0xFFFF))] & 0xFFFF;
            // A stored 0 means no glyph and is returned without idDelta; otherwise, for example,
            // id 100 with idDelta 5 gives 105.
            if (glyphIdIndex != 0)
            {
                glyphIdIndex = (glyphIdIndex + (int)header.idDelta) % 65536;
            }
            return glyphIdIndex;
        }
        return 0L;
    }

    /**
     * Value-style record: copy, clone and CloneTo copy all five fields, and equals compares them
     * field by field.
     */
    private static class SubHeader extends Struct
    {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long glyphIndexOffset;

        public SubHeader()
        {
        }

        public void copyTo(Format2Subtable.SubHeader target)
        {
            target.firstCode = this.firstCode;
            target.entryCount = this.entryCount;
            target.idDelta = this.idDelta;
            target.idRangeOffset = this.idRangeOffset;
            target.glyphIndexOffset = this.glyphIndexOffset;
        }

        public Format2Subtable.SubHeader copy()
        {
            Format2Subtable.SubHeader subHeader = new Format2Subtable.SubHeader();
            this.copyTo(subHeader);
            return subHeader;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        @Override
        public Object Clone()
        {
            return (Object)this.copy();
        }

        @Override
        public void CloneTo(Object target)
        {
            this.copyTo((Format2Subtable.SubHeader)target);
        }

        private boolean fieldsEqual(Format2Subtable.SubHeader subHeader)
        {
            return subHeader.firstCode == this.firstCode && subHeader.entryCount == this.entryCount && (int)subHeader.idDelta == (int)this.idDelta && subHeader.idRangeOffset == this.idRangeOffset && subHeader.glyphIndexOffset == this.glyphIndexOffset;
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;
            if (TypeHelper.referenceEquals(null, obj))
            {
                return false;
            }
            if (TypeHelper.referenceEquals(this, obj))
            {
                return true;
            }
            return !(obj instanceof Format2Subtable.SubHeader) ? false : this.fieldsEqual((Format2Subtable.SubHeader)obj);
        }
    }
}
