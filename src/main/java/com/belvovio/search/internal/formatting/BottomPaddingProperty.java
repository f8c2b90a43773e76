/*
 * Applies the CSS padding-bottom value to a table or a single cell format. Each override reads the
 * context's property value into a RefDouble through readValue and sets the bottom padding only
 * when readValue returns true, so an unreadable value leaves the existing padding unchanged.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.c.a.w.ref.RefDouble;

final class BottomPaddingProperty extends StyleProperty
{
    BottomPaddingProperty()
    {
        super("padding-bottom");
    }

    @Override
    final void applyToTable(PropertyContext context, Table table) throws Exception
    {
        context.getCount();
        CssProperty cssValue = context.getPropertyValue();
        RefDouble value = new RefDouble(0.0);
        boolean hasValue = readValue(cssValue, value);
        double padding = value.get();
        if (hasValue)
            table.setBottomPadding(padding);
    }

    @Override
    final void applyToCell(PropertyContext context, CellFormat cellFormat)
    {
        context.getCount();
        CssProperty cssValue = context.getPropertyValue();
        RefDouble value = new RefDouble(0.0);
        boolean hasValue = readValue(cssValue, value);
        double padding = value.get();
        if (hasValue)
            cellFormat.setBottomPadding(padding);
    }
}
