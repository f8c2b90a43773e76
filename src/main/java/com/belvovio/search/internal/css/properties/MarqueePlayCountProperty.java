/*
 * Describes the marquee-play-count property on the CssMultiKeywordProperty base, supplying its
 * name, its CssPropertyId and a keyword map whose one entry, infinite, maps to a predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the marquee-play-count property.
 */
public class MarqueePlayCountProperty extends CssMultiKeywordProperty
{
    /**
     * Shared static map; getKeywords hands out this same object, so any change made through it
     * reaches every user of the property.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("infinite", PredefinedValues.infinite);
    }
    
    @Override
    public String getName()
    {
        return "marquee-play-count";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.marqueePlayCount;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
