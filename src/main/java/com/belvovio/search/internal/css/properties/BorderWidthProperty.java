/*
 * Expands the border-width shorthand into its four per-side longhands. writeTo detaches the value
 * nodes under the root and pads them to four in top, right, bottom, left order. It rejects a fifth
 * value through the base class's exception and writes each side with the caller's important flag.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shared.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.shared.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.shared.html.engine.internal.nodes.CssNodes;
import com.belvovio.search.internal.shared.html.engine.system.collections.Generic.List;

/**
 * CSS border-width property.
 */
public class BorderWidthProperty extends CssCompositeProperty {
    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    @Override
    public String getName() {
        return "border-width";
    }

    /**
     * Gets the identifier of the property.
     *
     * @return Property ID.
     */
    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_WIDTH;
    }

    /**
     * Converts shorthand property into longhand properties.
     */
    @Override
    public void writeTo(CssContext context, CssTokenWriter output, CssNode root, boolean important) {
        List<CssNode> values = CssNodes.detachAll(root);
        // Padding rule, traced: one value a gives a,a,a,a. Two values a,b give a,b,a,b, so bottom
        // copies top and left copies right. Three values a,b,c give a,b,c,b, so left copies right.
        // Four values pass unchanged.
        switch (values.size()) {
            case 1:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                break;
            case 2:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(1));
                break;
            case 3:
                values.addItem(values.get_Item(1));
                break;
        }
        // Checked only after padding, so any list longer than four is reported as an error at the
        // fifth node.
        if (values.size() > 4) {
            throw this.createException(values.get_Item(4));
        }
        output.write("border-top-width", values.get_Item(0), important);
        output.write("border-right-width", values.get_Item(1), important);
        output.write("border-bottom-width", values.get_Item(2), important);
        output.write("border-left-width", values.get_Item(3), important);
    }
}
