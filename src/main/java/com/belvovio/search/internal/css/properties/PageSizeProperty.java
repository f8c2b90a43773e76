/*
 * Parses the page size property, whose CSS name is "size", against a table of orientation keywords
 * and named paper sizes. Each node of a sibling chain goes through the inherited multi-keyword
 * parsing, and every node's parsed value is kept in a list.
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

public class PageSizeProperty extends CssMultiKeywordProperty {
    @Override
    public String getName() {
        return "size";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SIZE;
    }

    /**
     * Static and filled once at class load; it holds three general keywords, auto, landscape and
     * portrait, plus eight paper names.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", PredefinedValues.auto);
        keywords.put("landscape", PredefinedValues.landscape);
        keywords.put("portrait", PredefinedValues.portrait);

        keywords.put("a5", PredefinedValues.a5);
        keywords.put("a4", PredefinedValues.a4);
        keywords.put("a3", PredefinedValues.a3);

        keywords.put("b5", PredefinedValues.b5);
        keywords.put("b4", PredefinedValues.b4);

        keywords.put("letter", PredefinedValues.letter);
        keywords.put("legal", PredefinedValues.legal);
        keywords.put("ledger", PredefinedValues.ledger);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode parent, CssContext context) {
        CssValueList values = new CssValueList();
        // Every node is kept and nothing checks how many values appear, so "a4 landscape" gives a
        // two-item list in source order. A null start yields an empty list.
        for (CssNode node = parent; node != null; node = node.next()) {
            values.add(super.parse(node, context));
        }
        return values;
    }
}
