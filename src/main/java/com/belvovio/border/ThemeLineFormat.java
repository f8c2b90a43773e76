/*
 * Holds the stroke settings for one themed chart line and turns them into drawing calls on the
 * host's graphics. The type field picks the kind of line: 0 draws nothing, 1 and 2 stroke with the
 * line colour, and 3 strokes with a brush built from the fill format. Drawing flows from
 * drawLineAt or drawRect into drawPath, which calls createPathStroke. That method builds a pen and
 * passes it through applyLineProperties, applyArrows and applyArrowEnd to set alignment, dashes,
 * gradient positions, caps and joins. Each drawing entry first runs resolveColor, which looks up a
 * default colour from the host's theme once, keyed by the style index and the host's level.
 * Several getters create a missing line style or fill on first use, and creating a fill also
 * switches the type to 3.
 */
package com.belvovio.border;

import com.belvovio.metafile.emfplus.records.PathGradientBrush;
import com.belvovio.metafile.emfplus.records.Pen;
import com.belvovio.core.office.chart.model.border.system.common.TypeCasts;
import com.belvovio.core.office.chart.model.border.system.common.drawing.GraphicsObject;
import com.belvovio.core.office.chart.model.border.system.common.drawing.PlotRect;
import com.belvovio.core.office.chart.model.border.system.common.drawing.PointF;
import com.belvovio.core.office.chart.model.border.system.common.drawing.RectangleF;
import com.belvovio.core.office.chart.model.border.system.common.drawing.drawing2d.GradientBrush;
import com.belvovio.core.office.chart.model.border.system.common.drawing.drawing2d.GradientOptions;
import com.belvovio.core.office.chart.model.border.system.common.drawing.drawing2d.GraphicsPath;

class ThemeLineFormat extends LineFormatBase {
    /**
     * Supplies the theme, level, graphics surface and target that colour resolution, drawing and
     * effect resolution read; clone passes it to the copy.
     */
    private final DrawingHost host;
    /**
     * Fixed at construction; selects the branch of resolveColor that picks the default colour.
     */
    private final int styleIndex;
    /**
     * Created lazily by getLineStyle and getLineStyleFormat and null until then, which the style
     * comparisons treat as a distinct state.
     */
    private LineStyle lineStyle;
    private boolean visible;
    /**
     * Cleared once resolveColor has run for a themed format, so later draws reuse resolvedColor
     * instead of querying the theme again.
     */
    private boolean needsResolve = true;

    /**
     * A new format starts as type 1, with an empty resolved colour and its theme colour not yet
     * resolved.
     */
    ThemeLineFormat(DrawingHost host, int styleIndex) {
        this.type = 1;
        this.host = host;
        this.styleIndex = styleIndex;
        this.resolvedColor = Color.emptyColor();
        visible = false;
    }

    DrawingHost getHost() {
        return host;
    }

    /**
     * Creates an empty line style on first call, so callers never receive null; use
     * getLineStyleField to test whether one was ever set.
     */
    public LineStyle getLineStyle() {
        if (lineStyle == null) {
            lineStyle = new LineStyle();
        }
        return lineStyle;
    }

    public void setLineStyle(LineStyle value) {
        lineStyle = value;
    }

    /**
     * Same lazy creation as getLineStyle, exposed through the base class's line-format type.
     */
    @Override
    public LineFormat getLineStyleFormat() {
        if (lineStyle == null) {
            lineStyle = new LineStyle();
        }
        return lineStyle;
    }

    /**
     * Returns the raw field, possibly null, without creating a style.
     */
    LineStyle getLineStyleField() {
        return lineStyle;
    }

    // Widths thinner than a quarter point are raised to a quarter point.
    double getEffectiveWidth() {
        // The no-line type reports zero width, which makes isRenderable refuse to draw.
        if (getType() == 0) {
            return 0;
        }
        // The width from a() is turned into points by multiplying by 72 and dividing by the DPI.
        // At 96 DPI a width of 0.2 gives 0.15 points, so 0.25 * 96 / 72, about 0.333, is returned
        // instead. Negative widths skip the check and are returned unchanged.
        if ((getLineStyleFormat().a() >= 0) && (((((getLineStyleFormat().a() * 72) / Resolution.getDpi())))) < 0.25) {
            return ((((0.25 * Resolution.getDpi())) / 72));
        }
        return getLineStyleFormat().a();
    }

    /**
     * Creating a missing fill here also sets the type to 3, so merely reading the fill of a colour
     * line turns it into a fill line.
     */
    FillFormat getFillFormat() {
        if (fillFormat == null) {
            fillFormat = new FillFormat();
            setType(3);
        }
        return (FillFormat) fillFormat;
    }

    void setFillFormat(FillFormat value) {
        fillFormat = value;
    }

    /**
     * Same lazy creation and type switch as getFillFormat, returned as the base fill type.
     */
    @Override
    public FillFormatBase getFillFormatBase() {
        if (fillFormat == null) {
            fillFormat = new FillFormat();
            setType(3);
        }
        return fillFormat;
    }

    /**
     * Reads the fill without creating one or changing the type, which is why the comparisons test
     * it before calling getFillFormat.
     */
    FillFormat getFillFormatOrNull() {
        return TypeCasts.castTo(fillFormat, FillFormat.class);
    }

    /**
     * Two formats match when both are disabled, whatever their other settings. When both are
     * enabled the types must match. Type 3 then compares fills with a(), and every other type
     * compares colours and line styles with b(). A fill or style present on only one side counts
     * as a mismatch.
     */
    public boolean equalsStyle(ThemeLineFormat other) {
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        if (isEnabled() && other.isEnabled()) {
            if (getType() != other.getType()) {
                return false;
            }
            if (getType() == 3) {
                if (((getFillFormatOrNull() != null) && (other.getFillFormatOrNull() == null)) ||
                        ((getFillFormatOrNull() == null) && (other.getFillFormatOrNull() != null))) {
                    return false;
                }
                // getFillFormat is reached only when both fills exist, so this comparison never
                // creates a fill or changes the type.
                if (((getFillFormatOrNull() != null) && (other.getFillFormatOrNull() != null)) &&
                        !getFillFormat().a(other.getFillFormat())) {
                    return false;
                }
            } else {
                if (!getColor().equals(other.getColor())) {
                    return false;
                }
                if (((getLineStyleField() != null) && (other.getLineStyleField() == null))
                        || ((getLineStyleField() == null) && (other.getLineStyleField() != null))) {
                    return false;
                }
                if (((getLineStyleField() != null) && (other.getLineStyleField() != null)) && !getLineStyleField().b(other.lineStyle)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Follows equalsStyle step for step, except that line styles are compared with c() instead of
     * b().
     */
    public boolean equalsStyleIgnoreCase(ThemeLineFormat other) {
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        if (isEnabled() && other.isEnabled()) {
            if (getType() != other.getType()) {
                return false;
            }
            if (getType() == 3) {
                if (((getFillFormatOrNull() != null) && (other.getFillFormatOrNull() == null)) ||
                        ((getFillFormatOrNull() == null) && (other.getFillFormatOrNull() != null))) {
                    return false;
                }
                if (((getFillFormatOrNull() != null) && (other.getFillFormatOrNull() != null)) &&
                        !getFillFormat().a(other.getFillFormat())) {
                    return false;
                }
            } else {
                if (!getColor().equals(other.getColor())) {
                    return false;
                }
                if (((getLineStyleField() != null) && (other.getLineStyleField() == null)) ||
                        ((getLineStyleField() == null) && (other.getLineStyleField() != null))) {
                    return false;
                }
                if (((getLineStyleField() != null) && (other.getLineStyleField() != null)) && !getLineStyleField().c(other.lineStyle)) {
                    return false;
                }
            }
        }
        return true;
    }

    int getStyleIndex() {
        return styleIndex;
    }

    /**
     * Themed lines of any type but 0, and all type 1 lines, take the given colour directly. Type 2
     * also takes it when its effect source is enabled. Type 3 replaces each enabled effect source
     * with one resolved from the host's target and the given colour. Null or disabled sources are
     * left as they are.
     */
    void applyToGraphics(Color effectPointer) {
        if ((useTheme && (type != 0)) || (type == 1)) {
            this.setColor(effectPointer);
        }

        if (type == 2) {
            if ((getEffectSource() != null) && getEffectSource().isEnabled()) {
                this.setColor(effectPointer);
            }
        } else if (type == 3) {
            // Reads through getFillFormat, so a type 3 line without a fill gets a new empty one
            // here.
            EffectList effects = getFillFormat().getEffects();
            for (int idx = 0; idx < effects.getCount(); idx++) {
                Effect efs = effects.get(idx);
                if ((efs.getSource() != null) && efs.getSource().isEnabled()) {
                    efs.setSource(PointTracker.resolve(getHost().getTarget(), effectPointer, efs.getSource()));
                }
            }
        }
    }

    /**
     * Mirrors the branches of applyToGraphics. It is false for themed lines and type 1 lines, and
     * true when a type 2 line has an enabled effect source or a type 3 fill holds at least one
     * effect with an enabled source. Every other case is false.
     */
    boolean hasVisibleDash() {
        if ((useTheme && (type != 0)) || (type == 1)) {
            return false;
        }

        if (type == 2) {
            if ((getEffectSource() != null) && getEffectSource().isEnabled()) {
                return true;
            }
        } else if (type == 3) {
            EffectList effects = getFillFormat().getEffects();
            for (int idx = 0; idx < effects.getCount(); idx++) {
                Effect efs = effects.get(idx);
                if ((efs.getSource() != null) && efs.getSource().isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Picks the default line colour from the theme, by style index and host level; runs once.
    void resolveColor() {
        if (!needsResolve) {
            return;
        }

        // Without the theme flag the method leaves needsResolve set, so the theme is consulted on
        // the first call made after useTheme becomes true.
        if (!useTheme) {
            return;
        }

        // Empty case blocks fall through to the next label. Cases 0, 2, 4 and 5 share case 13; 1,
        // 10, 11, 12 and 14 share cases 15 and 6; 18 through 22 share case 23. Style indices with
        // no label leave resolvedColor unchanged but still mark resolution done.
        switch (styleIndex) {
            case 0:
            case 2:
            case 4:
            case 5: {
            }
            case 13: {
                // Levels up to 32 use "tx1" and higher levels "dk1", both tinted by 0.75 and made
                // fully opaque.
                if (host.getLevel() <= 32) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("tx1");
                    resolvedColor = host.getTheme().getColorScheme().withTint(resolvedColor, 0.75);

                    resolvedColor = Color.withAlpha(255, resolvedColor);
                } else {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("dk1");
                    resolvedColor = host.getTheme().getColorScheme().withTint(resolvedColor, 0.75);
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                }
                break;
            }
            case 3: {
                // Level 32 or below tints "tx1" by 0.5, levels 33 to 40 tint "dk1" by 0.5, and
                // anything higher tints "dk1" by 0.9.
                if (host.getLevel() <= 32) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("tx1");
                    resolvedColor = host.getTheme().getColorScheme().withTint(resolvedColor, 0.5);
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else if (host.getLevel() <= 40) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("dk1");
                    resolvedColor = host.getTheme().getColorScheme().withTint(resolvedColor, 0.5);
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("dk1");
                    resolvedColor = host.getTheme().getColorScheme().withTint(resolvedColor, 0.9);
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                }
            }
            case 1:
            case 10: {
            }
            case 11: {
            }
            case 12: {
            }
            case 14: {
            }
            case 15:
            case 6: {
                // These styles resolve to the empty colour, which isRenderable treats as nothing
                // to draw for types 1 and 2.
                resolvedColor = Color.emptyColor();
                break;
            }
            case 16:
            case 17: {
                // Levels fall into five bands. Up to 16 gives opaque "tx1", 17 to 32 empty, 33 and
                // 34 opaque "dk1", 35 to 40 a shaded accent, and above 40 empty.
                if (host.getLevel() <= 16) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("tx1");
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else if (host.getLevel() <= 32) {
                    resolvedColor = Color.emptyColor();
                    break;
                } else if (host.getLevel() <= 34) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("dk1");
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else if (host.getLevel() <= 40) {
                    // The accent number is the level minus 34, so level 35 picks "accent1" and
                    // level 40 picks "accent6", each shaded by 0.25.
                    int num = host.getLevel() - 34;
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("accent" + num);
                    resolvedColor = host.getTheme().getColorScheme().withShade(resolvedColor, 0.25);
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else {
                    resolvedColor = Color.emptyColor();
                    break;
                }
            }
            case 18: {
            }
            case 19: {
            }
            case 20: {
            }
            case 21: {
            }
            case 22: {
            }
            case 23: {
                // Up to level 32 this gives "tx1", up to 40 "dk1", and above that "lt1", each made
                // opaque.
                if (host.getLevel() <= 32) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("tx1");
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else if (host.getLevel() <= 40) {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("dk1");
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                    break;
                } else {
                    resolvedColor = host.getTheme().getColorScheme().getNamedColor("lt1");
                    resolvedColor = Color.withAlpha(255, resolvedColor);
                }
            }
        }
        // Reached for every style index, labelled or not, so later calls return at the first
        // check.
        needsResolve = false;
    }

    void copyFrom(ThemeLineFormat other) {
        // Resolution state and the resolved colour are copied as they are, so copying an already
        // resolved format does not make this object query its own host's theme again.
        needsResolve = other.needsResolve;
        useTheme = other.useTheme;
        resolvedColor = other.resolvedColor;

        // When the source has no line style, this object keeps whatever style it already had.
        if (other.lineStyle != null) {
            setLineStyle((LineStyle) other.getLineStyle().clone());
        }

        // The source fill is merged into this object's fill through b(), which creates that fill
        // first if needed.
        if (other.fillFormat != null) {
            getFillFormat().b(other.getFillFormat());
        }

        // The type is copied after the fill, since getFillFormat sets the type to 3 when it
        // creates a missing fill.
        type = other.type;
        visible = other.visible;
    }

    /**
     * The copy shares the host and style index. This object's theme colour is resolved first, so
     * getColor hands the copy the final colour. The line style is cloned, after being created on
     * this object if it was missing. The fill is copied into a new FillFormat only when one
     * exists.
     */
    @Override
    public Object clone() {
        ThemeLineFormat copy = new ThemeLineFormat(host, styleIndex);

        this.resolveColor();
        copy.setColor(getColor());
        copy.setCompound(getCompound());
        copy.setLineStyle((LineStyle) getLineStyle().clone());
        copy.setType(getType());
        FillFormat fill = getFillFormatOrNull();
        if (fill != null) {
            FillFormat fillCopy = new FillFormat();
            fillCopy.b(fill);
            copy.setFillFormat(fillCopy);
        }
        return copy;
    }

    /**
     * Wraps the two points in a one-segment path and hands it to drawPath.
     */
    void drawLineAt(float x1, float y1, float x2, float y2) {
        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);
        drawLineSegment(p1, p2);
    }

    void drawLineSegment(PointF p1, PointF p2) {
        GraphicsPath path = new GraphicsPath();
        path.addLine(p1, p2);
        this.drawPath(path);
    }

    /**
     * Converts the plot rectangle to a float rectangle and strokes it through drawLine and
     * drawPath.
     */
    void drawRect(PlotRect rect) {
        this.drawLine(new RectangleF(rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight()));
    }

    void drawLine(RectangleF shape) {
        GraphicsPath path = new GraphicsPath();
        path.addShape(shape);
        this.drawPath(path);
    }

    /**
     * Does nothing when the line is not renderable. Otherwise the pen is built from the path's
     * inner geometry, drawn on the host's graphics and disposed right after, so each call builds
     * and releases its own pen.
     */
    void drawPath(GraphicsPath path) {
        this.resolveColor();
        if (!this.isRenderable()) {
            return;
        }
        Pen stroke = this.createPathStroke(path.getPath());
        host.getGraphics().draw(stroke, path);
        stroke.dispose();
    }

    /**
     * Non-renderable lines get a pen with the empty colour. Type 3 lines get a pen whose brush
     * comes from the fill laid over the path, at the effective width. All other types get the
     * colour pen from createDefaultStroke.
     */
    Pen createPathStroke(GraphicsPath path) {
        this.resolveColor();
        if (!this.isRenderable()) {
            return new Pen(Color.emptyColor());
        }

        Pen pen = this.createDefaultStroke();
        switch (this.getType()) {
            case 3: {
                if (this.getFillFormatBase() != null) {
                    GraphicsObject brush = this.getFillFormat().fillPath(path, pen, false, 1.0f);
                    // The brush pen is built afresh, so the line properties already set on the
                    // colour pen are applied again to it.
                    Pen gradientPen = new Pen(brush, (float) this.getEffectiveWidth());
                    applyLineProperties(gradientPen);
                    return gradientPen;
                }
                return pen;
            }
            default:
                return pen;
        }
    }

    /**
     * Builds a colour pen at the effective width, which already includes the quarter-point
     * minimum, then adds dashes, caps and joins.
     */
    private Pen createDefaultStroke() {
        if (!this.isRenderable()) {
            return new Pen(Color.emptyColor());
        }
        Pen pen = new Pen(this.getColor(), (float) this.getEffectiveWidth());
        applyLineProperties(pen);
        return pen;
    }

    /**
     * Dash scaling reads the raw a() width, not the minimum-adjusted width used for the pen
     * itself.
     */
    private void applyLineProperties(Pen pen) {
        float effectiveWidth = (float) getLineStyleFormat().a();
        LineStyle lineStyle = getLineStyle();
        // Only a line-style-format value of 2 changes the pen alignment; every other value keeps
        // the pen's own alignment.
        switch (getLineStyleFormat().c()) {
            case 2:
                pen.setAlignment(2);
                break;
        }
        // Dash values 0 to 4 set explicit repeating patterns, 5 and 6 set a dash style without a
        // pattern, 7 scales its pattern by width, and any other value leaves the pen's dash style
        // as it was.
        switch (lineStyle.b()) {
            case 0: {
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{4.0f, 3.0f});
                break;
            }
            case 1: {
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{4.0f, 3.0f, 1.0f, 3.0f});
                break;
            }
            case 2: {
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f});
                break;
            }
            case 3: {
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f, 1.0f, 3.0f});
                break;
            }
            case 4: {
                pen.setDashStyle(5);
                pen.setDashPattern(new float[]{8.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f});
                break;
            }
            case 5: {
                pen.setDashStyle(2);
                break;
            }
            case 6: {
                pen.setDashStyle(0);
                break;
            }
            case 7: {
                // With a raw width of 1.0 the pattern becomes {3.0, 1.2}; at 1.25 or wider the
                // fixed {3, 1} is used instead.
                pen.setDashStyle(5);
                // Thin lines get a dash pattern scaled by their width.
                if (effectiveWidth < 1.25f) {
                    pen.setDashPattern(
                            new float[]{3 * effectiveWidth, 1.2f * effectiveWidth});
                } else {
                    pen.setDashPattern(new float[]{3, 1});
                }
                break;
            }
        }

        // Values 1 to 4 each set one fixed list of positions running from 0 to 1; any other value
        // leaves the pen's positions unchanged.
        switch (lineStyle.d()) {
            case 1:
                pen.setGradientPositions(new float[]{0, (1 / 6f), (1 / 3f), (2 / 3f), (5 / 6f), 1});
                break;
            case 2:
                pen.setGradientPositions(new float[]{0, 0.2f, 0.4f, 1});
                break;
            case 3:
                pen.setGradientPositions(new float[]{0, 0.6f, 0.8f, 1});
                break;
            case 4:
                pen.setGradientPositions(new float[]{0, (1 / 3f), (2 / 3f), 1});
                break;
        }

        this.applyArrows(pen, lineStyle);
    }

    /**
     * Start and end are handled alike. A nonzero arrow kind from f() or i() is drawn with the size
     * classes from g() and h(), or from j() and k(). Without an arrow, a line-style-format value
     * of 2 sets cap 2 on that end.
     */
    private void applyArrows(Pen pen, LineStyle ls) {
        if (ls.f() != 0) {
            applyArrowEnd(pen, ls.f(), ls.g(), ls.h(), true);
        } else if (this.getLineStyleFormat().c() == 2) {
            pen.setStartCap(2);
        }

        if (ls.i() != 0) {
            applyArrowEnd(pen, ls.i(), ls.j(), ls.k(), false);
        } else if (this.getLineStyleFormat().c() == 2) {
            pen.setEndCap(2);
        }

        // Join values 1 to 3 map to pen joins 2, 1 and 0, in reverse order; other values leave the
        // join alone.
        switch (ls.e()) {
            case 1:
                pen.setLineJoin(2);
                break;
            case 2:
                pen.setLineJoin(1);
                break;
            case 3:
                pen.setLineJoin(0);
                break;
        }
    }

    // Arrow head size depends on the size class and shrinks as the pen gets wider.
    private void applyArrowEnd(Pen pen, int type, int sizeLength, int sizeWidth, boolean isStartCap) {
        // Both sizes start at zero, and one of the branches below always overwrites them.
        float arrowLength = 0;
        float arrowWidth = 0;

        // Size class 0 starts at 4.0 and class 1 at 5.0, each dropping by 0.5 per width band: up
        // to 2, below 3, below 4, below 5, and 5 or more. A pen of width 2.5 in class 0 gets 3.5,
        // and a pen of width 6 gets 2.0.
        if (sizeLength == 0) {
            if (pen.getWidth() <= 2) {
                arrowLength = (float) 4.0;
            } else if (pen.getWidth() < 3) {
                arrowLength = 3.5f;
            } else if (pen.getWidth() < 4) {
                arrowLength = 3.0f;
            } else if (pen.getWidth() < 5) {
                arrowLength = 2.5f;
            } else {
                arrowLength = 2.0f;
            }
        } else if (sizeLength == 1) {
            if (pen.getWidth() <= 2) {
                arrowLength = 5.0f;
            } else if (pen.getWidth() < 3) {
                arrowLength = 4.5f;
            } else if (pen.getWidth() < 4) {
                arrowLength = 4.0f;
            } else if (pen.getWidth() < 5) {
                arrowLength = 3.5f;
            } else {
                arrowLength = 3.0f;
            }
        } else {
            // Any size class other than 0 or 1 uses 5.0, whatever the pen width.
            arrowLength = 5.0f;
        }

        // The arrow width follows the same table as the length, keyed by its own size class.
        if (sizeWidth == 0) {
            if (pen.getWidth() <= 2) {
                arrowWidth = 4.0f;
            } else if (pen.getWidth() < 3) {
                arrowWidth = 3.5f;
            } else if (pen.getWidth() < 4) {
                arrowWidth = 3.0f;
            } else if (pen.getWidth() < 5) {
                arrowWidth = 2.5f;
            } else {
                arrowWidth = 2.0f;
            }
        } else if (sizeWidth == 1) {
            if (pen.getWidth() <= 2) {
                arrowWidth = 5.0f;
            } else if (pen.getWidth() < 3) {
                arrowWidth = 4.5f;
            } else if (pen.getWidth() < 4) {
                arrowWidth = 4.0f;
            } else if (pen.getWidth() < 5) {
                arrowWidth = 3.5f;
            } else {
                arrowWidth = 3.0f;
            }
        } else {
            arrowWidth = 5.0f;
        }

        // Kinds 1 and 2 attach a decoration built from the computed sizes, kind 2 scaled to 0.9.
        // Kinds 3 and 4 set fixed cap values, and kind 5 builds a custom shape. Any other kind
        // changes nothing, so the computed sizes go unused.
        switch (type) {
            case 1:
                GradientOptions go = new GradientOptions(arrowLength, arrowWidth);
                if (isStartCap) {
                    pen.setStartDecoration(go);
                } else {
                    pen.setEndDecoration(go);
                }
                break;
            case 2:
                GradientOptions diamond = new GradientOptions(arrowLength, arrowWidth);
                diamond.setScale(0.9f);
                if (isStartCap) {
                    pen.setStartDecoration(diamond);
                } else {
                    pen.setEndDecoration(diamond);
                }
                break;
            case 3:
                if (isStartCap) {
                    pen.setStartCap(19);
                } else {
                    pen.setEndCap(19);
                }
                break;
            case 4:
                if (isStartCap) {
                    pen.setStartCap(18);
                } else {
                    pen.setEndCap(18);
                }
                break;
            case 5:
                // Two lines run from the points half the length to either side and one width back
                // to the origin. The resulting path becomes a path-gradient brush, set as the
                // decoration for that end.
                GraphicsPath path = new GraphicsPath();
                path.addLine(new PointF(arrowLength / 2, -arrowWidth), new PointF(0, 0));
                path.addLine(new PointF(-arrowLength / 2, -arrowWidth), new PointF(0, 0));
                GradientBrush brush = new PathGradientBrush(null, path);
                brush.setWrapMode(0);
                brush.setBlendMode(2);
                brush.setFocusScales(2, 2);
                if (isStartCap) {
                    pen.setStartDecoration(brush);
                } else {
                    pen.setEndDecoration(brush);
                }
                break;
        }
    }

    /**
     * Resolves the theme colour first, so the colour checks see the final value. A line draws only
     * when it is enabled, wider than zero and of a type other than 0. Types 1 and 2 also need a
     * non-empty colour with nonzero opacity. Type 3 skips the colour check, since its brush comes
     * from the fill.
     */
    @Override
    boolean isRenderable() {
        resolveColor();
        if (!isEnabled()) {
            return false;
        }
        if (getEffectiveWidth() <= 0) {
            return false;
        }
        if (type == 0) {
            return false;
        }
        if (((type == 2) || (type == 1)) &&
                ((getColor().isEmpty() || (getColor().getOpacity() == 0)))) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for lines that would not draw. Types 1 and 2 pass a rectangle derived from the
     * colour through drawRect, and type 3 delegates to the fill's g().
     */
    @Override
    void applyDashAndCap(){
        if (!isRenderable()) {
            return;
        }

        if ((getType() == 2) || (getType() == 1)) {
            drawRect(PointTracker.fromColor(getColor()));
        } else if (getType() == 3) {
            getFillFormat().g();
        }
    }
}
