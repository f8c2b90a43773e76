/*
 * Expands the overflow shorthand into overflow-x and overflow-y. It takes the value nodes from the
 * chain and accepts one or two of them. A single value is duplicated so both axes receive it, and
 * both longhands are written with the shared importance flag.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.css.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.thirdparty.html.engine.system.collections.Generic.ObjectCollection;

/**
 * 'overflow' property of a CSS style.
 *
 */
public class OverflowProperty extends CssCompositeProperty {
    @Override
    public String getName() {
        return "overflow";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OVERFLOW;
    }

    @Override
    public void apply(CssContext context, CssTokenWriter writer, CssNode node, boolean important) {
        ObjectCollection<CssNode> values = CssNodeUtils.detachAll(node);
        // A third value is reported as the unexpected one; for example, "hidden scroll auto" fails
        // on auto.
        if (values.size() > 2) {
            throw unexpectedValue(values.get_Item(2));
        }

        // With one value such as "hidden", the same node is appended again, so overflow-x and
        // overflow-y both receive hidden.
        if (values.size() == 1) {
            values.addItem(values.get_Item(0));
        }

        writer.writeProperty("overflow-x", values.get_Item(0), important);
        writer.writeProperty("overflow-y", values.get_Item(1), important);
    }
}
