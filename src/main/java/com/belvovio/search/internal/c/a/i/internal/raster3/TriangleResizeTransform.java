/*
 * Resizes 32-bit pixels by nearest-pixel sampling: drawPixels treats the rectangle returned by
 * mapToSource as the output area, maps each output pixel centre back into the incoming rectangle
 * through the inverse scale, and forwards the result tile by tile to the downstream pixel sink.
 * Each call is independent, with no rows kept between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.memory.ArrayBuffer;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

/**
 * Изменение размера изображения выборкой ближайшего пикселя.
 */
public class TriangleResizeTransform extends ResizeTransform {

    public TriangleResizeTransform(
        int sourceWidth,
        int sourceHeight,
        int targetWidth,
        int targetHeight,
        PixelSink sink,
        MemoryScope memoryScope)
    {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, memoryScope);
    }

    @Override
    public void drawPixels(Rectangle2 sourceRectangle, int[] pixels, Point2 samplingOffset, Point2 samplingStep) {
        // Nothing is drawn for an empty mapped area.
        Rectangle2 boundRectangle = mapToSource(sourceRectangle);
        if (boundRectangle.getWidth() <= 0 || boundRectangle.getHeight() <= 0) {
            return;
        }

        double inverseScaleX = getInverseScaleX();
        double inverseScaleY = getInverseScaleY();

        int targetLeft = boundRectangle.getLeft();
        int targetTop = boundRectangle.getTop();

        // Int tile buffer; it may be smaller than requested, and the loop covers the area in tiles
        // of its size.
        ArrayBuffer _buffer = ArrayFactory.getScope(0).allocateBuffer(int.class, boundRectangle.getWidth(), boundRectangle.getHeight());

        int pixelCount = 0;
        int maxRenderLength = boundRectangle.getWidth() * boundRectangle.getHeight();

        // Row stride into the incoming pixels is the incoming rectangle's width.
        int bitmapStride = sourceRectangle.getWidth();
        int bufferWidth = _buffer.getWidth();
        int bufferHeight = _buffer.getHeight();

        int renderLeft = 0;
        int renderTop = 0;
        PixelSink sink = getSink();

        while (pixelCount < maxRenderLength) {
            // Trimming keeps each tile inside the area; e.g. a 64-wide tile starting 40 columns
            // before the right edge shrinks to 40.
            int width2 = targetLeft + renderLeft + bufferWidth;
            if (width2 > boundRectangle.getRight()) {
                bufferWidth -= width2 - boundRectangle.getRight();
            }

            int height2 = targetTop + renderTop + bufferHeight;
            if (height2 > boundRectangle.getBottom()) {
                bufferHeight -= height2 - boundRectangle.getBottom();
            }

            int[] bufferPixels = (int[]) _buffer.getArray();
            int bufferIndex = 0;

            for (int y = 0; y < bufferHeight; y++) {
                for (int x = 0; x < bufferWidth; x++) {
                    // Nearest pixel at the centre: with inverse scale 2, target x = 3 maps to
                    // floor(3.5 · 2) = 7, less the rectangle's left edge.
                    int sourceX = (int) Math.floor((x + (targetLeft + renderLeft) + 0.5) * inverseScaleX) - sourceRectangle.getLeft();
                    // Math.floor differs from an int cast only for negative products, e.g. -0.5
                    // floors to -1 but casts to 0.
                    int sourceY = (int) Math.floor((y + (targetTop + renderTop) + 0.5) * inverseScaleY) - sourceRectangle.getTop();
                    bufferPixels[x + bufferIndex] = pixels[sourceX + sourceY * bitmapStride];
                }

                // Buffer rows are spaced by the tile width, not by the target width.
                bufferIndex += bufferWidth;
            }

            Rectangle2 rectangle = new Rectangle2(targetLeft + renderLeft, targetTop + renderTop, bufferWidth, bufferHeight);
            // The tile's origin and bottom-right corner are passed as the sampling offset and
            // step.
            sink.drawPixels(
                rectangle,
                bufferPixels,
                rectangle.getOrigin(),
                new Point2(rectangle.getRight(), rectangle.getBottom()));

            // The loop ends once the accumulated pixel count reaches the area size.
            pixelCount = pixelCount + bufferWidth * bufferHeight;

            // A multi-row tile advances downward; a one-row tile advances right and, past the
            // area's width, wraps to column 0 one row lower with the buffer's full width.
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
