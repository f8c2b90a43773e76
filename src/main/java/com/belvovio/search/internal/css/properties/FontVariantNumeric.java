/*
 * Declares font-variant-numeric as a single-keyword property with a nine-entry table covering
 * normal, figure style, figure spacing, fraction style, ordinal and slashed-zero. FontVariant
 * reads this table to route shorthand tokens to this longhand.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.components.bundled.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.components.bundled.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.components.bundled.imaging.internal.propertyids.CssPropertyId;

public class FontVariantNumeric extends CssKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    @Override
    public String getName() {
        return "font-variant-numeric";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_NUMERIC;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    static {
        // Checked fifth by the shorthand, after alternates, caps, east-asian and ligatures;
        // "slashed-zero", for example, lands in the numeric list only if none of those four tables
        // also holds it.
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("lining-nums", PredefinedValues.liningNums);
        keywords.put("oldstyle-nums", PredefinedValues.oldstyleNums);
        keywords.put("proportional-nums", PredefinedValues.proportionalNums);
        keywords.put("tabular-nums", PredefinedValues.tabularNums);
        keywords.put("diagonal-fractions", PredefinedValues.diagonalFractions);
        keywords.put("stacked-fractions", PredefinedValues.stackedFractions);
        keywords.put("ordinal", PredefinedValues.ordinal);
        keywords.put("slashed-zero", PredefinedValues.slashedZero);
    }
}
