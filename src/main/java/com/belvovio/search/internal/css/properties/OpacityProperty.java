/*
 * Parses opacity from a single node. Integer and floating-point number nodes become a CssLength
 * with unit code 1, a type 12 node maps to the shared empty value, and every other node type
 * raises the unexpected-type error. No range check is made here, so a value such as 2.5 or -1 is
 * returned as given.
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
 * 'opacity' property of a CSS style.
 *
 */
public class OpacityProperty extends CssNumericProperty {
    @Override
    public String getName() {
        return "opacity";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OPACITY;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // 13: integer number node, 14: floating-point number node
        switch (node.getType()) {
            case 12:
                return PredefinedValues.emptyValue;
            case 13:
                // Both number branches use unit code 1, so an integer such as 3 and a float such
                // as 0.5 share one value type and unit.
                return new CssLength(node.getInt(), (short) 1);
            case 14:
                return new CssLength(node.getFloat(), (short) 1);
            default:
                throw ValueErrors.unexpectedType(node.getType());
        }
    }
}
