/*
 * Declares text-decoration-color by name and id only and leaves all value parsing to the inherited
 * color parser. The text-decoration shorthand looks up the property registered for this id to
 * route its color tokens.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;

public class TextDecorationColorProperty extends CssColorParser
{
  @Override
  public String getName()
  {
    return "text-decoration-color";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_DECORATION_COLOR;
  }
}
