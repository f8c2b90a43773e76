/*
 * Holds the names read from a font's NameRecord and derives integer style flags from them. The
 * flags come from the subfamily name: first a lookup in the FontStyleHelper map, then a FontStyle
 * enum parse for a single word, then an OR of per-word flags for several words. When the subfamily
 * name gives nothing, the flags come from the part after the first hyphen of the PostScript name,
 * or are 0. The class is serializable and has a no-argument constructor plus setters for the
 * family name and the flags.
 */
package com.belvovio.search.internal.fontcache;

import com.belvovio.search.internal.embedded.lib.imaging.internal.encoding.TextBuilder;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.embedded.lib.imaging.system.SerializableType;
import com.belvovio.search.internal.embedded.lib.imaging.FontStyle;
import com.belvovio.search.internal.embedded.lib.imaging.internal.fontnames.NameRecord;
import com.belvovio.search.internal.embedded.lib.imaging.internal.fontstyles.FontStyleHelper;

import java.io.Serializable;
import java.util.HashMap;

@SerializableType
public final class FontNameInfo implements Serializable {
    private String fullName;
    private String postScriptName;

    /**
     * Leaves every name null and styleFlags 0. Only familyName and styleFlags have setters, so the
     * other names stay null on objects built this way.
     */
    public FontNameInfo(){}



    private String familyName;

    public String getFamilyName()
    {
        return familyName;
    }
    public void setFamilyName(String value)
    {
        familyName = value;
    }

    private String subfamilyName;

    /**
     * A bit set: parseStyleFlags combines word flags with OR, and 0 is the fallback when no style
     * can be found.
     */
    private int styleFlags;

    public int getStyleFlags() {
        return styleFlags;
    }

    public void setStyleFlags(int value)
    {
        styleFlags = value;
    }

    /**
     * All four names are read before any flag is worked out, because the fallbacks below use
     * postScriptName.
     */
    public FontNameInfo(NameRecord nameRecord)
    {
        fullName = nameRecord.getFullName();
        postScriptName = nameRecord.getPostScriptName();

        familyName = nameRecord.getFamilyName();
        subfamilyName = nameRecord.getSubfamilyName();

        // A null or empty subfamily name skips the whole lookup chain and goes to the
        // PostScript-name branch.
        if (!StringHelper.isNullOrEmpty(subfamilyName))
        {
            HashMap<String, Integer> ss = FontStyleHelper.getStyleMap();
            if (ss.containsKey(subfamilyName))
            {
                // An exact match in the style map wins over every other rule, including names that
                // contain spaces.
                styleFlags = ss.get(subfamilyName);
            }
            else if (!subfamilyName.contains(" "))
            {
				// A single-word name is tried as a FontStyle constant. If it is not one, the
				// RuntimeException is caught and the hyphen fallback runs.
				try {
                    styleFlags = (int) com.belvovio.search.internal.embedded.lib.imaging.system.EnumParser.parse(FontStyle.class, subfamilyName);
                } catch (RuntimeException e) {
                    if (postScriptName != null && postScriptName.contains("-"))
                    {
                        String[] parts = StringHelper.split(postScriptName,'-');
                        // Only the second hyphen-separated part is used. For example,
                        // "Arial-Bold-Italic" gives the flags for "Bold", and "Italic" is ignored.
                        styleFlags = FontStyleHelper.getStyleFromSuffix(parts[1]);
                    }
                    else
                    {
                        styleFlags = 0;
                    }
                }

            }
            else
            {
                // Reached only for a subfamily name that contains a space and is not in the style
                // map.
                parseStyleFlags();
            }
        }
        else if (StringHelper.contains(postScriptName, "-"))
        {
            String[] parts = StringHelper.split(postScriptName,'-');
            styleFlags = FontStyleHelper.getStyleFromSuffix(parts[1]);
        }
        else
        {
            styleFlags = 0;
        }
    }

    //Returns the full name of the font.
    public String getFullName()
    {
        return fullName;
    }

    //Gets the PostScript name of the font.
    public String getPostScriptName()
    {
        return postScriptName;
    }



    @Override
    public String toString()
    {
        TextBuilder sb = new TextBuilder();
        // styleFlags is not part of this text; only the four names are written, one line each.
        sb.appendLine(StringHelper.concat(new String[]{"FullFontName: ", fullName}));
        sb.appendLine(StringHelper.concat(new String[]{"PostScriptName: ", postScriptName}));

        sb.appendLine(StringHelper.concat(new String[]{"FamilyName: ", familyName}));
        sb.appendLine(StringHelper.concat(new String[]{"SubfamilyName: ", subfamilyName}));
        return sb.toString();
    }

    //Combines the style flags of every space-separated word of the subfamily name.
    private void parseStyleFlags()
    {
        // Checks for a space again. Without one, styleFlags keeps its earlier value.
        String sf = subfamilyName;
        if (StringHelper.contains(sf," "))

        {
            String[] splits = StringHelper.split(sf, ' ');
            for (int i = 0, len = splits.length; i < len; ++i) {
                if (i == 0)
                {
                    // The first word assigns rather than ORs, so any earlier value is replaced.
                    // For example, "Bold Italic" ends as getStyleFromWord("Bold") |
                    // getStyleFromWord("Italic").
                    styleFlags = FontStyleHelper.getStyleFromWord(splits[i]);
                }
                else
                {
                    styleFlags |= FontStyleHelper.getStyleFromWord(splits[i]);
                }
            }

        }
    }
}
