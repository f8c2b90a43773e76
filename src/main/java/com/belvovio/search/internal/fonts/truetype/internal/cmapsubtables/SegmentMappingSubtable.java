/*
 * Reads, looks up, writes and rebuilds a segmented delta cmap subtable. read fills parallel arrays
 * of end codes, start codes, deltas and range offsets, one slot per segment, and then the glyph id
 * array that fills the rest of the subtable. getGlyphIndex scans the segments in order and either
 * adds the delta to the code or reads an id from the glyph id array; buildCharMap walks every code
 * of every segment through it. write emits the layout that read consumes, prefixed with the format
 * value 4. loadFromCharMap replaces all arrays with one single-code segment per entry.
 */
package com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables;

import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.font.table.CmapEntry;
import com.belvovio.search.internal.font.table.CmapTable;
import com.belvovio.search.internal.font.table.FontContext;
import com.belvovio.search.internal.font.table.GlyphMetrics;
import com.belvovio.search.internal.font.table.MetricsSource;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.core.api.imaging.internal.io.BigEndianReader;
import com.belvovio.search.internal.core.api.imaging.internal.io.ByteWriter;
import com.belvovio.search.internal.core.api.imaging.internal.io.DataWriter;
import com.belvovio.search.internal.core.api.imaging.internal.util.EmptyDoubles;
import com.belvovio.search.internal.imaging.internal.collections.SortedList;
import com.belvovio.search.internal.core.api.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

/**
 * Implements segment mapping to delta values cmap format.
 */
public class SegmentMappingSubtable extends CmapSubtable
{
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;
    private int language;
    int searchRange;
    int entrySelector;
    int rangeShift;
    private final SortedList entries = new SortedList();

    public SegmentMappingSubtable(int platformId, int encodingId, FontContext font)
    {
        super(platformId, encodingId, font);
    }

    public int getSegCount()
    {
        return segCount;
    }

    public int[] getEndCodes()
    {
        return endCodes;
    }

    public int[] getStartCodes()
    {
        return startCodes;
    }

    @Override
    public void read(BigEndianReader reader)
    {
        int subtableLength = reader.readUInt16();
        language = reader.readUInt16();
        // The stored field is twice the segment count.
        segCount = reader.readUInt16() / 2;
        searchRange = reader.readUInt16();
        entrySelector = reader.readUInt16();
        rangeShift = reader.readUInt16();

        this.endCodes = new int[segCount];
        for (int i = 0; i < this.endCodes.length; i++)
        {
            this.endCodes[i] = reader.readUInt16();
        }

        // reserved pad
        reader.readUInt16();

        startCodes = new int[segCount];
        idDeltas = new int[segCount];
        idRangeOffsets = new int[segCount];
        for (int i = 0; i < startCodes.length; i++)
        {
            startCodes[i] = reader.readUInt16();
        }

        for (int i = 0; i < idDeltas.length; i++)
        {
            idDeltas[i] = reader.readUInt16();
        }

        for (int i = 0; i < idRangeOffsets.length; i++)
        {
            idRangeOffsets[i] = reader.readUInt16();
        }

        // 16 bytes are the header fields and the reserved pad,
        // 8 bytes per segment are endCodes + startCodes + idDeltas + idRangeOffsets;
        // the rest of the subtable is the glyph id array
        int elements;
        // With a length of 56 and 4 segments, (56 - 48) / 2 gives 4 glyph ids.
        elements = (subtableLength - (16 + segCount * 8)) / 2;
        glyphIdArray = new int[elements];
        for (int i = 0; i < elements; i++)
        {
            glyphIdArray[i] = reader.readUInt16();
        }

        super.read(reader);
    }

    @Override
    public CharMap buildCharMap(MetricsSource source)
    {
        CharMap result = new CharMap(((CmapTable) getFont()).hasUnicodeCmap());
        for (int j = 0; j < segCount; j++)
        {
            // Codes run inclusively from start to end. 0xFFFF is given glyph 0 without a lookup,
            // and entries are added even when the glyph is 0. getFont must be a CmapTable for the
            // cast to succeed.
            for (int i = startCodes[j]; i <= endCodes[j]; i++)
            {
                int glyphIndex;
                if (i < 0xFFFF)
                {
                    glyphIndex = getGlyphIndex((char) i);
                }
                else
                {
                    glyphIndex = 0;
                }
                GlyphMetrics metrics = source.getMetrics(glyphIndex);
                CmapEntry cmapEntry = new CmapEntry((char) i, glyphIndex, metrics.getAdvanceWidth(), metrics.getLeftSideBearing());
                result.add(cmapEntry);
                if (cmapEntry.getFlags() == 0)
                {
                    result.addFlagged(cmapEntry);
                }
            }
        }
        return result;
    }

    @Override
    public void write(DataWriter writer)
    {
        writer.writeUInt16(4); // format
        // Uses the same byte count that read uses to size the glyph id array, so the written
        // arrays have the lengths read will expect.
        writer.writeUInt16(16 + segCount * 8 + glyphIdArray.length * 2); // table length
        writer.writeUInt16(language);

        writer.writeUInt16(segCount * 2); // 2x segCount
        writer.writeUInt16(searchRange);
        writer.writeUInt16(entrySelector);
        writer.writeUInt16(rangeShift);
        writeArray(endCodes, writer);
        writer.writeUInt16(0); // reservedPad
        writeArray(startCodes, writer);
        writeArray(idDeltas, writer);
        writeArray(idRangeOffsets, writer);
        writeArray(glyphIdArray, writer);
    }

    private static void writeArray(int[] entries, DataWriter writer)
    {
        int[] copy = entries;
        for (int value : copy)
        {
            writer.writeUInt16(value);
        }
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        // Segments are expected in ascending end-code order: the first segment whose end is at or
        // above the code decides, and a code below that segment's start is unmapped.
        for (int i = 0; i < segCount; i++)
        {
            if (charCode <= endCodes[i] && startCodes[i] <= charCode)
            {
                if (idRangeOffsets[i] > 0)
                {
                    // idRangeOffset is a byte distance from this segment's own idRangeOffsets
                    // slot. Halving it gives 16-bit words, and subtracting the segCount - i slots
                    // left in that array makes the index relative to the glyph id array that
                    // follows. With segCount 4, i = 1, idRangeOffset 8 and a code 2 past start, j
                    // = 4 + 2 - 3 = 3.
                    int j = (idRangeOffsets[i] / 2 + (charCode - startCodes[i])) - (segCount - i);
                    // If j falls past the array, the scan moves on to later segments.
                    if (j < glyphIdArray.length)
                    {
                        // idDeltas were read unsigned, so adding and reducing modulo 65536 wraps;
                        // a stored 0xFFFE acts as -2.
                        return glyphIdArray[j] == 0 ? 0 : (glyphIdArray[j] + idDeltas[i]) % 65536;
                    }
                }
                else
                {
                    // For example, delta 0xFFFE with code 10 gives (65534 + 10) % 65536 = 8.
                    return (idDeltas[i] + charCode) % 65536;
                }
            }
            else
            {
                if (charCode <= endCodes[i])
                {
                    return 0;
                }
            }
        }
        return 0;
    }

    public void loadFromCharMap(ByteWriter entries)
    {
        int length = entries.size();
        int last = length - 1; // points to 0xffff
        // The final entry must be the 0xFFFF terminator with glyph 0; getGlyphIndex's ordered scan
        // stops at the segment whose end is at or above the code.
        if (entries.getKey(last) != 0xFFFF)
        {
            throw new FontFormatException("Last character is supposed to be the 0xffff (the missing character).");
        }
        if (TypeUtils.convert(entries.getValue(last), int.class).intValue() != 0)
        {
            throw new FontFormatException("Glyph index for the missing character is expected to be zero.");
        }

        segCount = length & 0xFFFF;
        // searchRange is twice the largest power of two not above segCount, entrySelector is log2
        // of half of that, and rangeShift is the remainder; with 5 segments these are 8, 2 and 2.
        searchRange = 2 * Integer.highestOneBit(segCount);
        entrySelector = TypeUtils.toInt((MathUtil.log(searchRange / 2.0) / ((MathUtil
                .log(2.0)))));
        rangeShift = 2 * segCount - searchRange;
        endCodes = new int[segCount];
        startCodes = new int[segCount];
        idDeltas = new int[segCount];
        idRangeOffsets = new int[segCount];
        glyphIdArray = EmptyDoubles.EMPTY;
        // Each entry becomes its own one-code segment with idDelta = glyph - code, so code 65 with
        // glyph 3 stores -62. idRangeOffsets stay 0, so every lookup takes the delta path. Keys
        // must be ascending for the segment scan to stop correctly.
        for (int i = 0; i < length; i++)
        {
            int charCode = entries.getKey(i);
            int glyphIndex = TypeUtils.convert(entries.getValue(i), int.class).intValue();
            endCodes[i] = charCode;
            startCodes[i] = charCode;
            idDeltas[i] = glyphIndex - charCode;
        }
    }
}
