/*
 * Detects from the first 64 bytes of a stream whether it holds EMF or WMF data and returns the
 * matching subclass, then provides the shared path for turning it into pixels. toRenderedImage
 * builds a transform from the metafile bounds to the image origin. renderToImage then prepares a
 * cleared canvas with merged hints and an optional background, calls the subclass render, and
 * wraps the pixels with pixel-format and resolution properties. playRecordSafely is the per-record
 * guard that subclasses use during playback. Subclasses must set bounds, because getX, getY and
 * the size getters read it directly.
 */
package com.belvovio.search.internal.external.imaging.drawing.private_.metafile;

import com.belvovio.search.internal.external.imaging.drawing.private_.rendering.RenderContext;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.external.imaging.drawing.private_.objects.BitmapObject;
import com.belvovio.search.internal.external.imaging.drawing.private_.objects.BitmapObjectTable;
import com.belvovio.search.internal.external.imaging.drawing.private_.playback.RecordIterator;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;
import com.belvovio.search.internal.external.imaging.drawing.private_.hints.HintKey;
import com.belvovio.search.internal.external.imaging.drawing.exceptions.ValueException;
import com.belvovio.search.internal.external.imaging.drawing.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.drawing.private_.binary.LittleEndian;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * An abstract metafile class
 */
public abstract class Metafile implements Cloneable {
    /**
     * A single static key shared by all instances.
     */
    public static RenderingHints.Key customHintKey = new HintKey(3, "");

    /**
     * Applied on every renderToImage call; hints that the caller passes are added after these, and
     * clone copies this object.
     */
    protected RenderingHints renderingHints = null;
    protected Rectangle2D.Float bounds;

    /**
     * Structured objects in the metafile
     */
    protected BitmapObject[] records = null;

    protected int recordStart;
    protected int recordLimit;

    /**
     * A color to erase background (null means transparent)
     */
    protected Color backgroundColor;

    protected BitmapObjectTable[] objectTable = null;

    /**
     * Preferred pixel format
     */
    protected int pixelFormat = 139273;

    /**
     * Constructor
     */
    protected Metafile() {
        // Playback range defaults: start at record 0, limit 10000000.
        recordStart = 0;
        recordLimit = 10000000;
    }

    /**
     * Opens the metafile
     *
     * @param stream The stream containing the metafile
     * @return A metafile
     * @throws ImageFormatException
     */
    public static Metafile open(InputStream stream) throws ImageFormatException {
        // Need 64 bytes in backing buffer
        InputStream bufferedStream = new BufferedInputStream(stream, 68);
        // The mark limit matches the 64 bytes read below and fits in the 68-byte buffer, so reset
        // returns to the start. The rewound stream goes to the subclass constructor, which
        // therefore reads the header again.
        bufferedStream.mark(64);

        // The pixel format default of 139273 is the same value renderToImage picks for an opaque
        // background, but renderToImage never reads the field.
        byte[] header = new byte[64];
        try {
            // Fewer than 64 available bytes is not an error: readFully stops at end of stream, and
            // the rest of the newly allocated array stays zero.
            readHeader(bufferedStream, header);
            bufferedStream.reset();
        } catch (Exception ex) {
            throw new ImageFormatException("Internal error.", ex);
        }

        // Record type 1 at the start and the EMF signature at offset 40
        if (LittleEndian.readInt(header, 0) == 1 && LittleEndian.readInt(header, 40) == 1179469088) {
            // EMF is tested first because its leading int of 1 also reads as a short of 1, which
            // would pass the WMF test below. A failure inside the EMF constructor is wrapped and
            // thrown; it does not fall through to the WMF test.
            try {
                return new EmfMetafile(bufferedStream);
            } catch (Exception ex) {
                throw new ImageFormatException("Error reading EMF metafile.", ex);
            }
        }

        // Check WMF type
        short headerSize = LittleEndian.readShort(header, 0);
        // A header size from 1 through 8, or the one special value, selects WMF; anything else,
        // including zero or a negative size, ends in "Unknown format."
        if ((headerSize > 0 && headerSize <= 8) || headerSize == (short) 0xCDD7) {
            try {
                return new WmfMetafile(bufferedStream);
            } catch (Exception ex) {
                throw new ImageFormatException("Error reading WMF metafile.", ex);
            }
        }

        throw new ImageFormatException("Unknown format.");
    }

    private static int readHeader(InputStream stream, byte[] buffer) throws IOException {
        return readFully(stream, buffer, 0, buffer.length);
    }

    private static int readFully(InputStream stream, byte[] buffer, int index, int size) throws IOException {
        // count starts at 1 only so that the loop is entered.
        int res = 0;
        int count = 1;
        while (size > 0 && count > 0) {
            count = stream.read(buffer, index, size);
            // A negative read, which marks end of stream, becomes 0, so the loop exits and res
            // holds the bytes actually read. A read that returns 0 also ends the loop.
            count = count < 0 ? 0 : count;
            res += count;
            index += count;
            size -= count;
        }
        return res;
    }

    /**
     * Whether this is raster metafile
     *
     * @return true if it is raster metafile
     */
    public abstract boolean isRaster();

    /**
     * Metafile mode
     *
     * @return metafile mode
     */
    public abstract int getMode();

    /**
     * Horizontal resolution of the metafile, stored as dpiX in rendered images
     *
     * @return horizontal resolution
     */
    public abstract float getWidth();

    /**
     * Vertical resolution of the metafile, stored as dpiY in rendered images
     *
     * @return vertical resolution
     */
    public abstract float getHeight();

    /**
     * Metafile x origin
     *
     * @return metafile x origin
     */
    public float getX() {
        return bounds.x;
    }

    /**
     * Metafile y origin
     *
     * @return metafile y origin
     */
    public float getY() {
        return bounds.y;
    }

    /**
     * Metafile width
     *
     * @return metafile width
     */
    public int getIntWidth() {
        return (int) bounds.width;
    }

    /**
     * Metafile height
     *
     * @return metafile height
     */
    public int getIntHeight() {
        return (int) bounds.height;
    }

    /**
     * Metafile bounds
     *
     * @return metafile bounds
     */
    public Rectangle2D.Float getBounds() {
        return bounds;
    }

    /**
     * Starts playing metafile records one by one
     *
     * @param canvas The canvas to render to
     */
    public abstract Iterator<RenderPayload> openRecords(Canvas canvas);

    /**
     * Close playing metafile records
     */
    public abstract void close(Canvas canvas);

    /**
     * Renders a single record.
     *
     * @param number  The number of the record
     * @param payload The record to render
     */
    public abstract void renderRecord(int number, RenderPayload payload, Canvas canvas);

    /**
     * Renders the metafile to the specified graphics.
     *
     * @param canvas             The graphics
     * @param worldTransformIPtr The world transform
     */
    public abstract void render(Canvas canvas, AffineTransform worldTransformIPtr) throws ImageFormatException;

    /**
     * Plays a single record.
     *
     * @param payload Record to play
     */
    public abstract void playRecord(RenderPayload payload);

    /**
     * Plays the payload on the render context; other errors are passed to the iterator
     *
     * @param payload The payload to be executed
     */
    protected void playRecordSafely(RenderPayload payload, RenderContext renderContext, RecordIterator iterator, int recordNumber) {
        // An ImageFormatException aborts playback: the context is disposed and the error is
        // rethrown unchecked as a ValueException that names the payload's number. Any other
        // exception is handed to the iterator, and the caller's loop goes on to the next record.
        try {
            payload.play(renderContext, this, recordNumber);
        } catch (ImageFormatException ex) {
            renderContext.dispose();

            ValueException exception = new ValueException(
                    "Error playing metafile",
                    new ImageFormatException("Error rendering record number " + payload.getNumber(), ex));
            throw exception;
        } catch (Exception ex) {
            iterator.fail(ex);
        }
    }

    /**
     * Renders an image from this metafile
     *
     * @return The rendered image
     */
    public RenderedImage toRenderedImage() {
        Rectangle2D.Float world = getBounds();

        // The source rectangle is the bounds' origin with the integer size, and the three points
        // are the target's upper-left, upper-right and lower-left corners, so the bounds map onto
        // an image that starts at 0,0. Example: bounds at 10,20 of width 31 map x 10 to 0 and x 41
        // to 31.
        RectF destImage = new RectF(getX(), getY(), getIntWidth(), getIntHeight());
        PointF[] destPara = new PointF[]{
                new PointF(0f, 0f),
                new PointF((float) world.getWidth(), 0f),
                new PointF(0f, (float) world.getHeight())};

        ImageTransform newTransform = new ImageTransform(destImage, destPara);

        // The image size rounds the float bounds, while the transform uses the truncated integer
        // size; the two agree whenever the bounds are whole numbers, as load produces for EMF
        // through ceil.
        return renderToImage(Math.round(world.width), Math.round(world.height), null, newTransform.toAffineTransform());
    }

    private RenderedImage renderToImage(int width, int height, RenderingHints hints, AffineTransform t) {
        RenderingHints renderingHints = new RenderingHints(new HashMap());

        // Instance hints go in first, so any caller hint with the same key replaces them.
        if (this.renderingHints != null)
            renderingHints.add(this.renderingHints);
        if (hints != null)
            renderingHints.add(hints);

        Color background = this.backgroundColor;
        // A null or partly transparent background needs an alpha channel; only a fully opaque
        // color gets the opaque format.
        boolean hasAlpha = background == null || background.getAlpha() < 255;

        final int format = hasAlpha ? 2498570 : 139273;

        RasterImage2 image = new RasterImage2(width, height, format);

        int mode = getMode();
        // Only modes 4 and 5 set a resolution, from the device size in millimetres; the cast
        // assumes those modes come from an EmfMetafile. Mode 3 and other values keep the image's
        // default.
        switch (mode) {
            case 4:
            case 5:
                EmfMetafile emf = (EmfMetafile) this;
                image.setResolution(emf.getDeviceWidth(), emf.getDeviceHeight());
                break;
        }

        // Captured before drawing; withMetadata later wraps this BufferedImage's raster and color
        // model in the returned image.
        BufferedImage bufImage = image.getBufferedImage();

        Canvas canvas = Canvas.fromImage(image);
        Graphics2D graphics = canvas.getGraphics();
        graphics.addRenderingHints(renderingHints);
        // Set after the merged hints, so these two values always win over any hint with the same
        // key.
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

        try {
            // Clear the image so that areas not drawn stay transparent
            Composite oldComposite = graphics.getComposite();
            graphics.setComposite(AlphaComposite.Clear);
            // The Clear composite sets every pixel to transparent; the fill reaches one pixel past
            // each edge.
            graphics.fillRect(-1, -1, width + 2, height + 2);

            // The background is painted only when a color is set and it is not fully transparent;
            // alpha 0 leaves the cleared, transparent image.
            if (background != null && background.getAlpha() > 0) {
                graphics.setComposite(AlphaComposite.SrcOver);
                graphics.setPaint(background);
                graphics.fillRect(-1, -1, width + 2, height + 2);
            }

            // Restoring the composite keeps the background settings from affecting the metafile
            // drawing.
            graphics.setComposite(oldComposite);

            render(canvas, t);
        } catch (ImageFormatException ex) {
            // The checked format error is rethrown unchecked, which is why toRenderedImage
            // declares no exception.
            throw new ValueException("Error playing metafile", ex);
        }

        return withMetadata(bufImage, format);
    }

    private BufferedImage withMetadata(BufferedImage copy, int format) {
        // Add advanced properties to image.
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        // The new BufferedImage reuses the given color model and raster, so no pixels are copied;
        // the properties can be read back through getProperty, with dpiX and dpiY taken from
        // getWidth and getHeight.
        properties.put("pixelFormat", format);
        properties.put("bitspPixel", copy.getColorModel().getPixelSize());
        properties.put("dpiX", getWidth());
        properties.put("dpiY", getHeight());

        return new BufferedImage(copy.getColorModel(), copy.getRaster(), copy.isAlphaPremultiplied(), properties);
    }

    /**
     * Sets pixel format
     *
     * @param pixelFormat pixel format
     */
    public void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    /**
     * Gets pixel format
     *
     * @return pixel format
     */
    public int getPixelFormat() {
        return this.pixelFormat;
    }

    // Implements cloneable
    @Override
    public Object clone() {
        Metafile metafile = null;

        try {
            // A shallow copy: bounds and the records and object-table arrays stay shared with the
            // original, and only the hints are duplicated below, so adding hints to the clone
            // leaves the original unchanged.
            metafile = (Metafile) super.clone();
        } catch (CloneNotSupportedException ex) {
        }

        if (renderingHints != null)
            metafile.renderingHints = (RenderingHints) metafile.renderingHints.clone();

        return metafile;
    }
}
