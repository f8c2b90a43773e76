/*
 * Defines font-variant-alternates: a keyword map for the plain keywords, plus handling of function
 * nodes named stylistic or styleset. Those functions become a CssFontFeature holding the function
 * name and its argument as a keyword. Every other node, including functions with other names, is
 * parsed by CssKeywordProperty.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.typedvalues.CssFontFeature;
import com.belvovio.search.internal.imaging.internal.typedvalues.CssKeyword;
import com.belvovio.search.internal.imaging.internal.util.KeywordTable;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontVariantAlternates extends CssKeywordProperty {
    private static final KeywordMap<CssValue> keywordValues = new KeywordMap<>();
    /**
     * Names accepted in function form; membership is tested with indexOf against -1.
     */
    private static final KeywordTable exclusivePair;

    static {
        keywordValues.put("normal", PredefinedValues.normal);
        keywordValues.put("stylistic", PredefinedValues.stylistic);
        keywordValues.put("historical-forms", PredefinedValues.historicalForms);
        keywordValues.put("styleset", PredefinedValues.styleset);
        keywordValues.put("character-variant", PredefinedValues.characterVariant);
        keywordValues.put("swash", PredefinedValues.swash);
        keywordValues.put("ornaments", PredefinedValues.ornaments);
        keywordValues.put("annotation", PredefinedValues.annotation);
        exclusivePair = new KeywordTable("stylistic", "styleset");
    }

    @Override
    public String getPropertyName() {
        return "font-variant-alternates";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_ALTERNATES;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }

    @Override
    public CssValue parseValue(CssNode cssNode, CssContext cssContext) {
        // Only type 41 nodes are examined as functions; all other node types go straight to the
        // inherited parse.
        if (cssNode.getType() == 41) {
            // Drop the trailing character of the function token to get its name.
            String functionText = StringHelper.asString(cssNode.getFunctionText());
            String functionName = StringHelper.substring(functionText, 0, functionText.length() - 1);
            // A function named styleset with argument x yields a CssFontFeature of "styleset" and
            // keyword x. The same function without an argument throws missingArgument instead of
            // falling back to keyword parsing. Only the argument returned by getArgument is used.
            if (exclusivePair.indexOf(functionName) != -1) {
                CssNode argument = cssNode.getArgument();
                if (argument != null) {
                    return new CssFontFeature(functionName, CssKeyword.create(argument.getText()));
                }
                throw missingArgument(functionName);
            }
        }
        return super.parseValue(cssNode, cssContext);
    }
}
