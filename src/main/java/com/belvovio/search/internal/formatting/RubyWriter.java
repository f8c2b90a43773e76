/*
 * Writes an inline's ruby annotation as a w:ruby element: ruby properties first, then the ruby
 * text runs, then the base text runs. Subclasses supply writeBegin before the element, writeInline
 * for each run, and writeChildren after it. writeRuby fixes that call order.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.UnitConverter;

abstract class RubyWriter
{
  abstract void writeBegin(Inline inline)
    throws Exception;

  abstract void writeInline(Inline inline)
    throws Exception;

  abstract void writeChildren(ContentContext attributes)
    throws Exception;

  protected final void writeRuby(WriteContext context, Inline inline)
    throws Exception
  {
    // The inline is expected to carry its ruby settings under this attribute key. writeBegin runs
    // before any ruby markup is opened.
    RubyProperties rubyProperties = (RubyProperties)inline.getAttributes().get(885);
    writeBegin(inline);

    XmlBuilder builder;
    (builder = context.getWriter()).writeStart("w:ruby");
    builder.writeStart("w:rubyPr");
    builder.writeAttribute("w:rubyAlign", ColorParser.parseAlign(rubyProperties.alignment));
    builder.writeValue("w:hps", rubyProperties.hps);
    builder.writeValue("w:hpsRaise", rubyProperties.hpsRaise);
    builder.writeValue("w:hpsBaseText", rubyProperties.hpsBaseText);
    // The stored language is turned into a language tag using the write context's locale.
    builder.writeAttribute("w:lid", UnitConverter.toLanguageTag(rubyProperties.language, context.getLocale()));
    builder.writeEnd("w:rubyPr");

    builder.writeStart("w:rt");
    writeRubyRuns(context, rubyProperties.getRubyText());
    builder.writeEnd("w:rt");

    builder.writeStart("w:rubyBase");
    writeRubyRuns(context, rubyProperties.getBaseText());
    builder.writeEnd("w:rubyBase");

    builder.writeEnd("w:ruby");
    // The inline's remaining attributes go to writeChildren only after w:ruby is closed.
    writeChildren(inline.getAttributes());
  }

  private void writeRubyRuns(WriteContext context, RubyTextCollector runs)
    throws Exception
  {
    for (RubyTextItem item : runs)
    {
      // Each ruby text item is wrapped in a new Run in the context document, so subclasses write
      // it like any other inline.
      writeInline(new Run(context.getDocument(), item.text, item.formatting));
    }
  }
}
