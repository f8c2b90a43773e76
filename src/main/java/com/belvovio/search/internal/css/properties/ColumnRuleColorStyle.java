/*
 * Declares column-rule-color as a CssColorParser subclass that adds only the property name and
 * CssPropertyId.COLUMN_RULE_COLOR, leaving all colour parsing to the base class.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;

public class ColumnRuleColorStyle extends CssColorParser
{
  public ColumnRuleColorStyle() {}
  
  @Override
  public String getName()
  {
    return "column-rule-color";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.COLUMN_RULE_COLOR;
  }
}
