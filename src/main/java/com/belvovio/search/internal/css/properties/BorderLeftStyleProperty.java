/*
 * Declares border-left-style with a fixed set of ten style keywords, which the inherited keyword
 * parsing resolves to shared predefined values.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class BorderLeftStyleProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "border-left-style";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_LEFT_STYLE;
    }

    /**
     * Static and filled once at class load; the static block below must follow it because it reads
     * the field.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("none", PredefinedValues.none);
        keywords.put("hidden", PredefinedValues.hidden);
        keywords.put("dotted", PredefinedValues.dotted);
        keywords.put("dashed", PredefinedValues.dashed);
        keywords.put("solid", PredefinedValues.solid);
        // "double" maps to doubleStyle, and every other keyword maps to the constant of the same
        // name.
        keywords.put("double", PredefinedValues.doubleStyle);
        keywords.put("groove", PredefinedValues.groove);
        keywords.put("ridge", PredefinedValues.ridge);
        keywords.put("inset", PredefinedValues.inset);
        keywords.put("outset", PredefinedValues.outset);
    }

    /**
     * Returns the shared map itself, so a caller that changes it changes the keywords for every
     * instance.
     */
    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
