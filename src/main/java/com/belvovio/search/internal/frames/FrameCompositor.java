/*
 * Holds one frame's pixels as a packed int canvas, together with its offset, size, delay and
 * disposal flags, and builds full-size composites for animation. loadState fills the canvas from a
 * FrameBuffer, and decodeFrame fills it from a RasterImage; each reallocates only when the size
 * changes. composeOnto paints a background-filled canvas of the animation size, copies in the
 * parent's canvas unless the parent clears after its frame, then places this frame by blending or
 * copying. It then swaps in the result, with the offset reset to zero and the size set to the full
 * canvas. A canvas must exist before composeOnto runs, since it is read and disposed there.
 */
package com.belvovio.search.internal.frames;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.GifFrame;
import com.belvovio.search.internal.shaded.vendor.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.webp.WebpFrame;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.buffers.PixelBuffer;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.storage.PixelFormat;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.webp.BitUtil;
import com.belvovio.search.internal.webp.WebpFrameState;
import com.belvovio.search.internal.shaded.vendor.imaging.system.Disposable;

import java.util.Arrays;
import java.util.Iterator;

public class FrameCompositor extends DisposableBase {

    public final PixelBuffer getCanvas() {
        return canvas;
    }

    public void setCanvas(PixelBuffer value) {
        canvas = value;
    }

    private PixelBuffer canvas;
    private int width;

    public final int getWidth() {
        return width;
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    private int delay;

    public final int getDelay() {
        return delay;
    }

    private boolean alpha;

    public final boolean hasAlpha() {
        return alpha;
    }

    private boolean clearAfterFrame;

    public final boolean isClearAfterFrame() {
        return clearAfterFrame;
    }

    public final void setClearAfterFrame(boolean value) {
        clearAfterFrame = value;
    }

    private boolean interlaced;

    public final boolean isInterlaced() {
        return interlaced;
    }

    private int offsetX;

    public final int getOffsetX() {
        return offsetX;
    }

    private int offsetY;

    public final int getOffsetY() {
        return offsetY;
    }

    private final MemoryScope factory;

    public final MemoryScope getFactory() {
        return factory;
    }

    public FrameCompositor(MemoryScope factory) {
        this.factory = factory;

    }

    /**
     * Replaces the canvas reference without disposing the old one; loadState and decodeFrame
     * dispose it first.
     */
    public final void allocateCanvas(int width, int height) {
        this.width = width;
        this.height = height;
        canvas = factory.allocateIntBuffer(new Rectangle2(0, 0, this.width, this.height), true);
    }

    public final void loadState(FrameBuffer frame) {
        offsetX = frame.getOffsetX();
        offsetY = frame.getOffsetY();
        width = frame.getWidth();
        height = frame.getHeight();
        delay = frame.getDelay();
        clearAfterFrame = frame.isClearAfterFrame();
        interlaced = frame.isInterlaced();

        // A canvas with matching bounds is reused and overwritten by writeTo. alpha is read only
        // after writeTo, because the write accumulates the frame's alpha flag.
        if (canvas == null || canvas.getBounds().getWidth() != width || canvas.getBounds().getHeight() != height) {
            if (canvas != null) {
                canvas.dispose();
            }

            allocateCanvas(width, height);
        }

        frame.writeTo(canvas);
        alpha = frame.hasAlpha();
    }

    /**
     * When fullWidth is set and the frame is not a WebpFrame, offsets, delay and disposal keep
     * their previous values. Disposal method 1 maps to clearAfterFrame, and non-GIF frames get a
     * fixed delay of 10.
     */
    public final void decodeFrame(RasterImage frame, boolean fullWidth) {
        width = frame.getWidth();
        height = frame.getHeight();

        if (TypeUtils.isInstance(frame, WebpFrame.class)) {
            WebpFrame webpFrame = (WebpFrame) frame;
            offsetX = webpFrame.getLeft();
            offsetY = webpFrame.getTop();
            delay = webpFrame.getDuration();
            clearAfterFrame = webpFrame.getDisposalMethod() == 1;
            interlaced = webpFrame.isInterlaced();
        } else {
            if (!fullWidth) {
                if (TypeUtils.isInstance(frame, GifFrame.class)) {
                    GifFrame gifFrame = (GifFrame) frame;
                    offsetX = gifFrame.getFrameLeft();
                    offsetY = gifFrame.getFrameTop();
                    delay = gifFrame.getFrameTime();
                    clearAfterFrame = gifFrame.getDisposalMethod() == 1;
                } else {
                    offsetX = frame.getLocation().getX();
                    offsetY = frame.getLocation().getY();
                    delay = 10;
                }
            }
        }

        if (canvas == null || canvas.getBounds().getWidth() != width || canvas.getBounds().getHeight() != height) {
            if (canvas != null) {
                canvas.dispose();
            }
            allocateCanvas(frame.getWidth(), frame.getHeight());
        }

        // The pixel scan runs only while the frame's own flag is false. Each region's bounds are
        // read from the frame and region.length ints are copied into its array. The finally block
        // disposes the iterator even if a read throws.
        boolean detectAlpha = frame.hasAlpha();
        Iterator<ArrayRegion> iterator = canvas.getRegions(false).iterator();
        try {
            while (iterator.hasNext()) {
                ArrayRegion region = iterator.next();
                int[] sourceBuffer = frame.readPixels(region.bounds);
                int[] targetBuffer = (int[]) region.array;

                // Scan for a non-opaque pixel only while no alpha has been found yet.
                if (!detectAlpha) {
                    for (int pixel : sourceBuffer) {
                        // Shifting right by 24 and masking isolates the top byte; for example,
                        // 0x80FFFFFF gives 0x80, so alpha is found.
                        if (((byte) (pixel >> 24) & 255) != 255) {
                            detectAlpha = true;
                            break;
                        }
                    }
                }

                System.arraycopy(sourceBuffer, 0, targetBuffer, 0, (int) region.length);
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        alpha = detectAlpha;
    }

    public final void composeOnto(FrameCompositor parent, WebpFrameState state) {
        // Non-animated states keep the frame-sized canvas and its offsets.
        if (!state.isAnimated()) {
            return;
        }

        // The background is zero only when both the animation and this frame have alpha; otherwise
        // the state's background color is used.
        int bgColor = (state.isAlpha() && hasAlpha()) ? 0 : state.getBackgroundColor();
        PixelBuffer newCanvas = factory.allocateFilledIntBuffer(
                new Rectangle2(0, 0, state.getCanvasWidth(), state.getCanvasHeight()), true,
                Integer.valueOf(bgColor), PixelFormat.FlatArray);

        if (parent != null && !parent.clearAfterFrame) {
            // The whole uncleared parent canvas becomes the backdrop, newCanvas.getLength() values
            // copied from index 0.
            PixelBuffer.copy(parent.canvas, 0L, newCanvas, 0L, newCanvas.getLength());
        }

        // Blending needs both a parent and the interlaced flag; otherwise the frame overwrites its
        // rectangle.
        if (parent != null && interlaced) {
            blendPixels(newCanvas);
        } else {
            copyPixels(newCanvas);
        }

        canvas.dispose();
        canvas = newCanvas;

        offsetX = 0;
        offsetY = 0;
        width = state.getCanvasWidth();
        height = state.getCanvasHeight();
    }

    @Override
    protected void releaseManagedResources() {
        Disposable tempVar = canvas;

        if (tempVar != null) {
            tempVar.dispose();
        }

        super.releaseManagedResources();
    }

    private void blendPixels(PixelBuffer composite) {
        // A frame without alpha is opaque everywhere, so a plain copy gives the same result.
        // Canvas pixel (x, y) maps to frame pixel (x - offsetX, y - offsetY), and only pixels
        // inside width by height are blended.
        if (hasAlpha()) {
            int canvasWidth = composite.getBounds().getWidth();
            int canvasHeight = composite.getBounds().getHeight();
            byte[] bg = new byte[4];
            byte[] fg = new byte[4];
            byte[] composited = new byte[4];

            for (int y = 0; y < canvasHeight; y++) {
                for (int x = 0; x < canvasWidth; x++) {
                    int i = x - offsetX;
                    int j = y - offsetY;

                    if (i < width && j < height && i >= 0 && j >= 0) {
                        int idx = y * canvasWidth + x;
                        BitUtil.unpackArgb(bg, composite.get(idx));

                        int frameIdx = j * width + i;
                        BitUtil.unpackArgb(fg, canvas.get(frameIdx));
                        blendPixel(fg, bg, composited);
                        composite.set(idx, (((composited[0] & 255) << 24) | ((composited[1] & 255) << 16)
                                | ((composited[2] & 255) << 8) | (composited[3] & 255)));
                    }
                }
            }
        } else {
            copyPixels(composite);
        }
    }

    // Composites an ARGB foreground pixel over a background pixel into destination.
    private static void blendPixel(byte[] fg, byte[] bg, byte[] destination) {
        // bw is the background alpha that shows through, and af = fgA + bw never exceeds 255. For
        // fgA = 128 over bgA = 255: bw = 127 and af = 255, and foreground red 255 over background
        // red 0 gives 255 * 128 / 255 = 128. If af is 0, the output is zeroed before any division.
        int bw = (bg[0] & 255) * (255 - (fg[0] & 255)) / 255;
        byte af = (byte) ((fg[0] & 255) + bw);

        if ((af & 255) == 0) {
            Arrays.fill(destination, 0, 4, (byte) 0);
            return;
        }

        destination[0] = af;
        destination[1] = (byte) (((fg[1] & 255) * (fg[0] & 255)
                + (bg[1] & 255) * bw) / (af & 255));
        destination[2] = (byte) (((fg[2] & 255) * (fg[0] & 255)
                + (bg[2] & 255) * bw) / (af & 255));
        destination[3] = (byte) (((fg[3] & 255) * (fg[0] & 255)
                + (bg[3] & 255) * bw) / (af & 255));
    }

    private void copyPixels(PixelBuffer composite) {
        // Frame rows are written at the offset without clipping, so the frame rectangle must fit
        // inside the composite. stride is the composite's right edge; with offset (10, 5) and a
        // stride of 100, the first pixel lands at index 510.
        Rectangle2 rect = new Rectangle2(offsetX, offsetY, width, height);
        int stride = composite.getBounds().getRight();
        PixelBuffer pixels = canvas;
        int i = 0;
        for (int y = rect.getTop(); y < rect.getBottom(); y++) {
            int coord = y * stride;
            for (int x = rect.getLeft(); x < rect.getRight(); x++) {
                composite.set(coord + x, pixels.get(i++));
            }
        }
    }
}
