package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.fileformats.wmf.WmfImage;
import com.belvovio.search.internal.imaging.imageoptions.ConversionOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.imaging.imageoptions.WmfOptions;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.imaging.internal.emf.EmfRenderer;
import com.belvovio.search.internal.c.a.i.internal.geometry.GraphicsPathBuilder;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.imaging.internal.math.MathUtils;
import com.belvovio.search.internal.c.a.i.internal.placeable.MetafileHeader;
import com.belvovio.search.internal.imaging.internal.paging.BasePageRenderer;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.imaging.internal.render.RenderedPage;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.wmfmapping.WmfRenderer;

/**
 * Wmf page renderer.
 */
public class WmfPageRenderer extends BasePageRenderer {

  private final WmfImage wmfImage;
  private final int mode;
  private RenderedPage canvas;
  private Color2 background;

  /**
   * Initializes a new instance of the {@link WmfPageRenderer} class.
   */
  public WmfPageRenderer(WmfImage wmfImage, int mode) {
    background = Color2.TRANSPARENT;

    this.wmfImage = wmfImage;
    this.mode = mode;
  }

  /**
   * Render WMF image content into metafile drawing context node.
   */
  public static void renderTo(ElementContainer context, WmfImage wmfImage, int mappingMode) {
    // Converts the image and appends its finished root contents as one child of context.
    context.addChild(convertToMetafile(wmfImage, mappingMode).finishRootContents());
  }

  /**
   * Convert WMF image to EMF contents.
   */
  public static GraphicsPathBuilder convertToMetafile(WmfImage wmfImage, int mappingMode) {
    // create EMF builder with header bounds
    EmfRenderer builder = new EmfRenderer(wmfImage.getHeader(), new RenderOptions());

    // render WMF data into EMF
    WmfRenderer renderer = new WmfRenderer(wmfImage, builder, mappingMode);
    // run must finish before the builder is returned, because callers read the finished contents
    // from it.
    renderer.run();
    return builder;
  }

  /**
   * Renders WMF into a page.
   */
  @Override
  public RenderedPage renderPage(RenderOptions options, Rectangle2 visibleBounds) {
    // get page options
    WmfOptions settings = getOptions(WmfOptions.class, options);

    // create page with defined size
    canvas = new RenderedPage(
        (float) MathUtils.scaleToResolution(options.getPageWidth() + options.getBorderX() * 2, 96.0),
        (float) MathUtils.scaleToResolution(options.getPageHeight() + options.getBorderY() * 2, 96.0));
    // The page tree is built first. In mode 1, renderInto is skipped, so only these nodes are on
    // the page.
    drawContent(settings, visibleBounds);

    // render into drawing context
    if (mode != 1) {
      BasePageRenderer.renderInto(canvas, wmfImage, Color2.TRANSPARENT);
    }
    return canvas;
  }

  /**
   * The header supplies both the source bounds and the metrics transform for the visible
   * rectangle.
   */
  private void drawContent(WmfOptions pageOptions, Rectangle2 visibleBounds) {
    MetafileHeader header = wmfImage.getHeader();

    // set background root node transform
    CanvasNode root = new CanvasNode();
    canvas.addChild(root);

    // store requested page background
    background = new Color2(pageOptions.getBackground().toArgb());

    // draw background for opaque pages
    if (mode == 0 && !(Color2.areEqual(background, Color2.TRANSPARENT))
        || mode == 1 && !(background.isOpaque())) {
      // add clipping path as first child
      ClipElement clip = ClipElement.fromRectangle(new RectangleF(0, 0, canvas.getWidth(), canvas.getHeight()));
      clip.setBrush(new SolidBrush(background));
      // The clip is added to root before contentNode, so it comes first among root's children.
      root.addChild(clip);
    }

    // set contents node
    CanvasNode contentNode = new CanvasNode();
    root.addChild(contentNode);

    // compute bounds rectangle
    Rectangle3 sourceRect = Rectangle3.fromRectangle2(header.getMetrics().getBounds());
    // With the checksum flag, the source keeps its size but moves to the origin. For example,
    // bounds (10,20,300,200) become (0,0,300,200).
    if (header.isChecksumEnabled()) {
      sourceRect = new Rectangle3(Point3.empty(), sourceRect.getSize());
    }
    // The target is the visible bounds mapped through the header's metrics transform.
    Rectangle3 targetRect = Rectangle3.fromRectangle2(
        header.getMetrics().transform(Rectangle3.fromRectangle2(visibleBounds)));

    // render into temporary metafile
    EmfRenderer emfBuilder = new EmfRenderer(header, pageOptions);

    // get mapping flags
    ConversionOptions conversionOptions = TypeUtils.tryCast(pageOptions, ConversionOptions.class);
    // Mapping flags are 0 unless the options are ConversionOptions.
    int mappingFlags = conversionOptions != null ? conversionOptions.getFlags() : 0;

    WmfRenderer renderer = new WmfRenderer(wmfImage, emfBuilder, mappingFlags);
    renderer.run();

    // append root node and render
    contentNode.addChild(emfBuilder.finishRootContents());
    // Copies are passed, so the local rectangles are not shared with the transform setup.
    BitmapRenderer.applyViewTransform(contentNode,
        pageOptions.getPageWidth(),
        pageOptions.getPageHeight(),
        pageOptions.getBorderX(),
        pageOptions.getBorderY(), 96, sourceRect.copy(),
        targetRect.copy());

    // drop the translation part of the content transform
    if (!header.isChecksumEnabled() &&
        (emfBuilder.getState2().getTransform().getTranslateX() != 0 ||
            emfBuilder.getState2().getTransform().getTranslateY() != 0)) {
      // This keeps scale and shear and zeroes the translation. It runs only without the checksum
      // flag and when the builder's X or Y translation is nonzero.
      AffineMatrix matrix = contentNode.getTransform();
      contentNode.setTransform(new AffineMatrix(matrix.getScaleX(), matrix.getShearY(),
          matrix.getShearX(), matrix.getScaleY(), 0, 0));
    }
  }
}
