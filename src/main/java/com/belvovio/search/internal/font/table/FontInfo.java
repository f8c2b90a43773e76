/*
 * Holds the names, metrics, character map and data of one font face. load fills the name fields
 * and the names used by matchesName, while metrics and flags arrive through setters. The measuring
 * methods sum per-character advances from the character map and convert the font units to a point
 * size through scaleToSize. getSourcePath returns the data's own path when it has one; otherwise
 * it returns a name generated from the family name's hash and the face index.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.shared.base.core.internal.data.DataUtils;
import com.belvovio.search.internal.shared.base.core.internal.types.TypeUtils;

/// <summary>
/// Provides access to the TrueType or OpenType font's metadata.
/// </summary>
public class FontInfo {

    private String familyName;
    private String styleName;
    private String fullName;
    private String fileName;
    /**
     * Source of every advance used by the measuring methods; it must be set before measuring,
     * since getGlyphAdvance dereferences it directly.
     */
    private CharMap charMap;
    /**
     * Key under which FontFamily stores this face, and one of the two values packed into the
     * generated file name.
     */
    private int index;
    /**
     * Divisor in scaleToSize, so every measured width depends on it.
     */
    private int unitsPerEm;
    private int ascender;
    private int descender;
    private int lineGap;
    private int capHeight;
    private int xHeight;
    private int weight;
    private int stretch;
    private int slant;
    private int flags;
    private int minWidth;
    private int maxWidth;
    private int advance;
    private int leading;
    private int offset;
    private int length;
    private float scale;
    /**
     * When null, getSourcePath returns null; when it is a NamedFontSource, its path is the source
     * path.
     */
    private FontData data;
    private byte[] rawData;
    private short checksum;
    private CmapTable table;
    /**
     * Chooses between the otf and ttf extension in the generated file name.
     */
    private boolean openType;
    private boolean bold;
    private boolean symbol;
    /**
     * Filled only by load; matchesName walks it, so it must be loaded first or the loop has no
     * array to walk.
     */
    private String[] names;

    /**
     * Gets the font family name.
     *
     * @return The font family name.
     */
    public String getFamilyName() {
        return this.familyName;
    }


    /**
     * Gets the font style name.
     *
     * @return The font style name.
     */
    public String getStyleName() {
        return this.styleName;
    }


    /**
     * Gets the font full name.
     *
     * @return The font full name.
     */
    public String getFullName() {
        return this.fullName;
    }


    /**
     * Gets the font file name.
     *
     * @return The filename.
     */
    public String getFileName() {
        return this.fileName;
    }


    /**
     * Gets the path of the source font file.
     * <p>If the font data has no path, a name generated from the family name and index is returned.</p>
     *
     * @return The source path or generated file name, or null if there is no font data.
     */
    public String getSourcePath() {
        if (this.data == null)
            return null;
        if (TypeUtils.isInstanceOf(this.data, NamedFontSource.class))
            return ((NamedFontSource) this.data).getPath();
        return buildFileName();
    }


    public CharMap getCharMap() {
        return this.charMap;
    }

    public void setCharMap(CharMap value) {
        this.charMap = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getUnitsPerEm() {
        return this.unitsPerEm;
    }

    public void setUnitsPerEm(int value) {
        this.unitsPerEm = value;
    }

    public int getAscender() {
        return this.ascender;
    }

    public void setAscender(int value) {
        this.ascender = value;
    }

    public int getDescender() {
        return this.descender;
    }

    public void setDescender(int value) {
        this.descender = value;
    }

    public int getLineGap() {
        return this.lineGap;
    }

    public void setLineGap(int value) {
        this.lineGap = value;
    }

    public int getCapHeight() {
        return this.capHeight;
    }

    public void setCapHeight(int value) {
        this.capHeight = value;
    }

    public void setWeight(int value) {
        this.weight = value;
    }

    public void setStretch(int value) {
        this.stretch = value;
    }

    public void setSlant(int value) {
        this.slant = value;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public int getXHeight() {
        return this.xHeight;
    }

    public void setXHeight(int value) {
        this.xHeight = value;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public void setMinWidth(int value) {
        this.minWidth = value;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setMaxWidth(int value) {
        this.maxWidth = value;
    }

    public int getAdvance() {
        return this.advance;
    }

    public void setAdvance(int value) {
        this.advance = value;
    }

    public int getLeading() {
        return this.leading;
    }

    public void setLeading(int value) {
        this.leading = value;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    /// <summary>
    /// Computes the width of a string.
    /// </summary>
    /// <param name="text">The text string.</param>
    /// <param name="size">The size.</param>
    public float measureString(String text, float size) {
        return measureSubstring(text, 0, text.length(), size);
    }

    /// <summary>
    /// Computes the width of a substring.
    /// </summary>
    /// <param name="text">The text string.</param>
    /// <param name="offset">The text offset.</param>
    /// <param name="length">The length.</param>
    /// <param name="size">The size.</param>
    public float measureSubstring(String text, int offset, int length, float size) {
        // Advances are summed in font units as an int and scaled once at the end. end is clamped
        // so an overlong length stops at the text end, while offset must already lie within the
        // text.
        int total = 0,
                end = offset + length;
        if (end > text.length())
            end = text.length();
        for (int i = offset; i < end; i++)
            total += getGlyphAdvance(text.charAt(i));
        return scaleToSize(total, size);
    }

    /// <summary>
    /// Computes the character pitch.
    /// </summary>
    /// <param name="charValue">The char value.</param>
    /// <param name="size">The size.</param>
    public float measureChar(char charValue, float size) {
        return scaleToSize(getGlyphAdvance(charValue), size);
    }

    /**
     * Looks up the character's entry in charMap and returns its advance in font units.
     */
    private int getGlyphAdvance(char charValue) {
        return this.charMap.getEntry(charValue).getAdvance();
    }

    /// <summary>
    /// Gets maximum glyph index for specified string.
    /// </summary>
    /// <param name="text">The text for which glyph index is required.</param>
    /// <returns>The max glyph index.</returns>
    public final short getMaxGlyphIndex(String text) {
        // First pass maps every character, so the mapper's entries cover all glyphs the text uses
        // before any lookup.
        GlyphMapper mapper = new GlyphMapper(this, false);
        for (int i = 0; i < text.length(); i++) {
            mapper.mapChar(text.charAt(i));
        }

        AttributeMap entries = mapper.getEntries();
        GlyphEntry glyph;
        short result = -1;
        // Second pass maps each character again and uses a non-negative result as the key into
        // entries. Because result starts at -1, empty text or text with no mapped character
        // returns -1.
        for (int i = 0; i < text.length(); i++) {
            int glyphInd = mapper.mapChar(text.charAt(i));
            if (glyphInd >= 0) {
                glyph = (GlyphEntry) entries.get(Integer.valueOf(glyphInd));
                if (glyph.getGlyphIndex() > result) {
                    result = glyph.getGlyphIndex();
                }
            }
        }

        return result;
    }

    /**
     * Converts font units to the given size as value / (unitsPerEm / size). For example, 1024
     * units with unitsPerEm 2048 at size 12 gives 1024 / 170.67 = 6.0. The inner division is float
     * because size is float.
     */
    public float scaleToSize(float value, float size) {
        return value / (this.unitsPerEm / size);
    }

    /**
     * Reads each name field from the reader, then reads the names array that matchesName compares
     * against.
     */
    public void load(FontTableReader reader) {
        this.familyName = reader.readString(1);
        this.styleName = reader.readString(2);
        this.fullName = reader.readString(4);
        this.fileName = reader.readName(6);
        this.names = reader.readStrings(1);
    }

    /**
     * Returns true as soon as one loaded name equals other according to DataUtils.equalsName, and
     * false when no name does.
     */
    public boolean matchesName(String other) {
        for (String name : this.names) {
            if (DataUtils.equalsName(name, other))
                return true;
        }
        return false;
    }

    CmapTable getTable() {
        return table;
    }

    void setTable(CmapTable value) {
        table = value;
    }

    void setSymbol(boolean value) {
        symbol = value;
    }

    public boolean isOpenType() {
        return openType;
    }

    void setOpenType(boolean value) {
        openType = value;
    }

    public boolean isBold() {
        return bold;
    }

    void setBold(boolean value) {
        bold = value;
    }

    public FontData getData() {
        return data;
    }

    public void setData(FontData value) {
        data = value;
    }

    public void setRawData(byte[] value) {
        rawData = value;
    }

    public void setChecksum(short value) {
        checksum = value;
    }

    /**
     * Writes the family name's hash code at offset 0 and index at offset 4 of a 16-byte buffer,
     * encodes the buffer with CodecMatcher, and joins the result to an extension. familyName must
     * be non-null, and two faces with the same family hash and index get the same name.
     */
    private String buildFileName() {
        byte[] bytes = new byte[16];
        DataUtils.writeInt(this.familyName.hashCode(), bytes, 0);
        DataUtils.writeInt(this.index, bytes, 4);
        CodecMatcher converter = new CodecMatcher(bytes);
        String name = converter.encode("D");
        // The extension follows openType, so an OpenType face yields a name ending in .otf and any
        // other face yields .ttf.
        String ext = openType ? "otf" : "ttf";
        return StringHelper.format("{0}.{1}", new Object[]{name, ext});
    }

    private short maxGlyph = 0;

    public short getMaxGlyph() {
        return maxGlyph;
    }

    private short minGlyph = 0;

    public short getMinGlyph() {
        return minGlyph;
    }


}
