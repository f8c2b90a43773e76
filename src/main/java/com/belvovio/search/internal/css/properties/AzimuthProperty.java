/*
 * Defines the azimuth property: twelve direction keywords each map to a shared predefined value,
 * and a declaration is parsed into a list with one result per token node. The static keyword map
 * is built once when the class loads. getKeywords hands that map to the inherited parser. parse
 * walks the command chain through getNext and collects the base parser's result for each node in
 * order.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.Command;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues;

public class AzimuthProperty extends CssProperty
{
  /**
   * Shared by all instances and filled only in the static block below. getKeywords returns this
   * same map, so any change to it affects every caller.
   */
  private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("left-side", CssValues.PredefinedValues.LEFT_SIDE);
    keywords.put("far-left", CssValues.PredefinedValues.FAR_LEFT);
    keywords.put("left", CssValues.PredefinedValues.LEFT);
    keywords.put("center-left", CssValues.PredefinedValues.CENTER_LEFT);
    keywords.put("center", CssValues.PredefinedValues.CENTER);
    keywords.put("center-right", CssValues.PredefinedValues.CENTER_RIGHT);
    keywords.put("right", CssValues.PredefinedValues.RIGHT);
    keywords.put("far-right", CssValues.PredefinedValues.FAR_RIGHT);
    keywords.put("right-side", CssValues.PredefinedValues.RIGHT_SIDE);
    keywords.put("behind", CssValues.PredefinedValues.BEHIND);
    keywords.put("leftwards", CssValues.PredefinedValues.LEFTWARDS);
    keywords.put("rightwards", CssValues.PredefinedValues.RIGHTWARDS);
  }

  @Override
  public String getName()
  {
    return "azimuth";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.AZIMUTH;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }

  @Override
  public CssValue parse(Command list, CssContext context)
  {
    // The do-while runs its body before it tests anything, so the first node is parsed without a
    // null check and the chain must start non-null. For "far-left behind" two nodes are visited
    // and the list ends with two entries in source order.
    CssValueList value = new CssValueList();
    do
    {
      value.add(super.parse(list, context));
      list = list.getNext();
    }
    while (list != null);
    return value;
  }
}
