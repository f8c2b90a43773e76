package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.style.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.vendor.css.engine.internal.syntax.CssNodeHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.vendor.css.engine.system.collections.Generic.ValueList;

/**
 * Expands the margin shorthand into margin-top, margin-right, margin-bottom and margin-left. It
 * pads the detached value list to four entries and then writes them in that order. A fifth value
 * is reported as an error on that token.
 */
public class Margin extends CssCompositeProperty {
    @Override
    public String getName() {
        return "margin";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.MARGIN;
    }

    @Override
    public void applyShorthand(CssContext context, CssTokenWriter output, CssNode tokens, boolean isImportant) {
        ValueList values = CssNodeHelper.detachAll(tokens);

        // Expand one to three values into top, right, bottom and left
        switch (values.size()) {
            case 1:
                // With one value v, the list becomes [v, v, v, v].
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                break;
            case 2:
                // With two values a b, the list becomes [a, b, a, b]. For example, "1px 2px" gives
                // top 1px, right 2px, bottom 1px and left 2px.
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(1));
                break;
            case 3:
                // With three values a b c, the list becomes [a, b, c, b], so left copies right.
                // Four values fall through unchanged.
                values.addItem(values.get_Item(1));
                break;
        }

        if (values.size() > 4) {
            throw this.createError((CssNode) values.get_Item(4));
        }

        // Items are written in list order. Index 0 to 3 map to top, right, bottom and left, which
        // matches the padding above.
        output.write("margin-top", (CssNode) values.get_Item(0), isImportant);
        output.write("margin-right", (CssNode) values.get_Item(1), isImportant);
        output.write("margin-bottom", (CssNode) values.get_Item(2), isImportant);
        output.write("margin-left", (CssNode) values.get_Item(3), isImportant);
    }
}
