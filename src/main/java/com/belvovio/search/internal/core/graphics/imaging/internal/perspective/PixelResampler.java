/*
 * Maps a source image of packed 32-bit pixels into a destination array through a 3×3 projective
 * transform, using either nearest-neighbour or bilinear sampling. The constructors check that the
 * pixel array matches width×height and store the transform. resample checks the destination and
 * passes both buffers to resampleRegion. That method takes the transform's bounds and clips them
 * to the destination. It then maps each destination pixel through the transform multiplied by a
 * matrix built from the source rectangle's corners, and skips pixels that land outside the source.
 * All reads and writes go one byte at a time through PixelCursor, which treats each int as four
 * bytes, least significant first.
 */
package com.belvovio.search.internal.core.graphics.imaging.internal.perspective;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.geometry.PointD;
import com.belvovio.search.internal.geometry.Transforms;

/**
 * The pixel resampler based on the source pixels.
 */
public class PixelResampler {
    private final int[] pixels;
    private final ImageSize sourceSize = new ImageSize();
    private final Matrix3 transform = new Matrix3();
    /**
     * When false, resampleRegion copies the single source pixel under each mapped point instead of
     * blending four.
     */
    private boolean bilinear = true;

    /**
     * Rejects a null array or one whose length differs from width × height, for example 10×10 with
     * 99 ints.
     */
    public PixelResampler(int[] pixels, ImageSize sourceSize) {
        if (pixels == null || sourceSize.getWidth() * sourceSize.getHeight() != pixels.length) {
            throw new ArgumentException2("Source pixels must be not null and correspond to the given size.");
        }

        this.pixels = pixels;
        sourceSize.copyTo(this.sourceSize);
    }

    public PixelResampler(int[] pixels, ImageSize sourceSize, Matrix3 transform) {
        this(pixels, sourceSize.copy());
        transform.copyTo(this.transform);
    }

    /**
     * Destination pixels outside the transformed bounds, or whose mapped position falls outside
     * the source, keep their existing values.
     */
    public final void resample(int[] destinationPixels, ImageSize destinationSize) {
        if (destinationPixels == null || destinationSize.getWidth() * destinationSize.getHeight() != destinationPixels.length) {
            throw new ArgumentException2("Destination pixels must be not null and correspond to the given size.");
        }

        resampleRegion(destinationPixels, destinationSize.copy(), pixels, sourceSize);
    }

    private void resampleRegion(int[] destinationPixels, ImageSize destinationSize, int[] sourcePixels, ImageSize sourceSize) {
        int sourceWidth = sourceSize.getWidth();
        int sourceHeight = sourceSize.getHeight();
        int destinationWidth = destinationSize.getWidth();
        int destinationHeight = destinationSize.getHeight();
        // Each int pixel is addressed as four bytes, so strides and offsets below count bytes, not
        // ints.
        int bytesPerPixel = 4;
        int sourceStride = sourceSize.getWidth() * bytesPerPixel;
        int destinationStride = destinationSize.getWidth() * bytesPerPixel;

        PointD lt = new PointD();
        PointD rb = new PointD();

        PointD[] tmp1 = new PointD[] { lt };
        PointD[] tmp2 = new PointD[] { rb };
        // The bounds come back through one-element arrays and are copied into lt and rb, because
        // the callee may put new objects in the slots.
        Transforms.computeBounds(SystemArray.asGenericList(transform.toArray()), tmp1, tmp2);
        tmp1[0].copyTo(lt);
        tmp2[0].copyTo(rb);

        // A bounding box wholly outside the destination leaves nothing to draw.
        if (rb.getX() < 0 || rb.getY() < 0 || lt.getX() >= destinationWidth || lt.getY() >= destinationHeight) {
            return;
        }

        // Clamping keeps the pixel loops and the initial cursor offset inside the destination
        // array.
        if (lt.getX() < 0) {
            lt.setX(0);
        }

        if (lt.getY() < 0) {
            lt.setY(0);
        }

        if (rb.getX() >= destinationWidth) {
            rb.setX(destinationWidth - 1);
        }

        if (rb.getY() >= destinationHeight) {
            rb.setY(destinationHeight - 1);
        }

        int left = TypeUtils.toInt(MathUtil.floor(lt.getX()));
        int top = TypeUtils.toInt(MathUtil.floor(lt.getY()));
        // Adding 1 before flooring makes right and bottom exclusive while still covering rb's own
        // pixel. For example, rb.x = 99.3 gives right = 100.
        int right = TypeUtils.toInt(MathUtil.floor(rb.getX() + 1));
        int bottom = TypeUtils.toInt(MathUtil.floor(rb.getY() + 1));

        // skip is the byte distance from the end of one row's span to the start of the next. With
        // width 100, left 10 and right 60, it is 400 − 200 = 200 bytes.
        int skip = destinationStride - (right - left) * bytesPerPixel;

        // tmp is applied to destination coordinates below to give source coordinates.
        Matrix3 matrix3 = new Matrix3(new PointD(0, 0), new PointD(sourceWidth, 0), new PointD(sourceWidth, sourceHeight), new PointD(0, sourceHeight));
        double[][] tmp = Transforms.multiply(transform.toArray(), matrix3.toArray());

        if (tmp == null) {
            throw new AssertionError("matrix must not be null!");
        }

        PixelBuffer destinationData = new PixelBuffer(destinationPixels);
        PixelBuffer sourceData = new PixelBuffer(sourcePixels);

        PixelAccessor dst = destinationData.cursor();
        PixelAccessor src = sourceData.cursor();

        // Moves the write cursor to pixel (left, top). After that it only moves forward, one pixel
        // at a time plus skip per row.
        dst.advance((top * destinationStride) + (left * bytesPerPixel));

        if (!bilinear) {
            for (int y = top; y < bottom; ++y) {
                for (int x = left; x < right; ++x) {
                    // Homogeneous coordinates: both mapped values are divided by this third row to
                    // apply the perspective.
                    double denominator = tmp[2][0] * x + tmp[2][1] * y + tmp[2][2];

                    double xTransformed = tmp[0][0] * x + tmp[0][1] * y + tmp[0][2];
                    double yTransformed = tmp[1][0] * x + tmp[1][1] * y + tmp[1][2];

                    xTransformed /= denominator;
                    yTransformed /= denominator;

                    // The destination cursor still moves past the pixel, so later pixels stay
                    // aligned.
                    if (!(xTransformed >= 0 && yTransformed >= 0 && xTransformed < sourceWidth && yTransformed < sourceHeight)) {
                        dst.advance(bytesPerPixel);
                        continue;
                    }

                    // src is never advanced, so cursorAt gives an offset from the start of the
                    // source buffer.
                    PixelAccessor t = src.cursorAt(TypeUtils.toInt(yTransformed) * sourceStride + TypeUtils.toInt(xTransformed) * bytesPerPixel);

                    for (int i = 0; i < bytesPerPixel; ++i) {
                        dst.writeByte(t.readByte());
                        dst.advance(1);
                        t.advance(1);
                    }
                }
                dst.advance(skip);
            }
        } else {
            int maxWidth = sourceWidth - 1;
            int maxHeight = sourceHeight - 1;
            for (int y = top; y < bottom; ++y) {
                for (int x = left; x < right; ++x) {
                    double denominator = tmp[2][0] * x + tmp[2][1] * y + tmp[2][2];

                    double xTransformed = tmp[0][0] * x + tmp[0][1] * y + tmp[0][2];
                    double yTransformed = tmp[1][0] * x + tmp[1][1] * y + tmp[1][2];

                    xTransformed /= denominator;
                    yTransformed /= denominator;

                    if (!(xTransformed >= 0 && yTransformed >= 0 && xTransformed < sourceWidth && yTransformed < sourceHeight)) {
                        dst.advance(bytesPerPixel);
                        continue;
                    }

                    int xt0 = TypeUtils.toInt(xTransformed);
                    // At the last column the right neighbour is the same column, so sampling never
                    // reads past the row.
                    int xt1 = xt0 == maxWidth ? xt0 : xt0 + 1;
                    // gammaX is the weight of the right neighbour. For example, x = 2.25 gives
                    // columns 2 and 3 with weights 0.75 and 0.25.
                    double gammaX = xTransformed - xt0;
                    double lambdaX = 1 - gammaX;

                    int yt0 = TypeUtils.toInt(yTransformed);
                    int yt1 = yt0 == maxHeight ? yt0 : yt0 + 1;
                    double gammaY = yTransformed - yt0;
                    double lambdaY = 1 - gammaY;

                    // t01 must be copied before t00 advances. After advancing, t01 is (xt0, yt0)
                    // and t00 is (xt1, yt0). The same holds for t11 (xt0, yt1) and t10 (xt1, yt1).
                    PixelAccessor t00 = src.cursorAt(yt0 * sourceStride);
                    PixelAccessor t01 = t00.cursorAt(0);

                    t01.advance(xt0 * bytesPerPixel);
                    t00.advance(xt1 * bytesPerPixel);

                    PixelAccessor t10 = src.cursorAt(yt1 * sourceStride);
                    PixelAccessor t11 = t10.cursorAt(0);

                    t11.advance(xt0 * bytesPerPixel);
                    t10.advance(xt1 * bytesPerPixel);

                    for (int i = 0; i < bytesPerPixel; ++i) {
                        // Each channel byte is blended separately: rows are mixed by the y weights
                        // and columns by the x weights. Masking with 0xFF reads bytes as 0–255.
                        // For example, channel values 100 and 200 with gammaX = 0.25 on one row
                        // give 125.
                        dst.writeByte(TypeUtils.toByte(lambdaY * (lambdaX * (t01.readByte() & 0xFF) + gammaX * (t00.readByte() & 0xFF)) + gammaY * (lambdaX * (t11.readByte() & 0xFF) + gammaX * (t10.readByte() & 0xFF))));

                        dst.advance(1);

                        t01.advance(1);
                        t00.advance(1);
                        t11.advance(1);
                        t10.advance(1);
                    }
                }
                dst.advance(skip);
            }
        }
    }

    /**
     * Tracks a position as an int index plus a byte offset of 0 to 3 within that int.
     */
    private static final class PixelCursor implements PixelAccessor {
        private final int[] pixels;
        private int byteOffset = 0;
        private int index = 0;

        PixelCursor(int[] pixels) {
            this.pixels = pixels;
        }

        PixelCursor(int[] pixels, int index, int byteOffset) {
            this.pixels = pixels;

            this.index = index;
            this.byteOffset = byteOffset;

            // Folds whole ints out of the byte offset. For example, index 2 with byte offset 9
            // becomes index 4, offset 1.
            this.index += this.byteOffset / 4;
            this.byteOffset %= 4;
        }

        @Override
        public void advance(int offset) {
            // For the non-negative offsets used here, this keeps byteOffset in 0–3. For example,
            // offset 3 advanced by 2 moves to the next int at offset 1.
            byteOffset += offset;
            index += byteOffset / 4;
            byteOffset %= 4;
        }

        @Override
        public PixelAccessor cursorAt(int offset) {
            return cursorCopyAt(offset);
        }

        /**
         * Returns a separate cursor, so moving it leaves this one in place.
         */
        public PixelCursor cursorCopyAt(int offset) {
            return new PixelCursor(pixels, index, byteOffset + offset);
        }

        @Override
        public byte readByte() {
            // Byte offset 0 is the lowest 8 bits of the int, and offset 3 is the highest.
            int val = pixels[index];
            switch (byteOffset) {
                case 0:
                    return (byte) val;
                case 1:
                    return (byte) (val >>> 8);
                case 2:
                    return (byte) (val >>> 16);
                case 3:
                default:
                    return (byte) (val >>> 24);
            }
        }

        @Override
        public void writeByte(byte value) {
            // Replaces only the addressed byte and keeps the other three bits of the int.
            int current = pixels[index];
            switch (byteOffset) {
                case 0:
                    pixels[index] = (current & 0xFFFFFF00) | (value & 0xFF);
                    break;
                case 1:
                    pixels[index] = (current & 0xFFFF00FF) | ((value & 0xFF) << 8);
                    break;
                case 2:
                    pixels[index] = (current & 0xFF00FFFF) | ((value & 0xFF) << 16);
                    break;
                case 3:
                default:
                    pixels[index] = (current & 0x00FFFFFF) | ((value & 0xFF) << 24);
                    break;
            }
        }
    }

    /**
     * Wraps a pixel array and hands out cursors that start at its first byte.
     */
    private static final class PixelBuffer {
        private final int[] pixels;
        private final int start;
        private final int end;
        private final int position;

        PixelBuffer(int[] pixels) {
            this.pixels = pixels;
            this.start = 0;
            this.end = pixels.length;
            this.position = 0;
        }

        PixelAccessor cursor() {
            return new PixelCursor(pixels);
        }
    }

    /**
     * Byte-level access to packed int pixels. cursorAt creates a new cursor at a byte offset from
     * the current position.
     */
    private interface PixelAccessor {
        byte readByte();

        void writeByte(byte value);

        void advance(int offset);

        PixelAccessor cursorAt(int offset);
    }
}
