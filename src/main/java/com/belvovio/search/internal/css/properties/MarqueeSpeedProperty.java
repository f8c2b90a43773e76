/*
 * Describes the marquee-speed property as a keyword property: it names the property, returns its
 * CssPropertyId and offers a map of three keywords, slow, normal and fast, each tied to a shared
 * predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the marquee-speed property.
 */
public class MarqueeSpeedProperty extends CssKeywordProperty
{
    /**
     * Filled by the static block at class initialization, so all three entries are present before
     * any instance can call getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("slow", PredefinedValues.slow);
        keywords.add("normal", PredefinedValues.normal);
        keywords.add("fast", PredefinedValues.fast);
    }

    @Override
    public String getName()
    {
        return "marquee-speed";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.marqueeSpeed;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
