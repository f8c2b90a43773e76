/*
 * Expands the columns shorthand into column-width and column-count declarations, matched by
 * position. A single value goes to column-width alone. With two or more values, the first goes to
 * column-width and the second to column-count.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.context.CssContext;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.external.rendering.core.internal.syntax.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.external.rendering.core.system.collections.Generic.NodeList;

public class ColumnsProperty extends CssCompositeProperty {
    @Override
    public String getName() {
        return "columns";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMNS;
    }

    @Override
    public void expand(CssContext context, CssTokenWriter writer, CssNode node, boolean isImportant) {
        // When node has no sibling, it is passed as is without being detached, so columns: 12em
        // writes only column-width and leaves column-count unset.
        if (node.getNext() == null) {
            writeLonghand(writer, "column-width", node, isImportant);
            return;
        }
        // Only the first two detached values are used and any later ones are ignored. Order
        // decides the target, so auto 3 gives width auto and count 3, while 3 auto gives width 3
        // and count auto.
        NodeList values = CssNodeUtils.detachAll(node);
        writeLonghand(writer, "column-width", (CssNode) values.get_Item(0), isImportant);
        writeLonghand(writer, "column-count", (CssNode) values.get_Item(1), isImportant);
    }
}
