/*
 * Maps chars to glyph ids through a table keyed by high byte. readTable first reads 256 keys, each
 * selecting a subheader, then one subheader per key entry. It then loads, as a single array, every
 * glyph index range the subheaders point at, and records the lowest stream offset of that data.
 * getGlyphIndex uses the char's first byte to choose a subheader and its second byte to index that
 * subheader's range, adding idDelta to any nonzero result. buildGlyphMap runs getGlyphIndex on
 * every char from 0 to 65535 and keeps the ones that map to a glyph.
 */
package com.belvovio.search.internal.c.a.t.private_.charmap;

import com.belvovio.search.internal.codec.engine.rendering.private_.runtime.CloneableValue;
import com.belvovio.search.internal.codec.engine.rendering.private_.runtime.ObjectFactory;
import com.belvovio.search.internal.codec.engine.rendering.private_.runtime.TypeUtil;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphTable;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMap;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.FontChar;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMetrics;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.RowSink;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.Font;
import com.belvovio.search.internal.codec.engine.rendering.private_.collections.KeyValueTable;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.codec.engine.rendering.private_.convert.ByteConverter;
import com.belvovio.search.internal.codec.engine.rendering.private_.io.TableReader;

public class HighByteCharMap extends CharMap
{

    // Sub headers
    private SubHeader[] subHeaders;

    // SubHeader keys
    private int[] subHeaderKeys = new int[256];

    // Glyph index array
    private int[] glyphIndexArray;

    // Lowest stream offset of the glyph index data
    private long subHeaderBase;

    /**
     * Registers a factory for SubHeader with TypeUtil when the class loads, before readTable asks
     * TypeUtil for that type to create the array.
     */
    static
    {
        TypeUtil.register(SubHeader.class, new ObjectFactory()
        {
            public SubHeader createSubHeader()
            {
                return new SubHeader();
            }

            @Override
            public Object create()
            {
                return createSubHeader();
            }
        });
    }

    // Constructor
    public HighByteCharMap(int platformId, int encodingId, Font font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void readTable(TableReader reader)
    {
        // Skips two 16-bit header words.
        reader.readUInt16();
        reader.readUInt16();

        KeyValueTable gridKeys = new KeyValueTable();

        for (int i = 0; i < 256; i++)
        {
            // Keys are read unsigned; getGlyphIndex divides each by 8 to get a subheader index.
            subHeaderKeys[i] = reader.readUInt16() & 0xFFFF;
            gridKeys.add(subHeaderKeys[i], null);
        }

        // The array length comes from the table that received all 256 keys.
        this.subHeaders = (SubHeader[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtil.getType(SubHeader.class), gridKeys.size()));

        // Starts above any offset inside the stream, so the first subheader start read below
        // replaces it; after the loop it holds the lowest start.
        this.subHeaderBase = reader.getStream().getLength() - 1;

        long segmentLimit = 0;

        for (int i = 0; i < this.subHeaders.length; i++)
        {
            this.subHeaders[i] = new SubHeader();

            this.subHeaders[i].firstCode = reader.readUInt16();
            this.subHeaders[i].entryCount = reader.readUInt16();
            this.subHeaders[i].idDelta = reader.readInt16();
            this.subHeaders[i].idRangeOffset = reader.readUInt16();
            // glyphOffset is the position just after idRangeOffset, the point that offset is
            // counted from. For example, position 520 with idRangeOffset 10 and entryCount 4 gives
            // start 530 and end 538.
            this.subHeaders[i].glyphOffset = reader.getStream().getPosition();

            long subHeaderStart = reader.getStream().getPosition() + (this.subHeaders[i].idRangeOffset & 0xFFFF);
            long subHeaderEnd = reader.getStream().getPosition() + (this.subHeaders[i].idRangeOffset & 0xFFFF) + (this.subHeaders[i].entryCount & 0xFFFF) * 2;

            if (subHeaderStart < this.subHeaderBase)
                this.subHeaderBase = subHeaderStart;

            if (subHeaderEnd > segmentLimit)
                segmentLimit = subHeaderEnd;
        }

        // Read glyph index array
        this.glyphIndexArray = new int[(int) ((segmentLimit - this.subHeaderBase) / 2)];
        // Seeks to the lowest start and reads (limit - base) / 2 values, which covers every
        // subheader's range in one array; base 530 and limit 538 read 4 entries.
        reader.getStream().seek(this.subHeaderBase, 0);

        for (long i = 0; i < this.glyphIndexArray.length; i++)
            this.glyphIndexArray[(int) i] = reader.readUInt16();

        super.readTable(reader);
    }

    @Override
    public int getGlyphIndex(char ch)
    {
        // Get bytes
        byte[] highBytes = ByteConverter.getBytes((short) ch);
        // On platform 3 with encoding 4 the big5 bytes are used instead of the raw char bytes.
        if (!isNotBig5Platform())
            highBytes = encodeChar(ch);

        // Get bytes
        byte firstByte = highBytes[0];
        // With a single byte, that byte is both the key and the code looked up in subheader 0.
        byte secondByte = firstByte;
        int subHeaderKey = 0;

        // Byte enabled?
        if (highBytes.length > 1)
        {
            // A key of 16 gives subheader 2. Key 0 means a one-byte code, so the first byte itself
            // is looked up in subheader 0.
            subHeaderKey = this.subHeaderKeys[firstByte & 0xFF] / 8;
            if (subHeaderKey == 0)
                secondByte = firstByte;
            else
                secondByte = highBytes[1];
        }

        // Get subHeader
        SubHeader subHeader = this.subHeaders[subHeaderKey].copy();

        // Accepts the code only in [firstCode, firstCode + entryCount), with both sides compared
        // unsigned.
        if ((subHeader.firstCode & 0xFFFF) <= (secondByte & 0xFF) && (secondByte & 0xFF) < (subHeader.firstCode & 0xFFFF) + (subHeader.entryCount & 0xFFFF))
        {
            // glyphOffset + idRangeOffset - subHeaderBase is the byte distance of the subheader's
            // first entry from the array start, and halving it gives the slot. Example: 520 + 10 -
            // 530 = 0, and a code two past firstCode reads slot 2.
            int glyphIndex = this.glyphIndexArray[(int) ((subHeader.glyphOffset + (subHeader.idRangeOffset & 0xFFFF) - this.subHeaderBase) / 2 + ((secondByte & 0xFF) - (subHeader.firstCode & 0xFFFF)))] & 0xFFFF;
            // Zero stays zero as "no glyph"; any other value has idDelta added and is reduced
            // modulo 65536.
            if (glyphIndex != 0)
                glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
            return glyphIndex;
        }
        // Codes outside the subheader's range map to no glyph.
        return 0;
    }

    @Override
    public GlyphMap buildGlyphMap(GlyphTable table)
    {
        // The font must also be a RowSink, or the cast throws.
        GlyphMap glyphMap = new GlyphMap(((RowSink) this.getFont()).getFontData());

        // A char is always <= 65535, so the loop ends only through the break below; without it the
        // char would wrap to 0 and loop forever.
        for (char currentChar = (char) 0; currentChar <= 65535; currentChar++)
        {
            int ix = getGlyphIndex(currentChar);

            if (ix > 0)
            {
                GlyphMetrics metrixData = table.getGlyph(ix).getMetrics();

                FontChar fontChar = new FontChar(currentChar, ix, metrixData.advanceWidth & 0xFFFF, metrixData.leftSideBearing);
                glyphMap.add(fontChar);
                // addUnique receives only chars whose getDuplicateCount() is 0.
                if (fontChar.getDuplicateCount() == 0)
                    glyphMap.addUnique(fontChar);
            }

            if (currentChar >= 65535)
                break;
        }
        return glyphMap;
    }

    // Sub header of high-byte char map
    private static class SubHeader extends CloneableValue
    {


        // Public
        public int firstCode;

        // Public
        public int entryCount;

        // Public
        public short idDelta;

        // Public
        public int idRangeOffset;

        // Public
        public long glyphOffset;

        public SubHeader()
        {
        }

        public void copyTo(SubHeader target)
        {
            SubHeader dest = target == null ? new SubHeader() : (SubHeader) target;

            dest.firstCode = this.firstCode;
            dest.entryCount = this.entryCount;
            dest.idDelta = this.idDelta;
            dest.idRangeOffset = this.idRangeOffset;
            dest.glyphOffset = this.glyphOffset;
        }


        /**
         * getGlyphIndex reads a copy, so the stored subheader is never changed by a lookup.
         */
        public SubHeader copy()
        {
            SubHeader res = new SubHeader();
            this.copyTo(res);
            return res;
        }

        @Override
        public Object clone()
        {
            return copy();
        }

        private boolean matches(SubHeader other)
        {
            // Two subheaders match only when all five fields are equal.
            return other.firstCode == this.firstCode && other.entryCount == this.entryCount && other.idDelta == this.idDelta && other.idRangeOffset == this.idRangeOffset && other.glyphOffset == this.glyphOffset;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (ObjectUtil.referenceEquals(null, obj))
            {
                return false;
            }

            if (ObjectUtil.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof SubHeader))
            {
                return false;
            }
            return matches((SubHeader) obj);
        }

        @Override
        public Object Clone()
        {
            return copy();
        }
    }
}
