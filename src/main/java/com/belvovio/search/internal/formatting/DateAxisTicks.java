/*
 * Builds the tick marks for a date axis from chart points. computeTickMarks first calls
 * updateAutoUnits, which fills in the base time unit, the major unit scale and the major unit when
 * the axis leaves them automatic, using the date span, the point count and the number of labels
 * that fit. It then walks from the first to the last date one base unit at a time, making each
 * major step a labeled tick and the rest unlabeled ones. Units are coded 1 for days, 2 for months
 * and 3 for years, as advanceDate applies them, and minor ticks and the next tick position reuse
 * the same stepping.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CastUtil;
import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.RectF;
import java.util.ArrayList;

final class DateAxisTicks extends AxisTicks
{
    DateAxisTicks(ChartAxis axis)
    {
        super(axis);
    }

    /**
     * Moves date forward by value units: unit 1 adds days, unit 3 adds years as twelve months
     * each, and any other unit, including 2, adds months. For years and months the value is cast
     * to int before use, so 1.5 years moves 12 months, while days keep the fraction.
     */
    private static CharsetMode advanceDate(CharsetMode date, double value, int unit)
    {
        switch (unit)
        {
            case 1:
                date = date.addDays(value);
                break;
            case 3:
                date = date.addMonths((int) value * 12);
                break;
            default:
            {
                // When the date matches CharsetMode.ofYearMonth for its own year and month, the
                // month step is taken from the following day and then moved back one day.
                boolean atMonthEdge = date.getKind() == CharsetMode.ofYearMonth(date.getYear(), date.getMonth());
                if (atMonthEdge)
                    date = date.addDays(1).addMonths((int) value).addDays(-1);
                else
                    date = date.addMonths((int) value);
                break;
            }
        }
        return date;
    }

    @Override
    protected final ChartPoint[] computeTickMarks(ChartPoint[] points) throws Exception
    {
        updateAutoUnits(points);
        CharsetMode firstDate = minimumDate(points);
        CharsetMode lastDate = maximumDate(points);
        int tickCount = 1;
        // Counts ticks by recomputing each candidate from the normalized first date as tickCount
        // base units ahead, not by stepping from the previous candidate; one tick is kept even
        // when a single step already reaches lastDate.
        if (CharsetMode.isBefore(advanceDate(firstDate.normalize(), 1, getBaseTimeUnit()), lastDate))
        {
            for (CharsetMode position = firstDate; CharsetMode.isBefore(position, lastDate); position = advanceDate(firstDate.normalize(), tickCount, getBaseTimeUnit()))
                tickCount += 1;
        }
        // Every later date is derived from cursor by a multiple of a unit, so cursor never moves;
        // majorDate starts equal to it, which makes tick 0 a labeled tick.
        CharsetMode cursor = new CharsetMode(firstDate.getYear(), firstDate.getMonth(), firstDate.getKind());
        CharsetMode currentDate = cursor;
        CharsetMode majorDate = cursor;
        ChartPoint[] ticks = new ChartPoint[tickCount];
        int majorIndex = 1;
        for (int i = 0; i < tickCount; i++)
        {
            // Example: with a daily base and a major unit of 7 days, ticks 0, 7, 14 and so on are
            // labeled, because majorDate moves to cursor plus 7, 14, ... days after each match;
            // all other indexes get an unlabeled IndexRange.
            if (CharsetMode.compareEquals(majorDate, currentDate))
            {
                ChartPoint tick = new LabeledTick(i, currentDate.toDouble(), this.axis.getFormatCode(), this.axis.getDisplayUnit().getDivisor());
                ticks[i] = tick;
                majorDate = advanceDate(cursor, getMajorUnit() * majorIndex, getMajorUnitScale());
                majorIndex += 1;
            }
            else
                ticks[i] = new IndexRange(i, currentDate.toDouble(), false);
            // Tick i + 1 is cursor plus i + 1 base units, measured from cursor like majorDate so
            // the two can compare equal.
            currentDate = advanceDate(cursor, i + 1, getBaseTimeUnit());
        }
        return completeTicks(ticks);
    }

    private void updateAutoUnits(ChartPoint[] points) throws Exception
    {
        // Nothing needs choosing when the axis already fixes the base unit and the major scale and
        // its major unit is not automatic.
        if (this.axis.getBaseTimeUnit() != 0 && this.axis.getMajorUnitScale() != 0 && !this.axis.getMajorUnitIsAuto())
            return;
        CharsetMode firstDate = minimumDate(points);
        CharsetMode lastDate = maximumDate(points);
        double labelCount = computeLabelCount(points);
        double maxLabels = Math.floor(labelCount);
        // totalDays counts both ends, so two consecutive days give 2; totalMonths is the calendar
        // month difference and ignores the days.
        double totalDays = Math.abs(CharsetMode.difference(lastDate, firstDate).getDays()) + 1;
        int pointCount = points.length;
        int totalMonths = (lastDate.getYear() - firstDate.getYear()) * 12 + lastDate.getMonth() - firstDate.getMonth();
        // dayStep is the larger of days per point (used only with more than two points) and days
        // per fitting label, e.g. 366 days, 90 points and 10 labels give max(4.07, 36.6) = 36.6; a
        // zero step, or more labels than days, falls back to half a day.
        double maxDaysBetweenPoints = points.length > 2 ? totalDays / pointCount : 0;
        double visibleDaysBetweenLabels = totalDays / maxLabels;
        double dayStep = Math.max(maxDaysBetweenPoints, visibleDaysBetweenLabels);
        if (dayStep == 0 || maxLabels > totalDays)
            dayStep = 0.5;
        // The same step expressed in years and rounded, used by the year scale in chooseMajorUnit.
        double roundedDayStep = DoubleRounding.round(dayStep / 365.0);
        // Captured before the calls below, which may set the major unit scale.
        boolean autoScale = this.axis.getMajorUnitScale() == 0;
        // Must run before the next two calls, which branch on getBaseTimeUnit.
        resolveBaseTimeUnit(points);
        // True when the span crosses a month boundary and there are fewer points than labels that
        // fit; with a daily base this pushes the major scale to months.
        boolean manyMonths = totalMonths > 0 && pointCount < maxLabels;
        chooseMajorUnitScale(autoScale, dayStep, manyMonths);
        chooseMajorUnit(roundedDayStep, totalMonths, dayStep, autoScale, totalDays, maxLabels);
    }

    /**
     * Maps a day step to a month count using thresholds close to multiples of 30.4 days, e.g. 36.6
     * gives 2 and 100 gives 4; anything above 213 days gives 8.
     */
    private static int monthStepFor(double dayStep)
    {
        if (dayStep > 213)
            return 8;
        if (dayStep > 182.4)
            return 7;
        if (dayStep > 151.8)
            return 6;
        if (dayStep > 121.6)
            return 5;
        if (dayStep > 91)
            return 4;
        if (dayStep > 60.8)
            return 3;
        if (dayStep > 30.4)
            return 2;
        return 1;
    }

    /**
     * Rounds a day step up to 1, 2, 7, 14 or 21 days, e.g. 1.5 gives 2, 5 gives 7 and 10 gives 14;
     * the half-day fallback gives 1.
     */
    private static int dayStepFor(double dayStep)
    {
        if (dayStep > 14)
            return 21;
        if (dayStep > 7)
            return 14;
        if (dayStep > 2)
            return 7;
        if (dayStep > 1)
            return 2;
        return 1;
    }

    /**
     * With an automatic major unit, picks it for the current scale; otherwise, if the scale was
     * automatic, picks the scale at which the given major unit keeps the label count within
     * maxLabels.
     */
    private void chooseMajorUnit(double roundedDayStep, int totalMonths, double dayStep, boolean autoScale, double totalDays, double maxLabels)
    {
        if (this.axis.getMajorUnitIsAuto())
        {
            switch (getMajorUnitScale())
            {
                case 2:
                {
                    double newMajorUnit;
                    // Monthly base: months per label rounded down plus one, e.g. 24 months over 10
                    // labels gives 2 + 1 = 3; any other base converts the day step through
                    // monthStepFor.
                    if (getBaseTimeUnit() == 2)
                        newMajorUnit = (int) (totalMonths / maxLabels) + 1;
                    else
                        newMajorUnit = monthStepFor(dayStep);
                    setMajorUnit(newMajorUnit);
                    break;
                }
                case 3:
                    // At least one year per major step, even when the rounded year step is 0.
                    setMajorUnit(Math.max(1, (int) DoubleRounding.round(roundedDayStep)));
                    break;
                default:
                    setMajorUnit(dayStepFor(dayStep));
                    break;
            }
        }
        else if (autoScale)
        {
            if (getBaseTimeUnit() == 1)
            {
                // Example: 400 days with a major unit of 7 and 10 labels gives about 57 day steps,
                // too many, but floor(400 / 196) = 2 month steps fit, so the scale becomes months;
                // 28 days stands for the shortest month.
                if (totalDays / getMajorUnit() <= maxLabels)
                    setMajorUnitScale(1);
                else if (Math.floor(totalDays / (getMajorUnit() * 28)) <= maxLabels)
                    setMajorUnitScale(2);
                else
                    setMajorUnitScale(3);
            }
            else
                setMajorUnitScale(getBaseTimeUnit());
        }
    }

    /**
     * Acts only when the axis has no base unit: the smallest gap between consecutive valid points
     * selects years at 365 days or more, months at 28 or more, and days otherwise.
     */
    private void resolveBaseTimeUnit(ChartPoint[] points)
    {
        if (this.axis.getBaseTimeUnit() == 0)
        {
            int minimumDays = minimumGapDays(points);
            if (minimumDays >= 365)
                setBaseTimeUnit(3);
            else if (minimumDays >= 28)
                setBaseTimeUnit(2);
            else
                setBaseTimeUnit(1);
        }
    }

    /**
     * With a daily base, a step over 217 days gives a year scale, 18 days or more (or manyMonths)
     * a month scale, and smaller steps keep days; monthly and yearly bases use their own unit as
     * the scale.
     */
    private void chooseMajorUnitScale(boolean autoScale, double dayStep, boolean manyMonths)
    {
        if (!autoScale)
            return;
        if (getBaseTimeUnit() == 1)
        {
            if (dayStep > 217)
                setMajorUnitScale(3);
            else if (dayStep >= 18 || manyMonths)
                setMajorUnitScale(2);
            else
                setMajorUnitScale(1);
        }
        else if (getBaseTimeUnit() == 2)
            setMajorUnitScale(2);
        else
            setMajorUnitScale(3);
    }

    /**
     * Skips null, NaN and invalid points; the result is capped at 365, so a chart with a single
     * point resolves to a yearly base unit.
     */
    private static int minimumGapDays(ChartPoint[] points)
    {
        int minGap = 365;
        CharsetMode prevDate = new CharsetMode();
        for (int i = 0; i < points.length; i++)
        {
            if (points[i] != null)
            {
                double value = points[i].getValue();
                if (!Double.isNaN(value) && points[i].hasValidValue())
                {
                    CharsetMode date = CharsetMode.fromDouble(points[i].getDate());
                    if (i > 0)
                        minGap = Math.min(minGap, Math.abs(CharsetMode.difference(prevDate, date).getDays()));
                    prevDate = date;
                }
            }
        }
        return minGap;
    }

    /**
     * Returns how many labels fit along the axis: the available length divided by one label's
     * advance, truncated, e.g. 300 / 40 = 7.5 gives 7.
     */
    private double computeLabelCount(ChartPoint[] points) throws Exception
    {
        AxisLayoutOptions options = this.axis.getLayoutOptions();
        RectF layout = this.axis.getBounds();
        ItemStyle labelStyle = (ItemStyle) this.axis.getContext().getStyle().getValue(8);
        boolean hasLabelStyle = labelStyle != null;
        // The measured size holds two floats packed into a long.
        long labelSize;
        float directionFactor;
        if (hasLabelStyle && !AxisUtil.isRotated(this.axis.getType()))
        {
            labelSize = measureLabelWidth(options, points, layout);
            // A non-horizontal axis whose label style has a finite angle spaces labels by 1.2
            // times their size.
            directionFactor = this.axis.isHorizontal() || !FloatUtil.isFinite(labelStyle.getAngle()) ? 1 : 1.2f;
        }
        else
        {
            labelSize = measureDefaultWidth(options);
            // Without a label style, or with a rotated axis type, every non-horizontal axis gets
            // the 1.2 spacing.
            directionFactor = this.axis.isHorizontal() ? 1 : 1.2f;
        }
        if (this.axis.getChart().getLayout().isAutoLayout() && !this.axis.isHorizontal())
            directionFactor = adjustFactor(directionFactor, options, layout, Float.intBitsToFloat((int) labelSize), hasLabelStyle);
        float availableLength = this.axis.isHorizontal() ? layout.getHeight() : layout.getWidth();
        float labelAdvance = this.axis.isHorizontal() ? MathUtil.toFloat(labelSize) : Float.intBitsToFloat((int) labelSize) * directionFactor;
        return (int) (availableLength / labelAdvance);
    }

    /**
     * Returns 1.1 when half of labelWidth would extend past the left edge of layout, or past the
     * available width on the right including the font's right margin, and the rotation condition
     * holds; otherwise factor comes back unchanged.
     */
    private float adjustFactor(float factor, AxisLayoutOptions layoutOptions, RectF layout, float labelWidth, boolean hasAutoLabelStyle)
    {
        float marginRight = layoutOptions.getFont().rightMargin;
        float availableWidth = Float.intBitsToFloat((int) layoutOptions.getAvailableWidth());
        boolean lowDiff = layout.getLeft() < labelWidth / 2;
        boolean heightDiff = layout.getRight() + marginRight + labelWidth / 2 > availableWidth;
        boolean autoRotation = AxisUtil.isRotated(this.axis.getType()) || FloatUtil.isFinite(this.axis.getType()) || !hasAutoLabelStyle;
        if ((heightDiff || lowDiff) && autoRotation)
            factor = 1.1f;
        return factor;
    }

    /**
     * Measures the widest piece of any formatted point label in the axis font and packs width and
     * height, each clamped at zero, into one long through MathUtil.toLong.
     */
    private long measureLabelWidth(AxisLayoutOptions options, ChartPoint[] points, RectF layout) throws Exception
    {
        FontFamilyInfo fontFamily = options.getFont().getSizes().getFontFamily();
        TextMetrics fontSize = options.getFont().getSizes().getFontSize();
        TextOptions textOptions = options.getFont().getOptions();
        String maxLabel = longestLabel(points);
        SeriesLabel label = SeriesLabel.measure(AxisUtil.toLabel(maxLabel), new RenderContext(this.axis.getContext(), this.axis.getPaint(), fontFamily, fontSize, textOptions, layout.getWidth()), options, true);
        float textWidth = Math.max(label.getLayout().getWidth(), 0);
        float textHeight = Math.max(label.getLayout().getHeight(), 0);
        return MathUtil.toLong(textWidth, textHeight);
    }

    /**
     * Packs the default label measure into both halves, so either half reads the same size.
     */
    private long measureDefaultWidth(AxisLayoutOptions options) throws Exception
    {
        float defaultWidth = AxisUtil.measureDefault(this.axis.getContext(), options);
        return MathUtil.toLong(defaultWidth, defaultWidth);
    }

    /**
     * Resolves one format code for all points, passing the first point's own code when it is a
     * LabeledTick, so points must hold at least one element.
     */
    private String longestLabel(ChartPoint[] points) throws Exception
    {
        LabeledTick staticTick = CastUtil.cast(points[0], LabeledTick.class);
        String formatCode = FormatCodeResolver.resolve(
                this.axis.getFormatCode(),
                this.axis.getNumberFormat() == null || this.axis.getNumberFormat().isSourceLinked(),
                staticTick == null ? null : staticTick.getFormatCode(),
                this.axis.getChart().getSourceFormat().getFormats().getDefaultFormat().getFormatCode());
        String maxLabel = "";
        float maxLength = 0;
        for (ChartPoint point : points)
        {
            if (point != null)
            {
                double value = point.getValue();
                if (!Double.isNaN(value) && point.hasValidValue())
                {
                    String valueText = AxisUtil.formatValue(CharsetMode.fromDouble(point.getDate()), formatCode);
                    // Each label is split at whitespace and commas and only the widest piece
                    // counts; if no piece measures wider than 0 the result stays empty.
                    String[] parts = (new FontNameMatcher("[\\s,]")).split(valueText);
                    for (String part : parts)
                    {
                        float partWidth = AxisUtil.measureText(part, this.axis.getContext(), this.axis.getLayoutOptions());
                        if (partWidth > maxLength)
                        {
                            maxLabel = part;
                            maxLength = partWidth;
                        }
                    }
                }
            }
        }
        return maxLabel;
    }

    /**
     * Snaps nextValue to a whole number of base units from the current value: with a monthly base,
     * current March 15 and next May 2 give current plus 2 months; a yearly base adds the year
     * difference; a daily base only normalizes next.
     */
    @Override
    protected final double alignToBaseUnit(double nextValue) throws Exception
    {
        CharsetMode next = CharsetMode.fromDouble(nextValue).normalize();
        double currentRaw = currentValue();
        CharsetMode current = CharsetMode.fromDouble(currentRaw).normalize();
        switch (getBaseTimeUnit())
        {
            case 2:
                next = advanceDate(current, (next.getYear() - current.getYear()) * 12 + (next.getMonth() - current.getMonth()), 2);
                break;
            case 3:
                next = advanceDate(current, next.getYear() - current.getYear(), 3);
                break;
        }
        return next.toDouble();
    }

    @Override
    protected final ChartPoint[] createMinorTicks() throws Exception
    {
        // Automatic minor units are half the major unit between categories and a fifth otherwise,
        // e.g. a major unit of 10 gives 5 or 2; anything below 1 is raised to 1.
        double minorUnit = this.axis.getMinorUnit();
        if (this.axis.getMinorUnitIsAuto())
            minorUnit = this.axis.isBetweenCategories() ? getMajorUnit() / 2 : getMajorUnit() / 5;
        if (minorUnit < 1)
            minorUnit = 1;
        CharsetMode minimumDate = minimumDate(getPoints());
        CharsetMode maximumDate = maximumDate(getPoints());
        int tickIndex = 0;
        ArrayList result = new ArrayList();
        CharsetMode tickDate = minimumDate;
        // The maximum date is included; each tick date is recomputed from the normalized minimum
        // as tickIndex minor units in the axis minor scale.
        while (CharsetMode.isOnOrBefore(tickDate, maximumDate))
        {
            ListUtil.add(result, new LabeledTick(tickIndex, tickDate.toDouble(), "", this.axis.getDisplayUnit().getDivisor()));
            tickIndex++;
            tickDate = advanceDate(minimumDate.normalize(), minorUnit * tickIndex, this.axis.getMinorUnitScale());
        }
        ChartPoint[] points = new ChartPoint[0];
        return (ChartPoint[]) result.toArray(points);
    }

    @Override
    protected final IndexRange createTickPosition(ChartPoint[] points)
    {
        // The extra position sits before index 0 on a reversed axis and after the last index
        // otherwise, one base unit before or after the first point's value.
        int nextIndex = this.axis.getReverseOrder() ? 0 : points.length;
        ChartPoint first = firstPoint(points);
        float position = advancedValue(first, this.axis.getReverseOrder() ? -1 : 1, getBaseTimeUnit());
        boolean endVisible = isLastTickWithinRange(points, position);
        return new IndexRange(nextIndex, position, endVisible);
    }

    /**
     * True when position equals, by FloatUtil.isEqual, the last visible tick advanced by one major
     * unit; false when no tick is visible.
     */
    private boolean isLastTickWithinRange(ChartPoint[] points, float position)
    {
        ChartPoint lastTick = findVisibleTick(points);
        if (lastTick == null)
            return false;
        return FloatUtil.isEqual(position, advancedValue(lastTick, getMajorUnit(), getMajorUnitScale()));
    }

    /**
     * Reversed axes search from the start of the array, others from the end; every element must be
     * non-null.
     */
    private ChartPoint findVisibleTick(ChartPoint[] points)
    {
        if (this.axis.getReverseOrder())
        {
            for (int i = 0; i < points.length; i++)
            {
                if (points[i].isVisible())
                    return points[i];
            }
        }
        else
        {
            for (int i = points.length - 1; i >= 0; i--)
            {
                if (points[i].isVisible())
                    return points[i];
            }
        }
        return null;
    }

    private static float advancedValue(ChartPoint point, double value, int unit)
    {
        CharsetMode date = CharsetMode.fromDouble(point.getValue());
        return (float) advanceDate(date, value, unit).toDouble();
    }

    /**
     * An automatic minimum takes the first non-NaN point value and a fixed one the axis setting,
     * normalized to the base unit either way; MIN_VALUE is used when no value exists, and elements
     * must be non-null.
     */
    private CharsetMode minimumDate(ChartPoint[] points)
    {
        CharsetMode date = CharsetMode.MIN_VALUE;
        if (this.axis.getScaling().getMinimum().isAuto())
        {
            for (int i = 0; i < points.length; i++)
            {
                if (!Double.isNaN(points[i].getValue()))
                {
                    date = CharsetMode.fromDouble(points[i].getValue());
                    break;
                }
            }
        }
        else
            date = CharsetMode.fromDouble(this.axis.getScaling().getMinimum().getValue());
        return AxisUtil.normalizeDate(date, getBaseTimeUnit());
    }

    /**
     * Unlike minimumDate, the result is not normalized; an automatic maximum is the last non-NaN
     * value, or MAX_VALUE when there is none.
     */
    private CharsetMode maximumDate(ChartPoint[] points)
    {
        CharsetMode date = CharsetMode.MAX_VALUE;
        if (this.axis.getScaling().getMaximum().isAuto())
        {
            for (int i = points.length - 1; i >= 0; i--)
            {
                if (!Double.isNaN(points[i].getValue()))
                    return CharsetMode.fromDouble(points[i].getValue());
            }
        }
        else
            date = CharsetMode.fromDouble(this.axis.getScaling().getMaximum().getValue());
        return date;
    }
}
