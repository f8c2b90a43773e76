/*
 * Handles cmap format 4 in two modes, chosen by the owning table's isOwned. A parsed subtable
 * keeps its segment arrays and answers getGlyphIndex by scanning the segments. An owned one
 * collects code-to-glyph pairs in glyphMap through addMapping and builds its bytes in write. When
 * the map passes a size limit and a CmapEntry was set through setWriter, write delegates to
 * Format12Subtable and swaps it into that entry.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.ported.runtime.system.collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.vendor.ported.runtime.system.io.ByteStream;

import java.util.Iterator;

public class Format4Subtable extends CmapSubtable
{
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;
    /**
     * Keeps the first glyph added for each code, in insertion order, which is the order in which
     * write emits segments.
     */
    private OrderedDictionary<Long, Long> glyphMap = new OrderedDictionary();
    private CmapTable.CmapEntry writer;

    Format4Subtable(int platformId, int encodingId, CmapTable table)
    {
        super(platformId, encodingId, table);
    }

    @Override
    void setWriter(CmapTable.CmapEntry writer)
    {
        this.writer = writer;
    }

    @Override
    void read(TableReader reader)
    {
        // CmapTable has already consumed the format field, so reading starts at length.
        int length = (int)reader.readUInt16() & 0xFFFF;
        long language = (long)reader.readUInt16();
        // The stored field is segCount times 2.
        this.segCount = ((int)reader.readUInt16() & 0xFFFF) / 2;
        long searchRange = (long)reader.readUInt16();
        long entrySelector = (long)reader.readUInt16();
        long rangeShift = (long)reader.readUInt16();
        this.endCodes = new int[this.segCount & 0xFFFF];
        int glyphIndexCount;
        
        for (glyphIndexCount = 0; glyphIndexCount < this.endCodes.length; ++glyphIndexCount)
        {
            this.endCodes[glyphIndexCount] = (int)reader.readUInt16();
        }
        
        long reservedPad = (long)reader.readUInt16();
        this.startCodes = new int[this.segCount & 0xFFFF];
        this.idDeltas = new int[this.segCount & 0xFFFF];
        this.idRangeOffsets = new int[this.segCount & 0xFFFF];
        
        for (glyphIndexCount = 0; glyphIndexCount < this.startCodes.length; ++glyphIndexCount)
        {
            this.startCodes[glyphIndexCount] = (int)reader.readUInt16();
        }
        
        for (glyphIndexCount = 0; glyphIndexCount < this.idDeltas.length; ++glyphIndexCount)
        {
            this.idDeltas[glyphIndexCount] = (int)reader.readUInt16();
        }
        
        for (glyphIndexCount = 0; glyphIndexCount < this.idRangeOffsets.length; ++glyphIndexCount)
        {
            this.idRangeOffsets[glyphIndexCount] = (int)reader.readUInt16();
        }
        
        // The fixed part is 16 bytes (seven header fields plus the reserved pad), and the four
        // segment arrays take 8 bytes per segment; the remainder is the glyph id array, so length
        // 56 with 4 segments leaves 8 bytes, which is 4 ids.
        int values = (length & 0xFFFF) - (8 * (this.segCount & 0xFFFF) + 16);
        glyphIndexCount = values / 2;
        this.glyphIdArray = new int[glyphIndexCount];
        
        for (int index = 0; index < glyphIndexCount; ++index)
        {
            this.glyphIdArray[index] = (int)reader.readUInt16();
        }
        
        super.read(reader);
    }

    @Override
    void addMapping(long code, long glyph)
    {
        if (!this.glyphMap.containsKey(code))
        {
            this.glyphMap.add(code, glyph);
        }
    }

    @Override
    void write(byte[][] data, long[] offset)
    {
        // Too many mappings for format 4: the entry is written as a format 12 subtable instead
        if (this.glyphMap.size() > 6551L && this.writer != null)
        {
            Format12Subtable format12Table = new Format12Subtable(this);
            format12Table.write(data, offset);
            this.writer.setSubtable((CmapSubtable)format12Table);
        }
        else
        {
            ByteStream stream = new ByteStream();
            try
            {
                TableWriter writer = new TableWriter(stream, true);
                try
                {
                    // The length field is written as 0 here and patched once the size is known.
                    writer.writeUInt16(4);
                    writer.writeUInt16(0);
                    writer.writeUInt16(0);
                    // Adds code 0xFFFF with glyph 0 unless it is already mapped; it counts toward
                    // glyphMapSize.
                    this.addMapping(65535L, 0L);
                    int glyphMapSize = this.glyphMap.size();
                    writer.writeUInt16(glyphMapSize * 2);
                    // With 5 mappings, highestOneBit gives 4, so searchRange is 8, entrySelector
                    // is log2(4) = 2 and rangeShift is 10 - 8 = 2; each mapping becomes its own
                    // segment.
                    int searchRange = 2 * Integer.highestOneBit(glyphMapSize);
                    writer.writeUInt16(searchRange);
                    writer.writeUInt16((int)MathUtil.log((double)((searchRange & 0xFFFF) / 2.0F), 2.0));
                    writer.writeUInt16(2 * glyphMapSize - (searchRange & 0xFFFF));
                    Iterator iterator = this.glyphMap.keys().iterator();
                    while (iterator.hasNext())
                    {
                        long key = (Long)iterator.next();
                        // End codes: one per key, keeping its low 16 bits.
                        writer.writeUInt16((int)(key & 4294967295L));
                    }
                    // Reserved pad between the end codes and the start codes.
                    writer.writeUInt16(0);
                    iterator = this.glyphMap.keys().iterator();
                    while (iterator.hasNext())
                    {
                        long key = (Long)iterator.next();
                        // Start codes repeat the same keys, so each segment covers a single code.
                        writer.writeUInt16((int)(key & 4294967295L));
                    }
                    for (Long key : this.glyphMap.keys())
                    {
                        // An idDelta of 0 for every segment.
                        writer.writeUInt16(0);
                    }
                    int index = 0;
                    Iterator keyIterator = this.glyphMap.keys().getEnumerator();
                    while (keyIterator.hasNext())
                    {
                        Long key = (Long)keyIterator.next();
                        writer.writeUInt16(2 * (glyphMapSize - index + index));
                        ++index;
                    }
                    keyIterator = this.glyphMap.keys().getEnumerator();
                    
                    while (keyIterator.hasNext())
                    {
                        Long key = (Long)keyIterator.next();
                        // Then one glyph id per key, in the same key order.
                        writer.writeUInt16((int)(this.glyphMap.get(key) & 4294967295L));
                    }
                    // The stream position here is the subtable's byte length; it goes back to the
                    // caller through offset and into bytes 2 and 3.
                    offset[0] = (int)(stream.getPosition() & 4294967295L);
                }
                finally
                {
                    writer.dispose();
                }
                stream.close();
                data[0] = stream.toArray();
                // Big-endian length in bytes 2 and 3, replacing the 0 written earlier.
                data[0][2] = (byte)((offset[0] >> 8) & 0xFF);
                data[0][3] = (byte)(offset[0] & 0xFF);
            }
            finally
            {
                stream.dispose();
            }
        }
    }

    @Override
    public long getGlyphIndex(long code)
    {
        // Owned tables answer from glyphMap, with codes taken as unsigned 32-bit values; unmapped
        // codes give 0.
        if (this.getTable().isOwned())
        {
            return this.glyphMap.containsKey(code & 4294967295L) ? (long)((int)(this.glyphMap.get(code & 4294967295L) & 4294967295L)) : 0L;
        }
        else
        {
            for (int i = 0; i < (this.segCount & 0xFFFF); ++i)
            {
                if (code <= (long)(this.endCodes[i] & 0xFFFF) && (long)(this.startCodes[i] & 0xFFFF) <= code)
                {
                    // With a zero idRangeOffset the glyph is code plus idDelta modulo 65536; for
                    // example, code 0x41 with idDelta 0xFFE3 gives (65 + 65507) % 65536 = 36.
                    if ((this.idRangeOffsets[i] & 0xFFFF) <= 0)
                    {
                        return (code + (long)(this.idDeltas[i] & 0xFFFF)) % 65536L;
                    }
                    
                    // idRangeOffset counts bytes from this segment's own idRangeOffsets slot, and
                    // glyphIdArray starts segCount - i slots after it, so subtracting that turns
                    // the offset into an array index; for example, segCount 4, segment 1 and
                    // idRangeOffset 6 read entry code - start.
                    int index = (int)((long)((this.idRangeOffsets[i] & 0xFFFF) / 2) + code - (long)(this.startCodes[i] & 0xFFFF) - (long)((this.segCount & 0xFFFF) - i));
                    // An index past the array falls through to the next segment.
                    if (index < this.glyphIdArray.length)
                    {
                        return this.glyphIdArray[index] == 0 ? 0L : ((long)(this.glyphIdArray[index] & 0xFFFF) + (long)(this.idDeltas[i] & 0xFFFF)) % 65536L;
                    }
                }
                else if (code <= (long)(this.endCodes[i] & 0xFFFF))
                {
                    // With end codes ascending, a code not above this segment's end but below its
                    // start lies in a gap, so the search stops with 0.
                    return 0L;
                }
            }
            return 0L;
        }
    }

    OrderedDictionary<Long, Long> getGlyphMap()
    {
        return this.glyphMap;
    }
}
