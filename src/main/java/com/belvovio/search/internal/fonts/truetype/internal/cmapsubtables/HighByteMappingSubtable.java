/*
 * Maps character codes to glyph ids through a high-byte table. read loads 256 keys that pick a
 * subheader for each leading byte, then the subheaders, then one contiguous block of glyph ids
 * covering every range the subheaders point at. getGlyphIndex splits a code into a leading byte
 * and a second byte, after Big5 conversion for platform 3 with encoding 4. It then picks a
 * subheader, checks the byte against that subheader's range, and reads the id from the shared
 * block, adding the subheader's delta. buildCharMap probes all 65536 codes through getGlyphIndex.
 * read must run before any lookup, because lookups index the arrays and minOffset that it fills.
 */
package com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables;

import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.font.table.CmapEntry;
import com.belvovio.search.internal.font.table.CmapTable;
import com.belvovio.search.internal.font.table.FontContext;
import com.belvovio.search.internal.font.table.GlyphMetrics;
import com.belvovio.search.internal.font.table.MetricsSource;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.core.api.imaging.internal.io.BigEndianReader;
import com.belvovio.search.internal.core.api.imaging.internal.runtime.BaseObject;
import com.belvovio.search.internal.core.api.imaging.internal.runtime.ObjectFactory;
import com.belvovio.search.internal.core.api.imaging.internal.runtime.TypeUtils;

/**
 * Implements Mixed encoding cmap format.
 */
public class HighByteMappingSubtable extends CmapSubtable
{
    /**
     * Holds one entry per distinct key value found in subHeaderKeys; entry 0 serves single-byte
     * codes.
     */
    private SubHeader[] subHeaders;
    /**
     * Indexed by leading byte; each value is a subheader index times 8, which getGlyphIndex
     * divides back out.
     */
    private final int[] subHeaderKeys = new int[256];

    /**
     * Holds the glyph ids read from one stream span starting at minOffset, shared by all
     * subheaders.
     */
    private int[] glyphIndexArray;
    /**
     * Stream position of the first id in glyphIndexArray; lookups subtract it to turn absolute
     * byte positions into array indexes.
     */
    private long minOffset;

    static
    {
        // Registers a factory with TypeUtils that yields fresh SubHeader objects; read asks
        // TypeUtils for SubHeader type info when it allocates the subheader array.
        TypeUtils.registerFactory(SubHeader.class, new ObjectFactory()
        {
            public SubHeader copy()
            {
                return new SubHeader();
            }

            @Override
            public Object create()
            {
                return copy();
            }
        });
    }

    public HighByteMappingSubtable(int platformId, int encodingId, FontContext font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void read(BigEndianReader reader)
    {
        // Length
        reader.readUInt16();
        // Language
        reader.readUInt16();

        // Collects the distinct key values so that the subheader count equals the number of
        // different keys; keys using only 0 and 8 give two subheaders.
        AttributeMap t = new AttributeMap();

        for (int i = 0; i < 256; i++)
        {
            subHeaderKeys[i] = reader.readUInt16();
            t.put(subHeaderKeys[i], null);
        }

        this.subHeaders = (SubHeader[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.getTypeInfo(SubHeader.class), t
                .size()));

        // minOffset starts at the last byte of the stream and maxOffset at 0, so the first
        // subheader replaces both; afterwards the two bound the union of all glyph id ranges.
        minOffset = reader.getStream().getLength() - 1;
        long maxOffset = 0;
        for (int i = 0; i < this.subHeaders.length; i++)
        {
            this.subHeaders[i] = new SubHeader();
            this.subHeaders[i].firstCode = reader.readUInt16();
            this.subHeaders[i].entryCount = reader.readUInt16();
            this.subHeaders[i].idDelta = reader.readInt16();
            this.subHeaders[i].idRangeOffset = reader.readUInt16();
            // The position just after idRangeOffset is the base that idRangeOffset counts bytes
            // from.
            this.subHeaders[i].glyphArrayOffset = reader.getStream().getPosition();
            // Each range spans entryCount 16-bit ids starting idRangeOffset bytes past that base;
            // for example, base 600, idRangeOffset 10 and entryCount 4 cover bytes 610 to 618.
            long offset1 = (reader.getStream().getPosition()) + (this.subHeaders[i].idRangeOffset & 0xFFFFL);
            long offset2 =
                    (reader.getStream().getPosition()) + (this.subHeaders[i].idRangeOffset & 0xFFFFL) + (this.subHeaders[i].entryCount & 0xFFFFL) * 2;
            if (offset1 < minOffset)
            {
                minOffset = offset1;
            }
            if (offset2 > maxOffset)
            {
                maxOffset = offset2;
            }
        }

        // The whole span is read once as 16-bit ids; minOffset 610 and maxOffset 650 give 20
        // entries.
        this.glyphIndexArray = new int[(int) ((maxOffset - minOffset) / 2)];
        reader.getStream().seek(minOffset, 0);

        for (long i = 0; i < glyphIndexArray.length; i++)
        {
            glyphIndexArray[(int) i] = reader.readUInt16();
        }
        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        byte[] bytes;
        bytes = BitConverter.toBytes((short) charCode);
        if (!isNotBig5())
        {
            bytes = getBig5Bytes(charCode);
        }
        int subHeaderId = 0;
        // bytes[0] is taken as the leading byte, and its key selects the subheader.
        int highByte = bytes[0] & 0xFF;
        int rest;
        if (bytes.length > 1)
        {
            subHeaderId = this.subHeaderKeys[highByte] / 8;
            // Subheader 0 means a single-byte code, so the leading byte itself is looked up; any
            // other subheader looks up the second byte.
            if (subHeaderId == 0)
            {
                rest = highByte;
            }
            else
            {
                rest = bytes[1] & 0xFF;
            }
        }
        else
        {
            // A conversion that yields a single byte always uses subheader 0.
            rest = highByte;
        }
        SubHeader subHeader = this.subHeaders[subHeaderId];
        // Codes below firstCode, or at or past firstCode + entryCount (wrapped to 16 bits), map to
        // 0.
        if (subHeader.firstCode > rest || rest >= (subHeader.firstCode + subHeader.entryCount & 0xFFFF))
        {
            return 0;
        }
        else
        {
            // Converts the subheader's first id from an absolute byte position to an index in
            // glyphIndexArray, then steps by rest - firstCode; with base 600, idRangeOffset 10 and
            // minOffset 610, offset is 0, and rest = firstCode + 2 reads entry 2.
            int offset = (int) ((subHeader.glyphArrayOffset + (subHeader.idRangeOffset & 0xFFFFL) - minOffset) / 2);
            int firstPart = glyphIndexArray[(int) ((rest & 0xFF) - (subHeader.firstCode & 0xFFFFL) + offset)];
            int glyphIndex = firstPart & 0xFFFF;
            // A stored 0 stays 0; otherwise the signed idDelta is added modulo 65536, so id 10
            // with delta -3 gives 7.
            if (glyphIndex != 0)
            {
                glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
            }
            return glyphIndex;
        }
    }

    @Override
    public CharMap buildCharMap(MetricsSource source)
    {
        CharMap result = new CharMap(((CmapTable) getFont()).hasUnicodeCmap());
        // Every 16-bit code is probed. The break after handling 0xFFFF is needed because
        // incrementing a char past 0xFFFF wraps to 0, and the loop would never end. getFont must
        // be a CmapTable, or the cast fails.
        for (char charCode = 0; ; charCode++)
        {
            int glyphIndex = getGlyphIndex(charCode);
            // Only codes with a nonzero glyph get an entry and a metrics lookup.
            if (glyphIndex > 0)
            {
                GlyphMetrics metrics = source.getMetrics(glyphIndex);
                CmapEntry cmapEntry = new CmapEntry(charCode, glyphIndex, metrics.getAdvanceWidth(), metrics.getLeftSideBearing());
                result.add(cmapEntry);
                if (cmapEntry.getFlags() == 0)
                {
                    result.addFlagged(cmapEntry);
                }
            }
            if (charCode >= 0xFFFF)
            {
                break;
            }
        }
        return result;
    }

    /**
     * One range record: firstCode and entryCount bound the accepted byte values, idDelta adjusts
     * nonzero ids, and glyphArrayOffset plus idRangeOffset locate the first id.
     */
    private static class SubHeader extends BaseObject
    {
        private int firstCode;
        private int entryCount;
        private short idDelta;
        private int idRangeOffset;
        private long glyphArrayOffset;

        public SubHeader()
        {
        }

        public void copyTo(SubHeader obj)
        {
            obj.firstCode = firstCode;
            obj.entryCount = entryCount;
            obj.idDelta = idDelta;
            obj.idRangeOffset = idRangeOffset;
            obj.glyphArrayOffset = glyphArrayOffset;
        }

        public SubHeader copy()
        {
            SubHeader cln = new SubHeader();
            copyTo(cln);
            return cln;
        }

        private boolean sameAs(SubHeader value)
        {
            return value.firstCode == firstCode
                    && value.entryCount == entryCount
                    && value.idDelta == idDelta
                    && value.idRangeOffset == idRangeOffset
                    && value.glyphArrayOffset == glyphArrayOffset;
        }

        @Override
        public boolean equals(Object value)
        {
            if (value == this)
            {
                return true;
            }
            if (!(value instanceof SubHeader))
            {
                return false;
            }
            return sameAs((SubHeader) value);
        }

        @Override
        public int hashCode()
        {
            return (entryCount | firstCode | (idDelta ^ idRangeOffset) & (int) glyphArrayOffset);
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            copyTo((SubHeader) obj);
        }
    }
}
