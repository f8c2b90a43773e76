/*
 * Holds the Field objects gathered from the base set's items. collectFields fills the list only
 * when it is forced or not nested, and getFields returns that same list rather than a copy.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import java.util.ArrayList;

final class FieldList extends FieldSetBase
{
    private ArrayList<Field> fields = new ArrayList<Field>();
    /**
     * When true, collectFields copies the items even if this list is nested.
     */
    private boolean forced;

    FieldList()
    {
        this(false);
    }

    private FieldList(boolean forced)
    {
        this(false, null);
    }

    FieldList(boolean forced, int... stack)
    {
        super(stack);
        this.forced = forced;
    }

    final ArrayList<Field> getFields()
    {
        return fields;
    }

    @Override
    protected final void collectFields()
    {
        if (this.forced || !isNested())
        {
            ListUtil.addAll(fields, getItems());
        }
    }
}
