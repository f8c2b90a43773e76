/*
 * Defines the target-name property with five keywords (current, root, parent, new and modal), each
 * mapped to a shared predefined value, and leaves parsing to the mapped-property base class.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMappedProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TargetNameProperty extends CssMappedProperty
{
  /**
   * Filled once by the static block and returned as is by getKeywords. The target shorthand reads
   * the keywords of the property registered for TARGET_NAME, the id this class reports, to decide
   * which of its tokens go to target-name.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("current", CssValues.PredefinedValues.CURRENT);
    keywords.put("root", CssValues.PredefinedValues.ROOT);
    keywords.put("parent", CssValues.PredefinedValues.PARENT);
    keywords.put("new", CssValues.PredefinedValues.NEW);
    keywords.put("modal", CssValues.PredefinedValues.MODAL);
  }

  @Override
  public String getName()
  {
    return "target-name";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TARGET_NAME;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
