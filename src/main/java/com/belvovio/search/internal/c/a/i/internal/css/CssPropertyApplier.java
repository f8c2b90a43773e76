/*
 * Writes counter-style descriptors onto one CounterStyleRule. Each apply call lowercases the
 * descriptor name, finds its position in a fixed name table, checks the value node's type, and
 * stores the result on the rule. System and fallback keywords are mapped to counter systems
 * through a shared static table. Unrecognised names are reported to the owning style sheet's error
 * handler instead of throwing, while a bad value type or an unknown keyword throws.
 */
package com.belvovio.search.internal.c.a.i.internal.css;

import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.CounterStyleRule;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.StyleValue;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.CounterSystemValue;
import com.belvovio.search.internal.css.values.PredefinedValues;
import com.belvovio.search.internal.bundled.rendering.html.internal.lookup.KeywordMap;
import com.belvovio.search.internal.bundled.rendering.html.internal.helpers.KeywordTable;

class CssPropertyApplier implements CssTokenWriter {
    private final CounterStyleRule target;
    /**
     * Shared by every instance and filled once in the static block. apply casts each value it
     * finds here to CounterSystemValue, so any entry added must be one.
     */
    private static final KeywordMap<StyleValue> systemKeywords = new KeywordMap<>();
    private static final KeywordTable propertyNames;

    static {
        systemKeywords.put("repeating", PredefinedValues.REPEATING);
        systemKeywords.put("numeric", PredefinedValues.NUMERIC);
        systemKeywords.put("alphabetic", PredefinedValues.ALPHABETIC);
        systemKeywords.put("symbolic", PredefinedValues.SYMBOLIC);
        systemKeywords.put("additive", PredefinedValues.ADDITIVE);
        systemKeywords.put("non-repeating", PredefinedValues.NON_REPEATING);
        // The switch in apply relies on this order: index 0 is type, 1 suffix, 2 prefix, 3 glyphs
        // and 4 fallback.
        propertyNames = new KeywordTable("type", "suffix", "prefix", "glyphs", "fallback");
    }

    public CssPropertyApplier(CounterStyleRule target) {
        this.target = target;

    }

    @Override
    public void apply(String property, CssNode value, boolean important) {
        switch (propertyNames.indexOf(StringHelper.toLower(property))) {
            case 0: {
                // Only type 35 is accepted here, the type KeywordValue nodes carry. The other
                // descriptors take type 36 identifier nodes instead.
                if (value.getType() != 35) {
                    throw ValueErrors.unexpectedValueType(value.getType());
                }
                StyleValue formatValue = systemKeywords.get(value.getStringValue());
                if (formatValue == null) {
                    throw ValueErrors.unknownKeyword(value.getStringValue());
                }
                target.setSystem(((CounterSystemValue) formatValue).getCounterSystem());
                break;
            }
            case 1:
                if (value.getType() != 36) {
                    throw ValueErrors.unexpectedValueType(value.getType());
                }
                target.setSuffix(value.getStringValue());
                break;
            case 2:
                if (value.getType() != 36) {
                    throw ValueErrors.unexpectedValueType(value.getType());
                }
                target.setPrefix(value.getStringValue());
                break;
            case 3:
                // Glyphs take the whole value chain from this node onward, and each node must be
                // type 36. A bad node throws after the glyphs before it have already been added to
                // the rule.
                do {
                    if (value.getType() != 36) {
                        throw ValueErrors.unexpectedValueType(value.getType());
                    }
                    target.getGlyphs().addItem(value.getStringValue());
                    value = value.getNext();
                }
                while (value != null);
                break;
            case 4: {
                // Fallback uses the same system table as type, but it expects an identifier node
                // rather than a keyword node.
                if (value.getType() != 36) {
                    throw ValueErrors.unexpectedValueType(value.getType());
                }
                StyleValue formatValue = systemKeywords.get(value.getStringValue());
                if (formatValue == null) {
                    throw ValueErrors.unknownKeyword(value.getStringValue());
                }
                target.setFallback(((CounterSystemValue) formatValue).getCounterSystem());
                break;
            }
            default:
                // An unknown name is only reported, not thrown, so the caller can go on with the
                // remaining descriptors.
                target.getParentStyleSheet().getContext().getErrorHandler().report(new CssErrorMessage(StringHelper.format("Invalid property name '{0}'.", new Object[]{property})));
                break;
        }
    }
}
