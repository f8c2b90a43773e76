/*
 * Turns drawing calls for paths, strings and images into records on an EMF device output. It
 * remembers the last selected pen, font, text object and brush handles, the current color and the
 * fill mode, so a select or set record is emitted only when the value changes. initialize must run
 * before any drawing, because every call uses the recorder and the mapper it stores. Each drawing
 * method first runs applyDefaults for the clip and fill brush. It then applies its pen, font and
 * fill mode, and only then writes the drawing record itself. The mapper turns graphic objects into
 * metafile objects, and recorder.getHandle gives each of them the index that is selected.
 */
package com.belvovio.search.internal.imaging.fileformats.emf.graphics;

import com.belvovio.search.internal.emf.recorder.EmfDeviceOutput;
import com.belvovio.search.internal.external.media.imaging.internal.recorder.EmfObjectMapper;
import com.belvovio.search.internal.imaging.Brush;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.imaging.Path;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.media.imaging.brushes.SolidBrush;
import com.belvovio.search.internal.external.media.imaging.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.external.media.imaging.fileformats.wmf.objects.MetafileRecords;
import com.belvovio.search.internal.external.media.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.external.media.imaging.internal.regions.ClipPathHelper;
import com.belvovio.search.internal.external.media.imaging.internal.metafiles.MetafileConverter;
import com.belvovio.search.internal.external.media.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.external.media.imaging.system.io.Stream;

public abstract class EmfGraphicsBase {
    private EmfDeviceOutput recorder;
    private EmfObjectMapper mapper;
    private int defaultFillHandle;
    private int defaultPenHandle;
    private ClipPath clipPath;
    private Brush fillBrush;
    private final Color2 currentColor = Color2.createEmpty();
    /**
     * Handle caches start at -1, so any first handle other than -1 differs from the cache and is
     * selected.
     */
    private int brushHandle = -1;
    private int lastBrushHandle = -1;
    private int lastFontHandle = -1;
    private int lastPenHandle = -1;
    private int lastTextHandle = -1;
    private boolean defaultsApplied = false;
    private boolean clipApplied = false;
    /**
     * Like the handle caches, -1 makes the first mapped fill-mode index other than -1 get written.
     */
    private int fillModeIndex = -1;
    private Object tag;

    public void initialize(EmfDeviceOutput recorder, EmfObjectMapper mapper) {
        this.recorder = recorder;
        this.mapper = mapper;
        this.defaultFillHandle = mapper.getDefaultFillHandle();
        this.defaultPenHandle = mapper.getDefaultPenHandle();
    }

    public void setColor(Color2 value) {
        // A color ref record is written only when the value differs from the cached color. The
        // value is then copied into the cached instance, so the caller's object is not kept.
        if (!Color2.isEqual(this.currentColor, value)) {
            recorder.setColorRef(value.toArgb());
        }
        value.copyTo(this.currentColor);
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object value) {
        this.tag = value;
    }

    public EmfDeviceOutput getRecorder() {
        return recorder;
    }

    protected void setHandle(int value) {
        this.brushHandle = value;
    }


    public final void renderStream(Stream stream, Rectangle2 bounds, int srcUnit) {
        // If the recorder can serve this stream from its cache, nothing is decoded.
        if (recorder.tryRenderCached(stream, bounds))
            return;

        // Rewinds the stream so the raster loader reads from the start, whatever position the
        // cache check left.
        stream.setPosition(0L);

        RasterImage image = (RasterImage) DisposableItem.loadRaster(stream);
        try {
            renderImage(image, bounds, image.getBounds(), srcUnit);
        } finally {
            // Closed in finally, so the decoded raster is released even when rendering throws.
            image.close();
        }
    }

    public void renderImage(RasterImage sourceImage, Rectangle2 bounds, Rectangle2 rect, int srcUnit) {

        // only the pixel unit (2) is supported
        if (srcUnit != 2) {
            throw new ArgumentException2("srcUnit", "Support only Pixel unit");
        }

        if (sourceImage == null) {
            return;
        }
        // The raster is converted to metafile records, which the recorder replays into rect within
        // bounds after the clip and fill brush are set.
        MetafileRecords records = MetafileConverter.toRecords(sourceImage);

        applyDefaults();
        recorder.renderRecords(records, rect, bounds);
    }

    public void drawPath(Path path, PathOptions options) {
        applyDefaults();
        // Stroking always uses the default pen, unlike fillPath, which selects a pen mapped from
        // the fill object.
        applyDefaultPen();
        applyFont(path);
        applyFillMode(options);

        recorder.strokePath();
    }

    public void fillPath(Path path, GraphicObject fillObject, PathOptions options) {
        applyDefaults();
        // Selects the pen mapped from fillObject; when that object is a SolidBrush, its color and
        // the brush handle are applied too.
        applyPen(fillObject);
        applyFont(path);
        applyFillMode(options);

        recorder.endPath();
    }

    public void drawString(String s, FontDescriptor fontDescriptor, Color2 color, int x, int y, float advance) {
        applyDefaults();
        // The text color is written on every call, with no cache.
        recorder.setTextColor(color.toArgb());
        // The font descriptor is mapped to a metafile object, and its recorder handle is selected
        // only if it differs from the last text handle.
        EmfMetafile pen = mapper.getFontDescriptorHandle(fontDescriptor);
        applyTextBrush(recorder.getHandle(pen));
        recorder.drawString(s, new Point2(x, y), advance);
    }

    public void setDirection(float value) {
    }

    private void applyPen(GraphicObject pen) {
        EmfMetafile handle = mapper.getPenHandle(pen);
        int index = recorder.getHandle(handle);

        if (this.lastPenHandle != index) {
            this.lastPenHandle = index;
            recorder.selectObject(index);
        }
        applyFillBrush(pen);
    }

    private void applyDefaultPen() {
        if (this.lastPenHandle == this.defaultPenHandle) {
            return;
        }

        this.lastPenHandle = this.defaultPenHandle;
        recorder.selectObject(this.defaultPenHandle);
    }

    private void applyFont(Path font) {
        // A non-null path selects its mapped font handle and applies its fill object; a null path
        // falls back to the default fill handle.
        if (font != null) {
            EmfMetafile handle = mapper.getFontHandle(font);
            int index = recorder.getHandle(handle);

            if (this.lastFontHandle != index) {
                this.lastFontHandle = index;
                recorder.selectObject(index);
            }
            applyFillBrush(font.getFillObject());
        } else {
            applyDefaultFont();
        }
    }

    private void applyDefaultFont() {
        if (this.lastFontHandle == this.defaultFillHandle) {
            return;
        }

        this.lastFontHandle = this.defaultFillHandle;
        recorder.selectObject(this.defaultFillHandle);
    }

    private void applyTextBrush(int brush) {
        if (this.lastTextHandle != brush) {
            recorder.selectObject(brush);
            this.lastTextHandle = brush;
        }
    }

    private void applyFillBrush(GraphicObject fillObject) {
        // Only SolidBrush objects affect the color and brush handle; other fill objects leave both
        // unchanged.
        SolidBrush fillBrush = TypeUtils.cast(fillObject, SolidBrush.class);
        if (fillBrush != null) {
            if (!Color2.isEqual(this.currentColor, fillBrush.getColor())) {
                setColor(fillBrush.getColor());
            }

            if (this.lastBrushHandle != this.brushHandle) {
                this.lastBrushHandle = this.brushHandle;
                recorder.selectBrushHandle(this.brushHandle);
            }
        }
    }

    private void applyFillMode(PathOptions options) {
        // The mapper turns the options' fill mode into an index. setPolyFillMode is written only
        // on change, but the path options are applied on every call.
        int fillMode = mapper.getFillModeIndex(options.getFillMode());
        if (fillMode != this.fillModeIndex) {
            recorder.setPolyFillMode(fillMode);
            this.fillModeIndex = fillMode;
        }
        recorder.applyPathOptions(options);
    }

    private void applyDefaults() {
        // On the first call the clip path is set on the recorder and clipApplied is reset, so
        // applyClip runs its full logic afterwards.
        if (!this.defaultsApplied) {
            recorder.setClip(this.clipPath);
            this.defaultsApplied = true;
            this.clipApplied = false;
        }
        applyClip(this.clipPath);
    }

    private void applyClip(ClipPath clip) {
        if (!this.clipApplied) {
            // With no fill brush the recorder's fill brush is cleared once and the clip is marked
            // applied, so later calls skip this.
            if (this.fillBrush == null) {
                recorder.clearFillBrush();
                this.clipApplied = true;
            } else {
                Brush brush;
                boolean hasClip = (clip != null && !ClipPathHelper.isEmpty(clip));
                // With a non-empty clip, a copy of the brush carries the clip, so the stored
                // fillBrush is not changed; otherwise the stored brush is passed as is.
                if (hasClip) {
                    brush = this.fillBrush.copy();
                    brush.setClipPath(clip);
                } else {
                    brush = this.fillBrush;
                }
                recorder.setFillBrush(brush);
            }
        }
    }
}
