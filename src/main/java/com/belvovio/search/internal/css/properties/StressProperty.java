/*
 * Describes the stress property on the CssValueProperty base and narrows its parsing. parseValue
 * lets the base parse the node first, then rejects an integer result unless it equals one. Every
 * other value passes through unchanged.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.thirdparty.html.engine.internal.base.CssValueProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssInteger;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;

/**
 * Implements the stress property.
 */
public class StressProperty extends CssValueProperty
{
    @Override
    public String getName()
    {
        return "stress";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.stress;
    }

    @Override
    public CssValue parseValue(CssNode node, CssContext context)
    {
        CssValue value = super.parseValue(node, context);
        // Only a value of type 1 is cast to CssInteger and checked; values of other types skip the
        // check. For example, an integer 1 is returned, while 2 throws the error built from its
        // text.
        if (value.getValueType() == 1)
        {
            CssInteger integer = (CssInteger)value;
            if (integer.getValue() != 1)
            {
                throw ValueErrors.invalidInteger(integer.getText());
            }
        }
        return value;
    }
}
