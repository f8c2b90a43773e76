/*
 * Parses a border-bottom-left-radius value by handing each node in a sibling chain to the
 * inherited list parsing and gathering the results in order.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.context.CssContext;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.common.markup.css.internal.parsers.CssListProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;

public class BorderBottomLeftRadiusProperty extends CssListProperty {
    @Override
    public String getName() {
        return "border-bottom-left-radius";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_BOTTOM_LEFT_RADIUS;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        CssValueList list = new CssValueList();
        // Nothing checks the count, so any number of nodes is accepted and a null starting node
        // yields an empty list. If the inherited parse throws, the exception propagates and no
        // partial list is returned.
        while (node != null) {
            list.add(super.parse(node, context));
            node = node.next();
        }
        return list;
    }
}
