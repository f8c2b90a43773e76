/*
 * Turns PDF content streams into lists of graphics commands and runs them against a
 * GraphicsContext, for a page's own content and for the annotations drawn over it.
 * parseContentCommands reads the stream bytes through a ContentParser, clones a registered
 * prototype for each operator and loads it with the operands read before it. renderAnnotation,
 * renderAnnotationWithContext and renderFormField hand those lists to executeCommands. For a page,
 * the page commands run first; then buildAppearance either wraps each annotation's normal
 * appearance commands in a matrix that maps its BBox onto its Rect, or builds line, polygon,
 * square and markup commands from the annotation dictionary. Renderer settings kept in fields are
 * read on every later call, and the counters that name new ExtGState and XObject entries carry
 * over between calls on one instance.
 */
package com.belvovio.a.c.a.a.h.g.annotation;

import com.belvovio.internal.common.pdf.engine.core.CurveBuilder;
import com.belvovio.internal.common.pdf.engine.core.PageResources;
import com.belvovio.internal.common.pdf.engine.core.exceptions.InvalidContentException;
import com.belvovio.internal.common.pdf.engine.core.content.appearance.AppearanceStream;
import com.belvovio.internal.common.pdf.engine.core.content.cache.RenderCache;
import com.belvovio.internal.common.pdf.engine.core.content.cache.ResourceRegistry;
import com.belvovio.internal.common.pdf.engine.core.content.clipping.TextMatrixCommand;
import com.belvovio.internal.common.pdf.engine.core.content.color.FillColorCommand;
import com.belvovio.internal.common.pdf.engine.core.content.color.StrokeColorCommand;
import com.belvovio.internal.common.pdf.engine.core.content.color.TextArrayCommand;
import com.belvovio.internal.common.pdf.engine.core.content.color.TextCommand;
import com.belvovio.internal.common.pdf.engine.core.content.context.DocumentContext;
import com.belvovio.internal.common.pdf.engine.core.content.context.RangeUtils;
import com.belvovio.internal.common.pdf.engine.core.content.context.logging.TraceLog;
import com.belvovio.internal.common.pdf.engine.core.content.encoding.FontRegistry;
import com.belvovio.internal.common.pdf.engine.core.content.execution.CommandFlusher;
import com.belvovio.internal.common.pdf.engine.core.content.execution.RenderScopeFactory;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.common.pdf.engine.core.content.fonts.ColorPalette;
import com.belvovio.internal.common.pdf.engine.core.content.fonts.Type0Font;
import com.belvovio.internal.common.pdf.engine.core.content.geometry.Point;
import com.belvovio.internal.common.pdf.engine.core.content.geometry.Rectangle;
import com.belvovio.internal.common.pdf.engine.core.content.graphics.AnnotationFlags;
import com.belvovio.internal.common.pdf.engine.core.content.graphics.GraphicsContext;
import com.belvovio.internal.common.pdf.engine.core.content.handlers.AnnotationHandler;
import com.belvovio.internal.common.pdf.engine.core.content.images.InlineImageCommand;
import com.belvovio.internal.common.pdf.engine.core.content.named.NamedResourceMap;
import com.belvovio.internal.common.pdf.engine.core.content.numbers.NumberUtils;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfArray;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfContentSource;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfDictionary;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfElement;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfName;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfObject;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfPage;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfPlaceholder;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfSeparator;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfStream;
import com.belvovio.internal.common.pdf.engine.core.content.objects.PdfString;
import com.belvovio.internal.common.pdf.engine.core.content.options.FormCommandExpander;
import com.belvovio.internal.common.pdf.engine.core.content.options.RenderOptions;
import com.belvovio.internal.common.pdf.engine.core.content.page.PageContext;
import com.belvovio.internal.common.pdf.engine.core.content.painting.ClipCommand;
import com.belvovio.internal.common.pdf.engine.core.content.painting.EndPathCommand;
import com.belvovio.internal.common.pdf.engine.core.content.painting.FillCommandMarker;
import com.belvovio.internal.common.pdf.engine.core.content.painting.StrokeCommand;
import com.belvovio.internal.common.pdf.engine.core.content.params.RenderParams;
import com.belvovio.internal.common.pdf.engine.core.content.parsing.ContentParser;
import com.belvovio.internal.common.pdf.engine.core.content.path.ClosePathCommand;
import com.belvovio.internal.common.pdf.engine.core.content.path.LineToCommand;
import com.belvovio.internal.common.pdf.engine.core.content.path.MoveToCommand;
import com.belvovio.internal.common.pdf.engine.core.content.path.RectCommand;
import com.belvovio.internal.common.pdf.engine.core.content.patterns.FormHolder;
import com.belvovio.internal.common.pdf.engine.core.content.patterns.PatternHolder;
import com.belvovio.internal.common.pdf.engine.core.content.rendering.RenderFlags;
import com.belvovio.internal.common.pdf.engine.core.content.resources.ResourceContext;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.DiagnosticLog;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.InvalidArgumentException;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.InvalidFormatException;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.MathUtils;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.NullArgumentException;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.NumberFormatter;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.StringUtils;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.collections.generic.ItemCollection;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.collections.generic.ObjectList;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.collections.generic.ObjectStack;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.collections.generic.Pair;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.io.ByteStream;
import com.belvovio.internal.common.pdf.engine.core.content.runtime.lang.io.SeekableStream;
import com.belvovio.internal.common.pdf.engine.core.content.scopes.RenderScope;
import com.belvovio.internal.common.pdf.engine.core.content.shading.ShadingCommand;
import com.belvovio.internal.common.pdf.engine.core.content.shading.SkipStartCommand;
import com.belvovio.internal.common.pdf.engine.core.content.state.ExtGStateCommand;
import com.belvovio.internal.common.pdf.engine.core.content.state.LineWidthCommand;
import com.belvovio.internal.common.pdf.engine.core.content.state.RestoreStateCommand;
import com.belvovio.internal.common.pdf.engine.core.content.state.SaveStateCommand;
import com.belvovio.internal.common.pdf.engine.core.content.state.SetMatrixCommand;
import com.belvovio.internal.common.pdf.engine.core.content.streams.PdfContentStream;
import com.belvovio.internal.common.pdf.engine.core.content.text.SetFontCommand;
import com.belvovio.internal.common.pdf.engine.core.content.textstate.FontSelectCommand;
import com.belvovio.internal.common.pdf.engine.core.content.transform.Matrix;
import com.belvovio.internal.common.pdf.engine.core.content.util.SubtypeIndex;
import com.belvovio.internal.common.pdf.engine.core.content.util.ValueConverter;
import com.belvovio.internal.common.pdf.engine.core.content.xobjects.XObjectCommand;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accepts requests to draw annotations.
 */
public abstract class AnnotationAppearanceRenderer implements AnnotationRenderer {
    /**
     * Shared by all instances; records go only to handlers attached to this logger itself, because
     * of the static block below.
     */
    private static final Logger LOGGER = Logger.getLogger(AnnotationAppearanceRenderer.class.getName());

    private String emptyText = StringUtils.EMPTY;
    /**
     * Copied onto each GraphicsContext that renderAnnotation and renderFormField create.
     */
    private boolean hidden = false;
    /**
     * Gates both the cache lookup at the start of parseContentCommands and the store at its end.
     */
    private boolean cacheEnabled = false;
    /**
     * Passed to every command's load call while operands are attached.
     */
    private boolean debugMode;
    /**
     * Grows by one for each ExtGState created by createExtGState and is never reset, so names stay
     * distinct across annotations and pages rendered by this instance.
     */
    private int extGStateCounter = 0;
    /**
     * Set to true when parsing hits an InvalidContentException; only setFailed changes it back.
     */
    private boolean failed = false;
    /**
     * Attached to each new ContentParser; in dynamic XFA mode it also collects the parser position
     * at the start of each operator.
     */
    private ParserState parserState = new ParserState();
    /**
     * When true, executeCommands switches RenderFlags on for the duration of execution and off
     * again afterwards.
     */
    private boolean markedContentActive;
    private PageResources pageResources;
    /**
     * Chooses processTextOperator instead of parseOperator for each operator read.
     */
    private boolean legacyParsing;
    /**
     * Null unless set elsewhere in the package; renderFormField forwards a non-null value to the
     * appearance stream.
     */
    String appearanceName = null;
    /**
     * Grows with each Im name tried in collectTilingPatterns and is never reset.
     */
    private int imageCounter = 0;

    static {
        // With parent handlers off, nothing logged here reaches the root logger's console output
        // unless a handler is added to this logger.
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * Returns the same ParserState object on every call, shared by every parse this instance runs.
     */
    public ParserState getContentState() {
        return parserState;
    }

    /**
     * True after any parse by this instance failed with an InvalidContentException.
     */
    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean value) {
        failed = value;
    }

    /**
     * The position of a normalised subtype name in this index selects the case in the drawing
     * switch of buildAppearance.
     */
    private static final SubtypeIndex SUBTYPE_INDEX;

    static {
        SUBTYPE_INDEX = new SubtypeIndex("line", "polyline", "polygon",
                                         "square", "highlight", "strikeout", "underline");
    }

    /**
     * Creates the registry of known commands.
     *
     * @return The registry of commands.
     */
    protected abstract CommandRegistry createCommandRegistry();

    /**
     * Sets a value indicating whether rendering is done in hidden mode.
     *
     * @param value The hidden mode value.
     */
    @Override
    public void setHidden(boolean value) {
        // Has no effect on a GraphicsContext that already exists, such as one passed to
        // renderAnnotationWithContext.
        hidden = value;
    }

    /**
     * Gets a value indicating whether marked content processing is active.
     *
     * @return Whether marked content processing is active.
     */
    public boolean isMarkedContentActive() {
        return markedContentActive;
    }

    /**
     * Sets a value indicating whether marked content processing is active.
     *
     * @param value Whether marked content processing is active.
     */
    @Override
    public void setMarkedContentActive(boolean value) {
        markedContentActive = value;
    }

    /**
     * Gets a page resources.
     *
     * @return A page resources.
     */
    public PageResources getPageResources() {
        return pageResources;
    }

    /**
     * Sets a page resources.
     *
     * @param resources A page resources.
     */
    @Override
    public void setPageResources(PageResources resources) {
        pageResources = resources;
    }


    /**
     * Enables or disables caching of parsed commands.
     *
     * @param value If set to {@code true} cache is used.
     */
    @Override
    public void setCacheEnabled(boolean value) {
        // Takes effect for parses started after the call.
        cacheEnabled = value;
    }

    /**
     * Gets a value indicating whether debug information output is enabled or not.
     *
     * @return A value indicating whether debug information output is enabled or not.
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * Sets a value indicating whether debug information output is enabled or not.
     *
     * @param value A value indicating whether debug information output is enabled or not.
     */
    @Override
    public void setDebugMode(boolean value) {
        debugMode = value;
    }

    /**
     * When true, only operators starting with T, q, Q, D, apostrophe or double quote, plus cm,
     * become commands.
     */
    public boolean isLegacyParsing() {
        return legacyParsing;
    }

    public void setLegacyParsing(boolean value) {
        legacyParsing = value;
    }

    /**
     * Creates a new command instance according to its type
     *
     * @param command A string that represents the name of the command.
     * @return {@link GraphicsCommand} command.
     */
    public GraphicsCommand cloneCommand(String command) {
        // The registry holds prototypes keyed by operator name; createCommandRegistry is asked
        // again on every lookup.
        GraphicsCommand c1 = createCommandRegistry().findCommand(command);
        // Callers reach this only for names isKnownCommand accepted, except processTextOperator,
        // which can pass an unregistered name that starts with an accepted letter.
        if (c1 == null) {
            throw new InvalidArgumentException("Command doesn't exist.");
        }
        // A deep clone is returned so operands loaded into the command do not land on the
        // registered prototype.
        return (GraphicsCommand) c1.deepClone();
    }

    /**
     * Draws annotation to the canvas from annotation content stream.
     *
     * @param annotation PdfObject (content stream of an annotation),
     * @return {@link AppearanceStream} representing the annotation appearance stream.
     */
    @Override
    public AppearanceStream renderAnnotation(DocumentContext context, PdfObject annotation,
                                             RenderOptions options, ResourceContext resourceCache, RenderParams renderParams) {
        // Parsing happens before the graphics context exists, so parse errors surface before any
        // drawing setup.
        ObjectList<GraphicsCommand> commands = collectAnnotations(annotation, options);

        // The factory builds a fresh context from the document, options, resource cache and
        // parameters; hidden mode and page resources are then copied onto it.
        GraphicsContext graphics = PdfObjectFactory.createFontWrapper(context, options, resourceCache, renderParams);
        graphics.setHidden(hidden);
        graphics.setPageResources(getPageResources());

        // All drawing goes through executeCommands, which also rewrites tiling-pattern fills and
        // closes unmatched state saves.
        executeCommands(graphics, commands);
        return graphics.getAppearanceStream();
    }

    /**
     * Uses the caller's context as it stands; hidden mode and page resources are not copied onto
     * it here.
     */
    @Override
    public AppearanceStream renderAnnotationWithContext(DocumentContext context, PdfObject annotation,
                                                        RenderOptions options, GraphicsContext graphics) {
        executeCommands(graphics, collectAnnotations(annotation, options));
        return graphics.getAppearanceStream();
    }

    /**
     * Parses and renders the page content, then renders the page annotations.
     *
     * @param page           The page to render.
     * @param graphicsHolder Receives the graphics context created for the page.
     * @return {@link AppearanceStream} representing the annotation appearance stream.
     */
    @Override
    public AppearanceStream renderFormField(DocumentContext context, PageContext page,
                                            ResourceContext resourceCache, GraphicsContext[] graphicsHolder) {
        // The page content is parsed with isAcrobat true, so the command list is enclosed in a
        // save and restore pair and page state cannot leak into the annotations drawn after it.
        ObjectList<GraphicsCommand> commands = parseContentCommands(page.getContents().getPage(), page, true, false);

        // The created context is handed back through the first slot of graphicsHolder so the
        // caller can use it after this method returns.
        graphicsHolder[0] = PdfObjectFactory.createPageRenderer(context, page, resourceCache);
        graphicsHolder[0].setHidden(hidden);
        graphicsHolder[0].setPageResources(getPageResources());
        // Only an appearance stream that is an AnnotationHandler receives the page resources
        // directly.
        if (ValueConverter.isInstance(graphicsHolder[0].getAppearanceStream(), AnnotationHandler.class)) {
            ValueConverter.cast(graphicsHolder[0].getAppearanceStream(), AnnotationHandler.class)
                    .setPageResources(getPageResources());
        }
        // Options from the page contents replace those chosen by the factory.
        graphicsHolder[0].setOptions(page.getContents().getOptions());
        // A page resources object with a non-blank name selects that entry in the shared
        // ColorPalette before any drawing.
        if (getPageResources() != null && !StringUtils.isBlank(getPageResources().getName())) {
            ColorPalette.getInstance().select(getPageResources().getName());
        }
        // The cast below is unchecked, so a non-null appearance name requires the appearance
        // stream to be an AnnotationHandler.
        if (getAppearanceName() != null) {
            ((AnnotationHandler) graphicsHolder[0].getAppearanceStream()).setAppearanceName(getAppearanceName());
        }
        try {
            executeCommands(graphicsHolder[0], commands);
            // Annotations are drawn after the page content so they appear on top of it.
            processAnnotations(page, graphicsHolder[0]);
        } finally {
            // leave the page scope and flush the current render cache scope
            graphicsHolder[0].popScope();
            // Both steps run even when drawing throws, so the scope stack and render cache scope
            // are left as they were before the page.
            RenderCache.current().getScope().flush();
        }
        return graphicsHolder[0].getAppearanceStream();
    }

    /**
     * Null unless the field was assigned elsewhere in the package.
     */
    public String getAppearanceName() {
        return appearanceName;
    }

    /**
     * Selects the normal appearance of an annotation, honouring its appearance state.
     *
     * @param annotation The annotation to extract appearance.
     * @return The {@link PdfElement} containing the normal appearance, or {@code null}.
     */
    public static PdfElement selectNormalAppearance(PdfDictionary annotation) {
        // The method expects an AP entry to exist; callers check for it first.
        PdfElement result = null;
        PdfObject ap;

        // An indirect AP is resolved to its target before its type is tested.
        if (annotation.getObject("AP").isReference()) {
            ap = annotation.getObject("AP").resolve().getTarget();
        } else {
            ap = annotation.getObject("AP");
        }

        // An AP that is not a dictionary yields null.
        if (ap.isDictionary()) {
            PdfDictionary api = ap.asDictionary();
            PdfName q;
            // With an AS name, N must be a dictionary of states; the AS state is used if present
            // as a reference, otherwise the Off state. Example: AS /On with N holding only Off and
            // Yes picks Off.
            if (annotation.containsKey("AS") && annotation.getObject("AS").isName()) {
                q = annotation.getObject("AS").asName();
                if (api.containsKey("N") && api.getObject("N").isDictionary()) {
                    PdfDictionary annotDict = api.getObject("N").asDictionary();
                    // Only indirect entries are taken; a state stored directly in the dictionary
                    // is treated as missing.
                    if (annotDict.containsKey(q.getValue()) && annotDict.getObject(q.getValue()).isReference()) {
                        result = annotDict.getObject(q.getValue()).resolve();
                    } else if (annotDict.containsKey("Off") && annotDict.getObject("Off").isReference()) {
                        result = annotDict.getObject("Off").resolve();
                    }
                }
            } else if (api.containsKey("N") && api.getObject("N").isReference()) {
                // Without a usable AS, N is used directly, again only if it is a reference.
                result = api.getObject("N").resolve();
            }
        }

        return result;
    }

    /**
     * Normalises a four-number PDF rectangle so reversed corners still give a positive box.
     * Example: [150 220 100 200] gives x 100, y 200, right 150, top 220.
     */
    private Rectangle computeRectFromArray(PdfArray rect) {
        float x1 = rect.get(0).asNumber().toFloat();
        float y1 = rect.get(1).asNumber().toFloat();
        float x2 = rect.get(2).asNumber().toFloat();
        float y2 = rect.get(3).asNumber().toFloat();

        // Reads indexes 0 to 3, so a shorter array throws.
        return Rectangle.create(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    /**
     * Maps all four corners of r through m2 and returns the axis-aligned box around the results,
     * so rotation or skew still yields the full covered area.
     */
    private Rectangle transformRectangle(Matrix m2, Rectangle r) {
        new Point();
        new Point();
        new Point();
        new Point();
        Point a = new Point(r.getX(), r.getY());
        Point b = new Point(r.getX(), r.getTop());
        Point c = new Point(r.getRight(), r.getTop());
        Point d = new Point(r.getRight(), r.getY());

        // Each corner is transformed from its current value and written back into the same Point.
        m2.transform(a.toPoint()).apply(a);
        m2.transform(b.toPoint()).apply(b);
        m2.transform(c.toPoint()).apply(c);
        m2.transform(d.toPoint()).apply(d);

        // Taking min and max over all four corners makes the result independent of which corner
        // the matrix sends where.
        return Rectangle.create(
                MathUtils.minFloat(MathUtils.minFloat(a.getX(), b.getX()), MathUtils.minFloat(c.getX(), d.getX())),
                MathUtils.minFloat(MathUtils.minFloat(a.getY(), b.getY()), MathUtils.minFloat(c.getY(), d.getY())),
                MathUtils.maxFloat(MathUtils.maxFloat(a.getX(), b.getX()), MathUtils.maxFloat(c.getX(), d.getX())),
                MathUtils.maxFloat(MathUtils.maxFloat(a.getY(), b.getY()), MathUtils.maxFloat(c.getY(), d.getY())));
    }

    /**
     * Draws every annotation of the page onto the page's context, in list order.
     */
    private void processAnnotations(PageContext page, GraphicsContext graphics) {
        // A null or empty annotation list draws nothing.
        if (null == page.getContents().getAnnotations() || 0 == page.getContents().getAnnotations().size()) {
            return;
        }
        for (PdfObject annotation : page.getContents().getAnnotations()) {
            // Placeholder entries are skipped; the remaining entries are drawn only if they
            // convert to a dictionary.
            if (!ValueConverter.isInstance(annotation, PdfPlaceholder.class)) {
                PdfDictionary dict = annotation.asDictionary();
                if (dict != null) {
                    buildAppearance(page, graphics, dict);
                }
            }
        }
    }

    /**
     * Draws one annotation: from its normal appearance stream when AP is present, otherwise from
     * the annotation's own entries for the subtypes in SUBTYPE_INDEX.
     */
    public void buildAppearance(PageContext page, GraphicsContext graphics, PdfDictionary annotation) {
        // Pops one scope before every annotation, so each annotation drawn by processAnnotations
        // pops once more.
        graphics.popScope();
        PdfDictionary dict = annotation.asDictionary();
        // Annotations with AP take only the appearance path, even if no usable normal appearance
        // is found, in which case nothing is drawn.
        if (annotation.containsKey("AP")) {
            // Try to obtain form field appearance (the normal one).
            PdfElement normal = selectNormalAppearance(dict);
            // Render annotation from normal appearance stream if exists.
            if (normal != null
                && (normal.isStream()
                    || (normal.isReference() && normal.resolve().getTarget().isStream()))) {
                // The appearance commands are parsed with the page as content source before the
                // wrapping is chosen.
                ObjectList<GraphicsCommand> commands = collectAnnotations(normal.asStream(), page);
                boolean isButton = false;
                boolean isChecked = false;
                boolean isHidden = false;

                // isHidden is true only when the appearance stream's flags contain key 7 and that
                // AnnotationFlags value reports not defined.
                if (graphics.getAppearanceStream().getFlags().containsKey(7)) {
                    isHidden = !((AnnotationFlags) graphics.getAppearanceStream().getFlags().getValue(7)).isDefined();
                }
                // Read the field type.
                PdfName annotType = null;
                String type = null;
                // An FT name of Btn marks the field as a button; type stays null without FT or
                // when FT is not a name.
                if (dict.containsKey("FT")) {
                    annotType = dict.getValue("FT").asName();
                    if (annotType != null) {
                        type = annotType.getValue();
                        if ("Btn".equals(annotType.getValue())) {
                            isButton = true;
                        }
                    }
                }
                // The Widget check runs after FT is read because it needs type to know whether a
                // field type exists.
                if (dict.containsKey("Subtype")) {
                    PdfName name = dict.getObject("Subtype").asName();
                    // Widget annotations without a field type and without a parent are not rendered here.
                    if (name != null && "Widget".equals(name.getString())
                        && type == null && !dict.containsKey("Parent")) {
                        return;
                    }
                }
                // Special case: button is in ON state. Detect it.
                if (isButton && dict.containsKey("V")) {
                    // Only the name Yes counts as checked; any other value leaves isChecked false.
                    PdfName annotValue = dict.getValue("V").asName();
                    if (annotValue != null && "Yes".equals(annotValue.getValue())) {
                        isChecked = true;
                    }
                }
                // Compute and apply transformations.
                if (dict.containsKey("Rect")) {
                    // Without Rect the stream's commands run unwrapped, with no matrix and no save
                    // or restore.
                    Matrix m1 = null;
                    // The stream's Matrix, if present, tells how its own coordinates are
                    // transformed before placement.
                    PdfArray matrixEntry = normal.asStream().containsKey("Matrix")
                            ? normal.asStream().getObject("Matrix").asArray()
                            : null;
                    // The identity is used when there is no Matrix entry.
                    Matrix m2 = new Matrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
                    // Arrays shorter than five entries give a matrix from the first four values
                    // with zero translation; longer ones read indexes 0 to 5.
                    if (matrixEntry != null) {
                        if (matrixEntry.size() < 5) {
                            m2 = new Matrix(matrixEntry.get(0).asNumber().toFloat(), matrixEntry.get(1).asNumber().toFloat(), matrixEntry.get(2).asNumber().toFloat(), matrixEntry.get(3).asNumber().toFloat(), 0.0F, 0.0F);
                        } else {
                            m2 = new Matrix(matrixEntry.get(0).asNumber().toFloat(), matrixEntry.get(1).asNumber().toFloat(), matrixEntry.get(2).asNumber().toFloat(), matrixEntry.get(3).asNumber().toFloat(), matrixEntry.get(4).asNumber().toFloat(), matrixEntry.get(5).asNumber().toFloat());
                        }
                    }
                    // Rect is normalised and copied so the later edits change only this local box.
                    Rectangle rect = computeRectFromArray(annotation.asDictionary().getObject("Rect").asArray()).copy();
                    // A missing BBox falls back to a copy of Rect.
                    Rectangle bbox = normal.asStream().containsKey("BBox")
                            ? computeRectFromArray(normal.asStream().getObject("BBox").asArray())
                            : rect.copy();

                    // realBbox is the part of the plane the stream's content covers once its own
                    // Matrix is applied.
                    Rectangle realBbox = transformRectangle(m2, bbox.copy()).copy();
                    // When realBbox equals Rectangle.EMPTY the division is skipped and Rect keeps
                    // its own size and origin.
                    if (!Rectangle.isEqual(realBbox, Rectangle.EMPTY)) {
                        // From here width and height hold scale factors, and the x and y lines use
                        // those factors, so the two divisions must come first. Example: Rect [100
                        // 200 150 220], BBox [0 0 25 10], identity Matrix: scale 2 and 2, x 100, y
                        // 200, giving m1 = [2 0 0 2 100 200].
                        rect.setWidth(rect.getWidth() / realBbox.getWidth());
                        rect.setHeight(rect.getHeight() / realBbox.getHeight());
                        rect.setX(rect.getX() - realBbox.getX() * rect.getWidth());
                        rect.setY(rect.getY() - realBbox.getY() * rect.getHeight());
                    }

                    // Example: with an empty bounding box, Rect [100 200 150 220] gives m1 =
                    // [50 0 0 20 100 200]; a BBox equal to the Rect gives the identity. m3 is the
                    // same object as m1, so multiply changes m1 too.
                    m1 = new Matrix(rect.getWidth(), 0.0F, 0.0F, rect.getHeight(), rect.getX(), rect.getY());
                    Matrix m3 = m1;
                    // Folding m2 into m1 lets commands written in the stream's own space land on
                    // Rect.
                    m3.multiply(m2);
                    ObjectList commandLinkedList1 = new ObjectList<>();
                    // For a checked button with an undefined flag-7 value, the stream's drawing is
                    // filtered and a drawn clip shape is put in place of its ShadingCommand.
                    if (isButton && isChecked && isHidden) {
                        commandLinkedList1.addItem(new SaveStateCommand());
                        commandLinkedList1.addItem(new SetMatrixCommand(ValueConverter.toDouble(m3.getA(), 13), ValueConverter.toDouble(m3.getB(), 13), ValueConverter.toDouble(m3.getC(), 13), ValueConverter.toDouble(m3.getD(), 13), ValueConverter.toDouble(m3.getE(), 13), ValueConverter.toDouble(m3.getF(), 13)));
                        boolean flag2 = false;
                        // Each command is copied across unless it lies between a SkipStartCommand
                        // and the next ShadingCommand.
                        for (int f = 0; f < commands.size(); f++) {
                            RenderCommand cmd = (RenderCommand) commands.get_Item(f);

                            // Everything after a SkipStartCommand is dropped until a
                            // ShadingCommand resets flag2; with no ShadingCommand after it, the
                            // rest of the stream is dropped.
                            if (cmd instanceof SkipStartCommand) {
                                flag2 = true;
                            } else if (cmd instanceof ShadingCommand) {
                                flag2 = false;

                                // d1 is 8 percent of the box height and d2 a fixed inset of 1.5;
                                // all points are measured from the origin, not from realBbox's x
                                // and y.
                                double h1 = ValueConverter.toDouble(realBbox.getHeight(), 13);
                                double d1 = ValueConverter.toDouble(realBbox.getHeight(), 13) * 0.08;
                                double d2 = 1.5;

                                // f1 and f2 are the box centre; f3 and f4 are the left and right
                                // sides of a square as wide as the box is high, centred on f1.
                                float f1 = (realBbox.getWidth() / ValueConverter.toFloat(2, 9)), f2 = (realBbox.getHeight() / ValueConverter.toFloat(2, 9)), f3 = (f1 - f2), f4 = (f1 + f2);

                                // Twelve points make an X. For a 20 by 20 box (d1 1.6, f3 0, f4
                                // 20): (10,11.6), (3.1,18.5), (1.5,16.9), (8.4,10), (1.5,3.1),
                                // (3.1,1.5), (10,8.4), (16.9,1.5), (18.5,3.1), (11.6,10),
                                // (18.5,16.9), (16.9,18.5).
                                commandLinkedList1.addItem(new MoveToCommand(ValueConverter.toDouble(f1, 13), ValueConverter.toDouble(f2, 13) + d1));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f3, 13) + d2 + d1, h1 - d2));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f3, 13) + d2, h1 - d2 - d1));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f1, 13) - d1, ValueConverter.toDouble(f2, 13)));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f3, 13) + d2, d2 + d1));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f3, 13) + d2 + d1, d2));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f1, 13), ValueConverter.toDouble(f2, 13) - d1));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f4, 13) - d1 - d2, d2));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f4, 13) - d2, d2 + d1));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f1, 13) + d1, ValueConverter.toDouble(f2, 13)));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f4, 13) - d2, h1 - d1 - d2));
                                commandLinkedList1.addItem(new LineToCommand(ValueConverter.toDouble(f4, 13) - d2 - d1, h1 - d2));
                                // The X path ends in a ClipCommand where the ShadingCommand stood;
                                // no close or paint command follows it.
                                commandLinkedList1.addItem(new ClipCommand());
                            } else if (!flag2) {
                                commandLinkedList1.addItem(cmd);
                            }
                        }
                        // The restore pairs with the save at the head of the list, so the matrix
                        // does not carry over to later annotations.
                        commandLinkedList1.addItem(new RestoreStateCommand());
                        commands = commandLinkedList1;
                    } else {
                        // Every other annotation with Rect gets a save, the placement matrix and
                        // the BBox rectangle ahead of the stream's own commands.
                        commandLinkedList1.addItem(new SaveStateCommand());
                        commandLinkedList1.addItem(new SetMatrixCommand(ValueConverter.toDouble(m3.getA(), 13), ValueConverter.toDouble(m3.getB(), 13), ValueConverter.toDouble(m3.getC(), 13), ValueConverter.toDouble(m3.getD(), 13), ValueConverter.toDouble(m3.getE(), 13), ValueConverter.toDouble(m3.getF(), 13)));
                        // The rectangle uses the untransformed BBox, because it is drawn after the
                        // SetMatrixCommand and so is already in stream space.
                        commandLinkedList1.addItem(new RectCommand(ValueConverter.toDouble(bbox.getX(), 13), ValueConverter.toDouble(bbox.getY(), 13), ValueConverter.toDouble(bbox.getWidth(), 13), ValueConverter.toDouble(bbox.getHeight(), 13)));
                        // The TextMatrixCommand and EndPathCommand follow the rectangle and come
                        // before any stream command.
                        commandLinkedList1.addItem(new TextMatrixCommand());
                        commandLinkedList1.addItem(new EndPathCommand());
                        // The stream's commands are copied unchanged and in order between the
                        // prefix and the closing restore.
                        for (int f5 = 0; f5 < commands.size(); f5++) {
                            commandLinkedList1.addItem(commands.get_Item(f5));
                        }
                        commandLinkedList1.addItem(new RestoreStateCommand());
                        commands = commandLinkedList1;
                    }
                }
                // Apply resources from appearance subdictionary if there are any.
                PdfObject resources = normal.asDictionary().getValue("Resources");
                // Resources on the appearance stream replace the context's resources before
                // execution, so names in the stream resolve against them.
                if (resources != null) {
                    graphics.setResources(PdfObjectFactory.createResourceFromDocument(resources.asDictionary()));
                }
                // The resources set above stay on the context after this call.
                executeCommands(graphics, commands);
            }
        } else if (dict.containsKey("Subtype")) {
            // no appearance stream found, going to render the annotation without it.
            double annotLineWidth = ValueConverter.toDouble(1, 9);
            // Subtype is expected to be a name; its text decides both the colour rules and the
            // shape drawn.
            PdfName subtypeName = dict.getValue("Subtype").asName();
            String subtype = subtypeName.getValue();
            // BS must be a dictionary when present; its W replaces the default line width.
            if (dict.containsKey("BS")) {
                PdfDictionary bs = dict.getValue("BS").asDictionary();
                if (bs.containsKey("W")) {
                    annotLineWidth = bs.getValue("W").asNumber().toDouble();
                }
            }
            // Extract annotation colors.
            double[] strokeColor = null;
            // Both colours start null and stay null when C or IC is absent.
            double[] fillColor = null;
            // One-slot arrays act as out parameters so readColors can return two arrays.
            final double[][] strokeColorsHolder = { strokeColor };
            final double[][] fillColorsHolder = { fillColor };
            readColors(dict, strokeColorsHolder, fillColorsHolder);
            strokeColor = strokeColorsHolder[0];
            fillColor = fillColorsHolder[0];
            // Receives the ExtGState dictionary, if any, that applyOpacityState creates.
            final PdfDictionary[] extGStateHolder = { null };
            // required if opacity is present, or for highlight annotations (Multiply blend mode)
            String extGStateName = applyOpacityState(graphics, dict, subtype, extGStateHolder);
            // Passed to the markup helpers; it stays null unless CA is present or the subtype is
            // highlight.
            PdfDictionary extGState = extGStateHolder[0];

            // Everything for this annotation goes between one save and one restore, so its
            // colours, widths and state do not leak.
            ObjectList<GraphicsCommand> commands = new ObjectList<>();
            commands.addItem(new SaveStateCommand());
            // The named state is selected first so opacity and blend mode apply to all drawing
            // below.
            if (extGStateName != null) {
                commands.addItem(new ExtGStateCommand(extGStateName));
            }
            // set stroke color (& fill color for some types)
            if ("square".equals(StringUtils.normalizeName(subtype)) || "circle".equals(StringUtils.normalizeName(subtype)) || "polygon".equals(StringUtils.normalizeName(subtype))) {
                // For square, circle and polygon, C sets only the stroke colour and IC only the
                // fill colour; each colour must have at least three components.
                if (strokeColor != null) {
                    commands.addItem(new StrokeColorCommand(strokeColor[0], strokeColor[1], strokeColor[2]));
                }
                if (fillColor != null) {
                    commands.addItem(new FillColorCommand(fillColor[0], fillColor[1], fillColor[2]));
                }
            } else {
                // For other subtypes the C colour sets both stroke and fill; a Highlight without C
                // gets white (1, 1, 1).
                boolean applyColor = false;
                if (strokeColor != null) {
                    applyColor = true;
                } else if (StringUtils.equalsWithComparison(subtype, "Highlight", (short) 1)) {
                    strokeColor = new double[]{1.0, 1.0, 1.0};
                    applyColor = true;
                }
                if (applyColor) {
                    commands.addItem(new StrokeColorCommand(strokeColor[0], strokeColor[1], strokeColor[2]));
                    commands.addItem(new FillColorCommand(strokeColor[0], strokeColor[1], strokeColor[2]));
                }
            }

            // A subtype not in the index, such as circle, draws no shape, leaving only the save,
            // state, colour and restore commands.
            switch (SUBTYPE_INDEX.indexOf(StringUtils.normalizeName(subtype))) {
                case 0:
                    // add line drawing commands
                    appendLine(graphics, dict, commands, annotLineWidth);
                    break;
                case 1:
                    // add polyline drawing commands
                    appendPolyline(graphics, dict, commands, false, annotLineWidth, false);
                    break;
                case 2:
                    // add polygon drawing commands
                    appendPolyline(graphics, dict, commands, true, annotLineWidth, fillColor != null);
                    break;
                case 3:
                    // add square drawing commands
                    appendRectangle(graphics, dict, commands, annotLineWidth, strokeColor != null, fillColor != null);
                    break;
                case 4:
                    // Highlight adds paths with clip commands.
                    appendHighlightQuads(graphics, dict, commands, extGState);
                    break;
                case 5:
                    // Strikeout draws one stroked line through the middle of each quad or of Rect.
                    appendStrikeout(graphics, dict, commands, extGState);
                    break;
                case 6:
                    // Underline draws one stroked line near the bottom of each quad, or adds a
                    // clipped rectangle from Rect.
                    appendUnderline(graphics, dict, commands, extGState);
                    break;
                default:
                    break;
            }
            // Closes the save opened at the head of this list.
            commands.addItem(new RestoreStateCommand());
            // The synthesised list goes through the same execution path as parsed content.
            executeCommands(graphics, commands);
        }
    }

    /**
     * Emits the width, a move and a line from the four numbers of L, optional endings, then a
     * stroke; an L that is missing or not four numbers leaves only the width command.
     */
    private void appendLine(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, double annotLineWidth) {
        commands.addItem(new LineWidthCommand(annotLineWidth));

        if (dict.containsKey("L")) {
            PdfArray l = dict.getValue("L").asArray();
            if (l.size() == 4) {
                double x1 = l.get(0).asNumber().toDouble();
                double y1 = l.get(1).asNumber().toDouble();
                double x2 = l.get(2).asNumber().toDouble();
                double y2 = l.get(3).asNumber().toDouble();
                commands.addItem(new MoveToCommand(x1, y1));
                commands.addItem(new LineToCommand(x2, y2));

                // add line endings if specified
                if (dict.containsKey("LE")) {
                    PdfArray le = dict.getValue("LE").asArray();
                    if (le.size() == 2) {
                        // The endpoints are converted to float Points for CurveBuilder, while the
                        // path itself keeps the double values.
                        final Point start = new Point(
                            ValueConverter.toFloat(Double.valueOf(x1), 14),
                            ValueConverter.toFloat(Double.valueOf(y1), 14));
                        final Point end = new Point(
                            ValueConverter.toFloat(Double.valueOf(x2), 14),
                            ValueConverter.toFloat(Double.valueOf(y2), 14));
                        // CurveBuilder runs only when neither endpoint's isDefined returns true,
                        // and only for an LE array of exactly two entries.
                        if (!(start.isDefined() || end.isDefined())) {
                            // The ending commands come after the line and before the stroke, so
                            // the stroke below also covers whatever path they add.
                            ItemCollection lineEnding = CurveBuilder.build(le, start.toPoint(), end.toPoint()).toItems();
                            if (lineEnding.size() > 0) {
                                commands.addAll(lineEnding);
                            }
                        }

                    }
                }
                commands.addItem(new StrokeCommand());
            }
        }
    }

    /**
     * Turns Vertices, read as x y pairs, into one move and one line per further pair, optionally
     * closed back to the first pair, then strokes or adds a rectangle for fill.
     */
    private void appendPolyline(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, boolean closePolyline, double annotLineWidth, boolean fill) {
        commands.addItem(new LineWidthCommand(annotLineWidth));
        // Without Vertices nothing but the width command is added.
        if (dict.containsKey("Vertices")) {
            PdfArray v = dict.getValue("Vertices").asArray();
            // i1 counts pairs, so pair i1 sits at indexes 2*i1 and 2*i1+1.
            int i1 = 0;
            double firstX = 0, firstY = 0;
            boolean firstPoint = true;
            // The pairs are also kept so the fill rectangle below can read them.
            ItemCollection<Pair<Double, Double>> points = new ObjectList<>();
            // An odd count adds no path segments, but the stroke or fill steps below still run.
            if (v.size() % 2 == 0) {
                // Example: [0 0 10 0 10 5 0 5] with closing gives move 0,0, lines to 10,0, 10,5,
                // 0,5 and back to 0,0.
                while (i1 * 2 + 1 < v.size()) {
                    double x = v.get(i1 * 2).asNumber().toDouble();
                    double y = v.get(i1 * 2 + 1).asNumber().toDouble();
                    points.addItem(new Pair<>(Double.valueOf(x), Double.valueOf(y)));
                    if (firstPoint) {
                        firstPoint = false;
                        firstX = x;
                        firstY = y;
                    }

                    if (i1 == 0) {
                        commands.addItem(new MoveToCommand(x, y));
                    } else {
                        commands.addItem(new LineToCommand(x, y));
                    }
                    i1++;
                }
                // Closing repeats the first point with a line rather than a close-path command.
                if (closePolyline) {
                    commands.addItem(new LineToCommand(firstX, firstY));
                }
            }
            // The fill rectangle reads the first, second and fourth pairs, so it needs at least
            // four vertices; for the example above it is 0,0 with width 10 and height 5.
            if (fill) {
                commands.addItem(new ClipCommand());
                // add a rectangle built from the first vertices
                Pair<Double, Double> current = points.get_Item(0).copy();
                // Width is the x gap between pairs 0 and 1, height the y gap between pairs 0 and
                // 3, both made positive.
                double width = MathUtils.abs(points.get_Item(1).getFirst() - current.getFirst());
                double height = MathUtils.abs(points.get_Item(3).getSecond() - current.getSecond());
                commands.addItem(new RectCommand(current.getFirst().doubleValue(), current.getSecond().doubleValue(), width, height));
                commands.addItem(new StrokeCommand());
            } else {
                commands.addItem(new StrokeCommand());
            }
        }
    }

    /**
     * Insets Rect by half the line width on each side so the stroke stays inside Rect. Example:
     * Rect [10 20 110 70], width 2 gives x 11, y 21, width 98, height 48.
     */
    private void appendRectangle(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, double annotLineWidth, boolean stroke, boolean fill) {
        commands.addItem(new LineWidthCommand(annotLineWidth));
        if (dict.containsKey("Rect")) {
            PdfArray rect = dict.getValue("Rect").asArray();
            // Rect is read in stored order here, not normalised, so the width and height are
            // negative if the corners are reversed.
            if (rect.size() == 4) {
                double x = rect.get(0).asNumber().toDouble() + annotLineWidth / ValueConverter.toDouble(2, 9);
                double y = rect.get(1).asNumber().toDouble() + annotLineWidth / ValueConverter.toDouble(2, 9);
                double width = rect.get(2).asNumber().toDouble() - x - (annotLineWidth / ValueConverter.toDouble(2, 9));
                double height = rect.get(3).asNumber().toDouble() - y - (annotLineWidth / ValueConverter.toDouble(2, 9));
                // With fill, the rectangle is added with a ClipCommand before the stroked copy.
                if (fill) {
                    commands.addItem(new RectCommand(x, y, width, height));
                    commands.addItem(new ClipCommand());
                }
                // With stroke, a second copy of the same rectangle is stroked.
                if (stroke) {
                    commands.addItem(new RectCommand(x, y, width, height));
                    commands.addItem(new StrokeCommand());
                }
            }
        }
    }

    /**
     * Adds one closed quad path with a ClipCommand per eight QuadPoints numbers, or a Rect path
     * when the count is not a multiple of eight.
     */
    private void appendHighlightQuads(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, PdfDictionary extGState) {
        if (dict.containsKey("Rect")) {
            PdfArray rect = dict.getValue("Rect").asArray();
            // QuadPoints is read without a presence check, so this subtype requires it.
            PdfArray quadPoints = dict.getValue("QuadPoints").asArray();
            // An empty QuadPoints array passes this test and adds nothing.
            if (quadPoints.size() % 8 == 0) {
                int i = 0;
                // i counts quads; the loop stops once a full group of eight no longer fits.
                while (i * 8 + 7 < quadPoints.size()) {
                    double x1 = quadPoints.get(i * 8).asNumber().toDouble();
                    double y1 = quadPoints.get(i * 8 + 1).asNumber().toDouble();
                    double x2 = quadPoints.get(i * 8 + 2).asNumber().toDouble();
                    double y2 = quadPoints.get(i * 8 + 3).asNumber().toDouble();
                    double x3 = quadPoints.get(i * 8 + 4).asNumber().toDouble();
                    double y3 = quadPoints.get(i * 8 + 5).asNumber().toDouble();
                    double x4 = quadPoints.get(i * 8 + 6).asNumber().toDouble();
                    double y4 = quadPoints.get(i * 8 + 7).asNumber().toDouble();
                    // Example: (0,10), (50,10), (0,0), (50,0) has x2 equal to x4, so the last two
                    // are swapped and the path runs 0,10 to 50,10 to 50,0 to 0,0 around the quad.
                    if (NumberUtils.equalsWithin(x2, x4, 0.01)) {
                        // the QuadPoints order is (X1,Y1),(X2,Y2),(X4,Y4),(X3,Y3) here, so swap the last 2 points
                        double tmpX = x3, tmpY = y3;
                        x3 = x4;
                        y3 = y4;
                        x4 = tmpX;
                        y4 = tmpY;
                    }
                    // add path for this quad
                    commands.addItem(new MoveToCommand(x1, y1));
                    commands.addItem(new LineToCommand(x2, y2));
                    commands.addItem(new LineToCommand(x3, y3));
                    commands.addItem(new LineToCommand(x4, y4));
                    // Each quad gets its own ClipCommand right after its path.
                    commands.addItem(new ClipCommand());
                    i++;
                }
            } else if (rect.size() == 4) {
                // Fallback used only when QuadPoints has a count that is not a multiple of eight.
                double x = rect.get(0).asNumber().toDouble();
                double y = rect.get(1).asNumber().toDouble();
                double width = rect.get(2).asNumber().toDouble() - x;
                double height = rect.get(3).asNumber().toDouble() - y;
                commands.addItem(new RectCommand(x, y, width, height));
                commands.addItem(new ClipCommand());
            }
        }
    }

    /**
     * Draws a line across the middle of each quad, or of Rect when QuadPoints is absent or not a
     * multiple of eight.
     */
    private void appendStrikeout(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, PdfDictionary extGState) {
        if (dict.containsKey("Rect")) {
            PdfArray rect = dict.getValue("Rect").asArray();
            PdfArray quadPoints = null;
            // Unlike highlight and underline, QuadPoints is optional here.
            if (dict.containsKey("QuadPoints")) {
                quadPoints = dict.getValue("QuadPoints").asArray();
            }
            // A QuadPoints array present with a count that is not a multiple of eight falls back
            // to Rect.
            if (quadPoints != null && quadPoints.size() % 8 == 0) {
                int i = 0;
                while (i * 8 + 7 < quadPoints.size()) {
                    double x1 = quadPoints.get(i * 8).asNumber().toDouble();
                    double y1 = quadPoints.get(i * 8 + 1).asNumber().toDouble();
                    double x2 = quadPoints.get(i * 8 + 2).asNumber().toDouble();
                    double y2 = quadPoints.get(i * 8 + 3).asNumber().toDouble();
                    double x3 = quadPoints.get(i * 8 + 4).asNumber().toDouble();
                    double y3 = quadPoints.get(i * 8 + 5).asNumber().toDouble();
                    double x4 = quadPoints.get(i * 8 + 6).asNumber().toDouble();
                    double y4 = quadPoints.get(i * 8 + 7).asNumber().toDouble();
                    if (NumberUtils.equalsWithin(x2, x4, 0.01)) {
                        // the QuadPoints order is (X1,Y1),(X2,Y2),(X4,Y4),(X3,Y3) here, so swap the last 2 points
                        double tmpX = x3, tmpY = y3;
                        x3 = x4;
                        y3 = y4;
                        x4 = tmpX;
                        y4 = tmpY;
                    }
                    // After the swap, the top is taken from points 1 and 4 and the bottom from
                    // points 2 and 3; the left and right sides are taken the same way.
                    double maxY = MathUtils.max(y1, y4);
                    double minY = MathUtils.min(y3, y2);
                    double minX = MathUtils.min(x1, x3);
                    double maxX = MathUtils.max(x2, x4);
                    double width = maxX - minX;
                    double height = maxY - minY;

                    // The line sits a little below mid-height and is one thirteenth of the height
                    // thick. Example: height 13 gives width 1 and a line at minY + 5.5.
                    double offsetY = height / 2.0 - height / 13.0;
                    commands.addItem(new LineWidthCommand(height / 13.0)); // line width depends on the quad height
                    // Each quad sets its own width, so later commands inherit the width of the
                    // last quad.
                    commands.addItem(new MoveToCommand(minX, minY + offsetY));
                    commands.addItem(new LineToCommand(minX + width, minY + offsetY));
                    commands.addItem(new StrokeCommand());
                    i++;
                }
            } else if (rect.size() == 4) {
                // use rect coordinates for appearance
                double x = rect.get(0).asNumber().toDouble();
                // Rect is taken in stored order, with the same offset and width rules as a quad.
                double y = rect.get(1).asNumber().toDouble();
                double width = rect.get(2).asNumber().toDouble() - x;
                double height = rect.get(3).asNumber().toDouble() - y;
                double offsetY = height / 2.0 - height / 13.0;
                commands.addItem(new LineWidthCommand(height / 13.0)); // line width depends on the rect height
                commands.addItem(new MoveToCommand(x, y + offsetY));
                commands.addItem(new LineToCommand(x + width, y + offsetY));
                commands.addItem(new StrokeCommand());
            }
        }
    }

    private void appendUnderline(GraphicsContext graphics, PdfDictionary dict, ObjectList<GraphicsCommand> commands, PdfDictionary extGState) {
        if (dict.containsKey("Rect")) {
            PdfArray rect = dict.getValue("Rect").asArray();
            // QuadPoints is read without a presence check, so this subtype requires it.
            PdfArray quadPoints = dict.getValue("QuadPoints").asArray();
            // An empty array passes this test and adds nothing.
            if (quadPoints.size() % 8 == 0) {
                int i = 0;
                while (i * 8 + 7 < quadPoints.size()) {
                    double x1 = quadPoints.get(i * 8).asNumber().toDouble();
                    double y1 = quadPoints.get(i * 8 + 1).asNumber().toDouble();
                    double x2 = quadPoints.get(i * 8 + 2).asNumber().toDouble();
                    double y2 = quadPoints.get(i * 8 + 3).asNumber().toDouble();
                    double x3 = quadPoints.get(i * 8 + 4).asNumber().toDouble();
                    double y3 = quadPoints.get(i * 8 + 5).asNumber().toDouble();
                    double x4 = quadPoints.get(i * 8 + 6).asNumber().toDouble();
                    double y4 = quadPoints.get(i * 8 + 7).asNumber().toDouble();

                    if (NumberUtils.equalsWithin(x2, x4, 0.01)) {
                        // the QuadPoints order is (X1,Y1),(X2,Y2),(X4,Y4),(X3,Y3) here, so swap the last 2 points
                        double tmpX = x3, tmpY = y3;
                        x3 = x4;
                        y3 = y4;
                        x4 = tmpX;
                        y4 = tmpY;
                    }

                    // The second pair of bounds repeats the first, so endY equals startY and every
                    // line is horizontal.
                    double maxY1 = MathUtils.max(y1, y4), maxY2 = MathUtils.max(y1, y4);
                    double minY1 = MathUtils.min(y3, y2), minY2 = MathUtils.min(y3, y2);
                    double minX1 = MathUtils.min(x1, x3);
                    double maxX1 = MathUtils.max(x2, x4);
                    // Example: minY 100 and maxY 120 put the line at y 103.
                    double modifier = 0.15;
                    double startY = minY1 + (maxY1 - minY1) * modifier;
                    double endY = minY2 + (maxY2 - minY2) * modifier;

                    // No line width is set here, so the width in force in the graphics state
                    // applies.
                    commands.addItem(new MoveToCommand(minX1, startY));
                    commands.addItem(new LineToCommand(maxX1, endY));
                    commands.addItem(new StrokeCommand());
                    i++;
                }
            } else if (rect.size() == 4) {
                // use rect coordinates for appearance
                double x = rect.get(0).asNumber().toDouble();
                // The fallback adds a clipped rectangle rather than a line.
                double y = rect.get(1).asNumber().toDouble();
                double width = rect.get(2).asNumber().toDouble() - x;
                double height = rect.get(3).asNumber().toDouble() - y;
                commands.addItem(new RectCommand(x, y, width, height));
                commands.addItem(new ClipCommand());
            }
        }
    }


    /**
     * Creates an ExtGState when the subtype is highlight or CA is present, fills it, and returns
     * its name, or null when neither holds.
     */
    private String applyOpacityState(
            GraphicsContext graphics, PdfDictionary dict, String subtype, final PdfDictionary[] holder) {
        String extGStateName = null;
        // Cleared first so the caller never sees a dictionary from an earlier annotation.
        holder[0] = null;
        //opacity
        if ("highlight".equals(StringUtils.normalizeName(subtype))
            || dict.containsKey("CA")) {
            // Either condition that writes into holder[0] below also creates it here, so holder[0]
            // is never null at those writes.
            extGStateName = createExtGState(graphics, holder, extGStateName);
        }
        if (dict.containsKey("CA")) {
            double opacity = dict.getValue("CA").asNumber().toDouble();
            // The same CA value sets both stroke (CA) and fill (ca) opacity.
            holder[0].setValue("CA", PdfObjectFactory.createRealNumber(opacity));
            holder[0].setValue("ca", PdfObjectFactory.createRealNumber(opacity));
        }
        // highlight annotations use the Multiply blend mode
        if ("highlight".equals(StringUtils.normalizeName(subtype))) {
            // Multiply is a standard PDF blend mode; it lets the page content stay visible under
            // the highlight colour.
            holder[0].setValue("BM", PdfObjectFactory.toName("Multiply"));
        }
        return extGStateName;
    }

    /**
     * Adds a new empty state dictionary to the page's ExtGState, creating ExtGState first if the
     * page has none, and returns the name used.
     */
    private String createExtGState(GraphicsContext graphics, final PdfDictionary[] holder, String extGStateName1) {
        // The page is changed in place, so the new state stays on the page after rendering.
        if (!graphics.getPage().containsKey("ExtGState")) {
            graphics.getPage().setValue("ExtGState", PdfObjectFactory.createDictionary(graphics.getPage()));
        }
        // ExtGState must hold a dictionary for the lookup and insert below.
        PdfDictionary extGState = graphics.getPage().getValue("ExtGState").asDictionary();
        // Generate ExtGState name.
        String extGStateName = StringUtils.concat("GSAnnot", NumberFormatter.format(extGStateCounter++));
        // The name is GSAnnot followed by the formatted counter, and the counter moves on after
        // each call.
        extGState.setValue(extGStateName, PdfObjectFactory.createDictionary(graphics.getPage()));
        // The caller fills in the entries through the holder after this returns.
        holder[0] = extGState.getValue(extGStateName).asDictionary();
        return extGStateName;
    }

    /**
     * Reads C as the stroke colour and IC as the fill colour; absent keys give null.
     */
    private static void readColors(PdfDictionary dict, double[][] strokeColorHolder, double[][] fillColorHolder) {
        strokeColorHolder[0] = null;
        fillColorHolder[0] = null;
        // C components above 1.0 are clamped to 1.0: [1.2 0.5 0] becomes [1.0 0.5 0].
        if (dict.containsKey("C")) {
            strokeColorHolder[0] = NumberUtils.toDoubles(dict.getValue("C").asArray());
            for (int i1 = 0; i1 < strokeColorHolder[0].length; ++i1) {
                if (strokeColorHolder[0][i1] > 1.0) {
                    // clamp color components to 1
                    strokeColorHolder[0][i1] = 1.0;
                }
            }
        }
        // IC components are taken as they are, without clamping.
        if (dict.containsKey("IC")) {
            fillColorHolder[0] = NumberUtils.toDoubles(dict.getValue("IC").asArray());
        }
    }

    /**
     * Collects {@link GraphicsCommand} objects from a content stream.
     *
     * @param annotation An object which content will be parsed to {@link GraphicsCommand} objects.
     * @param options    The content source used for parsing.
     * @return A collection of {@link GraphicsCommand} objects which have been collected from the content stream.
     */
    @Override
    public ObjectList<GraphicsCommand> collectAnnotations(PdfObject annotation, PdfContentSource options) {
        // Annotation streams are parsed without the save and restore wrapping and without dynamic
        // XFA mode.
        return parseContentCommands(annotation, options, false, false);
    }


    /**
     * Collects commands from content stream.
     *
     * @param wrap    A content stream which will be parsed into {@link GraphicsCommand} objects.
     * @param options The content source used for parsing.
     * @return List of {@link GraphicsCommand} objects parsed from the stream.
     */
    public ObjectList<GraphicsCommand> parseContentCommands(PdfObject wrap, PdfContentSource options, boolean isAcrobat, boolean dynamicXfa) {
        // The log and its messages stay local to this call; parsing does not depend on them.
        TraceLog log = new TraceLog();
        // wrap is cast to PdfPage before any type check, so every input must be a PdfPage for the
        // document's cache to be reached.
        RenderCache cache = ((PdfPage) wrap).getDocument().getResourceCache();
        // The holder starts with an empty list; after load, whatever sits in the holder is
        // returned unless it is null.
        ObjectList<Object> cachedList = new ObjectList<>();
        // A cache hit returns the stored list directly, skipping parsing and the save and restore
        // wrapping.
        if (cacheEnabled) {
            Object[] cachedHolder = { cachedList };
            cache.getHandler().load(wrap, cachedHolder);
            ObjectList<GraphicsCommand> cached = (ObjectList<GraphicsCommand>) cachedHolder[0];
            if (cached != null) {
                return cached;
            }
        }
        // size is stored with the cache entry; for an array it ends as the length of the last
        // stream found.
        long size = 0;
        ObjectList<PdfStream> streamArray = null;
        PdfStream stream = null;
        PdfString string = null;
        // A single stream, an array of streams, a string or a primitive are accepted; anything
        // else throws InvalidFormatException.
        if (wrap.asStream() != null) {
            streamArray = new ObjectList<>();
            stream = wrap.asStream();
            streamArray.addItem(stream);
            size = stream.getContent().getLength();
        } else if (wrap.asArray() != null) {
            streamArray = new ObjectList<>();
            PdfArray array = wrap.asArray();
            int length1 = array.size();
            // Array entries that are not streams are skipped.
            for (int i1 = 0; i1 < length1; ++i1) {
                stream = array.get(i1).asStream();
                if (stream != null) {
                    size = stream.getContent().getLength();
                    streamArray.addItem(stream);
                }
            }
        } else if (wrap.asString() != null) {
            // A string's size is its text length.
            string = wrap.asString();
            size = string.getText().length();
        } else if (wrap.asPrimitive() == null) {
            // A primitive passes and produces an empty content stream, so it yields no commands.
            throw new InvalidFormatException("Wrong format of page's content.");
        }
        // A new list is built on every parse, so callers own the returned list.
        ObjectList<GraphicsCommand> commands = new ObjectList<>();
        log.log(Thread.currentThread().getName()
                + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 1 \t ");
        ByteStream contentStream;
        // Operands gather across readObject calls until the next operator consumes them.
        ObjectList<Object> operands = new ObjectList<>();
        PdfObject op = null;
        // Streams are copied into one buffer so a single parser reads all of them as one content
        // sequence.
        if (streamArray != null) {
            contentStream = new ByteStream();
            int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            // Null streams in the list are skipped without adding a separator.
            for (PdfStream currentStream : streamArray) {
                if (currentStream != null) {
                    PdfContentStream cs = currentStream.getContent();
                    log.log(Thread.currentThread().getName()
                            + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 2 1 \t ");
                    try {
                        // A space goes between consecutive streams so tokens at a boundary do not
                        // run together; without it, one stream ending in 10 and the next starting
                        // 20 m would read as 1020.
                        if (count > 0) {
                            contentStream.writeByte(ValueConverter.toByte(' ', 4));
                        }
                        count++;
                        log.log(Thread.currentThread().getName()
                                + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 2 2 \t ");
                        // Reading starts from position 0 of each stream, in 4096-byte chunks,
                        // until read returns 0.
                        SeekableStream st = cs.openStream();
                        st.seek(0L, 0);
                        int length;
                        while ((length = st.read(buffer, 0, bufferSize)) != 0) {
                            contentStream.write(buffer, 0, length);
                        }
                        log.log(Thread.currentThread().getName()
                                + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 2  3 \t "
                                + st.getClass());
                    } finally {
                        // The content wrapper is disposed even when copying throws.
                        if (cs != null) {
                            cs.dispose();
                        }
                    }
                }
            }
        } else if (string != null) {
            // For a string input, the bytes come through FontRegistry before parsing.
            contentStream = new ByteStream(FontRegistry.getInstance().getFont(string.getBytes()));
        } else {
            contentStream = new ByteStream();
        }
        log.log(Thread.currentThread().getName()
                + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 2 \t ");
        // The combined buffer is rewound so the parser starts at its first byte.
        SeekableStream source = contentStream;
        source.seek(0L, 0);
        // For page content the whole list is enclosed in a save and restore pair, whose restore is
        // added in the finally below.
        if (isAcrobat) {
            commands.addItem(new SaveStateCommand());
        }
        // The labelled block lets break parse leave the loop at end of input and still reach the
        // cache store after it.
        parse:
        {
            try {
                // The parser's state is attached to the shared ParserState object.
                ContentParser parser = PdfObjectFactory.createContentParser(source);
                parserState.attach(parser);
                // len and the current position control when parsing stops.
                long len = parser.getLength();
                long i = parser.getPosition();
                log.log(Thread.currentThread().getName()
                        + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 3 \t ");
                long prevPos;
                do {
                    // Reaching the length ends parsing through the labelled break, which continues
                    // to the cache store.
                    if (i >= len) {
                        break parse;
                    }
                    // In dynamic XFA mode only operator start positions are recorded and no
                    // commands are built.
                    if (dynamicXfa) {
                        parserState.getPositions().addItem(parser.getPosition());
                    }
                    // Reads operands until readObject returns null, which marks the next token as
                    // an operator; separators are not kept as operands.
                    do {
                        op = parser.readObject();
                        if (op != null && !(op instanceof PdfSeparator)) {
                            // don't add separators
                            operands.addItem(op);
                        }
                    } while (op != null);
                    // read content operator
                    String s = parser.readOperator();
                    if (!dynamicXfa) {
                        // The parsing mode is read for each operator, so it must not change during
                        // a parse.
                        if (!this.isLegacyParsing()) {
                            parseOperator(s, operands, commands, parser);
                        } else {
                            processTextOperator(s, operands, commands, parser);
                        }
                    }
                    // The loop continues while each round moves the parser; a round that leaves
                    // the position unchanged ends it unless the parser reports end of stream.
                    prevPos = i;
                    i = parser.getPosition();
                } while (prevPos != i || parser.isEndOfStream());
                // no position change: stop parsing
                return commands;
            } catch (InvalidContentException ex) {
                // A parse error keeps the commands read so far, which then go on to the cache
                // store below.
                LOGGER.log(Level.INFO, "Exception occur", ex);
                // Callers can check isFailed afterwards; this method only ever sets the flag.
                setFailed(true);
            } finally {
                // Runs on every exit from the try, including the return above; the returned list
                // is the same object, so it always ends with the restore that matches the opening
                // save.
                if (isAcrobat) {
                    commands.addItem(new RestoreStateCommand());
                }
            }
        }
        log.log(Thread.currentThread().getName()
                + "\t com.aspose.pdf.engine.commondata.pagecontent.operators.commands.CommandProcessor.getCommandsQueue 4 \t ");
        // Only results that reach this point are stored, keyed by the wrapped object together with
        // the recorded size.
        if (cacheEnabled) {
            cache.getHandler().store(wrap, commands, size);
        }
        return commands;
    }

    /**
     * Turns one operator and its gathered operands into commands, including the inline image data
     * that follows an ID operator.
     */
    private void parseOperator(String op, ObjectList<Object> operands, ObjectList<GraphicsCommand> commands, ContentParser parser) {
        // A registered name becomes exactly one command carrying all gathered operands.
        if (isKnownCommand(op)) {
            GraphicsCommand command = cloneCommand(op);
            command.load(operands, isDebugMode());
            commands.addItem(command);
            // After ID the parser sits at raw image bytes, which must be consumed here or they
            // would be read as content tokens.
            if (StringUtils.equals(op, "ID")) {
                // load all inline data up to the 'EI' operator
                InlineImageCommand inlineImageCommand = (InlineImageCommand) command;
                // skip EOL
                skipEndOfLine(parser);
                byte[] data;
                long rawLength = -1L;
                // A byte length is computed only for unfiltered images with one bit per component;
                // every other image is scanned for its end marker.
                if (inlineImageCommand.getFilter() == null && inlineImageCommand.getBitsPerComponent() == 1) {
                    rawLength = rawInlineImageLength(inlineImageCommand, parser);
                }
                // With a known length, that many bytes are read as data and anything up to the
                // next EI is skipped.
                if (rawLength >= 0L) {
                    data = new byte[(int) rawLength];
                    parser.readBytes(data, 0, data.length);
                    // Bytes up to EI are discarded; end of stream stops the loop if no EI is
                    // found.
                    for (; ; ) {
                        String ei = parser.peekString(2);
                        if (StringUtils.equals(ei, "EI")) {
                            // skip 'EI' operator
                            parser.skip(2L, 1);
                            break;
                        }
                        parser.readRawByte();
                        if (parser.isEndOfStream()) {
                            break;
                        }
                    }
                } else {
                    // Without a known length, bytes are collected one at a time until an EI that
                    // isInlineImageEnd confirms, which keeps EI bytes inside the image data from
                    // ending it early.
                    ObjectList<Byte> list = new ObjectList<>();
                    for (; ; ) {
                        String ei = parser.peekString(2);
                        if (StringUtils.equals(ei, "EI") && isInlineImageEnd(parser)) {
                            // skip 'EI' operator
                            parser.skip(2L, 1);
                            break;
                        }

                        // The byte at the current position is kept before the end-of-stream check,
                        // so the last byte is not lost.
                        list.addItem(parser.readRawByte());
                        if (parser.isEndOfStream()) {
                            break;
                        }
                    }
                    // The collected bytes are copied into a plain array for the EI command.
                    data = new byte[list.size()];
                    for (int dataIndex = 0; dataIndex < list.size(); dataIndex++) {
                        data[dataIndex] = list.get(dataIndex);
                    }
                }
                // The image data becomes the single operand of a separate EI command placed right
                // after the ID command.
                GraphicsCommand dataCommand = cloneCommand("EI");
                // Clearing first ensures the EI command receives only the data, not the image
                // parameters.
                operands.clear();
                operands.addItem(data);
                dataCommand.load(operands, isDebugMode());
                commands.addItem(dataCommand);
            }
            // Operands are cleared after a known operator so they never carry into the next one.
            operands.clear();
        } else if (!StringUtils.equals(op, StringUtils.EMPTY) && !parser.isEndOfStream()) {
            // An unregistered token is split greedily into registered prefixes: Qq becomes Q then
            // q. Operands go to the first command split off.
            String tmpOp = StringUtils.EMPTY;
            for (int i1 = 0; i1 < op.length(); i1++) {
                tmpOp = StringUtils.append(tmpOp, ValueConverter.toChar(op.charAt(i1)));
                if (isKnownCommand(tmpOp)) {
                    GraphicsCommand command = cloneCommand(tmpOp);
                    command.load(operands, isDebugMode());
                    commands.addItem(command);
                    operands.clear();
                    tmpOp = StringUtils.EMPTY;
                }
            }
            // Characters left that match no registered name make the content corrupt.
            if (!StringUtils.equals(tmpOp, StringUtils.EMPTY)) {
                throw new InvalidContentException("Corrupt content.");
            }
        }
    }

    /**
     * Legacy mode: keeps only operators starting with T, q, Q, D, apostrophe or double quote, plus
     * cm, skips inline image data, and drops every other operator with its operands.
     */
    private void processTextOperator(String op, ObjectList<Object> operands, ObjectList<GraphicsCommand> commands, ContentParser parser) {
        if (!StringUtils.equals(op, StringUtils.EMPTY)) {
            char c = op.charAt(0);
            // The && binds tighter than ||, so the length and second-letter tests apply only to c,
            // making cm the only c operator kept.
            if ((c == 'T')
                || (c == 'q')
                || (c == 'Q')
                || (c == 'D')
                || (c == '\'')
                || (c == '"')
                || (c == 'c') && (op.length() == 2) && (op.charAt(1) == 'm')) {
                // A kept operator must be registered, or cloneCommand throws.
                GraphicsCommand command = cloneCommand(op);
                command.load(operands, isDebugMode());
                commands.addItem(command);
            } else if ((c == 'B') && (op.length() == 2) && (op.charAt(1) == 'I')) {
                // skip all inline data up to the 'EI' operator
                for (; ; ) {
                    // Inline data is skipped up to the first EI, without the end checks
                    // parseOperator uses.
                    String ei = parser.peekString(2);
                    if (StringUtils.equals(ei, "EI")) {
                        // skip 'EI' operator
                        parser.skip(2L, 1);
                        break;
                    }
                    parser.readRawByte();
                    if (parser.isEndOfStream()) {
                        break;
                    }
                }
            }
        }
        // Operands are cleared after every operator, kept or not, so they never build up.
        operands.clear();
    }

    /**
     * Computes the exact data length of an unfiltered image with whole-byte rows, or -1 when it
     * cannot be trusted.
     */
    private static long rawInlineImageLength(InlineImageCommand image, ContentParser parser) {
        long width = image.getWidth();
        long height = image.getHeight();
        // A negative width or height disables the fixed-length read.
        if (width < 0L || height < 0L) {
            return -1L;
        }
        // Each row rounds up to whole bytes; + binds tighter than &. Example: width 10 at 1 bit
        // gives (10 + 7) & ~7 = 16 bits, 2 bytes.
        long bytesPerRow = ((long) image.getBitsPerComponent() * width + 7L & ~7L) >> 3;
        long length = bytesPerRow * height;
        // Bytes left in the content, used to reject lengths that would read past its end.
        long remaining = parser.getLength() - parser.getPosition();
        // Negative lengths, lengths beyond the remaining bytes or beyond an int array size return
        // -1, which falls back to scanning.
        if (length < 0L || length > remaining || length > Integer.MAX_VALUE) {
            return -1L;
        }
        return length;
    }

    /**
     * Skips the single end-of-line after ID: CR LF, LF or one space; a lone CR is left in the
     * data.
     */
    private static void skipEndOfLine(ContentParser parser) {
        // Checks for a two-byte CR LF first, so a following LF is not read as a separate one-byte
        // break.
        String token = parser.peekString(2);
        if ("\r\n".equals(token)) {
            parser.skip(2L, 1);
        } else if (parser.peekChar() == '\n') {
            // Skip with origin 1 moves forward from the current position.
            parser.skip(1L, 1);
        } else if (parser.peekChar() == ' ') {
            // a single space is skipped as well
            parser.skip(1L, 1);
        }
    }

    /**
     * Decides whether the EI at the current position ends the image; the parser position is
     * restored on every path.
     */
    private boolean isInlineImageEnd(ContentParser parser) {
        // p is the position of E; skips with origin 0 move to absolute positions, as the restore
        // to p shows.
        long p = parser.getPosition();
        try {
            // EI must be followed by whitespace, otherwise it is part of the data.
            parser.skip(p + 2L, 0);
            // a whitespace is expected after 'EI'
            if (!NumberUtils.isWhitespace(parser.peekChar())) {
                return false;
            }
            // A delimiter right before EI is enough to accept it.
            parser.skip(p - 1L, 0);
            // Preceding delimiters are ok
            if (NumberUtils.isDelimiter(parser.peekChar())) {
                return true;
            }

            // The two bytes before EI are checked for ~>, the end marker of ASCII85 data.
            parser.skip(p - 2L, 0);
            // The five bytes from E are then compared with EI, a line break or space, Q and a line
            // break.
            if ("~>".equals(parser.peekString(2))) {
                return true;
            }
            // 'EI' followed by the 'Q' operator
            parser.skip(p, 0);
            // Only the three listed forms are accepted; any other layout returns false.
            String s = parser.peekString(5);
            if ("EI\nQ\n".equals(s) || "EI Q\r".equals(s) || "EI\nQ\r".equals(s)) {
                return true;
            }
        } finally {
            // The position goes back to p even after a return, so the caller's next peek sees EI
            // again.
            parser.skip(p, 0);
        }
        return false;
    }


    /**
     * Checks whether operator is available in the list of registered operators
     *
     * @param s An operator to check.
     * @return Whether operator is available in the list of registered operators.
     */
    private boolean isKnownCommand(String s) {
        // Null is rejected here because the registry is a ConcurrentHashMap, whose containsKey
        // throws on null.
        if (s == null) {
            return false;
        }
        return createCommandRegistry().containsKey(s);
    }

    /**
     * Finds fills of tiling patterns that cover exactly one image tile and replaces the command
     * run with a matrix plus an image XObject draw; failures are logged and leave the list as it
     * stands.
     */
    private void collectTilingPatterns(GraphicsContext graphics, ObjectList<GraphicsCommand> commands) {
        try {
            // The holder receives the page's tiling patterns with acceptable steps.
            NamedResourceMap availablePatterns = new NamedResourceMap<>();
            Object[] patternsHolder = { availablePatterns };
            // With no such patterns, the list is left unchanged.
            boolean hasPatterns = collectPatterns(graphics, commands, patternsHolder);
            availablePatterns = (NamedResourceMap) patternsHolder[0];
            if (hasPatterns) {
                for (int i = 0; i < commands.size(); i++) {
                    // Reading starts only when more than ten commands follow, leaving room for the
                    // look-ahead below.
                    if (i < commands.size() - 10) {
                        int startIndex = i;
                        // The run must begin with a TextArrayCommand whose first operand is a
                        // name, followed by a TextCommand whose first operand names a collected
                        // pattern.
                        TextArrayCommand textArray = ValueConverter.cast(commands.get_Item(i), TextArrayCommand.class);
                        if (textArray != null && textArray.size() > 0 && ((PdfObject) textArray.getOperand(0).getValue()).asName() != null) {
                            i++;
                            // Each step through the run moves i on, so a failed match leaves i
                            // past the commands already inspected.
                            TextCommand text = ValueConverter.cast(commands.get_Item(i), TextCommand.class);
                            if (text != null && text.size() > 0) {
                                PdfName name = ((PdfObject) text.getOperand(0).getValue()).asName();
                                // Only names present in the collected tiling patterns count.
                                if (name != null && availablePatterns.containsKey(name.getValue())) {
                                    DiagnosticLog.getInstance().write("  problem pattern __");
                                    i++;
                                    // The shape must be a move, then lines; xSize and ySize become
                                    // the largest x and y reached by those lines.
                                    if (commands.get_Item(i) instanceof MoveToCommand) {
                                        double xSize = 0.0;
                                        double ySize = 0.0;
                                        // The loop stops at the first command that is not a line,
                                        // leaving i on it.
                                        while (true) {
                                            i++;
                                            if (!(commands.get_Item(i) instanceof LineToCommand)) {
                                                break;
                                            }
                                            LineToCommand line = (LineToCommand) commands.get_Item(i);
                                            if (xSize < line.getX()) {
                                                xSize = line.getX();
                                            }
                                            if (ySize < line.getY()) {
                                                ySize = line.getY();
                                            }
                                        }
                                        // The lines must be followed by a close path and then a
                                        // fill marker to qualify.
                                        if (commands.get_Item(i) instanceof ClosePathCommand) {
                                            i++;
                                            // Only now is the run known to be complete.
                                            if (commands.get_Item(i) instanceof FillCommandMarker) {
                                                // extract pattern matrix and pattern image size
                                                PdfDictionary pattern = ((PdfElement) availablePatterns.get(name.getValue())).asDictionary();
                                                // The pattern Matrix must have six numbers; a
                                                // shorter one throws and is caught below.
                                                PdfArray matrix = pattern.getValue("Matrix").asArray();
                                                double[] matrixArray = new double[6];
                                                for (int j = 0; j < 6; j++) {
                                                    matrixArray[j] = matrix.get(j).asNumber().toDouble();
                                                }
                                                // The first XObject in the pattern's resources
                                                // supplies the image and its Width and Height.
                                                PdfElement formStream = findFirstXObject(pattern);
                                                PdfDictionary formStreamDictionary = formStream.asDictionary();
                                                double imageWidth = formStreamDictionary.getValue("Width").asNumber().toDouble();
                                                double imageHeight = formStreamDictionary.getValue("Height").asNumber().toDouble();
                                                // The filled box must match the tile size within
                                                // 0.5. Example: Matrix [0.5 0 0 -0.5 0 0] with a 200
                                                // by 100 image needs xSize near 100 and ySize near
                                                // 50.
                                                if (NumberUtils.equalsWithin(ySize, imageHeight * -matrixArray[3], 0.5)
                                                        && NumberUtils.equalsWithin(xSize, imageWidth * matrixArray[0], 0.5)) {
                                                    // The page gets an XObject dictionary if it has
                                                    // none, so the image can be named there.
                                                    if (!graphics.getPage().containsKey("XObject")) {
                                                        graphics.getPage().setValue("XObject", PdfObjectFactory.createDictionary(graphics.getPage()));
                                                    }
                                                    PdfDictionary xobjects = graphics.getPage().getValue("XObject").asDictionary();
                                                    // create unique name
                                                    String newXObjectName;
                                                    // Tries Im names from the counter until one is
                                                    // unused on the page.
                                                    do {
                                                        imageCounter++;
                                                        newXObjectName = StringUtils.format("Im", imageCounter);
                                                    } while (xobjects.containsKey(newXObjectName));

                                                    // The image is added to the page's resources,
                                                    // changing the page itself.
                                                    xobjects.setValue(newXObjectName, formStream);
                                                    // Removes the whole run, from the first command
                                                    // through the fill marker.
                                                    commands.removeRange(startIndex, i - startIndex + 1);
                                                    // The new matrix scales the unit image to tile size
                                                    // and shifts it by its flipped height; for the
                                                    // example above it is [100 0 0 -50 0 50].
                                                    SetMatrixCommand cm = new SetMatrixCommand(matrixArray[0] * imageWidth, matrixArray[1], matrixArray[2], matrixArray[3]
                                                            * imageHeight, 0.0, -matrixArray[3] * formStreamDictionary.getValue("Height").asNumber().toDouble());
                                                    XObjectCommand xobj = new XObjectCommand(newXObjectName);
                                                    // The matrix and the draw go where the run began,
                                                    // and scanning goes on after them.
                                                    commands.insertItem(startIndex++, cm);
                                                    commands.insertItem(startIndex++, xobj);
                                                    i = startIndex;
                                                    DiagnosticLog.getInstance().write("     handled");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            // Any runtime failure during the scan, such as reading past the list end, is logged
            // and ends the scan.
            LOGGER.log(Level.INFO, "Exception occur", ex);
        }
    }

    /**
     * Returns the resolved first entry of the pattern's XObject resources, or null when there is
     * none.
     */
    private PdfElement findFirstXObject(PdfDictionary pattern) {
        if (pattern.containsKey("Resources")) {
            PdfDictionary resources = pattern.getValue("Resources").asDictionary();
            if (resources != null && resources.containsKey("XObject")) {
                PdfDictionary xObjectsDictionary = resources.getValue("XObject").asDictionary();
                if (xObjectsDictionary != null) {
                    // Only the first key in the dictionary's key order is used.
                    for (String key : xObjectsDictionary.getKeys()) {
                        return xObjectsDictionary.getObject(key).resolve();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds each page pattern that is a dictionary with XStep and YStep to the holder's map, and
     * reports whether any were added.
     */
    private boolean collectPatterns(GraphicsContext graphics, ObjectList<GraphicsCommand> commands, Object[] patternsHolder) {
        if (graphics.getPage().getPatterns() != null) {
            for (String key : graphics.getPage().getPatterns().getKeys()) {
                PdfElement patternElement = ValueConverter.cast(graphics.getPage().getPatterns().getValue(key), PdfElement.class);
                if (patternElement != null) {
                    PdfDictionary pattern = ValueConverter.cast(patternElement.getDirectObject(), PdfDictionary.class);
                    if (pattern != null && pattern.containsKey("XStep") && pattern.containsKey("YStep")) {
                        // filter possible 'in-page' patterns
                        double xStep = pattern.getValue("XStep").asNumber().toDouble();
                        double yStep = pattern.getValue("YStep").asNumber().toDouble();
                        // Both steps must pass the RangeUtils.isWithin check against 10000.
                        if (RangeUtils.isWithin(xStep, 10000.0) && RangeUtils.isWithin(yStep, 10000.0)) {
                            ((NamedResourceMap) patternsHolder[0]).addItem(key, patternElement);
                        }
                    }
                }
            }
        }
        // The map that came with the holder is the one filled and counted.
        return (((NamedResourceMap) patternsHolder[0]).size() > 0);
    }

    /**
     * Executes the commands on the given graphics context.
     *
     * @param graphics A graphics context to draw the result of execution.
     * @param commands A collection of content operators that are executed.
     */
    protected void executeCommands(GraphicsContext graphics, ObjectList<GraphicsCommand> commands) {
        // The appearance handler gets the renderer's current page resources before anything runs.
        if (ValueConverter.isInstance(graphics.getAppearanceStream(), AnnotationHandler.class)) {
            ValueConverter.cast(graphics.getAppearanceStream(), AnnotationHandler.class).setPageResources(getPageResources());
        }
        // Pattern rewriting changes the list in place before it is registered and executed.
        collectTilingPatterns(graphics, commands);
        long length = 0;

        // May run the font and XObject pass over the list once before the main loop runs every
        // command.
        runNestedGroup(graphics, commands);
        // The marked content flag is switched on for this run and switched off in the finally.
        if (isMarkedContentActive()) {
            RenderFlags.setActive(true);
        }
        // The list is registered with the document's ResourceRegistry before execution.
        ResourceRegistry.getFor(graphics.getPage().getDocument()).register(commands);
        // The tracker counts saves against restores so unmatched saves can be closed at the end.
        ExecutionTracker tracker = new ExecutionTracker(graphics);
        int commandIndex = 0;
        try {
            long ticks1 = 0;
            long logInterval = 100;

            // Commands run strictly in list order against the same context.
            for (GraphicsCommand command : commands) {
                // Tracking happens before execution, so a command that throws has still been
                // counted.
                tracker.track(command);

                long ticks = 0;
                command.execute(graphics);

                length += ticks;
                commandIndex = commandIndex + 1;
            }
        } catch (RuntimeException ex) {
            // The index of the failed command is written to the diagnostic log, and the exception
            // passes on unchanged.
            DiagnosticLog.getInstance().write(StringUtils.concat("command #", NumberFormatter.format(commandIndex), " failed"));
            throw ex;
        } finally {
            // The cleanup runs on success and on failure alike.
            if (isMarkedContentActive()) {
                RenderFlags.setActive(false);
            }
            // The render cache tracker is flushed before any extra restores run.
            RenderCache.current().getTracker().flush();
            // Runs one restore for each save left open, so state saved by this list never reaches
            // the next caller.
            tracker.closeOpenBlocks();
        }
    }

    /**
     * Runs the font and XObject pass inside a fresh render scope when the context needs wrapping
     * and the document's cache state has no entries.
     */
    private static void runNestedGroup(GraphicsContext graphics, ObjectList<GraphicsCommand> commands) {
        if (graphics.needsWrap() && graphics.getPage().getDocument().getResourceCache().getState().getEntries().size() == 0) {
            // The scope is disposed even if the queue throws.
            RenderScope scope = RenderScopeFactory.createScope();
            try {
                // endScope is called only on success; on failure the scope is still disposed.
                graphics.pushScope(scope);
                executeCommandQueue(graphics, commands);
                graphics.endScope();
            } finally {
                if (scope != null) {
                    scope.dispose();
                }
            }
        }
    }

    /**
     * Sequentially applies commands from given commandQueue to the given graphics context.
     *
     * @param graphics     A graphics context which is rebuilt after applying commands.
     * @param commandQueue A list of content operators that are executed.
     */
    public static void executeCommandQueue(GraphicsContext graphics, ObjectList<GraphicsCommand> commandQueue) {
        // Nesting is raised here and lowered in the finally; it limits how deep forms inside forms
        // are followed.
        graphics.setNesting(graphics.getNesting() + 1);
        try {
            // The font is saved on push-state commands and brought back on pop-state commands,
            // matching the graphics state stack.
            ObjectStack<Type0Font> fontStack = new ObjectStack<>();
            Type0Font font = null;
            Iterator iterator = commandQueue.getIterator();
            while (iterator.hasNext()) {
                long gsTicks = 0;
                GraphicsCommand command = (GraphicsCommand) iterator.next();
                // SetFontCommand is applied only once a FontSelectCommand has produced a font;
                // before that it is ignored.
                if (ValueConverter.isInstance(command, SetFontCommand.class)) {
                    if (font == null) {
                        continue;
                    }
                    ((SetFontCommand) command).apply(graphics, font);
                    continue;
                }

                // FontSelectCommand only records the resolved font; nothing is drawn here.
                if (ValueConverter.isInstance(command, FontSelectCommand.class)) {
                    font = ((FontSelectCommand) command).resolve(graphics);
                    continue;
                }
                // Push and pop state commands are used only to save and bring back the font; they
                // are not executed in this pass.
                if (command.isPushState()) {
                    fontStack.push(font);
                    continue;
                }

                // A pop with nothing saved makes pop throw, and the font is reset to null.
                if (command.isPopState()) {
                    try {
                        font = fontStack.pop();
                        continue;
                    } catch (RuntimeException ex) {
                        font = null;
                        continue;
                    }
                }

                // Only XObject commands draw anything in this pass; any other command is skipped.
                if (ValueConverter.isInstance(command, XObjectCommand.class)) {
                    // Past a nesting depth of 100 the whole pass returns early, and the finally
                    // still lowers the nesting.
                    if (graphics.getNesting() > 100) {
                        return;
                    }
                    PdfName xObjectName = ((XObjectCommand) command).getName();
                    // The name is looked up in the page's XObjects and must resolve to a stream.
                    PdfStream stream = graphics.getPage().getXObjects().lookup(xObjectName).asStream();
                    PatternHolder form = null;
                    RenderCache tilingPatternCache = graphics.getPage().getDocument().getResourceCache();
                    PatternHolder[] formHolder = { form };
                    // A cached form for this stream is reused; otherwise one is built and cached.
                    // Without a document cache form stays null and the XObject is skipped.
                    boolean createForm = tilingPatternCache != null
                            && !tilingPatternCache.getFormCache().lookup(stream, formHolder);
                    form = formHolder[0];
                    if (createForm) {
                        form = PdfObjectFactory.createFormField(stream, graphics.getPage());
                        tilingPatternCache.getFormCache().put(stream, form);
                    }
                    // Only forms that are FormHolder instances are expanded.
                    FormHolder holder = ValueConverter.cast(form, FormHolder.class);
                    if (holder != null) {
                        // Form options are pushed before the expanded commands run, and a scope is
                        // popped afterwards even if they throw.
                        graphics.pushOptions(holder.getOptions());
                        try {
                            RenderOptions options = holder.getOptions();
                            // Recursion runs the form's expanded commands through this same pass,
                            // one nesting level deeper.
                            executeCommandQueue(graphics, new FormCommandExpander().expand(holder, options));
                        } finally {
                            graphics.popScope();
                        }
                    }
                }
            }
            // Open blocks are closed only when the loop ends normally, not on the early return.
            new CommandFlusher(graphics).closeOpenBlocks();
        } finally {
            // Nesting goes back down on every exit, including the early return and exceptions.
            graphics.setNesting(graphics.getNesting() - 1);
        }
    }


    /**
     * Tracks how many state saves are still open during one executeCommands run.
     */
    private static class ExecutionTracker {
        private GraphicsContext graphics;
        /**
         * More restores than saves make depth negative, in which case closeOpenBlocks does
         * nothing.
         */
        private int depth = 0;

        public ExecutionTracker(GraphicsContext graphics) {
            this.graphics = graphics;
        }

        /**
         * Only push and pop state commands change the depth.
         */
        public void track(GraphicsCommand command) {
            if (command.isPushState()) {
                depth++;
            } else if (command.isPopState()) {
                depth--;
            }
        }

        /**
         * Runs one restore against the graphics context for each save still open, bringing depth
         * back to zero.
         */
        public void closeOpenBlocks() {
            while (depth > 0) {
                (new RestoreStateCommand()).execute(graphics);
                depth--;
            }
        }
    }


    /**
     * Contains {@link GraphicsCommand} objects required for creating a new page content stream.
     */
    public static class CommandRegistry extends ConcurrentHashMap<String, GraphicsCommand> {
        /**
         * Creates a new instance of {@link CommandRegistry} class.
         */
        protected CommandRegistry() {
        }

        /**
         * Registers {@link GraphicsCommand} command.
         *
         * @param command A {@link GraphicsCommand} which will be registered.
         */
        public void register(GraphicsCommand command) {
            // Null commands are rejected before the name is read.
            if (command == null) {
                throw new NullArgumentException("command");
            }

            // Names must be unique; registering a second command under the same name throws rather
            // than replacing it.
            if (this.containsKey(command.getName())) {
                throw new InvalidArgumentException("Command already exists", "command");
            }

            // The command is stored under its own name, and that name is what operators are looked
            // up by.
            this.put(command.getName(), command);
        }

        /**
         * Finds a command with the specified name.
         *
         * @param command The name of the command to look for.
         * @return The matching {@link GraphicsCommand}, or {@code null}.
         */
        public GraphicsCommand findCommand(String command) {
            // Returns null for names not registered; a null name throws, because ConcurrentHashMap
            // rejects null keys.
            GraphicsCommand result = null;
            if (containsKey(command)) {
                result = get(command);
            }
            return result;
        }


    }

}
