/*
 * Binds the border-bottom-color name and id to the inherited color parsing, adding no parsing
 * logic of its own.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;

public class BorderBottomColorProperty extends CssColorParser {
    @Override
    public String getName() {
        return "border-bottom-color";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BORDER_BOTTOM_COLOR;
    }

}
