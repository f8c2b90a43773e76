/*
 * Parses the move-to property value: an identifier node is normalized and looked up in a static
 * keyword table holding normal and here, and the shared predefined value is returned when it
 * matches. Any other identifier is still accepted and wrapped as a new keyword built from the
 * node's raw text. Nodes of any other type raise the unexpected-type error.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssKeyword;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'move-to' property of a CSS style.
 *
 */
public class MoveToProperty extends CssKeywordProperty {
    /**
     * Filled once by the static block and shared by all instances; getValues hands this same table
     * to callers.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("here", PredefinedValues.here);
    }

    @Override
    public String getName() {
        return "move-to";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.MOVE_TO;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // 35: identifier node
        if (node.getType() == 35) {
            // The lookup uses the normalized string, while the fallback below keeps the node's
            // original text.
            CssValue value = keywords.get(StringHelper.normalize(node.getString()));
            if (value != null) {
                return value;
            }

            // An unknown identifier such as "foo" is not rejected; it becomes a fresh keyword
            // value rather than a shared predefined one.
            return CssKeyword.create(node.getString());
        }

        throw unexpectedType(node.getType());
    }
}
