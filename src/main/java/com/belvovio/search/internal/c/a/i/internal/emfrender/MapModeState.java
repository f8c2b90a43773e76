/*
 * Holds the drawing state used while a metafile is played back, and builds the default transform
 * that maps logical coordinates for the current map mode. The constructor derives pixel scales and
 * per-unit factors from the metafile, then reset() returns every map-mode value to its start.
 * Setters that change the map mode, extents or origins call clearCachedTransforms, and
 * createDefaultTransform reads those values when the transform is next built. duplicate() gives
 * the copy its own extent and origin objects, so a saved state and the live one never write into
 * the same geometry.
 */
package com.belvovio.search.internal.c.a.i.internal.emfrender;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.search.internal.c.a.i.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.consts.EmfMapMode;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfBrushObject;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfFont;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPalette;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPen;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.geometry.PathState;
import com.belvovio.search.internal.c.a.i.internal.placeable.MetafileHeader;
import com.belvovio.search.internal.c.a.i.internal.placeable.ViewportScale;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

public class MapModeState extends PathState implements Cloneable {

    private StateData StateData;
    private EmfPen PenObject;
    private EmfFont FontObject;
    private int Color;
    /**
     * A value of 1 makes getColor drop the top byte of Color; reset() sets 2, which returns Color
     * unchanged.
     */
    private int ColorMode;
    private PointF ClipRegion = new PointF();
    private EmfPalette PaletteObject;
    private int TextAlign;
    private RenderSource SourceRef;
    private int TextMode;
    private EmfBrushObject[] BrushObjects;
    private int CurrentX;
    private int CurrentY;
    private int Alignment;
    private int StrokeLimit;
    private int FillLimit;
    private int MiterLimit;
    private IntPair ExtraState;
    /**
     * Ratios of pixel size to logical size; they stay 0 when the state is built from a header,
     * which sends map mode 2 to its fixed fallback scale.
     */
    private float PixelScaleX;
    private float PixelScaleY;
    /**
     * Final, so each is assigned once in the constructor: from the default metafile's sizes in one
     * branch and from the header's device DPI in the other.
     */
    private final float MmPerUnitX;
    private final float MmPerUnitY;
    private int mapMode;
    private IntSize windowExtent = new IntSize();
    private IntSize viewportExtent = new IntSize();
    private Point2 windowOrigin = new Point2();
    private Point2 viewportOrigin = new Point2();
    /**
     * Set by setWindowExtent, cleared by setMapMode and reset; map mode 7 is the only reader.
     */
    private boolean extentsSet;
    /**
     * Kept so that every reset() can put Color back to the value given at construction.
     */
    private final int initialColor;

    public MapModeState(EmfMetafile metafile, PathState.PathStateOwner objectTable, int initialColor) {
        super(objectTable);
        // Two sources are accepted: a default metafile supplies pixel and logical sizes, otherwise
        // a placeable header must supply metrics, and anything else ends in ImageException.
        EmfDefaultMetafile defaultMetafile = TypeUtils.cast(metafile, EmfDefaultMetafile.class);
        if (defaultMetafile != null) {
            ImageSize pixelSize = defaultMetafile.getPixelSize();
            ImageSize logicalSize = defaultMetafile.getLogicalSize();
            // Example: pixel width 800 and logical width 1600 give PixelScaleX 0.5 and MmPerUnitX
            // 1600 / 25.4 / 800, about 0.0787.
            PixelScaleX = pixelSize.getWidth() / (float) logicalSize.getWidth();
            PixelScaleY = pixelSize.getHeight() / (float) logicalSize.getHeight();
            MmPerUnitX = logicalSize.getWidth() / 25.4f / pixelSize.getWidth();
            MmPerUnitY = logicalSize.getHeight() / 25.4f / pixelSize.getHeight();
        } else {
            MetafileHeader header = TypeUtils.cast(metafile, MetafileHeader.class);
            if (header == null) {
                throw new ImageException("Header read error.");
            }
            ViewportScale viewportScale = header.getMetrics();
            MmPerUnitX = viewportScale.getDeviceDpi();
            MmPerUnitY = viewportScale.getDeviceDpi();
        }

        // Must be assigned before reset(), which copies it into Color.
        this.initialColor = initialColor;
        reset();
    }

    public StateData getStateData() {
        return StateData;
    }

    public void setPenObject(EmfPen penObject) {
        PenObject = penObject;
    }

    public void setFontObject(EmfFont fontObject) {
        FontObject = fontObject;
    }

    public void setColor(int color) {
        Color = color;
    }

    /**
     * Example: with ColorMode 1, Color 0xFF336699 comes back as 0x336699; any other mode returns
     * all 32 bits.
     */
    public int getColor() {
        if (ColorMode == 1)
            return Color & 0xFFFFFF;
        else
            return Color;
    }

    public int getColorMode() {
        return ColorMode;
    }

    public void setColorMode(int colorMode) {
        ColorMode = colorMode;
    }

    public void setClipRegion(PointF clipRegion) {
        // Stores a copy, so later changes to the caller's point do not move the clip region.
        ClipRegion = clipRegion.deepCopy();
    }

    public void setPaletteObject(EmfPalette paletteObject) {
        PaletteObject = paletteObject;
    }

    public int getTextAlign() {
        return TextAlign;
    }

    public void setTextAlign(int textAlign) {
        TextAlign = textAlign;
    }

    public void setSourceRef(RenderSource sourceRef) {
        SourceRef = sourceRef;
    }

    public void setTextMode(int textMode) {
        TextMode = textMode;
    }

    public void setBrushObjects(EmfBrushObject[] brushObjects) {
        BrushObjects = brushObjects;
    }

    public void setCurrentX(int currentX) {
        CurrentX = currentX;
    }

    public void setCurrentY(int currentY) {
        CurrentY = currentY;
    }

    public int getAlignment() {
        return Alignment;
    }

    public void setAlignment(int alignment) {
        Alignment = alignment;
    }

    public int getStrokeLimit() {
        return StrokeLimit;
    }

    public void setStrokeLimit(int strokeLimit) {
        StrokeLimit = strokeLimit;
    }

    public int getFillLimit() {
        return FillLimit;
    }

    public void setFillLimit(int fillLimit) {
        FillLimit = fillLimit;
    }

    public int getMiterLimit() {
        return MiterLimit;
    }

    public void setMiterLimit(int miterLimit) {
        MiterLimit = miterLimit;
    }

    public void setExtraState(IntPair extraState) {
        ExtraState = extraState;
    }

    public int getMapMode() {
        return mapMode;
    }

    /**
     * Clearing extentsSet means that in mode 7 the window extent must be set after the mode, or
     * the fixed fallback scale is used.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
        clearCachedTransforms();
        extentsSet = false;
    }

    /**
     * Returns the live field; changing it directly skips clearCachedTransforms. reset() swaps in a
     * new object, so references taken earlier no longer track this state.
     */
    public IntSize getWindowExtent() {
        return windowExtent;
    }

    public void setWindowExtent(IntSize extent) {
        // Copies into the existing object rather than keeping the caller's, so the caller may
        // reuse its argument.
        extent.copyTo(windowExtent);
        clearCachedTransforms();
        extentsSet = true;
    }

    public IntSize getViewportExtent() {
        return viewportExtent;
    }

    public void setViewportExtent(IntSize extent) {
        extent.copyTo(viewportExtent);
        clearCachedTransforms();
    }

    public Point2 getWindowOrigin() {
        return windowOrigin;
    }

    public void setWindowOrigin(Point2 origin) {
        origin.copyTo(windowOrigin);
        clearCachedTransforms();
    }

    public void setViewportOrigin(Point2 origin) {
        origin.copyTo(viewportOrigin);
        clearCachedTransforms();
    }

    /**
     * Modes 7 and 8 are the only ones whose transform depends on the extents.
     */
    public boolean isAnisotropicMode() {
        return mapMode == 7 ||
                mapMode == 8;
    }

    public void offsetViewportOrigin(Point2 offset) {
        // Works on a copy and goes through setViewportOrigin so the cached transforms are cleared;
        // offsetting the field in place would skip that.
        Point2 o = viewportOrigin.deepCopy();
        o.offset(offset.getX(), offset.getY());
        setViewportOrigin(o);
    }

    public void offsetWindowOrigin(Point2 offset) {
        Point2 o = windowOrigin.deepCopy();
        o.offset(offset.getX(), offset.getY());
        setWindowOrigin(o);
    }

    public void clearFontObject() {
        FontObject = null;
    }

    public MapModeState duplicate() {
        // clone() gives the copy its own extents and origins; the other reference fields of this
        // class, such as the pen, font and brush array, stay shared with the original.
        MapModeState clone = (MapModeState) copyObject();
        copyTo(clone);

        return clone;
    }

    @Override
    protected AffineMatrix createDefaultTransform() {

        AffineMatrix retval = new AffineMatrix();

        // Each call builds a fresh matrix; modes 2 to 6 and the mode 7 fallback negate the Y
        // factor, flipping the Y axis.
        switch (mapMode) {
            case 0:
            case 1:
                // Modes 0 and 1 only shift: window origin (10, 20) with viewport origin (0, 0)
                // gives translate(-10, -20).
                retval.translate((float) -windowOrigin.getX() + viewportOrigin.getX(),
                        (float) -windowOrigin.getY() + viewportOrigin.getY(), 0);
                break;

            case 2:
                // fixed fallback scale when no pixel scale is known
                float scaleMetricX = PixelScaleX <= 0 ? 0.28346458f : PixelScaleX * 0.1f;
                float scaleMetricY = PixelScaleY <= 0 ? 0.28346458f : PixelScaleY * 0.1f;
                retval.scale(scaleMetricX, -scaleMetricY, 0);
                break;

            case 3:
                // No fallback here: the factor is a hundredth of the pixel scale, so PixelScaleX
                // 0.5 gives 0.005.
                float xFactorLoEM = PixelScaleX * 0.01f;
                float yFactorLoEM = -PixelScaleY * 0.01f;
                retval.scale(xFactorLoEM, yFactorLoEM, 0);
                break;
            case 4:
                float CoeffHM = 0.71999997f;
                retval.scale(CoeffHM, -CoeffHM, 0);
                break;

            case 5:
                float CoeffHEM = 0.072000004f;
                retval.scale(CoeffHEM, -CoeffHEM, 0);
                break;

            case 6:
                float CoeffT = 0.05f;
                retval.scale(CoeffT, -CoeffT, 0);
                break;

            case 7:
                if (extentsSet) {
                    SizeF winSize = IntSize.toSizeF(windowExtent);
                    // A viewport extent of exactly 1, as reset() leaves it, is replaced by the
                    // window extent, so that axis scales by 1.
                    float vpWidth =
                            (viewportExtent.getWidth() == 1) ? windowExtent.getWidth() : viewportExtent.getWidth();
                    float vpHeight =
                            (viewportExtent.getHeight() == 1) ? windowExtent.getHeight() : viewportExtent.getHeight();
                    // A zero window extent yields factor 0 instead of a division by zero.
                    float xFactor = (winSize.getWidth() == 0) ? 0 : (vpWidth / winSize.getWidth());
                    float yFactor = (winSize.getHeight() == 0) ? 0 : (vpHeight / winSize.getHeight());

                    // The window origin is multiplied by the factor first. Example: window 1000 x
                    // 500, viewport 200 x 100 and window origin (100, 50) give factors 0.2 and 0.2
                    // and translate(-20, -10) ahead of the scale.
                    retval.translate(-windowOrigin.getX() * xFactor + viewportOrigin.getX(),
                            -windowOrigin.getY() * yFactor + viewportOrigin.getY(), 0);
                    retval.scale(xFactor, yFactor, 0);
                } else {
                    // Same fixed scale as the mode 2 fallback, used until a window extent is set.
                    float scale = 0.28346458f;
                    retval.scale(scale, -scale, 0);
                }
                break;

            case 8:
                // Same arithmetic as mode 7 but with no extentsSet check, so after reset() the 1 x
                // 1 extents give factors 1 and 1 and only the origin shift remains.
                float vpWidth =
                        (viewportExtent.getWidth() == 1) ? windowExtent.getWidth() : viewportExtent.getWidth();
                float vpHeight =
                        (viewportExtent.getHeight() == 1) ? windowExtent.getHeight() : viewportExtent.getHeight();
                float xFactor = (windowExtent.getWidth() == 0) ? 0 : (vpWidth / windowExtent.getWidth());
                float yFactor = (windowExtent.getHeight() == 0) ? 0 : (vpHeight / windowExtent.getHeight());

                retval.translate(-windowOrigin.getX() * xFactor + viewportOrigin.getX(),
                        -windowOrigin.getY() * yFactor + viewportOrigin.getY(), 0);
                retval.scale(xFactor, yFactor, 0);
                break;

            default:
                // Any other value, negative or above 8, throws NotSupportedException with the
                // mode's name.
                throw new NotSupportedException(StringHelper.concat(new String[]{"The following MapMode is not supported: ",
                        EmfMapMode.toString(EmfMapMode.class, mapMode)}));
        }

        return retval;
    }

    @Override
    protected void reset() {
        super.reset();

        mapMode = 1;

        windowExtent = new IntSize(1, 1);
        viewportExtent = new IntSize(1, 1);

        windowOrigin = new Point2(0, 0);
        viewportOrigin = new Point2(0, 0);

        extentsSet = false;

        ColorMode = 0x00000002;
        Color = initialColor;
        MiterLimit = ArgbColor.getDefault().getValue();
        Alignment = 13;

        // These inherited line settings are reset too, so each reset() leaves the path state at
        // the same start.
        setStyleIndex(0);
        setLineWidth(1);
        setPosition(new Point3(0f, 0f));
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The fields of this class arrive shared from super.clone; without fresh copies the
        // clone's setters, which copyTo into the existing objects, would write into the original's
        // extents and origins.
        MapModeState clone = (MapModeState) super.clone();
        clone.viewportExtent = clone.viewportExtent.copy();
        clone.windowExtent = clone.windowExtent.copy();
        clone.viewportOrigin = clone.viewportOrigin.deepCopy();
        clone.windowOrigin = clone.windowOrigin.deepCopy();
        return clone;
    }

    protected Object copyObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class StateData {
        private boolean enabled;
        private String name;
        private byte[] data;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        /**
         * Returns the holder to the values a new instance starts with.
         */
        public void clear() {
            enabled = false;
            name = null;
            data = null;
        }
    }

    /**
     * setExtraState keeps the reference it is given, so later setX or setY calls on that object
     * are seen through this state.
     */
    public static class IntPair {
        private int x;
        private int y;

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
