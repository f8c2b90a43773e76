/*
 * Describes the white-space property as a keyword property with five keywords, and adds one rule
 * on top of the base parse: an initial result is swapped for the normal value. getInitialValue
 * supplies that normal value, and parseValue calls it whenever the base returns the predefined
 * initial.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the white-space property.
 */
public class WhiteSpaceProperty extends CssKeywordProperty
{
    /**
     * Static map shared by every instance; its normal entry is the same object that
     * getInitialValue returns.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("normal", PredefinedValues.normal);
        keywords.add("pre", PredefinedValues.pre);
        keywords.add("nowrap", PredefinedValues.nowrap);
        keywords.add("pre-wrap", PredefinedValues.preWrap);
        keywords.add("pre-line", PredefinedValues.preLine);
    }
    
    @Override
    public String getName()
    {
        return "white-space";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.whiteSpace;
    }
    
    public CssValue getInitialValue()
    {
        return PredefinedValues.normal;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }

    @Override
    public CssValue parseValue(CssNode node, CssContext context)
    {
        CssValue value = super.parseValue(node, context);
        // The check compares by reference to the predefined initial object, so only that exact
        // value is replaced. For example, an input of initial yields normal, while pre passes
        // through unchanged.
        if (value == PredefinedValues.initial)
        {
            return getInitialValue();
        }
        return value;
    }
}
