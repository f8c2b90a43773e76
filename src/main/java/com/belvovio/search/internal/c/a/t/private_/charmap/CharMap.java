/*
 * Holds the font and the platform and encoding ids shared by every character-to-glyph map. Its
 * readTable does nothing, buildGlyphMap returns null and getGlyphIndex returns 0; each subclass
 * replaces these. Callers run readTable first to fill a subclass's arrays, then call getGlyphIndex
 * or buildGlyphMap. encodeChar supplies the bytes that a byte-keyed lookup walks.
 */
package com.belvovio.search.internal.c.a.t.private_.charmap;

import com.belvovio.search.internal.codec.engine.rendering.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphTable;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMap;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.Font;
import com.belvovio.search.internal.codec.engine.rendering.private_.convert.ByteConverter;
import com.belvovio.search.internal.codec.engine.rendering.private_.io.TableReader;

public class CharMap
{

    // Fields
    private Font font;

    // Platform and encoding
    // Private
    private int platformId;

    // Private
    private int encodingId;

    // Constructor
    public CharMap(Font font)
    {
        this.font = font;
    }

    /**
     * The ids are stored as given; every check below compares only their low 16 bits.
     */
    public CharMap(int platformId, int encodingId, Font font)
    {
        this(font);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    public final Font getFont()
    {
        return font;
    }

    // Platform and encoding
    public final int getPlatformId()
    {
        return this.platformId;
    }

    public final int getEncodingId()
    {
        return this.encodingId;
    }

    /**
     * Subclasses call this last, after reading their own data, so it must stay free of reads.
     */
    public void readTable(TableReader reader)
    {
    }

    public GlyphMap buildGlyphMap(GlyphTable table)
    {
        return null;
    }

    /**
     * Returns false only for platform 3 with encoding 4, the pair for which encodeChar converts to
     * big5.
     */
    public final boolean isNotBig5Platform()
    {
        if ((this.platformId & 0xFFFF) != 3)
            return true;
        if ((this.encodingId & 0xFFFF) != 4)
            return true;
        return false;
    }

    public final byte[] encodeChar(char ch)
    {
        // For that pair the char becomes UTF-16 bytes and then big5 bytes, so the result may hold
        // one or two bytes; any other pair returns the char's two bytes from ByteConverter.
        if (((this.platformId & 0xFFFF) == 3) && ((this.encodingId & 0xFFFF) == 4))
        {

            Encoding enc = Encoding.getEncoding("big5");
            byte[] utf16char = Encoding.getUnicode().getBytes(new char[] { ch });
            return Encoding.convert(Encoding.getUnicode(), enc, utf16char);
        }
        else
            return ByteConverter.getBytes((short) ch);
    }

    /** 
     Gets glyph id for a character.
     
     @param ch The character.
     @return Glyph id
    */
    public int getGlyphIndex(char ch)
    {
        return 0;
    }
}
