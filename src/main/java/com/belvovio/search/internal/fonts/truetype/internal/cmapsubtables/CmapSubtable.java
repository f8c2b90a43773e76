/*
 * Provides the shared base for cmap subtable parsers. Each subclass is built with its platform id,
 * encoding id and a FontContext, reads its body through read, and then answers getGlyphIndex
 * lookups and builds a CharMap from them. The base methods do nothing, return null or return 0, so
 * a subclass that overrides none of them maps every code to glyph 0. Subclasses end their read by
 * calling the base read, which has no effect here. The two package helpers let a subclass treat
 * platform 3 with encoding 4 as Big5 and turn a character into the bytes its lookup indexes by.
 */
package com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables;

import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.font.table.FontContext;
import com.belvovio.search.internal.font.table.MetricsSource;
import com.belvovio.search.internal.core.api.imaging.internal.io.BigEndianReader;
import com.belvovio.search.internal.core.api.imaging.internal.io.DataWriter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.api.imaging.internal.encodings.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;

/**
 * Base class for all subtable parsers.
 */
public class CmapSubtable
{
    private int platformId;
    private int encodingId;
    private FontContext font;

    public CmapSubtable(FontContext font)
    {
        this.font = font;
    }

    public CmapSubtable(int platformId, int encodingId, FontContext font)
    {
        this(font);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    FontContext getFont()
    {
        return font;
    }

    public int getPlatformId()
    {
        return platformId;
    }

    public int getEncodingId()
    {
        return encodingId;
    }

    public void read(BigEndianReader reader)
    {
    }

    public void write(DataWriter writer)
    {
    }

    public CharMap buildCharMap(MetricsSource source)
    {
        return null;
    }

    // platform 3 with encoding 4 is treated as Big5
    boolean isNotBig5()
    {
        // Both ids are masked to 16 bits so they compare as unsigned values.
        int f = platformId & 0xFFFF;
        int s = encodingId & 0xFFFF;
        if (f == 3 && s == 4)
        {
            return false;
        }
        return true;
    }

    byte[] getBig5Bytes(char charCode)
    {
        int f = platformId & 0xFFFF;
        int s = encodingId & 0xFFFF;
        // For Big5, the character is encoded as Unicode bytes and those bytes are converted to
        // Big5; any other pair falls back to the bytes of the code taken as a short.
        if (f == 3 && s == 4)
        {
            Encoding big5 = EncodingFactory.getEncoding("big5");
            byte[] bytes = Encoding.getUnicode().getBytes(new char[]{charCode});
            return Encoding.convert(Encoding.getUnicode(), big5, bytes);
        }
        else
        {
            return BitConverter.toBytes((short) charCode);
        }
    }

    public int getGlyphIndex(char key)
    {
        return 0;
    }
}
