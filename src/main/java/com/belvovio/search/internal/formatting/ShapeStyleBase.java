/*
 * Resolves line, fill and effect styles for a shape from a reference holder whose primary,
 * secondary and tertiary entries name theme style indices, which are looked up through the owner's
 * theme provider. One lazily created RenderContext3 is shared by all builders, and each builder
 * sets its paint on it before creating a brush or fill shape. setStyle must be called before any
 * lookup, because the methods read styleRef directly. Per-item colors and paints are chosen by
 * index modulo the array length, so item indices wrap around.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.formatting.internal.FillSet;
import com.belvovio.search.internal.formatting.internal.FillShape;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.Brush;

abstract class ShapeStyleBase implements StyleSource
{
    /**
     * Primary drives line styling, secondary drives fills and tertiary drives effects; each may be
     * null.
     */
    private ReferenceHolder styleRef;
    private LayoutOptions context;
    private EffectList effectList;
    /**
     * Shared, mutable drawing context; the paint set by one builder stays on it until another call
     * replaces or clears it.
     */
    private RenderContext3 graphics;
    private FillSet fillSet;
    private EffectStyle effectStyle;

    protected ShapeStyleBase(LayoutOptions context)
    {
        this.context = context;
    }

    @Override
    public final FillStyle2 getFillStyle()
    {
        return null;
    }

    /**
     * Copies fill and line color from the theme line style only when target property 9 is unset;
     * width is copied separately whenever the target width is zero.
     */
    final void applyLineStyle(LineStyle target, int index) throws Exception
    {
        LineStyle sourceStyle = getLineStyle(index);
        if (!target.isPropertySet(9) && sourceStyle != null)
        {
            target.setFill(sourceStyle.getFill());

            // The paint must be on the context before resolveColor, which resolves the copied
            // fill's color against this context.
            getGraphics().setPaint(getLinePaint(index));

            if (getGraphics().getPaint() != null)
            {
                ColorValue2 colorValue;
                target.setLineColor(ThemeColor.fromColor(colorValue = target.getFill().resolveColor(getGraphics())));
            }
        }

        if (sourceStyle != null && FloatUtil.isZero(target.getWidth()))
        {
            target.setWidth(sourceStyle.getWidth());
        }

        // Runs on every path, even with no source style, so the line paint does not leak into
        // later users of the shared context.
        getGraphics().setPaint((Paint) null);
    }

    /**
     * Returns null without a primary reference or line style; otherwise leaves the line paint set
     * on the shared context.
     */
    final Brush buildLineShape(int index) throws Exception
    {
        if (styleRef.getPrimary() == null)
            return null;

        LineStyle lineStyle;
        if ((lineStyle = getLineStyle(index)) == null)
            return null;

        getGraphics().setPaint(getLinePaint(index));

        return lineStyle.createBrush(getGraphics(), false);
    }

    /**
     * The theme style is given the reference's width only when it is positive, and its line color
     * is replaced by the per-index theme color, which may be null.
     */
    private LineStyle getLineStyle(int index) throws Exception
    {
        if (styleRef.getPrimary() == null)
            return null;

        LineStyle lineStyle = context.getOwner().getThemeProvider().getLineStyle(
                styleRef.getPrimary().getStyleIndex());

        if (styleRef.getPrimary().getLineWidth() > 0)
            lineStyle.setWidth(styleRef.getPrimary().getLineWidth());

        lineStyle.setLineColor(getLineThemeColor(index));

        return lineStyle;
    }

    /**
     * The color value is wrapped by the reused FillSet and installed as the fill source together
     * with the per-index fill paint before the shape is built.
     */
    final FillShape buildFillShape(int index, ColorValue colorValue) throws Exception
    {
        if (styleRef.getSecondary() == null)
            return null;

        FillStyle2 fillStyle = context.getOwner().getThemeProvider().getFillStyle(
                styleRef.getSecondary().getStyleIndex());

        fillStyle.setFillColor(getFillThemeColor(index));

        getGraphics().setFillSource(getFillSet().wrap(colorValue));
        getGraphics().setPaint(getFillPaint(index));

        return fillStyle.createFillShape(getGraphics());
    }

    /**
     * Index wraps over the color indices: with three entries, index 7 uses entry 7 % 3 = 1. A
     * non-null array must be non-empty.
     */
    final ThemeColor getLineThemeColor(int index) throws Exception
    {
        if (styleRef.getPrimary().getColorIndices() == null)
            return null;

        index = index % styleRef.getPrimary().getColorIndices().length;
        int themeColorIndex = styleRef.getPrimary().getColorIndices()[index];

        return context.getOwner().getThemeProvider().getThemeColor(themeColorIndex);
    }

    Paint getLinePaint(int index)
    {
        if (styleRef.getPrimary().getPaints() == null)
            return null;
        index = index % styleRef.getPrimary().getPaints().length;
        return styleRef.getPrimary().getPaints()[index];
    }

    /**
     * Needs a secondary reference with a non-empty color-index array, since neither is checked
     * here.
     */
    private ThemeColor getFillThemeColor(int index) throws Exception
    {
        index = index % styleRef.getSecondary().getColorIndices().length;
        int themeColorIndex = styleRef.getSecondary().getColorIndices()[index];

        return context.getOwner().getThemeProvider().getThemeColor(themeColorIndex);
    }

    Paint getFillPaint(int index)
    {
        index = index % styleRef.getSecondary().getPaints().length;
        return styleRef.getSecondary().getPaints()[index];
    }

    /**
     * Caches the first effect style found; while no tertiary reference exists it returns null and
     * checks again on the next call.
     */
    final EffectStyle getEffectStyle() throws Exception
    {
        if (effectStyle == null && styleRef.getTertiary() != null)
            effectStyle = context.getOwner().getThemeProvider().getEffectStyle(
                    styleRef.getTertiary().getStyleIndex());

        return effectStyle;
    }

    // When fewer colors than items are given, spreads tints and shades evenly between -70 and +70.
    final Paint pickGradientColor(int index, Paint[] colors)
    {
        // Example: 5 items, 2 colors, index 3 gives base colors[1], count (5+1)/2 = 3, index 3/2 =
        // 1, position -70 + 140*2/5 = -14, so the shade is 86 composed with the base.
        if (colors == null || colors.length < context.getItemCount())
        {
            Paint baseColor = null;
            if (colors != null)
                baseColor = colors[index % colors.length];

            int count = context.getItemCount();
            if (colors != null && colors.length < count)
            {
                count = (count + 1) / colors.length;
                index = index / colors.length;
            }

            // Without colors, 3 items and index 2 give -70 + 140*3/5 = 14, producing a tint of 86.
            double position = -70.0 + 140.0 * ((double) (index + 1) / (count + 2));

            PaintAdjustment newColor = null;
            // A position of exactly 0 creates neither adjustment, so the base color, or null when
            // colors is null, is returned.
            if (position > 0)
                newColor = PaintFactory.createTint(Math.abs(100.0 - position));

            if (position < 0)
                newColor = PaintFactory.createShade(Math.abs(position + 100.0));

            if (baseColor != null && newColor != null)
            {
                CompositePaint paint = new CompositePaint();
                paint.add(baseColor);
                paint.add(newColor);
                return paint;
            }
            return newColor != null ? newColor : baseColor;
        }
        else
        {
            // With at least as many colors as items, colors are used unchanged and wrap by index.
            return colors[index % colors.length];
        }
    }

    /**
     * Built once with unit scale; its effect list is taken from styleRef on the first call, so
     * later setStyle calls do not rebuild it.
     */
    final RenderContext3 getGraphics()
    {
        if (graphics == null)
        {
            graphics = new RenderContext3(this,
                    context.getOwner(), getEffectList());
            graphics.setScaleX(1.0d);
            graphics.setScaleY(1.0d);
        }
        return graphics;
    }

    private EffectList getEffectList()
    {
        if (effectList == null)
        {
            effectList = createEffectList();
        }
        return effectList;
    }

    /**
     * Adds one theme-color effect per present reference, carrying that reference's style index.
     */
    private EffectList createEffectList()
    {
        EffectList result = new EffectList();

        if (styleRef.getPrimary() != null)
        {
            result.setPrimaryEffect(new ThemeColorEffect());
            result.getPrimaryEffect().setIndex(styleRef.getPrimary().getStyleIndex());
        }

        if (styleRef.getSecondary() != null)
        {
            result.setSecondaryEffect(new ThemeColorEffect2());
            result.getSecondaryEffect().setIndex(styleRef.getSecondary().getStyleIndex());
        }

        if (styleRef.getTertiary() != null)
        {
            result.setTertiaryEffect(new ThemeColorEffect3());
            result.getTertiaryEffect().setIndex(styleRef.getTertiary().getStyleIndex());
        }

        return result;
    }

    final ReferenceHolder getStyle()
    {
        return styleRef;
    }

    /**
     * Does not reset the cached context, effect list or effect style built from an earlier
     * reference.
     */
    final void setStyle(ReferenceHolder shapeStyle)
    {
        this.styleRef = shapeStyle;
    }

    final LayoutOptions getContext()
    {
        return context;
    }


    protected final boolean isEnabled()
    {
        return getContext().getSettings().isEnabled();
    }


    protected final boolean isVisible()
    {
        return getContext().getSettings().isVisible();
    }

    /**
     * A single FillSet is reused for every buildFillShape call.
     */
    private FillSet getFillSet()
    {
        if (fillSet == null)
        {
            fillSet = new FillSet();
        }
        return fillSet;
    }
}
