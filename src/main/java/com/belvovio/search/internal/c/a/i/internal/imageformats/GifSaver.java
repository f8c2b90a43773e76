/*
 * Writes a GIF stream in three phases that share the fields below: beginSave checks the options,
 * picks the global palette and bit depth, and writes the logical screen descriptor, global color
 * table and optional looping extension. Then either saveImage copies the blocks of an existing
 * GifImage or writeFrame encodes one raster per call, both appending to gifWriter. endSave adds
 * the trailer, trims and disposes the writer. saveImage and writeFrame read gifOptions and
 * gifWriter, so beginSave must run before them.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.AnimationFrame;
import com.belvovio.search.internal.imaging.ArgbColorPalette;
import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.c.a.i.fileformats.gif.GifBlock;
import com.belvovio.search.internal.c.a.i.fileformats.gif.GifImage;
import com.belvovio.search.internal.fileformats.gif.blocks.ApplicationExtension;
import com.belvovio.search.internal.fileformats.gif.blocks.GifFrame;
import com.belvovio.search.internal.fileformats.gif.blocks.GraphicControlExtension;
import com.belvovio.search.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.gifcodec.ColorTableWriter;
import com.belvovio.search.internal.c.a.i.internal.gifcodec.ScreenDescriptor;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class GifSaver extends RasterExporter {
    /**
     * Bits per pixel chosen in beginSave for the global palette; 0 means none was chosen and each
     * frame's own depth is used instead.
     */
    private byte bitDepth;
    private ScreenDescriptor screenDescriptor;
    private GifOptions gifOptions;
    /**
     * Palette written as the global color table and used for frames without a local one; stays
     * null when no global table is written.
     */
    private ColorPalette globalPalette;
    /**
     * Wraps the output stream from beginSave until endSave disposes it.
     */
    private WrappedStream gifWriter;

    @Override
    protected String getFormatName() {
        return "Gif";
    }

    @Override
    protected boolean isCompatible(DisposableItem image, CellEntry options) {
        // True for a GifImage whose options carry no format params, or carry params with mode 4.
        return TypeUtils.isInstanceOf(image, GifImage.class) &&
                ((options.getFormatParams() == null) || (options.getFormatParams() != null) && (options.getFormatParams().getMode() == 4));
    }

    @Override
    protected boolean isFlatImage() {
        return false;
    }

    @Override
    protected void saveImage(DisposableItem image, Stream stream, CellEntry options, Rectangle2 bounds) {
        // Walks the source image's blocks in order and re-emits each one, rewriting frame
        // descriptors and XMP data along the way.
        GifImage gifImage = TypeUtils.cast(image, GifImage.class);
        gifImage.setLoopCount(gifOptions.getLoopCount());
        for (GifBlock block : gifImage.getBlocks()) {
            if (TypeUtils.isInstanceOf(block, GifFrame.class)) {
                GifFrame frame = TypeUtils.cast(block, GifFrame.class);
                // Masking with 0xffff reads the stored offsets as unsigned 16-bit values, so a
                // stored -1 becomes 65535.
                Rectangle2 frameRect = new Rectangle2((frame.getLeft() & 0xffff), (frame.getTop() & 0xffff), frame.getWidth(), frame.getHeight());

                // Frames with zero width or height are dropped from the output entirely.
                if ((frameRect.getWidth() > 0) && (frameRect.getHeight() > 0)) {
                    ColorPalette palette = null;
                    byte bitDepth = this.bitDepth;
                    byte packedFlags;

                    // A frame keeps its own local palette only when no palette is forced by the options
                    if ((gifOptions.getPalette() == null) && (frame.getPalette() != null)) {
                        packedFlags = GifFrame.buildPackedFlags(frame.getPalette(), frame.isPaletteSorted(),
                                gifOptions.getInterlaced());
                        palette = frame.getPalette();
                        // The local palette carries its own depth, overriding the global one for
                        // this frame only.
                        bitDepth = frame.getRawBitsPerPixel();
                    } else {
                        packedFlags = GifFrame.buildPackedFlags(null, false, gifOptions.getInterlaced());
                        // With no global table chosen in beginSave, the frame's own bit depth is
                        // used so pixel data can still be encoded.
                        if ((bitDepth & 0xff) == 0) {
                            bitDepth = frame.getRawBitsPerPixel();
                        }
                    }


                    // Clipping to the save bounds keeps a frame from extending past the logical
                    // screen; e.g. a 300x200 frame with 256x256 bounds is written as 256x200.
                    int fitWidth = MathUtil.min(frameRect.getWidth(), bounds.getWidth());
                    int fitHeight = MathUtil.min(frameRect.getHeight(), bounds.getHeight());
                    Rectangle2 canvasRect = new Rectangle2(0, 0, fitWidth, fitHeight);
                    // The descriptor keeps the frame's original position, while canvasRect starts
                    // at 0,0 because it addresses the frame's own pixels.
                    GifFrame.writeImageDescriptor(gifWriter, new Rectangle2(frameRect.getX(), frameRect.getY(),
                            fitWidth, fitHeight), packedFlags);
                    if (palette != null) {
                        ColorTableWriter.writeColorTable(gifWriter, palette);
                        GifFrame.writeFrame(frame, gifWriter, palette, bitDepth, canvasRect, gifOptions);
                    } else {
                        // Falls back to the global palette, which may be null for a GifImage that
                        // had no palette and no palette in the options.
                        GifFrame.writeFrame(frame, gifWriter, globalPalette, bitDepth, canvasRect, gifOptions);
                    }
                }
            } else if (TypeUtils.isInstanceOf(block, ApplicationExtension.class)) {
                ApplicationExtension appExt = TypeUtils.cast(block, ApplicationExtension.class);
                // The authentication code is compared byte by byte against these ASCII bytes, with
                // its length checked first.
                byte[] xmpSignature = Encoding.getAscii().getBytes("XMP");

                // Replace the embedded XMP packet with the one from the options
                if (("XMP Data".equals(appExt.getApplicationIdentifier()))
                        && (appExt.getAuthenticationCode().length == "XMP".length())
                        && (appExt.getAuthenticationCode()[0] == xmpSignature[0])
                        && (appExt.getAuthenticationCode()[1] == xmpSignature[1])
                        && (appExt.getAuthenticationCode()[2] == xmpSignature[2])
                        && (gifOptions.getXmpData() != null)) {
                    String xmpText = gifOptions.getXmpData().toXmlString();
                    appExt.setApplicationData(Encoding.getUtf8().getBytes(xmpText));
                }
                // Every application extension is written, whether or not its data was replaced.
                appExt.writeTo(gifWriter.getBaseStream());
            } else {
                // Comments, control extensions and any other blocks pass through unchanged.
                block.writeTo(gifWriter.getBaseStream());
            }
        }
    }

    @Override
    protected void writeFrame(ImageExporter.RenderContext context, RasterImage raster, Stream stream, CellEntry options,
                              Rectangle2 bounds) {
        byte bitDepth = this.bitDepth;
        byte packedFlags = GifFrame.buildPackedFlags(null, false, gifOptions.getInterlaced());
        // Without a global depth, the raster's bits per pixel decides the encoding depth.
        if ((bitDepth & 0xff) == 0) {
            bitDepth = (byte) raster.getBitsPerPixel();
        }

        int left = bounds.getLeft();
        int top = bounds.getTop();
        // Animation frames carry their own origin, delay, transparency and disposal, so a graphic
        // control extension is always written for them.
        if (raster instanceof AnimationFrame) {
            AnimationFrame animFrame = (AnimationFrame) raster;
            GraphicControlExtension gce = new GraphicControlExtension();
            left = animFrame.getFrameLeft();
            top = animFrame.getFrameTop();
            // GIF delays are 16-bit counts of hundredths of a second; the frame time is divided by
            // 10 and cut to 16 bits, so 250 becomes 25.
            gce.setDelayTime(((animFrame.getFrameTime() / 10) & 0xffff));
            gce.setTransparentColor(raster.hasTransparentColor());
            // Shifts the source disposal code up by one: 0 becomes 1, 1 becomes 2, 2 becomes 3,
            // and any other value falls back to 2.
            switch (animFrame.getDisposalMethod()) {
                case 0: {
                    gce.setDisposalMethod(1);
                    break;
                }
                case 1: {
                    gce.setDisposalMethod(2);
                    break;
                }
                case 2: {
                    gce.setDisposalMethod(3);
                    break;
                }
                default: {
                    gce.setDisposalMethod(2);
                    break;
                }
            }

            if (gce.hasTransparentColor()) {
                gce.setTransparentColorIndex((byte) this.globalPalette.getColorIndex(raster.getDefaultColor()));
            }
            gce.writeTo(gifWriter.getBaseStream());
        } else if (raster.hasAlpha() && gifOptions.useTransparency()) {
            GraphicControlExtension gce = new GraphicControlExtension();
            gce.setTransparentColor(true);
            gce.setTransparentColorIndex((byte) 0);
            gce.setDisposalMethod(2);
            gce.writeTo(gifWriter.getBaseStream());
        }

        // The descriptor and the pixel data both use the bounds size, placed at the animation
        // frame's origin when there is one.
        Rectangle2 frameRect = new Rectangle2(left, top, bounds.getWidth(), bounds.getHeight());
        GifFrame.writeImageDescriptor(gifWriter, frameRect, packedFlags);
        GifFrame.writeFrame(raster, gifWriter, globalPalette, bitDepth, frameRect, gifOptions);
    }

    @Override
    protected void beginSave(DisposableItem image, Stream stream, CellEntry options, ImageExporter.RenderContext context,
                             Rectangle2 bounds, boolean isFirst) {
        // Every later phase reads these options, so a non-GIF options object is rejected before
        // anything is written.
        gifOptions = TypeUtils.cast(options, GifOptions.class);
        if (gifOptions == null) {
            throw new InvalidArgumentException("Expected GifOptions.", "optionsBase");
        }

        // Resets palette state so nothing from a previous save leaks into this one.
        bitDepth = 0;
        globalPalette = null;
        boolean sorted = false;
        ColorPalette palette = gifOptions.getPalette();
        RasterImage raster = TypeUtils.cast(image, RasterImage.class);
        // Generates a 256-color palette from the pixels only when correction is on, the image is a
        // raster, and it has no palette or one ColorPalettes accepts.
        if ((gifOptions.getDoPaletteCorrection()) &&
                (image.getPalette() == null || ColorPalettes.isCompatible(image.getPalette())
                ) && raster != null) {
            ColorPalette generated = ColorPalettes.createPalette((RasterImage) image,
                    image.getSourceSettings().getColorSpace(), 256, false,
                    gifOptions.getBackgroundColor().getColorMode());
            if (!isFirst && gifOptions.useTransparency() && raster.hasAlpha()) {
                // Reserve the first entry for the background color
                int[] argb = new int[generated.getArgb32Entries().length];
                argb[0] = gifOptions.getBackgroundColor().toArgb();
                // Copies all but the last generated color one slot up; with 256 entries, generated
                // entry 255 is dropped.
                for (int i = 0; i < generated.getArgb32Entries().length - 1; i++) {
                    argb[i + 1] = generated.getArgb32Entries()[i];
                }
                palette = new ArgbColorPalette(argb);
            } else {
                palette = generated;
            }
        }

        if (palette != null) {
            // A palette starting with 0 or with the background color gets background index 0.
            if ((palette.getArgb32Entries()[0] == 0) ||
                    (palette.getArgb32Entries()[0] == gifOptions.getBackgroundColor().toArgb())) {
                gifOptions.setBackgroundColorIndex((byte) 0);
            }

            // Halves the count down to 2 while counting steps: 256 gives shift 7, 2 gives 0, 3
            // gives 1.
            int entriesCount = palette.getEntriesCount();
            int shift = 0;
            while (entriesCount > 2) {
                entriesCount >>= 1;
                shift++;
            }

            // Accepts only counts equal to 2 << shift with shift at most 7, so 2 to 256 in powers
            // of two; 3 fails because 2 << 1 is 4, and 512 fails because shift reaches 8.
            if ((palette.getEntriesCount() == 1) || ((shift > 7) ||
                    (2 << shift != palette.getEntriesCount()))) {
                throw new ImageFormatException("The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }

            // 2 << shift entries need shift + 1 bits, so 256 entries give depth 8.
            bitDepth = (byte) (shift + 1);
            globalPalette = palette;
            sorted = gifOptions.isPaletteSorted();
            // A 2-color palette gives depth 1, which is raised to 2 so the depth never falls below
            // 2.
            if ((bitDepth & 0xff) < 2) {
                bitDepth = 2;
            }
        } else if (image.getPalette() != null) {
            // Round the palette size up to the next power of two, at most 256 entries
            bitDepth = 1;
            int i = 2;
            // For 100 entries, i climbs 4, 8, ... 128 while the depth climbs to 7; for 300 entries
            // the depth reaches 9 and is clamped below.
            while (i < image.getPalette().getEntriesCount()) {
                i <<= 1;
                bitDepth++;
            }
            // Depth is capped at 8 and the table at 256 entries, so a larger palette keeps only
            // its first 256 colors.
            if ((bitDepth & 0xff) > 8) {
                bitDepth = 8;
                i = 256;
            }

            // A palette whose size isn't a power of two is padded with zero entries, so 100 colors
            // become a 128-entry table.
            if (i != image.getPalette().getEntriesCount()) {
                int[] argb32Entries = image.getPalette().getArgb32Entries();
                int[] argb = new int[i];
                System.arraycopy(argb32Entries, 0, argb, 0, MathUtil.min(argb.length, argb32Entries.length));
                globalPalette = new ArgbColorPalette(argb);
            } else {
                globalPalette = image.getPalette();
            }

            if ((bitDepth & 0xff) < 2) {
                bitDepth = 2;
            }

            if (TypeUtils.isInstanceOf(image, GifImage.class)) {
                sorted = TypeUtils.cast(image, GifImage.class).isPaletteSorted();
            }
        } else if (!TypeUtils.isInstanceOf(image, GifImage.class)) {
            // A non-GIF image with no palette from either source gets the default palette at 8
            // bits; a GifImage without one is left with no global table.
            globalPalette = ColorPalettes.getDefaultPalette();
            bitDepth = 8;
        }

        byte globalFlags;
        // Without a global table the packed fields report no table and size 0.
        if (globalPalette == null) {
            globalFlags = ScreenDescriptor.buildPackedFields(0, false, false,
                    gifOptions.getColorResolution());
        } else {
            globalFlags = ScreenDescriptor.buildPackedFields(globalPalette.getEntriesCount(), true, sorted,
                    gifOptions.getColorResolution());
        }

        // The image's background color is mapped to the nearest global palette index; otherwise
        // the index from the options is used.
        if (image.hasBackgroundColor() && globalPalette != null) {
            // Screen width and height are stored as 16-bit values, so only the low 16 bits of the
            // bounds are kept.
            screenDescriptor = new ScreenDescriptor((bounds.getWidth() & 0xffff), (bounds.getHeight() & 0xffff),
                    globalFlags, (byte) this.globalPalette.getNearestColorIndex(image.getBackgroundColor().toArgb()),
                    gifOptions.getPixelAspectRatio());
        } else {
            screenDescriptor = new ScreenDescriptor((bounds.getWidth() & 0xffff), (bounds.getHeight() & 0xffff),
                    globalFlags, gifOptions.getBackgroundColorIndex(), gifOptions.getPixelAspectRatio());
        }

        // Writing starts here, so the header fields must be settled before this point.
        gifWriter = new WrappedStream(stream);
        screenDescriptor.writeTo(gifWriter);

        if (globalPalette != null) {
            ColorTableWriter.writeColorTable(gifWriter, globalPalette);
        }

        // Looping extension
        if (gifOptions.getLoopCount() != 1) {
            ApplicationExtension netscape = new ApplicationExtension();
            netscape.setApplicationIdentifier("NETSCAPE");
            netscape.setAuthenticationCode(Encoding.getAscii().getBytes("2.0"));
            // Only a loop count other than 1 produces the NETSCAPE 2.0 extension; a count of 1
            // leaves it out.
            netscape.setRepeatCount(gifOptions.getLoopCount());
            netscape.writeTo(gifWriter.getBaseStream());
        }
    }

    @Override
    protected void endSave(boolean disposing, ImageExporter.RenderContext context) {
        // GIF trailer
        if (gifOptions.hasTrailer()) {
            gifWriter.writeByte((byte) 0x3b);
        }

        // Trimming the stream at the current position drops any bytes left beyond what this save
        // wrote.
        gifWriter.setLength(gifWriter.getPosition());
        gifWriter.dispose();
    }
}
