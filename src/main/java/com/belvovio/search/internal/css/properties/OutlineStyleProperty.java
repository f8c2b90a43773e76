/*
 * Declares outline-style as a keyword property limited to ten keywords: none, hidden, dotted,
 * dashed, solid, double, groove, ridge, inset and outset. Parsing is inherited from
 * CssKeywordProperty. The outline shorthand reads this table through getValues to decide which
 * identifiers count as styles.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'outline-style' property of a CSS style.
 *
 */
public class OutlineStyleProperty extends CssKeywordProperty {
    /**
     * Shared static table; adding a keyword here also makes the outline shorthand route that
     * identifier to outline-style.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("none", PredefinedValues.none);
        keywords.put("hidden", PredefinedValues.hidden);
        keywords.put("dotted", PredefinedValues.dotted);
        keywords.put("dashed", PredefinedValues.dashed);
        keywords.put("solid", PredefinedValues.solid);
        keywords.put("double", PredefinedValues.doubleStyle);
        keywords.put("groove", PredefinedValues.groove);
        keywords.put("ridge", PredefinedValues.ridge);
        keywords.put("inset", PredefinedValues.inset);
        keywords.put("outset", PredefinedValues.outset);
    }

    @Override
    public String getName() {
        return "outline-style";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OUTLINE_STYLE;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }
}
