/*
 * Turns drawing calls for paths, rectangles, images and text runs into a tree of SVG elements.
 * Every shape goes through beginPaint, which opens any pending event groups and a group carrying
 * the current transform. The shape is then appended to the container on top of textGroupStack, and
 * closeGroup and finishPaint pop that container again. Text is buffered: runs are merged in
 * pendingText and split into tspans, which collect in pendingTextElements or in an open hyperlink
 * anchor, and endTextGroup serializes them into one text element. Some gradient fills are
 * approximated by triangles clipped to a shared clipPath that later receives the shape itself, and
 * clip rectangles and gradient clips are cached by key so each is defined once.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.collections.generic.ItemStack;
import com.belvovio.tablestyles.collections.generic.KeyValuePair;
import com.belvovio.tablestyles.collections.generic.KeyedStore;
import com.belvovio.tablestyles.core.basicshapes.SvgRectangle;
import com.belvovio.tablestyles.core.drawing.Bitmap;
import com.belvovio.tablestyles.core.drawing.Color;
import com.belvovio.tablestyles.core.drawing.DrawingImage;
import com.belvovio.tablestyles.core.drawing.Graphics;
import com.belvovio.tablestyles.core.drawing.Pen;
import com.belvovio.tablestyles.core.drawing.PointF;
import com.belvovio.tablestyles.core.drawing.Rectangle;
import com.belvovio.tablestyles.core.drawing.RectangleF;
import com.belvovio.tablestyles.core.drawing.SizeF;
import com.belvovio.tablestyles.core.drawing.TextureBrush;
import com.belvovio.tablestyles.core.drawing2d.GraphicsPath;
import com.belvovio.tablestyles.core.drawing2d.Matrix;
import com.belvovio.tablestyles.core.geometry.TransformMatrix;
import com.belvovio.tablestyles.core.imaging.Encoder;
import com.belvovio.tablestyles.core.imaging.EncoderParameter;
import com.belvovio.tablestyles.core.imaging.EncoderParameters;
import com.belvovio.tablestyles.core.imaging.ImageFormat;
import com.belvovio.tablestyles.core.io.MemoryStream2;
import com.belvovio.tablestyles.core.media.ImageBlob;
import com.belvovio.tablestyles.core.ops.NumberUtil;
import com.belvovio.tablestyles.core.pathelements.SvgPath;
import com.belvovio.tablestyles.core.svgclip.SvgClipPath;
import com.belvovio.tablestyles.core.svgnodes.SvgElement;
import com.belvovio.tablestyles.core.svgpath.EnumNames;
import com.belvovio.tablestyles.core.svgpath.FontFamilyHelper;
import com.belvovio.tablestyles.core.svgpath.MatrixHelper;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.a.c.a.a.i.c.svgpath.PathWriter;
import com.belvovio.tablestyles.core.svgstructure.SvgAnchor;
import com.belvovio.tablestyles.core.svgstructure.SvgDefs;
import com.belvovio.tablestyles.core.svgstructure.SvgGroup;
import com.belvovio.tablestyles.core.svgstructure.SvgUse;
import com.belvovio.tablestyles.core.svgtext.SvgContent;
import com.belvovio.tablestyles.core.svgtext.SvgTSpan;
import com.belvovio.tablestyles.core.svgtext.SvgText;
import com.belvovio.tablestyles.core.svgtext.SvgTextBase;
import com.belvovio.tablestyles.core.svgunits.SvgAspectRatio;
import com.belvovio.tablestyles.core.svgunits.SvgColor;
import com.belvovio.tablestyles.core.svgunits.SvgUnit;
import com.belvovio.tablestyles.core.svgunits.SvgUnitList;
import com.belvovio.tablestyles.core.svgwriting.SvgSerializer;
import com.belvovio.tablestyles.core.text.TextBuilder;
import com.belvovio.tablestyles.exceptions.ArgumentException;
import com.belvovio.tablestyles.exceptions.InvalidOperationException;
import com.belvovio.tablestyles.exceptions.NotImplementedException;
import com.belvovio.tablestyles.platform.arrays2.ArrayHelper;
import com.belvovio.arrays2.Disposable;
import com.belvovio.tablestyles.platform.arrays2.IntFormat;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.tablestyles.platform.arrays2.Nullable;
import com.belvovio.tablestyles.platform.arrays2.Predicate;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.arrays2.StyleGuid;
import com.belvovio.tablestyles.platform.arrays2.format.FloatFormat;

import java.util.Iterator;

/**
 * Overrides the path-state, paint, slide-link and clip hooks of CanvasBase; the inherited
 * transform field is what finishPaint may replace and what getCurrentPathState2 returns.
 */
final class SvgCanvas extends CanvasBase {
    /**
     * Clip rectangle ids keyed by the rectangle itself, so writeClipRect emits one clipPath
     * definition per distinct rectangle.
     */
    private KeyedStore<RectangleF, String> clipRectByPath;
    /**
     * Id that applyClip references on every shape; the value "NoClip" makes applyClip write no
     * clip-path attribute.
     */
    private String currentClipRectId;
    private float fontSizeScale;
    /**
     * Multiplies stroke widths in drawPath and applyStroke before they are written or used for
     * marker offsets.
     */
    private float unitScale;
    private RenderOptions options;
    /**
     * Receives marker, gradient, hatch, texture, image and clip path requests; the ids its add
     * methods return are referenced through url(#id) or #id, and its usedFonts list records every
     * font name drawn.
     */
    private ColorBlender colorBlender;
    /**
     * Transform attribute rebuilt by setCurrentPathState; ensureGroupOpen opens no group while it
     * is empty.
     */
    private TransformAttribute groupBuilder;
    /**
     * True while the transform group opened by ensureGroupOpen sits on textGroupStack; closeGroup
     * pops it and clears the flag.
     */
    private boolean hasPendingGroup;
    /**
     * Set by beginTextRun and cleared by endTextGroup; while true, spans accumulate in
     * pendingTextElements and are formatted relative to currentFont.
     */
    private boolean inTextRun;
    /**
     * Set when a run with a decorated font name forces the open text element closed; addTextRun
     * then writes each run at once, and applyPositionedFormat adds a textLength.
     */
    private boolean textRunFlushed;
    private boolean groupPending;
    private boolean defsWritten;
    /**
     * Link whose anchor beginSlide opened; while set, pending runs are written at once and span
     * fills are written even when they match the element color.
     */
    private HyperlinkInfo startSlide;
    /**
     * Link whose anchor endSlide pushed on textGroupStack; endClipElement pops that anchor and
     * clears this field.
     */
    private HyperlinkInfo endingSlide;
    /**
     * Counter for "tp_" ids of shadowed text paths and effect spans, incremented on each use so
     * ids differ within this canvas.
     */
    private int textPathCounter;
    /**
     * Counter for the "sp_" ids that createGradientClip hands to registerClipPath.
     */
    private int sharedPathCounter;
    /**
     * Maps getGradientKey results to clip ids, so an equal gradient reuses the triangles already
     * drawn instead of emitting new ones.
     */
    private KeyedStore<String, String> clipPathCache;
    private KeyedStore<String, SvgElement> clipPathElements; // ClipPath definitions by id
    private ItemStack<SvgAnchor> groupStack; // Open hyperlink anchors
    private ItemStack<SvgElement> textGroupStack; // Open container elements
    /**
     * Spans collected for the current text element, kept in line order by addTextElement;
     * writeTextElement wraps them and endTextGroup clears them.
     */
    private ItemList<SvgElement> pendingTextElements;
    /**
     * Ids given to spans that have none; writeTextRun removes the head after each run, and the
     * list is cleared when a text element ends or flushPending runs.
     */
    private ItemList<TextSpanId> pendingTextIds;
    /**
     * Position written on the text element; taken from the first run after a reset or from every
     * vertical run, and reset to empty by endTextGroup.
     */
    private Nullable<PointF> textOrigin;
    private FontInfo currentFont;
    /**
     * Run held back so following runs on the same line can be appended to it before it is split
     * into spans.
     */
    private TextRunInfo pendingText;
    /**
     * End point of the last written span; beginTextRun empties it, and needsExplicitPosition
     * compares the next run against it to detect gaps on one line.
     */
    private PointF currentTextPosition;
    /**
     * Holds the font resolver's availability result for cachedFontName, the last font looked up in
     * needsSpecialFont.
     */
    private int cachedFontWeight;
    private String cachedFontName;
    /**
     * When true, writeTextRun skips the control-character scan and writes each run as one span
     * without splitting at spaces.
     */
    private boolean preserveWhitespace;
    /**
     * Dash and gap lengths in multiples of the line width, keyed by stroke dash style; applyStroke
     * scales them by the width and adjusts them for the dash cap.
     */
    private static final KeyedStore<Byte, float[]> dashPatterns;
    /**
     * Per-shape event tables; writeDefinitions opens one group with event attributes for each
     * entry that has events.
     */
    private ItemList<KeyValuePair<ShapeKey, ShapeEvents>> pendingStyles;
    /**
     * Event attribute names indexed by event id, so writeDefinitions turns an id into an attribute
     * such as onclick; the order of this list fixes that mapping.
     */
    private static final EnumNames svgEventNames = new EnumNames(new String[]{
            "onfocusin",
            "onfocusout",
            "onactivate",
            "onclick",
            "onmousedown",
            "onmouseup",
            "onmouseover",
            "onmousemove",
            "onmouseout",
            "onload",
            "onunload",
            "onabort",
            "onerror",
            "onresize",
            "onscroll",
            "onzoom",
            "onbegin",
            "onend",
            "onrepeat"});
    /**
     * Lowercase words found in a font name and the style code parseFontDescriptor sets for them: 0
     * for regular and normal, 1 for italic, 2 for oblique.
     */
    private static final KeyedStore<String, Integer> fontStyleKeywords = new KeyedStore<String, Integer>();
    /**
     * Words mapped to CSS font weights from 100 to 900, read by parseFontDescriptor one
     * space-separated word at a time.
     */
    private static final KeyedStore<String, Integer> fontWeightKeywords;
    /**
     * Stretch words; parseFontDescriptor starts from 4 and sets 2 when the name contains cond or
     * condensed.
     */
    private static final KeyedStore<String, Integer> fontStretchKeywords;

    static {
        fontStyleKeywords.addItem("regular", 0);
        fontStyleKeywords.addItem("normal", 0);
        fontStyleKeywords.addItem("italic", 1);
        fontStyleKeywords.addItem("oblique", 2);

        fontWeightKeywords = new KeyedStore<String, Integer>();
        fontWeightKeywords.addItem("extralight", 100);
        fontWeightKeywords.addItem("light", 200);
        fontWeightKeywords.addItem("semilight", 200);
        fontWeightKeywords.addItem("book", 300);
        fontWeightKeywords.addItem("regular", 400);
        fontWeightKeywords.addItem("normal", 400);
        fontWeightKeywords.addItem("medium", 500);
        fontWeightKeywords.addItem("semibold", 600);
        fontWeightKeywords.addItem("demibold", 600);
        fontWeightKeywords.addItem("demi", 600);
        fontWeightKeywords.addItem("bold", 700);
        fontWeightKeywords.addItem("black", 800);
        fontWeightKeywords.addItem("extra bold", 800);
        fontWeightKeywords.addItem("heavy", 800);
        fontWeightKeywords.addItem("extra black", 900);
        fontWeightKeywords.addItem("ultra bold", 900);

        fontStretchKeywords = new KeyedStore<String, Integer>();
        fontStretchKeywords.addItem("cond", 2);
        fontStretchKeywords.addItem("condensed", 2);

        dashPatterns = new KeyedStore<Byte, float[]>();
        // Style 8 is an even one-to-one dash; with a line width of 2 and a dash cap other than 0,
        // applyStroke writes it as the dash array 2 2.
        dashPatterns.addItem((byte) 8, new float[]{1, 1});
        dashPatterns.addItem((byte) 7, new float[]{3, 1});
        dashPatterns.addItem((byte) 9, new float[]{3, 1, 1, 1});
        dashPatterns.addItem((byte) 10, new float[]{3, 1, 1, 1, 1, 1});
        dashPatterns.addItem((byte) 1, new float[]{1, 3});
        dashPatterns.addItem((byte) 2, new float[]{4, 3});
        dashPatterns.addItem((byte) 4, new float[]{4, 3, 1, 3});
        dashPatterns.addItem((byte) 3, new float[]{8, 3});
        dashPatterns.addItem((byte) 5, new float[]{8, 3, 1, 3});
        dashPatterns.addItem((byte) 6, new float[]{8, 3, 1, 3, 1, 3});
    }

    /**
     * Called before any shape or text is emitted; writeDefinitions may push event groups first and
     * the transform group goes on top of them, so new elements nest inside both.
     */
    private void beginPaint() {
        groupPending = true;
        writeDefinitions();
        ensureGroupOpen();
    }

    private void ensureGroupOpen() {
        // Opens at most one transform group until closeGroup runs, and none while the transform
        // attribute is empty.
        if (!hasPendingGroup && !groupBuilder.isEmpty()) {
            // Open a group that carries the current transform
            SvgGroup group = new SvgGroup();
            group.setTransform(groupBuilder.getValue());
            pushGroup(group);
            hasPendingGroup = true;
        }
    }

    @Override
    protected TransformMatrix getCurrentPathState() {
        return super.getCurrentPathState();
    }

    @Override
    protected void setCurrentPathState(TransformMatrix value) {
        super.setCurrentPathState(value);
        // Each state change rebuilds the transform attribute from the matrix elements; a group
        // that is already open keeps its old transform until closeGroup and the next beginPaint.
        groupBuilder = new TransformAttribute(MatrixHelper.toElements(value), 4);
    }

    @Override
    protected void finishPaint() {
        // Text is written first because endTextGroup adds the text element to the container that
        // closeGroup is about to pop, so the text stays inside the transform group.
        endTextGroup();
        closeGroup();
        // An unmodified matrix equal to identity is replaced by a new TransformMatrix before the
        // base class finishes painting.
        if (!transform.isModified() && transform.getM11() == 1f && transform.getM12() == 0f && transform.getM21() == 0f && transform.getM22() == 1f && transform.getDx() == 0f && transform.getDy() == 0f)
            transform = new TransformMatrix();
        super.finishPaint();
    }

    private void closeGroup() {
        if (hasPendingGroup) {
            // Pending text is written before the pop, for the same reason as in finishPaint.
            endTextGroup();
            // Assumes the transform group is the top of textGroupStack here; anything pushed after
            // it must already have been popped.
            textGroupStack.pop();
        }
        hasPendingGroup = false;
    }

    @Override
    public void drawPath(GraphicsPath path, StrokeStyle stroke, FillStyle fill) {
        // A stroke counts only when visible and a fill only when its type is not 0; with neither,
        // nothing is written and no group is opened.
        boolean hasStroke = stroke != null && stroke.isVisible();
        boolean hasFill = fill != null && fill.getFillType() != 0;
        if (!hasStroke && !hasFill)
            return;

        // Unless rasterization is disabled, shouldRenderAsImage can route the shape to an image:
        // metafile picture fills are drawn from their bytes, any other picked fill through
        // drawTextureFill.
        if (!getOptions().isRasterizationDisabled() && shouldRenderAsImage(path, stroke, fill)) {
            boolean isClipped = isPictureFill(fill);
            if (isClipped && fill.getPicture().isMetafile()) {
                drawFillImage(fill);
                return;
            }
            drawTextureFill(path, fill, isClipped);
            return;
        }

        String clipKey = null;
        beginPaint();
        GraphicsPath strokePath = null;

        // Compound strokes are not written as SVG strokes: a clone of the path is widened by the
        // stroke's pen into an outline, which is filled with the stroke's fill at the end through
        // a recursive drawPath call without a stroke.
        if (hasStroke && stroke.getCompoundType() != 0) {
            hasStroke = false;

            strokePath = (GraphicsPath) path.deepClone();
            Pen clipGeometry = stroke.createPen();
            strokePath.widen(clipGeometry);
            // The pen is only needed for widen and is disposed right away.
            clipGeometry.dispose();
        }

        TextBuilder fillBuilder = new TextBuilder();
        TextBuilder strokeBuilder = new TextBuilder();
        float offsetX = 0, offsetY = 0;

        // A start or end cap other than 0 registers a marker; the marker's reported scale times
        // the scaled width is the offset PathWriter gets for that end, e.g. scale 1.5, width 2 and
        // unitScale 1 give 3.
        if (hasStroke && stroke.getStartCap() != 0) {
            float[] scaleBox = {0};
            colorBlender.addMarker(this, stroke, true, scaleBox);
            offsetX = scaleBox[0] * (float) (stroke.getWidth() * unitScale);
        }
        if (hasStroke && stroke.getEndCap() != 0) {
            float[] scaleBox = {0};
            colorBlender.addMarker(this, stroke, false, scaleBox);
            offsetY = scaleBox[0] * (float) (stroke.getWidth() * unitScale);
        }

        if (hasStroke || hasFill) {
            // PathWriter writes the geometry into separate fill and stroke builders, which become
            // separate path elements below; the width passed is already scaled by unitScale.
            PathWriter.writeWithMarkers(path, fillBuilder, strokeBuilder, offsetX, offsetY, stroke != null ? (float) (stroke.getWidth() * unitScale) : 0, true);
            if (fillBuilder.length() > 0) {
                String fillData = fillBuilder.toString();
                // Gradient fills of shape types 2 to 5, or 6 without a path, are drawn as
                // triangles by createGradientClip; the fill is then set to null so this path only
                // serves as the clip shape and gets no fill of its own.
                if (NumberUtil.isInstance(fill, GradientFill.class) && !options.isGradientClipDisabled()) {
                    GradientFill spanFill = (GradientFill) fill;
                    if (spanFill.getShapeType() == 6 && fill.getPath() == null
                            || spanFill.getShapeType() == 2
                            || spanFill.getShapeType() == 3
                            || spanFill.getShapeType() == 4
                            || spanFill.getShapeType() == 5) {
                        String[] keyBox = {clipKey};
                        createGradientClip(spanFill, keyBox);
                        clipKey = keyBox[0];
                        fill = null;
                    }
                }

                // The clip is applied before stroke and fill attributes; applyStroke always calls
                // applyFill, so a missing fill still writes fill none.
                SvgPath fillShape = new SvgPath();
                applyClip(fillShape);
                applyStroke(fillShape, hasStroke ? stroke : null, true, fill, path);
                fillShape.setPathData(fillData);
                // With a gradient clip key the path becomes a child of the clipPath element with
                // that id, created and added on first use and found in clipPathElements
                // afterwards; the triangles from createGradientClip reference the same id.
                if (!StringHelper.isNullOrEmpty(clipKey)) {
                    SvgElement clipTarget;
                    if (!clipPathElements.containsKey(clipKey)) {
                        clipTarget = new SvgPath();
                        clipTarget.tagName = "clipPath";
                        clipTarget.setId(clipKey);
                        clipPathElements.addItem(clipKey, clipTarget);
                        addElement(clipTarget);
                    } else {
                        clipTarget = clipPathElements.get_Item(clipKey);
                    }
                    clipTarget.addChild(fillShape);
                } else {
                    addElement(fillShape);
                }
            }
            if (strokeBuilder.length() > 0) {
                String strokeData = strokeBuilder.toString();
                // Checked again because a stroke-only path reaches here with its fill unchanged;
                // if the fill block already set fill to null, this test fails and the stroke keeps
                // the clip key from above.
                if (fill != null && NumberUtil.isInstance(fill, GradientFill.class) && !options.isGradientClipDisabled()) {
                    GradientFill spanFill = (GradientFill) fill;
                    if (spanFill.getShapeType() == 6 && spanFill.getPath() == null
                            || spanFill.getShapeType() == 2
                            || spanFill.getShapeType() == 3
                            || spanFill.getShapeType() == 4
                            || spanFill.getShapeType() == 5) {
                        String[] keyBox = {clipKey};
                        createGradientClip(spanFill, keyBox);
                        clipKey = keyBox[0];
                        fill = null;
                    }
                }

                SvgPath strokeShape = new SvgPath();
                applyClip(strokeShape);
                // Passing isFill false lets applyStroke attach the start and end markers to this
                // stroke element only.
                applyStroke(strokeShape, hasStroke ? stroke : null, false, fill, path);
                strokeShape.setPathData(strokeData);
                if (!StringHelper.isNullOrEmpty(clipKey)) {
                    SvgElement clipTarget;
                    if (!clipPathElements.containsKey(clipKey)) {
                        clipTarget = new SvgPath();
                        clipTarget.tagName = "clipPath";
                        clipTarget.setId(clipKey);
                        clipPathElements.addItem(clipKey, clipTarget);
                        addElement(clipTarget);
                    } else {
                        clipTarget = clipPathElements.get_Item(clipKey);
                    }
                    clipTarget.addChild(strokeShape);
                } else {
                    addElement(strokeShape);
                }
            }
        }

        // strokePath exists only for compound strokes; the stroke's fill becomes the fill of the
        // widened outline.
        if (strokePath != null) {
            drawPath(strokePath, null, stroke.fill);
        }
    }

    /**
     * Draws a metafile picture fill as an image over the fill's target bounds, taking the bytes
     * from the image blob when it has data and otherwise from the texture image's data.
     */
    private void drawFillImage(FillStyle fill) {
        RectangleF clipRect = fill.getTargetBounds().clone();
        ImageBlob imageSource = fill.getImageBlob();
        byte[] imageBytes = null;
        if (imageSource != null && imageSource.hasData()) {
            imageBytes = imageSource.getData();
        } else {
            imageBytes = ((ImageData) fill.getTexture().getImage().getData()).toByteArray();
        }

        ImageData imageStream = new ImageData(imageBytes);
        try {
            // The ImageData wrapper is disposed in finally whether drawing succeeds or throws.
            drawImageAt(imageStream, clipRect.clone(), new ImageAttributes());
        } finally {
            if (imageStream != null)
                imageStream.dispose();
        }
    }

    /**
     * Turns a texture or picture fill into one embedded image: either the raw picture bytes, or a
     * bitmap rendered with the texture brush and cropped to the fill bounds, drawn at the target
     * bounds.
     */
    private void drawTextureFill(GraphicsPath path, FillStyle fill, boolean isClipped) {
        RectangleF bounds = fill.getTargetBounds().clone();
        RectangleF fillBounds = fill.getFillBounds().clone();
        byte[] bytes;
        ImageBlob imageSource = fill.getImageBlob();
        // The target position is rounded to one decimal before integer conversion, e.g. x 12.46
        // becomes 12.5 and is then converted.
        int boundsX = NumberUtil.toInt(MathHelper.roundDigits(bounds.getX(), (short) 1), 14);
        int boundsY = NumberUtil.toInt(MathHelper.roundDigits(bounds.getY(), (short) 1), 14);

        // Clipped picture fills with raw image data are drawn straight from their bytes, using the
        // fill bounds as the source rectangle, with nothing re-rendered.
        if (isClipped && !getOptions().isRasterizationDisabled() && imageSource.hasData()) {
            bytes = fill.getRawBytes();
            ImageData clipStream = new ImageData(bytes);
            try {
                drawImage(clipStream, new RectangleF(boundsX, boundsY, bounds.getWidth(), bounds.getHeight()), fillBounds.clone(), new ImageAttributes());
            } finally {
                if (clipStream != null)
                    clipStream.dispose();
            }
            return;
        }

        // The fill bounds are moved to the origin before the brush is built; the local fillBounds
        // still holds the original offset used for the crop below.
        fill.setFillBounds(new RectangleF(0, 0, fill.getFillBounds().getWidth(), fill.getFillBounds().getHeight()));
        fill.setTargetBounds(fill.getTargetBounds().clone());

        TextureBrush path2 = (TextureBrush) new BrushBuilder(fill, this).build();
        float scale = 1;

        SizeF textSize = toDeviceSize(fillBounds.clone()).clone();
        // When needsDownscale asks for it, fitSize returns a smaller size and its factor, and the
        // brush is scaled by the same factor so the later bitmaps match.
        if (needsDownscale(fill, textSize.clone(), path2)) {
            float[] scaleBox = {1};
            fitSize(textSize.clone(), path2, scaleBox).copyTo(textSize);
            scale = scaleBox[0];
            path2.scaleTransform(scale, scale);
        }

        DrawingImage paintSource = fill.getTextureImage();
        int paintColor = paintSource.getPixelFormat();
        // Sources with alpha use the fixed pixel format given here in place of their own format.
        if (MiscUtils.hasAlpha(paintSource))
            paintColor = 2498570;

        Bitmap surface = new Bitmap(textSize.getWidth(), textSize.getHeight(), paintColor);
        try {
            // The surface starts transparent so areas the brush does not cover stay empty in the
            // output.
            surface.makeTransparent();
            Graphics renderer = Graphics.fromImage(surface);
            try {
                renderer.setInterpolationMode(3);
                renderer.setSmoothingMode(2);

                GraphicsPath clipPath = new GraphicsPath();
                clipPath.addRectangle(new RectangleF(fillBounds.getX(), fillBounds.getY(), textSize.getWidth(), textSize.getHeight()));
                // Reciprocals of the brush's x and y scale; a scaled brush is shifted by twice the
                // fill offset in those units, e.g. scale 0.5 gives 2 and a shift of fillBounds.x
                // times 4.
                float scaleX = 1 / path2.getTransform().getElements()[0];
                float scaleY = 1 / path2.getTransform().getElements()[3];
                if (scaleX != 1 || scaleY != 1) {
                    path2.translateTransform(fillBounds.getX() * scaleX * 2, fillBounds.getY() * scaleY * 2);
                }

                renderer.fillPath(path2, clipPath);

                int rectX = NumberUtil.toInt(MathHelper.round(fillBounds.getX()), 14);
                int rectY = NumberUtil.toInt(MathHelper.round(fillBounds.getY()), 14);
                // Second bitmap sized to the scaled fill bounds; the region at the rounded fill
                // offset is copied into it, so the emitted image holds only the fill's own area.
                Bitmap maskSurface = new Bitmap(NumberUtil.toIntBoxed(Float.valueOf(fillBounds.getWidth() * scale), 13), NumberUtil.toIntBoxed(Float.valueOf(fillBounds.getHeight() * scale), 13));
                try {
                    maskSurface.makeTransparent();
                    Rectangle maskRect = new Rectangle(rectX, rectY,
                            NumberUtil.toIntBoxed(Float.valueOf(fillBounds.getWidth() * scale), 13),
                            NumberUtil.toIntBoxed(Float.valueOf(fillBounds.getHeight() * scale), 13));
                    Graphics maskRenderer = Graphics.fromImage(maskSurface);
                    try {
                        maskRenderer.setInterpolationMode(3);
                        maskRenderer.setSmoothingMode(2);
                        maskRenderer.drawImage(surface, new Rectangle(0, 0, maskSurface.getWidth(), maskSurface.getHeight()), maskRect.clone(), 2);
                    } finally {
                        if (maskRenderer != null)
                            maskRenderer.dispose();
                    }

                    // JPEG textures are re-encoded as JPEG at the configured quality; every other
                    // format is converted through MiscUtils.toBytes.
                    if (StyleGuid.areEqual(path2.getImage().getRawFormat().getGuid(), ImageFormat.getJpeg().getGuid())) {
                        MemoryStream2 memStream = new MemoryStream2();
                        try {
                            EncoderParameters pens = new EncoderParameters();
                            pens.getParams()[0] = new EncoderParameter(Encoder.QUALITY, getOptions().getJpegQuality());
                            maskSurface.save(memStream, ColorBlender.JPEG_ENCODER, pens);
                            bytes = memStream.toArray();
                        } finally {
                            if (memStream != null)
                                memStream.dispose();
                        }
                    } else {
                        bytes = MiscUtils.toBytes(maskSurface);
                    }
                } finally {
                    if (maskSurface != null)
                        maskSurface.dispose();
                }

            } finally {
                if (renderer != null)
                    renderer.dispose();
            }
        } finally {
            if (surface != null)
                surface.dispose();
        }

        // The result is drawn at the rounded target position with the original target size.
        ImageData outStream = new ImageData(bytes);
        try {
            drawImageAt(outStream, new RectangleF(boundsX, boundsY, bounds.getWidth(), bounds.getHeight()), new ImageAttributes());
        } finally {
            if (outStream != null)
                outStream.dispose();
        }
    }

    @Override
    public void drawRectangle(Rectangle rect, StrokeStyle stroke, FillStyle fill) {
        drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), stroke, fill);
    }

    @Override
    public void drawRectangleF(RectangleF rect, StrokeStyle stroke, FillStyle fill) {
        drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), stroke, fill);
    }

    /**
     * Applies the same gradient-clip rule as drawPath, but writes a single rect element and gives
     * applyStroke no path.
     */
    private void drawRect(float x, float y, float width, float height, StrokeStyle stroke, FillStyle fill) {
        boolean hasStroke = stroke != null && stroke.isVisible();
        boolean hasFill = fill != null && fill.getFillType() != 0;
        if (!hasStroke && !hasFill)
            return;

        beginPaint();
        String clipKey = null;

        // Use fill pattern if possible
        if (fill != null && NumberUtil.isInstance(fill, GradientFill.class) && !options.isGradientClipDisabled()) {
            GradientFill spanFill = (GradientFill) fill;
            if (spanFill.getShapeType() == 6 && spanFill.getPath() == null || spanFill.getShapeType() == 2
                    || spanFill.getShapeType() == 3
                    || spanFill.getShapeType() == 4
                    || spanFill.getShapeType() == 5) {
                String[] keyBox = {clipKey};
                createGradientClip(spanFill, keyBox);
                clipKey = keyBox[0];
                fill = null; // The fill is defined by clipPath. Don't fill the shape
            }
        }

        SvgRectangle rectShape = new SvgRectangle();
        // Fills of type 4, which applyFill writes as textures, draw the rect over their own target
        // bounds instead of the given geometry when those bounds exist.
        if (fill != null && fill.getFillType() == 4 && fill.getTargetBounds() != null) {
            rectShape.setX(SvgUnit.fromFloat(fill.getTargetBounds().getX()));
            rectShape.setY(SvgUnit.fromFloat(fill.getTargetBounds().getY()));
            rectShape.setWidth(SvgUnit.fromFloat(fill.getTargetBounds().getWidth()));
            rectShape.setHeight(SvgUnit.fromFloat(fill.getTargetBounds().getHeight()));
        } else {
            rectShape.setX(SvgUnit.fromFloat(x));
            rectShape.setY(SvgUnit.fromFloat(y));
            rectShape.setWidth(SvgUnit.fromFloat(width));
            rectShape.setHeight(SvgUnit.fromFloat(height));
        }
        // isFill is true, so a rect never carries markers.
        applyStroke(rectShape, stroke, true, fill, null);
        if (!StringHelper.isNullOrEmpty(clipKey)) {
            SvgElement clipTarget;
            if (!clipPathElements.containsKey(clipKey)) {
                clipTarget = new SvgPath();
                clipTarget.tagName = "clipPath";
                clipTarget.setId(clipKey);
                clipPathElements.addItem(clipKey, clipTarget);
                addElement(clipTarget);
            } else {
                clipTarget = clipPathElements.get_Item(clipKey);
            }
            clipTarget.addChild(rectShape);
        } else {
            addElement(rectShape);
        }
    }

    // Approximates the gradient by triangles that share the gradient center and clip to the shape
    private void createGradientClip(GradientFill spanFill, String[] keyBox) {
        // An equal gradient reuses the cached clip id and draws no new triangles.
        String key = getGradientKey(spanFill);
        if (clipPathCache.containsKey(key)) {
            keyBox[0] = clipPathCache.get_Item(key);
            return;
        }

        // Each new clip gets the next "sp_" id; registerClipPath returns the id that is actually
        // used afterwards.
        String id = StringHelper.concat("sp_", IntFormat.toText(sharedPathCounter++));
        PointF[] points;
        PointF center = new PointF();
        RectangleF box = spanFill.getShapeBounds().clone();
        // Types 2 to 5 put the center on one corner and list the other three corners, giving two
        // triangles; e.g. type 2 centers on the top-left and walks top-right, bottom-right,
        // bottom-left.
        switch (spanFill.getShapeType()) {
            case 3:
                points = new PointF[]{
                        new PointF(box.getRight(), box.getBottom()),
                        new PointF(box.getLeft(), box.getBottom()),
                        new PointF(box.getLeft(), box.getTop())
                };
                center = new PointF(box.getRight(), box.getTop());
                break;
            case 4:
                points = new PointF[]{
                        new PointF(box.getLeft(), box.getTop()),
                        new PointF(box.getRight(), box.getTop()),
                        new PointF(box.getRight(), box.getBottom())
                };
                center = new PointF(box.getLeft(), box.getBottom());
                break;
            case 5:
                points = new PointF[]{
                        new PointF(box.getLeft(), box.getBottom()),
                        new PointF(box.getLeft(), box.getTop()),
                        new PointF(box.getRight(), box.getTop())
                };
                center = new PointF(box.getRight(), box.getBottom());
                break;
            case 2:
                points = new PointF[]{
                        new PointF(box.getRight(), box.getTop()),
                        new PointF(box.getRight(), box.getBottom()),
                        new PointF(box.getLeft(), box.getBottom())
                };
                center = new PointF(box.getLeft(), box.getTop());
                break;
            // Any other type walks the fill's path points, or the closed five-point rectangle
            // outline, around the box center; the rectangle gives four triangles.
            default:
                if (spanFill.getPath() != null) {
                    points = spanFill.getPath().getPoints();
                } else {
                    points = new PointF[]{
                            new PointF(box.getLeft(), box.getTop()),
                            new PointF(box.getRight(), box.getTop()),
                            new PointF(box.getRight(), box.getBottom()),
                            new PointF(box.getLeft(), box.getBottom()),
                            new PointF(box.getLeft(), box.getTop())
                    };
                }
                center = new PointF((box.getLeft() + box.getRight()) / 2, (box.getTop() + box.getBottom()) / 2);
                break;
        }

        keyBox[0] = colorBlender.registerClipPath(id);
        String refId = toUrlReference(keyBox[0]);
        // Each consecutive pair of points forms a triangle with the center. Pairs whose points lie
        // within 1 unit of each other or of the center, by summed x and y distance, are skipped,
        // so no degenerate triangle gets a gradient.
        for (int p = 1; p < points.length; p++) {
            PointF current = points[p].clone();
            PointF previous = points[p - 1].clone();
            if (MathHelper.abs(current.getX() - previous.getX()) + MathHelper.abs(current.getY() - previous.getY()) < 1)
                continue;
            if (MathHelper.abs(current.getX() - center.getX()) + MathHelper.abs(current.getY() - center.getY()) < 1)
                continue;
            if (MathHelper.abs(previous.getX() - center.getX()) + MathHelper.abs(previous.getY() - center.getY()) < 1)
                continue;

            // Each triangle gets its own gradient from colorBlender and is filled and stroked with
            // it; the 0.5 stroke reaches a quarter unit past each edge, so neighbouring triangles
            // overlap. Corners are rounded with roundToInt.
            String gradientId = colorBlender.addTriangleGradient(spanFill, current.clone(), previous.clone(), center.clone(), box.clone());
            String pathData = StringHelper.format(
                    "M{0},{1}" +
                            " L{2},{3}" +
                            " L{4},{5} z",
                    new Object[]{Integer.valueOf(roundToInt(center.getX())), Integer.valueOf(roundToInt(center.getY())),
                            Integer.valueOf(roundToInt(previous.getX())), Integer.valueOf(roundToInt(previous.getY())),
                            Integer.valueOf(roundToInt(current.getX())), Integer.valueOf(roundToInt(current.getY()))}
            );

            SvgPath triangle = new SvgPath();
            triangle.setPathData(pathData);
            triangle.setFill(toUrlReference(gradientId));
            triangle.setStroke(toUrlReference(gradientId));
            triangle.setStrokeWidth(SvgUnit.fromFloat(0.5f));
            // Every triangle is clipped by the same clip path, which drawPath or drawRect later
            // fills with the shape's geometry.
            triangle.setClipPath(refId);
            addElement(triangle);
        }

        // Cached only after the triangles are added, under the key from getGradientKey.
        clipPathCache.addItem(key, keyBox[0]);
    }

    @Override
    public void drawImageMasked(DrawingImage map, int unsignedFlags, int maskColor) {
        throw new NotImplementedException();
    }

    @Override
    public void drawImageRect(DrawingImage map, int dstx, int dsty, int dstwidth, int dstheight) {
        MemoryStream2 memStream = new MemoryStream2();
        try {
            map.save(memStream, ImageFormat.getEmf());
            drawImageAt(new ImageData(memStream.toArray()), new RectangleF(dstx, dsty, dstwidth, dstheight), new ImageAttributes());
        } finally {
            if (memStream != null)
                memStream.dispose();
        }
    }

    @Override
    public void drawImage(ImageSource image, RectangleF srcRect, RectangleF dstRect,
                          ImageAttributes imageAttributes) {
        // For EMF images the metafile bounds replace the image size and clip the destination, and
        // the source shrinks by the same fractions. E.g. dst (0,0,100,100), bounds (10,0,50,100),
        // src (0,0,200,200): dst becomes (10,0,50,100), src (20,0,100,200), then dst x moves to 0
        // relative to the bounds.
        float width = image.getWidth();
        float height = image.getHeight();
        if ("image/x-emf".equals(image.getContentType())) {
            DrawingImage map = ((ImageData) image).getMetafile();
            int unit = 2;
            int[] unitBox = {unit};
            RectangleF clip = map.getBounds(unitBox).clone();
            unit = unitBox[0];
            width = clip.getWidth();
            height = clip.getHeight();
            // Clip rectangle is taken relative to the destination rectangle
            RectangleF prevClip = dstRect.clone();
            dstRect.intersect(clip.clone());
            srcRect = new RectangleF(srcRect.getX() + (dstRect.getX() - prevClip.getX()) / prevClip.getWidth() * srcRect.getWidth(), srcRect.getY() + (dstRect.getY() - prevClip.getY()) / prevClip.getHeight() * srcRect.getHeight(), dstRect.getWidth() / prevClip.getWidth() * srcRect.getWidth(), dstRect.getHeight() / prevClip.getHeight() * srcRect.getHeight());
            dstRect.setX(dstRect.getX() - clip.getX());
            dstRect.setY(dstRect.getY() - clip.getY());
        }

        // beginPaint runs before the emptiness check, so the transform group opens even when a
        // zero-sized image returns early.
        beginPaint();
        if (dstRect.getWidth() <= 0 || dstRect.getHeight() <= 0 || srcRect.getWidth() <= 0 || srcRect.getHeight() <= 0)
            return;

        // colorBlender stores the image and returns an id; a use element references it, placed and
        // sized by the rounded source rectangle.
        String imageId = colorBlender.addImage(this, (ImageData) image, width, height, dstRect.clone());

        SvgUse shape = new SvgUse();
        shape.setX(SvgUnit.fromFloat(roundToInt(srcRect.getX())));
        shape.setY(SvgUnit.fromFloat(roundToInt(srcRect.getY())));
        shape.setWidth(SvgUnit.fromFloat(roundToInt(srcRect.getWidth())));
        shape.setHeight(SvgUnit.fromFloat(roundToInt(srcRect.getHeight())));
        shape.setPreserveAspectRatio(new SvgAspectRatio(0));
        shape.setHref(StringHelper.format("#{0}", new Object[]{imageId}));
        addElement(shape);
    }

    /**
     * Null text is ignored. A run whose font must be drawn as a path writes any pending run first
     * and becomes filled outlines; every other run joins the buffered text flow.
     */
    @Override
    public void drawTextRunItem(String text, RectangleF rect, FontInfo font) {
        if (text == null) {
            return;
        }
        if (!needsSpecialFont(font)) {
            // A font name carrying style, weight or stretch words writes the pending run, closes
            // the open text element and marks the canvas flushed, so this run is written on its
            // own.
            if (needsTextDecoration(font)) {
                if (pendingText != null) {
                    writeTextRun(pendingText);
                    pendingText = null;
                }
                endTextGroup();
                textRunFlushed = true;
            }

            if (!inTextRun)
                beginTextRun(font);

            addTextRun(text, rect.clone(), font);
        } else {
            if (pendingText != null) {
                writeTextRun(pendingText);
                pendingText = null;
            }

            drawTextAsPath(text, rect.getLocation().clone(), font);
        }

        // Every font name seen is recorded once in usedFonts, whether drawn as text or as a path.
        if (!colorBlender.usedFonts.containsItem(font.getName()))
            colorBlender.usedFonts.addItem(font.getName());
    }

    /**
     * Opens a text element context: this run's font becomes the reference that spans only
     * override, and the position is emptied so needsExplicitPosition sees no previous span.
     */
    private void beginTextRun(FontInfo font) {
        beginPaint();
        inTextRun = true;
        currentFont = font;
        PointF.EMPTY.copyTo(currentTextPosition);
    }

    private void addTextRun(String text, RectangleF rect, FontInfo font) {
        // The language id comes from the first paragraph of the run's text frame and stays empty
        // without a frame.
        TextFrameInfo frame = null;
        if (font.textSource != null)
            frame = font.textSource.getFrame();
        String languageId = StringHelper.EMPTY;
        if (frame != null)
            languageId = frame.getParagraphs().getItem(0).getFormat().getLanguage().getLanguageId();

        TextRunInfo newText = new TextRunInfo(text, rect.clone(), font, languageId);

        boolean hasBoldFlag = Nullable.areEqual(font.getBoldFlag(), new Nullable(Boolean.valueOf(true)));
        boolean isFirst = pendingText == null;
        boolean canMerge = pendingText != null && pendingText.canMerge(newText);
        // Runs merge only when canMerge agrees and the gap from the pending run's right edge is at
        // most 0.05, e.g. right edge 100 merges a new run at 100.03 but not one at 100.1.
        if (canMerge && rect.getLeft() - pendingText.getBounds().getRight() > 0.05) {
            canMerge = false;
        }
        if (canMerge && frame != null && frame.getTextFrame().getFont().isEastAsian()) {
            // Do not merge East Asian text.
            canMerge = false;
        }

        // textOrigin is taken from the first run after a reset and from every vertical run.
        if (Nullable.areEqual(font.getVerticalFlag(), new Nullable(Boolean.valueOf(true))) || Nullable.areEqual(textOrigin, null)) {
            textOrigin = new Nullable<>(new PointF(newText.getOrigin().getX(), newText.getOrigin().getY()));
        }

        // After a flush each run is written alone and the text element closed again.
        if (textRunFlushed) {
            writeTextRun(newText);
            endTextGroup();
        }
        // Runs with the bold flag are written at once
        else if (hasBoldFlag) {
            // A first bold-flag run is written directly and never becomes pending; otherwise the
            // pending run is written, with this run appended when mergeable or written after it,
            // and pending is cleared.
            if (isFirst) {
                writeTextRun(newText);
            } else {
                if (canMerge) {
                    pendingText.append(text, rect.getWidth());
                    writeTextRun(pendingText);
                } else {
                    writeTextRun(pendingText);
                    writeTextRun(newText);
                }
                pendingText = null;
            }

            // Unless the run needs absolute positioning, the text element is closed right after
            // it.
            if (!needsExplicitPosition(newText))
                endTextGroup();
        } else {
            // Other runs are held: the first becomes pending, a mergeable one is appended, and any
            // other writes the pending run and takes its place.
            if (isFirst) {
                pendingText = newText;
            } else if (canMerge) {
                pendingText.append(text, rect.getWidth());
            } else {
                writeTextRun(pendingText);
                pendingText = newText;
            }

            // Inside a hyperlink anchor the run is written at once, so its spans go into the
            // anchor that addTextElement targets.
            if (startSlide != null) {
                writeTextRun(pendingText);
                pendingText = null;
            }
        }
    }

    /**
     * Splits a run into word spans and whitespace spans, measures each piece, positions and
     * formats it, and advances the run by its width.
     */
    private void writeTextRun(TextRunInfo text) {
        String s = text.getText();

        // Preprocess text to detect a case when text contains control characters or double spaces.
        boolean hasControl = false;
        // hasControl marks runs with a control character or a double space; their word spans also
        // get preserve-space.
        if (!preserveWhitespace) {
            for (int index = 0; index < s.length(); index++) {
                if (s.charAt(index) < ' ' || s.charAt(index) == ' ' && index > 0 && s.charAt(index - 1) == ' ') {
                    hasControl = true;
                    break;
                }
            }
        }

        int start = 0;
        while (start < s.length()) {
            // Find word end
            int end = start;
            if (preserveWhitespace) {
                end = s.length();
            } else {
                // A word extends over single spaces but stops at a control character or a second
                // space in a row. E.g. "ab  cd": the scan stops at index 3, trimming gives "ab",
                // the next loop takes both spaces as one span, then "cd" follows.
                for (char prev = 'a'; end < s.length() && s.charAt(end) >= ' ' && (prev > ' ' || s.charAt(end) > ' '); prev = s.charAt(end++));
            }
            // Discard ending spaces
            while (start < end && s.charAt(end - 1) == ' ') {
                end--;
            }
            if (start < end) {
                String word = StringHelper.substring(s, start, end - start);
                float advance = measureAdvance(word, text);
                // Simple rendering uses the run's plain color instead of its full color.
                Color wordColor = (isSimpleRendering() ? text.getPlainColor() : text.getColor()).clone();

                SvgTSpan span = new SvgTSpan();
                // Runs that need absolute positioning get x, y and possibly textLength; the rest
                // flow on from the previous span.
                if (needsExplicitPosition(text)) {
                    applyPositionedFormat(span, text.getOrigin().getX(), text.getOrigin().getY(), advance, text, wordColor.clone(), currentFont.getFillColor().clone());
                } else {
                    applyTextFormat(span, text, wordColor.clone(), currentFont.getFillColor().clone());
                }

                // Remember the new reference point
                currentTextPosition = new PointF(text.getOrigin().getX() + MathHelper.abs(advance), text.getOrigin().getY());
                span.addChild(new SvgContent(word));

                if (hasControl || StringHelper.contains(word, " ")) {
                    span.setPreserveSpace(true);
                }

                if (hasTextEffects(text)) {
                    applyTextEffects(word, advance, wordColor.clone(), text, span);
                }

                // The run is advanced by the measured width before the next piece is handled.
                text.advance(advance);
                addTextElement(span);
                start = end;
            }

            // Store spaces to a separate node with preserve attribute
            while (end < s.length() && s.charAt(end) <= ' ') {
                end++;
            }
            if (start < end) {
                String space = StringHelper.substring(s, start, end - start);
                float advance = measureAdvance(space, text);

                SvgTSpan spaceSpan = new SvgTSpan();
                spaceSpan.setPreserveSpace(true);

                // A space span borrows the head id from pendingTextIds with a "_space" suffix.
                if (pendingTextIds.size() > 0) {
                    spaceSpan.setId(StringHelper.concat(pendingTextIds.get_Item(0).getId(), "_space"));
                }

                if (needsExplicitPosition(text)) {
                    // Positioned space spans pass the font fill color as both colors, so
                    // applyTextFormat writes a fill only inside a hyperlink anchor or for font
                    // fills of type above 1.
                    applyPositionedFormat(spaceSpan, text.getOrigin().getX(), text.getOrigin().getY(), advance, text, currentFont.getFillColor().clone(), currentFont.getFillColor().clone());
                } else {
                    applyTextFormat(spaceSpan, text, text.getColor().clone(), currentFont.getFillColor().clone());
                }

                currentTextPosition = new PointF(text.getOrigin().getX() + MathHelper.abs(advance), text.getOrigin().getY());
                spaceSpan.addChild(new SvgContent(space));

                addTextElement(spaceSpan);
                start = end;
                text.advance(advance);
            }
        }

        // Each run consumes at most one pending id.
        if (pendingTextIds.size() > 0) {
            pendingTextIds.removeAt(0);
        }
    }

    /**
     * Builds the word's glyph outline, renders glow, fill effect and outline from it, then adds
     * emboss or shadow copies of the span and finally strokes the span itself.
     */
    private void applyTextEffects(String word, float advance, Color color, TextRunInfo textRun, SvgTSpan span) {
        if (!hasTextEffects(textRun))
            return;

        GraphicsPath textPath = TextPathHelper.createTextPath(word, this, textRun.getFont(), textRun.getOrigin().clone(), stringFormat, advance, false);

        FontInfo font = textRun.getFont();

        if (textRun.hasGlow()) {
            if (font.glowEffect != null) {
                new GlowRenderer(font.glowEffect).render(this, textPath, font);
            }
            if (font.fillEffect != null) {
                new FillEffectRenderer(font.fillEffect).render(this, textPath, font.getFill(), null);
            }
        }

        if (textRun.hasOutline()) {
            new OutlineRenderer(font.outline).render(this, textPath, font, textRun.getOrigin().clone());
        }

        // Effect copies derive their ids from the span's id, so a span without one gets a fresh
        // "tp_" id first.
        if (StringHelper.isNullOrEmpty(span.getId())) {
            span.setId(nextTextPathId());
        }

        PointF direction = getLightDirection().clone();
        float offsetX = 0, offsetY = 0;
        // With a stroke, copies shift by half the outline width toward the sign of the light
        // direction on each axis, e.g. width 2 and direction (1,-1) give offset (1,-1).
        if (textRun.hasStroke()) {
            if (direction.getX() > 0) {
                offsetX = (float) (textRun.getFont().getOutline().getWidth() / 2.0);
            } else if (direction.getX() < 0) {
                offsetX = -(float) (textRun.getFont().getOutline().getWidth() / 2.0);
            }

            if (direction.getY() > 0) {
                offsetY = (float) (textRun.getFont().getOutline().getWidth() / 2.0);
            } else if (direction.getY() < 0) {
                offsetY = -(float) (textRun.getFont().getOutline().getWidth() / 2.0);
            }
        }

        if (!textRun.hasShadowEffects() && !textRun.hasSimpleShadow()) {
            // Emboss: a lighter and a darker copy of the span
            float embossX = textRun.getOrigin().getX() - direction.getX() * textRun.getFontSize() / 60.0F + offsetX;
            float embossY = textRun.getOrigin().getY() - direction.getY() * textRun.getFontSize() / 60.0F + offsetY;
            Color embossColor = textRun.getEmbossColor().clone();
            // The dark copy keeps 60% of each channel and the light copy keeps 60% of the distance
            // to 255, both at half alpha; e.g. a channel of 100 gives about 60 dark and 255 minus
            // about 93 light.
            Color darkColor = Color.fromArgb((embossColor.getA() & 0xff) / 2,
                    NumberUtil.toInt((embossColor.getR() & 0xff) * 0.6 + 0.5, 14),
                    NumberUtil.toInt((embossColor.getG() & 0xff) * 0.6 + 0.5, 14),
                    NumberUtil.toInt((embossColor.getB() & 0xff) * 0.6 + 0.5, 14)).clone();
            addTextElement(createShadowElement(span, "embosseLight", embossX, embossY,
                    Color.fromArgb((embossColor.getA() & 0xff) / 2,
                            255 - NumberUtil.toIntBoxed(Double.valueOf((255 - (embossColor.getR() & 0xff)) * 0.6 + 0.5), 14),
                            255 - NumberUtil.toIntBoxed(Double.valueOf((255 - (embossColor.getG() & 0xff)) * 0.6 + 0.5), 14),
                            255 - NumberUtil.toIntBoxed(Double.valueOf((255 - (embossColor.getB() & 0xff)) * 0.6 + 0.5), 14))
                            .clone().clone()));
            addTextElement(createShadowElement(span, "embosseDark", embossX, embossY, darkColor.clone()));
        } else {
            PointF offset = new PointF(offsetX, offsetY);

            // Inner and outer shadows are each drawn when present; castOrNull turns anything but a
            // ShadowEffect into null, which drawShadow ignores.
            if (textRun.hasShadowEffects()) {
                drawShadow(NumberUtil.castOrNull(font.innerShadow, ShadowEffect.class), textRun, textPath, span, offset.clone(), color.clone());
                drawShadow(NumberUtil.castOrNull(font.outerShadow, ShadowEffect.class), textRun, textPath, span, offset.clone(), color.clone());
            }

            if (textRun.hasSimpleShadow()) {
                drawSimpleShadow(textRun, direction.clone(), span, offset.clone());
            }
        }

        // The span is stroked with the outline color and width, with stroke opacity only when
        // alpha is below 255.
        if (textRun.hasStroke()) {
            span.setStroke(new SvgColor(textRun.getFont().getOutline().getColor().clone()).toString());
            span.setStrokeWidth(SvgUnit.fromFloat((float) textRun.getFont().getOutline().getWidth()));
            if ((textRun.getFont().getOutline().getColor().getA() & 0xff) < 255) {
                span.setStrokeOpacity(toOpacity(textRun.getFont().getOutline().getColor().clone()));
            }
        }
    }

    /**
     * Inner shadows, blur above 4 or scaling other than 100 need the full path renderer; any other
     * shadow becomes a tspan copy placed by the shadow transform applied to the run origin plus
     * the offset.
     */
    private void drawShadow(ShadowEffect shadow, TextRunInfo textRun, GraphicsPath textPath, SvgTSpan span, PointF offset, Color color) {
        FontInfo font = textRun.getFont();

        if (font == null || shadow == null)
            return;

        ShadowRenderer shadowRenderer = new ShadowRenderer(shadow);
        if (shadow.isInner() || shadow.getBlurRadius() > 4 || shadow.getScaleX() != 100 || shadow.getScaleY() != 100) {
            shadowRenderer.render(this, textPath, font);
        } else {
            Matrix shadowTransform = shadowRenderer.getTransform(font, new RectangleF(0, 0, font.frame.width, font.frame.height),
                    font.getRotation(), false);

            PointF[] points = {textRun.getOrigin()};
            shadowTransform.transformPoints(points);

            float shadowX = points[0].getX() + offset.getX();
            float shadowY = points[0].getY() + offset.getY();

            Color shadowColor = TextPathHelper.applyAlpha(shadow.getColor().clone(), color.getA()).clone();

            // A blur radius of 3 or 4 sets the copy's alpha to 80 through withAlpha.
            if (shadow.getBlurRadius() >= 3) {
                withAlpha(shadowColor.clone(), 80).copyTo(shadowColor);
            }

            SvgTSpan shadowSpan = createShadowElement(span, "shadow", shadowX, shadowY, shadowColor.clone());

            // writeTextElement can stroke simulated bold text, so the shadow copy of such text is
            // stroked in the shadow color as well.
            if (font.isBold() && font.getFontDescriptor().isSimulatedBold()) {
                shadowSpan.setStroke(new SvgColor(shadowColor.clone()).toString());
                if ((shadowColor.getA() & 0xff) < 255) {
                    shadowSpan.setStrokeOpacity(toOpacity(shadowColor.clone()));
                }
            }

            addTextElement(shadowSpan);
        }
    }

    /**
     * Places one shadow copy against the light direction by font size over 60 plus the given
     * offset, filled with the current font's shadow color.
     */
    private void drawSimpleShadow(TextRunInfo textRun, PointF direction, SvgTSpan span, PointF offset) {
        SvgTSpan shadowSpan = createShadowElement(span, "shadow", textRun.getOrigin().getX() - direction.getX() * textRun.getFontSize() / 60f + offset.getX(),
                textRun.getOrigin().getY() - direction.getY() * textRun.getFontSize() / 60f + offset.getY(),
                currentFont.getShadowColor().clone().clone());
        addTextElement(shadowSpan);
    }

    private boolean hasFontFallback() {
        // Passing null skips every check in needsExplicitPosition, so this returns false and
        // writeTextElement always writes the text origin.
        return needsExplicitPosition((TextRunInfo) null);
    }

    /**
     * A span gets absolute x and y when the current font is vertical or bold-flagged, the text is
     * special, it has effects, or it lies on the last span's y more than 0.4 past its end, e.g.
     * last end 50 and next origin 50.6.
     */
    private boolean needsExplicitPosition(TextRunInfo text) {
        if (text != null) {
            if (Nullable.areEqual(currentFont.getVerticalFlag(), new Nullable(Boolean.valueOf(true))) || Nullable.areEqual(currentFont.getBoldFlag(), new Nullable(Boolean.valueOf(true)))) {
                // Text has vertical position or bold flag.
                return true;
            }
            if (isSpecialText(text)) {
                return true;
            }
            if (!currentTextPosition.isEmpty() && text.getBounds().getY() == currentTextPosition.getY() && text.getOrigin().getX() - currentTextPosition.getX() > 0.4) {
                // Text is in the same line and in big distance from previous section.
                return true;
            }
            if (hasTextEffects(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Special means a text transform on the current font, a skew above 0.005 without an italic
     * face, or zh-CN language on the run or its font.
     */
    private boolean isSpecialText(TextRunInfo text) {
        if (text != null) {
            if (currentFont.getTextTransform() != null) {
                // Text has transformation matrix
                return true;
            }
            if (MathHelper.abs(text.getFont().getSkew()) > 0.005 && !text.getFont().hasItalicFace(text.getFont().getAlternateName())) {
                return true;
            }
            LanguageInfo language = text.getFont().language;
            if ("zh-CN".equals(text.getLanguage()) || language != null && "zh-CN".equals(language.getLanguageId())) {
                // Chinese text
                return true;
            }
        }
        return false;
    }

    private boolean hasTextEffects(TextRunInfo text) {
        // Shadow, emboss and other effects
        return !isSimpleRendering() && (text.hasShadowEffects() || text.hasSimpleShadow() || text.hasOutline() || text.hasGlow() || text.hasStroke());
    }

    /**
     * Deep-copies the span with an id of the form spanId_suffix, new absolute x and y and the
     * given fill; the caller adds the copy to the text flow.
     */
    private SvgTSpan createShadowElement(SvgTSpan span, String suffix, float x, float y, Color color) {
        SvgTSpan copy = (SvgTSpan) span.deepCopy();
        copy.setId(StringHelper.concat(span.getId(), "_", suffix));
        copy.setX(new SvgUnitList(SvgUnit.fromFloat(x)));
        copy.setY(new SvgUnitList(SvgUnit.fromFloat(y)));
        setFillColor(copy, color.clone());
        return copy;
    }

    /**
     * Transformed text uses the run's bounds width; otherwise the measured advance of this piece
     * in the run's font.
     */
    private float measureAdvance(String text, TextRunInfo textRun) {
        if (textRun.getFont().getTextTransform() != null) {
            return textRun.getBounds().getWidth();
        } else {
            return measureText(text, textRun.getFont().getFontDescriptor(), textRun.getFont(), Integer.MIN_VALUE).getAdvance().getX();
        }
    }

    /**
     * Draws text as filled outlines; the size goes from points to pixels at 96 per 72, e.g. 12pt
     * becomes 16.
     */
    private void drawTextAsPath(String text, PointF corner, FontInfo font) {
        beginPaint();
        FontDescriptor descriptor = font.getFontDescriptor();
        float ascent = getAscent(descriptor, measureGraphics);
        // The origin moves up by the ascent and by height times baseline offset over 100, with 0.3
        // ascent added back when an offset exists; an offset of 0 gives corner.y minus ascent.
        PointF origin = new PointF(corner.getX(), corner.getY() - font.getHeight() * font.getBaselineOffset() / 100f + (font.getBaselineOffset() != 0 ? ascent * 0.3f : 0) - ascent);
        float size = font.getSize() * 96f / 72f;
        GraphicsPath path = new GraphicsPath();
        path.addString(text, descriptor.getFont().getFamily(), descriptor.getFont().getStyle(), size, origin.clone(), stringFormat);
        String id = null;
        // With a shadow, the outline gets a "tp_" id and a use element referencing it is added
        // first, so the shadow paints underneath; it is shifted by the light direction times font
        // height over 15.
        if (!isSimpleRendering() && font.hasShadow()) {
            id = StringHelper.concat("tp_", IntFormat.format(textPathCounter++, "x"));
            PointF coord = getLightDirection().clone();
            coord.setX(coord.getX() * font.getHeight());
            coord.setY(coord.getY() * font.getHeight());
            if (font.hasShadow()) {
                SvgUse capShape = new SvgUse();
                capShape.setHref(StringHelper.format("#{0}", new Object[]{id}));
                setFillColor(capShape, font.getShadowColor().clone());
                capShape.setTransform(StringHelper.format("translate({0}, {1})", new Object[]{
                        FloatFormat.format(coord.getX() / 15f), FloatFormat.format(coord.getY() / 15f)}));
                addElement(capShape);
            }
        }

        Color color = (isSimpleRendering() ? font.getForeColor() : font.getFillColor()).clone();

        TextBuilder geometry = new TextBuilder();
        PathWriter.write(path, geometry, null);

        // The id goes on the path inside a filled group, which is what the earlier use element
        // references.
        if (id != null) {
            SvgPath child = new SvgPath();
            child.setId(id);
            child.setPathData(geometry.toString());
            SvgGroup fillShape = new SvgGroup();
            setFillColor(fillShape, color.clone());
            fillShape.addChild(child);
            addElement(fillShape);
        } else {
            SvgPath child = new SvgPath();
            child.setPathData(geometry.toString());
            setFillColor(child, color.clone());
            addElement(child);
        }
    }

    /**
     * True when colorBlender's font list has an entry whose family name equals the given name by
     * ordinal comparison; a linear search on each call.
     */
    public final boolean isFontFamilyAvailable(String family) {
        return ArrayHelper.findIndex(colorBlender.getFonts(), new Predicate() {
            public boolean matches(FontEntry entry) {
                return StringHelper.equalsOrdinal(entry.getFamilyName(), family);
            }

            @Override
            public boolean invoke(Object o) {
                return matches((FontEntry) o);
            }
        }) != -1;
    }

    /**
     * Builds one text element from the collected spans with the current font's family, style,
     * weight, stretch, size and fill, and adds it as serialized XML content; an empty list writes
     * nothing.
     */
    private void writeTextElement(ItemList<SvgElement> items) {
        if (items.size() == 0) {
            return;
        }

        SvgText text = new SvgText();
        String fontName;
        int fontStyle = 0, fontWeight = 0, fontStretch = 0;

        // Families in the font list use their CSS name, plain bold and italic flags and stretch 4.
        if (isFontFamilyAvailable(currentFont.getName())) {
            fontName = FontFamilyHelper.toCssName(currentFont.getName());
            fontStyle = currentFont.isItalic() ? 1 : 0;
            fontWeight = currentFont.isBold() ? 700 : 400;
            fontStretch = 4;
        } else {
            // Otherwise style words are parsed out of the name and the generic family is appended,
            // e.g. "Foo Bold" with generic serif gives "Foo, serif" at weight 700.
            String defaultFont = currentFont.getFontDescriptor().getFontFamily().getGenericFamily().getName();
            int[] styleBox = {0};
            int[] weightBox = {0};
            int[] stretchBox = {0};
            fontName = parseFontDescriptor(currentFont.getName(), styleBox, weightBox, stretchBox);
            fontStyle = styleBox[0];
            fontWeight = weightBox[0];
            fontStretch = stretchBox[0];
            if (!StringHelper.equalsOrdinal(fontName, defaultFont)) {
                fontName = StringHelper.concatPair(fontName, StringHelper.concat(", ", defaultFont));
            }

            // An alternate name whose availability is 2 goes first in the family list.
            String fallback = currentFont.getAlternateName();
            if (!StringHelper.isNullOrEmpty(fallback)
                    && !StringHelper.equalsOrdinal(fallback, currentFont.getName())
                    && options.getFontResolver().getAvailability(fallback) == 2) {
                fontName = StringHelper.concat(fallback, ", ", fontName);
            }
            if (StringHelper.isNullOrEmpty(fontName)) {
                throw new InvalidOperationException("Failed to sanitize font name");
            }

            // Simulated bold gives zh-CN text weight 700 and other text a fore-color stroke of
            // size times 0.02 rounded to two decimals, e.g. 0.4 for size 20, at weight 400. Real
            // bold raises 400 to 599 to 700 and adds 100 otherwise, e.g. 700 becomes 800.
            if (currentFont.isBold()) {
                FontDescriptor descriptor = currentFont.getFontDescriptor();
                if (descriptor.isSimulatedBold()) {
                    LanguageInfo language = currentFont.language;
                    if (language != null && "zh-CN".equals(language.getLanguageId())) {
                        // Chinese text uses the bold weight
                        fontWeight = 700;
                    } else {
                        // Simulate bold with a stroke
                        text.setStroke(new SvgColor(currentFont.getForeColor().clone()).toString());
                        if ((currentFont.getForeColor().getA() & 0xff) < 255) {
                            text.setStrokeOpacity(toOpacity(currentFont.getForeColor().clone()));
                        }
                        text.setStrokeWidth(new SvgUnit((float) MathHelper.roundTo(descriptor.getSize() * 0.02f, 2), 9));
                        fontWeight = 400;
                    }
                } else if (fontWeight >= 400 && fontWeight < 600) {
                    // Slightly increase font weight.
                    fontWeight = 700;
                } else {
                    fontWeight += 100;
                }
            }
            if (currentFont.isItalic()) {
                fontStyle = 1;
            }
        }

        text.setFontFamily(fontName);
        text.setFontStyle(fontStyle);
        text.setFontWeight(fontWeight);
        text.setFontStretch(fontStretch);
        if (currentFont.isUnderline()) {
            text.setTextDecoration(1);
        }
        text.setFontSize(new SvgUnit(currentFont.getSize(), 9));
        setFillColor(text, currentFont.getFillColor().clone());

        // The text element carries textOrigin, and positioned spans override it with their own x
        // and y.
        if (!hasFontFallback()) {
            text.setX(new SvgUnitList(SvgUnit.fromFloat(textOrigin.getValue().getX())));
            text.setY(new SvgUnitList(SvgUnit.fromFloat(textOrigin.getValue().getY())));
        }

        Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                text.addChild((SvgElement) iterator.next());
            }
        } finally {
            if (NumberUtil.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The text is serialized here, so later changes to the span objects do not reach the
        // output.
        addElement(new SvgContent(SvgSerializer.toXml(text, 0), true));
    }

    /**
     * Removes style, weight and stretch words from a space-separated family name and reports them,
     * matching words in lowercase. E.g. "Arial Bold Italic" returns "Arial" with style 1, weight
     * 700 and stretch 4; a null or empty name throws.
     */
    private static String parseFontDescriptor(String fontFamily, int[] fontStyle, int[] fontWeight, int[] fontStretch) {
        if (StringHelper.isNullOrEmpty(fontFamily)) {
            throw new ArgumentException("value");
        }

        // Reset values to default
        fontStyle[0] = 0;
        fontWeight[0] = 400;
        fontStretch[0] = 4;

        TextBuilder familyBuilder = new TextBuilder(fontFamily.length());

        String[] words = StringHelper.split(fontFamily, ' ');
        for (int index = 0; index < words.length; index++) {
            String word = words[index];
            String key = StringHelper.toLower(word);
            if (fontStyleKeywords.containsKey(key)) {
                fontStyle[0] = fontStyleKeywords.get_Item(key);
            } else if (fontWeightKeywords.containsKey(key)) {
                fontWeight[0] = fontWeightKeywords.get_Item(key);
            } else if (fontStretchKeywords.containsKey(key)) {
                fontStretch[0] = fontStretchKeywords.get_Item(key);
            } else {
                familyBuilder.append(word).appendChar(' ');
            }
        }

        return StringHelper.trim(familyBuilder.toString());
    }

    private boolean needsSpecialFont(FontInfo font) {
        String name = font.getName();
        // Special fonts in font mode 2 become paths unless their availability is 1.
        if (FontNameHelper.isSpecialFont(name) && options.getFontMode() == 2 && options.getFontResolver().getAvailability(name) != 1) {
            return true;
        }
        // The availability of the last looked-up font is cached
        int availability;
        // Only the last looked-up name is cached, so runs in one font query the resolver once.
        if (StringHelper.equalsOrdinal(cachedFontName, name)) {
            availability = cachedFontWeight;
        } else {
            availability = options.getFontResolver().getAvailability(name);
            cachedFontName = name;
            cachedFontWeight = availability;
        }
        // Availability 2, or 0 when unknown fonts are to be drawn as paths, sends the text to
        // drawTextAsPath.
        return availability == 2 || availability == 0 && options.isUnknownFontAsPath();
    }

    /**
     * True when the name carries any style, weight or stretch word, that is when parsing gives
     * anything other than weight 400, style 0 and stretch 4.
     */
    private boolean needsTextDecoration(FontInfo font) {
        int[] styleBox = {0};
        int[] weightBox = {0};
        int[] stretchBox = {0};
        parseFontDescriptor(font.getName(), styleBox, weightBox, stretchBox);
        int fontStyle = styleBox[0];
        int fontWeight = weightBox[0];
        int fontStretch = stretchBox[0];
        if (fontWeight == 400 && fontStyle == 0 && fontStretch == 4) {
            return false;
        }
        return true;
    }

    /**
     * Writes the held-back run and drops queued span ids; the text element itself stays open.
     */
    @Override
    public void flushPending() {
        if (pendingText != null) {
            writeTextRun(pendingText);
            pendingText = null;
        }

        pendingTextIds.clear();
    }

    /**
     * Closes the text element: collected spans are written as one element, open anchors and ids
     * are dropped, and font and origin reset. Outside a run it does nothing, so it can be called
     * repeatedly.
     */
    private void endTextGroup() {
        if (!inTextRun)
            return;

        inTextRun = false;
        textRunFlushed = false;

        writeTextElement(pendingTextElements);
        groupStack.clear();
        pendingTextElements.clear();

        pendingTextIds.clear();
        currentFont = null;
        textOrigin = new Nullable<>();
    }

    /**
     * Pending text is written first so earlier runs stay outside the anchor. A URL action or a
     * target slide then adds an anchor to the text flow that receives the following spans; slide
     * numbers are 1-based, e.g. index 0 gives #Slide1.
     */
    @Override
    public void beginSlide(HyperlinkInfo slide) {
        if (pendingText != null) {
            writeTextRun(pendingText);
            pendingText = null;
        }
        super.beginSlide(slide);

        SvgAnchor group = null;
        if (isSlideTitle(slide)) {
            group = new SvgAnchor();
            group.setLinkHref(slide.getUrl());
        } else if (slide.getTargetSlide() != null) {
            group = new SvgAnchor();
            group.setLinkHref(StringHelper.format("#Slide{0}", new Object[]{Integer.valueOf(((Slide) slide.getTargetSlide()).getIndex() + 1)}));
        }

        if (group != null) {
            startSlide = slide;
            addTextElement(group);
            groupStack.push(group);
        }
    }

    /**
     * Closes the anchor opened by beginSlide, if one is still open, and clears startSlide.
     */
    @Override
    public void endElement() {
        super.endElement();
        if (startSlide != null) {
            if (groupStack.size() != 0) {
                groupStack.pop();
            }
            startSlide = null;
        }
    }

    /**
     * Skipped when the current link is the one already wrapped; otherwise the anchor is pushed on
     * textGroupStack so following shapes nest in it until endClipElement.
     */
    @Override
    public void endSlide(HyperlinkInfo slide) {
        if (getState().getCurrentLink() != null && LinkBase.areEqual((LinkBase) getState().getCurrentLink(), (LinkBase) endingSlide))
            return;

        super.endSlide(slide);

        SvgAnchor group = null;
        if (isSlideTitle(slide)) {
            group = new SvgAnchor();
            group.setLinkHref(slide.getUrl());
        } else if (slide.getTargetSlide() != null) {
            group = new SvgAnchor();
            group.setLinkHref(StringHelper.format("#Slide{0}", new Object[]{Integer.valueOf(((Slide) slide.getTargetSlide()).getIndex() + 1)}));
        }

        if (group != null) {
            endingSlide = slide;
            pushGroup(group);
        }
    }

    /**
     * Skipped for the link already wrapped, as in endSlide; otherwise pops the anchor endSlide
     * pushed and clears endingSlide.
     */
    @Override
    public void endClipElement() {
        if (getState().getCurrentLink() != null && LinkBase.areEqual((LinkBase) getState().getCurrentLink(), (LinkBase) endingSlide))
            return;

        super.endClipElement();
        if (endingSlide != null) {
            endingSlide = null;
            textGroupStack.pop();
        }
    }

    /**
     * Runs only while defsWritten is true and clears it at once. Each entry with events gets a
     * group with one attribute per event, named through svgEventNames, and those groups stay on
     * textGroupStack.
     */
    private void writeDefinitions() {
        if (defsWritten) {
            defsWritten = false;
            Iterator iterator = pendingStyles.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    ShapeEvents cache = (ShapeEvents) ((KeyValuePair) iterator.next()).getValue();
                    if (cache.hasEvents()) {
                        SvgGroup group = new SvgGroup();
                        pushGroup(group);
                        Iterator eventIterator = cache.getEvents().entryIterator();
                        try {
                            while (eventIterator.hasNext()) {
                                KeyValuePair style = (KeyValuePair) eventIterator.next();
                                int eventId = (Integer) style.getKey();
                                group.attributes.put(svgEventNames.getName(eventId), (String) style.getValue());
                            }
                        } finally {
                            if (NumberUtil.isType(eventIterator, Disposable.class)) {
                                ((Disposable) eventIterator).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (NumberUtil.isType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    RectangleF createGroupElement() {
        return new RectangleF();
    }

    /**
     * A rectangle seen before reuses its id; a new one gets a random "ClipRect_" id and a defs
     * element holding a clipPath with the rounded rectangle. Either way currentClipRectId refers
     * to this rectangle's clip afterwards.
     */
    @Override
    void writeClipRect(RectangleF rect) {
        String[] keyBox = {currentClipRectId};
        boolean isNew = !clipRectByPath.tryGetValue(rect.clone(), keyBox);
        currentClipRectId = keyBox[0];
        if (isNew) {
            currentClipRectId = StringHelper.concatValues("ClipRect_", StyleGuid.newGuid());
            SvgDefs clipGroup = new SvgDefs();
            SvgClipPath clipPath = new SvgClipPath();
            clipPath.setId(currentClipRectId);
            SvgRectangle clipRect = new SvgRectangle();
            clipRect.setX(SvgUnit.fromFloat(roundToInt(rect.getX())));
            clipRect.setY(SvgUnit.fromFloat(roundToInt(rect.getY())));
            clipRect.setWidth(SvgUnit.fromFloat(roundToInt(rect.getWidth())));
            clipRect.setHeight(SvgUnit.fromFloat(roundToInt(rect.getHeight())));

            clipPath.addChild(clipRect);
            clipGroup.addChild(clipPath);
            addElement(clipGroup);
            clipRectByPath.addItem(rect.clone(), currentClipRectId);
        }
    }

    /**
     * Every shape gets the current clip rectangle unless the id is "NoClip".
     */
    final void applyClip(SvgElement shape) {
        if (!"NoClip".equals(currentClipRectId)) {
            shape.setClipPath(StringHelper.format("url(#{0})", new Object[]{currentClipRectId}));
        }
    }

    /**
     * fill-opacity is written only for alpha below 255, so opaque colors carry just the fill.
     */
    private void setFillColor(SvgElement shape, Color color) {
        shape.setFill(new SvgColor(color.clone()).toString());
        if ((color.getA() & 0xff) < (255)) {
            shape.setFillOpacity(toOpacity(color.clone()));
        }
    }

    /**
     * Only visible strokes write width, dashes, markers and stroke paint; the fill is applied in
     * every case.
     */
    private void applyStroke(SvgElement shape, StrokeStyle stroke, boolean isFill, FillStyle fill, GraphicsPath path) {
        if (stroke != null && stroke.isVisible()) {
            float lineWidth = (float) stroke.getWidth() * unitScale;
            // A width of zero or near zero is written as 0.5 so the stroke still shows.
            if (MathHelper.abs(lineWidth) <= Float.MIN_VALUE)
                lineWidth = 0.5f;

            float[][] patternBox = {null};
            dashPatterns.tryGetValue(stroke.getDashStyle(), patternBox);
            float[] pattern = patternBox[0];
            // With dash cap 0 the first dash shrinks by one width and later entries alternate plus
            // and minus one width, keeping the total; e.g. {3,1} at width 2 gives 4 4.
            if (0 == stroke.getDashCap()) {
                if (pattern != null && pattern.length > 0) {
                    SvgUnitList dashArray = new SvgUnitList();
                    dashArray.addItem(SvgUnit.fromFloat((pattern[0] - 1) * lineWidth));
                    for (int index = 1, sign = 1; index < pattern.length; index++, sign = -sign) {
                        dashArray.addItem(SvgUnit.fromFloat((pattern[index] + sign) * lineWidth));
                    }
                    shape.setStrokeDashArray(dashArray);
                }
                shape.setStrokeLineCap(1);
            } else if (pattern != null && pattern.length > 0) {
                SvgUnitList dashArray = new SvgUnitList();
                for (int index = 0; index < pattern.length; index++) {
                    dashArray.addItem(SvgUnit.fromFloat(pattern[index] * lineWidth));
                }
                shape.setStrokeDashArray(dashArray);
            }

            float startOffset = 0;
            // Markers go only on stroke elements; each cap other than 0 registers a marker with
            // colorBlender and references it.
            if (!isFill && stroke.getStartCap() != 0) {
                float[] startBox = {0};
                String startId = colorBlender.addMarker(this, stroke, true, startBox);
                startOffset = startBox[0];
                shape.setMarkerStart(toUrlReference(startId));
            }
            if (!isFill && stroke.getEndCap() != 0) {
                float[] endBox = {startOffset};
                String endId = colorBlender.addMarker(this, stroke, false, endBox);
                float endOffset = endBox[0];
                shape.setMarkerEnd(toUrlReference(endId));
            }

            shape.setStrokeWidth(SvgUnit.fromFloat(lineWidth));
            applyStrokeFill(shape, stroke.fill);
        }
        applyFill(shape, fill, path);
    }

    /**
     * Writes absolute x and y for the span, a textLength equal to the measured advance for
     * vertical, flushed or special runs, then the usual text format.
     */
    private void applyPositionedFormat(SvgTextBase shape, float offsetX, float offsetY, float advance, TextRunInfo textRun,
                                       Color color, Color pptxTextProps) {
        shape.setX(new SvgUnitList(SvgUnit.fromFloat(offsetX)));
        shape.setY(new SvgUnitList(SvgUnit.fromFloat(offsetY)));

        // Check that direction uses vertical characters
        if (Nullable.areSame(textRun.getFont().getVerticalFlag(), new Nullable<>(Boolean.valueOf(true))) || textRunFlushed || isSpecialText(textRun)) {
            shape.setTextLength(SvgUnit.fromFloat(advance));
        }

        applyTextFormat(shape, textRun, color.clone(), pptxTextProps.clone());
    }

    /**
     * Writes only what differs from currentFont, which the enclosing text element already carries:
     * weight, style, family, decoration, size, fill and lengthAdjust.
     */
    private void applyTextFormat(SvgTextBase shape, TextRunInfo text, Color fillColor, Color baseColor) {
        if (currentFont.isBold() != text.isBold()) {
            shape.setFontWeight(text.isBold() ? 700 : 400);
        }
        if (currentFont.isItalic() != text.isItalic()) {
            shape.setFontStyle(text.isItalic() ? 1 : 0);
        }

        String s = currentFont.getName();
        String s1 = text.getFontName();
        if (!StringHelper.equalsOrdinal(s, s1)) {
            // For another family, weight and style parsed from its name can only raise the span's
            // values, while stretch is always written.
            shape.setFontFamily(isFontFamilyAvailable(s1) ? FontFamilyHelper.toCssName(s1) : s1);

            int[] styleBox = {0};
            int[] weightBox = {0};
            int[] stretchBox = {0};
            parseFontDescriptor(text.getFontName(), styleBox, weightBox, stretchBox);
            int fontStyle = styleBox[0];
            int fontWeight = weightBox[0];
            int fontStretch = stretchBox[0];

            if (fontWeight > shape.getFontWeight()) {
                shape.setFontWeight(fontWeight);
            }
            if (fontStyle > shape.getFontStyle()) {
                shape.setFontStyle(fontStyle);
            }
            shape.setFontStretch(fontStretch);
        }
        if (currentFont.isUnderline() != text.isUnderline()) {
            shape.setTextDecoration(text.isUnderline() ? 1 : 0);
        }
        // Sizes differing from the element's by more than 0.001 get their own font-size.
        if (MathHelper.abs(currentFont.getSize() - text.getFontSize()) > 0.001) {
            shape.setFontSize(new SvgUnit(text.getFontSize(), 9));
        }

        // Font fills of type above 1 go through applyFill; solid ones write a fill when the RGB
        // differs or inside an anchor, and fill-opacity when alpha differs.
        if (text.getFont().getFill().getFillType() > 1) {
            applyFill(shape, text.getFont().getFill(), null);
        } else {
            if ((fillColor.toArgb() & 0xffffff) != (baseColor.toArgb() & 0xffffff) || startSlide != null) {
                shape.setFill(new SvgColor(fillColor.clone()).toString());
            }
            if ((fillColor.getA() & 0xff) != (baseColor.getA() & 0xff)) {
                shape.setFillOpacity(toOpacity(fillColor.clone()));
            }
        }

        // Transformed text sets lengthAdjust so that textLength scales glyphs as well as spacing.
        if (text.getFont().getTextTransform() != null) {
            shape.attributes.set("lengthAdjust", "spacingAndGlyphs");
        }
    }

    /**
     * Null or type 0 writes none; type 2 references a gradient, 3 a hatch, 4 a texture, and any
     * other type is a solid fore color.
     */
    private void applyFill(SvgElement shape, FillStyle fill, GraphicsPath path) {
        if (fill == null || fill.getFillType() == 0) {
            shape.setFill("none");
            return;
        }

        switch (fill.getFillType()) {
            case 2:
                shape.setFill(toUrlReference(colorBlender.addGradient((GradientFill) fill)));
                return;
            case 3:
                shape.setFill(toUrlReference(colorBlender.addHatch(this, fill)));
                return;
            case 4: {
                String s;
                // Texture fills use the tiled form when the tile mode is 1 or a pattern image
                // exists, otherwise a single texture.
                if (fill.getTileMode() != 1 && (fill.getPattern() == null || fill.getPattern().getImage() == null)) {
                    s = colorBlender.addTexture(this, fill);
                } else {
                    s = colorBlender.addTiledTexture(this, fill, path);
                }
                shape.setFill(toUrlReference(s));
                return;
            }
            default:
                setFillColor(shape, fill.getForeColor().clone());
                return;
        }
    }

    /**
     * Same mapping as applyFill for the stroke paint, except that every type other than 0, 2 and
     * 3, textures included, is a solid fore color.
     */
    private void applyStrokeFill(SvgElement shape, FillStyle fill) {
        if (fill == null || fill.getFillType() == 0) {
            shape.setStroke("none");
            return;
        }

        Color color;
        switch (fill.getFillType()) {
            case 2:
                shape.setStroke(toUrlReference(colorBlender.addGradient((GradientFill) fill)));
                return;
            case 3:
                shape.setStroke(toUrlReference(colorBlender.addHatch(this, fill)));
                return;
            default:
                color = fill.getForeColor().clone();
                shape.setStroke(new SvgColor(color.clone()).toString());
                if ((color.getA() & 0xff) < 255) {
                    shape.setStrokeOpacity(toOpacity(color.clone()));
                }
                return;
        }
    }

    /**
     * Inside an anchor, spans go straight into it. Otherwise unnamed tspans take the head id from
     * pendingTextIds, and a tspan goes before the first collected span on the same y with a larger
     * x; e.g. spans at 10 and 50 plus one at 30 give 10, 30, 50.
     */
    private void addTextElement(SvgElement shape) {
        if (groupStack.size() > 0) {
            groupStack.peek().addChild(shape);
        } else {
            SvgTSpan newShape = NumberUtil.castOrNull(shape, SvgTSpan.class);
            if (newShape != null && StringHelper.isNullOrEmpty(newShape.getId()) && pendingTextIds.size() > 0) {
                // use existing span id
                newShape.setId(pendingTextIds.get_Item(0).getId());
            }
            if (newShape != null && pendingTextElements.size() > 0) {
                for (int index = 0; index < pendingTextElements.size(); index++) {
                    SvgTSpan other = NumberUtil.castOrNull(pendingTextElements.get_Item(index), SvgTSpan.class);
                    if (other != null && other.getXList().size() > 0 && newShape.getXList().size() > 0 && other.getYList().size() > 0 && newShape.getYList().size() > 0 && other.getXList().get_Item(0).getValue() > newShape.getXList().get_Item(0).getValue() && other.getYList().get_Item(0).getValue() == newShape.getYList().get_Item(0).getValue()) {
                        // Insert the span before the next one on the same line.
                        pendingTextElements.insertItem(index, newShape);
                        return;
                    }
                    if (index == (pendingTextElements.size() - 1)) {
                        pendingTextElements.addItem(shape);
                        return;
                    }
                }
            } else
                pendingTextElements.addItem(shape);
        }
    }

    /**
     * Appends to the container on top of textGroupStack; at least one container must be open.
     */
    private void addElement(SvgElement shape) {
        textGroupStack.peek().addChild(shape);
    }

    /**
     * The group is added to its parent before it becomes the new top, so later elements nest
     * inside it.
     */
    private void pushGroup(SvgElement shape) {
        addElement(shape);
        textGroupStack.push(shape);
    }

    private boolean isSimpleRendering() {
        return options.isSimpleRendering();
    }

    /**
     * True for action types 11, 10 and 1 with a non-empty URL, false for every other case.
     */
    private static boolean isSlideTitle(HyperlinkInfo slide) {
        switch (slide.getActionType()) {
            case 11:
            case 10:
            case 1:
                if (StringHelper.isNullOrEmpty(slide.getUrl()))
                    return false;
                break;
            default:
                return false;
        }
        return true;
    }

    private String nextTextPathId() {
        return StringHelper.concat("tp_", IntFormat.format(textPathCounter++, "x"));
    }

    /**
     * Alpha becomes a percentage plus 0.5 before integer conversion and is divided by 100, giving
     * two decimals; alpha 255 gives 100.5 before conversion.
     */
    static float toOpacity(Color color) {
        return NumberUtil.toInt((color.getA() & 0xff) / 255.0 * 100 + 0.5, 14) / 100f;
    }

    /**
     * Adds 0.5 before integer conversion, e.g. 3.6 becomes 4.1 before conversion.
     */
    static int roundToInt(float value) {
        return NumberUtil.toInt(value + 0.5, 14);
    }

    /**
     * Wraps an id as url(#id) for fill, stroke, marker and clip-path attributes.
     */
    private static String toUrlReference(String s) {
        return StringHelper.concatValues("url(#", s, ')');
    }

    final float getFontSizeScale() {
        return fontSizeScale;
    }

    final float getUnitScale() {
        return unitScale;
    }

    public final RenderOptions getOptions() {
        return options;
    }

    /**
     * Returns the inherited transform field directly, while getCurrentPathState goes through the
     * base accessor.
     */
    public final TransformMatrix getCurrentPathState2() {
        return transform;
    }

    /**
     * Builds a cache key from hash codes of the target bounds and each color stop, plus shape
     * type, wrap mode and both colors, so fills with equal values share one gradient clip.
     */
    private String getGradientKey(GradientFill fill) {
        String s = StringHelper.concat(IntFormat.toText(fill.getTargetBounds().hashCode()),
                IntFormat.toText(fill.getShapeType()), IntFormat.toText(fill.getWrapMode()),
                IntFormat.toText(fill.getForeColor().toArgb()), IntFormat.toText(fill.getBackColor().toArgb()));
        Iterator iterator = fill.getColorStops().entryIterator();
        try {
            while (iterator.hasNext()) {
                s = StringHelper.concatPair(s, IntFormat.toText(((KeyValuePair) iterator.next()).hashCode()));
            }
        } finally {
            if (NumberUtil.isType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return s;
    }
}
