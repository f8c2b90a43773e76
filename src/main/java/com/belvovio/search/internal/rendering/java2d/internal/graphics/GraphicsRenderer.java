/*
 * Turns drawing commands into calls on the Canvas's Graphics2D while keeping the mapping, clip,
 * path, object-slot and paint state those commands depend on. Points pass through three
 * transforms: the caller's world transform, the map transform built from window, viewport and map
 * mode, and the device transform fixed in the constructor. The graphics transform is their
 * product. saveState and restoreState bracket a GraphicsState. currentPaintMode and
 * currentFontMode record what was last pushed into the Graphics2D, so repeated draws skip
 * reapplying it. Between beginPath and endPath, drawing calls append to a path that fillPath,
 * strokePath or clipPath later consume.
 */
package com.belvovio.search.internal.rendering.java2d.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.Painter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.FontFamily;
import com.belvovio.search.internal.fonts.internal.scripts.FontHelper;
import com.belvovio.search.internal.core.api.imaging.internal.gdi.FontBuilder;
import com.belvovio.search.internal.core.api.imaging.internal.gdi.FontSpec;
import com.belvovio.search.internal.core.api.imaging.internal.gdi.PatternPaint;
import com.belvovio.search.internal.core.api.imaging.internal.hints.ColorConverter;
import com.belvovio.search.internal.core.api.imaging.internal.hints.FontMapper;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.c.a.i.internal.metafile2.FontResolver;
import com.belvovio.search.internal.c.a.i.internal.metafile2.WmfMetafile;
import com.belvovio.search.internal.core.api.imaging.internal.records.BeginRecord;
import com.belvovio.search.internal.core.api.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.core.api.imaging.internal.exceptions.SingularMatrixException;
import com.belvovio.search.internal.core.api.imaging.internal.composite.ColorBurnContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.ColorDodgeContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.ColorOverlayComposite;
import com.belvovio.search.internal.core.api.imaging.internal.composite.CompositeWrapper;
import com.belvovio.search.internal.core.api.imaging.internal.composite.DarkenContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.DifferenceContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.ExclusionContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.HardLightContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.LegacyDarkenContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.LightenContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.MultiplyContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.OverlayContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.ScreenContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.SoftLightContext;
import com.belvovio.search.internal.core.api.imaging.internal.composite.XorContext;
import com.belvovio.search.internal.imaging.internal.bmp.ColorPaint;
import com.belvovio.search.internal.imaging.internal.bmp.DashPattern;
import com.belvovio.search.internal.imaging.internal.bmp.Matrix3x3;
import com.belvovio.search.internal.imaging.internal.bmp.PaintSource;
import com.belvovio.search.internal.imaging.internal.bmp.TextRecord;
import com.belvovio.search.internal.imaging.internal.bmp.TextRun;
import com.belvovio.search.internal.core.api.imaging.internal.text.TextFlags;
import com.belvovio.search.internal.core.api.imaging.internal.recording.RecordingGraphics;
import com.belvovio.search.internal.core.api.imaging.internal.fonts.FontChecker;
import com.belvovio.search.internal.core.api.imaging.internal.geometry.ShapeNormalizer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Rendering core that owns the mapping layer, a stack of graphics states,
 * the current path, the device color converter and the object slots. It
 * exposes primitive operations (moves, lines, fills, strokes, text, raster
 * ops, composites, clipping, transforms) and delegates actual drawing to the
 * wrapped {@link java.awt.Graphics2D Graphics2D}.
 */
public abstract class GraphicsRenderer {
    /**
     * Built-in objects reached by applyObject when the sign bit is set: Integer.MIN_VALUE | n
     * selects entry n, and a null entry makes that request do nothing. The constructor applies
     * entries 0, 7 and 13 to seed the brush, the pen and the font.
     */
    static final Object[] defaultObjects = new Object[] {new ColorPaint(Color.WHITE), new ColorPaint(Color.LIGHT_GRAY), new ColorPaint(Color.GRAY), new ColorPaint(Color.DARK_GRAY), new ColorPaint(Color.BLACK), new ColorPaint(null), new DashPattern(DashPattern.createStyle(0, 0), Color.WHITE), new DashPattern(DashPattern.createStyle(0, 0), Color.BLACK), new DashPattern(DashPattern.createStyle(5, 0), null), null, new FontSpec("Tahoma", 0, 12), new FontSpec("Tahoma", 0, 12), new FontSpec("Tahoma", 0, 12), new FontSpec("Tahoma", 1, 12), new FontSpec("Tahoma", 0, 12), null, new FontSpec("Tahoma", 0, 12), new FontSpec("Tahoma", 0, 12), null, null};
    /**
     * Face names compared case-insensitively in drawTextRuns; text drawn in one of these faces
     * gets its single-byte characters remapped unless font substitution takes over.
     */
    static final String[] symbolFontNames = new String[] {"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};
    /**
     * Each blend composite below wraps a factory that CompositeWrapper calls with the source and
     * destination color models and hints to get the matching CompositeContext. drawRasterOp uses
     * them directly, and compositeTable selects them by blend mode.
     */
    public static final Composite compositeLegacyDarken = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new LegacyDarkenContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeMultiply = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new MultiplyContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeOverlay = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new OverlayContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeScreen = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new ScreenContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeDifference = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new DifferenceContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeXor = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new XorContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeDarken = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new DarkenContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeExclusion = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new ExclusionContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeHardLight = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new HardLightContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeColorBurn = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new ColorBurnContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeSoftLight = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new SoftLightContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeLighten = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new LightenContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeColorDodge = new CompositeWrapper(new CompositeWrapper.CompositeContextFactory() {
        @Override
        public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            return new ColorDodgeContext(srcColorModel, dstColorModel, hints);
        }
    });
    public static final Composite compositeSrcOver = AlphaComposite.SrcOver;
    public static final Composite compositeNone = null;
    /**
     * Template for compositeTable, indexed by blend mode. Slots 1 and 16 stay null here because
     * the constructor fills them with ColorOverlayComposite instances whose colors must pass
     * through this instance's color converter. Slot 0 is never selected, since mode 0 falls into
     * the SrcOver branch.
     */
    private static final Composite[] compositeTemplate = new Composite[] {null, null, compositeOverlay, compositeExclusion, compositeMultiply, compositeDifference, compositeColorBurn, compositeXor, compositeHardLight, compositeScreen, compositeSoftLight, compositeColorDodge, compositeLegacyDarken, compositeSrcOver, compositeLighten, compositeDarken, null};
    /**
     * Parallel to compositeTable, with 17 entries each: a true entry makes applyCompositeAndHints
     * and applyHintsOnly switch geometry and text antialiasing off for that blend mode.
     */
    private static final boolean[] noAntialiasModes = new boolean[] {false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true};
    static byte[][] encodedNames = new byte[][] {new byte[] {114, 51, -77, 86, -46, -66, 13, -33, -100, 34, 90, -50, 90, -83, -60, -68, 33, -117, 118, 56, 30, -11, 51, 109, -7, -110, 78, 117, -36, -30, -106, 117}, new byte[] {116, 51, -79, 86, -46, -66, 4, -33, -112, 34, 95, -50, 78, -83, -99, -68, 112, -117, 105, 56, 77, -11, 96, 109, -80, -110}, new byte[] {23, 51}, new byte[] {25, 51}, new byte[] {116, 51, -84, 86, -38, -66, 9, -33, -114, 34, 85, -50, 65, -83, -42, -68, 59, -117, 35, 56, 66, -11, 126, 109, -8, -110, 74, 117, -33, -30, -52, 117, 0, -21}, new byte[] {23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82, -50, 89, -83, -100, -68, 87, -117, 83, 56, 93, -11, 37, 109, -108, -110, 116, 117, -39, -30, -117, 117}};
    /**
     * Shared by every instance: remembers the FontChecker.isSupported answer per face name, so
     * each name is checked once per JVM.
     */
    private static Map<String, Boolean> fontAvailabilityCache = new HashMap<String, Boolean>();
    /**
     * Stays null unless the graphics is a RecordingGraphics; then drawTextRuns appends one
     * TextRecord per drawn run, holding its position, text, font, color and transform.
     */
    public List<TextRecord> textRecords = null;
    /**
     * Live state. saveState pushes this object and continues with a clone, so later calls never
     * alter the pushed copy.
     */
    GraphicsState state;
    Stack<GraphicsState> stateStack;
    /**
     * Current position in world coordinates as whole numbers. It is kept apart from the path, so
     * moveTo, lineTo, the range calls and the text code can use it whether or not a path is open.
     */
    Point currentPoint;
    /**
     * True between beginPath and endPath or cancelPath; while set, drawing calls append to
     * state.path instead of drawing.
     */
    boolean pathOpen;
    /**
     * Object table indexed by the caller; null entries count as free and are reused by addObject.
     */
    ArrayList<Object> objectSlots;
    /**
     * Hints captured from the graphics at construction. They are restored whenever the blend mode
     * and font flags do not force their own settings; lcdContrastHint may stay null.
     */
    Object antialiasHint;
    Object textAntialiasHint;
    Object lcdContrastHint;
    Object textHint;
    /**
     * Device scale factors read by updateViewportTransform for map modes 2 to 6; a change only
     * takes effect at the next viewport or map mode update.
     */
    double scaleX;
    double scaleY;
    float lineWidth;
    /**
     * Read by setMapMode for mode 7 and used as the full-page region in combineClip modes 3 and 4,
     * so it must be set before those are reached.
     */
    Dimension pageSize;
    Dimension rasterSize;
    /**
     * Changes setMapMode, which then keeps the window and viewport sizes, and drawTextRuns, which
     * forces text mode 2 and may equalize the map scale.
     */
    boolean alternateMode;
    FontMapper fontMapper;
    private Collection<FontResolver> fontResolvers;
    /**
     * Cache of what is currently pushed into the graphics: 0 nothing, 1 pen with blend composite,
     * 2 brush with blend composite, 3 fill color, 4 stroke color, 5 pen with SrcOver. Setters
     * reset it to 0 when the value it reflects changes, which forces the next ensure call to
     * reapply.
     */
    private int currentPaintMode;
    /**
     * 1 or 2 after applyFont, depending on text mode; 0 after a font object is applied or a state
     * is restored, so the font is pushed again.
     */
    private int currentFontMode;
    private ColorConverter colorConverter;
    /**
     * Per-instance copy of compositeTemplate with the two overlay slots filled.
     */
    private Composite[] compositeTable;
    /**
     * Canvas transform followed by the constructor's transform argument. deviceTransform starts as
     * a copy of it and is the outermost factor of every graphics transform.
     */
    protected AffineTransform baseTransform;
    protected AffineTransform deviceTransform;
    protected AffineTransform identityTransform;
    protected Graphics2D graphics;
    protected Canvas canvas;
    /**
     * Supplies an outer clip that updateClip intersects with the state's clip region.
     */
    private ClipManager clipManager;
    private Painter painter;

    /**
     * Page size, raster size and scale factors are not set here, so map modes and clip operations
     * that read them need the matching setters called first.
     */
    protected GraphicsRenderer(Canvas canvas, Matrix transform) {
        this.state = new GraphicsState();
        this.stateStack = new Stack<GraphicsState>();
        this.currentPoint = new Point(0, 0);
        this.lineWidth = 1.0f;
        this.alternateMode = false;
        this.currentPaintMode = 0;
        this.currentFontMode = 0;
        this.colorConverter = null;
        this.compositeTable = null;
        this.baseTransform = new AffineTransform();
        // Start from the canvas transform, then preConcatenate the caller's transform so that it
        // acts after the canvas transform on every point.
        if (canvas.getTransform3() != null) {
            this.baseTransform.concatenate(canvas.getTransform3().toAffineTransform());
        }
        if (transform != null) {
            this.baseTransform.preConcatenate(transform.toAffineTransform());
        }
        this.canvas = canvas;
        this.graphics = canvas.getGraphics2();
        this.painter = new Painter(this.canvas, Matrix.IDENTITY, false);
        // ClipManager and the canvas clip receive the base transform. The canvas transform itself
        // is reset to identity, because applyTransform sets the full graphics transform on every
        // change.
        this.clipManager = new ClipManager(this.canvas.getGraphics2(), this.baseTransform);
        this.canvas.setClip2(Matrix.fromAffineTransform(this.baseTransform));
        this.canvas.setTransform4(Matrix.IDENTITY.deepClone());
        this.deviceTransform = new AffineTransform(this.baseTransform);
        this.identityTransform = new AffineTransform();
        // Text antialiasing is set to its default value only when the base transform has no shear.
        if (this.baseTransform.getShearX() == 0.0 && this.baseTransform.getShearY() == 0.0) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }
        this.objectSlots = new ArrayList<Object>();
        if (this.graphics instanceof RecordingGraphics) {
            this.textRecords = new ArrayList<TextRecord>();
        }
        // The color converter may arrive as a rendering hint, either ready-made or as a Map of
        // settings. A Map that the ColorConverter constructor rejects, or no hint at all, falls
        // back to new ColorConverter(1), so colorConverter is never null after this block.
        Object colorConverterHint = this.graphics.getRenderingHint(ColorConverter.KEY);
        if (colorConverterHint != null) {
            if (colorConverterHint instanceof ColorConverter) {
                this.colorConverter = (ColorConverter) colorConverterHint;
            } else if (colorConverterHint instanceof Map) {
                try {
                    this.colorConverter = new ColorConverter((Map<?, ?>) colorConverterHint);
                } catch (ExecutionException2 e) {
                    this.colorConverter = null;
                }
            }
        }
        if (this.colorConverter == null) {
            this.colorConverter = new ColorConverter(1);
        }
        // The template is cloned before slots 1 and 16 are written, so the static array stays
        // shared and unchanged. Black and white pass through toDeviceColor, which is why the
        // converter is prepared first.
        this.compositeTable = (Composite[]) compositeTemplate.clone();
        this.compositeTable[1] = new ColorOverlayComposite(toDeviceColor(Color.black));
        this.compositeTable[16] = new ColorOverlayComposite(toDeviceColor(Color.white));
        this.fontMapper = FontMapper.DEFAULT;
        // A FontMapper hint replaces the default decoder lookup used for byte text.
        Object fontMapperHint = this.graphics.getRenderingHint(FontMapper.KEY);
        if (fontMapperHint != null && fontMapperHint instanceof FontMapper) {
            this.fontMapper = (FontMapper) fontMapperHint;
        }
        // textHint depends on whether os.name contains the lowercase text "win"; the match is
        // case-sensitive.
        if (System.getProperty("os.name").indexOf("win") >= 0) {
            this.textHint = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            this.textHint = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }
        // Hints missing from the graphics fall back to antialiasing on and default text
        // antialiasing. The LCD contrast stays null when absent, and the hint methods then use 140
        // where they need a value.
        RenderingHints screenHints = this.graphics.getRenderingHints();
        this.antialiasHint = screenHints.get(RenderingHints.KEY_ANTIALIASING);
        if (this.antialiasHint == null) {
            this.antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }
        this.textAntialiasHint = screenHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (this.textAntialiasHint == null) {
            this.textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }
        this.lcdContrastHint = screenHints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // Integer.MIN_VALUE sets the sign bit that applyObject reads as a request for
        // defaultObjects, here entries 0, 7 and 13.
        int base = Integer.MIN_VALUE;
        applyObject(base | 0);
        applyObject(base | 7);
        applyObject(base | 13);
        // The colors are set after the default objects so that white fill and black stroke are
        // stored as device colors and the paint cache starts at 0.
        setFillColor(Color.WHITE);
        setStrokeColor(Color.BLACK);
        this.graphics.setComposite(compositeSrcOver);
    }

    /**
     * Returns -1, 0 or 1; adjustViewportAspect uses it to keep each axis direction when it resizes
     * the viewport.
     */
    private static double sign(double value) {
        if (value < 0.0) {
            return -1.0;
        } else if (value > 0.0) {
            return 1.0;
        } else {
            return 0.0;
        }
    }

    /**
     * Refreshes the painter and clip manager from the canvas. updateClip reuses a cached
     * combinedClip, so a new ClipManager clip reaches the graphics only after setClipRegion clears
     * that cache.
     */
    public void syncState() {
        this.painter.update(this.canvas);
        this.clipManager.update(this.canvas.getGraphics2());
    }

    /**
     * The pushed object becomes the saved copy and drawing continues on its clone, which costs one
     * clone per save.
     */
    public void saveState() {
        this.stateStack.push(this.state);
        this.state = (GraphicsState) this.state.clone();
    }

    /**
     * A negative savedState pops that many states, stopping early if the stack empties; zero or a
     * positive value pops none. For -2 with three saved states, two are popped. Both mode caches
     * are cleared and the restored world transform is reapplied, so the graphics matches the
     * popped state.
     */
    public void restoreState(int savedState) {
        this.currentPaintMode = 0;
        this.currentFontMode = 0;
        int remaining = savedState;
        while (remaining++ < 0 && !this.stateStack.isEmpty()) {
            this.state = (GraphicsState) this.stateStack.pop();
        }
        applyCurrentTransform();
    }

    /**
     * Mode 1 resets to identity. Mode 2 concatenates, so the argument acts before the current
     * world transform. Mode 3 puts the argument after it, and any other mode replaces the world
     * transform. With world = scale 2 and argument = translate (5,0), mode 2 sends x = 0 to 10 and
     * mode 3 sends it to 5.
     */
    public void setTransformMode(AffineTransform transform, int mode) {
        AffineTransform transform2 = null;
        switch (mode) {
            case 1:
                transform2 = new AffineTransform();
                break;
            case 2:
                if (this.state.worldTransform != null) {
                    transform2 = (AffineTransform) this.state.worldTransform.clone();
                    transform2.concatenate(transform);
                } else {
                    transform2 = (AffineTransform) transform.clone();
                }
                break;
            case 3:
                transform2 = (AffineTransform) transform.clone();
                if (this.state.worldTransform != null) {
                    transform2.concatenate(this.state.worldTransform);
                }
                break;
            default:
                transform2 = (AffineTransform) transform.clone();
                break;
        }
        applyTransform(transform2);
    }

    /**
     * Every window or viewport setter below ends in updateViewportTransform, which rebuilds the
     * map transform and reapplies the world transform on top of it.
     */
    void setWindowOrigin(int x, int y) {
        this.state.window.setLocation(x, y);
        updateViewportTransform();
    }

    public void translateWindow(int dx, int dy) {
        setWindowOrigin(this.state.window.x + dx, this.state.window.y + dy);
    }

    void setViewportOrigin(int x, int y) {
        this.state.viewport.setLocation(x, y);
        updateViewportTransform();
    }

    public void translateViewport(int dx, int dy) {
        setViewportOrigin(this.state.viewport.x + dx, this.state.viewport.y + dy);
    }

    public void setWindowOriginAt(Point origin) {
        this.state.window.setLocation(origin);
        updateViewportTransform();
    }

    public void setWindowExtent(Dimension extent) {
        this.state.window.setSize(extent);
        updateViewportTransform();
    }

    public void setViewportOriginAt(Point origin) {
        this.state.viewport.setLocation(origin);
        updateViewportTransform();
    }

    public void setViewportExtent(Dimension extent) {
        this.state.viewport.setSize(extent);
        updateViewportTransform();
    }

    /**
     * Scales the window size by rational factors, then lets adjustViewportAspect equalize the axes
     * before the map transform is rebuilt.
     */
    public void scaleWindow(int xNum, int xDenom, int yNum, int yDenom) {
        scaleRectangle(this.state.window, xNum, xDenom, yNum, yDenom);
        adjustViewportAspect();
        updateViewportTransform();
    }

    public void scaleViewport(int xNum, int xDenom, int yNum, int yDenom) {
        scaleRectangle(this.state.viewport, xNum, xDenom, yNum, yDenom);
        adjustViewportAspect();
        updateViewportTransform();
    }

    /**
     * When the mode really changes outside alternate mode, mode 7 seeds the viewport from the page
     * size with a negative height and the window from ten times the raster size. Mode 8 seeds both
     * with 1x1, and other modes keep the sizes. The mode is stored and the transform rebuilt even
     * when it is unchanged.
     */
    public void setMapMode(int mode) {
        if (mode != this.state.mapMode && !this.alternateMode) {
            switch (mode) {
                case 7:
                    this.state.viewport.setSize(this.pageSize.width, -this.pageSize.height);
                    this.state.window.setSize(this.rasterSize.width * 10, this.rasterSize.height * 10);
                    break;
                case 8:
                    this.state.viewport.setSize(1, 1);
                    this.state.window.setSize(1, 1);
                    break;
            }
        }
        this.state.mapMode = mode;
        adjustViewportAspect();
        updateViewportTransform();
    }

    /**
     * A copy is applied, so later changes to the caller's object do not reach the state; null
     * means identity.
     */
    public void setCurrentTransform(AffineTransform transform) {
        if (transform != null) {
            applyTransform((AffineTransform) transform.clone());
        } else {
            applyTransform(new AffineTransform());
        }
    }

    /**
     * Takes the region as already transformed, unlike clipRegion, and replaces the clip outright.
     */
    public void setClip(Shape region) {
        setClipRegion(region);
    }

    /**
     * Maps the region through the full transform, so it is stored in the same space as
     * state.clipRegion and the path.
     */
    public void clipRegion(Shape region, int mode) throws ExecutionException2 {
        if (this.state.fullTransform != null) {
            combineClip(this.state.fullTransform.createTransformedShape(region), mode);
        } else {
            combineClip(region, mode);
        }
    }

    /**
     * Combines the stored clip with region: 1 intersects, 2 unites, 3 takes the exclusive-or, 4
     * subtracts and 5 replaces. A null clip means no clipping. Intersecting with it therefore just
     * takes region, and uniting keeps no clipping. XOR and subtract use the page rectangle in
     * place of a null clip or region. Any other mode throws.
     */
    public void combineClip(Shape region, int mode) throws ExecutionException2 {
        Shape clip = this.state.clipRegion;
        switch (mode) {
            case 1:
                // A null region leaves an existing clip unchanged.
                if (clip != null) {
                    if (region == null) {
                        return;
                    }
                    Area newClip = new Area(clip);
                    newClip.intersect(new Area(region));
                    setClipRegion(newClip);
                } else {
                    setClipRegion(region);
                }
                break;
            case 2:
                if (clip != null) {
                    // Uniting with a null region removes clipping altogether.
                    if (region == null) {
                        setClipRegion(null);
                        return;
                    }
                    Area newClip2 = new Area(clip);
                    newClip2.add(new Area(region));
                    setClipRegion(newClip2);
                }
                break;
            case 3:
                // Needs pageSize: a 100x100 page XOR a 10x10 region leaves the page with a hole.
                if (clip == null) {
                    clip = new Rectangle(new Point(0, 0), this.pageSize);
                }
                if (region == null) {
                    region = new Rectangle(new Point(0, 0), this.pageSize);
                }
                Area newClip3 = new Area(clip);
                newClip3.exclusiveOr(new Area(region));
                setClipRegion(newClip3);
                break;
            case 4:
                if (clip == null) {
                    clip = new Rectangle(new Point(0, 0), this.pageSize);
                }
                if (region == null) {
                    region = new Rectangle(new Point(0, 0), this.pageSize);
                }
                Area newClip4 = new Area(clip);
                newClip4.subtract(new Area(region));
                setClipRegion(newClip4);
                break;
            case 5:
                setClipRegion(region);
                break;
            default:
                throw new ExecutionException2("Unknown region operation");
        }
    }

    /**
     * The path is already in full-transform space, so it goes to combineClip unchanged and is then
     * consumed.
     */
    public void clipPath(int mode) throws ExecutionException2 {
        if (this.state.path != null) {
            combineClip(this.state.path, mode);
            this.state.path = null;
        }
    }

    /**
     * Translates the stored clip in its own full-transform space, not through the world transform;
     * with no clip nothing changes.
     */
    public void offsetClip(int dx, int dy) {
        if (this.state.clipRegion == null) {
            return;
        }
        AffineTransform transform = AffineTransform.getTranslateInstance(dx, dy);
        setClipRegion(transform.createTransformedShape(this.state.clipRegion));
    }

    /**
     * Rule 2 turns on state.opaqueBackground, which makes drawTextRuns fill the text box before
     * drawing glyphs; the paint cache is cleared either way.
     */
    public void setWindingRule(int rule) {
        this.state.opaqueBackground = rule == 2;
        this.currentPaintMode = 0;
    }

    public void setLineCap(int cap) {
        this.state.lineCap = cap;
    }

    public void setFillColor(Color color) {
        this.state.fillColor = toDeviceColor(color);
        this.currentPaintMode = 0;
    }

    /**
     * Only a cached stroke color (mode 4) goes stale here; a cached pen or brush does not depend
     * on the stroke color.
     */
    public void setStrokeColor(Color color) {
        this.state.strokeColor = toDeviceColor(color);
        if (this.currentPaintMode == 4) {
            this.currentPaintMode = 0;
        }
    }

    public void setTextAlign(int textAlign) {
        this.state.textAlign = textAlign;
    }

    public void setCharSpacing(int charSpacing) {
        this.state.charSpacing = charSpacing;
    }

    /**
     * Clamps into 1 to 100, so 0.5 becomes 1 and 250 becomes 100.
     */
    public void setMiterLimit(float limit) {
        if (limit < 1.0f) {
            limit = 1.0f;
        }
        if (limit > 100.0f) {
            limit = 100.0f;
        }
        this.state.miterLimit = limit;
    }

    /**
     * Maps the current path back into world coordinates with the inverse full transform.
     * strokeShape and fillShapeInternal reapply that transform, so the path would otherwise be
     * transformed twice. A non-invertible transform returns the path unmapped.
     */
    Shape getUserClip() {
        if (this.state.fullTransform != null) {
            try {
                AffineTransform a2 = this.state.fullTransform.createInverse();
                return a2.createTransformedShape(this.state.path);
            } catch (NoninvertibleTransformException e) {
                return this.state.path;
            }
        }
        return this.state.path;
    }

    /**
     * Draws the path but keeps it, so it can still be filled or turned into a clip.
     */
    public void strokePath() {
        if (this.state.path == null) {
            return;
        }
        strokeShape(getUserClip());
    }

    public void fillPath() {
        if (this.state.path == null) {
            return;
        }
        ensureFillState();
        fillShapeInternal(getUserClip());
    }

    /**
     * Replaces curves with line segments at a flatness of (width + height) / 1000 of the bounds: a
     * 400x600 path uses 1.0. Any failure leaves the path as it was.
     */
    public void flattenPath() {
        if (this.state.path == null) {
            return;
        }
        try {
            GeneralPath path = new GeneralPath(this.state.path.getWindingRule());
            Rectangle bounds = this.state.path.getBounds();
            double rule = (bounds.getWidth() + bounds.getHeight()) / 1000.0;
            path.append(this.state.path.getPathIterator(null, rule), false);
            this.state.path = path;
        } catch (Exception e) {
        }
    }

    /**
     * Path points are stored after the full transform. An open path is required, since state.path
     * is used without a null check.
     */
    void appendMoveTo(int x, int y) {
        if (this.state.fullTransform != null) {
            Point2D.Float coords = new Point2D.Float(x, y);
            this.state.fullTransform.transform(coords, coords);
            this.state.path.moveTo(coords.x, coords.y);
        } else {
            this.state.path.moveTo(x, y);
        }
    }

    void appendLineTo(int x, int y) {
        if (this.state.fullTransform != null) {
            Point2D.Float coords = new Point2D.Float(x, y);
            this.state.fullTransform.transform(coords, coords);
            this.state.path.lineTo(coords.x, coords.y);
        } else {
            this.state.path.lineTo(x, y);
        }
    }

    /**
     * Adds the polyline as its own subpath, then moves back to the previous path point so later
     * segments continue from where they were. The destination array starts empty, and
     * AffineTransform fills each null slot with a new point. Needs at least one point.
     */
    void addPolyline(Point[] points) {
        Point2D cp = this.state.path.getCurrentPoint();
        if (this.state.fullTransform != null) {
            Point2D[] pts = new Point2D[points.length];
            this.state.fullTransform.transform(points, 0, pts, 0, points.length);
            this.state.path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
            for (int i = 1; i < pts.length; i++) {
                this.state.path.lineTo((float) pts[i].getX(), (float) pts[i].getY());
            }
        } else {
            this.state.path.moveTo((float) points[0].x, (float) points[0].y);
            for (int i2 = 1; i2 < points.length; i2++) {
                this.state.path.lineTo(points[i2].x, points[i2].y);
            }
        }
        if (cp != null) {
            this.state.path.moveTo((float) cp.getX(), (float) cp.getY());
        }
    }

    /**
     * Continues the current subpath through points first to last - 1. The whole array is
     * transformed although only the range is used. The current point becomes the last used point
     * in world coordinates; an empty range changes nothing.
     */
    void appendPolyline(Point[] points, int first, int last) {
        if (this.state.fullTransform != null) {
            Point2D[] pts = new Point2D[points.length];
            this.state.fullTransform.transform(points, 0, pts, 0, points.length);
            for (int i = first; i < last; i++) {
                this.state.path.lineTo((float) pts[i].getX(), (float) pts[i].getY());
            }
        } else {
            for (int i2 = first; i2 < last; i2++) {
                this.state.path.lineTo((float) points[i2].x, (float) points[i2].y);
            }
        }
        if (first < last) {
            setCurrentPoint(points[last - 1].x, points[last - 1].y);
        }
    }

    /**
     * Expects 1 + 3k points: the first is the start, and each following triple holds two control
     * points and an end point, so 7 points make two curves. As in addPolyline, the previous path
     * point is restored afterwards.
     */
    void addBezier(Point[] points) {
        Point2D cp = this.state.path.getCurrentPoint();
        if (this.state.fullTransform != null) {
            Point2D[] pts = new Point2D[points.length];
            this.state.fullTransform.transform(points, 0, pts, 0, points.length);
            this.state.path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
            for (int i = 1; i < points.length; i += 3) {
                this.state.path.curveTo((float) pts[i].getX(), (float) pts[i].getY(), (float) pts[i + 1].getX(), (float) pts[i + 1].getY(), (float) pts[i + 2].getX(), (float) pts[i + 2].getY());
            }
        } else {
            this.state.path.moveTo(points[0].x, points[0].y);
            for (int i2 = 1; i2 < points.length; i2 += 3) {
                this.state.path.curveTo(points[i2].x, (float) points[i2].y, points[i2 + 1].x, (float) points[i2 + 1].y, points[i2 + 2].x, (float) points[i2 + 2].y);
            }
        }
        if (cp != null) {
            this.state.path.moveTo((float) cp.getX(), (float) cp.getY());
        }
    }

    /**
     * Continues the subpath with curves from index first, three points per curve, and moves the
     * current point to the end of the last curve.
     */
    void appendBezier(Point[] points, int first, int last) {
        if (this.state.fullTransform != null) {
            Point2D[] pts = new Point2D[points.length];
            this.state.fullTransform.transform(points, 0, pts, 0, points.length);
            for (int i = first; i < last; i += 3) {
                this.state.path.curveTo((float) pts[i].getX(), (float) pts[i].getY(), (float) pts[i + 1].getX(), (float) pts[i + 1].getY(), (float) pts[i + 2].getX(), (float) pts[i + 2].getY());
            }
        } else {
            for (int i2 = first; i2 < last; i2 += 3) {
                this.state.path.curveTo(points[i2].x, (float) points[i2].y, points[i2 + 1].x, (float) points[i2 + 1].y, points[i2 + 2].x, (float) points[i2 + 2].y);
            }
        }
        if (first < last) {
            setCurrentPoint(points[last - 1].x, points[last - 1].y);
        }
    }

    /**
     * Appends the shape unconnected and restores the previous path point, so the path's next
     * segment starts where it did before.
     */
    void appendShape(Shape shape) {
        Point2D cp = this.state.path.getCurrentPoint();
        if (this.state.fullTransform != null) {
            shape = this.state.fullTransform.createTransformedShape(shape);
        }
        this.state.path.append(shape, false);
        if (cp != null) {
            this.state.path.moveTo((float) cp.getX(), (float) cp.getY());
        }
    }

    /**
     * Connects the shape's first segment to the current path point. The shape's end then becomes
     * the current point, mapped back to world coordinates and truncated to int. If the transform
     * cannot be inverted, the transformed coordinates are used.
     */
    void appendShapeMovingTo(Shape shape) {
        if (this.state.fullTransform != null) {
            shape = this.state.fullTransform.createTransformedShape(shape);
        }
        this.state.path.append(shape, true);
        Point2D cp = this.state.path.getCurrentPoint();
        if (this.state.fullTransform != null) {
            try {
                this.state.fullTransform.inverseTransform(cp, cp);
            } catch (NoninvertibleTransformException e) {
            }
        }
        setCurrentPoint((int) cp.getX(), (int) cp.getY());
    }

    /**
     * Adds each non-empty polygon as a closed subpath and skips null or empty ones. After
     * closePath, Path2D reports the subpath's start as its current point, so the current point
     * ends on the first vertex of the last polygon.
     */
    void addClosedPolygons(Point[][] polygons) {
        for (int i = 0; i < polygons.length; i++) {
            Point[] polygon = polygons[i];
            if (polygon != null && polygon.length >= 1) {
                if (this.state.fullTransform != null) {
                    Point2D.Float[] pts = new Point2D.Float[polygon.length];
                    this.state.fullTransform.transform(polygon, 0, pts, 0, polygon.length);
                    this.state.path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
                    for (int j = 1; j < polygon.length; j++) {
                        this.state.path.lineTo((float) pts[j].getX(), (float) pts[j].getY());
                    }
                    this.state.path.closePath();
                } else {
                    this.state.path.moveTo(polygon[0].x, polygon[0].y);
                    for (int j2 = 1; j2 < polygon.length; j2++) {
                        this.state.path.lineTo(polygon[j2].x, polygon[j2].y);
                    }
                    this.state.path.closePath();
                }
            }
        }
        Point2D cp = this.state.path.getCurrentPoint();
        if (cp != null) {
            if (this.state.fullTransform != null) {
                try {
                    this.state.fullTransform.inverseTransform(cp, cp);
                } catch (NoninvertibleTransformException e) {
                }
            }
            setCurrentPoint((int) cp.getX(), (int) cp.getY());
        }
    }

    /**
     * The current point moves even without an open path, so a later lineTo or range call starts
     * here.
     */
    public void moveTo(int x, int y) {
        if (this.pathOpen) {
            appendMoveTo(x, y);
        }
        setCurrentPoint(x, y);
    }

    /**
     * Without an open path, the segment from the current point is stroked at once.
     */
    public void lineTo(int x, int y) {
        if (this.pathOpen) {
            appendLineTo(x, y);
        } else {
            strokeShape(new Line2D.Float(getCurrentX(), getCurrentY(), x, y));
        }
        setCurrentPoint(x, y);
    }

    /**
     * Failures of closePath are ignored, and nothing happens when no path is open.
     */
    public void closePath() {
        if (this.pathOpen) {
            try {
                this.state.path.closePath();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Seeds the path with a moveTo at its origin, so lineTo or curveTo calls appended before any
     * moveTo have a starting point and do not throw IllegalPathStateException.
     */
    public void beginPath() {
        this.pathOpen = true;
        this.state.path = new GeneralPath(this.state.getWindingRule());
        this.state.path.moveTo(0.0f, 0.0f);
    }

    /**
     * Ends recording and drops the path.
     */
    public void endPath() {
        this.pathOpen = false;
        this.state.path = null;
    }

    /**
     * Ends recording but keeps the path, so fillPath, strokePath or clipPath can still use it.
     */
    public void cancelPath() {
        this.pathOpen = false;
    }

    /**
     * Needs at least two points. Inside a path, the polyline becomes a separate subpath and the
     * current point is left alone. Otherwise it is stroked in world coordinates and the current
     * point moves to its last point.
     */
    public void strokePolyline(Point[] points) {
        if (points.length < 2) {
            return;
        }
        if (this.pathOpen) {
            addPolyline(points);
            return;
        }
        GeneralPath polyline = new GeneralPath(this.state.getWindingRule());
        polyline.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            Point p = points[i];
            polyline.lineTo(p.x, p.y);
        }
        moveTo(points[points.length - 1].x, points[points.length - 1].y);
        strokeShape(polyline);
    }

    /**
     * Draws from the current point through points[startIndex] onward. The end is clamped to the
     * array length, so a count of 10 on a 6-point array starting at 2 uses points 2 to 5.
     */
    public void strokePolylineRange(Point[] points, int startIndex, int count) {
        int last = startIndex + count;
        if (last > points.length) {
            last = points.length;
        }
        if (this.pathOpen) {
            appendPolyline(points, startIndex, last);
            return;
        }
        GeneralPath polyline = new GeneralPath(this.state.getWindingRule());
        polyline.moveTo(getCurrentX(), getCurrentY());
        for (int i = startIndex; i < last; i++) {
            Point p = points[i];
            polyline.lineTo(p.x, p.y);
        }
        moveTo(points[last - 1].x, points[last - 1].y);
        strokeShape(polyline);
    }

    public void strokePolylines(Point[][] polylines) {
        for (int i = 0; i < polylines.length; i++) {
            strokePolyline(polylines[i]);
        }
    }

    public void strokeAllPoints(Point[] points) {
        strokePolylineRange(points, 0, points.length);
    }

    /**
     * Needs at least 4 points, laid out as a start point followed by whole triples.
     */
    public void strokeBezier(Point[] points) {
        if (points.length < 4) {
            return;
        }
        if (this.pathOpen) {
            addBezier(points);
            return;
        }
        GeneralPath polyline = new GeneralPath(this.state.getWindingRule());
        polyline.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i += 3) {
            Point pa = points[i];
            Point pb = points[i + 1];
            Point pe = points[i + 2];
            polyline.curveTo(pa.x, pa.y, pb.x, pb.y, pe.x, pe.y);
        }
        moveTo(points[points.length - 1].x, points[points.length - 1].y);
        strokeShape(polyline);
    }

    /**
     * Draws numSegments curves from the current point, three points each, starting at startIndex.
     * When that overruns the array, the end is cut back to whole triples: 10 points from index 0
     * with 4 segments gives an end of 9, so three curves are drawn. The current point follows each
     * curve's end point.
     */
    public void strokeBezierRange(Point[] points, int startIndex, int numSegments) {
        int last = startIndex + (numSegments * 3);
        if (last > points.length) {
            last = (points.length - startIndex) - ((points.length - startIndex) % 3);
        }
        if (this.pathOpen) {
            appendBezier(points, startIndex, last);
            return;
        }
        GeneralPath polyline = new GeneralPath(this.state.getWindingRule());
        polyline.moveTo(getCurrentX(), getCurrentY());
        for (int i = startIndex; i < last; i += 3) {
            Point pa = points[i];
            Point pb = points[i + 1];
            Point pe = points[i + 2];
            polyline.curveTo(pa.x, pa.y, pb.x, pb.y, pe.x, pe.y);
            setCurrentPoint(pe.x, pe.y);
        }
        strokeShape(polyline);
    }

    /**
     * Uses length / 3 curves from index 0, so 7 points draw two curves from points 0 to 5,
     * starting at the current point.
     */
    public void strokeBezierSegments(Point[] points) {
        strokeBezierRange(points, 0, points.length / 3);
    }

    /**
     * Inside a path, the shape is appended without touching the current point; otherwise it is
     * stroked.
     */
    public void drawShape(Shape shape) {
        if (this.pathOpen) {
            appendShape(shape);
        } else {
            strokeShape(shape);
        }
    }

    /**
     * Strokes the shape, then walks its segments to put the current point on the shape's last end
     * point, truncated to int. Inside a path, the shape is joined to the path instead.
     */
    public void strokeShapeEnd(Shape shape) {
        if (this.pathOpen) {
            appendShapeMovingTo(shape);
            return;
        }
        strokeShape(shape);
        PathIterator pi = shape.getPathIterator(null);
        if (pi.isDone()) {
            return;
        }
        float lx = getCurrentX();
        float ly = getCurrentY();
        float[] coords = new float[6];
        while (!pi.isDone()) {
            // Segment types follow PathIterator: moves and lines end at coords 0-1, quadratics at
            // 2-3 and cubics at 4-5. SEG_CLOSE matches no case, so the point it follows is kept.
            switch (pi.currentSegment(coords)) {
                case 0:
                case 1:
                    lx = coords[0];
                    ly = coords[1];
                    break;
                case 2:
                    lx = coords[2];
                    ly = coords[3];
                    break;
                case 3:
                    lx = coords[4];
                    ly = coords[5];
                    break;
            }
            pi.next();
        }
        setCurrentPoint((int) lx, (int) ly);
    }

    /**
     * Shapes given while a path is open are neither drawn nor recorded.
     */
    public void fillShape(Shape shape) {
        if (this.pathOpen) {
            return;
        }
        ensureFillState();
        fillShapeInternal(shape);
    }

    /**
     * The composite set by ensureFillState is saved and put back after the fill, so only this fill
     * uses the given composite.
     */
    public void fillWithComposite(Composite composite, Shape shape) {
        ensureFillState();
        Composite oldComposite = this.graphics.getComposite();
        this.graphics.setComposite(composite);
        fillShapeInternal(shape);
        this.graphics.setComposite(oldComposite);
    }

    /**
     * Fills the polygons as one path with the state's winding rule, then strokes the same outline
     * so the pen is drawn over the fill. Inside a path, they are only added as closed subpaths.
     */
    public void fillAndStrokePolygons(Point[][] polygons) {
        if (this.pathOpen) {
            addClosedPolygons(polygons);
            return;
        }
        GeneralPath path = new GeneralPath(this.state.getWindingRule());
        for (int i = 0; i < polygons.length; i++) {
            Point[] points = polygons[i];
            if (points != null && points.length >= 1) {
                path.moveTo(points[0].x, points[0].y);
                for (int j = 1; j < points.length; j++) {
                    path.lineTo(points[j].x, points[j].y);
                }
                path.closePath();
            }
        }
        Point2D cp = path.getCurrentPoint();
        if (cp != null) {
            setCurrentPoint((int) cp.getX(), (int) cp.getY());
        }
        ensureFillState();
        fillShapeInternal(path);
        strokeShape(path);
    }

    public void fillPolygon(Point[] points) {
        fillAndStrokePolygons(new Point[][] {points});
    }

    /**
     * Same as strokeShape, except that ensureStrokeStateNoHint keeps the SrcOver composite. In the
     * dashed branch, if the pen installed a stroke other than BasicStroke, the stroke in place
     * before the call is put back.
     */
    private void drawStrokedShape(Shape path) {
        Stroke stroke = this.graphics.getStroke();
        ensureStrokeStateNoHint();
        if (this.state.dashPattern.isSolid()) {
            this.graphics.draw(path);
            return;
        }
        AffineTransform transform = this.state.fullTransform != null ? this.state.fullTransform : new AffineTransform();
        // 0x40 is AffineTransform.TYPE_FLIP: mirrored rectangles are normalized first
        if ((transform.getType() & 0x40) != 0 && (path instanceof Rectangle)) {
            Rectangle rect = (Rectangle) ((Rectangle) path).clone();
            if (transform.getScaleX() < 0.0d) {
                int i = rect.x;
                rect.x = i + rect.width;
                rect.width = -rect.width;
            }
            if (transform.getScaleY() < 0.0d) {
                int i2 = rect.y;
                rect.y = i2 + rect.height;
                rect.height = -rect.height;
            }
            path = rect;
        }
        // Dashed outlines are mapped through the full transform and drawn with only the device
        // transform in place. Dash lengths and pen width are therefore measured after the world
        // and map transforms instead of being scaled by them.
        Shape devicePath = transform.createTransformedShape(path);
        AffineTransform oldTransform = this.graphics.getTransform();
        this.graphics.setTransform(this.deviceTransform);
        this.graphics.draw(devicePath);
        this.graphics.setTransform(oldTransform);
        if (this.currentPaintMode == 5 && !(this.graphics.getStroke() instanceof BasicStroke)) {
            this.graphics.setStroke(stroke);
        }
    }

    /**
     * Like fillAndStrokePolygons, but the outline goes through drawStrokedShape and so keeps
     * SrcOver.
     */
    public void fillAndStrokePolygonsStroked(Point[][] polygons) {
        if (this.pathOpen) {
            addClosedPolygons(polygons);
            return;
        }
        GeneralPath path = new GeneralPath(this.state.getWindingRule());
        for (int i = 0; i < polygons.length; i++) {
            Point[] points = polygons[i];
            if (points != null && points.length >= 1) {
                path.moveTo(points[0].x, points[0].y);
                for (int j = 1; j < points.length; j++) {
                    path.lineTo(points[j].x, points[j].y);
                }
                path.closePath();
            }
        }
        Point2D cp = path.getCurrentPoint();
        if (cp != null) {
            setCurrentPoint((int) cp.getX(), (int) cp.getY());
        }
        ensureFillState();
        fillShapeInternal(path);
        drawStrokedShape(path);
    }

    public void fillAndStrokePolygon(Point[] points) {
        fillAndStrokePolygonsStroked(new Point[][] {points});
    }

    /**
     * Draws with the graphics' current transform, composite and clip, without touching the paint
     * cache.
     */
    public void drawImage(RenderedImage image, AffineTransform transform) {
        this.graphics.drawRenderedImage(image, transform);
    }

    public void setComposite(Composite composite) {
        this.graphics.setComposite(composite);
    }

    /**
     * Finds the affine transform that carries three source points onto three destination points.
     * It sets up one 3x3 system for destination x and one for destination y, each row holding a
     * source point as (x, y, 1). Source (0,0), (1,0), (0,1) onto (10,20), (12,20), (10,23) gives
     * scale 2 in x, 3 in y and translation (10,20). When solve throws SingularMatrixException,
     * nothing is drawn.
     */
    public void drawImageWarped(RenderedImage image, Point2D[] destCoords, Point2D[] srcCoords) {
        Matrix3x3 a3 = new Matrix3x3(3);
        Matrix3x3 b3 = new Matrix3x3(3);
        double ux = srcCoords[0].getX();
        double uy = srcCoords[0].getY();
        a3.coefficients[0][0] = ux;
        a3.coefficients[0][1] = uy;
        a3.coefficients[0][2] = 1.0d;
        a3.values[0] = destCoords[0].getX();
        b3.coefficients[0][0] = ux;
        b3.coefficients[0][1] = uy;
        b3.coefficients[0][2] = 1.0d;
        b3.values[0] = destCoords[0].getY();
        double ux2 = srcCoords[1].getX();
        double uy2 = srcCoords[1].getY();
        a3.coefficients[1][0] = ux2;
        a3.coefficients[1][1] = uy2;
        a3.coefficients[1][2] = 1.0d;
        a3.values[1] = destCoords[1].getX();
        b3.coefficients[1][0] = ux2;
        b3.coefficients[1][1] = uy2;
        b3.coefficients[1][2] = 1.0d;
        b3.values[1] = destCoords[1].getY();
        double ux3 = srcCoords[2].getX();
        double uy3 = srcCoords[2].getY();
        a3.coefficients[2][0] = ux3;
        a3.coefficients[2][1] = uy3;
        a3.coefficients[2][2] = 1.0d;
        a3.values[2] = destCoords[2].getX();
        b3.coefficients[2][0] = ux3;
        b3.coefficients[2][1] = uy3;
        b3.coefficients[2][2] = 1.0d;
        b3.values[2] = destCoords[2].getY();
        try {
            a3.solve();
            b3.solve();
            // The values read back after solve() fill AffineTransform's (m00, m10, m01, m11, m02,
            // m12) order, with the x system first in each pair.
            AffineTransform t = new AffineTransform(a3.values[0], b3.values[0], a3.values[1], b3.values[1], a3.values[2], b3.values[2]);
            this.graphics.drawRenderedImage(image, t);
        } catch (SingularMatrixException e) {
        }
    }

    /**
     * The bits above 16 of rasterOp pick a composite or a plain fill. Codes that draw the source
     * set image2, so the image is drawn afterwards, and every path ends with the earlier composite
     * restored.
     */
    public void drawRasterOp(int rasterOp, BufferedImage image, Rectangle dstRect, Rectangle srcRect) {
        BufferedImage image2 = null;
        int rop3src = rasterOp >> 16;
        Composite oldComposite = this.graphics.getComposite();
        switch (rop3src) {
            // 0 and 255 ignore the image and fill the destination with device black or white, then
            // put the paint back.
            case 0:
            case 255:
                Paint oldPaint = this.graphics.getPaint();
                this.graphics.setComposite(compositeSrcOver);
                this.graphics.setPaint(toDeviceColor(rop3src == 0 ? Color.BLACK : Color.WHITE));
                this.graphics.fill(dstRect);
                this.graphics.setPaint(oldPaint);
                break;
            case 17:
                this.graphics.setComposite(compositeOverlay);
                image2 = image;
                break;
            case 51:
                this.graphics.setComposite(compositeMultiply);
                image2 = image;
                break;
            case 68:
                this.graphics.setComposite(compositeDifference);
                image2 = image;
                break;
            // Fills the destination with white under the XOR composite and leaves the image
            // unused.
            case 85:
                Paint oldPaint2 = this.graphics.getPaint();
                this.graphics.setComposite(compositeXor);
                this.graphics.setPaint(Color.WHITE);
                this.graphics.fill(dstRect);
                this.graphics.setPaint(oldPaint2);
                break;
            // Fills the destination with the current brush through fillWithComposite and draws no
            // image.
            case 90:
                fillWithComposite(compositeXor, dstRect);
                break;
            case 102:
                this.graphics.setComposite(compositeXor);
                image2 = image;
                break;
            case 136:
                this.graphics.setComposite(compositeScreen);
                image2 = image;
                break;
            // Fills the destination with the brush, then falls through, so the image is drawn with
            // the legacy darken composite.
            case 192:
                fillWithComposite(compositeSrcOver, dstRect);
                this.graphics.setComposite(compositeScreen);
            /* fall through */
            case 187:
                this.graphics.setComposite(compositeLegacyDarken);
                image2 = image;
                break;
            case 238:
                this.graphics.setComposite(compositeDarken);
                image2 = image;
                break;
            // Fills with the brush only.
            case 240:
                fillWithComposite(compositeSrcOver, dstRect);
                break;
            // Darkens the destination with the brush first, then draws the image with legacy
            // darken.
            case 251:
                fillWithComposite(compositeDarken, dstRect);
                this.graphics.setComposite(compositeLegacyDarken);
                image2 = image;
                break;
            // Any other code draws the image plainly with SrcOver.
            default:
                this.graphics.setComposite(compositeSrcOver);
                image2 = image;
                break;
        }
        if (image2 != null) {
            try {
                // clipImage trims the source to the image and shrinks the destination by the same
                // fractions; a null image means the source lay wholly outside.
                Object[] r = clipImage(image2, dstRect, srcRect);
                BufferedImage clippedImage = (BufferedImage) r[0];
                Rectangle clippedDest = (Rectangle) r[1];
                if (clippedImage != null) {
                    // Maps the clipped image onto the destination: a 200x100 image into a 100x50
                    // rectangle at (10,20) is translated to (10,20) and scaled by 0.5 on both
                    // axes.
                    AffineTransform t = AffineTransform.getTranslateInstance(clippedDest.x * 1.0d, clippedDest.y * 1.0d);
                    t.scale(clippedDest.getWidth() / clippedImage.getWidth(), clippedDest.getHeight() / clippedImage.getHeight());
                    try {
                        this.graphics.drawRenderedImage(clippedImage, t);
                    } catch (RasterFormatException re) {
                        if (!re.getMessage().equals("(x + width) is outside of Raster")) {
                            throw re;
                        }
                        Shape oldClip = this.graphics.getClip();
                        applyClip(this.graphics.getClipBounds());
                        try {
                            this.graphics.drawRenderedImage(clippedImage, t);
                        } finally {
                            applyClip(oldClip);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        this.graphics.setComposite(oldComposite);
    }

    /**
     * Returns {image, destination}, or {null, null} when the source rectangle lies outside the
     * image on any side. Each side that spills over is recorded as a fraction of the source size,
     * and the destination loses the same fractions. Image 100x100, source (-20,0,100,100) and
     * destination (0,0,200,200) give cl = 0.2, source (0,0,80,100) and destination (40,0,160,200).
     * A sub-image is cut only when the source is a strict part of the image.
     */
    Object[] clipImage(BufferedImage image, Rectangle destRect, Rectangle srcRect) {
        float cl = 0.0f;
        float ct = 0.0f;
        float cr = 0.0f;
        float cb = 0.0f;
        Dimension sz = new Dimension(image.getWidth(), image.getHeight());
        if (srcRect != null) {
            int l = srcRect.x;
            int r = srcRect.x + srcRect.width;
            int t = srcRect.y;
            int b = srcRect.y + srcRect.height;
            if (l >= sz.width || t >= sz.height || r < 0 || b < 0) {
                return new Object[] {null, null};
            }
            if (l < 0) {
                cl = (float) ((-l) / srcRect.getWidth());
                l = 0;
            }
            if (t < 0) {
                ct = (float) ((-t) / srcRect.getHeight());
                t = 0;
            }
            if (r > sz.width) {
                cr = (float) ((r - sz.width) / srcRect.getWidth());
                r = sz.width;
            }
            if (b > sz.height) {
                cb = (float) ((b - sz.height) / srcRect.getHeight());
                b = sz.height;
            }
            srcRect = new Rectangle(l, t, r - l, b - t);
        }
        if (cl + cr + ct + cb > 1.0E-6) {
            destRect = new Rectangle((int) (destRect.x + (cl * destRect.width) + 0.5), (int) (destRect.y + (ct * destRect.height) + 0.5), (int) ((destRect.width - ((cl + cr) * destRect.width)) + 0.5), (int) ((destRect.height - ((ct + cb) * destRect.height)) + 0.5));
        }
        if (srcRect != null && (srcRect.x != 0 || srcRect.y != 0 || srcRect.width < sz.width || srcRect.height < sz.height)) {
            return new Object[] {image.getSubimage(srcRect.x, srcRect.y, srcRect.width, srcRect.height), destRect};
        }
        return new Object[] {image, destRect};
    }

    /**
     * Any value other than 2 is stored as 1.
     */
    public void setTextMode(int textMode) {
        if (textMode != 2) {
            textMode = 1;
        }
        this.state.textMode = textMode;
    }

    public void setBlendMode(int blendMode) {
        this.state.blendMode = blendMode;
    }

    /**
     * Blend modes 1 to 16 install their table composite; 0, negative values and values past the
     * table use SrcOver with the captured hints. With a table composite, noAntialiasModes turns
     * all antialiasing off. Otherwise the font flags choose text antialiasing in the order
     * non-antialiased, ClearType, antialiased, and the captured hints return only when none is
     * set. In the three font branches the geometry antialias hint is left as it was.
     */
    private void applyCompositeAndHints() {
        if (this.state.blendMode > 0 && this.state.blendMode < this.compositeTable.length) {
            this.graphics.setComposite(this.compositeTable[this.state.blendMode]);
            if (noAntialiasModes[this.state.blendMode]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.fontSpec.isNonAntialiased()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.fontSpec.isClearType()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                // 140 is the LCD contrast used when the graphics supplied none.
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            } else if (this.state.fontSpec.isAntialiased()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        } else {
            this.graphics.setComposite(compositeSrcOver);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }
    }

    /**
     * Makes the same hint choices as applyCompositeAndHints but always installs SrcOver; it serves
     * the pen set up for drawStrokedShape.
     */
    private void applyHintsOnly() {
        if (this.state.blendMode > 0 && this.state.blendMode < this.compositeTable.length) {
            this.graphics.setComposite(compositeSrcOver);
            if (noAntialiasModes[this.state.blendMode]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.fontSpec.isNonAntialiased()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if (this.state.fontSpec.isClearType()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            } else if (this.state.fontSpec.isAntialiased()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        } else {
            this.graphics.setComposite(compositeSrcOver);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }
    }

    /**
     * Asks each resolver that is a BeginRecord, in collection order, and takes the first non-null
     * name; without one, the default FontFamily name is used.
     */
    private String resolveFontName() {
        if (this.fontResolvers != null) {
            for (FontResolver fontResolver : this.fontResolvers) {
                if (fontResolver instanceof BeginRecord) {
                    String fontName = ((BeginRecord) fontResolver).resolveFontName(this);
                    if (fontName != null) {
                        return fontName;
                    }
                }
            }
        }
        return FontFamily.getDefault().getName();
    }

    /**
     * Wraps one run for drawTextRuns.
     */
    public void drawText(ExecutionOptions options, TextRun run, int alignment, float rotation, float scale) {
        drawTextRuns(options, new TextRun[] {run}, alignment, rotation, scale);
    }

    /**
     * Applies the font once for all runs. For each run it then decodes the text, sets a transform
     * for escapement and scaling, and positions glyphs from the dx array or character spacing. It
     * aligns the text box and draws the optional opaque box, the glyphs and any underline or
     * strike-out. Finally it updates the current point and restores transform and clip. Metrics
     * are read once, so every run shares one baseline and line height.
     */
    public void drawTextRuns(ExecutionOptions options, TextRun[] runs, int alignment, float rotation, float scale) {
        if (runs == null) {
            return;
        }
        String fontName = this.state.fontSpec != null ? this.state.fontSpec.getFaceName() : null;
        boolean symbolFont = false;
        // Symbol faces are matched case-insensitively against symbolFontNames.
        if (fontName != null) {
            int i = 0;
            while (true) {
                if (i >= symbolFontNames.length) {
                    break;
                } else if (symbolFontNames[i].compareToIgnoreCase(fontName) == 0) {
                    symbolFont = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        // Alternate mode forces text mode 2; otherwise alignment serves as the text mode.
        int textMode = this.alternateMode ? 2 : alignment;
        // Substitution needs the option enabled, a WmfMetafile that replaces fonts, a charset
        // other than 2 and a positive cached FontChecker result. It then finds the resolved face
        // with the same size and style and turns off the symbol remapping.
        if (options.isFontSubstitutionEnabled() && (options instanceof WmfMetafile) && ((WmfMetafile) options).isReplaceFonts() && this.state.fontSpec.getCharset() != 2 && checkFontCompatible(fontName)) {
            symbolFont = false;
            Font font = textMode == 2 ? this.state.fontSpec.getAdvancedFont() : this.state.fontSpec.getFont();
            Font newFont = FontHelper.find(resolveFontName(), font.getSize(), font.getStyle()).toAwtFont();
            FontBuilder fontBuilder = new FontBuilder(newFont.deriveFont(font.getStyle(), font.getSize()));
            FontSpec fontSpec = new FontSpec(this, fontBuilder);
            fontSpec.getFaceName();
            applyFont(textMode, fontSpec);
        } else {
            applyFontMode(textMode);
        }
        AffineTransform oldTransform = this.state.worldTransform;
        Point2D.Float scaling = new Point2D.Float();
        AffineTransform scaleTransform = null;
        // Read after the font is applied, so they describe the font actually in use.
        FontMetrics fontMetrics = this.graphics.getFontMetrics();
        int baseline = fontMetrics.getMaxAscent();
        int height = fontMetrics.getHeight();
        for (int i2 = 0; i2 < runs.length; i2++) {
            TextRun run = runs[i2];
            String text2 = run.getText();
            // For byte runs, length is the widest character of the charset in bytes; below it
            // counts how many dx entries a non-ASCII character consumes. Runs given as text count
            // 1. A missing fontSpec decodes with charset 1.
            int length = 1;
            if (text2 == null) {
                int mode = this.state.fontSpec != null ? this.state.fontSpec.getCharset() : 1;
                text2 = this.fontMapper.forCharset(mode).decode(run.getBytes());
                length = this.fontMapper.forCharset(mode).getMaxCharSize();
            }
            if (text2 != null && text2.length() != 0) {
                Shape oldClip = null;
                // OPAQUE fills the run rectangle with the fill color before any text transform is
                // applied.
                if ((run.getOptions() & TextFlags.OPAQUE) != 0) {
                    ensureFillPaint();
                    fillShapeInternal(run.getRectangle());
                }
                // CLIPPED intersects the graphics clip with the run rectangle in the current
                // coordinates. The old clip is restored after the transform is put back, so it is
                // read and written in the same space.
                if ((run.getOptions() & TextFlags.CLIPPED) != 0) {
                    oldClip = this.graphics.getClip();
                    this.graphics.clip(run.getRectangle());
                }
                double dx = run.getOrigin().x;
                double dy = run.getOrigin().y;
                double textRotation = 0.0d;
                float scaledLength = 1.0f;
                // Alignment 2 rotates about the run origin by the escapement read as degrees, 90
                // giving -π/2. If the viewport and window extents have opposite signs on an axis,
                // the origin is first mirrored on that axis. It is then turned by the escapement,
                // with the sign flipped when exactly one axis is mirrored.
                if (alignment == 2) {
                    AffineTransform transform = oldTransform;
                    if (transform != null) {
                        transform = (AffineTransform) transform.clone();
                    } else {
                        transform = new AffineTransform();
                    }
                    if (((float) this.state.viewport.width) * this.state.window.width < 0.0f || ((float) this.state.viewport.height) * this.state.window.height < 0.0f) {
                        transform.translate(run.getOrigin().x, run.getOrigin().y);
                        transform.scale((((float) this.state.viewport.width) * this.state.window.width < 0.0f ? -1.0d : 1.0d) * 1.0d, (((float) this.state.viewport.height) * this.state.window.height < 0.0f ? -1.0d : 1.0d) * 1.0d);
                        transform.rotate((((-this.state.fontSpec.getEscapement()) / 180.0f) * 3.141592653589793d) * ((((float) this.state.viewport.width) * this.state.window.width * ((float) this.state.viewport.height) * this.state.window.height < 0.0f ? -1.0d : 1.0d) * 1.0d));
                        transform.translate(-run.getOrigin().x, -run.getOrigin().y);
                    }
                    transform.rotate(-((((double) this.state.fontSpec.getEscapement()) * 3.141592653589793d) / 180.0d), run.getOrigin().x, run.getOrigin().y);
                    applyTransform(transform);
                } else {
                    // Other alignments rotate about the origin the same way. When both rotation
                    // and scale are non-zero, they scale x by rotation / |scale| and y by the sign
                    // of scale: rotation 2 and scale -4 give scale(0.5, -1).
                    textRotation = ((-this.state.fontSpec.getEscapement()) / 180.0f) * 3.141592653589793d;
                    AffineTransform transform = oldTransform == null ? new AffineTransform() : (AffineTransform) oldTransform.clone();
                    transform.translate(run.getOrigin().x, run.getOrigin().y);
                    transform.rotate(textRotation);
                    if (Math.abs(rotation) > 0.0f && Math.abs(scale) > 0.0f) {
                        transform.scale(rotation / Math.abs(scale), (((double) scale) < 0.0d ? -1.0d : 1.0d) * 1.0d);
                    }
                    transform.translate(-run.getOrigin().x, -run.getOrigin().y);
                    applyTransform(transform);
                }
                // Requires options to be a WmfMetafile in alternate mode. On the first run, the
                // map transform is saved in scaleTransform and replaced by one that uses its y
                // scale on both axes, keeping shear and translation. The saved map is put back
                // after the last run.
                boolean needScaledMap = this.alternateMode && !((WmfMetafile) options).isStrictMode() && !this.state.fontSpec.getFaceName().equals("");
                if (needScaledMap) {
                    if (scaleTransform == null && this.state.mapTransform != null) {
                        scaleTransform = this.state.mapTransform;
                        double currentScale = scaleTransform.getScaleY();
                        this.state.mapTransform = new AffineTransform(currentScale, scaleTransform.getShearY(), scaleTransform.getShearX(), currentScale, scaleTransform.getTranslateX(), scaleTransform.getTranslateY());
                    }
                    applyCurrentTransform();
                }
                if (symbolFont) {
                    // single-byte codes of symbol fonts live in the U+F0xx private-use area
                    char[] textArr = text2.toCharArray();
                    for (int i3 = 0; i3 < textArr.length; i3++) {
                        if ((textArr[i3] & 65280) == 0) {
                            textArr[i3] = (char) (textArr[i3] | 61440);
                        }
                    }
                    text2 = new String(textArr);
                }
                // GLYPH_INDEX reads glyph codes straight from the bytes. RTL_READING lays glyphs
                // out right to left, flag 1 being Font.LAYOUT_RIGHT_TO_LEFT. Otherwise plain
                // glyphs are created from the text.
                GlyphVector glyphs = (run.getOptions() & TextFlags.GLYPH_INDEX) != 0 ? createGlyphVector2(run.getBytes()) : (run.getOptions() & TextFlags.RTL_READING) != 0 ? this.graphics.getFont().layoutGlyphVector(this.graphics.getFontRenderContext(), text2.toCharArray(), 0, text2.length(), 1) : this.graphics.getFont().createGlyphVector(this.graphics.getFontRenderContext(), text2);
                float textWidth = -1.0f;
                // With dx offsets, each glyph is placed at the running sum of the advances before
                // it. Offsets are reversed for right-to-left runs, and glyph character indices are
                // put back into ascending order.
                if (run.getDx() != null) {
                    int[] offsets = run.getDx();
                    if ((run.getOptions() & TextFlags.RTL_READING) != 0) {
                        int[] offsets2 = new int[offsets.length];
                        for (int i4 = 0; i4 < offsets.length; i4++) {
                            offsets2[i4] = offsets[(offsets.length - 1) - i4];
                        }
                        offsets = offsets2;
                    }
                    int cnt = glyphs.getNumGlyphs();
                    int[] glyphIndices = glyphs.getGlyphCharIndices(0, cnt, null);
                    if (glyphIndices[0] > glyphIndices[glyphIndices.length - 1]) {
                        int i5 = 0;
                        while (i5 < glyphIndices.length / 2) {
                            int buf = glyphIndices[i5];
                            glyphIndices[i5] = glyphIndices[(glyphIndices.length - 1) - i5];
                            glyphIndices[(glyphIndices.length - 1) - i5] = buf;
                            i5++;
                        }
                    }
                    float position = 0.0f;
                    int dxIndex = 0;
                    for (int glyph = 0; glyph < cnt; glyph++) {
                        float advance = 0.0f;
                        // An ASCII character consumes one dx entry and any other consumes length
                        // entries; missing entries add nothing. With dx {10,12,8} and three ASCII
                        // glyphs, the positions are 0, 10 and 22. With length 2, a character above
                        // 127 whose entries are 6 and 6 advances 12.
                        int charCount = text2.charAt(glyphIndices[glyph]) > 127 ? length : 1;
                        for (int j = 0; j < charCount; j++) {
                            if (dxIndex < offsets.length) {
                                advance += (float) offsets[dxIndex];
                            }
                            dxIndex++;
                        }
                        // sca is the saved map's x/y scale ratio, which undoes the equalized map
                        // for positions; it is 1 when no map was saved.
                        double sca = scaleTransform != null ? scaleTransform.getScaleX() / scaleTransform.getScaleY() : 1.0d;
                        // Under the equalized map, multibyte glyphs are stretched so their drawn
                        // advance matches the dx advance.
                        if (needScaledMap && length > 1) {
                            double oldAdv = glyphs.getGlyphMetrics(glyph).getAdvanceX();
                            glyphs.setGlyphTransform(glyph, needScaledMap ? AffineTransform.getScaleInstance((advance / oldAdv) * sca, 1.0d) : new AffineTransform());
                        }
                        glyphs.setGlyphPosition(glyph, new Point2D.Float(position, 0.0f));
                        position = (float) (position + (advance * sca));
                        // textWidth ends as the last glyph's position plus the logical width of
                        // the last glyph, and it replaces the logical bounds width below.
                        float ww = (float) glyphs.getGlyphPosition(glyph).getX();
                        float whh = (float) glyphs.getGlyphLogicalBounds(cnt - 1).getBounds2D().getWidth();
                        textWidth = ww + whh;
                    }
                } else if (this.state.charSpacing != 0) {
                    int cnt2 = glyphs.getNumGlyphs();
                    float scale2 = this.state.charSpacing;
                    for (int i7 = 1; i7 < cnt2; i7++) {
                        glyphs.setGlyphPosition(i7, new Point2D.Float((float) glyphs.getGlyphPosition(i7).getX() + (i7 * scale2), 0.0f));
                    }
                    glyphs.setGlyphPosition(cnt2, new Point2D.Float((float) glyphs.getGlyphPosition(cnt2).getX() + (cnt2 * scale2), 0.0f));
                }
                int activeAlignment = this.state.textAlign;
                Rectangle2D bounds = glyphs.getLogicalBounds();
                // Width comes from the dx layout when one was made, otherwise from the logical
                // bounds rounded; height is the font's line height.
                Dimension textSize = new Dimension((int) (textWidth >= 0.0f ? textWidth : bounds.getWidth() + 0.5d), height);
                // When shouldStrokeText returns true, the run starts at the current point instead
                // of its own origin.
                if (shouldStrokeText(options, activeAlignment)) {
                    dx = getCurrentX();
                    dy = getCurrentY();
                }
                // Positions are rescaled from the saved map to the equalized one; the y ratio
                // stays 1 because the new y scale equals the old.
                if (scaleTransform != null) {
                    dx = dx * scaleTransform.getScaleX() / this.state.mapTransform.getScaleX();
                    dy = dy * scaleTransform.getScaleY() / this.state.mapTransform.getScaleY();
                }
                // Bits 1 and 2 of textAlign: 2 puts dx at the right edge and 6 at the centre, with
                // half the width rounded down so 101 moves 50. Other values leave dx at the left.
                switch (activeAlignment & 6) {
                    case 2:
                        dx -= (double) textSize.width;
                        break;
                    case 6:
                        dx -= (double) (textSize.width / 2);
                        break;
                }
                // Bits 3 and 4: 8 puts dy at the bottom of the box and 24 at the baseline.
                // Otherwise dy is the top, since glyphs are drawn one max ascent below it.
                switch (activeAlignment & 24) {
                    case 8:
                        dy -= (double) textSize.height;
                        break;
                    case 24:
                        dy -= (double) baseline;
                        break;
                }
                // Turned on through setWindingRule(2).
                if (this.state.opaqueBackground) {
                    ensureFillPaint();
                    this.graphics.fill(new Rectangle2D.Double(dx, dy, textSize.width, textSize.height));
                }
                ensureStrokePaint();
                this.graphics.drawGlyphVector(glyphs, (float) dx, (float) dy + baseline);
                if (this.textRecords != null) {
                    this.textRecords.add(new TextRecord((float) dx, (float) dy + baseline, text2, this.graphics.getFont(), this.graphics.getColor(), this.graphics.getTransform()));
                }
                if (this.state.fontSpec.isUnderline() || this.state.fontSpec.isStrikeOut()) {
                    // Line thickness is the line height over 22, so a 22-pixel line gives 1-pixel
                    // lines. The underline sits one thickness above the box bottom, and the
                    // strike-out half the max ascent above it. The new stroke stays on the
                    // graphics afterwards.
                    float ls = height / 22.0f;
                    this.graphics.setStroke(new BasicStroke(ls));
                    if (this.state.fontSpec.isUnderline()) {
                        this.graphics.draw(new Line2D.Float((float) dx + ls, (float) dy + textSize.height - ls, (float) dx + textSize.width - ls, (float) dy + textSize.height - ls));
                    }
                    if (this.state.fontSpec.isStrikeOut()) {
                        this.graphics.draw(new Line2D.Float((float) dx + ls, (float) dy + textSize.height - baseline / 2.0f, (float) dx + textSize.width - ls, (float) dy + textSize.height - baseline / 2.0f));
                    }
                }
                // Bit 0 of textAlign advances the current point to the rounded box start plus its
                // width, keeping y.
                if (isFlagSet(activeAlignment)) {
                    setCurrentPoint((int) Math.round(dx) + textSize.width, getCurrentY());
                }
                // The world transform is put back before the clip, so the saved clip keeps its
                // meaning.
                applyTransform(oldTransform);
                if ((run.getOptions() & TextFlags.CLIPPED) != 0) {
                    applyClip(oldClip);
                }
            }
        }
        // Restores the saved map transform and reapplies the world transform over it.
        if (scaleTransform != null) {
            this.state.mapTransform = scaleTransform;
            applyTransform(this.state.worldTransform);
        }
    }

    /**
     * Caches the FontChecker answer per name in the shared map.
     */
    private boolean checkFontCompatible(String fontName) {
        Boolean isCompatible = (Boolean) fontAvailabilityCache.get(fontName);
        if (isCompatible != null) {
            return isCompatible;
        }
        Boolean isCompatible2 = FontChecker.isSupported(fontName);
        fontAvailabilityCache.put(fontName, isCompatible2);
        return isCompatible2;
    }

    /**
     * False in alternate non-strict mode, which requires options to be a WmfMetafile; otherwise
     * tests bit 0 of textAlign.
     */
    private boolean shouldStrokeText(ExecutionOptions options, int textAlign) {
        if (this.alternateMode && !((WmfMetafile) options).isStrictMode()) {
            return false;
        }
        return isFlagSet(textAlign & 1);
    }

    /**
     * Tests bit 0 only: 25 and 1 pass, 24 does not.
     */
    private boolean isFlagSet(int mask) {
        return (mask & 1) == 1;
    }

    /**
     * Writes the object at index and pads with null slots as needed: with 2 slots, index 5 adds
     * nulls at 2 to 4 and the object at 5. A negative index appends the object at the end.
     */
    public void setObjectAt(int index, Object object) {
        if (index < 0 || index >= this.objectSlots.size()) {
            this.objectSlots.ensureCapacity(index + 1);
            int i = this.objectSlots.size();
            while (true) {
                int i2 = i;
                if (i2 < index) {
                    this.objectSlots.add(null);
                    i = i2 + 1;
                } else {
                    this.objectSlots.add(object);
                    return;
                }
            }
        } else {
            this.objectSlots.set(index, object);
        }
    }

    /**
     * Out-of-range indexes give null rather than throwing.
     */
    Object getObject(int index) {
        if (index < 0 || index >= this.objectSlots.size()) {
            return null;
        }
        return this.objectSlots.get(index);
    }

    /**
     * Null when the slot is empty or holds something other than a PatternPaint.
     */
    public PatternPaint getPattern(int index) throws ExecutionException2 {
        Object pattern = getObject(index);
        return pattern instanceof PatternPaint ? (PatternPaint) pattern : null;
    }

    /**
     * Reuses the lowest null slot before growing the table and returns the index used; the same
     * object may occupy several slots.
     */
    public int addObject(Object object) {
        int size = this.objectSlots.size();
        for (int i = 0; i < size; i++) {
            if (this.objectSlots.get(i) == null) {
                this.objectSlots.set(i, object);
                return i;
            }
        }
        this.objectSlots.add(object);
        return this.objectSlots.size() - 1;
    }

    /**
     * A negative index reads defaultObjects through its low 31 bits, so Integer.MIN_VALUE | 7
     * gives entry 7; other indexes read the slot table. Missing or null objects are ignored. Pens,
     * brushes and fonts replace the matching state field and clear only the caches that depended
     * on it. A PatternPaint is copied into the first free slot rather than applied.
     */
    public void applyObject(int objectIndex) {
        Object object = null;
        if (objectIndex < 0) {
            int i = objectIndex & Integer.MAX_VALUE;
            if (i < defaultObjects.length) {
                object = defaultObjects[i];
            }
        } else if (objectIndex < this.objectSlots.size()) {
            object = this.objectSlots.get(objectIndex);
        } else {
            return;
        }
        if (object == null) {
            return;
        }
        if (object instanceof DashPattern) {
            this.state.dashPattern = (DashPattern) object;
            if (this.currentPaintMode == 1 || this.currentPaintMode == 5) {
                this.currentPaintMode = 0;
            }
        } else if (object instanceof PaintSource) {
            this.state.paintSource = (PaintSource) object;
            if (this.currentPaintMode == 2) {
                this.currentPaintMode = 0;
            }
        } else if (object instanceof FontSpec) {
            this.state.fontSpec = (FontSpec) object;
            this.currentFontMode = 0;
        } else if (object instanceof PatternPaint) {
            addObject((PatternPaint) object);
        }
    }

    /**
     * Frees the slot for addObject; out-of-range indexes are ignored.
     */
    public void removeObject(int index) {
        if (index < 0 || index >= this.objectSlots.size()) {
            return;
        }
        this.objectSlots.set(index, null);
    }

    private void setCurrentPoint(int x, int y) {
        this.currentPoint.move(x, y);
    }

    private int getCurrentX() {
        return this.currentPoint.x;
    }

    private int getCurrentY() {
        return this.currentPoint.y;
    }

    /**
     * Mode 1 means the pen and blend composite are already on the graphics. Otherwise the dash
     * pattern applies itself, and the composite and hints follow.
     */
    private void ensureStrokeState() {
        if (this.currentPaintMode == 1) {
            return;
        }
        this.currentPaintMode = 1;
        if (this.state.dashPattern != null) {
            this.state.dashPattern.apply(this);
        }
        applyCompositeAndHints();
    }

    /**
     * Like ensureStrokeState but cached as mode 5 and always with SrcOver, so switching between
     * the two reapplies the pen.
     */
    private void ensureStrokeStateNoHint() {
        if (this.currentPaintMode == 5) {
            return;
        }
        this.currentPaintMode = 5;
        if (this.state.dashPattern != null) {
            this.state.dashPattern.apply(this);
        }
        applyHintsOnly();
    }

    /**
     * Mode 2 caches the brush: the paint source applies itself, then the composite and hints
     * follow.
     */
    private void ensureFillState() {
        if (this.currentPaintMode == 2) {
            return;
        }
        this.currentPaintMode = 2;
        if (this.state.paintSource != null) {
            this.state.paintSource.apply(this);
        }
        applyCompositeAndHints();
    }

    /**
     * Modes 3 and 4 only set the paint color and leave composite and stroke as they were; a null
     * color leaves the paint unchanged.
     */
    private void ensureStrokePaint() {
        if (this.currentPaintMode == 4) {
            return;
        }
        this.currentPaintMode = 4;
        if (this.state.strokeColor != null) {
            this.graphics.setPaint(this.state.strokeColor);
        }
    }

    private void ensureFillPaint() {
        if (this.currentPaintMode == 3) {
            return;
        }
        this.currentPaintMode = 3;
        if (this.state.fillColor != null) {
            this.graphics.setPaint(this.state.fillColor);
        }
    }

    private void applyFontMode(int textMode) {
        applyFont(textMode, this.state.fontSpec);
    }

    /**
     * Text mode 1 maps to font mode 2 and anything else to 1; a matching cached mode skips the
     * work. Composite and hints are reapplied because text antialiasing depends on the font's
     * flags.
     */
    private void applyFont(int textMode, FontSpec fontSpec) {
        int fontMode = textMode == 1 ? 2 : 1;
        if (this.currentFontMode == fontMode) {
            return;
        }
        this.currentFontMode = fontMode;
        if (fontSpec != null) {
            fontSpec.apply(this, textMode);
        }
        applyCompositeAndHints();
    }

    /**
     * Stores the world transform itself, not a copy. fullTransform is built as the map applied
     * after the world, and the graphics transform adds the device transform after that. With world
     * = translate (5,0) and map = scale 2, world x = 1 becomes 12 before the device transform. The
     * user clip is reset, so updateClip re-expresses the clip in the new coordinates.
     */
    private void applyTransform(AffineTransform transform) {
        if (transform == null) {
            transform = new AffineTransform();
        }
        this.state.worldTransform = transform;
        AffineTransform newTransform = (AffineTransform) transform.clone();
        if (this.state.mapTransform != null) {
            newTransform.preConcatenate(this.state.mapTransform);
        }
        this.state.fullTransform = new AffineTransform(newTransform);
        if (this.deviceTransform != null) {
            newTransform.preConcatenate(this.deviceTransform);
        }
        this.graphics.setTransform(newTransform);
        this.state.userClip = null;
        updateClip();
    }

    /**
     * Used after the map transform changes or a state is restored.
     */
    protected void applyCurrentTransform() {
        applyTransform(this.state.worldTransform);
    }

    /**
     * Per map mode: 1 uses unit scale, and 2 and 3 divide the device scale by 10 and 100. Modes 4
     * to 6 multiply it by 25.4 and divide by 100, 1000 and 1440, and 7 and 8 use viewport over
     * window. Modes 2 to 6 negate y, and unknown modes return without changing the map. The result
     * maps the window origin onto the viewport origin: window x 10, viewport x 0 and scale 2 send
     * x = 10 to 0 and x = 15 to 10.
     */
    private void updateViewportTransform() {
        double scaleX2;
        double offsetX = 0.0d;
        double scaleY2;
        double offsetY = 0.0d;
        double inch = 25.4d;
        switch (this.state.mapMode) {
            case 1:
                scaleX2 = 1.0d;
                scaleY2 = 1.0d;
                break;
            case 2:
                scaleX2 = this.scaleX / 10.0d;
                scaleY2 = (-this.scaleY) / 10.0d;
                break;
            case 3:
                scaleX2 = this.scaleX / 100.0d;
                scaleY2 = (-this.scaleY) / 100.0d;
                break;
            case 4:
                scaleX2 = (this.scaleX * inch) / 100.0d;
                scaleY2 = ((-this.scaleY) * inch) / 100.0d;
                break;
            case 5:
                scaleX2 = (this.scaleX * inch) / 1000.0d;
                scaleY2 = ((-this.scaleY) * inch) / 1000.0d;
                break;
            case 6:
                scaleX2 = (this.scaleX * inch) / 1440.0d;
                scaleY2 = ((-this.scaleY) * inch) / 1440.0d;
                break;
            case 7:
            case 8:
                scaleX2 = this.state.viewport.getWidth() / this.state.window.getWidth();
                scaleY2 = this.state.viewport.getHeight() / this.state.window.getHeight();
                break;
            default:
                return;
        }
        AffineTransform mapTransform = AffineTransform.getTranslateInstance(((-this.state.window.x) * scaleX2) + this.state.viewport.x, ((-this.state.window.y) * scaleY2) + this.state.viewport.y);
        mapTransform.scale(scaleX2, scaleY2);
        this.state.mapTransform = mapTransform;
        applyCurrentTransform();
    }

    /**
     * Clears both cached clips, so updateClip rebuilds them from the new region.
     */
    private void setClipRegion(Shape region) {
        this.state.userClip = null;
        this.state.combinedClip = null;
        this.state.clipRegion = region;
        updateClip();
    }

    /**
     * Null removes the clip. A shape that ShapeNormalizer turns into a Rectangle2D.Double is set
     * only when it is smaller than the ClipPath bounds in both width and height; reaching either
     * bound removes clipping. Other shapes are set as given.
     */
    void applyClip(Shape shapeBounds) {
        if (shapeBounds == null) {
            this.graphics.setClip((Shape) null);
            return;
        }
        Shape bounds = ShapeNormalizer.normalize(shapeBounds);
        if (bounds instanceof Rectangle2D.Double) {
            Rectangle deviceBounds = new ClipPath().getBounds();
            if (!(((Rectangle2D.Double) bounds).getWidth() >= ((double) deviceBounds.width)) && !(((Rectangle2D.Double) bounds).getHeight() >= ((double) deviceBounds.height))) {
                this.graphics.setClip(bounds);
                return;
            } else {
                this.graphics.setClip((Shape) null);
                return;
            }
        }
        this.graphics.setClip(shapeBounds);
    }

    /**
     * Uses the cached user clip when present, or no clip when neither the clip manager nor the
     * state has one. Otherwise the state region is intersected with the clip manager's clip and
     * cached as combinedClip. It is then mapped into world coordinates by the inverse full
     * transform, because the graphics clip is read in the space the graphics transform starts
     * from. A non-invertible transform uses the region unmapped.
     */
    private void updateClip() {
        if (this.state.userClip != null || (this.clipManager.getClip() == null && this.state.clipRegion == null)) {
            applyClip(this.state.userClip);
            return;
        }
        if (this.state.combinedClip == null) {
            if (this.clipManager.getClip() != null) {
                if (this.state.clipRegion != null) {
                    Area area = new Area(this.state.clipRegion);
                    area.intersect(new Area(this.clipManager.getClip()));
                    this.state.combinedClip = area;
                } else {
                    this.state.combinedClip = this.clipManager.getClip();
                }
            } else {
                this.state.combinedClip = this.state.clipRegion;
            }
        }
        if (this.state.fullTransform != null) {
            try {
                AffineTransform inverse = this.state.fullTransform.createInverse();
                this.state.userClip = inverse.createTransformedShape(this.state.combinedClip);
            } catch (NoninvertibleTransformException e) {
                this.state.userClip = this.state.combinedClip;
            }
        } else {
            this.state.userClip = this.state.combinedClip;
        }
        applyClip(this.state.userClip);
    }

    /**
     * A solid pen draws in world coordinates under the full graphics transform, so its width
     * scales with the transforms. Dashed pens are drawn as in drawStrokedShape.
     */
    private void strokeShape(Shape path) {
        ensureStrokeState();
        if (this.state.dashPattern.isSolid()) {
            this.graphics.draw(path);
            return;
        }
        AffineTransform transform = this.state.fullTransform != null ? this.state.fullTransform : new AffineTransform();
        // 0x40 is AffineTransform.TYPE_FLIP: mirrored rectangles are normalized first
        if ((transform.getType() & 0x40) != 0 && (path instanceof Rectangle)) {
            Rectangle rect = (Rectangle) ((Rectangle) path).clone();
            if (transform.getScaleX() < 0.0d) {
                int i = rect.x;
                rect.x = i + rect.width;
                rect.width = -rect.width;
            }
            if (transform.getScaleY() < 0.0d) {
                int i2 = rect.y;
                rect.y = i2 + rect.height;
                rect.height = -rect.height;
            }
            path = rect;
        }
        // As in drawStrokedShape, the outline is taken through the full transform and drawn under
        // the device transform alone, so the dash pattern is measured in mapped space.
        Shape devicePath = transform.createTransformedShape(path);
        AffineTransform oldTransform = this.graphics.getTransform();
        this.graphics.setTransform(this.deviceTransform);
        this.graphics.draw(devicePath);
        this.graphics.setTransform(oldTransform);
    }

    /**
     * Sets the device-after-full transform explicitly for the fill and restores the previous
     * graphics transform in finally. The fill therefore does not depend on whatever transform
     * earlier drawing left behind.
     */
    private void fillShapeInternal(Shape path) {
        AffineTransform realTransform = this.state.fullTransform != null ? this.state.fullTransform : new AffineTransform();
        AffineTransform deviceTransform2 = new AffineTransform(this.deviceTransform);
        deviceTransform2.concatenate(realTransform);
        AffineTransform oldTransform = this.graphics.getTransform();
        try {
            this.graphics.setTransform(deviceTransform2);
            this.graphics.fill(path);
        } finally {
            this.graphics.setTransform(oldTransform);
        }
    }

    /**
     * Only stored in the state.
     */
    public void setTextOffset(int dx, int dy) {
        this.state.textOffsetX = dx;
        this.state.textOffsetY = dy;
    }

    /**
     * Applies only to map mode 7: resizes the viewport so both axes use the smaller of the two
     * viewport/window ratios while keeping each sign. Window 1000x500 with viewport 200x-200 gives
     * ratios 0.2 and -0.4, so the viewport becomes 200 by -99, since -100 + 0.5 truncates to -99.
     */
    private void adjustViewportAspect() {
        if (this.state.mapMode != 7) {
            return;
        }
        double xAspect = this.state.viewport.getWidth() / this.state.window.getWidth();
        double yAspect = this.state.viewport.getHeight() / this.state.window.getHeight();
        double winSignX = sign(xAspect);
        double winSignY = sign(yAspect);
        double ratio = Math.min(Math.abs(xAspect), Math.abs(yAspect));
        this.state.viewport.setSize((int) ((this.state.window.width * ratio * winSignX) + 0.5d), (int) ((this.state.window.height * ratio * winSignY) + 0.5d));
    }

    /**
     * Scales width and height by numerator over denominator with rounding: 101 scaled by 1/2 gives
     * 51.
     */
    private void scaleRectangle(Rectangle rect, int xNumerator, int xDenominator, int yNumerator, int yDenominator) {
        Dimension dim = rect.getSize();
        rect.setSize((int) ((dim.getWidth() * xNumerator) / xDenominator + 0.5), (int) ((dim.getHeight() * yNumerator) / yDenominator + 0.5));
    }

    /**
     * Decodes byte text with the FontMapper decoder for the charset.
     */
    public final String decodeFontText(int fontCharset, byte[] text) {
        return this.fontMapper.forCharset(fontCharset).decode(text);
    }

    /**
     * Routes colors through the converter chosen in the constructor; state colors and the raster
     * fills pass through here.
     */
    public final Color toDeviceColor(Color sourceColor) {
        return this.colorConverter.convert(sourceColor);
    }

    /**
     * An odd trailing byte is ignored, and bytes {0x34, 0x12} give glyph 0x1234. The font comes
     * from the state's fontSpec, not from the graphics.
     */
    private GlyphVector createGlyphVector2(byte[] text) {
        // glyph indices are stored as little-endian 16-bit values
        int[] indices = new int[text.length / 2];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = ((text[(i * 2) + 1] & 255) << 8) | (text[(i * 2) + 0] & 255);
        }
        return this.state.fontSpec.getFont().createGlyphVector(this.graphics.getFontRenderContext(), indices);
    }

    /**
     * For a ColorPaint brush with no dash pattern color, returns true when the brush has a color;
     * with a dash pattern color, returns true when the two colors differ. Any other brush,
     * including none, gives true.
     */
    public boolean hasPaintOverride() {
        boolean hasOverride = true;
        PaintSource paint = this.state.paintSource;
        if (paint instanceof ColorPaint) {
            if (this.state.dashPattern == null || this.state.dashPattern.getColor() == null) {
                hasOverride = ((ColorPaint) paint).getColor() != null;
            } else {
                hasOverride = !this.state.dashPattern.getColor().equals(((ColorPaint) paint).getColor());
            }
        }
        return hasOverride;
    }

    public Graphics2D getGraphics() {
        return this.graphics;
    }

    public Canvas getOutputTarget() {
        return this.canvas;
    }

    /**
     * Returns the live state, so changes made through it do not reset the paint or font caches.
     */
    public GraphicsState getState() {
        return this.state;
    }

    /**
     * Read by updateViewportTransform for map modes 2 to 6, only at the next viewport or map mode
     * change.
     */
    public void setScaleX(double scaleX2) {
        this.scaleX = scaleX2;
    }

    public void setScaleY(double scaleY2) {
        this.scaleY = scaleY2;
    }

    public Dimension getPageSize() {
        return this.pageSize;
    }

    /**
     * Needed by setMapMode(7) and by combineClip modes 3 and 4.
     */
    public void setPageSize(Dimension pageSize2) {
        this.pageSize = pageSize2;
    }

    public Dimension getRasterSize() {
        return this.rasterSize;
    }

    /**
     * Needed by setMapMode(7).
     */
    public void setRasterSize(Dimension rasterSize2) {
        this.rasterSize = rasterSize2;
    }

    public boolean isAlternateMode() {
        return this.alternateMode;
    }

    public void setAlternateMode(boolean alternateMode2) {
        this.alternateMode = alternateMode2;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth2) {
        this.lineWidth = lineWidth2;
    }

    /**
     * Consulted in order by resolveFontName during font substitution.
     */
    public void setFontResolvers(Collection<FontResolver> fontResolvers2) {
        this.fontResolvers = fontResolvers2;
    }
}
