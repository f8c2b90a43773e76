/*
 * Parses speech-rate against seven rate keywords, the absolute ones plus the relative faster and
 * slower, using the inherited multi-keyword parsing. The result is then checked once more: a
 * parsed length is accepted only when its numeric value is exactly 1. Any other length is rejected
 * with an error built from the node's type.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.context.CssContext;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.terms.CssLength;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.common.markup.css.internal.types.TypeUtils;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.common.markup.css.internal.values.CssNumber;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeechRateProperty extends CssMultiKeywordProperty {
    @Override
    public String getName() {
        return "speech-rate";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEECH_RATE;
    }

    /**
     * Static and filled once at class load; the absolute keywords come first, then faster and
     * slower.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("x-slow", PredefinedValues.xSlow);
        keywords.put("slow", PredefinedValues.slow);
        keywords.put("medium", PredefinedValues.medium);
        keywords.put("fast", PredefinedValues.fast);
        keywords.put("x-fast", PredefinedValues.xFast);
        keywords.put("faster", PredefinedValues.faster);
        keywords.put("slower", PredefinedValues.slower);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValue value = super.parse(node, context);
        // Any result that is not a length passes through unchanged.
        if (TypeUtils.isInstance(value, CssLength.class)) {
            // The length is read through the CssNumber type: with a value of 1 it is returned, and
            // with a value of 2 the method throws instead of returning.
            if (((CssNumber) value).getValue() != 1) {
                throw ValueErrors.unexpected(node.getType());
            }
        }
        return value;
    }
}
