/*
 * Base for the per-format cmap subtables. It holds the platform and encoding ids and the shared
 * CmapData. Its default read does nothing, toCharMap returns null and getGlyphIndex returns 0.
 * Subclasses fill their tables in read before calling super.read, their toCharMap loops call
 * getGlyphIndex, and the Big5 helpers turn a char into encoded bytes for a lookup.
 */
package com.belvovio.search.internal.c.a.t.private_.cmap;

import com.belvovio.search.internal.c.a.t.private_.convert.ShortConverter;
import com.belvovio.search.internal.c.a.t.private_.ttf.CharMap;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapData;
import com.belvovio.search.internal.c.a.t.private_.ttf.FontFile;
import com.belvovio.search.internal.c.a.t.private_.io.FontReader;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.Encoding;

/**
 * CMAP subtable to CMAP struct: the format version and read method.
 */
public class CmapSubtable
{
    private int platformId;
    private int encodingId;
    private CmapData data;

    /**
     * New instance
     * 
     * @param data CMAP data
     */
    public CmapSubtable(CmapData data)
    {
        // This constructor leaves the platform and encoding ids at 0, so isNotBig5 returns true.
        this.data = data;
    }

    /**
     * New instance
     * 
     * @param platformID platform id
     * @param encodingID encoding id
     * @param data CMAP data
     */
    public CmapSubtable(int platformID, int encodingID, CmapData data)
    {
        this(data);
        this.platformId = platformID;
        this.encodingId = encodingID;
    }

    /**
     * Data of the current CMAP format
     * 
     * @return CMAP data
     */
    public CmapData getData()
    {
        return data;
    }

    /**
     * The ID of the platform on which this font is to be used
     * 
     * @return platform id
     */
    public int getPlatformId()
    {
        return this.platformId;
    }

    /**
     * The ID of the encoding of characters
     * 
     * @return encoding id
     */
    public int getEncodingId()
    {
        return this.encodingId;
    }

    /**
     * Read format and fill CMAP data format
     * 
     * @param reader font reader
     */
    public void read(FontReader reader)
    {
        // overridden by each format
    }

    /**
     * Translate CMAP format into CharMap object
     * 
     * @param fontFile font file
     * @return charmap object
     */
    public CharMap toCharMap(FontFile fontFile)
    {
        // overridden by each format
        return null;
    }

    public boolean isNotBig5()
    {
        // Ids are compared as unsigned 16-bit values, and only platform 3 with encoding 4 counts
        // as Big5.
        return ((this.platformId & 0xFFFF) != 3 || (this.encodingId & 0xFFFF) != 4);
    }

    public byte[] encode(char charCode)
    {
        if ((this.platformId & 0xFFFF) == 3 && (this.encodingId & 0xFFFF) == 4)
        {
            Encoding big5 = Encoding.getEncoding("big5");
            // Goes from the char's Unicode bytes to Big5, so the result holds the char's Big5
            // form, one byte or two.
            byte[] unicodeBytes = Encoding.getUnicode().getBytes(new char[] { charCode });
            return Encoding.convert(Encoding.getUnicode(), big5, unicodeBytes);
        }
        // Every other table gets the char's 16-bit value as bytes from ShortConverter.
        return ShortConverter.toBytes((short)charCode);
    }

    public int getGlyphIndex(char unicode)
    {
        // overridden by each format
        return 0;
    }
}
