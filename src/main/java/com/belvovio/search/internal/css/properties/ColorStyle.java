/*
 * Declares the color property on top of CssColorParser, supplying only its name and
 * CssPropertyId.COLOR while the base class does all value parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;

public class ColorStyle extends CssColorParser
{
  public ColorStyle() {}
  
  @Override
  public String getName()
  {
    return "color";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.COLOR;
  }
}
