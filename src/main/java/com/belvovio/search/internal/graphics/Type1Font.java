/*
 * Represents a font as a dictionary with FontType, FontName, FontMatrix, FontInfo and CharStrings
 * entries, caching a font size equal to the matrix's X scale. FontInfo (FamilyName, Weight,
 * FullName) is derived by parsing the font name against the style tables, and wrapped dictionaries
 * get it only when absent. getStyleFlags reads style words back out of FullName as bold/italic
 * bits, and createFont passes family name, size and those bits to the default FontRepository.
 */
package com.belvovio.search.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.rendering.engine.internal.convert.MatrixConverter;
import com.belvovio.search.internal.core.rendering.engine.internal.objects.Dictionary2;
import com.belvovio.search.internal.core.rendering.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.core.rendering.engine.internal.collections.StyleTable;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Type1Font
        extends Dictionary2 {

    /**
     * Cached X scale of FontMatrix; the put override keeps it in step, but init writes FontMatrix
     * through map.put, so a new font keeps this initial 1.
     */
    private float fontSize = 1;

    public Type1Font() {
        init("Helvetica-Regular");
    }

    public Type1Font(String fontName) {
        init(fontName);
    }

    /**
     * A Type1Font source lends its cached size; any other dictionary gets FontInfo added when
     * absent and its size read from FontMatrix, which must then be an ObjectArray.
     */
    public Type1Font(Dictionary2 dic) {
        super(dic);
        if (dic instanceof Type1Font) {
            fontSize = ((Type1Font) dic).fontSize;
        } else {
            ensureFontInfo();
            fontSize = getFontMatrix().getScaleX();
        }
    }

    /**
     * Returns a Type1Font argument itself, without copying; other dictionaries are wrapped by the
     * constructor below.
     */
    public static Type1Font of(Dictionary2 dic) {
        if (dic instanceof Type1Font) {
            return (Type1Font) dic;
        } else {
            return new Type1Font(dic);
        }
    }

    private void init(String fontName) {
        put("FontType", 0);
        put("FontName", fontName);
        map.put("FontMatrix", MatrixConverter.toArray(new AffineMatrix()));

        Dictionary2 fontInfo = new Dictionary2();
        map.put("FontInfo", fontInfo);

        Dictionary2 charStrings = new Dictionary2();
        map.put("CharStrings", charStrings);

        fillFontInfo(fontInfo, fontName);
    }

    private void ensureFontInfo() {
        if (containsKey("FontInfo")) {
            return;
        }
        Dictionary2 fontInfo = new Dictionary2();
        map.put("FontInfo", fontInfo);
        fillFontInfo(fontInfo, getFontName());
    }

    /**
     * Example: "Helvetica-BoldOblique" splits at index 9; the family maps to Arial, parseStyle
     * keeps "BoldOblique" as a style and finds the prefix "Bold", giving Weight Bold and FullName
     * "Arial BoldOblique". With no hyphen, or one at index 0, FamilyName is the raw name while
     * FullName uses the mapped family plus " Regular".
     */
    private static void fillFontInfo(Dictionary2 fontInfo, String fontName) {
        int pos = fontName.indexOf('-');
        if (pos <= 0) {
            fontInfo.put("FamilyName", fontName);
            fontInfo.put("Weight", "Regular");
            fontInfo.put("FullName", mapFamily(fontName) + " " + "Regular");
            return;
        }

        String familyName = mapFamily(fontName.substring(0, pos).trim());

        List<String> styles = new ArrayList<String>(10);
        // One-element array so parseStyle can replace the weight; it stays Regular when no style
        // word matches.
        String[] weight = new String[]{"Regular"};
        parseStyle(fontName.substring(pos + 1), styles, weight);

        fontInfo.put("FamilyName", familyName);
        fontInfo.put("Weight", weight[0]);

        StringBuilder b = new StringBuilder(familyName.length() + 100);
        b.append(familyName);
        for (String style : styles) {
            b.append(' ').append(style);
        }
        fontInfo.put("FullName", b.toString());
    }

    private static String mapFamily(String familyName) {
        if (familyName.equalsIgnoreCase("Helvetica")) {
            return "Arial";
        } else if (familyName.equalsIgnoreCase("Times")) {
            return "Times New Roman";
        } else {
            return familyName;
        }
    }

    // Case-insensitive style names mapped to style bits (1 = bold, 2 = italic).
    private static final StyleTable<String> styleFlags = new StyleTable<String>(
            new StyleTable.Comparer<String>() {
                @Override
                public boolean areEqual(String x, String y) {
                    return x.equalsIgnoreCase(y);
                }

                @Override
                public int getHash(String str) {
                    return str.toLowerCase().hashCode();
                }
            }
    );

    static {
        // Demi counts as bold; Slanted, Oblique and Italic as italic; Book, Medium, Roman and
        // Regular add no bits.
        styleFlags.put("BoldItalic", 3);
        styleFlags.put("BoldOblique", 3);
        styleFlags.put("Demi", 1);
        styleFlags.put("Bold", 1);
        styleFlags.put("Book", 0);

        styleFlags.put("Medium", 0);
        styleFlags.put("Roman", 0);
        styleFlags.put("Regular", 0);
        styleFlags.put("Slanted", 2);
        styleFlags.put("Oblique", 2);
        styleFlags.put("Italic", 2);
    }

    private static final List<String> styleWords;

    static {
        String[] x = new String[]{
                "Light", "Bold", "Compact", "Medium", "Extra", "Demi",
        };
        Arrays.sort(x);
        styleWords = Arrays.asList(x);
    }

    /**
     * Tokens found in styleFlags go to res as written, forming FullName; each token also adds
     * every styleWords entry it starts with to the weight. Example: "Light" is not in styleFlags,
     * so "Helvetica-Light" gets FullName "Arial" but Weight "Light".
     */
    private static void parseStyle(String style, List<String> res, String[] displayName) {
        String[] parts = style.split(" ");

        StringBuilder b = new StringBuilder(100);
        for (String txt : parts) {
            txt = txt.trim();
            if (txt.isEmpty()) {
                continue;
            }

            if (styleFlags.contains(txt)) {
                res.add(txt);
            }

            for (String word : styleWords) {
                if (txt.startsWith(word)) {
                    b.append(' ').append(word);
                }
            }
        }

        if (b.length() > 0) {
            b.delete(0, 1);
            displayName[0] = b.toString();
        }
    }

    protected Type1Font(HashMap<Object, Object> source) {
        super(source);
        // Used by copy(); the size comes from FontMatrix here, then copy() overwrites it with the
        // source's cached value.
        fontSize = getFontMatrix().getScaleX();
    }

    public final String getFontName() {
        Object value = get("FontName");
        return value == null ? StringHelper.EMPTY : value.toString();
    }

    public final float getFontSize() {
        return fontSize;
    }

    public final void setFontSize(float value) {
        // The put call below recomputes fontSize from the new matrix's X scale.
        fontSize = value;
        AffineMatrix m = new AffineMatrix();
        m.scale(value, value);
        put("FontMatrix", MatrixConverter.toArray(m));
    }

    public final AffineMatrix getFontMatrix() {
        return MatrixConverter.fromArray((ObjectArray) get("FontMatrix"));
    }

    public final void setFontMatrix(AffineMatrix value) {
        put("FontMatrix", MatrixConverter.toArray(value));
    }

    public final void setFontMatrix(ObjectArray value) {
        put("FontMatrix", value);
    }

    @Override
    public boolean tryGet(Object key, Object[] value) {
        boolean ok = super.tryGet(key, value);
        // A missing Encoding is reported as found with a fresh 256-slot ObjectArray; it is not
        // stored, so each lookup builds a new one.
        if (!ok && key.equals("Encoding")) {
            value[0] = new ObjectArray(256);
            return true;
        }

        return ok;
    }

    @Override
    public void put(Object key, Object value) {
        super.put(key, value);
        // Any FontMatrix value must be an ObjectArray, since it is cast here to refresh fontSize.
        if (key.equals("FontMatrix")) {
            fontSize = MatrixConverter.fromArray((ObjectArray) value).getScaleX();
        }
    }

    public final int getStyleFlags() {
        Dictionary2 fontInfo = (Dictionary2) get("FontInfo");
        if (fontInfo == null) {
            return 0;
        }

        String fullName = fontInfo.getString("FullName");
        if (fullName == null) {
            return 0;
        }

        String familyName = fontInfo.getString("FamilyName");
        String style;
        // Strips the family prefix so only style words remain; example: FullName "Arial
        // BoldOblique" with family "Arial" leaves " BoldOblique", which gives flags 3.
        if (familyName != null && fullName.startsWith(familyName)) {
            style = fullName.substring(familyName.length());
        } else {
            style = fullName;
        }

        return computeStyleFlags(style);
    }

    private static int computeStyleFlags(String style) {
        String[] parts = style.split(" ");

        int flags = 0;
        for (String txt : parts) {
            // Lower-casing suits the table, whose comparer ignores case; bits from several words
            // are OR-ed, so "Bold Italic" gives 1 | 2 = 3.
            txt = txt.trim().toLowerCase();
            if (txt.isEmpty()) {
                continue;
            }

            flags |= styleFlags.get(txt);
        }
        return flags;
    }

    public final Type1Font copy() {
        // Shallow copy: nested values such as FontInfo and CharStrings are shared with this font,
        // and UniqueID, XUID and FID are dropped from the copy.
        HashMap<Object, Object> copy = new HashMap<Object, Object>(map);
        Type1Font res = new Type1Font(copy);
        res.remove("UniqueID");
        res.remove("XUID");
        res.remove("FID");
        res.fontSize = fontSize;

        return res;
    }

    public FontDescriptor createFont() {
        Dictionary2 fontInfo = (Dictionary2) get("FontInfo");
        String familyName = null;
        if (fontInfo != null) {
            familyName = fontInfo.getString("FamilyName");
        }
        String name;
        // Prefers FontInfo's FamilyName and falls back to the FontName entry.
        if (familyName == null) {
            name = get("FontName").toString();
        } else {
            name = familyName.toString();
        }
        FontDescriptor desc = FontRepository.getDefault().find(
                name,
                fontSize,
                getStyleFlags()
        );

        return desc;
    }

    @Override
    public Dictionary2 duplicate() {
        return copy();
    }
}
