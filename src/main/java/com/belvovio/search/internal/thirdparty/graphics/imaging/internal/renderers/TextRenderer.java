/*
 * Draws a text record with a LineLayout engine configured from the document's default font and
 * version. If the document's text collection holds containers for the record's text id, each
 * container becomes a one-run text block. These blocks are wrapped into the engine and laid out at
 * the context position within the record's bounds. Otherwise a stored text node for that id is
 * laid out with an empty size at the empty point. updateBounds makes every text record cover the
 * whole context area.
 */
package com.belvovio.search.internal.thirdparty.graphics.imaging.internal.renderers;

import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrContainer;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrText;
import com.belvovio.search.internal.fileformats.cdr.types.CdrObjectCollection;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.bytes.TextFormats;
import com.belvovio.search.internal.shaded.lib.imaging.internal.textlayout.LineLayout;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.CdrObjectNode;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.CdrTextBlock;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.CdrTextRun;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.CdrTextRuns;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class TextRenderer
  extends RecordRenderer
{
  @Override
  public void updateBounds(CdrGraphicObject section, RenderContext context)
  {
    section.setBounds(new Rectangle3(0.0F, 0.0F, context.getWidth(), context.getHeight()));
  }
  
  @Override
  public void render(RenderContext context, CdrRecord record)
  {
    CdrText text = (CdrText)TypeUtils.cast(record, CdrText.class);
    if (text == null) {
      return;
    }
    CdrObjectCollection content = context.getDocument().getTexts();
    
    CdrContainer[] contents = content.getItemsOfKind(text.getTextId());
    // Containers take precedence. The node lookup runs only when there are none, and a missing
    // node renders nothing.
    if (contents.length > 0)
    {
      renderItems(contents, context, text);
      return;
    }
    CdrObjectNode contentNode = content.findElement(text.getTextId());
    if (contentNode == null) {
      return;
    }
    FontDescriptor descriptor = context.getDocument().getDefaultStyle().getFont();
    float fontSize = descriptor.getSize();
    String fontName = descriptor.getName();
    
    FloatSize size = FloatSize.empty();
    int version = context.getDocument().getVersion();
    
    LineLayout engine = new LineLayout(fontName, fontSize, TextFormats.getDefault(), size, version);
    engine.layoutFrom(contentNode);
    engine.layoutItems(context, true, Point3.empty());
  }
  
  private static void renderItems(CdrContainer[] items, RenderContext context, CdrText text)
  {
    // The context position is captured here and passed to layoutItems once all lines are wrapped.
    float x = context.getX();
    float y = context.getY();
    
    FontDescriptor descriptor = context.getDocument().getDefaultStyle().getFont();
    float fontSize = descriptor.getSize();
    String fontName = descriptor.getName();
    
    // Unlike the node path, wrapping here is bounded by the record's bounds size, which
    // updateBounds in this class sets from the context's width and height.
    FloatSize size = text.getBounds().getSize();
    int version = context.getDocument().getVersion();
    
    LineLayout engine = new LineLayout(fontName, fontSize, TextFormats.getDefault(), size, version);
    for (CdrContainer container : items)
    {
      CdrTextBlock lineText = new CdrTextBlock();
      lineText.setStyleId(container.getStyleId());
      lineText.setFormat(container.getFormat());
      CdrTextRuns textRuns = new CdrTextRuns();
      // Each container's whole text becomes one run starting at offset 0, with the container's
      // style id and format carried on its block.
      CdrTextRun textRun = new CdrTextRun(container.getText(), 0);
      textRuns.addItem(textRun);
      lineText.setRuns(textRuns);
      
      // Lines build up in the engine in container order; nothing is drawn until layoutItems runs
      // after the loop.
      engine.wrapLine(lineText.getRuns(), lineText.getFormat(), lineText.getStyleId(), lineText.getSpacing());
    }
    engine.layoutItems(context, true, new Point3(x, y));
  }
  
  @Override
  public void restore(RenderContext context, CdrRecord record) {}
}
