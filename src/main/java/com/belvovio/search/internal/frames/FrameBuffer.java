/*
 * Holds one decoded frame as planar bytes, along with its placement and timing settings, and
 * converts those bytes to packed 32-bit pixels. initialize stores the size and format, then
 * allocates either one 4-byte-per-pixel plane or four planes (Y, half-resolution U and V, alpha)
 * whose dimensions are rounded up to multiples of 32. writeTo walks the visible width by height
 * area row by row and writes packed values into a contiguous target. Both conversions OR each
 * pixel's alpha test into alphaDetected, which hasAlpha reports. For format 0, hasAlpha can also
 * scan the plane itself when no write has already marked the check done.
 */
package com.belvovio.search.internal.frames;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.math.MathUtil;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.storage.PixelFormat;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.Disposable;

public class FrameBuffer extends DisposableBase {
    private final MemoryScope factory;

    /**
     * alphaDetected is only ever ORed into by the write methods and overwritten by
     * setAlphaDetected. alphaChecked is set after a completed RGB scan or RGB write, so later
     * hasAlpha calls skip the scan.
     */
    private boolean alphaDetected;
    private boolean alphaChecked;
    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    /**
     * The plane and stride arrays are fixed at four slots and stay empty until initialize
     * allocates into them, so writeTo and hasAlpha depend on initialize having run first.
     */
    public FrameBuffer(MemoryScope factory) {
        this.factory = factory;
        planes = new ByteSource[4];
        strides = new int[4];
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /**
     * The RGB layout fills only slot 0. The YUV layout fills slots 0 to 3 with Y, U, V and alpha,
     * which is the order writeYuvPixels reads them in.
     */
    private final ByteSource[] planes;

    public final ByteSource[] getPlanes() {
        return planes;
    }

    private final int[] strides;

    public final int[] getStrides() {
        return strides;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    private int offsetX;

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(int value) {
        offsetX = value;
    }

    private int offsetY;

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(int value) {
        offsetY = value;
    }

    private int delay;

    public final int getDelay() {
        return delay;
    }

    public final void setDelay(int value) {
        delay = value;
    }

    private boolean interlaced;

    public final boolean isInterlaced() {
        return interlaced;
    }

    public final void setInterlaced(boolean value) {
        interlaced = value;
    }

    private boolean clearAfterFrame;

    public final boolean isClearAfterFrame() {
        return clearAfterFrame;
    }

    public final void setClearAfterFrame(boolean value) {
        clearAfterFrame = value;
    }

    // 1 selects YUV planes, anything else a single RGB plane.
    private int format;

    /**
     * The fields are stored before allocation because the allocate methods read them. Any format
     * other than 1 takes the RGB layout, but only format 0 enables the scan in hasAlpha.
     */
    public final void initialize(int width, int height, int format) {
        this.height = height;
        this.width = width;
        this.format = format;

        switch (this.format) {
            case 1:
                allocateYuvPlanes();
                break;
            default:
                allocateRgbPlanes();
                break;
        }
    }

    /**
     * For the RGB plane, each pixel takes 4 bytes and rows are strides[0] bytes apart. With a
     * stride of 512, pixel (3, 2) starts at 2 * 512 + 3 * 4 = 1036.
     */
    public final int getPixelIndex(int x, int y) {
        return y * getStrides()[0] + x * 4;
    }

    /**
     * Outside format 0, or once a check has completed, the cached flag is returned unchanged, so
     * YUV frames report whatever writeYuvPixels or setAlphaDetected left there. The byte tested is
     * the first of each 4-byte pixel, which is the byte writeRgbPixels packs into the top 8 bits.
     */
    public final boolean hasAlpha() {
        // Scans the RGB plane once for a non-opaque alpha byte and caches the result.
        if (format == 0 && !alphaChecked) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if ((getPlanes()[0].getByte(getPixelIndex(x, y)) & 255) != 255) {
                        return alphaDetected = true;
                    }
                }
            }
            // Only reached when every first byte is 255. The completed scan is then recorded and
            // false is cached.
            alphaChecked = true;
            return alphaDetected = false;
        }

        return alphaDetected;
    }

    public final void setAlphaDetected(boolean value) {
        alphaDetected = value;
    }

    /**
     * The target must hold at least width * height values, because both conversions write indices
     * 0 through width * height - 1 in row order, without stride padding.
     */
    public final void writeTo(IInt32Collection target) {
        switch (format) {
            case 1:
                writeYuvPixels(target);
                break;
            default:
                writeRgbPixels(target);
                break;
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Each plane slot whose cast to Disposable is non-null is disposed, and the base class
        // then releases its own resources last.
        ByteSource[] planes = getPlanes();
        for (ByteSource plane : planes) {
            Disposable tempVar2 = TypeUtils.as((Object) plane, Disposable.class);
            Disposable d = tempVar2;
            Disposable tempVar3 = d;

            if (tempVar3 != null) {
                tempVar3.dispose();
            }
        }

        super.releaseManagedResources();
    }

    private void allocateRgbPlanes() {
        // Width is rounded up to a multiple of 32 pixels and then multiplied by 4 bytes. For width
        // 100: ceilDiv gives 4, so 128 pixels and a stride of 512 bytes. The plane size stride *
        // height is computed as a long.
        getStrides()[0] = ((MathUtil.ceilDiv(width, 32)) * 32) * 4;
        getPlanes()[0] = factory.allocateByteBuffer((long) strides[0] * height, true);
    }

    private void allocateYuvPlanes() {
        // Both dimensions are rounded up to multiples of 32, so the half-width, half-height chroma
        // planes divide evenly. For 100 x 50: w = 128 and h = 64, so the Y and alpha planes get
        // 8192 bytes and U and V get 64 * 64 / 2 = 2048 bytes each.
        int w = MathUtil.ceilDiv(width, 32) * 32;
        int h = MathUtil.ceilDiv(height, 32) * 32;
        strides[0] = w;
        strides[1] = strides[0] / 2;
        strides[2] = strides[0] / 2;
        strides[3] = strides[0];
        planes[0] = factory.allocateByteBuffer((long) strides[0] * h, true);
        planes[1] = factory.allocateByteBuffer((long) strides[1] * h / 2, true);
        planes[2] = factory.allocateByteBuffer((long) strides[2] * h / 2, true);
        // Alpha starts filled with 0xFF, so any alpha byte left unwritten reads as opaque.
        planes[3] = factory.allocateFilledByteBuffer((long) strides[3] * h, true, (byte) 0xFF,
                PixelFormat.FlatArray);
    }

    private void writeRgbPixels(IInt32Collection target) {
        int stride = getStrides()[0];
        int height = this.height;
        int width = this.width;
        int targetIndex = 0;
        ByteSource tempVar0 = getPlanes()[0];
        // extractBytes receives a one-element array, and the slot is read back afterwards, so the
        // slow path reads whichever source it leaves there. A null result from either extraction
        // routes the work through getByte and set.
        ByteSource[] tempVar0Extracted = {tempVar0};
        byte[] memory = BufferUtils.extractBytes(tempVar0Extracted);
        tempVar0 = tempVar0Extracted[0];
        IInt32Collection[] targetExtracted = {target};
        int[] intTarget = BufferUtils.extractInts(targetExtracted);
        target = targetExtracted[0];

        // Fast path when both buffers expose their backing arrays.
        if (memory != null && intTarget != null) {
            for (int yColor = 0; yColor < height; yColor += 1) {
                for (int xColor = 0; xColor < width; xColor += 1) {
                    int colorIndex = yColor * stride + xColor * 4;
                    alphaDetected |= (memory[colorIndex] & 255) != 255;
                    // The four bytes at colorIndex are packed from high to low. Bytes 0x80, 0x10,
                    // 0x20, 0x30 give 0x80102030, so the byte tested for alpha ends up in bits 24
                    // to 31.
                    intTarget[targetIndex] = (((((memory[colorIndex]) & 255) << 24))
                            | (((((memory[colorIndex + 1]) & 255) << 16)))
                            | (((((memory[colorIndex + 2]) & 255) << 8)))
                            | (((memory[colorIndex + 3]) & 255)));
                    ++targetIndex;
                }
            }
        } else {
            for (int yColor = 0; yColor < height; yColor += 1) {
                for (int xColor = 0; xColor < width; xColor += 1) {
                    int colorIndex = yColor * stride + xColor * 4;
                    alphaDetected |= (tempVar0.getByte(colorIndex) & 255) != 255;
                    target.set(targetIndex, ((((((tempVar0.getByte(colorIndex)) & 255) << 24))
                            | (((((tempVar0.getByte(colorIndex + 1)) & 255) << 16)))
                            | (((((tempVar0.getByte(colorIndex + 2)) & 255) << 8)))
                            | (((tempVar0.getByte(colorIndex + 3)) & 255)))));
                    ++targetIndex;
                }
            }
        }
        // A later hasAlpha call for format 0 now returns the flag gathered here instead of
        // rescanning.
        alphaChecked = true;
    }

    // Converts the Y, U, V and alpha planes to ARGB pixels with fixed-point arithmetic.
    private void writeYuvPixels(IInt32Collection target) {
        int stride = getStrides()[0];
        int index = 0;
        int w = width;
        int h = height;
        int whalf = stride / 2;
        int strideByte = getStrides()[0];
        ByteSource tempVar0 = getPlanes()[0];
        ByteSource tempVar1 = getPlanes()[1];
        ByteSource tempVar2 = getPlanes()[2];
        ByteSource tempVar3 = getPlanes()[3];

        ByteSource[] tempVar0Extracted = {tempVar0};
        byte[] ybuf = BufferUtils.extractBytes(tempVar0Extracted);
        tempVar0 = tempVar0Extracted[0];

        ByteSource[] tempVar1Extracted = {tempVar1};
        byte[] ubuf = BufferUtils.extractBytes(tempVar1Extracted);
        tempVar1 = tempVar1Extracted[0];

        ByteSource[] tempVar2Extracted = {tempVar2};
        byte[] vbuf = BufferUtils.extractBytes(tempVar2Extracted);
        tempVar2 = tempVar2Extracted[0];

        ByteSource[] tempVar3Extracted = {tempVar3};
        byte[] abuf = BufferUtils.extractBytes(tempVar3Extracted);
        tempVar3 = tempVar3Extracted[0];

        IInt32Collection[] targetExtracted = {target};
        int[] intTarget = BufferUtils.extractInts(targetExtracted);
        target = targetExtracted[0];

        if (ybuf != null && ubuf != null && vbuf != null && abuf != null && intTarget != null) {
            for (int yPos = 0; yPos < h; yPos += 1) {
                for (int xPos = 0; xPos < w; xPos += 1) {
                    int yIndex = yPos * strideByte + xPos;
                    // One U and V sample covers a 2 x 2 block of Y pixels. For pixel (5, 3) with
                    // whalf 64, uIndex is 1 * 64 + 2 = 66.
                    int uIndex = (yPos / 2) * whalf + xPos / 2;

                    byte Y = ybuf[yIndex];
                    byte U = ubuf[uIndex];
                    byte V = vbuf[uIndex];

                    int r, g, b;

                    // The coefficients are scaled by 256, and adding 128 before the right shift by
                    // 8 rounds to nearest. For Y = 235 and U = V = 128: r = (298 * 219 + 128) >> 8
                    // = 65390 >> 8 = 255.
                    int yValue = (Y & 255) - 16;
                    int uValue = (U & 255) - 128;
                    int vValue = (V & 255) - 128;

                    r = (298 * yValue + 409 * vValue + 128) >> 8;
                    g = (298 * yValue - 100 * uValue - 208 * vValue + 128) >> 8;
                    b = (298 * yValue + 516 * uValue + 128) >> 8;

                    // The alpha plane uses the Y index, which is valid because strides[3] equals
                    // strides[0].
                    byte a = abuf[yIndex];

                    // Results can fall outside 0 to 255. Y = 255 with V = 255 gives r = 481, which
                    // is clamped to 255. Y = 16 with V = 0 gives r = -204, which is clamped to 0.
                    r = r < 0 ? 0 : ((r > 255) ? 255 : r);
                    g = g < 0 ? 0 : ((g > 255) ? 255 : g);
                    b = b < 0 ? 0 : ((b > 255) ? 255 : b);

                    alphaDetected |= (a & 255) != 255;
                    // Unlike writeRgbPixels, this path leaves alphaChecked unchanged, and hasAlpha
                    // never consults that flag for format 1.
                    intTarget[index] = (((((a) & 255) << 24))
                            | (((((r) & 255) << 16)))
                            | (((((g) & 255) << 8)))
                            | (b & 255));

                    ++index;
                }
            }
        } else {
            for (int yPos = 0; yPos < h; yPos += 1) {
                for (int xPos = 0; xPos < w; xPos += 1) {
                    int yIndex = yPos * strideByte + xPos;
                    int uIndex = (yPos / 2) * whalf + xPos / 2;

                    byte Y = tempVar0.getByte(yIndex);
                    byte U = tempVar1.getByte(uIndex);
                    byte V = tempVar2.getByte(uIndex);

                    int r, g, b;

                    int yValue = (Y & 255) - 16;
                    int uValue = (U & 255) - 128;
                    int vValue = (V & 255) - 128;

                    r = (298 * yValue + 409 * vValue + 128) >> 8;
                    g = (298 * yValue - 100 * uValue - 208 * vValue + 128) >> 8;
                    b = (298 * yValue + 516 * uValue + 128) >> 8;

                    byte a = tempVar3.getByte(yIndex);

                    r = r < 0 ? 0 : ((r > 255) ? 255 : r);
                    g = g < 0 ? 0 : ((g > 255) ? 255 : g);
                    b = b < 0 ? 0 : ((b > 255) ? 255 : b);

                    alphaDetected |= (a & 255) != 255;
                    target.set(index, ((((((a) & 255) << 24))
                            | (((((r) & 255) << 16)))
                            | (((((g) & 255) << 8)))
                            | (((b) & 255)))));

                    ++index;
                }
            }
        }
    }
}
