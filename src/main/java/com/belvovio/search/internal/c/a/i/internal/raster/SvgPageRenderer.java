/*
 * Renders an SVG image onto a page whose size is the page options' width and height plus a border
 * on each side, passed through scaleToDefaultResolution. renderPage creates the canvas and then
 * calls drawBackground, which adds a root node holding an optional background clip and a content
 * node. The content node receives the drawing's page fitted by BitmapRenderer.applyViewTransform.
 * Afterwards renderInto draws the image onto the canvas with a transparent color. The canvas and
 * background fields are replaced on every renderPage call.
 */
package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.fileformats.svg.SvgImage;
import com.belvovio.search.internal.imaging.imageoptions.PageOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.imaging.internal.math.MathUtils;
import com.belvovio.search.internal.imaging.internal.paging.BasePageRenderer;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.imaging.internal.render.RenderedPage;
import com.belvovio.search.internal.imaging.internal.svg.SvgDrawing;

/**
 * SVG rasterization algorithm.
 */
public class SvgPageRenderer extends BasePageRenderer {

  private final SvgImage svgImage;
  private final int mode;
  /**
   * Set by renderPage and read by drawBackground, so it is valid only during and after a render
   * call.
   */
  private RenderedPage canvas;
  private Color2 background;

  /**
   * Initializes a new instance of the {@link SvgPageRenderer} class.
   */
  public SvgPageRenderer(SvgImage svgImage, int mode) {
    // Stays transparent until the first render replaces it with the requested background.
    background = Color2.TRANSPARENT;
    this.svgImage = svgImage;
    this.mode = mode;
  }

  /**
   * Renders page.
   */
  @Override
  public RenderedPage renderPage(RenderOptions options, Rectangle2 visibleBounds) {
    // Converts the render options to page options.
    PageOptions pageOptions = getOptions(PageOptions.class, options);

    // create page with defined size
    canvas = new RenderedPage(
        (float) MathUtils.scaleToDefaultResolution(
            pageOptions.getPageWidth() + pageOptions.getBorderX() * 2),
        (float) MathUtils.scaleToDefaultResolution(
            pageOptions.getPageHeight() + pageOptions.getBorderY() * 2));

    // Must run after the canvas is assigned, because drawBackground reads the canvas size and adds
    // nodes to it.
    drawBackground(pageOptions, visibleBounds);

    // render into drawing context
    BasePageRenderer.renderInto(canvas, svgImage, Color2.TRANSPARENT);
    // Returns the object now stored in the field; the next call replaces the field.
    return canvas;
  }

  private void drawBackground(PageOptions pageOptions, Rectangle2 visibleBounds) {
    // set background root node transform
    CanvasNode root = new CanvasNode();
    canvas.addChild(root);

    // store requested page background
    background = new Color2(pageOptions.getBackground().toArgb());

    // draw background for opaque pages
    if (mode == 0 && !(Color2.areEqual(background, Color2.TRANSPARENT))
        || mode == 1 && !(background.isOpaque())) {

      // Mode 0 fills for any color other than transparent, mode 1 only for a non-opaque color, and
      // other modes never fill. The fill covers the whole canvas, borders included.
      ClipElement clip = ClipElement.fromRectangle(new RectangleF(0, 0, canvas.getWidth(), canvas.getHeight()));
      clip.setBrush(new SolidBrush(background));
      root.addChild(clip);
    }

    // apply image fit
    SvgDrawing drawing = svgImage.getDrawing();
    // Falls back to the drawing's default page when it has no page set.
    RenderedPage page = drawing.getPage() == null ? drawing.getDefaultPage() : drawing.getPage();

    CanvasNode contentNode = new CanvasNode();
    root.addChild(contentNode);
    // The source rectangle starts at the origin and takes the page's width and height rescaled
    // with scaleToResolution at 96.
    Rectangle3 sourceRect = new Rectangle3(0, 0,
        (float) MathUtils.scaleToResolution(page.getPageWidth(), 96.0),
        (float) MathUtils.scaleToResolution(page.getPageHeight(), 96.0));
    // Passes the page size, borders, a resolution of 96, the source rectangle and visibleBounds as
    // a Rectangle3; only the page's first child is then attached under this transform.
    BitmapRenderer.applyViewTransform(
        contentNode,
        pageOptions.getPageWidth(),
        pageOptions.getPageHeight(),
        pageOptions.getBorderX(),
        pageOptions.getBorderY(),
        96,
        sourceRect,
        Rectangle3.fromRectangle2(visibleBounds));

    // render SVG drawing
    contentNode.addChild(page.getChild(0));
  }
}
