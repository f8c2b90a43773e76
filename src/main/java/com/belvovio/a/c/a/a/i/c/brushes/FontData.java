/*
 * Describes a font by family name, em size, size unit, style flags, a name length and a reserved
 * value, and turns it into a TextStyle through FontFactory. If creating the named font throws,
 * toFont builds a fallback with the system default family and the same size, style and unit.
 * Equality needs the exact same runtime type and all six fields equal, and ignores the base class
 * part. The data size is 24 bytes plus two bytes for each name character counted by length.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.SystemFonts;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.TextStyle;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.FontStyle;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.GraphicsUnit;
import com.belvovio.internal.core.shared.engine.platform.imaging.fonts.FontFactory;
import com.belvovio.internal.core.shared.engine.platform.runtime.system.EnumHelper;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public class FontData extends DataBase {
    private String familyName;

    public final String getFamilyName() {
        return familyName;
    }

    public final void setFamilyName(String value) {
        familyName = value;
    }

    /**
     * Number of characters in the name of the font family
     */
    private long length;

    /**
     * Stored separately from familyName and never checked against it. getDataSize uses this value,
     * not the string's actual length.
     */
    public final long getLength() {
        return length;
    }

    public final void setLength(long value) {
        length = value;
    }

    private long reserved;

    public final long getReserved() {
        return reserved;
    }

    public final void setReserved(long value) {
        reserved = value;
    }

    /**
     * FontStyle
     */
    private int fontStyleFlags;

    public final int getFontStyleFlags() {
        return fontStyleFlags;
    }

    public final void setFontStyleFlags(int value) {
        fontStyleFlags = value;
    }

    /**
     * Unit
     */
    private int sizeUnit;

    public final int getSizeUnit() {
        return sizeUnit;
    }

    public final void setSizeUnit(int value) {
        sizeUnit = value;
    }

    private float emSize;

    public final float getEmSize() {
        return emSize;
    }

    public final void setEmSize(float value) {
        emSize = value;
    }

    protected final boolean isSameAs(FontData other) {
        // The float is compared through FloatUtil rather than ==, and the name through
        // StringHelper.areEqual.
        return FloatUtil.areEqual(emSize, other.emSize) && sizeUnit == other.sizeUnit && fontStyleFlags == other.fontStyleFlags && reserved == other.reserved && length == other.length && StringHelper.areEqual(familyName, other.familyName);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // The runtime types must match exactly, so a subclass instance never equals a plain
        // FontData.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return isSameAs((FontData) obj);
    }

    @Override
    public int hashCode() {
        // Each field is folded into the running value by multiplying by 397 and XOR-ing. The long
        // fields are cut to their low 32 bits, and a null family name adds zero.
        return ((((FloatUtil.getHashCode(emSize) * 397 ^ sizeUnit) * 397 ^ fontStyleFlags) * 397 ^ (int) reserved) * 397 ^ (int) length) * 397 ^ (familyName != null ? familyName.hashCode() : 0);
    }

    @Override
    public int getDataSize() {
        // The length is read as unsigned, doubled and added to 24. For example, a five-character
        // name gives 24 + 10 = 34 bytes.
        return (int) (24 + ((length & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL));
    }

    @Override
    public String toString() {
        // Unit and style are printed as GraphicsUnit and FontStyle names.
        return StringHelper.format("{0}, EmSize: {1}, SizeUnit: {2}, FontStyleFlags: {3}, Reserved: {4}, Length: {5}, FamilyName: {6}", new Object[]{super.toString(), emSize, EnumHelper.getName(GraphicsUnit.class, sizeUnit), EnumHelper.getName(FontStyle.class, fontStyleFlags), reserved, length, familyName});
    }

    /**
     * Converts a font data to an object of the library font class
     *
     * @return Font
     */
    public final TextStyle toFont() {
        TextStyle font = null;

        // Any Exception from createFont triggers the fallback. An exception thrown by the fallback
        // itself is not caught.
        try {
            font = FontFactory.createFont(getFamilyName(), getEmSize(), getFontStyleFlags(), getSizeUnit());
        } catch (java.lang.Exception e) {
            // falls back to the default font family
            font = FontFactory.createFallbackFont(SystemFonts.getDefaultFont().getFontFamily().getName(), getEmSize(), getFontStyleFlags(), getSizeUnit());
        }
        return font;
    }
}
