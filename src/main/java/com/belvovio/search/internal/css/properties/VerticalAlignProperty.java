/*
 * Describes the vertical-align property on the CssMultiKeywordProperty base, supplying its name,
 * its CssPropertyId and a map of eight alignment keywords, each bound to a shared predefined
 * value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the vertical-align property.
 */
public class VerticalAlignProperty extends CssMultiKeywordProperty
{
    /**
     * Built once at class load and shared by every instance through getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("baseline", PredefinedValues.baseline);
        keywords.add("sub", PredefinedValues.sub);
        // The keyword super is stored under PredefinedValues.superScript, because super is a
        // reserved word in Java and cannot name a field.
        keywords.add("super", PredefinedValues.superScript);
        keywords.add("top", PredefinedValues.top);
        // Hyphenated keywords such as text-top and text-bottom map to camel-case fields.
        keywords.add("text-top", PredefinedValues.textTop);
        keywords.add("middle", PredefinedValues.middle);
        keywords.add("bottom", PredefinedValues.bottom);
        keywords.add("text-bottom", PredefinedValues.textBottom);
    }

    @Override
    public String getName()
    {
        return "vertical-align";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.verticalAlign;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
