/*
 * Defines font-family on the KeywordOrStringProperty base and replaces parsing: it walks the node
 * chain and builds a CssValueList of FontFamilyName. Words from type-35 nodes are collected in a
 * TextBuilder until a type-0 node or the end of the chain turns them into one name. A type-36 node
 * adds its text as a name directly.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.embedded.lib.imaging.internal.fonts.FontFamilyName;
import com.belvovio.search.internal.embedded.lib.imaging.system.collections.Generic.GenericList;
import com.belvovio.search.internal.embedded.lib.imaging.internal.encoding.TextBuilder;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.embedded.lib.imaging.internal.parsing.CssContext;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrStringProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'font-family' CSS property.
 */
public class FontFamilyProperty extends KeywordOrStringProperty {
    @Override
    public String getName() {
        return "font-family";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_FAMILY;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        // Returns null, not a table; the parse method below never calls getKeywordValues.
        return null;
    }

    @Override
    public CssValue parse(CssNode mainNode, CssContext ctx) {
        // A do-while loop, so mainNode must not be null.
        CssNode cursor = mainNode;
        GenericList<FontFamilyName> fonts = new GenericList<>();
        TextBuilder sb = new TextBuilder();
        do {
            switch (cursor.getType()) {
                // Flushes the pending words into one name and starts a fresh builder. If nothing
                // is pending, for example with two type-0 nodes in a row, no empty name is added.
                case 0:
                    if (sb.getLength() != 0)
                    {
                        fonts.addItem(FontFamilyName.fromString(sb.toString()));
                        sb = new TextBuilder();
                    }
                    break;

                case 12:
                    // Returns at once and discards any names already collected, for example one
                    // finished before this node in the chain.
                    return CssValues.emptyValue;

                case 35:
                    // consecutive words are joined with a space into one family name
                    if (sb.getLength() != 0)
                    {
                        sb.appendString(" ").appendString(cursor.getText());
                    }
                    else
                    {
                        sb.appendString(cursor.getText());
                    }
                    break;

                // Added as a whole name without touching the word buffer. Pending words stay
                // pending, so the order can change: words, then a type-36 node, then the end of
                // the chain puts the type-36 name first.
                case 36:
                    fonts.addItem(FontFamilyName.fromString(cursor.getText()));
                    break;

                default:
                    // Any node type other than 0, 12, 35 and 36 stops parsing with the error from
                    // unexpectedValue.
                    throw unexpectedValue(cursor.getType());
            }

            cursor = cursor.getNext();
        }
        while (cursor != null);
        // Without this final flush, trailing words would be lost. For example, type-35 nodes
        // Times, New and Roman at the end give the name "Times New Roman".
        if (sb.getLength() != 0)
        {
            fonts.addItem(FontFamilyName.fromString(sb.toString()));
        }
        return new CssValueList(fonts);
    }
}
