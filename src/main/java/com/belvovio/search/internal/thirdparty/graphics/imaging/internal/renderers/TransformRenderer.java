/*
 * Applies a page record to the render context. It sets the page edges, pushes canvas state and,
 * above version 600, swaps in the page's nested transforms; restore undoes this. The savedClip
 * field carries the previous transform from render to restore, so each render must be followed by
 * its restore before this instance renders again.
 */
package com.belvovio.search.internal.thirdparty.graphics.imaging.internal.renderers;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrPage;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.cdr.geometry.ShapeGeometry;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class TransformRenderer
  extends RecordRenderer
{
  private AffineMatrix savedClip;
  
  @Override
  public void render(RenderContext context, CdrRecord record)
  {
    // The context is marked invisible before the type check, so even a record that is not a page
    // leaves it hidden.
    context.setVisible(false);
    
    CdrPage transform = (CdrPage)TypeUtils.cast(record, CdrPage.class);
    if (transform == null) {
      return;
    }
    context.setLeft(CdrFontUtils.convertLength(transform.getLeft()));
    // Top and bottom are negated to flip the vertical axis.
    context.setTop(-CdrFontUtils.convertLength(transform.getTop()));
    context.setRight(CdrFontUtils.convertLength(transform.getRight()));
    context.setBottom(-CdrFontUtils.convertLength(transform.getBottom()));
    
    context.getCanvas().pushState(null);
    if (context.getDocument().getVersion() > 600)
    {
      this.savedClip = context.getCanvas().getTransform();
      context.getCanvas().setTransform(ShapeGeometry.collectNestedTransforms(transform));
    }
  }
  
  @Override
  public void restore(RenderContext context, CdrRecord record)
  {
    context.getCanvas().popState();
    if (context.getDocument().getVersion() > 600) {
      context.getCanvas().setTransform(this.savedClip);
    }
  }
}
