/*
 * Resizes 64-bit ARGB images with 16 bits per channel by taking, for each output pixel, a weighted
 * average of a 7x7 source window around the sampled source point, using a precomputed separable
 * windowed-sinc kernel. Pixels reach drawLongPixels either as the whole image, which is wrapped
 * directly and rendered in one pass, or as strips stored into a seven-row ring buffer kept across
 * calls. That ring lives in memory or, when allocation runs out of memory, in a temporary stream.
 * renderRows samples one row from a buffer and pushes it downstream in tiles, while saveContext
 * and restoreContext capture and reset the ring's position.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.c.a.i.internal.bytes.TempStreams;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.context.ContextGuard;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.memory.ArrayBuffer;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

/**
 * Изменение размера изображения с ядром Ланцоша 7x7 (64-битные пиксели).
 */
public class BoxArgbResizeTransform extends ResizeTransform implements ImageSink, ContextGuard {

    /**
     * Full source size; a strip whose right edge is a multiple of sourceWidth completes a row and
     * triggers rendering.
     */
    private final int sourceWidth;
    private final int sourceHeight;
    /**
     * Weights indexed [x offset + 3][y offset + 3], shared by every row buffer this transform
     * creates.
     */
    private final double[][] kernel;
    /**
     * Ring buffer for strip input, created on the first strip and reused by later calls until
     * disposal; sampling assumes each stored row directly follows the previous one.
     */
    private RowBuffer buffer;

    public BoxArgbResizeTransform(
            int sourceWidth,
            int sourceHeight,
            int targetWidth,
            int targetHeight,
            ImageSink sink,
            MemoryScope memoryScope)
    {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, memoryScope);
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // Built once from the scale factors, so the weights stay fixed for the transform's
        // lifetime.
        this.kernel = buildKernel(getScaleX(), getScaleY());
    }

    @Override
    public final Object saveContext() {
        // Returns null while no strip has been buffered, since there is no ring position to
        // record.
        ResizeState state = null;
        if (buffer != null) {
            state = new ResizeState();
            buffer.saveState(state);
        }
        return state;
    }

    @Override
    public final void restoreContext(Object state) {
        // States of any other type, and calls made before a buffer exists, are ignored.
        if (buffer != null && TypeUtils.isInstance(state, ResizeState.class)) {
            buffer.restoreState((ResizeState) state);
        }
    }

    @Override
    public void drawPixels(Rectangle2 sourceRectangle, int[] pixels, Point2 samplingOffset, Point2 samplingStep) {
        // Only 64-bit pixels are accepted; 32-bit input always throws.
        throw new NotSupportedException2();
    }

    @Override
    public final void drawLongPixels(Rectangle2 sourceRectangle, long[] pixels, Point2 samplingOffset, Point2 samplingStep) {
        // A rectangle covering the whole image at the origin needs no ring buffer, because the
        // pixel array already holds every row.
        if (
            sourceRectangle.getWidth() == sourceWidth &&
            sourceRectangle.getHeight() == sourceHeight &&
            (sourceRectangle.getLeft() == 0 && sourceRectangle.getTop() == 0))
        {
            // This buffer is closed after rendering instead of being kept in the buffer field, so
            // it does not affect later strip calls.
            MemoryRowBuffer rowBuffer = new MemoryRowBuffer(sourceWidth, sourceHeight, kernel);
            try {
                rowBuffer.attach(pixels);
                // Renders one row for each source row index from 0 to height - 1.
                for (int y = 0; y < sourceRectangle.getHeight(); y++) {
                    renderRows(rowBuffer, y);
                }
            }
            finally {
                rowBuffer.close();
            }
        }
        else {
            if (buffer == null) {

                // Seven rows hold the kernel's full vertical extent, three rows either side of the
                // centre row; e.g. a width of 1000 gives 7000 pixels, or 56000 bytes in the stream
                // variant.
                boolean inMemory = true;
                int rowsRequired = 7;
                int bufferCapacity = rowsRequired * sourceWidth;

                buffer = new MemoryRowBuffer(sourceWidth, sourceHeight, kernel);
                try {
                    buffer.allocate(bufferCapacity);
                }
                catch (java.lang.OutOfMemoryError e) {
                    inMemory = false;
                }

                if (!inMemory) {
                    buffer = new FileRowBuffer(sourceWidth, sourceHeight, kernel);
                    buffer.allocate(bufferCapacity);
                }
            }

            for (int y = 0; y < sourceRectangle.getHeight(); y++) {
                // Each strip row is read from offset y times the strip width and tagged with its
                // absolute source row.
                buffer.store(pixels, y * sourceRectangle.getWidth(), sourceRectangle.getWidth(), sourceRectangle.getTop() + y);
                // Rendering happens only when the strip ends on a right edge that is a multiple of
                // the source width, i.e. once a full-width row is stored.
                if (sourceRectangle.getRight() % sourceWidth == 0) {
                    // The image's final row must also flush the rows that were still waiting for
                    // rows below them.
                    boolean lastPage = sourceRectangle.getBottom() == sourceHeight && y == sourceRectangle.getHeight() - 1;
                    if (lastPage) {
                        // Renders from three rows above the final row down to it; e.g. with height
                        // 10 the final row 9 renders rows 6, 7, 8 and 9.
                        final int rowsRemaining = 3;
                        for (int i = 0; i <= rowsRemaining; i++) {
                            renderRows(buffer, sourceRectangle.getTop() + y + i - rowsRemaining);
                        }
                    }
                    else {
                        // A row is rendered only once the three rows below it are stored, so
                        // storing row r renders row r - 3; for the first three rows this is
                        // negative and renderRows returns at once.
                        final int rowsReserved = 3;
                        renderRows(buffer, sourceRectangle.getTop() + y - rowsReserved);
                    }
                }
            }
        }
        getCacheFactory().collectGarbage();
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the ring, which for the stream variant also disposes its temporary stream,
        // before the base class releases its own resources.
        if (buffer != null) {
            buffer.dispose();
        }
        super.releaseManagedResources();
    }

    private static double[][] buildKernel(double scaleX, double scaleY) {
        // Weights follow 3·sin(πt)·sin(πt/3)/(π²t²), the Lanczos window with a = 3, where t is the
        // pixel offset times the scale; multiplying the x and y factors makes the kernel
        // separable.
        double[][] kernel = new double[7][7];

        for (int y = -3; y <= 3; y++) {
            double pi_y = y * scaleY;
            double L_factor_y = (3 * MathUtil.sin(pi_y * 3.141592653589793) * MathUtil.sin(pi_y * 3.141592653589793 / 3)) / (9.869604401089358 * pi_y * pi_y);
            // At offset 0 the formula is 0/0, which gives NaN; its limit there is 1, so the centre
            // row and column get weight 1.
            if (DoubleParser.isNaN(L_factor_y)) {
                L_factor_y = 1;
            }
            for (int x = -3; x <= 3; x++) {
                double pi_x = x * scaleX;
                double L_factor_x = (3 * MathUtil.sin(pi_x * 3.141592653589793) * MathUtil.sin(pi_x * 3.141592653589793 / 3)) / (9.869604401089358 * pi_x * pi_x);
                if (DoubleParser.isNaN(L_factor_x)) {
                    L_factor_x = 1;
                }
                kernel[x + 3][y + 3] = L_factor_x * L_factor_y;
            }
        }

        return kernel;
    }

    private void renderRows(RowBuffer rowBuffer, int targetY) {
        if (targetY < 0) {
            return;
        }

        // The rectangle returned by mapToSource is clipped, and an empty result draws nothing.
        Rectangle2 sourceRectangle = mapToSource(new Rectangle2(0, targetY, sourceWidth, 1)).clip();
        if (sourceRectangle.getWidth() <= 0 || sourceRectangle.getHeight() <= 0) {
            return;
        }

        int targetLeft = sourceRectangle.getLeft();
        int targetTop = sourceRectangle.getTop();

        // The buffer may come back smaller than requested; the loop below covers the rectangle in
        // tiles of that size.
        ArrayBuffer _buffer = ArrayFactory.getScope(0).allocateBuffer(long.class, sourceRectangle.getWidth(), sourceRectangle.getHeight());

        Rectangle2 bufferRectangle = new Rectangle2(sourceRectangle.getX(), sourceRectangle.getY(), _buffer.getWidth(), _buffer.getHeight());
        // Row stride in the tile array is the allocated buffer width, even after a tile is trimmed
        // narrower at the right edge.
        int[] bufferStart = new int[] { bufferRectangle.getWidth() };
        int pixelCount = 0;
        // The loop ends once the pixel counts of the drawn tiles add up to the rectangle's area.
        int maxRenderLength = sourceRectangle.getWidth() * sourceRectangle.getHeight();

        int width = bufferRectangle.getWidth();
        int height = bufferRectangle.getHeight();
        int renderLeft = 0;
        int renderTop = 0;

        double inverseScaleX = getInverseScaleX();
        double inverseScaleY = getInverseScaleY();

        ImageSink sink = (ImageSink) getSink();

        while (pixelCount < maxRenderLength) {
            // Trims a tile that would run past the right or bottom edge; e.g. a 64-wide tile at
            // offset 960 of a 1000-wide rectangle ending at 1000 shrinks to 40.
            int width2 = targetLeft + renderLeft + width;
            if (width2 > sourceRectangle.getRight()) {
                width -= width2 - sourceRectangle.getRight();
            }

            int height2 = targetTop + renderTop + height;
            if (height2 > sourceRectangle.getBottom()) {
                height -= height2 - sourceRectangle.getBottom();
            }

            long[] bufferPixels = (long[]) _buffer.getArray();
            int bufferIndex = 0;

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Samples at the pixel centre: with inverse scale 2, target x = 0 maps to
                    // (int)(0.5 · 2) = source x 1.
                    int sourceX = (int) ((x + (targetLeft + renderLeft) + 0.5) * inverseScaleX);
                    int sourceY = (int) ((y + (targetTop + renderTop) + 0.5) * inverseScaleY);
                    // Each output pixel gets the kernel-weighted average of the source window
                    // around its sampled source pixel.
                    bufferPixels[x + bufferIndex] = rowBuffer.sample(sourceX, sourceY);
                }
                bufferIndex += bufferStart[0];
            }

            Rectangle2 sinkRectangle = new Rectangle2(targetLeft + renderLeft, targetTop + renderTop, width, height);
            // The tile's origin and bottom-right corner are passed as the sampling offset and
            // step.
            sink.drawLongPixels(
                sinkRectangle,
                (long[]) _buffer.getArray(),
                sinkRectangle.getOrigin(),
                new Point2(sinkRectangle.getRight(), sinkRectangle.getBottom()));

            pixelCount = pixelCount + width * height;

            // A tile taller than one row advances downward; a one-row tile advances right, and
            // once past the rectangle's width it returns to column 0 one row lower with the
            // untrimmed width.
            if (height > 1) {
                renderTop += height;
            }
            else {
                renderLeft += width;
                if (renderLeft >= sourceRectangle.getWidth()) {
                    renderLeft = 0;
                    renderTop += 1;
                    width = bufferRectangle.getWidth();
                }
            }
        }
    }

    /**
     * Ring buffer stored in a temporary stream at 8 bytes per pixel; head counts pixels rather
     * than bytes, and row is the source row stored last.
     */
    private static class FileRowBuffer extends RowBuffer {

        private WrappedStream stream;
        private int head;
        private int row;

        public FileRowBuffer(int sourceWidth, int sourceHeight, double[][] kernel) {
            super(sourceWidth, sourceHeight, kernel);
        }

        @Override
        public void allocate(int bufferCapacity) {
            stream = TempStreams.create(bufferCapacity * 8L); // 64-bits per pixel.
        }

        @Override
        public void store(long[] pixels, int index, int count, int row) {

            // Wrapping to the start is checked once per call, before writing, when head has
            // reached the stream's length.
            if (head * 8L == stream.getLength()) {
                head = 0;
            }

            stream.seek(head * 8L, 0);
            byte[] bytes = new byte[8];
            for (int x = 0; x < count; x++) {
                long pixel = pixels[index++];
                // Bytes are written as red, green, blue and then alpha pairs, each high byte
                // first, which is the layout sample decodes.
                bytes[6] = (byte) ((pixel >> 56) & 0xFF);
                bytes[7] = (byte) ((pixel >> 48) & 0xFF);
                bytes[0] = (byte) ((pixel >> 40) & 0xFF);
                bytes[1] = (byte) ((pixel >> 32) & 0xFF);
                bytes[2] = (byte) ((pixel >> 24) & 0xFF);
                bytes[3] = (byte) ((pixel >> 16) & 0xFF);
                bytes[4] = (byte) ((pixel >> 8) & 0xFF);
                bytes[5] = (byte) (pixel & 0xFF);
                stream.write(bytes);
                head++;
            }
            this.row = row;
        }

        @Override
        public long sample(int x, int y) {
            // The window is clamped to the image, so edge pixels average fewer taps, and the sums
            // are divided by the total weight vw.
            int kdim = 3;
            int x1 = MathUtil.max(0, x - kdim);
            int x2 = MathUtil.min(sourceWidth - 1, x + kdim);
            int y1 = MathUtil.max(0, y - kdim);
            int y2 = MathUtil.min(sourceHeight - 1, y + kdim);

            // Starts one row past row y2, because each loop step first moves back one row,
            // wrapping to the last row slot when it goes below zero.
            long i = head - (long) (row - y2) * sourceWidth;

            double a = 0;
            double r = 0;
            double g = 0;
            double b = 0;
            double vw = 0;

            for (int _y = y2; _y >= y1; _y--) {
                i -= sourceWidth;
                if (i < 0) {
                    i = stream.getLength() / 8L - sourceWidth;
                }

                // Seeks to the window's first column in that row, then reads columns x1 to x2 in
                // order, one 8-byte pixel per read.
                stream.seek((i + x1) * 8L, 0);
                byte[] bytes = new byte[8];

                for (int _x = x1; _x <= x2; _x++) {
                    double w = kernel[_x - x + kdim][_y - y + kdim];

                    stream.read(bytes);
                    int pa = (((int) bytes[6] & 0xFF) << 8) | ((int) bytes[7] & 0xFF);
                    int pb = (((int) bytes[4] & 0xFF) << 8) | ((int) bytes[5] & 0xFF);
                    int pg = (((int) bytes[2] & 0xFF) << 8) | ((int) bytes[3] & 0xFF);
                    int pr = (((int) bytes[0] & 0xFF) << 8) | ((int) bytes[1] & 0xFF);

                    // Every pixel in the window contributes here, whatever its alpha.
                    a += w * pa;
                    r += w * pr;
                    g += w * pg;
                    b += w * pb;
                    vw += w;
                }
            }

            long lr = TypeUtils.round(r / vw + 0.5);
            long lg = TypeUtils.round(g / vw + 0.5);
            long lb = TypeUtils.round(b / vw + 0.5);
            long la = TypeUtils.round(a / vw + 0.5);

            // Kernel weights can be negative, so normalised sums can fall outside 0..0xFFFF and
            // are clamped to that range.
            if (lr < 0x0L) {
                lr = 0x0L;
            }
            if (lg < 0x0L) {
                lg = 0x0L;
            }
            if (lb < 0x0L) {
                lb = 0x0L;
            }
            if (la < 0x0L) {
                la = 0x0L;
            }
            if (lr > 0xFFFFL) {
                lr = 0xFFFFL;
            }
            if (lg > 0xFFFFL) {
                lg = 0xFFFFL;
            }
            if (lb > 0xFFFFL) {
                lb = 0xFFFFL;
            }
            if (la > 0xFFFFL) {
                la = 0xFFFFL;
            }

            // Repacks the channels as alpha, red, green, blue from the top 16 bits down.
            return la << 48 | lr << 32 | lg << 16 | lb;
        }

        @Override
        public void saveState(ResizeState state) {
            // Only the ring position is saved, not the stored pixels.
            state.setRow(row);
            state.setHead(head);
        }

        @Override
        public void restoreState(ResizeState state) {
            row = state.getRow();
            head = state.getHead();
        }

        @Override
        protected void releaseManagedResources() {
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Ring buffer backed by a long array that is either allocated for seven rows or, through
     * attach, the caller's full-image array.
     */
    private static class MemoryRowBuffer extends RowBuffer {

        private long[] data;
        private int head;
        private int row;

        public MemoryRowBuffer(int sourceWidth, int sourceHeight, double[][] kernel) {
            super(sourceWidth, sourceHeight, kernel);
        }

        public final void attach(long[] buffer) {
            this.data = buffer;
            // The whole array counts as already filled, with last row height - 1 and head at the
            // end, so sampling works without any store call.
            this.row = buffer.length / sourceWidth - 1;
            this.head = data.length;
        }

        @Override
        public void allocate(int bufferCapacity) {
            data = new long[bufferCapacity];
        }

        @Override
        public void store(long[] pixels, int index, int count, int row) {
            // Wraps to index 0 only when head sits exactly at the array end, before the new row is
            // copied.
            if (head == data.length) {
                head = 0;
            }
            System.arraycopy(pixels, index, data, head, count);
            head = head + count;
            this.row = row;
        }

        @Override
        public long sample(int x, int y) {
            int kdim = 3;
            int x1 = MathUtil.max(0, x - kdim);
            int x2 = MathUtil.min(sourceWidth - 1, x + kdim);
            int y1 = MathUtil.max(0, y - kdim);
            int y2 = MathUtil.min(sourceHeight - 1, y + kdim);

            // E.g. a 70-pixel ring of width 10 with head 10 and last row 7: sampling y = 4 gives
            // y2 = 7 and i = 10, so row 7 is read at 0 and row 6 wraps to 60.
            int i = head - (row - y2) * sourceWidth;

            double a = 0;
            double r = 0;
            double g = 0;
            double b = 0;
            double vw = 0;

            long[] data = this.data;
            // Offsets that turn absolute coordinates into kernel indices, so kernel[kx + _x][ky +
            // _y] is the weight for offset (_x - x, _y - y).
            int ky = -y + kdim;
            int kx = -x + kdim;

            byte[] bytes = new byte[8];
            for (int _y = y2; _y >= y1; _y--) {
                i -= sourceWidth;
                if (i < 0) {
                    i = data.length - sourceWidth;
                }
                int iy = ky + _y;
                for (int _x = x1; _x <= x2; _x++) {
                    double w = kernel[kx + _x][iy];

                    long pixel = data[_x + i];
                    // Splitting the pixel into bytes and rejoining pairs extracts the four 16-bit
                    // channels in the same layout the stream buffer reads.
                    bytes[6] = (byte) ((pixel >> 56) & 0xFF);
                    bytes[7] = (byte) ((pixel >> 48) & 0xFF);
                    bytes[0] = (byte) ((pixel >> 40) & 0xFF);
                    bytes[1] = (byte) ((pixel >> 32) & 0xFF);
                    bytes[2] = (byte) ((pixel >> 24) & 0xFF);
                    bytes[3] = (byte) ((pixel >> 16) & 0xFF);
                    bytes[4] = (byte) ((pixel >> 8) & 0xFF);
                    bytes[5] = (byte) (pixel & 0xFF);

                    int pa = (((int) bytes[6] & 0xFF) << 8) | ((int) bytes[7] & 0xFF);
                    int pb = (((int) bytes[4] & 0xFF) << 8) | ((int) bytes[5] & 0xFF);
                    int pg = (((int) bytes[2] & 0xFF) << 8) | ((int) bytes[3] & 0xFF);
                    int pr = (((int) bytes[0] & 0xFF) << 8) | ((int) bytes[1] & 0xFF);

                    // Fully transparent pixels do not contribute.
                    if (pa > 0) {
                        a += w * pa;
                        r += w * pr;
                        g += w * pg;
                        b += w * pb;
                        vw += w;
                    }
                }
            }

            long lr = TypeUtils.round(r / vw + 0.5);
            long lg = TypeUtils.round(g / vw + 0.5);
            long lb = TypeUtils.round(b / vw + 0.5);
            long la = TypeUtils.round(a / vw + 0.5);

            // Negative kernel lobes can push the averages out of the 16-bit range, so each channel
            // is clamped to 0..0xFFFF.
            if (lr < 0x0L) {
                lr = 0x0L;
            }
            if (lg < 0x0L) {
                lg = 0x0L;
            }
            if (lb < 0x0L) {
                lb = 0x0L;
            }
            if (la < 0x0L) {
                la = 0x0L;
            }
            if (lr > 0xFFFFL) {
                lr = 0xFFFFL;
            }
            if (lg > 0xFFFFL) {
                lg = 0xFFFFL;
            }
            if (lb > 0xFFFFL) {
                lb = 0xFFFFL;
            }
            if (la > 0xFFFFL) {
                la = 0xFFFFL;
            }

            long pb = 0x0L;
            pb = pb | (la << 48);
            pb = pb | (lr << 32);
            pb = pb | (lg << 16);
            pb = pb |  lb;
            return pb;
        }

        @Override
        public void saveState(ResizeState state) {
            state.setRow(row);
            state.setHead(head);
        }

        @Override
        public void restoreState(ResizeState state) {
            row = state.getRow();
            head = state.getHead();
        }
    }

    /**
     * Shared contract for both rings: store rows in source order, sample a 7x7 weighted average at
     * a source position, and save or restore the ring position.
     */
    private abstract static class RowBuffer extends DisposableBase {

        protected final double[][] kernel;
        protected final int sourceWidth;
        protected final int sourceHeight;

        protected RowBuffer(int sourceWidth, int sourceHeight, double[][] kernel) {
            this.kernel = kernel;
            this.sourceWidth = sourceWidth;
            this.sourceHeight = sourceHeight;
        }

        public abstract void allocate(int bufferCapacity);

        /**
         * index is the start offset in pixels, count the number of pixels to copy, and row the
         * absolute source row of that data.
         */
        public abstract void store(long[] pixels, int index, int count, int row);

        public abstract long sample(int x, int y);

        public abstract void saveState(ResizeState state);

        public abstract void restoreState(ResizeState state);
    }

    /**
     * Ring position only: the head offset and the last stored row.
     */
    private static class ResizeState {
        private int head;
        private int row;

        public final int getHead() {
            return head;
        }

        public final void setHead(int value) {
            head = value;
        }

        public final int getRow() {
            return row;
        }

        public final void setRow(int value) {
            row = value;
        }
    }
}
