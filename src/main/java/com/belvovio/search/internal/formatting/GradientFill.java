/*
 * Builds a gradient fill from an ordered list of color stops and a gradient kind (linear or path),
 * and turns them into a render brush. The constructor picks the kind and the starting stops from a
 * style code. render chooses which kind to use, clears the cached sorted stops, and sizes the
 * brush from the shape bounds, optionally passed through the transform. buildStopRecords then pads
 * the sorted stops to cover 0 to 1, flips them when the kind is flipped, and expands a two-entry
 * result. Paint getters and setters work on list order, while rendering, shading and getStops use
 * position-sorted order.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BooleanUtils;
import com.belvovio.search.internal.formatting.internal.ColorStop;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.formatting.internal.GradientBrush;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.formatting.internal.RenderBrush;
import java.util.ArrayList;
import java.util.Collections;

class GradientFill extends FillStyle2
{
    /**
     * Set only by setFill; while it is false, render prefers the gradient kind of the shape's
     * effective GradientFill over this instance's own kind.
     */
    private boolean hasExplicitFill;

    private int variant;
    private boolean rotateWithShape;
    private ArrayList<GradientStopEntry> stops;
    private GradientKind fill;
    private TransformMatrix transform;
    /**
     * Cached sorted copy of the stop list, built lazily by getSortedStops and reset to null at the
     * start of each render.
     */
    private ArrayList<GradientStopEntry> sortedStops;
    private GradientStopCollection stopCollection;
    /**
     * The kind used by the most recent render; normalizeStops reads it to decide whether to flip
     * the stop records.
     */
    private GradientKind renderedFill;

    GradientFill()
    {
    }

    /**
     * Styles 1 to 4 build a linear kind, style 5 a path kind with default stops plus a transform
     * derived from the variant, and style 6 a path kind with variant-specific stops; any other
     * style throws IllegalArgumentException.
     */
    GradientFill(DrawingColor color1, DrawingColor color2, int style, int variant, FormattingContext context)
    {
        switch (style)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                setFill(new LinearGradientKind(style, variant, context));
                this.stops = LinearGradientKind.createStops(color1, color2, variant);
                return;

            case 5:
                setFill(new PathGradientKind(style, variant, context));
                this.stops = PathGradientKind.createDefaultStops(color1, color2);
                this.transform = PathGradientKind.createTransform(variant);
                return;

            case 6:
                setFill(new PathGradientKind(style, variant, context));
                this.stops = PathGradientKind.createStops(color1, color2, variant);
                return;

            default:
                throw new IllegalArgumentException(new StringBuilder("The specified value is out of range.\r\nParameter name: style\r\nParameter value: ")
                        .append(style).toString());
        }
    }

    @Override
    public final void applyPaint(DrawingColor paint)
    {
        for (GradientStopEntry stop : getStopList())
        {
            GradientStopEntry s;
            (s = stop).getColor().apply(paint);
        }
    }

    @Override
    public final Shading toShading(RenderContext3 context) throws Exception
    {
        // Uses the lowest-ordered sorted stop rather than list order; with no stops it falls back
        // to DrawingColor.EMPTY before resolving against the theme.
        DrawingColor paint = firstSortedStop() == null ? DrawingColor.EMPTY : firstSortedStop().getColor();
        ColorValue2 color;
        return ElementHelper.createShading((color = paint.resolve(context.getThemeProvider(), context.getColorMapping())));
    }

    @Override
    public boolean equals(Object value)
    {
        if (!super.equals(value)) return false;
        GradientFill other = (GradientFill) value;
        return this.rotateWithShape == other.rotateWithShape && this.variant == other.variant &&
               MathUtil2.areEqual(other.getTransform(), getTransform()) &&
               MathUtil2.areEqual(other.getFill(), getFill()) &&
               MathUtil2.listsEqual(other.getStopList(), getStopList());
    }

    @Override
    public int hashCode()
    {
        // XOR makes the result independent of stop order, and getTransform and getFill create
        // default objects when the fields are null, so hashing can populate those fields.
        int res = super.hashCode();
        res ^= getTransform().hashCode();
        res ^= variant;
        res ^= BooleanUtils.hashOf(this.rotateWithShape);
        res ^= getFill().hashCode();
        for (GradientStopEntry stop : getStopList())
        {
            res ^= stop.hashCode();
        }
        return res;
    }

    @Override
    final FillStyle2 deepCopy()
    {
        // Calling setFill on the copy marks it as having an explicit fill whatever the source's
        // flag was; the sorted-stop cache and stop collection are not copied and are rebuilt
        // lazily.
        GradientFill copy = new GradientFill();
        GradientFill copy2 = copy;
        copy2.rotateWithShape = this.rotateWithShape;
        copy2.variant = this.variant;

        for (GradientStopEntry stop : getStopList())
        {
            copy2.getStopList().add(stop.copy());
        }

        copy2.setFill(getFill().copy());
        copy2.transform = getTransform().copy();
        return copy2;
    }

    @Override
    final RenderBrush render(RenderContext3 context) throws Exception
    {
        // Dropping the cache here makes the sorted stops reflect the current stop list for this
        // render and for later getStops calls.
        this.sortedStops = null;
        boolean rotateWithShape = this.rotateWithShape;
        GradientKind fill = findFillOf(context);
        // Without an explicit fill, a gradient kind found on the shape's effective fill wins;
        // otherwise this instance's own kind, lazily defaulted to linear, is used.
        if (!hasExplicitFill && fill != null) fill = fill; else fill = getFill();
        if (fill == null) return RenderBrush.empty();
        // The kind is prepared before it creates the brush, and it is remembered so that
        // normalizeStops can flip the records built below.
        fill.prepare(context);
        this.renderedFill = fill;

        RectF stopRect = effectiveStop(context);
        // An empty brush is returned only when both dimensions are near zero; a single degenerate
        // dimension is replaced by 1, so a 0 by 20 rectangle becomes 1 by 20.
        if (FloatUtil.isNearZero(stopRect.getWidth()) &&
            FloatUtil.isNearZero(stopRect.getHeight()))
        {
            return RenderBrush.empty();
        }

        GradientBrush shading;
        (shading = fill.createBrush(new RectF(stopRect.getX(), stopRect.getY(),
                                           FloatUtil.isNearZero(stopRect.getWidth()) ? 1 : stopRect.getWidth(),
                                           FloatUtil.isNearZero(stopRect.getHeight()) ? 1 : stopRect.getHeight()),
                                           context, rotateWithShape))
                                           .setStops(buildStopRecords(context));

        shading.setWrapMode(3);
        return shading;
    }

    @Override
    final ColorValue2 firstStopColor(RenderContext3 context) throws Exception
    {
        // Reads the first stop in list order, unlike toShading, which uses the first sorted stop.
        if (getStopList().size() > 0) return getStopList().get(0).getColor().resolve(context.getThemeProvider(), context.getColorMapping());
        return ColorValue2.EMPTY;
    }

    @Override
    final void bindContext(FormattingContext formattingContext)
    {
        // Stop colors of type 5 are cast to SchemeColor and replaced by their bound form, so they
        // resolve against the given formatting context.
        if (this.stops != null)
        {
            for (GradientStopEntry stop : this.stops)
            {
                GradientStopEntry s = stop;
                if (s.getColor().getColorType() == 5)
                {
                    s.setColor(((SchemeColor) s.getColor()).bind(formattingContext));
                }
            }
        }
    }

    private RectF effectiveStop(RenderContext3 context)
    {
        return this.transform != null ? getTransform().transform(context.getBounds()) : context.getBounds();
    }

    private ColorStop[] buildStopRecords(RenderContext3 context) throws Exception
    {
        // Example: stops at 0.3 and 0.7 yield four records, with the first color copied to 0, the
        // two stops, and the last color copied to 1; padding and values must fill the array before
        // flipping and expansion run.
        if (getStopList().size() == 0) return null;
        ColorStop[] recs = countStops();

        fillEndStops(recs, context);
        fillStopValues(recs, context);
        recs = normalizeStops(recs);
        return expandTwoStops(recs);
    }

    private static GradientKind findFillOf(RenderContext3 context) throws Exception
    {
        GradientFill wrapper = null;
        if ((wrapper = MathUtil2.asType(context.getShape().getFormat().getEffectiveFill(context), GradientFill.class)) != null)
        {
            return wrapper.getFill();
        }
        return null;
    }

    private ColorStop[] normalizeStops(ColorStop[] recs)
    {
        // Flipping runs after padding, so the added end records are reordered along with the real
        // stops.
        if (this.renderedFill != null && this.renderedFill.isFlipped()) return ElementHelper.flipStops(recs);
        return recs;
    }

    // A two-stop gradient is expanded into six evenly spaced interpolated stops.
    private static ColorStop[] expandTwoStops(ColorStop[] recs)
    {
        // Only an exact length of 2 is expanded. A single stop at 0.5 gives three records and
        // passes through, while a single stop at 0 gains only a trailing record, so both entries
        // carry the same color.
        if (recs.length != 2) return recs;

        ColorValue2 leadColor = recs[0].getColor();
        ColorValue2 trailColor = recs[1].getColor();
        return new ColorStop[]{
            new ColorStop(leadColor, 0.f),
            new ColorStop(MathUtil2.interpolate(leadColor, trailColor, 0.2f), 0.2f),
            new ColorStop(MathUtil2.interpolate(leadColor, trailColor, 0.4f), 0.4f),
            new ColorStop(MathUtil2.interpolate(leadColor, trailColor, 0.6f), 0.6f),
            new ColorStop(MathUtil2.interpolate(leadColor, trailColor, 0.8f), 0.8f),
            new ColorStop(trailColor, 1.f) };
    }

    private ColorStop[] countStops()
    {
        // The array holds every stop plus one slot for each missing end, so padding never
        // overwrites a real stop.
        int count = getStopList().size();
        if (hasLeadingStop()) count++;
        if (hasTrailingStop()) count++;
        return new ColorStop[count];
    }

    private void fillStopValues(ColorStop[] recs, RenderContext3 context) throws Exception
    {
        // Real stops shift right by one when slot 0 is reserved for the leading end record.
        int offset = hasLeadingStop() ? 1 : 0;
        for (int i = 0; i < getSortedStops().size(); i++)
        {
            recs[offset + i] = getSortedStops().get(i).toColorStop(context.getThemeProvider(), context.getColorMapping());
        }
    }

    private void fillEndStops(ColorStop[] arr, RenderContext3 context) throws Exception
    {
        // The end records reuse the colors of the extreme sorted stops, pinned at positions 0 and
        // 1.
        if (hasLeadingStop()) arr[0] = firstSortedStop().toColorStopAt(0.f, context.getThemeProvider(), context.getColorMapping());
        if (hasTrailingStop()) arr[arr.length - 1] = lastSortedStop().toColorStopAt(1.f, context.getThemeProvider(), context.getColorMapping());
    }

    @Override
    public final GradientStopInfo[] getStops()
    {
        // Reads the cached sorted list, which is rebuilt only after render clears it or on first
        // use.
        return ElementHelper.toGradientStops(getSortedStops(), getThemeProvider());
    }

    @Override
    public final double getOpacity()
    {
        return super.getOpacity();
    }

    @Override
    public final void setOpacity(double value)
    {
        // Opacity is written into the color of each stop, and stops whose color is null are
        // skipped.
        for (GradientStopEntry stop : getStopList())
        {
            GradientStopEntry s;
            if ((s = stop).getColor() != null) s.getColor().setOpacity(value);
        }
    }

    @Override
    public final boolean isRotateWithShape()
    {
        return this.rotateWithShape;
    }

    @Override
    public final void setRotateWithShape(boolean value)
    {
        this.rotateWithShape = value;
    }

    @Override
    public final int getFillType()
    {
        // Because getFill creates a linear kind when none is set, an unset fill reports 7 or 10; 4
        // is reached only for other kinds.
        PathGradientKind wrapper = null;
        if ((wrapper = MathUtil2.asType(getFill(), PathGradientKind.class)) != null)
        {
            return wrapper.getPathFillType();
        }

        LinearGradientKind wrapper2 = null;
        if ((wrapper2 = MathUtil2.asType(getFill(), LinearGradientKind.class)) != null)
        {
            return wrapper2.isScaled() ? 7 : 10;
        }

        return 4;
    }

    @Override
    public final double getAngle()
    {
        LinearGradientKind wrapper;
        // Non-linear kinds report 0, and setAngle does nothing for them.
        if ((wrapper = MathUtil2.asType(getFill(), LinearGradientKind.class)) != null) return wrapper.getAngle().getDegrees();
        return 0;
    }

    @Override
    public final void setAngle(double value)
    {
        LinearGradientKind wrapper;
        if ((wrapper = MathUtil2.asType(getFill(), LinearGradientKind.class)) != null) wrapper.setAngle(AngleValue.fromDegrees(value));
    }

    @Override
    public final int getGradientStyle()
    {
        // Reads the field directly, so it returns -1 instead of creating the default linear kind.
        if (this.fill == null) return -1;
        return this.fill.getGradientStyle();
    }

    @Override
    public final int getGradientVariant()
    {
        // The variant is derived by the kind from the current stops rather than read from the
        // variant field.
        if (this.fill != null && this.stops != null)
        {
            return this.fill.getGradientVariant(this.stops);
        }
        return 0;
    }

    @Override
    final DrawingColor getFirstStopPaint()
    {
        // First and last here follow list order, not stop position.
        if (firstStop() == null) return null;
        return firstStop().getColor();
    }

    @Override
    final void setFirstStopPaint(DrawingColor paint)
    {
        if (firstStop() != null) firstStop().setColor(paint);
    }

    @Override
    final DrawingColor getLastStopPaint()
    {
        if (lastStop() == null) return null;
        return lastStop().getColor();
    }

    @Override
    final void setLastStopPaint(DrawingColor paint)
    {
        if (lastStop() != null) lastStop().setColor(paint);
    }

    @Override
    final int getShadingKind() { return 1; }

    final int getVariant() { return variant; }
    final void setVariant(int value) { this.variant = value; }
    final ArrayList<GradientStopEntry> getStopList()
    {
        // Lazily creating the list lets callers add to it directly, as deepCopy does.
        if (this.stops == null) this.stops = new ArrayList<GradientStopEntry>();
        return this.stops;
    }
    final void setStopList(ArrayList<GradientStopEntry> value) { this.stops = value; }
    final GradientKind getFill()
    {
        if (this.fill == null) this.fill = new LinearGradientKind();
        return this.fill;
    }
    final void setFill(GradientKind value)
    {
        this.fill = value;
        // Even a null value marks the fill as explicit; getFill then supplies a fresh linear kind.
        this.hasExplicitFill = true;
    }
    final TransformMatrix getTransform()
    {
        if (this.transform == null) this.transform = new TransformMatrix();
        return this.transform;
    }
    final void setTransform(TransformMatrix value) { this.transform = value; }
    final GradientStopCollection getStopCollection()
    {
        // Created once and bound to this fill and its theme provider.
        if (this.stopCollection == null) this.stopCollection = new GradientStopCollection(this, getThemeProvider());
        return this.stopCollection;
    }

    private GradientStopEntry firstStop() { return getStopList().size() == 0 ? null : getStopList().get(0); }
    private GradientStopEntry lastStop() { return getStopList().size() == 0 ? null : getStopList().get(getStopList().size() - 1); }
    private ArrayList<GradientStopEntry> getSortedStops()
    {
        if (this.sortedStops == null)
        {
            this.sortedStops = ListUtil.copyOf(getStopList());
            // Sorting uses the natural ordering of GradientStopEntry and works on a copy, so the
            // stop list keeps its order.
            Collections.sort(this.sortedStops);
        }
        return this.sortedStops;
    }
    private GradientStopEntry firstSortedStop() { return getSortedStops().size() == 0 ? null : getSortedStops().get(0); }
    private GradientStopEntry lastSortedStop() { return getSortedStops().size() == 0 ? null : getSortedStops().get(getSortedStops().size() - 1); }
    /**
     * A first sorted stop at 0.25 needs a leading record; a last sorted stop at 1.0 needs no
     * trailing record.
     */
    private boolean hasLeadingStop() { return firstSortedStop() != null && !FloatUtil.isZero(firstSortedStop().getPosition()); }
    private boolean hasTrailingStop() { return lastSortedStop() != null && !FloatUtil.areClose(lastSortedStop().getPosition(), 1); }
}
