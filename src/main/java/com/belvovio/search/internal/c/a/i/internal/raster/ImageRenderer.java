/*
 * Writes a raster image into a ResourceSchema as one image element at the image's native size,
 * using the image compression from the options' PDF image options. It sizes the schema, wraps the
 * image in an ImageElement, draws it through the schema's renderer into a BufferWriter, and then
 * flushes the schema.
 */
package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.fileformats.pdf.PdfImageOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions2;
import com.belvovio.search.internal.imaging.internal.bytes.ImageElement;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.imaging.internal.pdf.ResourceSchema;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;

/**
 * Page render implementation.
 */
public final class ImageRenderer {

  /**
   * Renders a raster image into the given schema.
   */
  public void render(RasterImage image, ResourceSchema schema, FloatSize outSize, RenderOptions2 options,
                     boolean destroy) {
    FloatSize size = ImageSize.toFloatSize(image.getNativeSize());

    if (!outSize.isEmpty()) {
      outSize.assign(size);
    }

    // Compression stays 0 when options is null or carries no PDF image options.
    int imageCompression = 0;
    if (options != null) {
      PdfImageOptions pdf = options.getPdfImageOptions();
      if (pdf != null) {
        imageCompression = pdf.getImageCompression();
      }
    }

    // The schema takes the native size before anything is drawn into it.
    schema.setSize(size.getWidth(), size.getHeight());

    ImageElement element = new ImageElement(image, destroy);
    BufferWriter writer = new BufferWriter(new PointF(0, 0), new SizeF(size.getWidth(), size.getHeight()), null);
    writer.setCompression(imageCompression);

    // Drawing goes through the schema's own renderer, and the flush follows so the drawn element
    // is written out after the draw call.
    schema.getRenderer().drawElement(writer, element);
    schema.flush();
  }
}
