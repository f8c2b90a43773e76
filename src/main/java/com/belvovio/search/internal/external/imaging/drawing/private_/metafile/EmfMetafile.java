/*
 * Parses an EMF stream into a RecordProcessor and replays its records onto a Canvas through a
 * GdiRenderContext. Construction reads the header, passes every record to the processor until the
 * stream ends or an end-of-file record arrives, and derives the pixel bounds from the header.
 * Rendering runs either all at once through render, or step by step: openRecords builds a renderer
 * and cursor, renderRecord plays each payload with them, and close disposes of them, so those
 * calls must come in that order.
 */
package com.belvovio.search.internal.external.imaging.drawing.private_.metafile;

import com.belvovio.search.internal.external.imaging.drawing.private_.shapes.PixelStream;
import com.belvovio.search.internal.external.imaging.drawing.private_.rendering.GdiRenderContext;
import com.belvovio.search.internal.external.imaging.drawing.private_.rendering.RenderContext;
import com.belvovio.search.internal.external.imaging.drawing.private_.playback.RecordCursor;
import com.belvovio.search.internal.external.imaging.drawing.private_.playback.RecordIterator;
import com.belvovio.search.internal.external.imaging.drawing.private_.playback.RecordProcessor;
import com.belvovio.search.internal.external.imaging.drawing.private_.records.Record;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.external.imaging.drawing.private_.objects.BitmapObject;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;
import com.belvovio.search.internal.external.imaging.drawing.private_.device.DeviceCaps;
import com.belvovio.search.internal.external.imaging.drawing.private_.emf.EmfHeader;
import com.belvovio.search.internal.external.imaging.drawing.private_.emf.EmfEndOfFile;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.reading.EmfRecordReader;
import com.belvovio.search.internal.external.imaging.drawing.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.drawing.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Iterator;

public final class EmfMetafile extends Metafile {
    /**
     * Set by load and never replaced; header, device-caps and record-iterator queries all go
     * through it, so every public method assumes construction succeeded.
     */
    private RecordProcessor player;
    /**
     * Set by openRecords and cleared by close; renderRecord and close dereference it, so neither
     * may be called before openRecords.
     */
    private GdiRenderContext renderer;
    private RecordCursor recordIterator;

    private static byte[] headerBuffer = null;

    private EmfMetafile() {
    }

    public EmfMetafile(InputStream stream) throws ImageFormatException {
        this();
        load(stream);
    }

    /**
     * Any failure while reading the header, including a first record that is not an EmfHeader, is
     * reported as "EMF header not found." and nothing else is read.
     */
    private void load(InputStream stream) throws ImageFormatException {
        EmfRecordReader reader = new EmfRecordReader();
        reader.setStream(stream);

        EmfHeader header;
        try {
            header = (EmfHeader) reader.readRecord();
            // The header's record size limit is used only when it is positive and below 16777216;
            // zero, negative or larger values all fall back to 16777216 as the cap on a single
            // record.
            if (header.recordSizeLimit > 0 && header.recordSizeLimit < 16777216) {
                reader.setMaxRecordSize(header.recordSizeLimit);
            } else {
                reader.setMaxRecordSize(16777216);
            }
        } catch (Exception ex) {
            throw new ImageFormatException("EMF header not found.");
        }

        player = new RecordProcessor(header);

        Record record;
        // Records go to the processor in stream order; the end-of-file record is itself processed
        // before the loop stops, and nothing after it is read. finish runs after either exit.
        while ((record = reader.readRecord()) != null) {
            player.process(record);
            if (record instanceof EmfEndOfFile) {
                break;
            }
        }
        player.finish();

        // Per-axis ratio of frame size to device size; the header bounds are divided by 100 and
        // multiplied by it.
        double dpiX = header.frame.getWidth() / header.device.getWidth();
        double dpiY = header.frame.getHeight() / header.device.getHeight();

        // Example: bounds width 2000 and ratio 1.5 give 2000 / 100 * 1.5 = 30, plus 0.5 is 30.5,
        // rounded up to 31. Width and height take the absolute value, so a flipped rectangle still
        // gets a positive size, while x and y keep their sign.
        bounds = new Rectangle2D.Float(
                (float) (header.bounds.getX() / 100d * dpiX),
                (float) (header.bounds.getY() / 100d * dpiY),
                (float) (Math.ceil(Math.abs(header.bounds.getWidth()) / 100d * dpiX + 0.5)),
                (float) (Math.ceil(Math.abs(header.bounds.getHeight()) / 100d * dpiY + 0.5)));
    }

    public EmfHeader getHeader() {
        return player.getHeader();
    }

    /**
     * Prefers the processor's device caps, in millimetres; when the stream carried none, it falls
     * back to getWidth.
     */
    public float getDeviceWidth() {
        DeviceCaps caps = player.getDeviceCaps();
        if (caps != null) {
            return caps.getWidthMm();
        } else {
            return getWidth();
        }
    }

    public float getDeviceHeight() {
        DeviceCaps caps = player.getDeviceCaps();
        if (caps != null) {
            return caps.getHeightMm();
        } else {
            return getHeight();
        }
    }

    @Override
    public boolean isRaster() {
        return false;
    }

    @Override
    public int getMode() {
        // 5 when device caps exist and report extended, 4 when they exist otherwise, 3 when there
        // are none; createScaleTransform and Metafile.renderToImage branch on these values.
        DeviceCaps caps = player.getDeviceCaps();
        if (caps != null) {
            return caps.isExtended() ? 5 : 4;
        } else {
            return 3;
        }
    }

    @Override
    public float getWidth() {
        // The same frame-to-device ratio as load, times a fixed factor; Metafile stores the result
        // as dpiX on rendered images.
        return (float) (getHeader().frame.getWidth() / getHeader().device.getWidth() * 25.399999618530273);
    }

    @Override
    public float getHeight() {
        return (float) (getHeader().frame.getHeight() / getHeader().device.getHeight() * 25.399999618530273);
    }

    public PixelStream getIntBounds() {
        return new PixelStream(
                getHeader().intBounds.x,
                getHeader().intBounds.y,
                getHeader().intBounds.width,
                getHeader().intBounds.height);
    }

    private AffineTransform createScaleTransform() {
        // Scaling always applies in mode 3, and otherwise only when both sizes are below the
        // RenderUtils limits; in every other case an identity transform is returned.
        boolean needScale = getMode() == 3 || (getHeight() < RenderUtils.getHeightLimit() && getWidth() < RenderUtils.getWidthLimit());
        if (needScale) {
            EmfHeader header = getHeader();
            double dpiX = header.frame.getWidth() / header.device.getWidth();
            double dpiY = header.frame.getHeight() / header.device.getHeight();
            float widthMm = (float) (header.bounds.getWidth() / 100 * dpiX);
            float heightMm = (float) (header.bounds.getHeight() / 100 * dpiY);
            // Maps the exact, unrounded bounds onto the rounded integer size from load. Example:
            // width 2000 and ratio 1.5 give 30 here against getIntWidth 31, a horizontal scale of
            // about 1.033.
            return AffineTransform.getScaleInstance(getIntWidth() / widthMm, getIntHeight() / heightMm);
        } else {
            return new AffineTransform();
        }
    }

    private GdiRenderContext createRenderer(Canvas canvas, AffineTransform t) {
        AffineTransform scaleTransform = createScaleTransform();
        // With no caller transform the scale stands alone; otherwise preConcatenate applies the
        // scale after t and changes the caller's object in place.
        if (t == null)
            t = scaleTransform;
        else
            t.preConcatenate(scaleTransform);
        return new GdiRenderContext(canvas, ImageTransform.fromAffine(t));
    }

    @Override
    public Iterator<RenderPayload> openRecords(Canvas canvas) {
        renderer = createRenderer(canvas, null);
        // The cursor is kept so renderRecord can pass it to playRecordSafely, which reports errors
        // other than format errors to it.
        recordIterator = (RecordCursor) player.getRecordIterator();
        return recordIterator;
    }

    @Override
    public void close(Canvas canvas) {
        renderer.dispose();
        renderer = null;
        recordIterator = null;
    }

    @Override
    public void renderRecord(int number, RenderPayload payload, Canvas canvas) {
        // Ignores number and canvas: it plays on the renderer and cursor from openRecords and
        // passes record number 0.
        playRecordSafely(payload, renderer, recordIterator, 0);
    }

    @Override
    public void render(Canvas canvas, AffineTransform t) throws ImageFormatException {
        // Unlike openRecords, this uses the caller's transform as it is, without the scale from
        // createScaleTransform.
        RenderContext renderContext = new GdiRenderContext(canvas, ImageTransform.fromAffine(t));

        RecordIterator iterator = player.getRecordIterator();
        int number = 0;
        try {
            int index = 0;
            while (iterator.hasNext()) {
                RenderPayload payload = iterator.next();
                // Each payload gets its position in the iteration as its record number; errors
                // other than format errors go to the iterator, and playback continues.
                playRecordSafely(payload, renderContext, iterator, index++);
            }
        } catch (ImageFormatException ex) {
            throw new ImageFormatException("Error playing metafile", new ImageFormatException("Error rendering record number " + number, ex));
        } finally {
            renderContext.dispose();
        }

        // Objects collected by the render context are copied into records, replacing those from an
        // earlier render; when the context has none, the previous array stays.
        if (renderContext.objects != null) {
            int size = renderContext.objects.size();
            this.records = new BitmapObject[size];
            for (int i = 0; i < size; i++) {
                this.records[i] = renderContext.objects.get(i);
            }
        }
    }

    public Iterator<RenderPayload> iterateRecords() {
        return player.getRecordIterator();
    }

    @Override
    public void playRecord(RenderPayload payload) {
        // Always throws; single records are played through renderRecord or render instead.
        throw new EvalException();
    }
}
