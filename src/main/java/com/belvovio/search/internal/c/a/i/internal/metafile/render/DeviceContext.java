/*
 * Holds the drawing state that metafile records change while a MetafileRenderer plays them back:
 * colours, text alignment and spacing, the selected brush, pen and font objects, clip path,
 * mapping mode, and the window, extent and world transforms. Setters mostly just record values.
 * The brush shader, glyph brush and font metrics are built lazily by their getters and cached
 * until a setter or selectObject clears them. The page transform is built from the mapping mode,
 * window, extent and the renderer's viewport, and is cached until updateMappingTransform runs
 * again. getWorldTransform combines that page transform with the world transform, and text and
 * glyph placement derive from the result.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile.render;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

class DeviceContext {
    private MetafileRenderer renderer;
    private int backgroundMode;
    private Color2 textColor;
    private int textAlignFlags;
    private int textStretch;
    private int mapMode;
    private RectangleF window = RectangleF.Empty.copy();
    /**
     * Viewport extent read by mapping mode 7; applyViewportSize, setMapMode and initialize fill
     * this object in place through copyTo.
     */
    private SizeF extent = SizeF.Empty.copy();
    private AffineMatrix worldTransform;
    /**
     * Cached result of updateMappingTransform; null until first needed, and setMapMode and the
     * window setters do not clear it.
     */
    private AffineMatrix pageTransform;
    private int polyFillMode;
    private int clipMode;
    private ClipPath clipPath;
    private int drawMode;
    private BrushObject brush;
    private int penType;
    /**
     * Filled by selectObject for kind 6; getFontMetrics derives its cached metrics from it, and
     * createTextTransform uses its getWidth value as the rotation.
     */
    private FontRecord pen;
    private FontObject font;
    private Color2 backgroundColor;
    private int stretchBltMode;
    private int arcDirection;
    private int penEndCap;
    private int textAlignment;
    private int penJoin;
    private int lineSpacing;
    private int charSpacing;
    private BrushShader brushShader;
    private FontDescriptor fontMetrics;
    private Brush fontGlyphs;
    /**
     * Set by setWindowExtent and cleared by initialize and setMapMode; in mapping mode 7 it
     * chooses window-to-extent scaling over the fixed scale.
     */
    private boolean dirty;

    DeviceContext(MetafileRenderer metafileRenderer) {
        renderer = metafileRenderer;
        initialize();
    }

    public SizeF measureString(String s) {
        // charSpacing is added once per character, so "abc" with charSpacing 2 is 6 units wider;
        // the height is unchanged.
        SizeF sz = getFontMetrics().measure(s);
        return new SizeF(sz.getWidth() + s.length() * charSpacing, sz.getHeight());
    }

    void selectObject(int handle) {
        GdiObject obj = renderer.getObjects().getObject(handle);
        // A handle with no object throws rather than leaving the current selection in place.
        if (obj == null)
            throw new FontFormatException(StringHelper.format("No Gdi object for handle {0}=0x{1:x}.", new Object[]{handle, handle}));
        switch (obj.getKind()) {
            case 2:
                brush = (BrushObject) obj;
                // Drops the cached shader so getBrushShader rebuilds it from the new brush.
                brushShader = null;
                break;
            case 4:
            case 10:
            case 11:
                // These kinds are accepted but change no state.
                break;
            case 6:
                pen = (FontRecord) obj;
                // Clearing the metrics makes getFontMetrics derive them again from the newly
                // selected object.
                fontMetrics = null;
                break;
            case 1:
                font = (FontObject) obj;
                updateTextColor();
                break;
            default:
                throw new FontFormatException("Unknown GDI object type.");
        }
    }

    void setWindowOrigin(PointF origin) {
        // Only the origin changes, and unlike setWindowExtent this leaves dirty as it was.
        window = new RectangleF(origin.getX(), origin.getY(), window.getWidth(), window.getHeight());
    }

    void setWindowExtent(SizeF size) {
        window = new RectangleF(window.getX(), window.getY(), size.getWidth(), size.getHeight());
        dirty = true;
    }

    void applyViewportSize(SizeF size) {
        // Both axes are stored at the smaller magnitude (see normalizeSize), and the values are
        // written into the existing extent object.
        normalizeSize(size).copyTo(extent);
    }

    DeviceContext copyState() {
        // duplicate copies references only; the three objects below are copied again so that
        // in-place changes, such as an append from modifyWorldTransform, on one context do not
        // reach the other.
        DeviceContext state = (DeviceContext) duplicate();
        if (worldTransform != null) {
            state.worldTransform = worldTransform.copy();
        }
        if (pageTransform != null) {
            state.pageTransform = pageTransform.copy();
        }
        if (clipPath != null) {
            state.clipPath = clipPath.copy();
        }
        return state;
    }

    private float horizontalAlignOffset(SizeF sz) {
        // Bits 0x02 and 0x04 pick the shift: 2 gives the full width, 6 gives half of it, and 0 or
        // 4 give none. For example, flags 6 with width 80 give 40, which the caller subtracts.
        switch (textAlignFlags & 0x06) {
            case 2:
                return sz.getWidth();
            case 6:
                return sz.getWidth() / 2;
            default:
                return 0;
        }
    }

    private float verticalAlignOffset(FontDescriptor metrics) {
        // Bits 0x08 and 0x10 pick the shift: 8 gives the negated descent, 0 gives the ascent, and
        // 0x10 or 0x18 give zero.
        switch (textAlignFlags & 0x18) {
            case 8:
                return -metrics.getDescent();
            case 0:
                return metrics.getAscent();
            default:
                return 0;
        }
    }

    /**
     * origin is an in-out parameter: its first element is replaced with the sign-adjusted point,
     * so the array must hold at least one element.
     */
    AffineMatrix createTextTransform(PointF[] origin, SizeF size, FontDescriptor metrics) {
        AffineMatrix world = getWorldTransform().copy();
        SizeF trueSize = size.copy();
        // The vertical shift takes the sign of the combined Y scale, so a flipped Y axis flips the
        // shift as well.
        world.translate(-horizontalAlignOffset(trueSize), MathUtil.sign(world.getScaleY()) * verticalAlignOffset(metrics), 0);
        float[] wa = world.toArray();
        // Mirroring is moved out of the matrix into the signs of the text origin.
        float[] signArray = {
                MathUtil.sign(wa[0]), MathUtil.sign(wa[3]), MathUtil.sign(wa[4]), MathUtil.sign(wa[5])
        };
        // A translation element keeps its sign only when the matching scale element is negative;
        // otherwise its multiplier is forced to 1.
        signArray[2] = signArray[0] < 0 ? signArray[2] : 1;
        signArray[3] = signArray[1] < 0 ? signArray[3] : 1;
        // The origin takes on the scale signs, while the matrix built next multiplies elements 0
        // and 3 by their own signs, which leaves them non-negative.
        origin[0] = new PointF(signArray[0] * origin[0].getX(), signArray[1] * origin[0].getY());
        AffineMatrix angled = new AffineMatrix(
                signArray[0] * wa[0], wa[1],
                wa[2], signArray[1] * wa[3],
                signArray[2] * wa[4], signArray[3] * wa[5]
        );
        // Rotates by the negated pen width, signed by the new origin's Y, around the origin moved
        // back by the vertical alignment offset.
        angled.rotateAround(
                -pen.getWidth() * MathUtil.sign(origin[0].getY()),
                new PointF(origin[0].getX(), origin[0].getY() - verticalAlignOffset(metrics)),
                0
        );
        return angled;
    }

    /**
     * Runs only from the public constructor; duplicate uses the private constructor and so skips
     * these defaults and the Environment updates.
     */
    private void initialize() {
        // window is still the empty copy from its field initializer at this point.
        Environment.pathState.setBounds(window);
        this.backgroundMode = 2;
        this.mapMode = 8;
        this.textColor = Color2.DEFAULT_TEXT;
        this.backgroundColor = Color2.DEFAULT_BACKGROUND;
        this.textAlignFlags = 0;
        this.charSpacing = 0;
        this.lineSpacing = 1;
        this.textStretch = 1;
        this.drawMode = 13;
        this.textAlignment = 3;
        this.clipMode = 0;
        this.polyFillMode = 0x0001;
        this.arcDirection = 0;
        this.stretchBltMode = 0;
        this.penEndCap = 0;
        this.penJoin = 4;
        this.penType = 1;
        worldTransform = new AffineMatrix();
        clipPath = null;
        brush = new BrushObject();
        font = new FontObject();
        pen = new FontRecord();
        brushShader = new BrushShader(backgroundColor);
        brushShader.setStyle(2);
        brushShader.setHatch(2);
        brushShader.setFill(2);
        fontGlyphs = new SolidBrush(textColor);
        fontMetrics = FontRepository.getDefault().create("Microsoft Sans Serif", 12, 0);
        // The extent starts from the shared viewport state, and dirty is false, so mapping mode 7
        // uses its fixed scale until setWindowExtent runs.
        Environment.viewportState.copyTo(extent);
        dirty = false;
    }

    private void updateTextColor() {
        if (font != null) {
            // Only a font of style 2 is recoloured: with background mode 2 it takes the text
            // colour, otherwise NEUTRAL.
            if (font.getStyle() == 2) {
                font.setColor(backgroundMode == 2 ? textColor : Color2.NEUTRAL);
            }
        }
        // Both caches depend on colour or font, so they are dropped here and rebuilt lazily by
        // getFontGlyphs and getBrushShader.
        fontGlyphs = null;
        brushShader = null;
    }

    BrushShader getBrushShader() {
        // Draw mode 11 yields no shader and leaves the cache untouched.
        if (drawMode == 11) return null;
        if (brushShader == null) {
            brushShader = brush.createShader(getEffectiveTextColor());
        }
        return brushShader;
    }

    Brush getFontGlyphs() {
        if (fontGlyphs == null) {
            fontGlyphs = font.createGlyphs(getGlyphScale());
        }
        return fontGlyphs;
    }

    Brush glyphsForHandle(int handle) {
        // Not cached: each call builds a new brush from the object behind the handle, which is
        // cast to FontObject.
        return ((FontObject) renderer.getObjects().getObject(handle)).createGlyphs(getGlyphScale());
    }

    private AffineMatrix getGlyphScale() {
        AffineMatrix matrix = new AffineMatrix();
        // Unit type 2 scales both axes by dpi over 96, so 144 dpi gives 1.5. Otherwise the factors
        // are the inverse of the combined world scale.
        if (renderer.getDeviceInfo().getUnitType() == 2) {
            float scale = renderer.getDeviceInfo().getDpi() / 96f;
            matrix.scale(scale, scale, 0);
        } else {
            matrix.scale(1 / getWorldTransform().getScaleX(), 1 / getWorldTransform().getScaleY(), 0);
        }
        return matrix;
    }

    FontRecord getPen() {
        return pen;
    }

    FontDescriptor getFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = pen.getFontDescriptor();
        }
        return fontMetrics;
    }

    RectangleF getWindow() {
        return window;
    }

    Color2 getEffectiveTextColor() {
        if (backgroundMode == 1) {
            return new Color2(0, textColor);
        }
        return textColor;
    }

    void setTextColor(Color2 color) {
        textColor = color;
        updateTextColor();
    }

    void setBackgroundMode(int mode) {
        backgroundMode = mode;
        updateTextColor();
    }

    Color2 getBackgroundColor() {
        return backgroundColor;
    }

    void setBackgroundColor(Color2 color) {
        backgroundColor = color;
    }

    int getTextAlignFlags() {
        return textAlignFlags;
    }

    void setTextAlignFlags(int value) {
        textAlignFlags = value;
    }

    void setMapMode(int value) {
        // Resets the extent from the shared viewport state and clears dirty; the cached page
        // transform stays until updateMappingTransform runs.
        mapMode = value;
        Environment.viewportState.copyTo(extent);
        dirty = false;
    }

    int getLineSpacing() {
        return lineSpacing;
    }

    void setLineSpacing(int value) {
        lineSpacing = value;
    }

    void setTextStretch(int value) {
        textStretch = value;
    }

    void setDrawMode(int value) {
        // Only a real change clears the shader, because getBrushShader depends on the draw mode.
        if (value != drawMode) {
            drawMode = value;
            brushShader = null;
        }
    }

    void setTextAlignment(int value) {
        textAlignment = value;
    }

    int getCharSpacing() {
        return charSpacing;
    }

    void setCharSpacing(int cs) {
        charSpacing = cs;
    }

    private AffineMatrix getPageTransform() {
        if (pageTransform == null) {
            updateMappingTransform();
        }
        return pageTransform;
    }

    void updateMappingTransform() {
        // Each call starts again from identity, so repeated calls do not compound.
        pageTransform = new AffineMatrix();
        // Mode 1 keeps identity; modes 2 to 6 apply fixed scales with the Y factor negated; other
        // unknown modes throw.
        switch (mapMode) {
            case 1:
                break;
            case 2:
                pageTransform.scale(0.28346458F, -0.28346458F, 0);
                break;
            case 3:
                pageTransform.scale(0.028346457F, -0.028346457F, 0);
                break;
            case 4:
                pageTransform.scale(0.71999997F, -0.71999997F, 0);
                break;
            case 5:
                pageTransform.scale(0.072000004F, -0.072000004F, 0);
                break;
            case 6:
                pageTransform.scale(0.05F, -0.05F, 0);
                break;
            case 7: {
                checkViewport();
                // Window and extent are both normalised to equal magnitudes, so X and Y share one
                // scale. A 200x100 window becomes 100x100, and a 50x50 extent then gives 0.5 on
                // both axes; a window X of 10 shifts by -5 plus the viewport X.
                if (dirty) {
                    SizeF size = normalizeSize(window.getSize());
                    // A zero window dimension gives a scale of 0 instead of dividing by zero.
                    float scaleX = size.getWidth() == 0 ? 0 : extent.getWidth() / size.getWidth();
                    float scaleY = size.getHeight() == 0 ? 0 : extent.getHeight() / size.getHeight();
                    float shiftX = -window.getX() * scaleX;
                    float shiftY = -window.getY() * scaleY;
                    pageTransform.translate(shiftX + renderer.getViewport().getX(), shiftY + renderer.getViewport().getY(), 0);
                    pageTransform.scale(scaleX, scaleY, 0);
                } else {
                    pageTransform.scale(0.28346458F, -0.28346458F, 0);
                }
                break;
            }
            case 8: {
                checkViewport();
                // Each axis scales on its own: window (0,0,1000,500) and viewport (10,20,500,500)
                // give scales of 0.5 and 1 and a shift of (10,20).
                float scaleX = window.getWidth() == 0 ? 0 : renderer.getViewport().getWidth() / window.getWidth();
                float scaleY = window.getHeight() == 0 ? 0 : renderer.getViewport().getHeight() / window.getHeight();
                float shiftX = -window.getX() * scaleX;
                float shiftY = -window.getY() * scaleY;
                pageTransform.translate(shiftX + renderer.getViewport().getX(), shiftY + renderer.getViewport().getY(), 0);
                pageTransform.scale(scaleX, scaleY, 0);
                break;
            }
            default:
                throw new FontFormatException("Unknown mapping mode.");
        }
    }

    private void checkViewport() {
        // Only an exact zero is rejected; a negative viewport size passes and gives a negative
        // scale.
        if (renderer.getViewport().getWidth() == 0)
            throw new FontFormatException("Viewport width is invalid.");
        if (renderer.getViewport().getHeight() == 0)
            throw new FontFormatException("Viewport height is invalid.");
    }

    AffineMatrix getWorldTransform() {
        // The world matrix is appended to a copy of the page transform, so the cached page
        // transform is not altered and callers get a matrix they may change.
        AffineMatrix m = getPageTransform();
        m = m.copy();
        m.append(worldTransform, 0);
        return m;
    }

    void setWorldTransform(AffineMatrix m) {
        worldTransform = m;
    }

    void modifyWorldTransform(AffineMatrix m, int mode) {
        // Mode 1 resets to identity and ignores m; modes 2 and 3 append m in place with order 0 or
        // 1; mode 4 stores m itself; any other mode changes nothing.
        switch (mode) {
            case 1:
                worldTransform = new AffineMatrix();
                break;
            case 2:
                worldTransform.append(m, 0);
                break;
            case 3:
                worldTransform.append(m, 1);
                break;
            case 4:
                worldTransform = m;
                break;
        }
    }

    // Keeps both signs but uses the smaller magnitude for both axes.
    private static SizeF normalizeSize(SizeF sz) {
        float min = Math.min(MathUtil.abs(sz.getWidth()), MathUtil.abs(sz.getHeight()));
        float width = MathUtil.sign(sz.getWidth()) * min;
        float height = MathUtil.sign(sz.getHeight()) * min;
        return new SizeF(width, height);
    }

    ClipPath getClipPath() {
        // After this first call hasClipPath reports true, so check hasClipPath first to tell an
        // unset clip from an empty one.
        if (clipPath == null) {
            clipPath = new ClipPath();
        }
        return clipPath;
    }

    void setClipPath(ClipPath clipPath) {
        this.clipPath = clipPath;
    }

    boolean hasClipPath() {
        return clipPath != null;
    }

    protected Object duplicate() {
        // Every field is copied by reference; copyState then replaces the transforms and clip path
        // with copies, while window, extent, brush, pen and font stay shared.
        DeviceContext dc = new DeviceContext();
        dc.penType = penType;
        dc.textColor = textColor;
        dc.backgroundMode = backgroundMode;
        dc.drawMode = drawMode;
        dc.fontGlyphs = fontGlyphs;
        dc.charSpacing = charSpacing;
        dc.clipPath = clipPath;
        dc.polyFillMode = polyFillMode;
        dc.arcDirection = arcDirection;
        dc.renderer = renderer;
        dc.lineSpacing = lineSpacing;
        dc.fontMetrics = fontMetrics;
        dc.textStretch = textStretch;
        dc.clipMode = clipMode;
        dc.dirty = dirty;
        dc.font = font;
        dc.pen = pen;
        dc.brush = brush;
        dc.mapMode = mapMode;
        dc.pageTransform = pageTransform;
        dc.brushShader = brushShader;
        dc.penEndCap = penEndCap;
        dc.textAlignment = textAlignment;
        dc.textAlignFlags = textAlignFlags;
        dc.backgroundColor = backgroundColor;
        dc.penJoin = penJoin;
        dc.stretchBltMode = stretchBltMode;
        dc.extent = extent;
        dc.window = window;
        dc.worldTransform = worldTransform;
        return dc;
    }

    /**
     * Leaves every field unset so duplicate can fill them without running initialize.
     */
    private DeviceContext() {}
}
