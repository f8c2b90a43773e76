/*
 * Declares font-variant-ligatures as a single-keyword property with its name, id and a ten-entry
 * keyword table: normal, none, and on/off pairs for common, discretionary, historical and
 * contextual ligatures. FontVariant reads this table to decide which tokens of the font-variant
 * shorthand belong to this longhand.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class FontVariantLigatures extends CssKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    @Override
    public String getName() {
        return "font-variant-ligatures";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_LIGATURES;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    static {
        // The shorthand consults this map only after the alternates, caps and east-asian tables,
        // so a keyword here is routed to ligatures only when none of those holds it; "normal"
        // never reaches the lookup because the shorthand handles it first.
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("none", PredefinedValues.none);
        keywords.put("common-ligatures", PredefinedValues.commonLigatures);
        keywords.put("no-common-ligatures", PredefinedValues.noCommonLigatures);
        keywords.put("discretionary-ligatures", PredefinedValues.discretionaryLigatures);
        keywords.put("no-discretionary-ligatures", PredefinedValues.noDiscretionaryLigatures);
        keywords.put("historical-ligatures", PredefinedValues.historicalLigatures);
        keywords.put("no-historical-ligatures", PredefinedValues.noHistoricalLigatures);
        keywords.put("contextual", PredefinedValues.contextual);
        keywords.put("no-contextual", PredefinedValues.noContextual);
    }
}
