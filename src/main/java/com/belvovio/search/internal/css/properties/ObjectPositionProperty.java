/*
 * Parses object-position as a list of values. Starting from the given node, each node in the chain
 * reached through getNext is parsed by the multi-keyword base class and appended to a
 * CssValueList. The keywords left, center, right, top and bottom come from the static table
 * returned by getValues, so the base class can resolve them.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ObjectPositionProperty extends CssMultiKeywordProperty {
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("left", PredefinedValues.left);
        keywords.put("center", PredefinedValues.center);
        keywords.put("right", PredefinedValues.right);
        keywords.put("top", PredefinedValues.top);
        keywords.put("bottom", PredefinedValues.bottom);
    }

    @Override
    public String getName() {
        return "object-position";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OBJECT_POSITION;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // The result is a list even when only one node is given, so callers always receive the
        // same shape.
        CssValueList valueList = new CssValueList();
        // The do-while parses the first node before any null check, so the starting node must not
        // be null. A failure on any node propagates, and no partial list is returned.
        do {
            valueList.add(super.parse(node, context));
            node = node.getNext();
        } while (node != null);

        return valueList;
    }
}
