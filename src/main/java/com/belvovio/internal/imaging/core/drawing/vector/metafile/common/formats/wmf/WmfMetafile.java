/*
 * Parses a WMF stream into an array of records, works out a logical frame (metafile units) and a
 * pixel frame, and plays the records onto a Graphics2D through a WmfRenderer. load reads the
 * headers and records, may resize screenBounds from the first size record, and in Evaluation mode
 * counts drawing records per map-mode group; initFrame then derives logicalBounds, pixelBounds and
 * area and, when required, splices a text overlay block into the records between insertStart and
 * insertEnd. getBounds plays the records into a bounds calculator and caches the result, and
 * initFrame calls it when no header gives a frame, so placeholderRange must be set before
 * initFrame runs. writeRecords swaps in nested-image and crop variants of the records, recomputes
 * the header sizes, writes everything, and puts the original array back afterwards.
 */
package com.belvovio.internal.imaging.core.drawing.vector.metafile.common.formats.wmf;

import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.IntRect;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.ProductInfo;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.geometry.RectConverter;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.io.streams.StreamWriter;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.runtime.errors.MetafileException;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.util.ByteArrays;
import com.belvovio.internal.imaging.core.drawing.vector.metafile.common.util.Licensing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public final class WmfMetafile extends MetafileBase {
    /**
     * Required main header; load throws when it is missing, and writeRecords rewrites its object
     * count and size fields before writing.
     */
    private WmfHeader header;
    /**
     * Optional header; when present its bounds and units per inch take precedence over deviceInfo
     * and over the drawn bounds.
     */
    private WmfPlaceableHeader placeableHeader;
    /**
     * Used only when there is no placeable header: its map mode picks the units per inch and its
     * width and height give the logical frame.
     */
    private WmfDeviceInfo deviceInfo;
    /**
     * Replaced by initFrame when an overlay block is spliced in, and swapped only for the duration
     * of writeRecords.
     */
    WmfRecord[] records;
    private Rectangle logicalBounds;
    /**
     * Result of getBounds; null means the bounds must be recomputed by playing all records. load
     * can preset it from the first size record.
     */
    private Rectangle cachedBounds;
    /**
     * Logical units per inch; together with dpiX and dpiY it converts between logicalBounds and
     * pixelBounds and sets the scale in drawScaled.
     */
    private float unitsPerInch;
    private float dpiX;
    /**
     * Index of the most populated group counted in load: the low two bits are the map-mode group
     * and bit 0x4 is set when a clip record came earlier in that state.
     */
    private int mapModeGroup;
    /**
     * Device rectangle handed to the renderer as its viewport and window; a placeable header
     * replaces it with the logical bounds.
     */
    private Rectangle screenBounds;
    private float dpiY;
    /**
     * Together with insertEnd, the record range of the inserted overlay block; the two are equal
     * while no block has been inserted.
     */
    private int insertStart;
    private int insertEnd;
    /**
     * Net SaveDC/RestoreDC depth summed in load; its sign decides how many SaveDC records are
     * prepended and how far the inserted RestoreDC unwinds.
     */
    private int saveDepth;
    private static byte[] buffer;
    // Map modes tried in order when the converted frame must fit into 16-bit coordinates
    private static int[] mapModeCandidates;
    // Group of each map mode 1..8
    private static int[] mapModeGroups;
    // Record types that are not counted when picking the dominant map-mode group
    private static HashSet neutralRecordTypes;
    private List<WmfRecordEntry> recordEntries;

    static {
        WmfMetafile.buffer = null;
        WmfMetafile.mapModeCandidates = new int[] { 6, 5, 3, 4, 2 };
        // Indexed by map mode minus one: mode 1 goes to group 0, modes 2 to 6 (the fixed-unit WMF
        // modes) to group 1, mode 7 to group 2 and mode 8 to group 3.
        WmfMetafile.mapModeGroups = new int[] { 0, 1, 1, 1, 1, 1, 2, 3 };
        (WmfMetafile.neutralRecordTypes = new HashSet()).add((short)1078);
        WmfMetafile.neutralRecordTypes.add((short)764);
        WmfMetafile.neutralRecordTypes.add((short)763);
        WmfMetafile.neutralRecordTypes.add((short)247);
        WmfMetafile.neutralRecordTypes.add((short)505);
        WmfMetafile.neutralRecordTypes.add((short)762);
        WmfMetafile.neutralRecordTypes.add((short)1791);
        WmfMetafile.neutralRecordTypes.add((short)496);
        WmfMetafile.neutralRecordTypes.add((short)322);
        WmfMetafile.neutralRecordTypes.add((short)0);
        WmfMetafile.neutralRecordTypes.add((short)1574);
        WmfMetafile.neutralRecordTypes.add((short)529);
        WmfMetafile.neutralRecordTypes.add((short)527);
        WmfMetafile.neutralRecordTypes.add((short)53);
        WmfMetafile.neutralRecordTypes.add((short)313);
        WmfMetafile.neutralRecordTypes.add((short)295);
        WmfMetafile.neutralRecordTypes.add((short)30);
        WmfMetafile.neutralRecordTypes.add((short)1042);
        WmfMetafile.neutralRecordTypes.add((short)1040);
        WmfMetafile.neutralRecordTypes.add((short)301);
        WmfMetafile.neutralRecordTypes.add((short)564);
        WmfMetafile.neutralRecordTypes.add((short)513);
        WmfMetafile.neutralRecordTypes.add((short)258);
        WmfMetafile.neutralRecordTypes.add((short)329);
        WmfMetafile.neutralRecordTypes.add((short)259);
        WmfMetafile.neutralRecordTypes.add((short)561);
        WmfMetafile.neutralRecordTypes.add((short)262);
        WmfMetafile.neutralRecordTypes.add((short)261);
        WmfMetafile.neutralRecordTypes.add((short)260);
        WmfMetafile.neutralRecordTypes.add((short)263);
        WmfMetafile.neutralRecordTypes.add((short)302);
        WmfMetafile.neutralRecordTypes.add((short)264);
        WmfMetafile.neutralRecordTypes.add((short)521);
        WmfMetafile.neutralRecordTypes.add((short)522);
        WmfMetafile.neutralRecordTypes.add((short)526);
        WmfMetafile.neutralRecordTypes.add((short)525);
        WmfMetafile.neutralRecordTypes.add((short)524);
        WmfMetafile.neutralRecordTypes.add((short)523);
    }

    /**
     * Starts with no headers or records and with the 96 dpi screen defaults; records must be
     * supplied by load before the object is usable.
     */
    private WmfMetafile() {
        this.header = null;
        this.placeableHeader = null;
        this.deviceInfo = null;
        this.cachedBounds = null;
        this.records = null;
        this.initScreenDefaults();
    }

    public WmfMetafile(final InputStream inputStream) throws MetafileException {
        this();
        this.load(inputStream);
    }

    /**
     * Builds a metafile from parts that are already parsed. The insert position is the last
     * record, so any overlay goes in front of it. With a placeable header both dpi values equal
     * its units per inch, which makes the drawScaled scale 1.
     */
    WmfMetafile(final WmfPlaceableHeader placeableHeader, final WmfHeader header, final WmfRecord[] records) {
        this.header = null;
        this.placeableHeader = null;
        this.deviceInfo = null;
        this.cachedBounds = null;
        this.records = null;
        this.placeableHeader = placeableHeader;
        this.header = header;
        this.records = records;
        final WmfRecord[] records2 = this.records;
        final int n = records2.length - 1;
        this.insertStart = n;
        this.insertEnd = n;
        if (this.placeableHeader != null) {
            this.dpiY = placeableHeader.unitsPerInch;
            this.dpiX = this.dpiY;
        }
        else {
            this.initScreenDefaults();
        }
        this.initFrame();
    }

    /**
     * Reads the headers, then the records up to and including the first record of type 0, derives
     * screen and frame settings, and finishes by calling initFrame.
     */
    private void load(final InputStream inputStream) throws MetafileException {
        final WmfReader wmfReader = new WmfReader();
        wmfReader.read(inputStream);
        this.header = wmfReader.header;
        if (this.header == null) {
            throw new MetafileException("Not WMF metafile");
        }
        this.placeableHeader = wmfReader.placeableHeader;
        this.deviceInfo = wmfReader.deviceInfo;
        final ArrayList<WmfRecord> list = new ArrayList<WmfRecord>();
        WmfRecord record = null;
        Dimension extent = null;
        boolean hasMapMode = false;
        do {
            record = wmfReader.readRecord();
            if (record != null) {
                list.add(record);
                // Only the extent of the first size record is kept; later size records and other
                // non-map-mode records simply continue the loop.
                if (record instanceof WmfSizeRecord && extent == null) {
                    extent = (Dimension)((WmfSizeRecord)record).extent.clone();
                }
                else {
                    if (!(record instanceof WmfSetMapMode)) {
                        continue;
                    }
                    hasMapMode = true;
                }
            }
        } while (record != null && record.getType() != 0);
        this.records = new WmfRecord[list.size()];
        list.toArray(this.records);
        // Without a placeable header, a map-mode record plus a size extent sets the device size.
        // For example, a 200 by 100 extent (area 20000) becomes the screen size and the cached
        // bounds, so getBounds skips playback. A 50 by 80 extent instead swaps 1024x768 to
        // 768x1024.
        if (this.placeableHeader == null && hasMapMode && extent != null) {
            if (extent.getHeight() * extent.getWidth() > 10000.0) {
                this.screenBounds.setSize(extent);
                this.cachedBounds = new Rectangle(extent);
            }
            else if (extent.getWidth() < extent.getHeight()) {
                final int width = this.screenBounds.width;
                this.screenBounds.width = this.screenBounds.height;
                this.screenBounds.height = width;
            }
        }
        // Stores placeholderRange, which playRecords reads, so it has to run before initFrame
        // triggers playback through getBounds.
        this.hasPlaceholderRange();
        int i;
        // The insert point is the first end record, or the array length when there is none, in
        // which case the overlay goes at the very end.
        for (i = 0; i < this.records.length; ++i) {
            if (this.records[i] instanceof WmfEndRecord) {
                break;
            }
        }
        this.insertEnd = i;
        this.insertStart = i;
        if (Licensing.State.getMode() == Licensing.Mode.Evaluation) {
            // Keeps at least one object slot, for the font that the overlay block creates and
            // selects.
            if (this.header.objectCount < 1) {
                this.header.objectCount = 1;
            }
            // Counts drawing records per map-mode group, tracking the group across SaveDC/RestoreDC
            int group = 3;
            // Eight counters cover groups 0 to 3, each with and without the 0x4 clip bit.
            final int[] array = new int[8];
            int depth = 0;
            final Stack<Integer> stack = new Stack<Integer>();
            int value = 0;
            for (int k = 0; k < this.records.length; ++k) {
                int n = 0;
                final WmfRecord wmfRecord = this.records[k];
                if (wmfRecord instanceof WmfSetMapMode) {
                    value = ((WmfSetMapMode)wmfRecord).mapMode;
                    if (value >= 1 && value <= 8) {
                        group = WmfMetafile.mapModeGroups[value - 1];
                    }
                    else {
                        group = 0;
                    }
                }
                else if (wmfRecord instanceof WmfSaveDC) {
                    ++depth;
                    stack.add(group);
                }
                else if (wmfRecord instanceof WmfRestoreDC) {
                    value = ((WmfRestoreDC)wmfRecord).savedDC;
                    depth += value;
                    Object o = null;
                    n = value;
                    while (n++ < 0 && !stack.isEmpty()) {
                        o = stack.pop();
                    }
                    if (o != null) {
                        group = (Integer)o;
                    }
                }
                else if (wmfRecord instanceof WmfSetClip) {
                    // The clip bit stays set until the next SetMapMode or a RestoreDC replaces the
                    // group.
                    group |= 0x4;
                }
                else if (!WmfMetafile.neutralRecordTypes.contains(wmfRecord.getType())) {
                    final int[] array2 = array;
                    final int n2 = group;
                    ++array2[n2];
                }
            }
            // Picks the group with the highest count; because the comparison is strict, ties go to
            // the lower index. Counts {0,5,0,12,0,0,0,0} select group 3.
            value = array[0];
            this.saveDepth = depth;
            this.mapModeGroup = 0;
            for (int l = 1; l < array.length; ++l) {
                if (value < array[l]) {
                    value = array[l];
                    this.mapModeGroup = l;
                }
            }
        }
        this.recordEntries = WmfRecordScanner.scan(this.records);
        this.initFrame();
    }

    /**
     * Derives unitsPerInch, logicalBounds, pixelBounds and area in that order of priority, then
     * may splice the overlay block into the records.
     */
    private void initFrame() {
        // Default of one logical unit per pixel, used when neither header supplies units.
        this.unitsPerInch = this.dpiX;
        this.logicalBounds = null;
        this.pixelBounds = null;
        if (this.placeableHeader != null) {
            this.logicalBounds = this.placeableHeader.bounds;
            this.unitsPerInch = this.placeableHeader.unitsPerInch;
            this.screenBounds = this.logicalBounds;
        }
        else if (this.deviceInfo != null) {
            switch (this.deviceInfo.mapMode) {
                case 3:
                case 7:
                case 8: {
                    this.unitsPerInch = 2540.0f;
                    break;
                }
                case 2: {
                    this.unitsPerInch = 254.0f;
                    break;
                }
                case 5: {
                    this.unitsPerInch = 1000.0f;
                    break;
                }
                case 6: {
                    this.unitsPerInch = 1440.0f;
                    break;
                }
                case 4: {
                    this.unitsPerInch = 100.0f;
                    break;
                }
                default: {
                    this.unitsPerInch = this.dpiX;
                    break;
                }
            }
            this.logicalBounds = new Rectangle(0, 0, Math.abs(this.deviceInfo.width), Math.abs(this.deviceInfo.height));
        }
        if (this.logicalBounds == null) {
            // Uses the drawn bounds. The cache is cleared so that a later getBounds replays the
            // records as they stand then; a zero width or height falls through to the next branch.
            this.logicalBounds = new Rectangle(this.getBounds().getX(), this.getBounds().getY(), this.getBounds().getWidth(), this.getBounds().getHeight());
            this.cachedBounds = null;
            if (this.logicalBounds.width == 0 || this.logicalBounds.height == 0) {
                this.logicalBounds = null;
            }
        }
        if (this.logicalBounds == null) {
            final Rectangle rectangle = new Rectangle(this.getBounds().getX(), this.getBounds().getY(), this.getBounds().getWidth(), this.getBounds().getHeight());
            this.pixelBounds = new Rectangle2D.Float(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            // Pixel bounds come from the drawn bounds and are converted to logical units by
            // dividing by dpiX and multiplying by unitsPerInch. At 96 dpi and 1440 units per inch,
            // a 96-pixel width becomes 1440.
            this.logicalBounds = new Rectangle(Math.round(this.pixelBounds.x / this.dpiX * this.unitsPerInch), Math.round(this.pixelBounds.y / this.dpiX * this.unitsPerInch), Math.round(this.pixelBounds.width / this.dpiX * this.unitsPerInch), Math.round(this.pixelBounds.height / this.dpiX * this.unitsPerInch));
        }
        else if (this.pixelBounds == null) {
            // Converts logical units to pixels. For example, a width of 2540 at 2540 units per
            // inch and 96 dpi gives 96 pixels.
            this.pixelBounds = new Rectangle2D.Float(this.logicalBounds.x / this.unitsPerInch * this.dpiX, this.logicalBounds.y / this.unitsPerInch * this.dpiX, this.logicalBounds.width / this.unitsPerInch * this.dpiX, this.logicalBounds.height / this.unitsPerInch * this.dpiX);
        }
        this.area = this.getWidth() * this.getHeight();
        // A negative product means the int multiplication overflowed, and it is replaced with a
        // fixed positive value.
        if (this.area < 0) {
            this.area = 214748364;
        }
        // Inserts the text overlay records at insertStart, ahead of the remaining records
        if (Licensing.State.getMode() == Licensing.Mode.Evaluation || this.insertStart < this.insertEnd) {
            // n is min(saveDepth, 0) + 1 and n2 is max(saveDepth, 0) + 1. With saveDepth 0, one
            // SaveDC is prepended and the RestoreDC -1 returns to it. With saveDepth 2, the
            // RestoreDC -3 also unwinds the two unbalanced saves.
            final int n = ((this.saveDepth > 0) ? 0 : this.saveDepth) + 1;
            final int n2 = ((this.saveDepth > 0) ? this.saveDepth : 0) + 1;
            final ArrayList<WmfRecord> list = new ArrayList<WmfRecord>(this.records.length + 30 - this.insertEnd + this.insertStart);
            // Only on the first insertion are SaveDC records prepended and both indices shifted
            // past them.
            if (this.insertStart == this.insertEnd) {
                this.insertStart += n;
                this.insertEnd += n;
                for (int i = n; i > 0; --i) {
                    list.add(new WmfSaveDC());
                }
            }
            for (int k = 0; k < this.insertStart; ++k) {
                list.add(this.records[k]);
            }
            // Because of the prepended records, list index insertStart now holds the original
            // record at the insert point. Each add(pos++) therefore slides the block in ahead of
            // it. With one SaveDC and the end record at 10, pos 11 is the end record and the block
            // goes before it.
            int pos = this.insertStart;
            // Unwinding to the prepended save first lets the overlay draw in the initial device
            // state, whatever state the preceding records left behind.
            final WmfRestoreDC wmfRestoreDC = new WmfRestoreDC();
            wmfRestoreDC.savedDC = (short)-n2;
            list.add(pos++, wmfRestoreDC);
            final int n4 = this.mapModeGroup & 0x3;
            final boolean clipped = (this.mapModeGroup & 0x4) != 0x0;
            Rectangle rectangle2 = null;
            if (n4 == 1) {
                // Converts the pixel frame to logical units, rounding by adding 0.5, before trying
                // the candidate map modes; dpi/25 approximates pixels per millimetre (96 gives
                // 3.84).
                final Rectangle rectangle3 = new Rectangle((int)(this.pixelBounds.getMinX() * this.unitsPerInch / this.dpiX + 0.5), (int)(this.pixelBounds.getMinY() * this.unitsPerInch / this.dpiY + 0.5), (int)(this.pixelBounds.getWidth() * this.unitsPerInch / this.dpiX + 0.5), (int)(this.pixelBounds.getHeight() * this.unitsPerInch / this.dpiY + 0.5));
                final double n5 = this.dpiX / 25.0f;
                final double n6 = this.dpiY / 25.0f;
                int n8 = WmfMetafile.mapModeCandidates[0];
                Rectangle2D.Float converted = null;
                for (int n9 = 0; n9 < WmfMetafile.mapModeCandidates.length; ++n9) {
                    n8 = WmfMetafile.mapModeCandidates[n9];
                    converted = WmfRenderer.toMapModeUnits(rectangle3, n8, n5, n6);
                    // Accepts the first candidate whose converted x, y, width and height all lie
                    // within the signed 16-bit range that WMF coordinates can hold.
                    if (!(converted.getX() < -32768.0) && !(converted.getX() > 32767.0) && !(converted.getY() < -32768.0) && !(converted.getY() > 32767.0) && !(converted.getWidth() < -32768.0) && !(converted.getWidth() > 32767.0) && !(converted.getHeight() < -32768.0) && !(converted.getHeight() > 32767.0)) {
                        rectangle2 = new Rectangle((int)(converted.getX() + 0.5), (int)(converted.getY() + 0.5), (int)(converted.getWidth() + 0.5), (int)(converted.getHeight() + 0.5));
                        break;
                    }
                }
                final WmfSetMapMode wmfSetMapMode = new WmfSetMapMode();
                wmfSetMapMode.mapMode = (short)n8;
                list.add(pos++, wmfSetMapMode);
            }
            else if (n4 == 0) {
                // In group 0 (map mode 1) the overlay uses the logical bounds directly under map
                // mode 1.
                final WmfSetMapMode wmfSetMapMode2 = new WmfSetMapMode();
                wmfSetMapMode2.mapMode = 1;
                list.add(pos++, wmfSetMapMode2);
                rectangle2 = this.logicalBounds;
            }
            else {
                final WmfSetMapMode wmfSetMapMode3 = new WmfSetMapMode();
                // Groups 2 and 3 restore map mode 7 or 8 and re-establish the size and origin from
                // screenBounds, because the RestoreDC discarded them.
                wmfSetMapMode3.mapMode = (short)((n4 == 2) ? 7 : 8);
                list.add(pos++, wmfSetMapMode3);
                rectangle2 = this.logicalBounds;
                final WmfSizeRecord wmfSizeRecord = new WmfSizeRecord();
                wmfSizeRecord.extent = this.screenBounds.getSize();
                list.add(pos++, wmfSizeRecord);
                final WmfOffset wmfOffset = new WmfOffset();
                wmfOffset.origin = this.screenBounds.getLocation();
                list.add(pos++, wmfOffset);
            }
            final WmfSelectObject wmfSelectObject = new WmfSelectObject();
            wmfSelectObject.objectIndex = 0;
            list.add(pos++, wmfSelectObject);
            final WmfCreateFont wmfCreateFont = new WmfCreateFont();
            wmfCreateFont.font = new WmfFontDescriptor();
            wmfCreateFont.font.outPrecision = 2;
            wmfCreateFont.font.faceName = "Courier";
            // Font height is the smaller of height/22 and width/30, with a minimum of 1. For
            // example, a 2200 by 3000 frame gives 100.
            wmfCreateFont.font.height = Math.min(Math.abs(rectangle2.height / 22), Math.abs(rectangle2.width / 30));
            if (wmfCreateFont.font.height == 0) {
                wmfCreateFont.font.height = 1;
            }
            wmfCreateFont.font.pitchAndFamily = 1;
            wmfCreateFont.font.quality = 2;
            wmfCreateFont.font.weight = 400;
            list.add(pos++, wmfCreateFont);
            final WmfSetBkColor wmfSetBkColor = new WmfSetBkColor();
            wmfSetBkColor.value = 0;
            list.add(pos++, wmfSetBkColor);
            final WmfSetMiterLimit wmfSetMiterLimit = new WmfSetMiterLimit();
            wmfSetMiterLimit.limit = 30;
            list.add(pos++, wmfSetMiterLimit);
            final WmfSetTextCharExtra wmfSetTextCharExtra = new WmfSetTextCharExtra();
            wmfSetTextCharExtra.extra = 0;
            list.add(pos++, wmfSetTextCharExtra);
            final WmfColorRecord wmfColorRecord = new WmfColorRecord();
            wmfColorRecord.color = new Color(255, 160, 200, 255);
            list.add(pos++, wmfColorRecord);
            final WmfSetPolyFill wmfSetPolyFill = new WmfSetPolyFill();
            wmfSetPolyFill.mode = 1;
            list.add(pos++, wmfSetPolyFill);
            final WmfSetRop2 wmfSetRop2 = new WmfSetRop2();
            wmfSetRop2.rop = 13;
            list.add(pos++, wmfSetRop2);
            // Three text lines are built from decoded renderer constants; the second also contains
            // ProductInfo.VERSION.
            final String[] array3 = new String[3];
            array3[0] = WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[0]);
            array3[1] = WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[1]) + "Aspose.Imaging for Java" + WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[2]) + ProductInfo.VERSION + WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[3]);
            array3[2] = WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[4]) + WmfRenderer.WATERMARK_TEXT + WmfRenderer.decode(WmfRenderer.WATERMARK_IDS[5]);
            // Line spacing is the smaller of height/10 and width/13, with a minimum of 1.
            int n11 = Math.min(Math.abs(rectangle2.height / 10), Math.abs(rectangle2.width / 13));
            if (n11 == 0) {
                n11 = 1;
            }
            for (int n12 = 0; n12 < array3.length; ++n12) {
                final WmfTextRecord wmfTextRecord = new WmfTextRecord();
                wmfTextRecord.textData = new WmfTextData();
                wmfTextRecord.textData.text = array3[n12].getBytes();
                // Each line is centred horizontally, and the block is centred vertically. With y
                // 0, height 1000 and spacing 100, the lines start at 350, 450 and 550.
                wmfTextRecord.textData.position = new Point((int)Math.round(rectangle2.getCenterX()), rectangle2.y + (rectangle2.height - array3.length * n11) / 2 + n12 * n11);
                list.add(pos++, wmfTextRecord);
            }
            // Copies the records after the old insert range; insertEnd still holds the
            // pre-insertion index into the old array.
            for (int n13 = this.insertEnd; n13 < this.records.length; ++n13) {
                list.add(this.records[n13]);
            }
            // From here on, the block occupies indices insertStart up to insertEnd - 1 of the new
            // array; playRecords and wrapEmbedded use this range to strip it.
            this.insertEnd = pos;
            this.records = list.toArray(new WmfRecord[0]);
        }
    }

    /**
     * Sets 96 dpi on both axes and takes the screen size when a display is available. Any failure,
     * or a headless environment, falls back to 1024x768.
     */
    private void initScreenDefaults() {
        this.dpiY = 96.0f;
        this.dpiX = 96.0f;
        this.screenBounds = null;
        try {
            if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                this.screenBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            }
        }
        catch (Exception ex) {}
        if (this.screenBounds == null) {
            this.screenBounds = new Rectangle(0, 0, 1024, 768);
        }
    }

    @Override
    public IntRect getBounds() {
        try {
            if (this.cachedBounds == null) {
                final WmfBoundsCalculator calculator = new WmfBoundsCalculator();
                this.drawScaled(calculator);
                Rectangle2D drawnBounds = calculator.getDrawnBounds();
                if (drawnBounds == null) {
                    drawnBounds = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
                }
                this.cachedBounds = new Rectangle((int)drawnBounds.getX(), (int)drawnBounds.getY(), (int)Math.ceil(drawnBounds.getWidth()), (int)Math.ceil(drawnBounds.getHeight()));
            }
            return new IntRect(this.cachedBounds.x, this.cachedBounds.y, this.cachedBounds.width, this.cachedBounds.height);
        }
        catch (MetafileException ex) {
            return null;
        }
    }

    /**
     * The scale dpi/unitsPerInch acts on coordinates before the caller's transform; at 1440 units
     * per inch and 96 dpi it is 1/15. The caller's transform is restored after playback.
     */
    public void drawScaled(final Graphics2D graphics2D) throws MetafileException {
        final AffineTransform transform = graphics2D.getTransform();
        final AffineTransform scaleInstance = AffineTransform.getScaleInstance(this.dpiX / this.unitsPerInch, this.dpiY / this.unitsPerInch);
        if (transform != null) {
            scaleInstance.preConcatenate(transform);
        }
        graphics2D.setTransform(scaleInstance);
        this.playRecords(graphics2D);
        graphics2D.setTransform(transform);
    }

    /**
     * Configures a fresh renderer, plays the records in order, keeps the objects the renderer
     * created, and then draws any nested image on top.
     */
    private void playRecords(final Graphics2D graphics2D) throws MetafileException {
        final AffineTransform transform = graphics2D.getTransform();
        final WmfRenderer wmfRenderer = new WmfRenderer(graphics2D);
        wmfRenderer.state.mapMode = 8;
        // Copies are passed so that changes the renderer makes to its viewport and window do not
        // alter screenBounds.
        wmfRenderer.state.viewport = (Rectangle)this.screenBounds.clone();
        wmfRenderer.state.window = (Rectangle)this.screenBounds.clone();
        wmfRenderer.objectTable.ensureCapacity(this.header.objectCount);
        wmfRenderer.useDeviceUnits = true;
        wmfRenderer.deviceSizePixels = this.screenBounds.getSize();
        // Device size in millimetres uses 25 mm per inch. For example, 1024 pixels at 96 dpi gives
        // 267 mm, about 3.84 pixels per mm.
        wmfRenderer.deviceSizeMm = new Dimension((int)Math.round(this.screenBounds.getWidth() * 25.0 / this.dpiX), (int)Math.round(this.screenBounds.getHeight() * 25.0 / this.dpiY));
        wmfRenderer.pixelsPerMmX = wmfRenderer.deviceSizePixels.getWidth() / wmfRenderer.deviceSizeMm.getWidth();
        wmfRenderer.pixelsPerMmY = wmfRenderer.deviceSizePixels.getHeight() / wmfRenderer.deviceSizeMm.getHeight();
        wmfRenderer.unitScale = this.unitsPerInch / this.dpiX;
        final int length = this.records.length;
        int i = 0;
        try {
            for (i = 0; i < length; ++i) {
                // Records of a nested-image block are skipped; the nested metafile is drawn separately
                if (this.placeholderRange == null || this.nestedImage == null || i < this.placeholderRange[0] || i > this.placeholderRange[1]) {
                    this.records[i].play(wmfRenderer, this, i);
                }
            }
        }
        catch (MetafileException ex) {
            // The renderer is finished before rethrowing, and the failing record index is reported
            // in the nested cause.
            wmfRenderer.finish();
            throw new MetafileException("Error playing metafile", new MetafileException("Error rendering record number " + i, ex));
        }
        wmfRenderer.finish();
        if (wmfRenderer.createdObjects != null) {
            final int size = wmfRenderer.createdObjects.size();
            this.objectHandles = new WmfObjectHandle[size];
            for (int j = 0; j < size; ++j) {
                this.objectHandles[j] = (WmfObjectHandle)wmfRenderer.createdObjects.get(j);
            }
        }
        // The nested metafile is skipped during bounds calculation, so it does not affect
        // getBounds.
        if (this.nestedImage != null && !(graphics2D instanceof WmfBoundsCalculator)) {
            final WmfMetafile nested = ((WmfNestedHolder)this.nestedImage).getMetafile();
            try {
                // Removes the nested metafile's own overlay block before drawing it; this replaces
                // its records permanently, and dispose is called afterwards.
                if (nested.insertStart != nested.insertEnd) {
                    final WmfRecord[] records = new WmfRecord[nested.records.length - (nested.insertEnd - nested.insertStart + 1)];
                    System.arraycopy(nested.records, 0, records, 0, nested.insertStart - 1);
                    System.arraycopy(nested.records, nested.insertEnd, records, nested.insertStart - 1, records.length - nested.insertStart + 1);
                    nested.records = records;
                }
                // The transform captured at entry already contains this metafile's
                // dpi/unitsPerInch scale. Scaling by the inverse and translating by the pixel
                // origin puts the nested drawing in this frame's pixel space, and the nested
                // drawScaled then applies its own units.
                final AffineTransform scaleInstance = AffineTransform.getScaleInstance(this.unitsPerInch / this.dpiX, this.unitsPerInch / this.dpiY);
                scaleInstance.preConcatenate(transform);
                scaleInstance.concatenate(AffineTransform.getTranslateInstance(this.pixelBounds.getX(), this.pixelBounds.getY()));
                graphics2D.setTransform(scaleInstance);
                nested.drawScaled(graphics2D);
            }
            finally {
                nested.dispose();
            }
        }
    }

    @Override
    public void drawWithTransform(final Graphics2D graphics2D, final AffineTransform transform) throws MetafileException {
        if (transform == null) {
            this.drawScaled(graphics2D);
        }
        else {
            final AffineTransform transform2 = graphics2D.getTransform();
            AffineTransform transform3;
            if (transform2 == null) {
                transform3 = new AffineTransform();
            }
            else {
                transform3 = (AffineTransform)transform2.clone();
            }
            transform3.concatenate(transform);
            graphics2D.setTransform(transform3);
            this.drawScaled(graphics2D);
            graphics2D.setTransform(transform2);
        }
    }

    @Override
    boolean hasPlaceholderRange() {
        // Recomputes the range from the current records and stores it for playRecords and
        // writeRecords.
        this.placeholderRange = this.findPlaceholderRange();
        return this.placeholderRange != null;
    }

    @Override
    protected void writeRecords(final StreamWriter output) {
        boolean modified = false;
        int i = 0;
        int n = 0;
        int max = 0;
        // Keeps the original array so that the finally block can restore it; the nested and crop
        // variants exist only in the written output.
        final WmfRecord[] records = this.records;
        if (this.nestedImage != null) {
            final WmfMetafile nested = ((WmfNestedHolder)this.nestedImage).getMetafile();
            try {
                // Only a nested metafile with more than four records is embedded. The outer
                // records lose their last record and any previous placeholder block, the wrapped
                // nested records are appended, and the last record is added back.
                if (nested.records.length > 4) {
                    final List<WmfRecord> list = new ArrayList<WmfRecord>();
                    if (this.placeholderRange != null) {
                        for (int j = 0; j < this.records.length - 1; ++j) {
                            if (j < this.placeholderRange[0] || j > this.placeholderRange[1]) {
                                list.add(this.records[j]);
                            }
                        }
                    }
                    else {
                        Collections.addAll(list, this.records);
                        list.remove(list.size() - 1);
                    }
                    this.wrapEmbedded(list, nested);
                    list.add(this.records[this.records.length - 1]);
                    this.records = new WmfRecord[list.size()];
                    list.toArray(this.records);
                    modified = true;
                }
            }
            finally {
                nested.dispose();
            }
        }
        short n2 = 0;
        final IntRect crop = this.getCropBounds();
        // A background fill is applied only when the crop is non-empty and differs from the full
        // frame.
        if (crop != null && !crop.isEmpty() && !crop.equals(new IntRect(0, 0, this.getWidth(), this.getHeight()))) {
            final List<WmfRecord> list2 = new ArrayList<WmfRecord>();
            Collections.addAll(list2, this.records);
            new WmfBackgroundFill(this.pixelBounds.getBounds().getLocation(), this.pixelBounds.getBounds().getSize(), RectConverter.toRectangle(crop)).apply(list2);
            this.records = new WmfRecord[list2.size()];
            list2.toArray(this.records);
            modified = true;
        }
        if (this.placeableHeader != null) {
            final int size = this.placeableHeader.getByteSize();
            n += size;
            max = Math.max(size, max);
            // The placeable header's bytes are counted in i so that they can be excluded from the
            // header's word count.
            i += size;
        }
        if (this.header != null) {
            final int size2 = this.header.getByteSize();
            n += size2;
            max = Math.max(size2, max);
        }
        for (int k = 0; k < this.records.length; ++k) {
            final int aligned = RecordHelper.alignedSize(this.records[k].getSize());
            n += aligned;
            max = Math.max(aligned, max);
            // In a modified stream each marker record is counted, and the object count is raised
            // to at least that number.
            if (modified && this.records[k] instanceof WmfMarkerRecord) {
                ++n2;
            }
        }
        if (modified && this.header.objectCount < n2) {
            this.header.objectCount = n2;
        }
        // The size in words excludes the placeable header and rounds an odd byte count up;
        // maxRecordWords comes from the largest header or aligned record.
        this.header.sizeInWords = (n - i + 1) / 2;
        this.header.maxRecordWords = max / 2;
        try {
            // One buffer sized to the largest item is reused for each header and record.
            final byte[] array = new byte[max];
            if (this.placeableHeader != null) {
                final int size3 = this.placeableHeader.getByteSize();
                final int written = this.placeableHeader.writeTo(array, 0);
                if (size3 != written) {
                    throw new AssertionError((Object)"Internal error writing WmfPlaceableHeader");
                }
                output.write(array, 0, written);
            }
            if (this.header != null) {
                final int size4 = this.header.getByteSize();
                final int written2 = this.header.writeTo(array, 0);
                if (size4 != written2) {
                    throw new AssertionError((Object)"Internal error writing WmfHeader");
                }
                output.write(array, 0, written2);
            }
            for (int l = 0; l < this.records.length; ++l) {
                final int size = this.records[l].getSize();
                final short type = this.records[l].getType();
                // The record's byte size is rounded up to whole words and written in front of the
                // record type and data.
                final int n3 = (size + 1) / 2;
                RecordHelper.writeInt(array, 0, n3);
                RecordHelper.writeShort(array, 4, type);
                final int written3 = this.records[l].writeData(array, 6);
                if (size != written3) {
                    throw new AssertionError((Object)("Internal error writing WMF record (" + this.records[l].getType() + ")"));
                }
                final int aligned3 = RecordHelper.alignedSize(written3);
                // Padding bytes are zeroed so that data left in the buffer from an earlier, longer
                // record is not written.
                for (int p = written3; p < aligned3; ++p) {
                    array[p] = 0;
                }
                output.write(array, 0, aligned3);
            }
        }
        finally {
            this.records = records;
            output.flush();
        }
    }

    /**
     * Returns the first index at or after n where consecutive records have exactly the pattern's
     * classes (subclasses do not match), or -1. A match must end before the final record.
     */
    int indexOfPattern(final Class[] array, final int n) {
        for (int i = n; i < this.records.length - array.length; ++i) {
            boolean b = true;
            for (int j = 0; j < array.length; ++j) {
                if (b) {
                    b &= (this.records[i + j].getClass() == array[j]);
                }
            }
            if (b) {
                return i;
            }
        }
        return -1;
    }

    // Finds the marker-delimited block that wrapEmbedded writes around a nested metafile
    private int[] findPlaceholderRange() {
        // Accepts the block only when the opening five records match wrapEmbedded's opening marker
        // values and the closing six follow. The start index must be above 0, and the range ends
        // at the RestoreDC inclusive.
        int[] array = null;
        final int indexOfPattern = this.indexOfPattern(new Class[] { WmfSelectObject.class, WmfSetStretchMode.class, WmfSetBkColor.class, WmfTextRecord.class, WmfSelectObject.class }, 0);
        if (indexOfPattern > 0 && ((((WmfSelectObject)this.records[indexOfPattern]).objectIndex == 0)
                & (((WmfSetStretchMode)this.records[indexOfPattern + 1]).brush.style == 1)
                & (((WmfSetBkColor)this.records[indexOfPattern + 2]).value == 0)
                & (((WmfTextRecord)this.records[indexOfPattern + 3]).textData.text.length == 0)
                & (((WmfSelectObject)this.records[indexOfPattern + 4]).objectIndex == 0))) {
            final int indexOfPattern2 = this.indexOfPattern(new Class[] { WmfSelectObject.class, WmfSelectPen.class, WmfSetBkColor.class, WmfTextRecord.class, WmfSelectObject.class, WmfRestoreDC.class }, indexOfPattern + 5);
            if (indexOfPattern2 > 0 && ((((WmfSelectObject)this.records[indexOfPattern2]).objectIndex == 0)
                    & (((WmfSelectPen)this.records[indexOfPattern2 + 1]).style == 5)
                    & (((WmfSetBkColor)this.records[indexOfPattern2 + 2]).value == 0)
                    & (((WmfTextRecord)this.records[indexOfPattern2 + 3]).textData.text.length == 0)
                    & (((WmfSelectObject)this.records[indexOfPattern2 + 4]).objectIndex == 0))) {
                array = new int[] { indexOfPattern, indexOfPattern2 + 5 };
            }
        }
        return array;
    }

    /**
     * Appends the nested metafile's records to list between two marker sequences that
     * findPlaceholderRange recognises, inside a SaveDC/RestoreDC pair with map mode 8 and the
     * pixel frame size.
     */
    private void wrapEmbedded(final List<WmfRecord> list, final WmfMetafile wmfMetafile) {
        final Byte used = 1;
        final Byte free = 0;
        // Tracks which object slots are in use at the end of the outer records
        final List<Byte> slots = new ArrayList<Byte>();
        for (int size = list.size(), i = 0; i < size; ++i) {
            final WmfRecord wmfRecord = list.get(i);
            // Each marker record takes the first free slot or adds a new one, and a SelectObject
            // frees the slot at its index. This mirrors which object indices are occupied where
            // the outer records end.
            if (wmfRecord instanceof WmfMarkerRecord) {
                final int index = slots.indexOf(free);
                if (index == -1) {
                    slots.add(used);
                }
                else {
                    slots.set(index, used);
                }
            }
            else if (wmfRecord instanceof WmfSelectObject) {
                slots.set(((WmfSelectObject)wmfRecord).objectIndex, free);
            }
        }
        list.add(new WmfSelectObject(0));
        list.add(new WmfSetStretchMode(WmfStockBrushes.EMPTY_BRUSH));
        list.add(new WmfSetBkColor(0));
        list.add(new WmfTextRecord(new Point(0, 0), ByteArrays.Constants.EMPTY));
        list.add(new WmfSelectObject(0));
        list.add(new WmfSaveDC());
        list.add(new WmfSetMapMode((short)8));
        list.add(new WmfSizeRecord((int)this.pixelBounds.getWidth(), (int)this.pixelBounds.getHeight()));
        list.add(new WmfOffset(0, 0));
        // Slot 0 is skipped; every other occupied slot is selected again so that the nested
        // records' object numbering starts after them.
        for (int j = 1; j < slots.size(); ++j) {
            if (slots.get(j) == used) {
                list.add(new WmfSelectObject(j));
            }
        }
        // The nested first and last records and its overlay block are left out; the rest are
        // cloned so that the two metafiles share no record objects.
        for (int k = 1; k < wmfMetafile.records.length - 1; ++k) {
            if (k < wmfMetafile.insertStart || k > wmfMetafile.insertEnd) {
                list.add((WmfRecord)wmfMetafile.records[k].clone());
            }
        }
        list.add(new WmfSelectObject(0));
        list.add(new WmfSelectPen(WmfStockObjects.EMPTY_PEN));
        list.add(new WmfSetBkColor(0));
        list.add(new WmfTextRecord(new Point(0, 0), ByteArrays.Constants.EMPTY));
        list.add(new WmfSelectObject(0));
        // Restores the state saved by the SaveDC above, so the outer records after the block are
        // unaffected.
        list.add(new WmfRestoreDC((short)(-1)));
    }
}
