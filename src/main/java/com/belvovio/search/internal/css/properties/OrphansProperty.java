/*
 * Parses orphans from a single node. An integer number node becomes a CssLength with unit code 1,
 * and a type 12 node maps to the shared empty value. Floating-point nodes are not accepted here
 * and fall through to the unexpected-type error along with every other type. No lower bound is
 * checked, so zero or a negative integer is returned as given.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssLength;
import com.belvovio.search.internal.thirdparty.html.engine.internal.propertytypes.CssNumericProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'orphans' property of a CSS style.
 *
 */
public class OrphansProperty extends CssNumericProperty {
    @Override
    public String getName() {
        return "orphans";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.ORPHANS;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // 13: integer number node
        switch (node.getType()) {
            case 12:
                return PredefinedValues.emptyValue;
            case 13:
                return new CssLength(node.getInt(), (short) 1);
            default:
                throw ValueErrors.unexpectedType(node.getType());
        }
    }
}
