/*
 * Describes the marquee-direction property as a keyword property, giving its name, its
 * CssPropertyId and a map of two keywords, forward and reverse, each bound to a shared predefined
 * value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the marquee-direction property.
 */
public class MarqueeDirectionProperty extends CssKeywordProperty
{
    /**
     * Built once per class rather than per instance, so every MarqueeDirectionProperty returns
     * this same map from getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("forward", PredefinedValues.forward);
        keywords.add("reverse", PredefinedValues.reverse);
    }
    
    @Override
    public String getName()
    {
        return "marquee-direction";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.marqueeDirection;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
