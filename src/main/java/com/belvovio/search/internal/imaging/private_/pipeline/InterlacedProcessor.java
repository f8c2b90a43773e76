package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.core.lib.imaging.private_.runtime.TypeUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.processing.ProcessingException;
import com.belvovio.search.internal.core.lib.imaging.private_.contracts.PixelProcessor;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;

/**
 * Pixel stage that shifts every incoming rectangle by the offset between the image bounds and the
 * clip rectangle. In interlaced mode it forwards rows strictly top to bottom, pads narrow rows to
 * clip width and fills skipped rows with zero bytes.
 */
public class InterlacedProcessor extends DisposableResource implements PixelProcessor {
    private final IntRect clipRect = new IntRect();
    private PixelProcessor nextProcessor;
    private DrawParams offset = new DrawParams();
    private boolean interlaced = false;
    private int bytesPerSample = 0;
    private int currentRow = 0;
    private int passStep = -1;

    /**
     * Initializes a new instance of the <see cref="InterlacedProcessor"/> class.
     *
     * @param image The image.
     * @param rect The rect.
     * @param processor The next processor.
     * @param renderState State of the render.
     * @param interlaced If true, the image is <c>interlaced</c>.
     */
    public InterlacedProcessor(RasterImage image, RenderState renderState, IntRect rect, PixelProcessor processor, boolean interlaced) {
        IntRect boundsCopy = image.getBounds().copy();

        // For example, bounds at (10,20) and rect at (4,5) give offset (6,15), which is added to
        // every rectangle passed to write.
        int offsetX = boundsCopy.getX() - rect.getX();
        int offsetY = boundsCopy.getY() - rect.getY();

        this.offset = new DrawParams(offsetX, offsetY);

        rect.copyTo(this.clipRect);
        // Interlacing is forced off when the clip rectangle equals the image bounds, and every
        // write then goes straight to the next processor.
        this.interlaced = boundsCopy.equals(rect.copy()) ? false : interlaced;

        this.setNextProcessor(image, rect.copy(), processor, renderState);
    }

    /**
     * Initializes a new instance of the <see cref="InterlacedProcessor"/> class.
     *
     * @param image     The image.
     * @param rect      The rect.
     * @param processor The next processor.
     * @param renderState State of the render.
     */
    public InterlacedProcessor(RasterImage image, RenderState renderState, IntRect rect, PixelProcessor processor) {
        this(image, renderState, rect.copy(), processor, false);
    }

    /**
     * Writes the pixels.
     *
     * @param rect     The rectangle.
     * @param pixels   The pixels.
     * @param startPos The location of first raster pixel.
     * @param endPos   The location of last raster pixel.
     */
    @Override
    public final void write(IntRect rect, byte[] pixels, DrawParams startPos, DrawParams endPos) {
        // Shifts the caller's rect in place, before any copy of it is taken.
        rect.setX(rect.getX() + this.offset.getX());
        rect.setY(rect.getY() + this.offset.getY());
        if (this.interlaced) {
            // Derived from the byte count with integer division: 300 bytes for a 10x10 rect give
            // 3. A zero width or height divides by zero.
            this.bytesPerSample = pixels.length / (rect.getWidth() * rect.getHeight());
            this.checkPass(rect.copy());
            this.processRows(rect.copy(), pixels, startPos.toPoint(), endPos.toPoint());
        } else {
            this.nextProcessor.write(rect.copy(), pixels, startPos.toPoint(), endPos.toPoint());
        }
    }

    /**
     * Should clear all references to resources and pointers.
     */
    @Override
    protected void onDispose() {
        // Only a ByteSinkWrapper next stage is flushed and dropped. Other next processors are kept
        // as they are.
        if (TypeUtil.isOfType(this.nextProcessor, ByteSinkWrapper.class)) {
            ((ByteSinkWrapper) this.nextProcessor).flush();
            this.nextProcessor = null;
        }
        super.onDispose();
    }

    /**
     * Checks the pass.
     *
     * @param rect The rect.
     */
    private void checkPass(IntRect rect) {
        // The first interlaced write fixes passStep to its width. A later write with a different
        // width throws ProcessingException.
        if (this.passStep < 0) {
            this.passStep = rect.getWidth();
        } else if (this.passStep != rect.getWidth()) {
            throw new ProcessingException("Support only interlaced processing.");
        }

        // Rows skipped between currentRow and the new rect are sent as zero-filled rows of clip
        // width, which brings currentRow up to rect.getY(). A rect above currentRow is not flushed
        // and fails in processRows.
        if (this.currentRow < rect.getY()) {
            this.flushRows(new IntRect(0, this.currentRow, this.clipRect.getWidth(), rect.getY() - this.currentRow).copy());
        }
    }

    /**
     * Processes the interlaced rows.
     *
     * @param rect     The rectangle.
     * @param rows     The row pixels.
     * @param startPos The start position.
     * @param endPos   The end position.
     */
    private void processRows(IntRect rect, byte[] rows, DrawParams startPos, DrawParams endPos) {
        // Rows must arrive contiguously: each write has to start exactly at currentRow.
        if (this.currentRow != rect.getY()) {
            throw new ProcessingException("Incorrect current bottom.");
        }
        // Each narrower row is placed in a clip-width row, with preWidth bytes before it and
        // postWidth bytes after it left zero. For a clip at x 0 with width 10, rect x 2, width 5,
        // zero offset and 3 bytes per sample: pre is 6, source is 15, post is 9, and each row is
        // 30 bytes.
        if (rect.getWidth() < this.clipRect.getWidth()) {
            final IntRect drawRect = new IntRect(0, this.currentRow, this.clipRect.getWidth(), rect.getHeight());
            final byte[] drawPixels = new byte[drawRect.getWidth() * drawRect.getHeight() * this.bytesPerSample];
            int preWidth = rect.getX() * this.bytesPerSample;
            int sourceWidth = rect.getWidth() * this.bytesPerSample;
            int postWidth = (this.clipRect.getRight() - (rect.getRight() - this.offset.getX())) * this.bytesPerSample;

            int dy = 0;
            int sy = 0;
            for (int y = 0; y < rect.getHeight(); y++) {
                int dx = dy + preWidth;
                System.arraycopy(rows, sy, drawPixels, dx, sourceWidth);
                dx += sourceWidth + postWidth;
                sy += sourceWidth;
                dy = dx;
            }

            this.nextProcessor.write(drawRect.copy(), drawPixels, drawRect.getLocation().toPoint(), new DrawParams(drawRect.getRight(), drawRect.getBottom()));
        } else {
            this.nextProcessor.write(rect.copy(), rows, startPos.toPoint(), endPos.toPoint());
        }

        // currentRow advances by the rows just forwarded, in both branches.
        this.currentRow += rect.getHeight();
    }

    /**
     * Flushes the rows.
     *
     * @param rect The rect.
     */
    private void flushRows(IntRect rect) {
        byte[] rows = new byte[rect.getWidth() * rect.getHeight() * this.bytesPerSample];
        this.nextProcessor.write(rect.copy(), rows, rect.getLocation().toPoint(), new DrawParams(rect.getRight(), rect.getBottom()));

        this.currentRow += rect.getHeight();
    }

    /**
     * Sets the next processor.
     *
     * @param image     The image.
     * @param rect      The rectangle.
     * @param processor The next processor.
     * @param renderState State of the render.
     */
    private void setNextProcessor(RasterImage image, IntRect rect, PixelProcessor processor, RenderState renderState) {
        this.nextProcessor = processor;
    }
}
