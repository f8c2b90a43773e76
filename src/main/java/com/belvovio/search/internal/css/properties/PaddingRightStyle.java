/*
 * Parses padding-right as a length through CssLengthProperty, then rejects negative results.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.lib.html.engine.internal.numeric.CssLength;
import com.belvovio.search.internal.lib.html.engine.internal.numeric.DimensionValue;
import com.belvovio.search.internal.lib.html.engine.internal.numeric.NumericValue;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.lib.html.engine.internal.propertytypes.CssLengthProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.lib.html.engine.internal.typing.TypeUtils;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;

public class PaddingRightStyle extends CssLengthProperty
{
  @Override
  public String getName()
  {
    return "padding-right";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.PADDING_RIGHT;
  }
  


  /**
   * Takes the base result and, when it is a DimensionValue that is also a NumericValue or
   * CssLength, compares its value in its own unit with zero. A value such as -2px reads -2 and
   * throws negativeValue, built from its CSS text. Zero passes because the test is strictly below
   * zero, and any other kind of result is returned unchanged.
   */
  @Override
  public CssValue parse(CssNode node, CssContext context)
  {
    CssValue value = super.parse(node, context);
    
    DimensionValue x = TypeUtils.as(value, DimensionValue.class);
    if (x != null) {
      if ((TypeUtils.is(x, NumericValue.class) || TypeUtils.is(x, CssLength.class)) && x.valueIn(x.getUnit()) < 0.0F)
      {
        throw ValueErrors.negativeValue(x.getCssText());
      }
    }
    return value;
  }
}
