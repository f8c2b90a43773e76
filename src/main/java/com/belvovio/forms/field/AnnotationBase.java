/*
 * Represents one PDF annotation and keeps its properties (Rect, C, NM, F, Q, AS, AP and others) in
 * its annotation dictionary, or in plain fields while no dictionary exists yet. An instance either
 * wraps an existing dictionary reference through initEngine, or builds a new indirect dictionary
 * from a page and rectangle through initFromPage, buildAnnotationDict and attachToPage, in that
 * order. Setters that change the look (color, border, quadding) call updateAppearanceStream, which
 * runs refreshAppearance. That method asks createDrawOperations for background, border and clip
 * operators, and createAppearance prepares the "N" form with opacity, rotation matrix and bounding
 * box before those operators are added. createFromDict chooses a subclass from the dictionary's
 * Subtype, and page lookups scan the document's pages by P reference or by annotation object
 * number.
 */
package com.belvovio.forms.field;

import com.belvovio.internal.core.pdf.engine.model.exceptions.InvalidAlignmentException;
import com.belvovio.internal.core.pdf.engine.model.impl.casting.Casts;
import com.belvovio.internal.core.pdf.engine.model.impl.drawing.ColorSpec;
import com.belvovio.internal.core.pdf.engine.model.impl.engine.AnnotationEngine;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.core.pdf.engine.model.impl.helpers.PdfDictionaries;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfArray;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfArrayValue;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfDictionary;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfDocument;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfIndirect;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfName;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfNumber;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfObjectRef;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfString;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.PdfValue;
import com.belvovio.internal.core.pdf.engine.model.impl.objects.RecordHelper;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.ArgumentNullException;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.PdfException;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.StringUtils;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.UnsupportedException;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.collections.generic.PdfObjectArray;
import com.belvovio.internal.core.pdf.engine.model.impl.runtime.system.collections.generic.PdfTreeNode;
import com.belvovio.internal.core.pdf.engine.model.operators.Clip;
import com.belvovio.internal.core.pdf.engine.model.operators.ClosePath;
import com.belvovio.internal.core.pdf.engine.model.operators.CurveTo;
import com.belvovio.internal.core.pdf.engine.model.operators.DashPattern;
import com.belvovio.internal.core.pdf.engine.model.operators.EndOp;
import com.belvovio.internal.core.pdf.engine.model.operators.Fill;
import com.belvovio.internal.core.pdf.engine.model.operators.FillColor;
import com.belvovio.internal.core.pdf.engine.model.operators.LineWidth;
import com.belvovio.internal.core.pdf.engine.model.operators.MoveTo;
import com.belvovio.internal.core.pdf.engine.model.operators.RectPath;
import com.belvovio.internal.core.pdf.engine.model.operators.RestoreState;
import com.belvovio.internal.core.pdf.engine.model.operators.SaveState;
import com.belvovio.internal.core.pdf.engine.model.operators.Stroke;
import com.belvovio.internal.core.pdf.engine.model.operators.StrokeColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AnnotationBase extends Element {

    /**
     * Records go only to handlers attached to this logger itself, because the static block below
     * turns off forwarding to parent handlers.
     */
    private static final Logger log = Logger.getLogger(AnnotationBase.class.getName());

    static {
        log.setUseParentHandlers(false);
    }

    AnnotationEngine engine = AnnotationEngine.getInstance();
    /**
     * Rectangle used only while no annotation object exists; getRect falls back to it, and
     * buildAnnotationDict writes it into Rect, so it must be set before that call.
     */
    private Rectangle2 bounds;
    public PdfObjectRef getAnnotationObject() {
        return annotationObject;
    }

    /**
     * Null until initEngine or buildAnnotationDict sets it; most getters and setters choose
     * between the dictionary and the local fields below by testing this for null.
     */
    private PdfObjectRef annotationObject;
    private ExtraData extraData = null;
    /**
     * contents, color, border and name are held here until buildAnnotationDict copies the non-null
     * ones into the new dictionary.
     */
    private String contents;
    private ColorValue color;
    private BorderStyle border;
    /**
     * Cache filled by getCachedAppearance from the AP entry; it is dropped when the dictionary
     * disappears or AP becomes an empty dictionary.
     */
    private AppearanceStreams cachedAppearance = null;
    /**
     * Read by getFlags only while there is no dictionary; setFlags keeps it equal to the last
     * value written.
     */
    private int flags = 0;
    private FieldSource page;
    protected FormContext document;
    private String name;
    boolean appearanceSuppressed = false;
    boolean locked = false;
    /**
     * Last values passed to setWidth and setHeight; the actual size always comes from getRect.
     */
    private double requestedWidth;
    private double requestedHeight;
    /**
     * Per-thread flag used by claimThreadFlag; each thread sees its own value, starting at null.
     */
    private static final ThreadLocal<Boolean> initializedFlag = new ThreadLocal<Boolean>();

    private static final ThreadLocal<Boolean> threadState = new ThreadLocal<Boolean>();
    /**
     * Wrapper built by getAppearanceStreams over the AP dictionary; it is set back to null
     * whenever that method creates a new AP entry, so the next step rebuilds it.
     */
    private AppearanceStreams appearanceStreams;
    boolean pendingUpdate = false;

    /**
     * Returns null when no annotation object is present, so callers that use the result without
     * checking (setBorder, getAppearanceState, readQuadding and others) need an object first.
     */
    public RecordHelper getDictionary() {
        if (annotationObject == null)
            return null;
        return annotationObject.asDictionary();
    }

    /**
     * On a thread's first call the thread-local is set to TRUE. Because only TRUE is ever stored,
     * every call returns true; synchronized serializes callers across threads.
     */
    public static synchronized boolean claimThreadFlag() {
        if (initializedFlag.get() == null) {
            initializedFlag.set(Boolean.TRUE);
        }
        return initializedFlag.get();
    }

    public AppearanceForm getNormalAppearance() {
        // With an AS state the key is "N.<state>", for example AS = Yes gives "N.Yes"; without one
        // it is plain "N". getOnStateName reads state names back by splitting these dotted keys.
        final String key = (getAppearanceState() != null) ? StringUtils.format("{0}.{1}", "N", getAppearanceState()) : "N";
        return getAppearanceStreams().getAppearance(key);
    }

    /**
     * Used as the background fill in createDrawOperations. The C entry wins when present;
     * otherwise the result is a copy of ColorSpec.INSTANCE. The dictionary must exist.
     */
    ColorSpec getBorderColor() {
        final ColorSpec defaultColor = ColorSpec.INSTANCE.copy();
        if (this.getDictionary().containsKey("C")) {
            return this.getColor().toSpec();
        }
        return defaultColor;
    }

    private static final Color BORDER_LIGHT_GRAY = new Color(192, 192, 192);
    private static final Color BORDER_DARK_GRAY = new Color(64, 64, 64);
    /**
     * Builds the operator list for the border appearance. The border style is taken from the
     * target first and from this annotation second. The stroke color comes from the target's
     * context fill color, and this annotation's context fill color is used when that one is fully
     * transparent. Operators are emitted as an outer save, an optional background fill, an
     * optional stroked border inside its own save/restore, the outer restore, and a clip to the
     * inner rectangle. Only the low 8 bits of each alpha are tested, and zero means "skip this
     * part".
     */
    List<DrawOperation> createDrawOperations(final AppearanceState state, final AnnotationBase annotationBase) {
        final List<DrawOperation> list = new ArrayList<DrawOperation>();
        final Rectangle2 box = annotationBase.getRotatedBounds();
        BorderStyle borderStyle = null;
        double borderWidth = 0.0;
        int style = 0;
        ColorSpec strokeColor = ColorSpec.INSTANCE.copy();
        ColorSpec backgroundColor = ColorSpec.INSTANCE.copy();
        if (annotationBase.getBorder() != null) {
            borderStyle = annotationBase.getBorder();
        }
        else if (this.getBorder() != null) {
            borderStyle = this.getBorder();
        }
        if (annotationBase.getAnnotationContext() != null && (annotationBase.getAnnotationContext().getFillColor().getAlpha() & 0xFF) != 0x0) {
            strokeColor = ColorSpec.fromAwt(annotationBase.getAnnotationContext().getFillColor());
        }
        if (this.getAnnotationContext() != null && (strokeColor.getAlpha() & 0xFF) == 0x0) {
            strokeColor = ColorSpec.fromAwt(this.getAnnotationContext().getFillColor());
        }
        // The background color is whatever getBorderColor returns for the target, so a C entry on
        // the target fills the whole box.
        backgroundColor = annotationBase.getBorderColor();
        list.add(new SaveState());
        if ((backgroundColor.getAlpha() & 0xFF) != 0x0) {
            list.add(new FillColor(backgroundColor.toColor()));
            // The fill rectangle starts at the origin because the appearance BBox built in
            // createAppearance also starts at (0,0) and has the rotated box's size.
            list.add(new RectPath(0.0, 0.0, box.getWidth(), box.getHeight()));
            list.add(new Fill());
        }
        if (borderStyle != null) {
            borderWidth = borderStyle.getWidth();
            style = borderStyle.getStyle();
        }
        // Nothing is stroked when the stroke color's alpha is zero; a border width of 0 still
        // emits the inner save and restore, but no path.
        if ((strokeColor.getAlpha() & 0xFF) != 0x0) {
            list.add(new SaveState());
            list.add(new StrokeColor(strokeColor.toColor()));
            if (borderWidth > 0.0) {
                // Style 4 gives a single horizontal segment at height w/2, from x = 0 to the box
                // width. For example, w = 2 and width 100 run from (0,1) to (100,1).
                if (style == 4) {
                    list.add(new MoveTo(0.0, borderWidth / 2.0));
                    list.add(new CurveTo(box.getWidth(), borderStyle.getWidth() / 2.0));
                }
                else {
                    // The stroke is centered on its path, so insetting by half the width keeps the
                    // line inside the box. For a 100×20 box with width 2, the rectangle is (1, 1,
                    // 98, 16).
                    list.add(new RectPath(borderWidth / 2.0, borderWidth / 2.0, box.getWidth() - borderWidth, box.getHeight() - borderWidth));
                }
                list.add(new LineWidth(borderWidth));
                // The dash array defaults to [3] with phase 0. It becomes [on, off] when this
                // annotation's own border has a dash pattern; for example, on 3 and off 2 give [3,
                // 2].
                if (borderStyle != null && style == 1) {
                    int[] array = { 3 };
                    if (this.getBorder().getDashPattern() != null) {
                        array = new int[] { this.getBorder().getDashPattern().getOn(), this.getBorder().getDashPattern().getOff() };
                    }
                    list.add(new DashPattern(array, 0));
                }
                list.add(new Stroke());
                // Two three-point paths are inset by w and 1.5w. For w = 1 in a 100×20 box, the
                // first goes (1,1.5) → (98.5,1.5) → (98.5,18.5) and the second goes (99,18.5) →
                // (1.5,18.5) → (1.5,1.5). Style 2 uses dark first and light second; style 3 uses
                // the reverse.
                if (style == 2 || style == 3) {
                    // light and dark edges for the raised or sunken look
                    final Color border_LIGHT_GRAY = AnnotationBase.BORDER_LIGHT_GRAY;
                    final Color border_DARK_GRAY = AnnotationBase.BORDER_DARK_GRAY;
                    list.add(new StrokeColor((this.getBorder().getStyle() == 2) ? border_DARK_GRAY : border_LIGHT_GRAY));
                    list.add(new MoveTo(borderStyle.getWidth(), 3 * borderStyle.getWidth() / 2));
                    list.add(new CurveTo(box.getWidth() - 3 * borderStyle.getWidth() / 2, 3 * borderStyle.getWidth() / 2));
                    list.add(new CurveTo(box.getWidth() - 3 * borderStyle.getWidth() / 2, box.getHeight() - 3 * borderStyle.getWidth() / 2));
                    list.add(new ClosePath());
                    list.add(new StrokeColor((borderStyle.getStyle() == 2) ? border_LIGHT_GRAY : border_DARK_GRAY));
                    list.add(new MoveTo(box.getWidth() - borderStyle.getWidth(), box.getHeight() - 3 * borderStyle.getWidth() / 2));
                    list.add(new CurveTo(3 * borderStyle.getWidth() / 2, box.getHeight() - 3 * borderStyle.getWidth() / 2));
                    list.add(new CurveTo(3 * borderStyle.getWidth() / 2, 3 * borderStyle.getWidth() / 2));
                    list.add(new ClosePath());
                }
            }
            list.add(new RestoreState());
        }
        list.add(new RestoreState());
        // The clip rectangle is inset by the full border width on every side. In the 100×20
        // example with width 2 it is (2, 2, 96, 16), and EndOp ends the path after the Clip
        // operator.
        list.add(new RectPath(borderWidth, borderWidth, box.getWidth() - 2.0 * borderWidth, box.getHeight() - 2.0 * borderWidth));
        list.add(new Clip());
        list.add(new EndOp());
        return list;
    }

    /**
     * refreshAppearance calls this hook. A subclass can supply its own operator list, and
     * returning null makes the refresh stop before any form is touched.
     */
    List<DrawOperation> getDrawOperations(final AppearanceState state, final AnnotationBase target) {
        return createDrawOperations(state, target);
    }

    void clearOperations(final RunCollection operations) {
        operations.clear();
    }

    /**
     * Looks up the form under key in the target's appearance streams and creates it when missing,
     * registering the font resource "Helv" as Helvetica. If CA holds a number below 1, an
     * ExtGState dictionary with CA, ca and Type is wrapped in a new indirect object numbered by
     * nextNumber() and placed under the resource name "opacity". The form's contents are cleared
     * last, so each refresh starts from an empty stream.
     */
    AppearanceForm createAppearance(final String key, final AnnotationBase annotationBase) {
        final AppearanceStreams appearanceStreams = annotationBase.getAppearanceStreams();
        AppearanceForm form = appearanceStreams.getAppearance(key);
        if (form == null) {
            form = AppearanceForm.create(this.getAnnotationObject());
            form.getResources().getFonts().add("Helv", "Helvetica");
            appearanceStreams.putAppearance(key, form);
        }
        double opacity = 1.0;
        if (this.getDictionary().containsKey("CA") && this.getDictionary().getEntry("CA").asNumber() != null) {
            opacity = this.getDictionary().getEntry("CA").asNumber().doubleValue();
            if (opacity < 1.0) {
                final RecordHelper extGState = new PdfDictionary((PdfDocument) Casts.as(this.getDictionary(), PdfDocument.class));
                extGState.put("CA", new PdfNumber(opacity));
                extGState.put("ca", new PdfNumber(opacity));
                extGState.put("Type", new PdfName("ExtGState"));
                final PdfIndirect indirect = new PdfIndirect(Casts.as(this.getDictionary(), PdfDocument.class), Casts.as(this.getDictionary(), PdfDocument.class).getObjects().nextNumber(), 0, extGState);
                final RecordHelper extGStates = new PdfDictionary((PdfDocument) Casts.as(this.getDictionary(), PdfDocument.class));
                extGStates.put("opacity", indirect);
                form.getResources().getDictionary().put("ExtGState", extGStates);
            }
        }
        // Rotating a 100×20 rectangle by 90 degrees yields a 20×100 box whose left or bottom edge
        // can fall below zero. Translating by minus left and minus bottom moves it back onto the
        // origin, so the BBox (0,0,20,100) covers the rotated drawing.
        final Matrix matrix = Matrix.of(Matrix.rotation(this.getAnnotationContext().getRotation()));
        final Rectangle2 box = matrix.transform(new Rectangle2(0.0, 0.0, annotationBase.getRect().getWidth(), annotationBase.getRect().getHeight()));
        matrix.translateX(-box.getLeft());
        matrix.translateY(-box.getBottom());
        form.setMatrix(matrix);
        form.setBBox(new Rectangle2(0.0, 0.0, box.getWidth(), box.getHeight()));
        this.clearOperations(form.getContents());
        return form;
    }

    boolean isLocked() {
        return this.locked;
    }

    boolean supportsAppearance() {
        return false;
    }

    /**
     * Exits early when appearances are suppressed, when supportsAppearance is false (always the
     * case for this base class), or when no operators are produced. Only the normal "N" appearance
     * is built here.
     */
    void refreshAppearance(final AnnotationBase annotationBase) {
        if (this.appearanceSuppressed) {
            return;
        }
        if (!this.supportsAppearance()) {
            return;
        }
        final List<DrawOperation> drawOperations = this.getDrawOperations(new AppearanceState("N"), annotationBase);
        if (drawOperations == null) {
            return;
        }
        final AppearanceForm appearance = this.createAppearance("N", annotationBase);
        // The finally block keeps beginUpdate and endUpdate paired even if adding the operators
        // throws.
        FieldUtil.beginUpdate();
        try {
            appearance.getContents().addRange(this.getDrawOperations(new AppearanceState("N"), annotationBase));
        }
        finally {
            FieldUtil.endUpdate();
        }
    }

    /**
     * Redraws this annotation, using itself both as the source and as the target of the operators.
     */
    void updateAppearanceStream() {
        this.refreshAppearance(this);
    }

    /**
     * While a dictionary exists, F is the only source and a missing F reads as 0; the local field
     * is used only before the dictionary is created.
     */
    public int getFlags() {
        if (this.getDictionary() != null) {
            if (this.getDictionary().containsKey("F")) {
                return this.getDictionary().get("F").asNumber().getIntValue();
            }
            return 0;
        }
        else {
            return this.flags;
        }
    }

    /**
     * Writes F when a dictionary exists and always updates the local field, so getFlags gives the
     * same value before and after a dictionary appears.
     */
    public void setFlags(final int intValue) {
        if (this.getDictionary() != null) {
            this.getDictionary().put("F", new PdfNumber(intValue));
        }
        this.flags = intValue;
    }

    /**
     * Resolves the page lazily from the 1-based index found by getPageIndex. An index of 0 (not
     * found) or one past the page count leaves the page null, so the search repeats on the next
     * call. It needs document to be set.
     */
    public FieldSource getPage() {
        if (this.page == null) {
            final int pageIndex = this.getPageIndex();
            if (pageIndex > 0 && pageIndex <= this.document.getPages().size()) {
                this.page = this.document.getPages().getPage(this.getPageIndex());
            }
        }
        return this.page;
    }

    void setPage(final FieldSource pageSource) {
        this.page = pageSource;
    }

    /**
     * Applies the annotation context's rotation to getRect. The result is used as the drawing box
     * in createDrawOperations.
     */
    protected Rectangle2 getRotatedBounds() {
        final Matrix of = Matrix.of(Matrix.rotation(this.getAnnotationContext().getRotation()));
        return of.transform(this.getRect());
    }

    protected Rectangle2 getBounds() {
        return this.getRotatedBounds();
    }

    /**
     * document is set before initEngine because later lookups such as getPage and
     * getAppearanceStreams read it.
     */
    AnnotationBase(final PdfObjectRef annotationObject, final FormContext document) {
        this.document = document;
        this.initEngine(annotationObject);
    }

    /**
     * Leaves every field at its default, so a subclass must set the annotation object or the page
     * before using dictionary-based members.
     */
    AnnotationBase() {
    }

    /**
     * Creates a new indirect dictionary only when none exists, otherwise reuses the current one.
     * Rect is written from the bounds field as [left bottom right top]. Type is Annot, and
     * Contents, C, Border/BS and NM are added only for non-null staged values. The closing
     * setFlags(4) runs after the dictionary exists, so it writes F = 4, the Print bit of PDF
     * annotation flags.
     */
    void buildAnnotationDict(final PdfDocument pdfDocument, final Rectangle2 rect) {
        Object o = null;
        RecordHelper dictionary;
        if (this.annotationObject == null) {
            dictionary = new PdfDictionary(pdfDocument);
            this.annotationObject = PdfObjectFactory.newIndirectObjectWithValue(pdfDocument, pdfDocument.getObjects().nextNumber(), 0, dictionary);
        }
        else {
            dictionary = this.annotationObject.asDictionary();
        }
        final PdfArray array = new PdfArrayValue(pdfDocument);
        array.addValues(new PdfNumber(this.bounds.getLeft()), new PdfNumber(this.bounds.getBottom()), new PdfNumber(this.bounds.getRight()), new PdfNumber(this.bounds.getTop()));
        dictionary.putEntry("Rect", array);
        dictionary.putEntry("Type", new PdfName("Annot"));
        if (this.contents != null) {
            dictionary.putEntry("Contents", new PdfString(pdfDocument, this.contents));
        }
        if (this.color != null) {
            dictionary.putEntry("C", PdfDictionaries.createColorArray(pdfDocument, ColorSpec.fromSpec(this.color.toSpec().copy())));
        }
        if (this.border != null) {
            final RecordHelper borderDict = this.border.toDictionary(pdfDocument);
            // Only the Border entry, and BS when present, are copied from the border's own
            // dictionary.
            dictionary.putEntry("Border", borderDict.get("Border"));
            if (borderDict.containsKey("BS")) {
                dictionary.putEntry("BS", borderDict.get("BS"));
            }
        }
        if (this.name != null) {
            dictionary.putEntry("NM", new PdfString(pdfDocument, this.name));
        }
        this.setFlags(4);
    }

    /**
     * The order matters: bounds must be set before buildAnnotationDict reads it, and attachToPage
     * must come after, because it writes into the dictionary that method creates.
     */
    protected void initFromPage(final FieldSource page, final Rectangle2 bounds) {
        this.page = page;
        this.document = this.page.document;
        this.bounds = bounds;
        this.buildAnnotationDict(Casts.as(this.page.pageObject, PdfDocument.class), bounds);
        this.attachToPage(page);
    }

    void attachToPage(final FieldSource page) {
        // Sets the P entry to the page object, which findPageIndex later compares by object
        // number.
        this.getDictionary().putEntry("P", (PdfObjectRef) page.pageObject);
        this.page = page;
    }

    protected AnnotationBase(final FieldSource page, final Rectangle2 rect) {
        this.initFromPage(page, rect);
    }

    public double getWidth() {
        return this.getRect().getWidth();
    }

    /**
     * Keeps the left edge and moves the right one. For example, left 10 with width 50 gives right
     * 60. A missing rectangle starts as all zeros, and setRect also writes Rect into the
     * dictionary when one exists.
     */
    public void setWidth(final double requestedWidth) {
        Rectangle2 rect = this.getRect();
        if (rect == null) {
            rect = new Rectangle2(0.0, 0.0, 0.0, 0.0);
        }
        rect.setRight(rect.getLeft() + requestedWidth);
        this.setRect(rect);
        this.requestedWidth = requestedWidth;
    }

    public double getHeight() {
        return this.getRect().getHeight();
    }

    /**
     * Keeps the bottom edge and moves the top one; bottom 5 with height 20 gives top 25.
     */
    public void setHeight(final double requestedHeight) {
        Rectangle2 rect = this.getRect();
        if (rect == null) {
            rect = new Rectangle2(0.0, 0.0, 0.0, 0.0);
        }
        rect.setTop(rect.getBottom() + requestedHeight);
        this.setRect(rect);
        this.requestedHeight = requestedHeight;
    }

    /**
     * With an annotation object, the four Rect numbers are read in array order. A missing Rect
     * array, or a PdfException while reading an item, gives Rectangle2.empty(), and the exception
     * is logged at INFO. Without an object, the bounds field is returned and may be null.
     */
    public Rectangle2 getRect() {
        if (this.getAnnotationObject() != null) {
            final PdfObjectArray array = PdfDictionaries.getArray(this.getDictionary(), "Rect");
            if (array != null) {
                try {
                    final double doubleValue = Casts.as(array.get_Item(0), PdfNumber.class).doubleValue();
                    final double doubleValue2 = Casts.as(array.get_Item(1), PdfNumber.class).doubleValue();
                    final double doubleValue3 = Casts.as(array.get_Item(2), PdfNumber.class).doubleValue();
                    final double doubleValue4 = Casts.as(array.get_Item(3), PdfNumber.class).doubleValue();
                    return new Rectangle2(doubleValue, doubleValue2, doubleValue3, doubleValue4);
                }
                catch (PdfException ex) {
                    log.log(Level.INFO, "Exception occur", ex);
                    return Rectangle2.empty();
                }
            }
            return Rectangle2.empty();
        }
        return this.bounds;
    }

    /**
     * The field is always updated, and Rect is rewritten only when an annotation object exists.
     */
    public void setRect(final Rectangle2 bounds) {
        this.bounds = bounds;
        if (this.getAnnotationObject() != null) {
            this.getDictionary().put("Rect", this.bounds.toArray(this.getAnnotationObject()));
        }
    }

    /**
     * The page transform is applied only when requested and the page is known and has a non-zero
     * rotation; otherwise the plain Rect comes back.
     */
    public Rectangle2 getRectMaybeRotated(boolean applyPageRotation) {
        Rectangle2 rectangle2 = this.getRect();
        if (applyPageRotation && this.getPage() != null && this.getPage().getRotation() != 0) {
            rectangle2 = this.getPage().getTransform().transform(rectangle2);
        }
        return rectangle2;
    }

    /**
     * Reads the dictionary's Contents when an object exists; the staged field is returned only
     * before that.
     */
    public String getContents() {
        if (this.getAnnotationObject() != null) {
            return PdfDictionaries.getString(this.getDictionary(), "Contents");
        }
        return this.contents;
    }

    public String getName() {
        if (this.getDictionary() != null) {
            return PdfDictionaries.getString(this.getDictionary(), "NM");
        }
        return this.name;
    }

    /**
     * Writes NM into the dictionary when one exists and always keeps the local name.
     */
    public void setName(final String name) {
        if (this.getDictionary() != null) {
            this.getDictionary().put("NM", new PdfString(this.getAnnotationObject(), name));
        }
        this.name = name;
    }

    private void applyColor(final ColorValue colorValue) {
        applyColorToDict(this, colorValue);
    }

    /**
     * Before a dictionary exists, the value is only staged, null included. With a dictionary, a
     * null color leaves C unchanged, a transparent color removes C, and any other color is written
     * as its components; for example, {1, 0, 0} becomes C [1 0 0].
     */
    private static void applyColorToDict(final AnnotationBase annotationBase, final ColorValue colorValue) {
        if (annotationBase.getAnnotationObject() == null) {
            annotationBase.color = colorValue;
        }
        else if (colorValue != null) {
            if (colorValue.isTransparent()) {
                annotationBase.getDictionary().remove("C");
            }
            else {
                final PdfArray array = new PdfArrayValue(annotationBase.getDictionary());
                for (final double n : colorValue.getComponents()) {
                    array.add(new PdfNumber(n));
                }
                annotationBase.getDictionary().put("C", array);
            }
        }
        // a field passes the color on to each of its widgets
        if (annotationBase instanceof FormField && Casts.as(annotationBase, FormField.class).size() > 0) {
            // Recursion covers each FormItem of the field, so every widget gets the same C entry
            // or the same staged color.
            for (final FormItem formItem : (Iterable<FormItem>) Casts.as(annotationBase, FormField.class)) {
                applyColorToDict(formItem, colorValue);
            }
        }
    }

    /**
     * A dictionary without C reads as black with three components [0 0 0]; without any dictionary,
     * the staged color is returned and may be null.
     */
    public ColorValue getColor() {
        if (this.getAnnotationObject() == null) {
            return this.color;
        }
        if (this.getDictionary().containsKey("C")) {
            final PdfArray asArray = this.getDictionary().get("C").asArray();
            final double[] array = new double[asArray.size()];
            for (int i = 0; i < asArray.size(); ++i) {
                array[i] = asArray.get(i).asNumber().doubleValue();
            }
            return new ColorValue(array);
        }
        return new ColorValue(new double[] { 0.0, 0.0, 0.0 });
    }

    /**
     * The color is stored first so that the redraw in updateAppearanceStream already sees it.
     */
    public void setColor(final ColorValue colorValue) {
        this.applyColor(colorValue);
        this.updateAppearanceStream();
    }

    public BorderStyle getBorder() {
        return this.border;
    }

    /**
     * Needs a dictionary and a non-null border. BE is written only when the border has an effect,
     * and an earlier BE is left in place otherwise.
     */
    public void setBorder(final BorderStyle border) {
        this.border = border;
        this.getDictionary().put("BS", border.toDictionaryValue());
        if (border.getEffect() != null) {
            this.getDictionary().put("BE", border.getEffect());
        }
        this.updateAppearanceStream();
    }

    /**
     * Returns the AS name from the dictionary; this is the state that getNormalAppearance appends
     * to "N".
     */
    public String getAppearanceState() {
        return PdfDictionaries.getName(this.getDictionary(), "AS");
    }

    public void setAppearanceState(final String state) {
        this.getDictionary().put("AS", new PdfName(state));
    }

    public AnnotationContext getAnnotationContext() {
        return new AnnotationContext(this);
    }

    /**
     * The cache is cleared when there is no dictionary or when AP is an empty dictionary, and
     * rebuilt from AP when AP exists. It is kept for as long as AP stays non-empty. The result is
     * null when there is no AP.
     */
    public AppearanceStreams getCachedAppearance() {
        if (this.getDictionary() == null) {
            this.cachedAppearance = null;
        }
        else if (this.getDictionary().containsKey("AP") && this.getDictionary().getEntry("AP").asDictionary() != null && this.getDictionary().getEntry("AP").asDictionary().getEntries().size() == 0) {
            this.cachedAppearance = null;
        }
        if (this.cachedAppearance == null && this.getDictionary() != null && this.getDictionary().containsKey("AP")) {
            this.cachedAppearance = new AppearanceStreams(this.getDictionary().getEntry("AP").asDictionary());
        }
        return this.cachedAppearance;
    }

    /**
     * Returns the part after the last dot of the first appearance name that does not end in
     * ".Off", for example "N.Yes" gives "Yes". The result is the empty string when every name ends
     * in ".Off". getCachedAppearance must not return null here.
     */
    String getOnStateName() {
        for (final String s : this.getCachedAppearance().getNames()) {
            if (!StringUtils.endsWith(s, StringUtils.format(".{0}", "Off"))) {
                return StringUtils.substring(s, StringUtils.lastIndexOf(s, '.') + 1);
            }
        }
        return "";
    }

    /**
     * Maps the internal quadding 1, 2 and 3 to 0, 1 and 2. Any other value throws, which cannot
     * happen while readQuadding keeps its shown mapping to 1, 2 or 3.
     */
    @Deprecated
    public int getAlignment() {
        int n = 0;
        switch (this.getQuadding()) {
            case 1: {
                n = 0;
                break;
            }
            case 2: {
                n = 1;
                break;
            }
            case 3: {
                n = 2;
                break;
            }
            default: {
                throw new InvalidAlignmentException("Unknown Alignment type");
            }
        }
        return n;
    }

    @Deprecated
    public final int getQuadding() {
        return this.readQuadding();
    }

    @Deprecated
    public final void setQuaddingLegacy(final int n) {
        this.setQuadding(n);
    }

    /**
     * Maps Q 0, 1 and 2 to 1, 2 and 3. A missing Q, a non-number Q or any other value gives 1.
     * Only the low 32 bits of the number are used, so Q = 4294967297 is read as 1 and returns 2.
     */
    public int readQuadding() {
        int n = 1;
        final PdfValue value = this.getDictionary().get("Q");
        if (value != null && value.isNumber()) {
            switch ((int)(value.asNumber().getLongValue() & 0xFFFFFFFFL)) {
                case 0: {
                    n = 1;
                    break;
                }
                case 1: {
                    n = 2;
                    break;
                }
                case 2: {
                    n = 3;
                    break;
                }
            }
        }
        return n;
    }

    /**
     * Inverse of readQuadding: 1, 2 and 3 are written as Q 0, 1 and 2, and any other input writes
     * Q 0. The appearance is then redrawn.
     */
    public void setQuadding(final int n) {
        int n2 = 0;
        switch (n) {
            case 1: {
                n2 = 0;
                break;
            }
            case 2: {
                n2 = 1;
                break;
            }
            case 3: {
                n2 = 2;
                break;
            }
        }
        this.getDictionary().put("Q", new PdfNumber(n2));
        this.updateAppearanceStream();
    }

    // Picks the annotation class from the dictionary's Subtype; field dictionaries and bare rectangles become widgets
    public static AnnotationBase createFromDict(final PdfObjectRef pdfObjectRef, final FieldSource fieldSource) {
        // A dictionary whose Type is present and not Annot, and which has no Subtype, is not
        // treated as an annotation and yields null.
        final PdfValue typeValue = pdfObjectRef.asDictionary().get("Type");
        PdfValue subtype = pdfObjectRef.asDictionary().get("Subtype");
        String type = null;
        if (typeValue != null && typeValue.asName() != null) {
            type = typeValue.asName().getValue();
        }
        if (type != null && !"Annot".equals(type) && subtype == null) {
            return null;
        }
        // A missing or non-name Subtype becomes Widget when FT is Btn, Tx, Ch or Sig, or else when
        // a Rect entry exists. Without either, an UnsupportedException is thrown.
        if (subtype == null || !subtype.isName()) {
            if (pdfObjectRef.asDictionary().containsKey("FT")) {
                final String fieldType = pdfObjectRef.asDictionary().getEntry("FT").asName().toString();
                if ("Btn".equals(fieldType) || "Tx".equals(fieldType) || "Ch".equals(fieldType) || "Sig".equals(fieldType)) {
                    subtype = new PdfName("Widget");
                }
            }
            if (subtype == null || !subtype.isName()) {
                if (pdfObjectRef.asDictionary().containsKey("Rect")) {
                    subtype = new PdfName("Widget");
                }
                else {
                    throw new UnsupportedException("An attempt to create annotation using invalid dictionary.");
                }
            }
        }
        // Each recognised Subtype name maps to one class, Widget maps to FormItem, and any
        // unlisted name falls through to GenericAnnotation.
        AnnotationBase annotationBase = null;
        if ("FileAttachment".equals(subtype.asName().getName())) {
            annotationBase = new FileAttachmentAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Link".equals(subtype.asName().getName())) {
            annotationBase = new LinkAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Text".equals(subtype.asName().getName())) {
            annotationBase = new TextAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("FreeText".equals(subtype.asName().getName())) {
            annotationBase = new FreeTextAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Highlight".equals(subtype.asName().getName())) {
            annotationBase = new HighlightAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Underline".equals(subtype.asName().getName())) {
            annotationBase = new UnderlineAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("StrikeOut".equals(subtype.asName().getName())) {
            annotationBase = new StrikeOutAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Squiggly".equals(subtype.asName().getName())) {
            annotationBase = new SquigglyAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Popup".equals(subtype.asName().getName())) {
            annotationBase = new PopupAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Line".equals(subtype.asName().getName())) {
            annotationBase = new LineAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Circle".equals(subtype.asName().getName())) {
            annotationBase = new CircleAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Square".equals(subtype.asName().getName())) {
            annotationBase = new SquareAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Ink".equals(subtype.asName().getName())) {
            annotationBase = new InkAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Polygon".equals(subtype.asName().getName())) {
            annotationBase = new PolygonAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("PolyLine".equals(subtype.asName().getName())) {
            annotationBase = new PolyLineAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Caret".equals(subtype.asName().getName())) {
            annotationBase = new CaretAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Stamp".equals(subtype.asName().getName())) {
            annotationBase = new StampAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Widget".equals(subtype.asName().getName())) {
            annotationBase = new FormItem(pdfObjectRef, fieldSource.document);
        }
        else if ("Sound".equals(subtype.asName().getName())) {
            annotationBase = new SoundAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Movie".equals(subtype.asName().getName())) {
            annotationBase = new MovieAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Screen".equals(subtype.asName().getName())) {
            annotationBase = new ScreenAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Redact".equals(subtype.asName().getName())) {
            annotationBase = new RedactAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("Watermark".equals(subtype.asName().getName())) {
            annotationBase = new WatermarkAnnotation(pdfObjectRef, fieldSource.document);
        }
        else if ("3D".equals(subtype.asName().getName())) {
            annotationBase = new Annotation3D(pdfObjectRef, fieldSource.document);
        }
        else if ("RichMedia".equals(subtype.asName().getName())) {
            annotationBase = new RichMediaAnnotation(pdfObjectRef, fieldSource.document);
        }
        else {
            annotationBase = new GenericAnnotation(pdfObjectRef, fieldSource.document);
        }
        // The supplied page is stored directly, so getPage does not need to search the document
        // for it.
        annotationBase.setPage(fieldSource);
        return annotationBase;
    }

    /**
     * A null reference throws before any field changes. The border style is built from the same
     * reference, so getBorder returns non-null on wrapped annotations.
     */
    void initEngine(final PdfObjectRef pdfObjectRef) {
        if (pdfObjectRef == null) {
            throw new ArgumentNullException("annotEngineObj");
        }
        this.annotationObject = pdfObjectRef;
        new AnnotationContext(this);
        this.border = new BorderStyle(this, pdfObjectRef);
    }

    /**
     * Builds a dotted name from the T entries, outermost first, walking Parent links until a
     * parent lacks T. For example, own T "city", parent "address" and grandparent "form" give
     * "form.address.city". With no own T, the first parent contributes "address" with no leading
     * dot.
     */
    public String getFullName() {
        String s = StringUtils.EMPTY;
        final PdfValue entry = this.getDictionary().getEntry("T");
        if (entry != null) {
            s = entry.asString().getText();
        }
        for (PdfObjectRef parent = Casts.as(this.getDictionary().getEntry("Parent"), PdfObjectRef.class); parent != null && parent.asDictionary() != null && parent.asDictionary().containsKey("T"); parent = Casts.as(parent.asDictionary().getEntry("Parent"), PdfObjectRef.class)) {
            final String value = parent.asDictionary().getEntry("T").asString().getText();
            if (!StringUtils.equals(s, StringUtils.EMPTY)) {
                s = StringUtils.concat(".", s);
            }
            s = StringUtils.concat(value, s);
        }
        return s;
    }

    /**
     * Creates an AP dictionary holding an "N" form when AP is missing or not a dictionary. That
     * form takes the AcroForm default font through the font provider, or "Helv" as Helvetica when
     * there is none. Creating AP resets the cached wrapper, so it is rebuilt below.
     */
    public AppearanceStreams getAppearanceStreams() {
        RecordHelper appearanceDict = null;
        final PdfValue entry = this.getDictionary().getEntry("AP");
        if (entry != null && entry.asDictionary() != null) {
            appearanceDict = entry.asDictionary();
        }
        if (appearanceDict == null) {
            appearanceDict = new PdfDictionary(this.getAnnotationObject());
            final AppearanceForm create = AppearanceForm.create(this.getAnnotationObject());
            if (this.document.getAcroForm().getDefaultFont() != null) {
                create.setFormDictionary(this.document.getFontProvider().lookup(this.document.getAcroForm().getDefaultFont().getDictionary()).asDictionary());
            }
            else {
                create.getResources().getFonts().add("Helv", "Helvetica");
            }
            appearanceDict.putEntry("N", create.getAnnotationObject());
            this.getDictionary().putEntry("AP", appearanceDict);
            this.appearanceStreams = null;
        }
        if (this.appearanceStreams == null) {
            this.appearanceStreams = new AppearanceStreams(appearanceDict);
            // Any form without a font resource gets a Font entry pointing at the default font's
            // fonts, when the AcroForm supplies them; this runs only when the wrapper is rebuilt.
            final Iterator iterator = this.appearanceStreams.iterator();
            while (iterator.hasNext()) {
                final PdfTreeNode next = (PdfTreeNode) iterator.next();
                if (next.getValue() != null && ((AppearanceForm) next.getValue()).getResources().getFonts() == null && this.document.getAcroForm().getDefaultFont() != null && this.document.getAcroForm().getDefaultFont().getFonts() != null) {
                    ((AppearanceForm) next.getValue()).getResources().resourceDict.putEntry("Font", this.document.getAcroForm().getDefaultFont().getFonts().getReference());
                }
            }
        }
        return this.appearanceStreams;
    }

    public int getPageIndex() {
        return this.findPageIndex(this);
    }

    /**
     * Pages are 1-based. Each page first matches the annotation's P reference by object number,
     * then its annotation list by object number and generation. The method returns 0 when no page
     * matches; getPage treats that as "no page".
     */
    public int findPageIndex(final AnnotationBase annotationBase) {
        for (int i = 1; i <= this.document.getPages().size(); ++i) {
            final FieldSource page = this.document.getPages().getPage(i);
            if (annotationBase.getDictionary().containsKey("P")) {
                final PdfObjectRef reference = annotationBase.getDictionary().getEntry("P").getReference();
                if (reference != null && reference.getObjectNumber() == Casts.as(page.pageObject, PdfObjectRef.class).getObjectNumber()) {
                    return i;
                }
            }
            for (int j = 1; j <= page.getAnnotations().size(); ++j) {
                final AnnotationBase annotation = page.getAnnotations().getAnnotation(j);
                if (annotation.getAnnotationObject().getObjectNumber() == annotationBase.getAnnotationObject().getObjectNumber() && annotation.getAnnotationObject().getGeneration() == annotationBase.getAnnotationObject().getGeneration()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Holds the name of the appearance being built and an active flag; refreshAppearance passes
     * one with state "N".
     */
    static class AppearanceState
    {
        String state;

        public String getState() {
            return this.state;
        }

        public void setState(final String state) {
            this.state = state;
        }

        boolean active;

        public boolean getActive() {
            return this.active;
        }

        public void setActive(final boolean active) {
            this.active = active;
        }

        /**
         * Starts as true and has no setter shown.
         */
        private boolean enabled = true;

        /**
         * Takes the given state name and sets active to false.
         */
        public AppearanceState(final String s) {
            this.setState(s);
            this.setActive(false);
        }

        /**
         * Takes the given active flag and always uses "N" as the state.
         */
        public AppearanceState(final boolean active) {
            this.setActive(active);
            this.setState("N");
        }
    }
}
