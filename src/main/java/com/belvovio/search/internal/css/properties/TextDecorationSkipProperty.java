/*
 * Defines text-decoration-skip as a keyword property with six keywords (none, objects, spaces,
 * ink, edges and box-decoration), each mapped to a shared predefined value. It keeps the inherited
 * parser unchanged and, unlike text-decoration-line, does not wrap its results in a list.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextDecorationSkipProperty extends CssKeywordProperty
{
  /**
   * Built once at class load, and every getKeywords call returns this same map.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("none", CssValues.PredefinedValues.NONE);
    keywords.put("objects", CssValues.PredefinedValues.OBJECTS);
    keywords.put("spaces", CssValues.PredefinedValues.SPACES);
    keywords.put("ink", CssValues.PredefinedValues.INK);
    keywords.put("edges", CssValues.PredefinedValues.EDGES);
    keywords.put("box-decoration", CssValues.PredefinedValues.BOX_DECORATION);
  }

  @Override
  public String getName()
  {
    return "text-decoration-skip";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_DECORATION_SKIP;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
