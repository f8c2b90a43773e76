package com.belvovio.search.internal.core.imaging.metafile.private_.rendering;

import com.belvovio.search.internal.core.imaging.metafile.private_.composites.AndContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.CustomComposite;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.InvertContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NoOpContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotAndContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotOrContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotSourceAndDestContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotSourceContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotSourceOrDestContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.NotXorContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.OrContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.SolidColorComposite;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.SourceAndNotDestContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.SourceOrNotDestContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.composites.XorContext;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.Brush;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.LinearSystem;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.Pen;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.SolidBrush;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.TextRecord;
import com.belvovio.search.internal.core.imaging.metafile.private_.drawing.TextRun;
import com.belvovio.search.internal.core.imaging.metafile.private_.exceptions.ImageFormatException;
import com.belvovio.search.internal.core.imaging.metafile.private_.exceptions.SingularMatrixException;
import com.belvovio.search.internal.c.a.t.private_.fonts.FontUtils;
import com.belvovio.search.internal.core.imaging.metafile.private_.gdi.FontHandle;
import com.belvovio.search.internal.core.imaging.metafile.private_.gdi.FontObject;
import com.belvovio.search.internal.core.imaging.metafile.private_.gdi.Region;
import com.belvovio.search.internal.core.imaging.metafile.private_.hints.CharsetRegistry;
import com.belvovio.search.internal.core.imaging.metafile.private_.hints.ColorMapper;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.RenderPayload;
import com.belvovio.search.internal.core.imaging.metafile.private_.model.WindowsMetafile;
import com.belvovio.search.internal.core.imaging.metafile.private_.options.TextOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.core.imaging.metafile.private_.paint.FontLocator;
import com.belvovio.search.internal.core.imaging.metafile.private_.paint.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.VectorPath;
import com.belvovio.search.internal.core.imaging.metafile.private_.providers.FontNameProvider;
import com.belvovio.search.internal.core.imaging.metafile.private_.recording.RecordingGraphics;
import com.belvovio.search.internal.core.imaging.metafile.private_.shapes.ShapeUtils;
import com.belvovio.search.internal.core.imaging.metafile.private_.transform.CanvasState;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;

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
 * This class is responsible for tracking the drawing state during the rendering of an image.
 */
public abstract class RenderContext {
    /**
     * Stock objects reached by negative indices in selectObject, in slot order: five solid brushes
     * from white to black, a solid brush with a null colour, a white pen, a black pen and a
     * style-5 pen with no colour, followed by 12-point fonts of one face, where slot 13 is the one
     * built with style 1. Slots 9, 15, 18 and 19 are null, so selecting them changes nothing.
     */
    static final Object[] DEFAULT_OBJECTS;
    /**
     * Face names compared case-insensitively in drawTextRuns; a match moves single-byte characters
     * into the 0xF000 range unless font substitution takes over for that call.
     */
    static final String[] SYMBOL_FONT_NAMES;
    /**
     * Raster-operation composites. Each wraps a factory that returns a new context of the matching
     * class on every createContext call, and the same shared instances are used both by bitBlt and
     * by every instance's composite table.
     */
    public static final Composite NOT_SOURCE_OR_DEST;
    public static final Composite NOT_SOURCE;
    public static final Composite NOT_OR;
    public static final Composite AND;
    public static final Composite SOURCE_AND_NOT_DEST;
    public static final Composite XOR;
    public static final Composite OR;
    public static final Composite NOT_SOURCE_AND_DEST;
    public static final Composite NOT_AND;
    public static final Composite INVERT;
    public static final Composite NOT_XOR;
    public static final Composite SOURCE_OR_NOT_DEST;
    public static final Composite NO_OP;
    /**
     * SRC_OVER is plain source-over painting, used whenever no logical operation applies;
     * NO_COMPOSITE is simply null.
     */
    public static final Composite SRC_OVER;
    public static final Composite NO_COMPOSITE;
    /**
     * Template for compositeTable, which applyRopHints indexes with state.rop2. Slots 0, 1 and 16
     * are null here, and the constructor fills 1 and 16 with solid black and white composites on
     * its own copy.
     */
    private static final Composite[] COMPOSITES;
    /**
     * Parallel to COMPOSITES by rop2 index; a true entry makes both rop hint methods switch shape
     * and text antialiasing off, e.g. index 7 (XOR) is true while index 13 (SRC_OVER) is false.
     */
    private static final boolean[] ANTIALIAS_OFF_MODES;
    static byte[][] ENCODED_STRINGS;
    /**
     * Shared by all instances: maps a face name to the result of FontUtils.isMissing, so each name
     * is looked up once per process.
     */
    private static Map<String, Boolean> symbolFontCache;
    /**
     * Non-null only when the graphics is a RecordingGraphics; drawTextRuns then appends one
     * TextRecord for each run it draws.
     */
    public List<TextRecord> recordedGlyphs = null;
    /**
     * The live state; saveState pushes it onto stateStack and carries on with a clone.
     */
    RenderState state = new RenderState();
    Stack<RenderState> stateStack = new Stack<RenderState>();
    /**
     * Kept in logical coordinates, before any transform; the path append methods map path
     * positions back through the inverse transform before storing them here.
     */
    Point currentPoint = new Point(0, 0);
    /**
     * True between beginPath and endPath or abortPath; drawing calls then extend state.path
     * instead of painting, and fillShape does nothing.
     */
    boolean inPath;
    /**
     * Handle table for metafile objects; null slots are free and addObject reuses them.
     */
    ArrayList<Object> objectTable;
    /**
     * Hints captured from the graphics in the constructor and put back by the rop hint methods
     * whenever neither the raster operation nor the font overrides them.
     */
    Object antialiasHint;
    Object textAntialiasHint;
    Object lcdContrastHint;
    Object fontAaHint;
    /**
     * Resolution per axis, treated by updatePageTransform as device units per millimetre for the
     * metric map modes.
     */
    double resolutionX;
    double resolutionY;
    float scaleFactor = 1.0f;
    /**
     * Page rectangle size used for clip exclusive-or and difference and as the starting viewport
     * in map mode 7.
     */
    Dimension pageSize;
    Dimension referenceSize;
    /**
     * When true, setMapMode keeps the existing extents, and drawTextRuns uses font mode 2, may
     * stretch glyphs, and ignores the current-position flag for metafiles that do not keep text
     * scale.
     */
    boolean compatMode = false;
    /**
     * Decodes byte text per charset; taken from the graphics hint when one is present, else the
     * default registry.
     */
    CharsetRegistry fontRegistry;
    /**
     * Optional payloads searched by getDefaultFontName; may stay null, in which case the
     * TiffOptions default face is used.
     */
    private Collection<RenderPayload> fontProviders;
    /**
     * Records which paint graphics holds: 0 none, 1 pen, 2 brush, 3 background color, 4 text
     * color, 5 plain pen. The prepare methods skip their work when it already matches, and setters reset it to
     * 0 to force a reapply.
     */
    private int paintState = 0;
    /**
     * 0 when no font is marked applied, 1 after applying for a mode other than 1, 2 after applying
     * for mode 1; selectObject and restoreState reset it to 0.
     */
    private int fontState = 0;
    /**
     * Set in the constructor and non-null from then on; mapColor delegates to it.
     */
    private ColorMapper colorMapper = null;
    private Composite[] compositeTable = null;
    /**
     * Canvas transform combined with the constructor's transform; the clip helper is built against
     * it.
     */
    protected AffineTransform baseTransform = new AffineTransform();
    /**
     * Outermost factor of every transform this class installs on the graphics; geometric strokes
     * are drawn under it alone.
     */
    protected AffineTransform deviceTransform;
    protected AffineTransform pageTransform;
    /**
     * The canvas graphics; this class changes its paint, stroke, composite, hints, transform and
     * clip as drawing proceeds.
     */
    protected Graphics2D graphics;
    protected Canvas canvas;
    /**
     * Holds the base clip that updateClip intersects with every clip region.
     */
    private BaseClip clipHelper;
    private CanvasState transformHelper;
    
    static {
        DEFAULT_OBJECTS = new Object[] { new SolidBrush(Color.white), new SolidBrush(Color.lightGray), new SolidBrush(Color.gray), new SolidBrush(Color.darkGray), new SolidBrush(Color.black), new SolidBrush(null), new Pen(Pen.createStyle(0, 0), Color.white), new Pen(Pen.createStyle(0, 0), Color.black), new Pen(Pen.createStyle(5, 0), null), null, new FontObject("Tahoma", 0, 12), new FontObject("Tahoma", 0, 12), new FontObject("Tahoma", 0, 12), new FontObject("Tahoma", 1, 12), new FontObject("Tahoma", 0, 12), null, new FontObject("Tahoma", 0, 12), new FontObject("Tahoma", 0, 12), null, null };
        SYMBOL_FONT_NAMES = new String[] { "Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra" };
        NOT_SOURCE_OR_DEST = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotSourceOrDestContext(colorModel, colorModel2, renderingHints);
            }
        });
        NOT_SOURCE = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotSourceContext(colorModel, colorModel2, renderingHints);
            }
        });
        NOT_OR = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotOrContext(colorModel, colorModel2, renderingHints);
            }
        });
        AND = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new AndContext(colorModel, colorModel2, renderingHints);
            }
        });
        SOURCE_AND_NOT_DEST = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new SourceAndNotDestContext(colorModel, colorModel2, renderingHints);
            }
        });
        XOR = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new XorContext(colorModel, colorModel2, renderingHints);
            }
        });
        OR = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new OrContext(colorModel, colorModel2, renderingHints);
            }
        });
        NOT_SOURCE_AND_DEST = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotSourceAndDestContext(colorModel, colorModel2, renderingHints);
            }
        });
        NOT_AND = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotAndContext(colorModel, colorModel2, renderingHints);
            }
        });
        INVERT = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new InvertContext(colorModel, colorModel2, renderingHints);
            }
        });
        NOT_XOR = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NotXorContext(colorModel, colorModel2, renderingHints);
            }
        });
        SOURCE_OR_NOT_DEST = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new SourceOrNotDestContext(colorModel, colorModel2, renderingHints);
            }
        });
        NO_OP = new CustomComposite(new CustomComposite.ContextFactory() {
            @Override
            public CompositeContext createContext(final ColorModel colorModel, final ColorModel colorModel2, final RenderingHints renderingHints) {
                return new NoOpContext(colorModel, colorModel2, renderingHints);
            }
        });
        SRC_OVER = AlphaComposite.SrcOver;
        NO_COMPOSITE = null;
        // indexed by the binary raster operation code
        COMPOSITES = new Composite[] { null, null, RenderContext.NOT_OR, RenderContext.NOT_SOURCE_AND_DEST, RenderContext.NOT_SOURCE, RenderContext.SOURCE_AND_NOT_DEST, RenderContext.INVERT, RenderContext.XOR, RenderContext.NOT_AND, RenderContext.AND, RenderContext.NOT_XOR, RenderContext.NO_OP, RenderContext.NOT_SOURCE_OR_DEST, RenderContext.SRC_OVER, RenderContext.SOURCE_OR_NOT_DEST, RenderContext.OR, null };
        ANTIALIAS_OFF_MODES = new boolean[] { false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true };
        RenderContext.ENCODED_STRINGS = new byte[][] { { 114, 51, -77, 86, -46, -66, 13, -33, -100, 34, 90, -50, 90, -83, -60, -68, 33, -117, 118, 56, 30, -11, 51, 109, -7, -110, 78, 117, -36, -30, -106, 117 }, { 116, 51, -79, 86, -46, -66, 4, -33, -112, 34, 95, -50, 78, -83, -99, -68, 112, -117, 105, 56, 77, -11, 96, 109, -80, -110 }, { 23, 51 }, { 25, 51 }, { 116, 51, -84, 86, -38, -66, 9, -33, -114, 34, 85, -50, 65, -83, -42, -68, 59, -117, 35, 56, 66, -11, 126, 109, -8, -110, 74, 117, -33, -30, -52, 117, 0, -21 }, { 23, 51, -31, 86, -9, -66, 3, -33, -102, 34, 82, -50, 89, -83, -100, -68, 87, -117, 83, 56, 93, -11, 37, 109, -108, -110, 116, 117, -39, -30, -117, 117 } };
        RenderContext.symbolFontCache = new HashMap<String, Boolean>();
    }
    
    /**
     * Returns -1, 0 or 1 by sign; adjustIsotropicViewport uses it to keep each axis's direction
     * while shrinking the viewport. NaN compares false both ways and yields 0.
     */
    private static double sign(final double value) {
        double result;
        if (value < 0.0) {
            result = -1.0;
        }
        else if (value > 0.0) {
            result = 1.0;
        }
        else {
            result = 0.0;
        }
        return result;
    }
    
    /**
     * Sets up transforms, clip helper, colour mapping, composites and hints, then selects the
     * default pen, brush and font; colorMapper has to exist before the composite table and the
     * starting colours are built, since both go through mapColor.
     */
    protected RenderContext(final Canvas canvas, final ImageTransform imageTransform) {
        // The canvas transform is concatenated first and the caller's transform pre-concatenated,
        // so points go through the canvas transform and then the caller's; e.g. canvas scale 2
        // with caller translate (10,0) maps (1,1) to (12,2).
        if (canvas.getImageTransform() != null) {
            this.baseTransform.concatenate(canvas.getImageTransform().toAffineTransform());
        }
        if (imageTransform != null) {
            this.baseTransform.preConcatenate(imageTransform.toAffineTransform());
        }
        this.canvas = canvas;
        this.graphics = canvas.getGraphics();
        // Snapshot of the canvas with an identity transform, handed back to the canvas by
        // restoreCanvas.
        this.transformHelper = new CanvasState(this.canvas, ImageTransform.IDENTITY, false);
        // The base clip is captured against baseTransform before any drawing, and updateClip
        // intersects each clip region with it.
        this.clipHelper = new BaseClip(this.canvas.getGraphics(), this.baseTransform);
        // The canvas receives the base transform and an identity page transform; deviceTransform
        // is this instance's own copy of baseTransform.
        this.canvas.setBaseTransform(ImageTransform.fromAffineTransform(this.baseTransform));
        this.canvas.setPageTransform(ImageTransform.IDENTITY.toMatrix());
        this.deviceTransform = new AffineTransform(this.baseTransform);
        this.pageTransform = new AffineTransform();
        // Default text antialiasing is only forced when the base transform has no shear component.
        if (this.baseTransform.getShearX() == 0.0 && this.baseTransform.getShearY() == 0.0) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }
        this.objectTable = new ArrayList<Object>();
        // Glyph recording is enabled only for a RecordingGraphics; drawTextRuns tests
        // recordedGlyphs for null.
        if (this.graphics instanceof RecordingGraphics) {
            this.recordedGlyphs = new ArrayList<TextRecord>();
        }
        // A colour mapper may arrive through a rendering hint, either ready-made or as a Map to
        // build one from; a Map that fails with ImageFormatException, or no usable hint, leaves
        // the fallback ColorMapper(1).
        final Object renderingHint = this.graphics.getRenderingHint(ColorMapper.HINT_KEY);
        if (renderingHint != null) {
            if (renderingHint instanceof ColorMapper) {
                this.colorMapper = (ColorMapper)renderingHint;
            }
            else if (renderingHint instanceof Map) {
                try {
                    this.colorMapper = new ColorMapper((Map)renderingHint);
                }
                catch (ImageFormatException ex) {
                    this.colorMapper = null;
                }
            }
        }
        if (this.colorMapper == null) {
            this.colorMapper = new ColorMapper(1);
        }
        // Works on a clone so the black and white solid composites, which depend on this
        // instance's colour mapping, stay out of the shared static table.
        this.compositeTable = (Composite[])RenderContext.COMPOSITES.clone();
        this.compositeTable[1] = new SolidColorComposite(this.mapColor(Color.black));
        this.compositeTable[16] = new SolidColorComposite(this.mapColor(Color.white));
        // The registry from the graphics hint wins when it is a CharsetRegistry; any other hint
        // value is ignored.
        this.fontRegistry = CharsetRegistry.DEFAULT;
        final Object renderingHint2 = this.graphics.getRenderingHint(CharsetRegistry.HINT_KEY);
        if (renderingHint2 != null && renderingHint2 instanceof CharsetRegistry) {
            this.fontRegistry = (CharsetRegistry)renderingHint2;
        }
        Object fontAa;
        // The test is a case-sensitive search for the lowercase substring "win" in os.name; a hit
        // stores GASP in fontAaHint, anything else LCD_HRGB.
        if (System.getProperty("os.name").indexOf("win") >= 0) {
            fontAa = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        }
        else {
            fontAa = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }
        this.fontAaHint = fontAa;
        // Saves the caller's antialiasing hints for the rop hint methods to restore: absent values
        // become ON for shapes and DEFAULT for text, while a missing LCD contrast stays null and
        // is replaced by 140 only where the font asks for LCD or antialiased text.
        final RenderingHints renderingHints = this.graphics.getRenderingHints();
        this.antialiasHint = renderingHints.get(RenderingHints.KEY_ANTIALIASING);
        if (this.antialiasHint == null) {
            this.antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
        }
        this.textAntialiasHint = renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (this.textAntialiasHint == null) {
            this.textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }
        this.lcdContrastHint = renderingHints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // Selects stock slot 0 (white brush), slot 7 (black pen) and slot 13 (the style-1 font);
        // the high bit marks each index as a stock reference.
        this.selectObject(Integer.MIN_VALUE);
        this.selectObject(Integer.MIN_VALUE | 0x7);
        this.selectObject(Integer.MIN_VALUE | 0xD);
        // Background and text colours pass through mapColor, and the graphics starts in
        // source-over mode.
        this.setBackgroundColor(Color.WHITE);
        this.setTextColor(Color.BLACK);
        this.graphics.setComposite(RenderContext.SRC_OVER);
    }
    
    /**
     * Hands the saved canvas state back to the canvas and resets the base clip helper against the
     * canvas graphics.
     */
    public void restoreCanvas() {
        this.transformHelper.restore(this.canvas);
        this.clipHelper.reset(this.canvas.getGraphics());
    }
    
    /**
     * Pushes the live state and continues with a clone, so later changes leave the pushed copy as
     * it was, to the depth RenderState.clone copies.
     */
    public void saveState() {
        this.stateStack.push(this.state);
        this.state = (RenderState)this.state.clone();
    }
    
    /**
     * relative is a negative count of levels to pop: -2 pops twice, while 0 or a positive value
     * pops nothing, and popping stops early on an empty stack. Both caches are cleared and the
     * transform reapplied even when nothing was popped, since a restored state can carry a
     * different pen, brush, font, transform or clip.
     */
    public void restoreState(final int relative) {
        this.paintState = 0;
        this.fontState = 0;
        int remaining = relative;
        while (remaining++ < 0) {
            if (this.stateStack.isEmpty()) {
                break;
            }
            this.state = this.stateStack.pop();
        }
        this.updateTransform();
    }
    
    /**
     * Mode 1 resets to identity and ignores the argument; mode 2 concatenates after the current
     * world transform, so points go through the given matrix first; mode 3 pre-multiplies, so
     * points go through the current world transform first; any other mode replaces it. E.g.
     * current scale 2 and given translate (5,0): mode 2 maps (1,0) to (12,0), mode 3 to (7,0).
     * With no current world transform modes 2 and 3 just use a clone of the argument.
     */
    public void modifyWorldTransform(final AffineTransform affineTransform, final int mode) {
        AffineTransform transform = null;
        switch (mode) {
            default: {
                transform = (AffineTransform)affineTransform.clone();
                break;
            }
            case 1: {
                transform = new AffineTransform();
                break;
            }
            case 2: {
                if (this.state.worldTransform != null) {
                    transform = (AffineTransform)this.state.worldTransform.clone();
                    transform.concatenate(affineTransform);
                    break;
                }
                transform = (AffineTransform)affineTransform.clone();
                break;
            }
            case 3: {
                transform = (AffineTransform)affineTransform.clone();
                if (this.state.worldTransform != null) {
                    transform.concatenate(this.state.worldTransform);
                    break;
                }
                break;
            }
        }
        this.applyWorldTransform(transform);
    }
    
    /**
     * Window and viewport edits all go through updatePageTransform, which rebuilds the mapping
     * transform and reapplies the world transform, so each call also recomputes the clip.
     */
    void setWindowOrigin(final int x, final int y) {
        this.state.window.setLocation(x, y);
        this.updatePageTransform();
    }
    
    /**
     * Offsets are relative to the current origin; e.g. window origin (100,50) offset by (-20,10)
     * becomes (80,60).
     */
    public void offsetWindowOrigin(final int dx, final int dy) {
        this.setWindowOrigin(this.state.window.x + dx, this.state.window.y + dy);
    }
    
    void setViewportOrigin(final int x, final int y) {
        this.state.viewport.setLocation(x, y);
        this.updatePageTransform();
    }
    
    public void offsetViewportOrigin(final int dx, final int dy) {
        this.setViewportOrigin(this.state.viewport.x + dx, this.state.viewport.y + dy);
    }
    
    public void setWindowOriginPoint(final Point location) {
        this.state.window.setLocation(location);
        this.updatePageTransform();
    }
    
    /**
     * Setting an extent directly skips the isotropic adjustment that scaleWindowExtent and
     * setMapMode run.
     */
    public void setWindowExtent(final Dimension size) {
        this.state.window.setSize(size);
        this.updatePageTransform();
    }
    
    public void setViewportOriginPoint(final Point location) {
        this.state.viewport.setLocation(location);
        this.updatePageTransform();
    }
    
    public void setViewportExtent(final Dimension size) {
        this.state.viewport.setSize(size);
        this.updatePageTransform();
    }
    
    /**
     * Rescales the window extent by the two ratios, then in map mode 7 shrinks the viewport so
     * both axes share one scale, and only then rebuilds the mapping.
     */
    public void scaleWindowExtent(final int xNum, final int xDenom, final int yNum, final int yDenom) {
        this.scaleExtent(this.state.window, xNum, xDenom, yNum, yDenom);
        this.adjustIsotropicViewport();
        this.updatePageTransform();
    }
    
    public void scaleViewportExtent(final int xNum, final int xDenom, final int yNum, final int yDenom) {
        this.scaleExtent(this.state.viewport, xNum, xDenom, yNum, yDenom);
        this.adjustIsotropicViewport();
        this.updatePageTransform();
    }
    
    public void setMapMode(final int mapMode) {
        // Extents are reset only when the mode really changes and compatMode is off: mode 7 starts
        // from the page size with its height negated against a window ten times the reference
        // size, mode 8 from 1 by 1 extents, and other modes keep the extents they had.
        if (mapMode != this.state.mapMode && !this.compatMode) {
            switch (mapMode) {
                case 7: {
                    this.state.viewport.setSize(this.pageSize.width, -this.pageSize.height);
                    this.state.window.setSize(this.referenceSize.width * 10, this.referenceSize.height * 10);
                    break;
                }
                case 8: {
                    this.state.viewport.setSize(1, 1);
                    this.state.window.setSize(1, 1);
                    break;
                }
            }
        }
        // The mode is stored and the mapping rebuilt even when unchanged, so a repeated call still
        // refreshes the transform.
        this.state.mapMode = mapMode;
        this.adjustIsotropicViewport();
        this.updatePageTransform();
    }
    
    /**
     * A null matrix resets the world transform to identity; a non-null one is cloned before use.
     */
    public void setWorldTransform(final AffineTransform affineTransform) {
        if (affineTransform != null) {
            this.applyWorldTransform((AffineTransform)affineTransform.clone());
        }
        else {
            this.applyWorldTransform(new AffineTransform());
        }
    }
    
    /**
     * Replaces the clip region outright and drops the cached device and user clips.
     */
    public void selectClipRegion(final Shape shape) {
        this.setClipRegion(shape);
    }
    
    /**
     * The shape is in logical coordinates and is mapped by state.transform into the space where
     * clip regions are kept, the one below deviceTransform.
     */
    public void combineClip(final Shape shape, final int mode) throws ImageFormatException {
        if (this.state.transform != null) {
            this.combineDeviceClip(this.state.transform.createTransformedShape(shape), mode);
        }
        else {
            this.combineDeviceClip(shape, mode);
        }
    }
    
    /**
     * A null clip region means no clip. Mode 1 intersects, 2 unions, 3 takes the exclusive or, 4
     * subtracts the shape from the current region and 5 copies the shape; any other mode throws
     * ImageFormatException.
     */
    public void combineDeviceClip(Shape shape, final int mode) throws ImageFormatException {
        Shape current = this.state.clipRegion;
        switch (mode) {
            case 1: {
                // Intersecting with a null shape leaves the clip unchanged, and with no current
                // region the shape itself becomes the region.
                if (current != null) {
                    if (shape == null) {
                        return;
                    }
                    final Area area = new Area(current);
                    area.intersect(new Area(shape));
                    this.setClipRegion(area);
                    break;
                }
                this.setClipRegion(shape);
                break;
            }
            case 2: {
                // A union with no current region changes nothing, since an absent clip already
                // covers everything; a null shape clears the clip.
                if (current != null) {
                    if (shape == null) {
                        this.setClipRegion(null);
                        return;
                    }
                    final Area area2 = new Area(current);
                    area2.add(new Area(shape));
                    this.setClipRegion(area2);
                }
                break;
            }
            case 3: {
                // For exclusive or and difference a missing region or shape stands for the page
                // rectangle at (0,0) with pageSize; e.g. subtracting a shape when there is no clip
                // leaves the page minus that shape.
                if (current == null) {
                    current = new Rectangle(new Point(0, 0), this.pageSize);
                }
                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), this.pageSize);
                }
                final Area area3 = new Area(current);
                area3.exclusiveOr(new Area(shape));
                this.setClipRegion(area3);
                break;
            }
            case 4: {
                if (current == null) {
                    current = new Rectangle(new Point(0, 0), this.pageSize);
                }
                if (shape == null) {
                    shape = new Rectangle(new Point(0, 0), this.pageSize);
                }
                final Area area4 = new Area(current);
                area4.subtract(new Area(shape));
                this.setClipRegion(area4);
                break;
            }
            case 5: {
                this.setClipRegion(shape);
                break;
            }
            default: {
                throw new ImageFormatException("Unknown region operation");
            }
        }
    }
    
    /**
     * The path is stored in the same space as clip regions, so it is combined without further
     * transformation and then consumed; with no path the call does nothing.
     */
    public void selectClipPath(final int mode) throws ImageFormatException {
        if (this.state.path != null) {
            this.combineDeviceClip(this.state.path, mode);
            this.state.path = null;
        }
    }
    
    /**
     * Translates the region in its stored space, not through the world transform; with no clip
     * nothing happens.
     */
    public void offsetClipRegion(final int dx, final int dy) {
        if (this.state.clipRegion == null) {
            return;
        }
        this.setClipRegion(AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(this.state.clipRegion));
    }
    
    /**
     * Mode 2 means opaque: drawTextRuns then fills a background box behind each run.
     */
    public void setBackgroundMode(final int mode) {
        this.state.opaqueBackground = (mode == 2);
        this.paintState = 0;
    }
    
    public void setStretchBltMode(final int mode) {
        this.state.stretchBltMode = mode;
    }
    
    /**
     * The cache is reset unconditionally here, while setTextColor only invalidates it when text
     * colour is the paint currently applied.
     */
    public void setBackgroundColor(final Color color) {
        this.state.backgroundColor = this.mapColor(color);
        this.paintState = 0;
    }
    
    public void setTextColor(final Color color) {
        this.state.textColor = this.mapColor(color);
        if (this.paintState == 4) {
            this.paintState = 0;
        }
    }
    
    public void setTextAlign(final int align) {
        this.state.textAlign = align;
    }
    
    public void setTextCharacterExtra(final int extra) {
        this.state.charExtra = extra;
    }
    
    /**
     * Clamps to the range 1 to 100; e.g. 0.5 becomes 1 and 250 becomes 100.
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
     * Path points were already mapped by state.transform, and stroking and filling map shapes
     * again, so the path is taken back through the inverse first; a singular transform returns the
     * stored path unchanged.
     */
    Shape getPathInUserSpace() {
        if (this.state.transform != null) {
            try {
                return this.state.transform.createInverse().createTransformedShape(this.state.path);
            }
            catch (NoninvertibleTransformException ex) {}
        }
        return this.state.path;
    }
    
    /**
     * The path stays in the state after stroking or filling, so a later call can reuse it.
     */
    public void strokePath() {
        if (this.state.path == null) {
            return;
        }
        this.strokeShape(this.getPathInUserSpace());
    }
    
    public void fillPath() {
        if (this.state.path == null) {
            return;
        }
        // prepareBrush has to run before the fill so the brush paint and the raster-operation
        // composite are installed.
        this.prepareBrush();
        this.fillWithTransform(this.getPathInUserSpace());
    }
    
    /**
     * Replaces curves with line segments; the flatness is one thousandth of the summed bounds
     * width and height, e.g. 0.6 for 400 by 200 bounds, so larger paths get coarser segments. Any
     * exception leaves the original path in place.
     */
    public void flattenPath() {
        if (this.state.path == null) {
            return;
        }
        try {
            final GeneralPath path = new GeneralPath(this.state.path.getWindingRule());
            final Rectangle bounds = this.state.path.getBounds();
            final double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0;
            path.append(this.state.path.getPathIterator(null, flatness), false);
            this.state.path = path;
        }
        catch (Exception ex) {}
    }
    
    /**
     * Points are mapped by state.transform as they are added, so each keeps the world and mapping
     * transform that was active at that moment.
     */
    void pathMoveTo(final int x, final int y) {
        if (this.state.transform != null) {
            final Point2D.Float float1 = new Point2D.Float(x, y);
            this.state.transform.transform(float1, float1);
            this.state.path.moveTo(float1.x, float1.y);
        }
        else {
            this.state.path.moveTo(x, y);
        }
    }
    
    void pathLineTo(final int x, final int y) {
        if (this.state.transform != null) {
            final Point2D.Float float1 = new Point2D.Float(x, y);
            this.state.transform.transform(float1, float1);
            this.state.path.lineTo(float1.x, float1.y);
        }
        else {
            this.state.path.lineTo(x, y);
        }
    }
    
    /**
     * Adds a polyline as a separate figure; the array must be non-empty. The path's earlier
     * current point is restored by a final moveTo so later segments continue from there, and the
     * logical currentPoint is not changed.
     */
    void appendPolyline(final Point[] array) {
        final Point2D currentPoint = this.state.path.getCurrentPoint();
        if (this.state.transform != null) {
            final Point2D[] array2 = new Point2D[array.length];
            this.state.transform.transform(array, 0, array2, 0, array.length);
            this.state.path.moveTo((float)array2[0].getX(), (float)array2[0].getY());
            for (int i = 1; i < array2.length; ++i) {
                this.state.path.lineTo((float)array2[i].getX(), (float)array2[i].getY());
            }
        }
        else {
            this.state.path.moveTo(array[0].x, array[0].y);
            for (int j = 1; j < array.length; ++j) {
                this.state.path.lineTo(array[j].x, array[j].y);
            }
        }
        if (currentPoint != null) {
            this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
        }
    }
    
    /**
     * Continues the path from its current point through array[start] to array[end-1]; all points
     * are transformed though only that range is used, and when at least one point was added the
     * logical current point becomes the untransformed last one.
     */
    void appendPolylineTo(final Point[] array, final int start, final int end) {
        if (this.state.transform != null) {
            final Point2D[] array2 = new Point2D[array.length];
            this.state.transform.transform(array, 0, array2, 0, array.length);
            for (int i = start; i < end; ++i) {
                this.state.path.lineTo((float)array2[i].getX(), (float)array2[i].getY());
            }
        }
        else {
            for (int j = start; j < end; ++j) {
                this.state.path.lineTo(array[j].x, array[j].y);
            }
        }
        if (start < end) {
            this.setCurrentPoint(array[end - 1].x, array[end - 1].y);
        }
    }
    
    /**
     * Each curve takes three points after the shared first one, so the length must be 1 plus a
     * multiple of 3, e.g. 7 for two curves; the path's current point is restored afterwards as in
     * appendPolyline.
     */
    void appendPolyBezier(final Point[] array) {
        final Point2D currentPoint = this.state.path.getCurrentPoint();
        if (this.state.transform != null) {
            final Point2D[] array2 = new Point2D[array.length];
            this.state.transform.transform(array, 0, array2, 0, array.length);
            this.state.path.moveTo((float)array2[0].getX(), (float)array2[0].getY());
            for (int i = 1; i < array.length; i += 3) {
                this.state.path.curveTo((float)array2[i].getX(), (float)array2[i].getY(), (float)array2[i + 1].getX(), (float)array2[i + 1].getY(), (float)array2[i + 2].getX(), (float)array2[i + 2].getY());
            }
        }
        else {
            this.state.path.moveTo(array[0].x, array[0].y);
            for (int j = 1; j < array.length; j += 3) {
                this.state.path.curveTo(array[j].x, array[j].y, array[j + 1].x, array[j + 1].y, array[j + 2].x, array[j + 2].y);
            }
        }
        if (currentPoint != null) {
            this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
        }
    }
    
    /**
     * end minus start must be a multiple of three; the first curve starts from the path's current
     * point.
     */
    void appendPolyBezierTo(final Point[] array, final int start, final int end) {
        if (this.state.transform != null) {
            final Point2D[] array2 = new Point2D[array.length];
            this.state.transform.transform(array, 0, array2, 0, array.length);
            for (int i = start; i < end; i += 3) {
                this.state.path.curveTo((float)array2[i].getX(), (float)array2[i].getY(), (float)array2[i + 1].getX(), (float)array2[i + 1].getY(), (float)array2[i + 2].getX(), (float)array2[i + 2].getY());
            }
        }
        else {
            for (int j = start; j < end; j += 3) {
                this.state.path.curveTo(array[j].x, array[j].y, array[j + 1].x, array[j + 1].y, array[j + 2].x, array[j + 2].y);
            }
        }
        if (start < end) {
            this.setCurrentPoint(array[end - 1].x, array[end - 1].y);
        }
    }
    
    /**
     * Appends the shape without joining it to the open figure, then moves back to the previous
     * current point.
     */
    void appendShape(Shape shape) {
        final Point2D currentPoint = this.state.path.getCurrentPoint();
        if (this.state.transform != null) {
            shape = this.state.transform.createTransformedShape(shape);
        }
        this.state.path.append(shape, false);
        if (currentPoint != null) {
            this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
        }
    }
    
    /**
     * Joins the shape's first segment to the open figure; the resulting path position is mapped
     * back through the inverse transform and truncated to int to become the logical current point.
     */
    void appendShapeConnected(Shape transformedShape) {
        if (this.state.transform != null) {
            transformedShape = this.state.transform.createTransformedShape(transformedShape);
        }
        this.state.path.append(transformedShape, true);
        final Point2D currentPoint = this.state.path.getCurrentPoint();
        if (this.state.transform != null) {
            try {
                this.state.transform.inverseTransform(currentPoint, currentPoint);
            }
            catch (NoninvertibleTransformException ex) {}
        }
        this.setCurrentPoint((int)currentPoint.getX(), (int)currentPoint.getY());
    }
    
    /**
     * Each non-empty ring is closed and null or empty rings are skipped; after closePath the
     * path's position is the start of the last ring, which is mapped back and truncated to become
     * currentPoint.
     */
    void appendPolyPolygon(final Point[][] array) {
        for (int i = 0; i < array.length; ++i) {
            final Point[] array2 = array[i];
            if (array2 != null) {
                if (array2.length < 1) {
                    continue;
                }
                if (this.state.transform != null) {
                    final Point2D.Float[] array3 = new Point2D.Float[array2.length];
                    this.state.transform.transform(array2, 0, array3, 0, array2.length);
                    this.state.path.moveTo((float)array3[0].getX(), (float)array3[0].getY());
                    for (int j = 1; j < array2.length; ++j) {
                        this.state.path.lineTo((float)array3[j].getX(), (float)array3[j].getY());
                    }
                    this.state.path.closePath();
                }
                else {
                    this.state.path.moveTo(array2[0].x, array2[0].y);
                    for (int k = 1; k < array2.length; ++k) {
                        this.state.path.lineTo(array2[k].x, array2[k].y);
                    }
                    this.state.path.closePath();
                }
            }
        }
        final Point2D currentPoint = this.state.path.getCurrentPoint();
        if (currentPoint != null) {
            if (this.state.transform != null) {
                try {
                    this.state.transform.inverseTransform(currentPoint, currentPoint);
                }
                catch (NoninvertibleTransformException ex) {}
            }
            this.setCurrentPoint((int)currentPoint.getX(), (int)currentPoint.getY());
        }
    }
    
    /**
     * currentPoint is updated in logical coordinates either way; the path only gets a moveTo while
     * a path is open.
     */
    public void moveTo(final int x, final int y) {
        if (this.inPath) {
            this.pathMoveTo(x, y);
        }
        this.setCurrentPoint(x, y);
    }
    
    /**
     * Outside a path the segment is stroked at once from the current point.
     */
    public void lineTo(final int x, final int y) {
        if (this.inPath) {
            this.pathLineTo(x, y);
        }
        else {
            this.strokeShape(new Line2D.Float(this.getCurrentX(), this.getCurrentY(), x, y));
        }
        this.setCurrentPoint(x, y);
    }
    
    /**
     * Only acts inside a path; any exception from closePath is ignored.
     */
    public void closeFigure() {
        if (this.inPath) {
            try {
                this.state.path.closePath();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * A fresh path with the state's winding rule starts with moveTo(0,0), so it is never empty and
     * always has a current point for the append methods to restore.
     */
    public void beginPath() {
        this.inPath = true;
        (this.state.path = new GeneralPath(this.state.getWindingRule())).moveTo(0.0f, 0.0f);
    }
    
    /**
     * Drops the path entirely, whereas endPath keeps it for strokePath, fillPath or
     * selectClipPath.
     */
    public void abortPath() {
        this.inPath = false;
        this.state.path = null;
    }
    
    public void endPath() {
        this.inPath = false;
    }
    
    /**
     * Fewer than two points draws nothing. Outside a path the polyline is built in logical
     * coordinates, the current point moves to its last point, and the shape is stroked.
     */
    public void polyline(final Point[] array) {
        if (array.length < 2) {
            return;
        }
        if (this.inPath) {
            this.appendPolyline(array);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            generalPath.moveTo(array[0].x, array[0].y);
            for (int i = 1; i < array.length; ++i) {
                final Point point = array[i];
                generalPath.lineTo(point.x, point.y);
            }
            this.moveTo(array[array.length - 1].x, array[array.length - 1].y);
            this.strokeShape(generalPath);
        }
    }
    
    /**
     * count is clamped to the array, e.g. start 2 and count 10 on 6 points give end 6. Outside a
     * path the line starts at the current point, which then becomes the last point drawn.
     */
    public void polylineTo(final Point[] array, final int start, final int count) {
        int end = start + count;
        if (end > array.length) {
            end = array.length;
        }
        if (this.inPath) {
            this.appendPolylineTo(array, start, end);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            generalPath.moveTo(this.getCurrentX(), this.getCurrentY());
            for (int i = start; i < end; ++i) {
                final Point point = array[i];
                generalPath.lineTo(point.x, point.y);
            }
            this.moveTo(array[end - 1].x, array[end - 1].y);
            this.strokeShape(generalPath);
        }
    }
    
    /**
     * Each sub-array is handled as its own polyline, so those with fewer than two points are
     * skipped.
     */
    public void polyPolyline(final Point[][] array) {
        for (int i = 0; i < array.length; ++i) {
            this.polyline(array[i]);
        }
    }
    
    public void polylineToAll(final Point[] array) {
        this.polylineTo(array, 0, array.length);
    }
    
    /**
     * Needs at least four points: one start and one curve of three.
     */
    public void polyBezier(final Point[] array) {
        if (array.length < 4) {
            return;
        }
        if (this.inPath) {
            this.appendPolyBezier(array);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            generalPath.moveTo(array[0].x, array[0].y);
            for (int i = 1; i < array.length; i += 3) {
                final Point point = array[i];
                final Point point2 = array[i + 1];
                final Point point3 = array[i + 2];
                generalPath.curveTo(point.x, point.y, point2.x, point2.y, point3.x, point3.y);
            }
            this.moveTo(array[array.length - 1].x, array[array.length - 1].y);
            this.strokeShape(generalPath);
        }
    }
    
    /**
     * end is start plus three points per curve; when that overruns the array it is cut back to a
     * multiple of three, e.g. 10 points from start 0 with count 4 give end 12, cut to 9 for three
     * curves.
     */
    public void polyBezierTo(final Point[] array, final int start, final int count) {
        int end = start + count * 3;
        if (end > array.length) {
            final int available = array.length - start;
            end = available - available % 3;
        }
        if (this.inPath) {
            this.appendPolyBezierTo(array, start, end);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            generalPath.moveTo(this.getCurrentX(), this.getCurrentY());
            for (int i = start; i < end; i += 3) {
                final Point point = array[i];
                final Point point2 = array[i + 1];
                final Point point3 = array[i + 2];
                generalPath.curveTo(point.x, point.y, point2.x, point2.y, point3.x, point3.y);
                // Outside a path the current point follows each curve's end point.
                this.setCurrentPoint(point3.x, point3.y);
            }
            this.strokeShape(generalPath);
        }
    }
    
    /**
     * Treats the array as curves of three points each starting at the current point, so a length
     * of 7 draws two curves and ignores the last point.
     */
    public void polyBezierToAll(final Point[] array) {
        this.polyBezierTo(array, 0, array.length / 3);
    }
    
    /**
     * Inside a path the shape is appended without joining; outside it is stroked and the current
     * point stays where it was.
     */
    public void drawShape(final Shape shape) {
        if (this.inPath) {
            this.appendShape(shape);
        }
        else {
            this.strokeShape(shape);
        }
    }
    
    /**
     * Outside a path the shape is stroked and the current point moves to the end of its last
     * segment: move and line segments give their first pair, quadratic segments the second and
     * cubic segments the third, while a close segment keeps the previous values; the result is
     * truncated to int.
     */
    public void drawShapeTo(final Shape shape) {
        if (this.inPath) {
            this.appendShapeConnected(shape);
        }
        else {
            this.strokeShape(shape);
            final PathIterator pathIterator = shape.getPathIterator(null);
            if (pathIterator.isDone()) {
                return;
            }
            float lastX = this.getCurrentX();
            float lastY = this.getCurrentY();
            final float[] array = new float[6];
            for (; !pathIterator.isDone(); pathIterator.next()) {
                switch (pathIterator.currentSegment(array)) {
                    case 0:
                    case 1: {
                        lastX = array[0];
                        lastY = array[1];
                        continue;
                    }
                    case 2: {
                        lastX = array[2];
                        lastY = array[3];
                        continue;
                    }
                    case 3: {
                        lastX = array[4];
                        lastY = array[5];
                        continue;
                    }
                }
            }
            this.setCurrentPoint((int)lastX, (int)lastY);
        }
    }
    
    /**
     * Fills are ignored while a path is open.
     */
    public void fillShape(final Shape shape) {
        if (this.inPath) {
            return;
        }
        this.prepareBrush();
        this.fillWithTransform(shape);
    }
    
    /**
     * The composite read after prepareBrush is the one restored after the fill, so the brush's
     * raster-operation composite returns; unlike fillShape this fills even while a path is open.
     */
    public void fillShapeWithComposite(final Composite composite, final Shape shape) {
        this.prepareBrush();
        final Composite composite2 = this.graphics.getComposite();
        this.graphics.setComposite(composite);
        this.fillWithTransform(shape);
        this.graphics.setComposite(composite2);
    }
    
    /**
     * Outside a path the rings are filled with the brush first and outlined with the pen
     * afterwards, so the outline draws over the fill; the current point becomes the start of the
     * last ring.
     */
    public void polyPolygon(final Point[][] array) {
        if (this.inPath) {
            this.appendPolyPolygon(array);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            for (int i = 0; i < array.length; ++i) {
                final Point[] array2 = array[i];
                if (array2 != null) {
                    if (array2.length < 1) {
                        continue;
                    }
                    generalPath.moveTo(array2[0].x, array2[0].y);
                    for (int j = 1; j < array2.length; ++j) {
                        generalPath.lineTo(array2[j].x, array2[j].y);
                    }
                    generalPath.closePath();
                }
            }
            final Point2D currentPoint = generalPath.getCurrentPoint();
            if (currentPoint != null) {
                this.setCurrentPoint((int)currentPoint.getX(), (int)currentPoint.getY());
            }
            this.prepareBrush();
            this.fillWithTransform(generalPath);
            this.strokeShape(generalPath);
        }
    }
    
    public void polygon(final Point[] array) {
        this.polyPolygon(new Point[][] { array });
    }
    
    /**
     * Like strokeShape, but prepares the pen with source-over compositing, so the raster operation
     * affects only the antialiasing hints.
     */
    private void strokePlain(final Shape shape) {
        final Stroke stroke = this.graphics.getStroke();
        this.preparePlainPen();
        // A cosmetic pen draws under the full graphics transform; for a geometric pen the shape is
        // mapped by state.transform and drawn under deviceTransform alone, so the stroke geometry
        // is built in the space below deviceTransform.
        if (this.state.pen.isCosmetic()) {
            this.graphics.draw(shape);
        }
        else {
            final AffineTransform transform = (this.state.transform != null) ? this.state.transform : new AffineTransform();
            // 0x40 is AffineTransform.TYPE_FLIP; for a Rectangle under a flipping transform,
            // origin and extent are mirrored along each negatively scaled axis before the shape is
            // transformed.
            final boolean flipped = (transform.getType() & 0x40) != 0x0;
            Shape shape2 = shape;
            if (flipped && shape instanceof Rectangle) {
                final Rectangle rectangle = (Rectangle)((Rectangle)shape).clone();
                if (transform.getScaleX() < 0.0) {
                    rectangle.x += rectangle.width;
                    rectangle.width = -rectangle.width;
                }
                if (transform.getScaleY() < 0.0) {
                    rectangle.y += rectangle.height;
                    rectangle.height = -rectangle.height;
                }
                shape2 = rectangle;
            }
            shape2 = transform.createTransformedShape(shape2);
            final AffineTransform saved = this.graphics.getTransform();
            this.graphics.setTransform(this.deviceTransform);
            this.graphics.draw(shape2);
            this.graphics.setTransform(saved);
            // The stroke read on entry, before preparePlainPen ran, is put back when the plain pen
            // is current and the graphics now holds a stroke that is not a BasicStroke.
            if (this.paintState == 5 && !(this.graphics.getStroke() instanceof BasicStroke)) {
                this.graphics.setStroke(stroke);
            }
        }
    }
    
    /**
     * Same as polyPolygon, except the outline is drawn by strokePlain.
     */
    public void polyPolygonPlainOutline(final Point[][] array) {
        if (this.inPath) {
            this.appendPolyPolygon(array);
        }
        else {
            final GeneralPath generalPath = new GeneralPath(this.state.getWindingRule());
            for (int i = 0; i < array.length; ++i) {
                final Point[] array2 = array[i];
                if (array2 != null) {
                    if (array2.length < 1) {
                        continue;
                    }
                    generalPath.moveTo(array2[0].x, array2[0].y);
                    for (int j = 1; j < array2.length; ++j) {
                        generalPath.lineTo(array2[j].x, array2[j].y);
                    }
                    generalPath.closePath();
                }
            }
            final Point2D currentPoint = generalPath.getCurrentPoint();
            if (currentPoint != null) {
                this.setCurrentPoint((int)currentPoint.getX(), (int)currentPoint.getY());
            }
            this.prepareBrush();
            this.fillWithTransform(generalPath);
            this.strokePlain(generalPath);
        }
    }
    
    public void polygonPlainOutline(final Point[] array) {
        this.polyPolygonPlainOutline(new Point[][] { array });
    }
    
    /**
     * The given transform applies on top of the graphics transform currently installed.
     */
    public void drawImage(final RenderedImage renderedImage, final AffineTransform affineTransform) {
        this.graphics.drawRenderedImage(renderedImage, affineTransform);
    }
    
    /**
     * Sets the composite directly; the next prepare call that runs its body may replace it through
     * the raster-operation hints.
     */
    public void setComposite(final Composite composite) {
        this.graphics.setComposite(composite);
    }
    
    /**
     * Only the first three entries of each array are used.
     */
    public void drawImageMapped(final RenderedImage renderedImage, final Point2D[] targets, final Point2D[] sources) {
        // solves the affine mapping of three source points onto three target points
        final LinearSystem xSystem = new LinearSystem(3);
        final LinearSystem ySystem = new LinearSystem(3);
        // Each row holds (x, y, 1) of a source point with the target coordinate on the right, so
        // solving gives a, b, c with target = a*x + b*y + c, one system per axis.
        final double sx = sources[0].getX();
        final double sy = sources[0].getY();
        xSystem.matrix[0][0] = sx;
        xSystem.matrix[0][1] = sy;
        xSystem.matrix[0][2] = 1.0;
        xSystem.vector[0] = targets[0].getX();
        ySystem.matrix[0][0] = sx;
        ySystem.matrix[0][1] = sy;
        ySystem.matrix[0][2] = 1.0;
        ySystem.vector[0] = targets[0].getY();
        final double sx2 = sources[1].getX();
        final double sy2 = sources[1].getY();
        xSystem.matrix[1][0] = sx2;
        xSystem.matrix[1][1] = sy2;
        xSystem.matrix[1][2] = 1.0;
        xSystem.vector[1] = targets[1].getX();
        ySystem.matrix[1][0] = sx2;
        ySystem.matrix[1][1] = sy2;
        ySystem.matrix[1][2] = 1.0;
        ySystem.vector[1] = targets[1].getY();
        final double sx3 = sources[2].getX();
        final double sy3 = sources[2].getY();
        xSystem.matrix[2][0] = sx3;
        xSystem.matrix[2][1] = sy3;
        xSystem.matrix[2][2] = 1.0;
        xSystem.vector[2] = targets[2].getX();
        ySystem.matrix[2][0] = sx3;
        ySystem.matrix[2][1] = sy3;
        ySystem.matrix[2][2] = 1.0;
        ySystem.vector[2] = targets[2].getY();
        // After solve the vectors hold the coefficients, laid into the AffineTransform as (m00,
        // m10, m01, m11, m02, m12); e.g. sources (0,0), (10,0), (0,10) with targets (5,5), (25,5),
        // (5,25) give scale 2 and translation (5,5). Collinear sources make the system singular
        // and nothing is drawn.
        try {
            xSystem.solve();
            ySystem.solve();
            this.graphics.drawRenderedImage(renderedImage, new AffineTransform(xSystem.vector[0], ySystem.vector[0], xSystem.vector[1], ySystem.vector[1], xSystem.vector[2], ySystem.vector[2]));
        }
        catch (SingularMatrixException ex) {}
    }
    
    /**
     * Each case either fills the destination directly or sets a composite and marks the image for
     * drawing; the composite in force on entry is restored at the end in every case.
     */
    public void bitBlt(final int rop, final BufferedImage image, final Rectangle destination, final Rectangle source) {
        // the ternary raster operation code is in the high word
        final int code = rop >> 16;
        // E.g. rop 0x00CC0020 gives code 204, which reaches the default case and copies the image
        // with source-over; drawn stays null for the cases that only fill.
        BufferedImage drawn = null;
        final Composite composite = this.graphics.getComposite();
        switch (code) {
            // Codes 0 and 255 fill the destination with mapped black or white under source-over,
            // ignoring the image and brush, and put the previous paint back.
            case 0:
            case 255: {
                final Paint paint = this.graphics.getPaint();
                this.graphics.setComposite(RenderContext.SRC_OVER);
                this.graphics.setPaint(this.mapColor((code == 0) ? Color.black : Color.white));
                this.graphics.fill(destination);
                this.graphics.setPaint(paint);
                break;
            }
            case 51: {
                this.graphics.setComposite(RenderContext.NOT_SOURCE);
                drawn = image;
                break;
            }
            case 102: {
                this.graphics.setComposite(RenderContext.XOR);
                drawn = image;
                break;
            }
            case 238: {
                this.graphics.setComposite(RenderContext.OR);
                drawn = image;
                break;
            }
            // Code 85 inverts the destination by XOR-ing it with white, without the image.
            case 85: {
                final Paint paint2 = this.graphics.getPaint();
                this.graphics.setComposite(RenderContext.XOR);
                this.graphics.setPaint(Color.white);
                this.graphics.fill(destination);
                this.graphics.setPaint(paint2);
                break;
            }
            case 17: {
                this.graphics.setComposite(RenderContext.NOT_OR);
                drawn = image;
                break;
            }
            case 136: {
                this.graphics.setComposite(RenderContext.AND);
                drawn = image;
                break;
            }
            case 68: {
                this.graphics.setComposite(RenderContext.SOURCE_AND_NOT_DEST);
                drawn = image;
                break;
            }
            // Code 251 first fills with the brush under OR and then continues into the code 187
            // case to draw the image with NOT_SOURCE_OR_DEST.
            case 251: {
                this.fillShapeWithComposite(RenderContext.OR, destination);
            }
            // falls through
            case 187: {
                this.graphics.setComposite(RenderContext.NOT_SOURCE_OR_DEST);
                drawn = image;
                break;
            }
            // Code 240 only fills with the brush, 192 fills with the brush and then ANDs the image
            // over it, and 90 XORs the brush onto the destination.
            case 240: {
                this.fillShapeWithComposite(RenderContext.SRC_OVER, destination);
                break;
            }
            case 192: {
                this.fillShapeWithComposite(RenderContext.SRC_OVER, destination);
                this.graphics.setComposite(RenderContext.AND);
                drawn = image;
                break;
            }
            case 90: {
                this.fillShapeWithComposite(RenderContext.XOR, destination);
                break;
            }
            default: {
                this.graphics.setComposite(RenderContext.SRC_OVER);
                drawn = image;
                break;
            }
        }
        // The image is cut to the part of source inside it, the destination shrunk in proportion,
        // and the sub-image scaled to cover the target exactly; e.g. a 50 by 25 sub-image into a
        // 200 by 100 target is scaled by 4 on both axes.
        if (drawn != null) {
            try {
                final Object[] clipped = this.clipSourceImage(drawn, destination, source);
                final BufferedImage subimage = (BufferedImage)clipped[0];
                final Rectangle target = (Rectangle)clipped[1];
                if (subimage != null) {
                    final AffineTransform translateInstance = AffineTransform.getTranslateInstance(target.x * 1.0, target.y * 1.0);
                    translateInstance.scale(target.getWidth() / subimage.getWidth(), target.getHeight() / subimage.getHeight());
                    try {
                        this.graphics.drawRenderedImage(subimage, translateInstance);
                    }
                    catch (RasterFormatException ex) {
                        // Only this message triggers a retry with the clip replaced by its
                        // bounding rectangle, restored in finally; other raster errors are
                        // rethrown, and those and any other exception in this block are then
                        // swallowed by the outer catch, so the composite is still restored.
                        if (!ex.getMessage().equals("(x + width) is outside of Raster")) {
                            throw ex;
                        }
                        final Shape clip = this.graphics.getClip();
                        this.setGraphicsClip(this.graphics.getClipBounds());
                        try {
                            this.graphics.drawRenderedImage(subimage, translateInstance);
                        }
                        finally {
                            this.setGraphicsClip(clip);
                        }
                    }
                }
            }
            catch (Exception ex2) {}
        }
        this.graphics.setComposite(composite);
    }
    
    /**
     * Returns {image, destination}, or {null, null} when source lies wholly outside the image; a
     * null source uses the whole image and leaves the destination as given.
     */
    Object[] clipSourceImage(BufferedImage subimage, Rectangle destination, Rectangle source) {
        float cutLeft = 0.0f;
        float cutRight = 0.0f;
        float cutTop = 0.0f;
        float cutBottom = 0.0f;
        final Dimension dimension = new Dimension(subimage.getWidth(), subimage.getHeight());
        if (source != null) {
            int x = source.x;
            int right = source.x + source.width;
            int y = source.y;
            int bottom = source.y + source.height;
            if (x >= dimension.width || y >= dimension.height || right < 0 || bottom < 0) {
                return new Object[] { null, null };
            }
            // Each overhang is recorded as a fraction of the source size so the destination can be
            // trimmed by the same fraction; e.g. source x -20 with width 120 gives cutLeft 1/6, so
            // a 240-wide destination starts 40 further right and becomes 200 wide.
            if (x < 0) {
                cutLeft = (float)(-x / source.getWidth());
                x = 0;
            }
            if (y < 0) {
                cutTop = (float)(-y / source.getHeight());
                y = 0;
            }
            if (right > dimension.width) {
                cutRight = (float)((right - dimension.width) / source.getWidth());
                right = dimension.width;
            }
            if (bottom > dimension.height) {
                cutBottom = (float)((bottom - dimension.height) / source.getHeight());
                bottom = dimension.height;
            }
            source = new Rectangle(x, y, right - x, bottom - y);
        }
        // The destination is only rebuilt, with each value rounded by adding 0.5, when some
        // fraction was trimmed.
        if (cutLeft + cutRight + cutTop + cutBottom > 1.0E-6) {
            destination = new Rectangle((int)(destination.x + cutLeft * destination.width + 0.5), (int)(destination.y + cutTop * destination.height + 0.5), (int)(destination.width - (cutLeft + cutRight) * destination.width + 0.5), (int)(destination.height - (cutTop + cutBottom) * destination.height + 0.5));
        }
        // getSubimage is called only when the source is a proper part of the image; otherwise the
        // image itself is returned.
        if (source != null && (source.x != 0 || source.y != 0 || source.width < dimension.width || source.height < dimension.height)) {
            subimage = subimage.getSubimage(source.x, source.y, source.width, source.height);
        }
        return new Object[] { subimage, destination };
    }
    
    /**
     * Only 2 is kept as given; any other value is stored as 1, and the stored value feeds
     * state.getWindingRule for paths built afterwards.
     */
    public void setPolyFillMode(final int mode) {
        int fillMode;
        if (mode == 2) {
            fillMode = 2;
        }
        else {
            fillMode = 1;
        }
        this.state.polyFillMode = fillMode;
    }
    
    /**
     * Stored only; the composite and hints derived from it are set when applyRopHints next runs
     * its body.
     */
    public void setRop2(final int rop2) {
        this.state.rop2 = rop2;
    }
    
    /**
     * rop2 values 1 to 16 pick the composite from compositeTable and decide the hints; 0 or
     * anything outside the table restores source-over and the hints captured in the constructor.
     * Within range, state.font must be non-null whenever the antialias-off flag is false, because
     * its flags are read.
     */
    private void applyRopHints() {
        if (this.state.rop2 > 0 && this.state.rop2 < this.compositeTable.length) {
            this.graphics.setComposite(this.compositeTable[this.state.rop2]);
            // Checks run in order: the antialias-off flag turns both hints off, then a
            // non-antialiased font turns text antialiasing off, a ClearType font selects
            // horizontal LCD text with the captured contrast or 140, an antialiased font selects
            // plain text antialiasing with the same contrast rule, and otherwise the captured
            // hints return.
            if (RenderContext.ANTIALIAS_OFF_MODES[this.state.rop2]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (this.state.font.isNonAntialiased()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (this.state.font.isClearType()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
            else if (this.state.font.isAntialiased()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        }
        else {
            this.graphics.setComposite(RenderContext.SRC_OVER);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }
    }
    
    /**
     * Same decision tree as applyRopHints except the composite is source-over in every branch, so
     * the raster operation can only switch antialiasing.
     */
    private void applyPlainRopHints() {
        if (this.state.rop2 > 0 && this.state.rop2 < this.compositeTable.length) {
            this.graphics.setComposite(RenderContext.SRC_OVER);
            if (RenderContext.ANTIALIAS_OFF_MODES[this.state.rop2]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (this.state.font.isNonAntialiased()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
            else if (this.state.font.isClearType()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
            else if (this.state.font.isAntialiased()) {
                if (this.lcdContrastHint == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                }
                else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
                if (this.lcdContrastHint != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
                }
            }
        }
        else {
            this.graphics.setComposite(RenderContext.SRC_OVER);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasHint);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasHint);
            if (this.lcdContrastHint != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrastHint);
            }
        }
    }
    
    /**
     * Providers are checked in the collection's iteration order and the first FontNameProvider
     * that returns a non-null name wins; without one, TiffOptions supplies the default face.
     */
    private String getDefaultFontName() {
        if (this.fontProviders != null) {
            for (final RenderPayload renderPayload : this.fontProviders) {
                if (renderPayload instanceof FontNameProvider) {
                    final String fontName = ((FontNameProvider)renderPayload).getFontName(this);
                    if (fontName != null) {
                        return fontName;
                    }
                    continue;
                }
            }
        }
        return TiffOptions.getInstance().getDefaultFontName();
    }
    
    public void drawText(final Metafile metafile, final TextRun run, final int graphicsMode, final float scaleX, final float scaleY) {
        this.drawTextRuns(metafile, new TextRun[] { run }, graphicsMode, scaleX, scaleY);
    }
    
    /**
     * Picks and applies the font, then for each run builds a temporary world transform for
     * rotation and flips, lays out glyphs from explicit advances or character spacing, aligns the
     * text box, paints background, text and decorations, and restores the world transform and
     * clip.
     */
    public void drawTextRuns(final Metafile metafile, final TextRun[] runs, final int graphicsMode, final float scaleX, final float scaleY) {
        if (runs == null) {
            return;
        }
        final String faceName = (this.state.font != null) ? this.state.font.getFaceName() : null;
        boolean symbolFont = false;
        if (faceName != null) {
            for (int i = 0; i < RenderContext.SYMBOL_FONT_NAMES.length; ++i) {
                if (RenderContext.SYMBOL_FONT_NAMES[i].compareToIgnoreCase(faceName) == 0) {
                    symbolFont = true;
                    break;
                }
            }
        }
        // compatMode forces font mode 2 when the font is applied, while the per-run transform
        // below still follows graphicsMode.
        final int fontMode = this.compatMode ? 2 : graphicsMode;
        // Substitution needs a WindowsMetafile with font substitution enabled, a charset other
        // than 2 and a face FontUtils reports missing; the replacement comes from the default face
        // at the same size and style, is applied without changing state.font, and turns off the
        // symbol remapping.
        if (metafile.isSubstitutionAllowed() && metafile instanceof WindowsMetafile && ((WindowsMetafile)metafile).isFontSubstitutionEnabled() && this.state.font.getCharset() != 2 && this.isFontMissing(faceName)) {
            symbolFont = false;
            Font font;
            if (fontMode == 2) {
                font = this.state.font.getAdvancedFont();
            }
            else {
                font = this.state.font.getFont();
            }
            final Font deriveFont = FontLocator.find(this.getDefaultFontName(), font.getSize(), font.getStyle()).toFont().deriveFont(font.getStyle(), font.getSize());
            final FontHandle handle = new FontHandle(deriveFont);
            final FontObject substitute = new FontObject(this, handle);
            substitute.getFaceName();
            // applyFont shares the fontState cache with prepareFont, so the substitute is applied
            // only when the cache does not already hold this mode.
            this.applyFont(fontMode, substitute);
        }
        else {
            this.prepareFont(fontMode);
        }
        // Each run replaces the world transform, and this saved transform is reapplied after the
        // run.
        final AffineTransform savedTransform = this.state.worldTransform;
        final Point2D.Float origin = new Point2D.Float();
        AffineTransform compatTransform = null;
        // Metrics come from the font just applied, before any per-run transform, and are reused
        // for every run.
        final FontMetrics fontMetrics = this.graphics.getFontMetrics();
        final int maxAscent = fontMetrics.getMaxAscent();
        final int height = fontMetrics.getHeight();
        for (int j = 0; j < runs.length; ++j) {
            final TextRun run = runs[j];
            String text = run.getText();
            int charSize = 1;
            // Without text the run's bytes are decoded with the font's charset, or 1 with no font,
            // and charSize records the encoding's widest character in bytes for the advance loop
            // below.
            if (text == null) {
                int charset = 1;
                if (this.state.font != null) {
                    charset = this.state.font.getCharset();
                }
                text = this.fontRegistry.getEncoding(charset).decode(run.getBytes());
                charSize = this.fontRegistry.getEncoding(charset).getMaxCharSize();
            }
            Shape clip = null;
            if (text != null) {
                // Empty text skips the run, including its opaque fill.
                if (text.length() == 0) {
                    continue;
                }
                // An opaque run fills its rectangle with the background colour; a clipped run
                // intersects the clip with the rectangle and puts the old clip back at the end of
                // the run.
                if ((run.getOptions() & TextOptions.OPAQUE) != 0x0) {
                    this.prepareBackgroundColor();
                    this.fillWithTransform(run.getRectangle());
                }
                if ((run.getOptions() & TextOptions.CLIPPED) != 0x0) {
                    clip = this.graphics.getClip();
                    this.graphics.clip(run.getRectangle());
                }
                final double x = run.getPosition().x;
                final double y = run.getPosition().y;
                final float unitScale = 1.0f;
                // In mode 2 the text rotates by the font angle about the run position; if viewport
                // and window extents have opposite signs on an axis, the transform also flips that
                // axis about the position and rotates again, reversed when exactly one axis is
                // flipped. E.g. a viewport height of -600 against a window height of 29700 gives
                // flipY -1.
                if (graphicsMode == 2) {
                    AffineTransform rotated;
                    if (savedTransform != null) {
                        rotated = (AffineTransform)savedTransform.clone();
                    }
                    else {
                        rotated = new AffineTransform();
                    }
                    if ((float)this.state.viewport.width * this.state.window.width < 0.0f || (float)this.state.viewport.height * this.state.window.height < 0.0f) {
                        rotated.translate(run.getPosition().x, run.getPosition().y);
                        final double flipX = ((float)this.state.viewport.width * this.state.window.width < 0.0f) ? -1.0 : 1.0;
                        final double flipY = ((float)this.state.viewport.height * this.state.window.height < 0.0f) ? -1.0 : 1.0;
                        rotated.scale(flipX, flipY);
                        final double angle = -this.state.font.getAngle() / 180.0f * 3.141592653589793;
                        double direction;
                        if ((float)this.state.viewport.width * this.state.window.width * this.state.viewport.height * this.state.window.height < 0.0f) {
                            direction = -1.0;
                        }
                        else {
                            direction = 1.0;
                        }
                        rotated.rotate(angle * direction);
                        rotated.translate(-run.getPosition().x, -run.getPosition().y);
                    }
                    rotated.rotate(-(this.state.font.getAngle() * 3.141592653589793 / 180.0), run.getPosition().x, run.getPosition().y);
                    this.applyWorldTransform(rotated);
                }
                else {
                    // Otherwise the run rotates by the font angle about its position and is scaled
                    // by scaleX/|scaleY| horizontally and by the sign of scaleY vertically, e.g.
                    // scaleX 2 and scaleY -4 give scale(0.5, -1); the scale is skipped when either
                    // factor is zero.
                    AffineTransform rotated2 = null;
                    final double angle2 = -this.state.font.getAngle() / 180.0f * 3.141592653589793;
                    if (savedTransform == null) {
                        rotated2 = new AffineTransform();
                    }
                    else {
                        rotated2 = (AffineTransform)savedTransform.clone();
                    }
                    rotated2.translate(run.getPosition().x, run.getPosition().y);
                    rotated2.rotate(angle2);
                    if (Math.abs(scaleX) > 0.0f && Math.abs(scaleY) > 0.0f) {
                        rotated2.scale(scaleX / Math.abs(scaleY), (scaleY < 0.0f) ? -1.0 : 1.0);
                    }
                    rotated2.translate(-run.getPosition().x, -run.getPosition().y);
                    this.applyWorldTransform(rotated2);
                }
                // Glyph stretching applies in compatMode when the metafile does not keep text
                // scale and the face name is non-empty.
                final boolean stretchGlyphs = this.compatMode && !((WindowsMetafile)metafile).keepsTextScale() && !this.state.font.getFaceName().equals("") && true;
                if (stretchGlyphs) {
                    // On the first stretched run the mapping transform is saved in compatTransform
                    // and replaced by one using its y scale on both axes, e.g. scales (2, 3)
                    // become (3, 3); the aspect 2/3 then scales advances and positions, and the
                    // original mapping returns after the loop.
                    if (compatTransform == null && this.state.mappingTransform != null) {
                        compatTransform = this.state.mappingTransform;
                        final double uniformScale = compatTransform.getScaleY();
                        this.state.mappingTransform = new AffineTransform(uniformScale, compatTransform.getShearY(), compatTransform.getShearX(), uniformScale, compatTransform.getTranslateX(), compatTransform.getTranslateY());
                    }
                    this.updateTransform();
                }
                if (symbolFont) {
                    // symbol fonts map single-byte codes into the private use area
                    final char[] charArray = text.toCharArray();
                    for (int k = 0; k < charArray.length; ++k) {
                        // E.g. 'A' (0x41) becomes 0xF041; characters whose high byte is nonzero
                        // are left alone.
                        if ((charArray[k] & 0xFF00) == 0x0) {
                            charArray[k] |= 0xF000;
                        }
                    }
                    text = new String(charArray);
                }
                GlyphVector glyphVector;
                // Glyph-index runs take glyph codes from the raw bytes; right-to-left runs are
                // laid out with flag 1, Font.LAYOUT_RIGHT_TO_LEFT.
                if ((run.getOptions() & TextOptions.GLYPH_INDEX) != 0x0) {
                    glyphVector = this.createGlyphIndexVector(run.getBytes());
                }
                else {
                    if ((run.getOptions() & TextOptions.RTL_READING) != 0x0) {
                        final char[] charArray2 = text.toCharArray();
                        glyphVector = this.graphics.getFont().layoutGlyphVector(this.graphics.getFontRenderContext(), charArray2, 0, charArray2.length, 1);
                    }
                    else {
                        glyphVector = this.graphics.getFont().createGlyphVector(this.graphics.getFontRenderContext(), text);
                    }
                }
                float textWidth = -1.0f;
                // Explicit advances override the font's spacing; for right-to-left runs the
                // advance array is reversed, and descending glyph-to-character indices are
                // reversed too so they ascend.
                if (run.getAdvances() != null) {
                    int[] advances = run.getAdvances();
                    if ((run.getOptions() & TextOptions.RTL_READING) != 0x0) {
                        final int[] reversed = new int[advances.length];
                        for (int l = 0; l < advances.length; ++l) {
                            reversed[l] = advances[advances.length - 1 - l];
                        }
                        advances = reversed;
                    }
                    final int numGlyphs = glyphVector.getNumGlyphs();
                    final int[] glyphCharIndices = glyphVector.getGlyphCharIndices(0, numGlyphs, null);
                    if (glyphCharIndices[0] > glyphCharIndices[glyphCharIndices.length - 1]) {
                        final int half = glyphCharIndices.length / 2;
                        for (int index = 0; index < half; ++index) {
                            final int swap = glyphCharIndices[index];
                            glyphCharIndices[index] = glyphCharIndices[glyphCharIndices.length - 1 - index];
                            glyphCharIndices[glyphCharIndices.length - 1 - index] = swap;
                        }
                    }
                    int advanceIndex = 0;
                    float penX = 0.0f;
                    // Each glyph consumes one advance, or charSize advances when its character is
                    // above 0x7F; e.g. with charSize 2, "aé" uses advances[0] for 'a' and
                    // advances[1]+advances[2] for 'é'. Advances past the array count as 0.
                    for (int glyph = 0; glyph < numGlyphs; ++glyph) {
                        float advance = 0.0f;
                        int span = 1;
                        if (text.charAt(glyphCharIndices[glyph]) > '\u007f') {
                            span = charSize;
                        }
                        int step = 0;
                        while (step < span) {
                            if (advanceIndex < advances.length) {
                                advance += (float)advances[advanceIndex];
                            }
                            ++step;
                            ++advanceIndex;
                        }
                        double aspect;
                        if (compatTransform != null) {
                            aspect = compatTransform.getScaleX() / compatTransform.getScaleY();
                        }
                        else {
                            aspect = 1.0;
                        }
                        // With multi-byte encodings under stretching, each glyph is widened to its
                        // summed advance times aspect over its natural advance, e.g. advance 20
                        // over a natural 10 at aspect 0.5 gives scale 1.
                        if (stretchGlyphs && charSize > 1) {
                            final double advanceX = glyphVector.getGlyphMetrics(glyph).getAdvanceX();
                            AffineTransform transform;
                            if (stretchGlyphs) {
                                transform = AffineTransform.getScaleInstance(advance / advanceX * aspect, 1.0);
                            }
                            else {
                                transform = new AffineTransform();
                            }
                            glyphVector.setGlyphTransform(glyph, transform);
                        }
                        // Glyphs sit at the running pen position, which grows by advance*aspect;
                        // textWidth ends as the last glyph's x plus its logical width.
                        glyphVector.setGlyphPosition(glyph, new Point2D.Float(penX, 0.0f));
                        penX = (float)(penX + advance * aspect);
                        textWidth = (float)glyphVector.getGlyphPosition(glyph).getX() + (float)glyphVector.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
                    }
                }
                else if (this.state.charExtra != 0) {
                    final int numGlyphs2 = glyphVector.getNumGlyphs();
                    final float extra = this.state.charExtra;
                    for (int index3 = 1; index3 < numGlyphs2; ++index3) {
                        glyphVector.setGlyphPosition(index3, new Point2D.Float((float)glyphVector.getGlyphPosition(index3).getX() + extra * index3, 0.0f));
                    }
                    glyphVector.setGlyphPosition(numGlyphs2, new Point2D.Float((float)glyphVector.getGlyphPosition(numGlyphs2).getX() + extra * numGlyphs2, 0.0f));
                }
                final int align = this.state.textAlign;
                final Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
                // The text box uses textWidth when advances were given, else the logical width
                // rounded, and the font's line height.
                final Dimension dimension = new Dimension((int)((textWidth >= 0.0f) ? textWidth : (logicalBounds.getWidth() + 0.5)), height);
                double drawX;
                double drawY;
                // Bit 1 of the alignment draws at the current position instead of the run
                // position, except in compatMode for metafiles that do not keep text scale.
                if (this.usesCurrentPosition(metafile, align)) {
                    drawX = this.getCurrentX();
                    drawY = this.getCurrentY();
                }
                else {
                    drawX = x;
                    drawY = y;
                }
                // Positions are rescaled to match the temporarily replaced mapping transform.
                if (compatTransform != null) {
                    drawX = drawX * compatTransform.getScaleX() / this.state.mappingTransform.getScaleX();
                    drawY = drawY * compatTransform.getScaleY() / this.state.mappingTransform.getScaleY();
                }
                // Bits 0x6: 2 aligns the right edge, 6 the centre, 0 the left. Bits 0x18: 8 aligns
                // the bottom, 24 the baseline, 0 the top. Glyphs are drawn maxAscent below drawY,
                // so top alignment puts the ascent at y and baseline alignment puts the baseline
                // at y.
                switch (align & 0x6) {
                    case 2: {
                        drawX -= dimension.width;
                        break;
                    }
                    case 6: {
                        drawX -= dimension.width / 2;
                        break;
                    }
                }
                switch (align & 0x18) {
                    case 8: {
                        drawY -= dimension.height;
                        break;
                    }
                    case 24: {
                        drawY -= maxAscent;
                        break;
                    }
                }
                // An opaque background mode fills the whole text box before the text colour is
                // installed; because each prepare call sets paintState, the two colours are
                // reinstalled for every run.
                if (this.state.opaqueBackground) {
                    this.prepareBackgroundColor();
                    this.graphics.fill(new Rectangle2D.Double(drawX, drawY, dimension.width, dimension.height));
                }
                this.prepareTextColor();
                this.graphics.drawGlyphVector(glyphVector, (float)drawX, (float)drawY + maxAscent);
                // The record carries the same origin, font, colour and transform as the draw call.
                if (this.recordedGlyphs != null) {
                    this.recordedGlyphs.add(new TextRecord((float)drawX, (float)drawY + maxAscent, text, this.graphics.getFont(), this.graphics.getColor(), this.graphics.getTransform()));
                }
                // Underline and strikeout use a stroke of height/22, e.g. 1 for a 22-pixel line
                // height, set straight on the graphics; paintState is 4 here, so the next pen
                // preparation installs the pen's own stroke again.
                if (this.state.font.isUnderline() || this.state.font.isStrikeout()) {
                    final float lineWidth = height / 22.0f;
                    this.graphics.setStroke(new BasicStroke(lineWidth));
                    if (this.state.font.isUnderline()) {
                        // The underline runs one line width above the box bottom, inset by one
                        // line width at both ends.
                        this.graphics.draw(new Line2D.Float((float)drawX + lineWidth, (float)drawY + dimension.height - lineWidth, (float)drawX + dimension.width - lineWidth, (float)drawY + dimension.height - lineWidth));
                    }
                    if (this.state.font.isStrikeout()) {
                        // The strikeout sits half the maximum ascent above the box bottom.
                        this.graphics.draw(new Line2D.Float((float)drawX + lineWidth, (float)drawY + dimension.height - maxAscent / 2.0f, (float)drawX + dimension.width - lineWidth, (float)drawY + dimension.height - maxAscent / 2.0f));
                    }
                }
                // With bit 1 set, the current x moves to the rounded draw x plus the box width and
                // y stays as it was.
                if (this.updatesCurrentPosition(align)) {
                    this.setCurrentPoint((int)Math.round(drawX) + dimension.width, this.getCurrentY());
                }
                this.applyWorldTransform(savedTransform);
                if ((run.getOptions() & TextOptions.CLIPPED) != 0x0) {
                    this.setGraphicsClip(clip);
                }
            }
        }
        // The original mapping returns and the world transform is reapplied only if stretching had
        // replaced it.
        if (compatTransform != null) {
            this.state.mappingTransform = compatTransform;
            this.applyWorldTransform(this.state.worldTransform);
        }
    }
    
    /**
     * Results are cached per face name in the shared static map; the first lookup for a name calls
     * FontUtils.isMissing.
     */
    private boolean isFontMissing(final String faceName) {
        final Boolean cached = RenderContext.symbolFontCache.get(faceName);
        if (cached != null) {
            return cached;
        }
        final Boolean missing = FontUtils.isMissing(faceName);
        RenderContext.symbolFontCache.put(faceName, missing);
        return missing;
    }
    
    /**
     * In compatMode the metafile must be a WindowsMetafile, since it is cast without a check.
     */
    private boolean usesCurrentPosition(final Metafile metafile, final int align) {
        if (this.compatMode && !((WindowsMetafile)metafile).keepsTextScale()) {
            return false;
        }
        return (align & 0x1) == 0x1;
    }
    
    /**
     * Unlike usesCurrentPosition this ignores compatMode, so the current position can still
     * advance when the run position was used for drawing.
     */
    private boolean updatesCurrentPosition(final int align) {
        return (align & 0x1) == 0x1;
    }
    
    /**
     * Indices above 0xFFFF are ignored; past the end the table is padded with nulls, e.g. size 3
     * and index 6 add nulls at 3, 4 and 5 and the object at 6. A negative index appends the object
     * at the end.
     */
    public void setObject(final int index, final Object o) {
        // object table indices are bounded by the 16-bit handle count of the metafile header
        if (index > 0xFFFF) {
            return;
        }
        if (index >= 0 && index < this.objectTable.size()) {
            this.objectTable.set(index, o);
        }
        else {
            this.objectTable.ensureCapacity(index + 1);
            for (int i = this.objectTable.size(); i < index; ++i) {
                this.objectTable.add(null);
            }
            this.objectTable.add(o);
        }
    }
    
    /**
     * Out-of-range indices, negative ones included, return null.
     */
    Object getObject(final int index) {
        if (index >= 0 && index < this.objectTable.size()) {
            return this.objectTable.get(index);
        }
        return null;
    }
    
    /**
     * Returns null when the slot is empty or holds something other than a Region.
     */
    public Region getRegion(final int index) throws ImageFormatException {
        final Object o = this.getObject(index);
        Region region = null;
        if (o instanceof Region) {
            region = (Region)o;
        }
        return region;
    }
    
    /**
     * Reuses the lowest null slot, so handles freed by deleteObject are given out again first; the
     * table only grows when no slot is free.
     */
    public int addObject(final Object o) {
        for (int i = 0; i < this.objectTable.size(); ++i) {
            if (this.objectTable.get(i) == null) {
                this.objectTable.set(i, o);
                return i;
            }
        }
        this.objectTable.add(o);
        return this.objectTable.size() - 1;
    }
    
    /**
     * E.g. Integer.MIN_VALUE | 7 clears to stock slot 7, the black pen. Non-negative indices past
     * the table and null entries are ignored.
     */
    public void selectObject(final int index) {
        Object o;
        if (index < 0) {
            // negative indices address the stock objects
            final int stockIndex = index & Integer.MAX_VALUE;
            if (stockIndex < RenderContext.DEFAULT_OBJECTS.length) {
                o = RenderContext.DEFAULT_OBJECTS[stockIndex];
            }
            else {
                o = null;
            }
        }
        else {
            if (index >= this.objectTable.size()) {
                return;
            }
            o = this.objectTable.get(index);
        }
        if (o == null) {
            return;
        }
        // A new pen invalidates paintState only when a pen (1 or 5) is the applied paint, and a
        // new brush only when the brush (2) is; any font selection clears fontState, a Region
        // replaces the clip region, and other object types are ignored.
        if (o instanceof Pen) {
            this.state.pen = (Pen)o;
            if (this.paintState == 1 || this.paintState == 5) {
                this.paintState = 0;
            }
        }
        else if (o instanceof Brush) {
            this.state.brush = (Brush)o;
            if (this.paintState == 2) {
                this.paintState = 0;
            }
        }
        else if (o instanceof FontObject) {
            this.state.font = (FontObject)o;
            this.fontState = 0;
        }
        else if (o instanceof Region) {
            this.selectClipRegion((Region)o);
        }
    }
    
    /**
     * The slot becomes free for addObject; objects already selected into the state stay in use.
     */
    public void deleteObject(final int index) {
        if (index >= 0 && index < this.objectTable.size()) {
            this.objectTable.set(index, null);
        }
    }
    
    private void setCurrentPoint(final int x, final int y) {
        this.currentPoint.move(x, y);
    }
    
    private int getCurrentX() {
        return this.currentPoint.x;
    }
    
    private int getCurrentY() {
        return this.currentPoint.y;
    }
    
    /**
     * Does nothing when the pen is already applied; otherwise Pen.apply sets up the graphics and
     * the raster-operation composite and hints follow.
     */
    private void preparePen() {
        if (this.paintState == 1) {
            return;
        }
        this.paintState = 1;
        if (this.state.pen != null) {
            this.state.pen.apply(this);
        }
        this.applyRopHints();
    }
    
    /**
     * Uses its own state 5, so plain and normal pen preparation never count as each other's cache
     * hit.
     */
    private void preparePlainPen() {
        if (this.paintState == 5) {
            return;
        }
        this.paintState = 5;
        if (this.state.pen != null) {
            this.state.pen.apply(this);
        }
        this.applyPlainRopHints();
    }
    
    private void prepareBrush() {
        if (this.paintState == 2) {
            return;
        }
        this.paintState = 2;
        if (this.state.brush != null) {
            this.state.brush.apply(this);
        }
        this.applyRopHints();
    }
    
    /**
     * Only the paint changes, with no raster-operation handling; a null colour still marks text
     * colour as applied.
     */
    private void prepareTextColor() {
        if (this.paintState == 4) {
            return;
        }
        this.paintState = 4;
        if (this.state.textColor != null) {
            this.graphics.setPaint(this.state.textColor);
        }
    }
    
    private void prepareBackgroundColor() {
        if (this.paintState == 3) {
            return;
        }
        this.paintState = 3;
        if (this.state.backgroundColor != null) {
            this.graphics.setPaint(this.state.backgroundColor);
        }
    }
    
    private void prepareFont(final int mode) {
        this.applyFont(mode, this.state.font);
    }
    
    /**
     * Mode 1 maps to fontState 2 and every other mode to 1, so switching modes reapplies the font;
     * the cache records only the mode, not which font was applied. A null font still marks the
     * mode applied and refreshes the raster-operation hints.
     */
    private void applyFont(final int mode, final FontObject font) {
        final int fontState = (mode == 1) ? 2 : 1;
        if (this.fontState == fontState) {
            return;
        }
        this.fontState = fontState;
        if (font != null) {
            font.apply(this, mode);
        }
        this.applyRopHints();
    }
    
    /**
     * state.transform becomes mapping × world, so points pass through the world transform first,
     * and the graphics gets deviceTransform on top; e.g. world translate (10,0) and mapping scale
     * 2 take (1,1) to (22,2) before deviceTransform. The given object itself is stored as the
     * world transform, not a copy.
     */
    private void applyWorldTransform(AffineTransform worldTransform) {
        if (worldTransform == null) {
            worldTransform = new AffineTransform();
        }
        this.state.worldTransform = worldTransform;
        final AffineTransform affineTransform = (AffineTransform)worldTransform.clone();
        if (this.state.mappingTransform != null) {
            affineTransform.preConcatenate(this.state.mappingTransform);
        }
        this.state.transform = new AffineTransform(affineTransform);
        if (this.deviceTransform != null) {
            affineTransform.preConcatenate(this.deviceTransform);
        }
        this.graphics.setTransform(affineTransform);
        // The user clip depends on the transform, so it is dropped and rebuilt from the cached
        // device clip.
        this.state.userClip = null;
        this.updateClip();
    }
    
    protected void updateTransform() {
        this.applyWorldTransform(this.state.worldTransform);
    }
    
    /**
     * Rebuilds the mapping transform from the map mode, resolution and window and viewport
     * rectangles, then reapplies the world transform through updateTransform.
     */
    private void updatePageTransform() {
        final double mmPerInch = 25.4;
        double scaleX;
        double scaleY;
        switch (this.state.mapMode) {
            // Mode 1 maps one logical unit to one device unit; modes 2 to 6 treat resolution as
            // device units per millimetre and negate y, e.g. mode 2 with resolutionX 4 gives
            // scaleX 0.4; modes 7 and 8 use viewport over window extent; any other mode leaves the
            // mapping as it was.
            case 1:
                scaleY = 1.0;
                scaleX = 1.0;
                break;
            case 2:
                scaleX = this.resolutionX / 10.0;
                scaleY = -this.resolutionY / 10.0;
                break;
            case 3:
                scaleX = this.resolutionX / 100.0;
                scaleY = -this.resolutionY / 100.0;
                break;
            case 4:
                scaleX = this.resolutionX * mmPerInch / 100.0;
                scaleY = -this.resolutionY * mmPerInch / 100.0;
                break;
            case 5:
                scaleX = this.resolutionX * mmPerInch / 1000.0;
                scaleY = -this.resolutionY * mmPerInch / 1000.0;
                break;
            case 6:
                scaleX = this.resolutionX * mmPerInch / 1440.0;
                scaleY = -this.resolutionY * mmPerInch / 1440.0;
                break;
            case 7:
            case 8:
                scaleX = this.state.viewport.getWidth() / this.state.window.getWidth();
                scaleY = this.state.viewport.getHeight() / this.state.window.getHeight();
                break;
            default:
                return;
        }
        // The translation maps the window origin onto the viewport origin, x' = (x - window.x) *
        // scaleX + viewport.x; e.g. window origin (100,0), viewport origin (50,0) and scaleX 0.5
        // take x 300 to 150.
        final AffineTransform translateInstance = AffineTransform.getTranslateInstance(-this.state.window.x * scaleX + this.state.viewport.x, -this.state.window.y * scaleY + this.state.viewport.y);
        translateInstance.scale(scaleX, scaleY);
        this.state.mappingTransform = translateInstance;
        this.updateTransform();
    }
    
    /**
     * Clearing both cached clips makes updateClip recompute them from the new region.
     */
    private void setClipRegion(final Shape shape) {
        this.state.userClip = null;
        this.state.deviceClip = null;
        this.state.clipRegion = shape;
        this.updateClip();
    }
    
    /**
     * A null shape removes the clip. When ShapeUtils.simplify yields a Rectangle2D.Double at least
     * as wide or as tall as the bounds of a new VectorPath, the clip is removed, otherwise that
     * rectangle is set; any other simplified form is discarded and the original shape set.
     */
    void setGraphicsClip(final Shape shape) {
        if (shape == null) {
            this.graphics.setClip(null);
        }
        else {
            final Shape simplified = ShapeUtils.simplify(shape);
            if (simplified instanceof Rectangle2D.Double) {
                final Rectangle bounds = new VectorPath().getBounds();
                if (((Rectangle2D.Double)simplified).getWidth() >= bounds.width || ((Rectangle2D.Double)simplified).getHeight() >= bounds.height) {
                    this.graphics.setClip(null);
                }
                else {
                    this.graphics.setClip(simplified);
                }
            }
            else {
                this.graphics.setClip(shape);
            }
        }
    }
    
    /**
     * Returns at once, setting the cached user clip or none, when a user clip is cached or there
     * is neither a base clip nor a clip region.
     */
    private void updateClip() {
        if (this.state.userClip != null || (this.clipHelper.getShape() == null && this.state.clipRegion == null)) {
            this.setGraphicsClip(this.state.userClip);
            return;
        }
        // The device clip is the clip region intersected with the base clip, or whichever of the
        // two exists, and stays cached until setClipRegion clears it.
        if (this.state.deviceClip == null) {
            if (this.clipHelper.getShape() != null) {
                if (this.state.clipRegion != null) {
                    final Area intersection = new Area(this.state.clipRegion);
                    intersection.intersect(new Area(this.clipHelper.getShape()));
                    this.state.deviceClip = intersection;
                }
                else {
                    this.state.deviceClip = this.clipHelper.getShape();
                }
            }
            else {
                this.state.deviceClip = this.state.clipRegion;
            }
        }
        // Graphics clips are read in user space, so the device clip is taken back through the
        // inverse of state.transform; a singular transform uses the device clip unchanged.
        if (this.state.transform != null) {
            try {
                this.state.userClip = this.state.transform.createInverse().createTransformedShape(this.state.deviceClip);
            }
            catch (NoninvertibleTransformException ex) {
                this.state.userClip = this.state.deviceClip;
            }
        }
        else {
            this.state.userClip = this.state.deviceClip;
        }
        this.setGraphicsClip(this.state.userClip);
    }
    
    /**
     * Cosmetic pens draw in the current user space; for geometric pens the shape is mapped by
     * state.transform, with flipped rectangles mirrored first as in strokePlain, drawn under
     * deviceTransform alone, and the previous graphics transform put back.
     */
    private void strokeShape(final Shape shape) {
        this.preparePen();
        if (this.state.pen.isCosmetic()) {
            this.graphics.draw(shape);
        }
        else {
            final AffineTransform transform = (this.state.transform != null) ? this.state.transform : new AffineTransform();
            final boolean flipped = (transform.getType() & 0x40) != 0x0;
            Shape shape2 = shape;
            if (flipped && shape instanceof Rectangle) {
                final Rectangle rectangle = (Rectangle)((Rectangle)shape).clone();
                if (transform.getScaleX() < 0.0) {
                    rectangle.x += rectangle.width;
                    rectangle.width = -rectangle.width;
                }
                if (transform.getScaleY() < 0.0) {
                    rectangle.y += rectangle.height;
                    rectangle.height = -rectangle.height;
                }
                shape2 = rectangle;
            }
            shape2 = transform.createTransformedShape(shape2);
            final AffineTransform saved = this.graphics.getTransform();
            this.graphics.setTransform(this.deviceTransform);
            this.graphics.draw(shape2);
            this.graphics.setTransform(saved);
        }
    }
    
    /**
     * The fill transform is deviceTransform × state.transform, the same product
     * applyWorldTransform installs; the previous graphics transform is restored in finally even
     * when the fill throws.
     */
    private void fillWithTransform(final Shape shape) {
        final AffineTransform transform = (this.state.transform != null) ? this.state.transform : new AffineTransform();
        final AffineTransform tx = new AffineTransform(this.deviceTransform);
        tx.concatenate(transform);
        final AffineTransform saved = this.graphics.getTransform();
        try {
            this.graphics.setTransform(tx);
            this.graphics.fill(shape);
        }
        finally {
            this.graphics.setTransform(saved);
        }
    }
    
    public void setBrushOrigin(final int x, final int y) {
        this.state.brushOriginX = x;
        this.state.brushOriginY = y;
    }
    
    /**
     * In map mode 7 the viewport shrinks so both axes use the smaller absolute ratio, keeping each
     * axis's sign; e.g. window 21000 by 29700 against viewport 800 by -600 gives ratios 0.0381 and
     * -0.0202, so the viewport becomes 424 by -599, as adding 0.5 before truncating rounds the
     * negative height toward zero.
     */
    private void adjustIsotropicViewport() {
        if (this.state.mapMode != 7) {
            return;
        }
        final double ratioX = this.state.viewport.getWidth() / this.state.window.getWidth();
        final double ratioY = this.state.viewport.getHeight() / this.state.window.getHeight();
        final double signX = sign(ratioX);
        final double signY = sign(ratioY);
        final double min = Math.min(Math.abs(ratioX), Math.abs(ratioY));
        this.state.viewport.setSize((int)(this.state.window.width * min * signX + 0.5), (int)(this.state.window.height * min * signY + 0.5));
    }
    
    /**
     * Each side becomes size * num / denom rounded by adding 0.5 and truncating, e.g. width 1000
     * with 3/4 gives 750, while -750 becomes -749.
     */
    private void scaleExtent(final Rectangle rectangle, final int xNum, final int xDenom, final int yNum, final int yDenom) {
        final Dimension size = rectangle.getSize();
        rectangle.setSize((int)(size.getWidth() * xNum / xDenom + 0.5), (int)(size.getHeight() * yNum / yDenom + 0.5));
    }
    
    /**
     * Uses the registry chosen in the constructor, the same one drawTextRuns decodes byte runs
     * with.
     */
    public final String decodeText(final int charset, final byte[] bytes) {
        return this.fontRegistry.getEncoding(charset).decode(bytes);
    }
    
    /**
     * Background, text, composite and stock fill colours pass through the mapper configured in the
     * constructor.
     */
    public final Color mapColor(final Color color) {
        return this.colorMapper.map(color);
    }
    
    private GlyphVector createGlyphIndexVector(final byte[] array) {
        // glyph indices are stored as little-endian 16-bit values
        final int[] glyphCodes = new int[array.length / 2];
        // E.g. bytes 0x34, 0x12 give glyph code 0x1234; a trailing odd byte is ignored.
        for (int i = 0; i < glyphCodes.length; ++i) {
            glyphCodes[i] = ((array[i * 2 + 1] & 0xFF) << 8 | (array[i * 2] & 0xFF));
        }
        // The vector is built from state.font's own Font with the graphics' render context, not
        // from the font currently set on the graphics.
        return this.state.font.getFont().createGlyphVector(this.graphics.getFontRenderContext(), glyphCodes);
    }
    
    /**
     * Non-solid brushes count as different. For a solid brush the colours are compared with
     * equals, and a pen with no colour differs only if the brush has a colour.
     */
    public boolean brushDiffersFromPen() {
        boolean differs = true;
        final Brush brush = this.state.brush;
        if (brush instanceof SolidBrush) {
            if (this.state.pen != null && this.state.pen.getColor() != null) {
                differs = !this.state.pen.getColor().equals(((SolidBrush)brush).getColor());
            }
            else {
                differs = (((SolidBrush)brush).getColor() != null);
            }
        }
        return differs;
    }
    
    public Graphics2D getGraphics() {
        return this.graphics;
    }
    
    public Canvas getCanvas() {
        return this.canvas;
    }
    
    public RenderState getState() {
        return this.state;
    }
    
    /**
     * Resolution only takes effect the next time updatePageTransform runs, e.g. from setMapMode or
     * a window or viewport change.
     */
    public void setResolutionX(final double resolutionX) {
        this.resolutionX = resolutionX;
    }
    
    public void setResolutionY(final double resolutionY) {
        this.resolutionY = resolutionY;
    }
    
    public Dimension getPageSize() {
        return this.pageSize;
    }
    
    /**
     * Needed before clip exclusive-or or difference with a missing operand, and before entering
     * map mode 7.
     */
    public void setPageSize(final Dimension pageSize) {
        this.pageSize = pageSize;
    }
    
    public Dimension getReferenceSize() {
        return this.referenceSize;
    }
    
    /**
     * Needed before entering map mode 7, where the window extent starts at ten times this size.
     */
    public void setReferenceSize(final Dimension referenceSize) {
        this.referenceSize = referenceSize;
    }
    
    public boolean isCompatMode() {
        return this.compatMode;
    }
    
    /**
     * Affects later calls only: setMapMode then keeps the extents, and text drawing switches to
     * font mode 2 and may stretch glyphs.
     */
    public void setCompatMode(final boolean compatMode) {
        this.compatMode = compatMode;
    }
    
    public float getScaleFactor() {
        return this.scaleFactor;
    }
    
    public void setScaleFactor(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
    
    /**
     * Consulted by getDefaultFontName when text drawing substitutes a missing font.
     */
    public void setFontProviders(final Collection<RenderPayload> fontProviders) {
        this.fontProviders = fontProviders;
    }
}
