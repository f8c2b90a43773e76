package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.imageoptions.PageOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.bytes.ByteBuffers;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.imaging.internal.math.MathUtils;
import com.belvovio.search.internal.imaging.internal.paging.BasePageRenderer;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.imaging.internal.render.RenderedPage;
import com.belvovio.search.internal.imaging.system.io.ByteStream;

/**
 * Raster rasterization algorithm.
 */
public class PdfPageRenderer extends BasePageRenderer {

  private final RasterImage sourceImage;
  private final int mode;
  private RenderedPage canvas;
  private Color2 background;

  /**
   * Initializes a new instance of the {@link PdfPageRenderer} class.
   */
  public PdfPageRenderer(RasterImage sourceImage, int mode) {
    // This is the background until applyPage reads it from the page options.
    background = Color2.TRANSPARENT;

    // The image is rejected here, so applyPage and drawImage can use it without checks.
    if (sourceImage == null) {
      throw new ArgumentNullException("sourceImage");
    }
    this.sourceImage = sourceImage;
    this.mode = mode;
  }

  /**
   * Renders page.
   */
  @Override
  public RenderedPage renderPage(RenderOptions options, Rectangle2 visibleBounds) {
    PageOptions settings = getOptions(PageOptions.class, options);

    // create page with defined size
    float width = (float) MathUtils.scaleToResolution(options.getPageWidth() + options.getBorderX() * 2, 96.0);
    // The border counts on both sides. For example, a page height of 100 with border 10 gives 120
    // before scaling to 96 dpi.
    float height = (float) MathUtils.scaleToResolution(options.getPageHeight() + options.getBorderY() * 2, 96.0);
    // A new canvas is made on each call. It must exist before applyPage, which reads its width,
    // height and page size.
    canvas = new RenderedPage(width, height);

    // render page content
    applyPage(settings);
    return canvas;
  }

  private void applyPage(PageOptions options) {
    // start apply image
    float folderWidth = sourceImage.getWidth();
    float folderHeight = sourceImage.getHeight();

    // store requested page background
    background = new Color2(options.getBackground().toArgb());

    // root node for page content
    CanvasNode root = new CanvasNode();

    // compute scale X and Y to specified page size
    Rectangle3 sourceRect = new Rectangle3(0, 0, folderWidth, folderHeight);
    // These scales fit the source pixels onto the page size. For example, a 200 px wide image on a
    // 100-unit page gives scaleX 0.5. In float division, a zero-width image gives an infinite or
    // NaN scale.
    float scaleX = options.getPageWidth() / sourceRect.getWidth();
    float scaleY = options.getPageHeight() / sourceRect.getHeight();
    // The border offset below is divided by the scale because it is applied after this scale. For
    // example, border 10 with scaleX 0.5 translates 20 source units, which equals 10 page units.
    root.setTransform(new AffineMatrix(scaleX, 0, 0, scaleY, 0, 0));

    // translate into point specified by origin.
    root.getTransform().translate(-sourceRect.getX(), -sourceRect.getY(), 0);

    // offset by page border
    root.getTransform().translate(options.getBorderX() / scaleX, options.getBorderY() / scaleY, 0);

    // scale page units to canvas units
    float scaleWidth = canvas.getWidth() / canvas.getPageWidth();
    // This ratio converts page units to canvas units and is applied last, on top of the earlier
    // scale and translations.
    float scaleHeight = canvas.getHeight() / canvas.getPageHeight();
    root.getTransform().scale(scaleWidth, scaleHeight);

    // add to the current page canvas
    canvas.addChild(root);

    // draw background for opaque pages
    if (mode == 0 && !(Color2.areEqual(background, Color2.TRANSPARENT))
        || mode == 1 && !(background.isOpaque())) {
      // This is reached in mode 0 only when the background differs from TRANSPARENT, and in mode 1 only
      // when it is not opaque, because && binds before ||. Other modes never add it.
      CanvasNode backgroundNode = new CanvasNode();
      ClipElement clip = new ClipElement();
      clip.setBrush(new SolidBrush(background));

      Figure figure = new Figure();
      backgroundNode.setTransform(new AffineMatrix());
      // An identity transform is used and the figure spans the whole page in page units.
      figure.setPoints(new PointF[]{
          new PointF(0, 0),
          new PointF(0, canvas.getPageHeight()),
          new PointF(canvas.getPageWidth(), canvas.getPageHeight()),
          new PointF(canvas.getPageWidth(), 0)
          });

      clip.addChild(figure);
      backgroundNode.addChild(clip);
      // The background node is added to root before the image node, so it precedes it among root's
      // children.
      root.addChild(backgroundNode);
    }

    // render image
    drawImage(root, new Bounds(0, 0, sourceImage.getWidth(), sourceImage.getHeight()), sourceImage);
  }

  private static void drawImage(ElementContainer node, Bounds b, RasterImage i) {
    ByteStream stream = new ByteStream();
    ImageOptionsBase options = ByteBuffers.createBuffer(16L);
    // The image is left with raw-data use turned off after this call.
    i.setUseRawData(false);
    i.readRawData(stream, options, i.getBounds());
    node.addChild(
        new BufferWriter(
            new PointF(b.getX(), b.getY()),
            new SizeF(b.getWidth(), b.getHeight()),
            stream));
  }
}
