/*
 * Renders a bitmap record by looking up its embedded image in the document by image id and drawing
 * it into the record's bounds on the canvas. updateBounds derives those bounds from the record's
 * start and end points, and render falls back to the image's own dimensions when the bounds are
 * unusable. Documents below version 500 draw the raw image data through the current transform.
 * Later versions combine the image with a mask and an opacity, and may clip to the record's
 * contour.
 */
package com.belvovio.search.internal.thirdparty.graphics.imaging.internal.renderers;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrDocument;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrEmbeddedData;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.bitmaps.CdrBitmap;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.cdr.geometry.ShapeGeometry;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderCanvas;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.PathBuilder;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;

public class BitmapRenderer
  extends RecordRenderer
{
  @Override
  public void updateBounds(CdrGraphicObject section, RenderContext context)
  {
    CdrBitmap bitmap = (CdrBitmap)TypeUtils.cast(section, CdrBitmap.class);
    if (bitmap == null) {
      return;
    }
    Point3 start = CdrFontUtils.toPoint(bitmap.getStartPoint());
    Point3 end = CdrFontUtils.toPoint(bitmap.getEndPoint());
    
    // Width and height are signed differences, so an end point left of or above the start gives a
    // negative extent, which render treats as having no usable bounds.
    bitmap.setBounds(new Rectangle3(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()));
  }
  
  @Override
  public void render(RenderContext context, CdrRecord record)
  {
    CdrBitmap bitmap = (CdrBitmap)TypeUtils.cast(record, CdrBitmap.class);
    if (bitmap == null) {
      return;
    }
    CdrDocument drawing = context.getDocument();
    CdrObjectTable objects = drawing.getImages();
    // An unknown image id, or an entry without data, renders nothing.
    if (!objects.containsKey(bitmap.getImageId())) {
      return;
    }
    CdrEmbeddedData embeddedImage = (CdrEmbeddedData)objects.get(bitmap.getImageId());
    if ((embeddedImage == null) || (embeddedImage.getData() == null)) {
      return;
    }
    Point3 location = new Point3(0.0F, 0.0F);
    Rectangle3 bounds = bitmap.getBounds();
    FloatSize size;
    // If either side of the bounds is zero or negative, the embedded image's stored width and
    // height are used instead.
    if ((bounds.getWidth() <= 0.0F) || (bounds.getHeight() <= 0.0F))
    {
      size = new FloatSize(embeddedImage.getWidth(), embeddedImage.getHeight());
    }
    else
    {
      size = new FloatSize(bounds.getWidth(), bounds.getHeight());
    }
    // The stream is rewound before decoding. The decoded item is closed in all cases, and the
    // stream is disposed only when it is a ByteStream.
    if (size.isEmpty())
    {
      // no size known yet, so take it from the image itself
      Stream contentStream = CdrFontUtils.openStream(embeddedImage.getData());
      try
      {
        contentStream.setPosition(0L);
        DisposableItem data = DisposableItem.load(contentStream);
        try
        {
          size = new FloatSize(data.getWidth(), data.getHeight());
        }
        finally
        {
          data.close();
        }
      }
      finally
      {
        if ((contentStream instanceof ByteStream)) {
          contentStream.dispose();
        }
      }
    }
    context.setImageSize(size);
    // From version 600 the image is placed at the corner of the bounds; earlier versions keep it
    // at the origin.
    if (context.getDocument().getVersion() >= 600) {
      location = bitmap.getBounds().getLocation();
    }
    RenderCanvas canvas = context.getCanvas();
    AffineMatrix savedTransform = canvas.getTransform();
    if (drawing.getVersion() < 500)
    {
      // Here the target rectangle is mapped through the canvas transform directly, instead of
      // pushing canvas state.
      canvas.drawImage(GeometryConverter.toRectangleDescriptor(canvas.getTransform()
        .transformRectangle(GeometryConverter.toFloatRectangle(new Rectangle3(location, size)))),
        CdrFontUtils.openStream(embeddedImage.getData()));
    }
    else
    {
      CdrObjectTable maskCollection = drawing.getMasks();
      // The mask is looked up under the same id as the image and may be absent.
      CdrEmbeddedData maskImage = maskCollection.containsKey(bitmap.getImageId()) ? (CdrEmbeddedData)maskCollection.get(bitmap.getImageId()) : null;
      // Only the low byte of the transparency counts: 0 gives opacity 1, 255 gives 0, and 64 gives
      // 191/255, about 0.75.
      float imageOpacity = (255 - (context.getTransparency() & 0xFF)) / 255.0F;
      
      Stream data = CdrFontUtils.createImageStream(embeddedImage, maskImage, context.getImageOptions(), context.getDocument().getColorSettings(), imageOpacity);
      Rectangle3 targetRect = new Rectangle3(location, size);
      // State is pushed so that the contour clip set below is dropped again by popState after
      // drawing.
      canvas.pushState(savedTransform);
      
      CdrPoint[] contour = bitmap.getContour();
      if ((contour != null) && (contour.length > 0))
      {
        ClipElement mask = ShapeGeometry.buildPath(PathBuilder.build(contour, bitmap.getContourTypes()));
        context.getCanvas().setClip(mask);
      }
      canvas.drawImage(targetRect, data);
      canvas.popState();
    }
  }
  
  @Override
  public void restore(RenderContext context, CdrRecord record) {}
}
