/*
 * Resizes 64-bit pixels by nearest-pixel sampling, mapping each output pixel centre back through
 * the inverse scale into the incoming rectangle's pixel array. drawLongPixels takes the rectangle
 * returned by mapToSource as the output area, fills tiles from an array buffer and forwards each
 * tile to the downstream sink. No rows are kept between calls, and 32-bit input is rejected.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.memory.ArrayBuffer;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

/**
 * Изменение размера изображения выборкой ближайшего пикселя (64-битные пиксели).
 */
public class TriangleArgbResizeTransform extends ResizeTransform implements ImageSink {

    public TriangleArgbResizeTransform(
        int sourceWidth,
        int sourceHeight,
        int targetWidth,
        int targetHeight,
        ImageSink sink,
        MemoryScope memoryScope)
    {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, memoryScope);
    }

    @Override
    public void drawPixels(Rectangle2 sourceRectangle, int[] pixels, Point2 samplingOffset, Point2 samplingStep) {
        throw new NotSupportedException2();
    }

    @Override
    public final void drawLongPixels(Rectangle2 sourceRectangle, long[] pixels, Point2 samplingOffset, Point2 samplingStep) {
        // An empty mapped area draws nothing.
        Rectangle2 boundRectangle = mapToSource(sourceRectangle);
        if (boundRectangle.getWidth() <= 0 || boundRectangle.getHeight() <= 0) {
            return;
        }

        double inverseScaleX = getInverseScaleX();
        double inverseScaleY = getInverseScaleY();

        int targetLeft = boundRectangle.getLeft();
        int targetTop = boundRectangle.getTop();

        // The buffer may come back smaller than the area; the loop walks the area in tiles of the
        // buffer's size.
        ArrayBuffer _buffer = ArrayFactory.getScope(0).allocateBuffer(long.class, boundRectangle.getWidth(), boundRectangle.getHeight());

        int pixelCount = 0;
        int maxRenderLength = boundRectangle.getWidth() * boundRectangle.getHeight();

        // Incoming pixels are indexed with the incoming rectangle's width as the row stride.
        int bitmapStride = sourceRectangle.getWidth();
        int bufferWidth = _buffer.getWidth();
        int bufferHeight = _buffer.getHeight();

        int renderLeft = 0;
        int renderTop = 0;
        ImageSink sink = (ImageSink) getSink();

        while (pixelCount < maxRenderLength) {
            // Tiles are trimmed at the area's right and bottom edges, e.g. a 64-wide tile starting
            // 40 columns before the right edge shrinks to 40.
            int width2 = targetLeft + renderLeft + bufferWidth;
            if (width2 > boundRectangle.getRight()) {
                bufferWidth -= width2 - boundRectangle.getRight();
            }

            int height2 = targetTop + renderTop + bufferHeight;
            if (height2 > boundRectangle.getBottom()) {
                bufferHeight -= height2 - boundRectangle.getBottom();
            }

            int bufferIndex = 0;
            long[] bufferPixels = (long[]) _buffer.getArray();

            for (int y = 0; y < bufferHeight; y++) {
                for (int x = 0; x < bufferWidth; x++) {
                    // Nearest pixel at the centre: with inverse scale 0.5, target x = 5 maps to
                    // (int)(5.5 · 0.5) = 2, less the rectangle's left edge.
                    int sourceX = (int) ((x + (targetLeft + renderLeft) + 0.5) * inverseScaleX) - sourceRectangle.getLeft();
                    int sourceY = (int) ((y + (targetTop + renderTop) + 0.5) * inverseScaleY) - sourceRectangle.getTop();
                    bufferPixels[x + bufferIndex] = pixels[sourceX + sourceY * bitmapStride];
                }

                // Buffer rows are spaced by the tile width.
                bufferIndex += bufferWidth;
            }

            Rectangle2 rectangle = new Rectangle2(targetLeft + renderLeft, targetTop + renderTop, bufferWidth, bufferHeight);
            sink.drawLongPixels(
                rectangle,
                bufferPixels,
                rectangle.getOrigin(),
                new Point2(rectangle.getRight(), rectangle.getBottom()));

            // The loop ends once the accumulated pixel count reaches the area size.
            pixelCount = pixelCount + bufferWidth * bufferHeight;

            // A tile taller than one row moves straight down; a one-row tile moves right and, once
            // past the area's width, returns to column 0 one row lower with the buffer's full
            // width.
            if (bufferHeight > 1) {
                renderTop += bufferHeight;
            }
            else {
                renderLeft += bufferWidth;
                if (renderLeft >= boundRectangle.getWidth()) {
                    renderLeft = 0;
                    renderTop += 1;
                    bufferWidth = _buffer.getWidth();
                }
            }
        }

        getCacheFactory().collectGarbage();
    }
}
