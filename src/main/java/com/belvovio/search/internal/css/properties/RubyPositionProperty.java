/*
 * Declares ruby-position and supplies the four keywords the inherited keyword parsing accepts,
 * each mapped to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class RubyPositionProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "ruby-position";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.RUBY_POSITION;
    }

    /**
     * Static and filled once when the class loads, so all instances share it; it sits above the
     * static block because that block reads it.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("before", PredefinedValues.before);
        keywords.put("after", PredefinedValues.after);
        // The hyphenated keyword maps to the camel-case constant interCharacter.
        keywords.put("inter-character", PredefinedValues.interCharacter);
        keywords.put("inline", PredefinedValues.inline);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
