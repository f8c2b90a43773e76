/*
 * Describes the background-attachment property as a keyword property: it gives the property's name
 * and CssPropertyId, and supplies the CssKeywordProperty base with a map of two keywords, fixed
 * and scroll, each bound to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the background-attachment property.
 */
public class BackgroundAttachmentProperty extends CssKeywordProperty
{
    /**
     * Static, so one map serves every instance; the static block below fills it once, when the
     * class loads.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("fixed", PredefinedValues.fixed);
        keywords.add("scroll", PredefinedValues.scroll);
    }

    @Override
    public String getName()
    {
        return "background-attachment";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.backgroundAttachment;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
