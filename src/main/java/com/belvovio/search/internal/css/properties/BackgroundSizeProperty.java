/*
 * Turns the value nodes of a background-size declaration into either one sizing keyword or a list
 * of per-node values. Each node is parsed by the inherited keyword parsing, which uses the shared
 * keyword map below. parse walks the sibling chain that starts at the given node.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.context.CssContext;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;

public class BackgroundSizeProperty extends CssMultiKeywordProperty {
    /**
     * One map for all instances, filled once when the class loads; getKeywords hands out this same
     * object.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("cover", PredefinedValues.cover);
        keywords.put("contain", PredefinedValues.contain);
        keywords.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getName() {
        return "background-size";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BACKGROUND_SIZE;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValueList values = new CssValueList();
        while (node != null) {
            CssValue value = super.parse(node, context);
            // Compared by reference against the shared predefined instances. A cover or contain
            // anywhere ends parsing at once, so values already collected and any later nodes are
            // dropped, and "auto cover" yields cover alone.
            if (PredefinedValues.cover == value || PredefinedValues.contain == value) {
                return value;
            }
            values.add(value);
            node = node.next();
        }
        // Two nodes "auto auto" give a two-item list, and a null starting node gives an empty
        // list.
        return values;
    }
}
