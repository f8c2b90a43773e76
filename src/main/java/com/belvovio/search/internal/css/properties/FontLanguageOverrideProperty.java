package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrStringProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'font-language-override' CSS property.
 */
public class FontLanguageOverrideProperty extends KeywordOrStringProperty {
    /**
     * "normal" is the only keyword; the table is static and shared by every instance.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("normal", CssValues.normal);
    }

    @Override
    public String getName() {
        // The CSS name as written in style sheets; it pairs with the id below.
        return "font-language-override";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_LANGUAGE_OVERRIDE;
    }

    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }
}
