/*
 * Names the tab-size property and its CssPropertyId; parsing and value handling come unchanged
 * from the CssValueProperty base, since nothing else is overridden.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.base.CssValueProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;

/**
 * Implements the tab-size property.
 */
public class TabSizeProperty extends CssValueProperty
{
    @Override
    public String getName()
    {
        return "tab-size";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.tabSize;
    }
}
