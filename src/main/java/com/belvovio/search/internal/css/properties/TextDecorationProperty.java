/*
 * Expands the text-decoration shorthand into its color, style and line longhands. baseEmit reads
 * the keyword maps of the properties registered under those ids and sorts each command of the
 * shorthand into one or more longhand lists. It then emits the three longhands in a fixed order,
 * each carrying the shorthand's importance flag. Unlike the target shorthand, it rejects an
 * unrecognized identifier by throwing.
 */
package com.belvovio.search.internal.css.properties;

import java.util.Iterator;

import com.belvovio.search.internal.shaded.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.text.StringExtensions;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.Command;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.CommandUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.shaded.markup.html.system.collections.Generic.ObjectList;

public class TextDecorationProperty extends CssCompositeProperty
{
  @Override
  public String getName()
  {
    return "text-decoration";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_DECORATION;
  }

  @Override
  public void baseEmit(CssContext context, CssTokenWriter writer, Command node, boolean isImportant)
  {
    // Color is checked first below, so its map takes priority for any identifier it shares with
    // the other two.
    KeywordMap<CssValue> colors = ((CssKeywordProperty) context.getProperty(CssPropertyId.TEXT_DECORATION_COLOR)).getKeywords();
    KeywordMap<CssValue> styles = ((CssKeywordProperty) context.getProperty(CssPropertyId.TEXT_DECORATION_STYLE)).getKeywords();
    KeywordMap<CssValue> lines = ((CssKeywordProperty) context.getProperty(CssPropertyId.TEXT_DECORATION_LINE)).getKeywords();

    ObjectList<Command> color = new ObjectList<Command>();
    ObjectList<Command> style = new ObjectList<Command>();
    ObjectList<Command> line = new ObjectList<Command>();

    Iterator iterator = CommandUtils.detachAll(node).iterator();
    while (iterator.hasNext())
    {
      Command value = (Command) iterator.next();
      // Commands whose type is not 35, 27 or 12 fall through the switch and are dropped silently.
      switch (value.getType())
      {
        case 35:
          String ident = StringExtensions.normalize(value.getString());
          // The else-if chain puts each identifier into at most one list, checking color, then
          // style, then line. For example, "wavy" lands in style and "underline" in line. An
          // identifier that matches none of the maps aborts the whole expansion with the exception
          // from unknownProperty.
          if (colors.get(ident) != null)
          {
            color.addItem(value);
          }
          else if (styles.get(ident) != null)
          {
            style.addItem(value);
          }
          else if (lines.get(ident) != null)
          {
            line.addItem(value);
          }
          else
          {
            throw unknownProperty(ident);
          }
          break;
        // Type 27 commands are routed to color without a keyword lookup.
        case 27:
          color.addItem(value);
          break;
        // Type 12 commands are added to all three lists, so each longhand receives the same
        // command.
        case 12:
          color.addItem(value);
          style.addItem(value);
          line.addItem(value);
          break;
      }
    }

    // These calls run only after every command has been sorted, so when the loop throws, none of
    // the three longhands is emitted.
    emit(writer, "text-decoration-color", color, isImportant);
    emit(writer, "text-decoration-style", style, isImportant);
    emit(writer, "text-decoration-line", line, isImportant);
  }
}
