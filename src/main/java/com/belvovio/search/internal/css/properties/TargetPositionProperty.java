/*
 * Defines target-position as a keyword property that accepts above, behind, front and back. The
 * behind entry points at the same BEHIND constant that the azimuth map uses.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TargetPositionProperty extends CssKeywordProperty
{
  /**
   * Filled once in the static block. The target shorthand uses it, through the property registered
   * for TARGET_POSITION, to pick which tokens belong to target-position.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("above", CssValues.PredefinedValues.ABOVE);
    keywords.put("behind", CssValues.PredefinedValues.BEHIND);
    keywords.put("front", CssValues.PredefinedValues.FRONT);
    keywords.put("back", CssValues.PredefinedValues.BACK);
  }

  @Override
  public String getName()
  {
    return "target-position";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TARGET_POSITION;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
