package com.belvovio.tablestyles;

import com.belvovio.internal.core.engine.drawing.charts.collections.generic.ItemList;
import com.belvovio.internal.core.engine.drawing.charts.exceptions.ArgumentException;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.internal.core.engine.drawing.charts.support.geometry.Context;
import com.belvovio.internal.core.engine.drawing.charts.support.geometry.SizeF;
import com.belvovio.internal.core.engine.drawing.charts.support.geometry.TextSize;
import com.belvovio.internal.core.engine.drawing.charts.support.geometry.TextStyle;
import com.belvovio.internal.core.engine.drawing.charts.support.globalization.Locale2;
import com.belvovio.internal.core.engine.drawing.charts.support.globalization.NumberFormatInfo;
import com.belvovio.internal.core.engine.drawing.charts.support.lang.FormatBase;
import com.belvovio.internal.core.engine.drawing.charts.support.lang.Operators;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.internal.core.engine.drawing.charts.system.types.Convert;
import com.belvovio.arrays2.DateValue;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.Fraction;
import com.belvovio.internal.core.engine.drawing.charts.system.types.Int32Util;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.internal.core.engine.drawing.charts.system.types.StringUtil;

import java.util.Iterator;

/**
 * Holds no instance state; all the work is done by static methods, and the instance members exist
 * only to meet the copy and equality contract of FormatBase, so every instance is interchangeable
 * with every other.
 */
class AxisTickHelper extends FormatBase {
    public AxisTickHelper() {
    }

    /**
     * Turns the chart area's inner bounds, which are fractions of the plot size, into a pixel box
     * in ctx[0], a one-element array used as an in/out slot, and then keeps that box inside the
     * plot rectangle. Example: a plot at (10, 20) sized 200 x 100 with inner bounds (0.1, 0.2,
     * 0.5, 0.5) gives left 10 + 20 = 30, top 20 + 20 = 40, width 100 and height 50. Moving the box
     * left or up to fit flags the plot layout as changed; the other corrections do not.
     */
    static void fitBoundsToPlotArea(PlotContext plot, Context[] ctx) {
        int plotW = Operators.castToInt(plot.getPlotWidth(), 13);
        int plotH = Operators.castToInt(plot.getPlotHeight(), 13);
        Bounds inner = plot.getChartArea().getInnerBounds();
        ctx[0].setLeft(Operators.castToInt(plot.getPlotX(), 13) + Operators.castToInt(plotW * inner.getX(), 13));
        ctx[0].setTop(Operators.castToInt(plot.getPlotY(), 13) + Operators.castToInt(plotH * inner.getY(), 13));
        ctx[0].setWidth(Operators.castToInt(plotW * inner.getWidth(), 13));
        ctx[0].setHeight(Operators.castToInt(plotH * inner.getHeight(), 13));
        // A box that starts above the plot top is pulled down to it; the height is adjusted with
        // the old top before the top is overwritten, so these two setters must stay in this order.
        if (ctx[0].getTop() < plot.getPlotY()) {
            ctx[0].setHeight(ctx[0].getHeight() + ctx[0].getTop());
            ctx[0].setTop(Operators.castToInt(plot.getPlotY(), 13));
        }
        // Same correction on the left edge, again reading the old left value before replacing it.
        if (ctx[0].getLeft() < plot.getPlotX()) {
            ctx[0].setWidth(ctx[0].getWidth() + ctx[0].getLeft());
            ctx[0].setLeft(Operators.castToInt(plot.getPlotX(), 13));
        }
        // A box that sticks out past the right edge keeps its width and is moved left so that it
        // ends on the plot's right edge.
        if (ctx[0].getWidth() + ctx[0].getLeft() > plot.getPlotX() + plotW) {
            ctx[0].setLeft(Operators.castToInt(plot.getPlotX(), 13) + plotW - ctx[0].getWidth());
            plot.setLayoutChanged(true);
        }
        // Same shift for a box that sticks out past the bottom edge.
        if (ctx[0].getHeight() + ctx[0].getTop() > plot.getPlotY() + plotH) {
            ctx[0].setTop(Operators.castToInt(plot.getPlotY(), 13) + plotH - ctx[0].getHeight());
            plot.setLayoutChanged(true);
        }
        // Final clip of the right edge against the unrounded plot width, cutting the width so the
        // right edge lands on the plot's right edge when the integer-based shift above still
        // leaves it outside.
        if (ctx[0].getRight() > plot.getPlotX() + plot.getPlotWidth()) {
            ctx[0].setWidth(Operators.castToInt(plot.getPlotX(), 13)
                    + Operators.castToInt(plot.getPlotWidth(), 13) - ctx[0].getLeft());
        }
        // Same final clip for the bottom edge against the unrounded plot height.
        if (ctx[0].getBottom() > plot.getPlotY() + plot.getPlotHeight()) {
            ctx[0].setHeight(Operators.castToInt(plot.getPlotY(), 13)
                    + Operators.castToInt(plot.getPlotHeight(), 13) - ctx[0].getTop());
        }
    }

    /**
     * Reserves room for the legend label at the top of the plot; nothing happens when the chart
     * area has no legend. The text size comes from measuring a box 83% as wide and half as high as
     * ctx[0], and the label box is centred horizontally in the plot, 8 px below the plot top.
     */
    static void positionLegend(PlotContext plot, Context[] ctx) {
        if (plot.getChartArea().hasLegend()) {
            SizeF fullSize = new SizeF(ctx[0].getWidth() * 0.83F, ctx[0].getHeight() * 0.5F);
            TextSize textSize = plot.getRenderer().measureText(fullSize.toSize()).toTextSize();
            plot.getRenderer().legendInfo.labelContext = new Context(
                    Operators.castToInt(Float.valueOf(plot.getPlotX()), 13)
                            + (Operators.castToInt(Float.valueOf(plot.getPlotWidth()), 13) - textSize.getWidth()) / 2,
                    Operators.castToInt(Float.valueOf(plot.getPlotY()), 13) + 8, textSize.getWidth(),
                    textSize.getHeight());
            // Unless the legend overlays the plot, the plot box is pushed down and shortened by
            // the label height plus 6 px, so ctx[0] must already hold the plot box when this runs.
            if (!plot.getChartArea().getLegend().getOverlay()) {
                ctx[0].setTop(ctx[0].getTop() + (textSize.getHeight() + 6));
                ctx[0].setHeight(ctx[0].getHeight() - (textSize.getHeight() + 6));
            }
        }
    }

    /**
     * Maps axis.getValue() to a pixel coordinate on a span of length pixels starting at offset.
     * The value is clamped to [min, max] (data mode 1 pins it to max) and the clamped value,
     * passed through toScaled on a log axis, is written back with setValue; the position itself
     * uses the unscaled clamped value. Returns 0 when the axis has no options, and needs min and
     * max to differ because their difference is the divisor.
     */
    static float valueToPosition(int offset, int length, boolean backwards, AxisContext axis) {
        if (axis.getOptions() == null) {
            return 0.0F;
        }
        float pt = 0.0F;
        boolean positiveToTop;
        // positiveToTop is backwards XOR reversed: either flag alone flips the direction, both
        // together cancel out.
        if (backwards) {
            positiveToTop = !axis.getOptions().isReversed();
        } else {
            positiveToTop = axis.getOptions().isReversed();
        }
        double value = axis.getValue();
        double max = axis.getMax();
        double min = axis.getMin();
        if (axis.getOptions().getDataMode() == 1) {
            value = max;
        }
        if (value > max) {
            value = max;
        }
        if (value < min) {
            value = min;
        }
        axis.setValue(axis.getOptions().isLogScale() ? (float) axis.toScaled(value) : (float) value);
        float position;
        // Example with min 0, max 100, value 25, offset 10 and length 200: the first branch gives
        // 10 + 75 / 100 * 200 = 160 and the second gives 10 + 25 / 100 * 200 = 60.
        if (!positiveToTop) {
            position = (float) (offset + (max - value) / (max - min) * length);
        } else {
            position = (float) (offset + (value - min) / (max - min) * length);
        }
        return position;
    }

    /**
     * Finds the data range of an axis by splitting the series into type groups and merging each
     * group's range from calcSeriesRange into min[0] and max[0]. The list must hold at least one
     * series because the grouping reads its first item. Without axis options both outputs stay 0.
     */
    static void calcAxisRange(ItemList<SeriesItem2> seriesList, double[] min, double[] max, AxisContext axis) {
        ItemList<ItemList<SeriesItem2>> seriesGroupList = groupSeriesByType(seriesList);
        min[0] = 0.0;
        max[0] = 0.0;
        if (axis.getOptions() == null) {
            return;
        }
        // emptyCount counts only the leading groups that report no valid data: they are skipped
        // and the first valid group seeds the result. A group after that is merged even when it
        // reports no valid data, and its range, which starts at 0..0, then pulls zero into the
        // result.
        int emptyCount = 0;
        for (int j = 0; j < seriesGroupList.size(); j++) {
            double[] min2 = {0.0};
            double[] max2 = {0.0};
            boolean validAxis = calcSeriesRange(seriesGroupList.get_Item(j), min2, max2, axis);
            double min3 = min2[0];
            double max3 = max2[0];
            if (j == emptyCount && !validAxis) {
                emptyCount++;
            } else if (j == emptyCount) {
                min[0] = min3;
                max[0] = max3;
            } else {
                if (min3 < min[0]) {
                    min[0] = min3;
                }
                if (max3 > max[0]) {
                    max[0] = max3;
                }
            }
        }
        // When no group had data and exactly one bound is fixed, the range falls back to 0..1 and
        // the non-fixed bound is written to the axis tick range. In every other case the non-fixed
        // bounds are replaced by the axis's own min and max, so the data-derived values survive
        // only for fixed bounds.
        if (emptyCount == seriesGroupList.size()
                && axis.getOptions().isMinFixed() != axis.getOptions().isMaxFixed()) {
            min[0] = 0.0;
            max[0] = 1.0;
            if (!axis.getOptions().isMinFixed()) {
                axis.setTickMin(0.0);
            }
            if (!axis.getOptions().isMaxFixed()) {
                axis.setTickMax(1.0);
            }
        } else {
            if (!axis.getOptions().isMinFixed()) {
                min[0] = axis.getMin();
            }
            if (!axis.getOptions().isMaxFixed()) {
                max[0] = axis.getMax();
            }
        }
    }

    // Splits the series into up to three groups: the type of the first series,
    // the type of the first remaining series, and everything else.
    private static ItemList<ItemList<SeriesItem2>> groupSeriesByType(ItemList<SeriesItem2> seriesList) {
        // Reads the first series, so the list must not be empty. Example: series of types A, B, A,
        // C, B, D give the groups [A, A], [B, B] and [C, D]; order inside each group follows the
        // input, and the third group can mix types.
        SeriesItem2 firstSeries = seriesList.get_Item(0);
        ItemList<ItemList<SeriesItem2>> seriesGroupList = new ItemList<>();
        ItemList<SeriesItem2> altList = new ItemList<>();
        ItemList<SeriesItem2> subList = new ItemList<>();
        // The iterator is disposed in finally when it is Disposable, so a failing type check still
        // releases it.
        Iterator iter = seriesList.iterator();
        try {
            while (iter.hasNext()) {
                SeriesItem2 st = (SeriesItem2) iter.next();
                // isOfTypes gets a one-element array holding the first series's type, so this is a
                // single type match.
                if (st.isOfTypes(new int[]{firstSeries.getSeriesInfo().getType()})) {
                    subList.addItem(st);
                    continue;
                }
                altList.addItem(st);
            }
        } finally {
            if (Operators.isOfType(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        // Empty groups are never added, which lets calcSeriesRange read item 0 of every group it
        // receives.
        if (subList.size() > 0) {
            seriesGroupList.addItem(subList);
        }
        ItemList<SeriesItem2> secondList = new ItemList<>();
        if (altList.size() > 0) {
            SeriesItem2 secondSeries = altList.get_Item(0);
            // altList is copied and cleared so the same list can be refilled with the series that
            // match neither the first nor the second type.
            ItemList<SeriesItem2> tempList = new ItemList<>(altList);
            altList.clear();
            Iterator iter2 = tempList.iterator();
            try {
                while (iter2.hasNext()) {
                    SeriesItem2 st = (SeriesItem2) iter2.next();
                    if (st.isOfTypes(new int[]{secondSeries.getSeriesInfo().getType()})) {
                        secondList.addItem(st);
                        continue;
                    }
                    altList.addItem(st);
                }
            } finally {
                if (Operators.isOfType(iter2, Disposable.class)) {
                    ((Disposable) iter2).dispose();
                }
            }
        }
        if (secondList.size() > 0) {
            seriesGroupList.addItem(secondList);
        }
        if (altList.size() > 0) {
            seriesGroupList.addItem(altList);
        }
        return seriesGroupList;
    }

    /**
     * Computes one group's range into min[0] and max[0] by the chart family of the group's first
     * series (stacked, percent-stacked or plain), after which each series with a visible error
     * boundary can widen it. Returns true once a data point has seeded the range; the percent
     * branch returns true unconditionally. Both outputs start at 0, so a group without data
     * reports 0..0.
     */
    private static boolean calcSeriesRange(ItemList<SeriesItem2> seriesList, double[] min, double[] max,
            AxisContext axis) {
        boolean axisValid = false;
        min[0] = 0.0;
        max[0] = 0.0;
        SeriesItem2 firstSeries = seriesList.get_Item(0);
        // altAxis selects each series's alternate error boundary instead of the default one; it
        // holds when the chart area is not a bar type and the axis type is 2 or 3.
        boolean altAxis = !ChartTypes.isBarType(axis.getPlot().getChartArea().getType())
                && (axis.getAxisType() == 2 || axis.getAxisType() == 3);
        if (ChartTypes.isStackedType(firstSeries.getSeriesInfo().getType())) {
            // Cumulative stacking: for each point index the series values are added in list order
            // and every partial total counts. Example: 3, -5 and 4 at one index give totals 3, -2
            // and 2, so that index contributes min -2 and max 3.
            if (ChartTypes.isCumulativeStackedType(firstSeries.getSeriesInfo().getType())) {
                int maxCount = PlotContext.countPoints(seriesList);
                boolean firstVal = true;
                for (int i = 0; i < maxCount; i++) {
                    double totalValue = 0.0;
                    for (int j = 0; j < seriesList.size(); j++) {
                        SeriesItem2 series = seriesList.get_Item(j);
                        if (!ChartTypes.isStackedType(series.getSeriesInfo().getType())) {
                            // Summing stops at the first series of a non-stacked type, so stacked
                            // series listed after it are left out at that index.
                            break;
                        }
                        DataPoint dp = (DataPoint) series.getDataPoints().get_Item(i);
                        if (dp != null && !dp.isEmpty() && dp != null) {
                            totalValue += dp.getValue();
                            if (firstVal) {
                                firstVal = false;
                                axisValid = true;
                                min[0] = totalValue;
                                max[0] = totalValue;
                            } else {
                                if (totalValue < min[0]) {
                                    min[0] = totalValue;
                                }
                                if (totalValue > max[0]) {
                                    max[0] = totalValue;
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-cumulative stacking: positive and negative values at each index are summed
                // separately. Example: 3, -5 and 4 give a positive sum of 7 and a negative sum of
                // -5, widening the range to -5..7.
                int mode = getSignMode(seriesList);
                int maxCount = PlotContext.countPoints(seriesList);
                boolean firstVal = true;
                for (int i = 0; i < maxCount; i++) {
                    double positiveSum = 0.0;
                    double negativeSum = 0.0;
                    boolean hasPositive = false;
                    boolean hasNegative = false;
                    boolean firstPoint = true;
                    for (int j = 0; j < seriesList.size(); j++) {
                        SeriesItem2 series = seriesList.get_Item(j);
                        if (!ChartTypes.isStackedType(series.getSeriesInfo().getType())) {
                            break;
                        }
                        DataPoint dp = (DataPoint) series.getDataPoints().get_Item(i);
                        if (dp != null && !dp.isEmpty()) {
                            AxisBoundary bnd = altAxis ? series.getSeriesInfo().getAlternateAxis()
                                    : series.getSeriesInfo().getDefaultAxis();
                            if (dp != null) {
                                double value = dp.getValue();
                                // The very first value seeds only one bound, chosen by the sign
                                // mode: min for all-positive data, max for all-negative data; the
                                // other bound stays at 0, which keeps zero on the axis. Mixed data
                                // (mode 3) seeds neither bound.
                                if (firstVal) {
                                    firstVal = false;
                                    firstPoint = false;
                                    axisValid = true;
                                    if (mode == 1) {
                                        min[0] = value;
                                    } else if (mode == 2) {
                                        max[0] = value;
                                    }
                                } else if (firstPoint) {
                                    firstPoint = false;
                                    if (mode == 1 && value < min[0]) {
                                        min[0] = value;
                                    } else if (mode == 2 && value > max[0]) {
                                        max[0] = value;
                                    }
                                }
                                if (value < 0.0) {
                                    hasNegative = true;
                                    negativeSum += value;
                                }
                                if (value > 0.0) {
                                    hasPositive = true;
                                    positiveSum += value;
                                }
                                // range for series
                                extendRangeForSeries(min, max, bnd, altAxis, value, series, i);
                            }
                        }
                    }
                    // The sums are applied after all series at the index are visited and only when
                    // that sign occurred, so an index holding only positive values never touches
                    // min here.
                    if (hasNegative && negativeSum < min[0]) {
                        min[0] = negativeSum;
                    }
                    if (hasPositive && positiveSum > max[0]) {
                        max[0] = positiveSum;
                    }
                }
            }
        } else if (ChartTypes.isPercentStackedType(firstSeries.getSeriesInfo().getType())) {
            axisValid = true;
            // Cumulative percent: the running total at each series is taken relative to the sum of
            // absolute values at that index and cast to a whole percent. Example: 30, -20 and 10
            // give an absolute sum of 60 and running totals 30, 10 and 20; the highest is 30, so
            // max becomes 50, while the lowest stays 0 because tracking starts there.
            if (ChartTypes.isPercentCumulativeType(firstSeries.getSeriesInfo().getType())) {
                int maxCount = PlotContext.countPoints(seriesList);
                for (int i = 0; i < maxCount; i++) {
                    double runningSum = 0.0;
                    double absSum = 0.0;
                    double lowest = 0.0;
                    double highest = 0.0;
                    for (int j = 0; j < seriesList.size(); j++) {
                        SeriesItem2 series = seriesList.get_Item(j);
                        if (!ChartTypes.isPercentStackedType(series.getSeriesInfo().getType())) {
                            break;
                        }
                        DataPoint dp = (DataPoint) series.getDataPoints().get_Item(i);
                        if (dp != null) {
                            double value = dp.getValue();
                            runningSum += value;
                            absSum += MathHelper.abs(value);
                            if (runningSum < lowest) {
                                lowest = runningSum;
                            }
                            if (runningSum > highest) {
                                highest = runningSum;
                            }
                        }
                    }
                    // An index whose values are all zero or absent has an absolute sum of 0 and is
                    // skipped, which avoids dividing by zero.
                    if (absSum != 0.0) {
                        int lowPercent = Operators.castToInt(100.0 * lowest / absSum, 14);
                        if (lowPercent < min[0]) {
                            min[0] = lowPercent;
                        }
                        int highPercent = Operators.castToInt(100.0 * highest / absSum, 14);
                        if (highPercent > max[0]) {
                            max[0] = highPercent;
                        }
                    }
                }
            } else {
                // Non-cumulative percent: the positive and negative sums are measured against the
                // absolute sum. Example: 20, -20 and 40 give an absolute sum of 80, so max reaches
                // 60 / 80 = 75 and min reaches -20 / 80 = -25.
                int maxCount = PlotContext.countPoints(seriesList);
                for (int i = 0; i < maxCount; i++) {
                    double absSum = 0.0;
                    double positiveSum = 0.0;
                    double negativeSum = 0.0;
                    for (int j = 0; j < seriesList.size(); j++) {
                        SeriesItem2 series = seriesList.get_Item(j);
                        if (!ChartTypes.isPercentStackedType(series.getSeriesInfo().getType())) {
                            break;
                        }
                        DataPoint dp = (DataPoint) series.getDataPoints().get_Item(i);
                        if (dp != null) {
                            double value = dp.getValue();
                            absSum += MathHelper.abs(value);
                            if (value < 0.0) {
                                negativeSum += value;
                            }
                            if (value > 0.0) {
                                positiveSum += value;
                            }
                        }
                    }
                    if (absSum != 0.0) {
                        if (Operators.castToInt(100.0 * negativeSum / absSum, 14) < min[0]) {
                            min[0] = Operators.castToInt(100.0 * negativeSum / absSum, 14);
                        }
                        if (Operators.castToInt(100.0 * positiveSum / absSum, 14) > max[0]) {
                            max[0] = Operators.castToInt(100.0 * positiveSum / absSum, 14);
                        }
                    }
                }
            }
        } else {
            // Plain series: every point of every series counts, without stopping at a type change.
            // A null point counts as 0, while a non-null point flagged empty is skipped.
            boolean firstVal = true;
            for (int i = 0; i < seriesList.size(); i++) {
                ItemList seriesDataPoints = seriesList.get_Item(i).getDataPoints();
                for (int j = 0; j < seriesDataPoints.size(); j++) {
                    if (seriesDataPoints.get_Item(j) == null || !((DataPoint) seriesDataPoints.get_Item(j)).isEmpty()) {
                        double nextVal = seriesDataPoints.get_Item(j) == null ? 0.0
                                : ((DataPoint) seriesDataPoints.get_Item(j)).getValue();
                        if (firstVal) {
                            min[0] = nextVal;
                            max[0] = nextVal;
                            axisValid = true;
                            firstVal = false;
                        } else {
                            if (nextVal < min[0]) {
                                min[0] = nextVal;
                            }
                            if (nextVal > max[0]) {
                                max[0] = nextVal;
                            }
                        }
                    }
                }
            }
        }
        // widen the range by the visible error bars
        for (int i = 0; i < seriesList.size(); i++) {
            // The boundary is chosen per series with the same altAxis rule as above. In this pass
            // every point counts, empty ones included, and a null point counts as 0.
            ItemList seriesDataPoints = seriesList.get_Item(i).getDataPoints();
            SeriesItem2 series = seriesList.get_Item(i);
            AxisBoundary bnd = altAxis ? series.getSeriesInfo().getAlternateAxis()
                    : series.getSeriesInfo().getDefaultAxis();
            if (bnd != null && bnd.isVisible()) {
                double maxv = 0.0;
                double minv = 0.0;
                for (int j = 0; j < seriesDataPoints.size(); j++) {
                    double value = seriesDataPoints.get_Item(j) == null ? 0.0
                            : ((DataPoint) seriesDataPoints.get_Item(j)).getValue();
                    if (j == 0) {
                        maxv = value;
                        minv = value;
                    } else {
                        if (maxv < value) {
                            maxv = value;
                        }
                        if (minv > value) {
                            minv = value;
                        }
                    }
                    // For every mode except 4 each point widens the range by its own error; mode 4
                    // collects the spread of the values first.
                    if (bnd.getMode() != 4) {
                        extendRangeForSeries(min, max, bnd, altAxis, value, series, j);
                    }
                }
                // Mode 4 takes a quarter of the value spread as one offset, stores it on the
                // series, and widens max (types 0 and 2) and min (types 0 and 1) by it unless the
                // first series's type skips this. Example: values from 2 to 10 give an offset of
                // 2, so 2..10 becomes 0..12. The self-comparisons pass only for a positive offset.
                if (bnd.getMode() == 4) {
                    double stdev = (maxv - minv) / 4.0;
                    series.setOffset(stdev);
                    if (!ChartTypes.skipsErrorRangeOffset(firstSeries.getSeriesInfo().getType())) {
                        if (max[0] + stdev > max[0] && (bnd.getType() == 0 || bnd.getType() == 2)) {
                            max[0] += stdev;
                        }
                        if (min[0] - stdev < min[0] && (bnd.getType() == 0 || bnd.getType() == 1)) {
                            min[0] -= stdev;
                        }
                    }
                }
            }
        }
        return axisValid;
    }

    /**
     * Widens min[0] and max[0] by the error around one value when the boundary is visible. Mode 0
     * reads per-point errors from the label style of point i, with the getters chosen by altAxis
     * and 0 for an index past the series; mode 1 uses the boundary value on both sides; mode 2
     * uses it as a percent of the value; other modes add nothing.
     */
    private static void extendRangeForSeries(double[] min, double[] max, AxisBoundary bnd, boolean altAxis,
            double value, SeriesItem2 series, int i) {
        if (bnd != null && bnd.isVisible()) {
            double errorMinus = 0.0;
            double errorPlus = 0.0;
            switch (bnd.getMode()) {
                case 0:
                    {
                        double error = 0.0;
                        // A RuntimeException while reading, such as a null style or a failed
                        // conversion, is swallowed, leaving the first error at 0.
                        try {
                            if (altAxis) {
                                error = series.getDataPoints().size() > i ? ValueConverter.convert(((DataPoint) series
                                        .getDataPoints().get_Item(i)).getLabelData().getStyle().getErrorPlus()) : 0.0;
                            } else {
                                error = series.getDataPoints().size() > i ? ValueConverter.convert(((DataPoint) series
                                        .getDataPoints().get_Item(i)).getLabelData().getStyle().getErrorMinus()) : 0.0;
                            }
                        } catch (RuntimeException e) {
                            MiscUtils.ignoreException(e);
                        }
                        errorMinus = error;
                        // error is not reset before the second read, so if that read throws,
                        // errorPlus repeats the errorMinus amount.
                        try {
                            if (altAxis) {
                                error = series.getDataPoints().size() > i ? ValueConverter.convert(((DataPoint) series
                                        .getDataPoints().get_Item(i)).getLabelData().getStyle().getErrorPlusAlt()) : 0.0;
                            } else {
                                error = series.getDataPoints().size() > i ? ValueConverter.convert(((DataPoint) series
                                        .getDataPoints().get_Item(i)).getLabelData().getStyle().getErrorMinusAlt()) : 0.0;
                            }
                        } catch (RuntimeException e) {
                            MiscUtils.ignoreException(e);
                        }
                        errorPlus = error;
                        break;
                    }
                case 1:
                    errorMinus = bnd.getValue();
                    errorPlus = errorMinus;
                    break;
                case 2:
                    // Example for mode 2: a boundary value of 10 and a point value of 50 give 5 on
                    // each side, so the range can reach 45..55.
                    errorMinus = bnd.getValue() * value / 100.0;
                    errorPlus = errorMinus;
                    break;
                default:
                    break;
            }
            // Types 0 and 2 allow the plus side and types 0 and 1 the minus side. A negative error
            // flips direction: a negative plus error can lower min and a negative minus error can
            // raise max. The >= and <= tests also rewrite a bound that equals the new edge, with
            // the same value.
            if (errorPlus > 0.0 && errorPlus + value >= max[0] && (bnd.getType() == 0 || bnd.getType() == 2)) {
                max[0] = errorPlus + value;
            }
            if (errorPlus < 0.0 && value + errorPlus <= min[0] && (bnd.getType() == 0 || bnd.getType() == 2)) {
                min[0] = value + errorPlus;
            }
            if (errorMinus > 0.0 && value - errorMinus <= min[0] && (bnd.getType() == 0 || bnd.getType() == 1)) {
                min[0] = value - errorMinus;
            }
            if (errorMinus < 0.0 && -errorMinus + value >= max[0] && (bnd.getType() == 0 || bnd.getType() == 1)) {
                max[0] = -errorMinus + value;
            }
        }
    }

    // 1 = only positive values, 2 = only negative values, 3 = mixed
    static int getSignMode(ItemList<SeriesItem2> seriesList) {
        // Scans every point of every series; null points and zeros count for neither sign, so a
        // list without any non-zero value returns 3, the same as mixed data.
        boolean hasPositive = false;
        boolean hasNegative = false;
        for (int i = 0; i < seriesList.size(); i++) {
            ItemList seriesDataPoints = seriesList.get_Item(i).getDataPoints();
            for (int j = 0; j < seriesDataPoints.size(); j++) {
                if (seriesDataPoints.get_Item(j) != null) {
                    double value = ((DataPoint) seriesDataPoints.get_Item(j)).getValue();
                    if (value > 0.0) {
                        hasPositive = true;
                    } else if (value < 0.0) {
                        hasNegative = true;
                    }
                }
            }
        }
        if (hasPositive && !hasNegative) {
            return 1;
        }
        if (!hasPositive && hasNegative) {
            return 2;
        }
        return 3;
    }

    /**
     * Computes the data range for buildAxisTicks into min[0] and max[0], taking error boundaries
     * and data labels from the plot's series at the same index (stRealSeries), so the plot's list
     * must be at least as long as seriesList. Both outputs start at the int extremes written as
     * doubles so any real value replaces them; without one they keep those seeds unless replaced
     * at the end.
     */
    private static void calcStackedRange(ItemList<SeriesItem2> seriesList, double[] min, double[] max,
            AxisContext axis) {
        min[0] = 2.147483647E09;
        max[0] = -2.147483648E09;
        // altRange picks the alternate boundary for axis types 2 and 3; the error widening below
        // also requires !altRange, so those axes get no error widening.
        boolean altRange = axis.getAxisType() == 2 || axis.getAxisType() == 3;
        for (int i = 0; i < seriesList.size(); i++) {
            SeriesItem2 stSeries = seriesList.get_Item(i);
            SeriesItem2 stRealSeries = (SeriesItem2) axis.getPlot().getSeriesList().get_Item(i);
            ItemList stDataPoints = stSeries.getDataPoints();
            double stMin = 2.147483647E09;
            double stMax = -2.147483648E09;
            boolean noValue = true;
            AxisBoundary bnd = altRange ? stRealSeries.getSeriesInfo().getAlternateAxis()
                    : stRealSeries.getSeriesInfo().getDefaultAxis();
            // A series made of a single empty point is skipped entirely; a series with no points
            // enters the block, finds no value and counts as 0..0.
            if (stDataPoints.size() != 1 || !((DataPoint) stDataPoints.get_Item(0)).isEmpty()) {
                for (int j = 0; j < stDataPoints.size(); j++) {
                    if (stDataPoints.get_Item(j) != null) {
                        double value = ((DataPoint) stDataPoints.get_Item(j)).getNumeric();
                        // Values that DoubleUtil reports as invalid are skipped; the first valid
                        // one seeds stMin and stMax for this series.
                        if (!DoubleUtil.isInvalid(value)) {
                            if (noValue) {
                                stMin = value;
                                stMax = value;
                                noValue = false;
                            }
                            if (value < stMin) {
                                stMin = value;
                            }
                            if (value > stMax) {
                                stMax = value;
                            }
                            if (bnd != null && bnd.isVisible() && !altRange) {
                                double errorMinus = 0.0;
                                double errorPlus = 0.0;
                                switch (bnd.getMode()) {
                                    case 0:
                                        {
                                            double error = 0.0;
                                            try {
                                                if (altRange) {
                                                    error = stRealSeries.getDataPoints().size() > j
                                                            ? ValueConverter.convert(((DataPoint) stRealSeries.getDataPoints()
                                                                    .get_Item(j)).getLabelData().getStyle().getErrorPlus())
                                                            : 0.0;
                                                } else {
                                                    error = stRealSeries.getDataPoints().size() > j
                                                            ? ValueConverter.convert(((DataPoint) stRealSeries.getDataPoints()
                                                                    .get_Item(j)).getLabelData().getStyle().getErrorMinus())
                                                            : 0.0;
                                                }
                                            } catch (RuntimeException e) {
                                                MiscUtils.ignoreException(e);
                                            }
                                            errorMinus = error;
                                            try {
                                                if (altRange) {
                                                    error = stRealSeries.getDataPoints().size() > j
                                                            ? ValueConverter.convert(((DataPoint) stRealSeries.getDataPoints()
                                                                    .get_Item(j)).getLabelData().getStyle().getErrorPlusAlt())
                                                            : 0.0;
                                                } else {
                                                    error = stRealSeries.getDataPoints().size() > j
                                                            ? ValueConverter.convert(((DataPoint) stRealSeries.getDataPoints()
                                                                    .get_Item(j)).getLabelData().getStyle().getErrorMinusAlt())
                                                            : 0.0;
                                                }
                                            } catch (RuntimeException e) {
                                                MiscUtils.ignoreException(e);
                                            }
                                            errorPlus = error;
                                            break;
                                        }
                                    case 1:
                                        errorMinus = bnd.getValue();
                                        errorPlus = errorMinus;
                                        break;
                                    case 2:
                                        errorMinus = bnd.getValue() * value / 100.0;
                                        errorPlus = errorMinus;
                                        break;
                                    default:
                                        break;
                                }
                                // On a log axis the value is an exponent: it becomes base^value,
                                // the error is applied in linear units, and the result is turned
                                // back into an exponent. Example with base 10: value 2 (that is
                                // 100) and an error of 10 give exMinus = log10(90) ≈ 1.954 and
                                // exPlus = log10(110) ≈ 2.041.
                                double scaled = axis.getOptions().isLogScale()
                                        ? MathHelper.power(axis.getOptions().getLogBase(), value) : value;
                                double exMinus = scaled - errorMinus;
                                double exPlus = scaled + errorPlus;
                                if (axis.getOptions().isLogScale()) {
                                    exMinus = MathHelper.logOfBase(exMinus, axis.getOptions().getLogBase());
                                    exPlus = MathHelper.logOfBase(exPlus, axis.getOptions().getLogBase());
                                }
                                // Same sign and type rules as in extendRangeForSeries, applied to
                                // this series's own stMin and stMax before the merge.
                                if (errorPlus > 0.0 && exPlus >= stMax && (bnd.getType() == 0 || bnd.getType() == 2)) {
                                    stMax = exPlus;
                                }
                                if (errorPlus < 0.0 && exPlus <= stMin && (bnd.getType() == 0 || bnd.getType() == 2)) {
                                    stMin = exPlus;
                                }
                                if (errorMinus > 0.0 && exMinus <= stMin && (bnd.getType() == 0 || bnd.getType() == 1)) {
                                    stMin = exMinus;
                                }
                                if (errorMinus < 0.0 && -errorMinus + value >= stMax
                                        && (bnd.getType() == 0 || bnd.getType() == 1)) {
                                    stMax = -errorMinus + value;
                                }
                            }
                        }
                    }
                }
                // A series without any valid value counts as 0..0, which pulls zero into the
                // merged range.
                if (noValue) {
                    stMin = 0.0;
                    stMax = 0.0;
                }
                // make room for data labels placed outside the points
                double extraTop = 0.0;
                double extraBottom = 0.0;
                // Only labels whose position shape offset index is 0 count. The largest format min
                // value among them widens the top and the largest format max value widens the
                // bottom; invalid values count as 0, and since both extras start at 0, negative
                // values never shrink the range.
                for (int g = 0; g < stRealSeries.getDataLabels().size(); g++) {
                    DataLabel lbl = (DataLabel) stRealSeries.getDataLabels().get_Item(g);
                    double dimBottom = DoubleUtil.isInvalid(lbl.getFormat().getMinValue()) ? 0.0
                            : lbl.getFormat().getMinValue();
                    double dimTop = DoubleUtil.isInvalid(lbl.getFormat().getMaxValue()) ? 0.0
                            : lbl.getFormat().getMaxValue();
                    if (lbl.getFormat().getPosition().getShape().getOffset().getIndex() == 0) {
                        if (dimBottom > extraTop) {
                            extraTop = dimBottom;
                        }
                        if (dimTop > extraBottom) {
                            extraBottom = dimTop;
                        }
                    }
                }
                // Each series's widened range is merged into the shared result.
                double low = stMin - extraBottom;
                double high = stMax + extraTop;
                if (low < min[0]) {
                    min[0] = low;
                }
                if (high > max[0]) {
                    max[0] = high;
                }
            }
        }
        // As in calcAxisRange, the non-fixed bounds are finally replaced by the axis's own min and
        // max, so only fixed bounds keep the data-derived values.
        if (!axis.getOptions().isMinFixed()) {
            min[0] = axis.getMin();
        }
        if (!axis.getOptions().isMaxFixed()) {
            max[0] = axis.getMax();
        }
    }

    /**
     * Convenience entry into buildTicksWithLabels without a text style override, so label
     * measurement falls back to the axis's own text style.
     */
    static void buildTicks(double max, double min, ItemList<Object> tickValues, int chartType, Context ctx,
            boolean isHorizontal, SeriesItem2 series, AxisContext axis) {
        buildTicksWithLabels(max, min, tickValues, chartType, ctx.getContext(), isHorizontal, series, axis, null);
    }

    /**
     * Builds the tick values of a value axis for min..max into tickValues, in descending order,
     * and stores the final tick range and units on the axis. It repairs degenerate ranges, lets
     * adjustTickRange pick interval, range and walk mode, generates ticks, and keeps widening an
     * automatic interval while the labels do not fit the available length.
     */
    static void buildTicksWithLabels(double max, double min, ItemList<Object> tickValues, int chartType,
            Context ctx, boolean isHorizontal, SeriesItem2 series, AxisContext axis, TextStyle currentTextStyle) {
        if (axis.getOptions() == null) {
            return;
        }
        PlotContext pc = axis.getPlot();
        if (axis.getOptions().isLogScale()) {
            buildLogTicks(max, min, tickValues, chartType, ctx.getContext(), isHorizontal, series, axis);
            return;
        }
        double originalMax = max;
        double originalMin = min;
        // A 0..0 range becomes 0..1, or -1..0 on a reversed axis; only the upper bound is updated
        // locally because min is already 0.
        if (max == min && max == 0.0) {
            if (axis.getOptions().isReversed()) {
                axis.setTickMax(0.0);
                max = 0.0;
                originalMax = 0.0;
                axis.setTickMin(-1.0);
            } else {
                axis.setTickMax(1.0);
                max = 1.0;
                originalMax = 1.0;
                axis.setTickMin(0.0);
            }
        } else if (max <= min) {
            // keep a manually fixed bound and move the other one
            if (!axis.getOptions().isMaxFixed() && axis.getOptions().isMinFixed()) {
                // Example: max 5 and min 5 with only the min fixed give a tick min of 4, so the
                // range becomes 4..5.
                axis.setTickMin(max - 1.0);
                min = axis.getTickMin();
            } else if (axis.getOptions().isMaxFixed() && !axis.getOptions().isMinFixed()) {
                axis.setTickMax(min + 1.0);
                max = axis.getTickMax();
            }
        }
        boolean maxFixed = axis.getOptions().isMaxFixed();
        boolean minFixed = axis.getOptions().isMinFixed();
        double interval = 0.0;
        // Chart type 73 is resolved to the type of the first series in the chart data; any other
        // type is checked directly.
        boolean isPercentAxis = ChartTypes.isPercentStackedType(chartType != 73 ? chartType
                : pc.getChartArea().getChartData().getSeriesList().getItem(0).getType());
        // Percent axes pin a fixed bound of exactly 100 or -100 onto the tick range and scale the
        // major unit by 100 to match values given in percent.
        if (isPercentAxis) {
            if (max == 100.0 && axis.getOptions().isMaxFixed()) {
                axis.setTickMax(100.0);
            }
            if (min == -100.0 && axis.getOptions().isMinFixed()) {
                axis.setTickMin(-100.0);
            }
            axis.setMajorUnit(axis.getMajorUnit() * 100.0);
        }
        // One-element arrays carry adjustTickRange's results back: the tick range, the adjusted
        // min and max, the interval, and the walk mode (1 down from the max, 2 up from the min, 3
        // both ways from zero).
        double[] tickMax2 = {0.0};
        double[] tickMin2 = {0.0};
        double[] min2 = {min};
        double[] max2 = {max};
        double[] tickStep = {0.0};
        int[] tickMode = {1};
        adjustTickRange(tickMax2, tickMin2, min2, max2, tickStep, tickMode, isHorizontal, originalMax, originalMin,
                maxFixed, minFixed, axis);
        double tickMax = tickMax2[0];
        double tickMin = tickMin2[0];
        interval = tickStep[0];
        int mode = tickMode[0];
        // With a manual minor unit the interval is raised to at least that unit, and a manual
        // major unit smaller than the minor unit is rejected with an ArgumentException before
        // anything is generated.
        if (!axis.isAutoMinor()) {
            if (!axis.isAutoMajor() && axis.getMajorUnit() < axis.getMinorUnit()) {
                throw new ArgumentException(StringUtil.concat(
                        "The numbers you specified can't be used because the interval for the minor unit",
                        "tick marks must be less than or equal to the interval for the major unit tick marks!"));
            }
            if (interval < axis.getMinorUnit()) {
                interval = axis.getMinorUnit();
            }
        }
        // Scaled-tick chart types adjust the interval by the plot's scale factor before the final
        // generation: percent axes halve it below 1.3 and multiply it by 2.5 above 2.4, while
        // other axes generate trial ticks only to measure their labels.
        if (ChartTypes.isScaledTickType(pc.getChartArea().getType())
                && !ChartTypes.isFixedTickType(pc.getChartArea().getType())) {
            if (isPercentAxis) {
                if (pc.getScaleInfo().getScaleFactor() < 1.3) {
                    interval /= 2.0;
                } else if (pc.getScaleInfo().getScaleFactor() > 2.4) {
                    interval *= 2.5;
                }
            } else {
                generateTickValues(mode, interval, tickMin, tickMax, tickValues, originalMax, originalMin, maxFixed,
                        minFixed, isPercentAxis, axis);
                // If three times the measured extent exceeds half the scale's max size and the
                // factor is above 1.4, the interval is multiplied by the factor. Example: extent
                // 60 and max size 300 give 180 / 300 = 0.6, so with factor 2 an interval of 10
                // becomes 20. The trial ticks are then cleared from both lists.
                if (3.0F * measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle)
                        / pc.getScaleInfo().getMaxSize() > 0.5F && pc.getScaleInfo().getScaleFactor() > 1.4) {
                    interval *= (double) pc.getScaleInfo().getScaleFactor();
                }
                axis.tickValues.clear();
                tickValues.clear();
            }
        }
        // Final generation with the chosen interval, followed by a measurement of the length the
        // labels need.
        generateTickValues(mode, interval, tickMin, tickMax, tickValues, originalMax, originalMin, maxFixed,
                minFixed, isPercentAxis, axis);
        float extent = measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle);
        ChartArea area = axis.getPlot().getChartArea();
        // The fit loops below treat non-finite inner bounds differently, so every component of the
        // bounds is checked.
        boolean hasFiniteBounds = FloatUtil.isFiniteAll(area.getInnerBounds().getWidth())
                && FloatUtil.isFiniteAll(area.getInnerBounds().getHeight())
                && FloatUtil.isFiniteAll(area.getInnerBounds().getX())
                && FloatUtil.isFiniteAll(area.getInnerBounds().getY());
        // maxVal is the length the labels may use: the scale sizes on radar charts, 45% of the box
        // width for horizontal bar axes with finite bounds, otherwise the box width or height.
        int maxVal;
        if (ChartTypes.isRadarType(pc.getChartArea().getType())) {
            if (isHorizontal) {
                maxVal = Operators.castToInt(pc.getScaleInfo().getMaxSize(), 13);
            } else {
                maxVal = Operators.castToInt(pc.getScaleInfo().getMinSize(), 13);
            }
        } else if (isHorizontal) {
            if (ChartTypes.isBarType(pc.getChartArea().getType()) && hasFiniteBounds) {
                maxVal = Operators.castToInt(ctx.getWidth() * 0.45, 14);
            } else {
                maxVal = ctx.getWidth();
            }
        } else {
            maxVal = ctx.getHeight();
        }
        // widen the automatic interval while the labels do not fit
        if (ChartTypes.isBarType(pc.getChartArea().getType()) && !ChartTypes.isRadarType(pc.getChartArea().getType())) {
            for (; axis.isAutoMajor() && tickValues.size() > 2 && extent > maxVal && maxVal != 0;
                    extent = measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle)) {
                double[] niceStep = {interval};
                double[] niceValue = {0.0};
                computeNiceRange(niceStep[0], niceStep, niceValue, axis);
                double step = niceStep[0];
                interval = step * 10.0;
                generateTickValues(mode, interval, tickMin, tickMax, tickValues, originalMax, originalMin, maxFixed,
                        minFixed, isPercentAxis, axis);
            }
        } else {
            // Other charts also compare the per-interval label size with the per-interval space;
            // with non-finite bounds a horizontal axis keeps widening while labelExtent * 3.937 is
            // at least labelSpace. Both sizes divide by the number of intervals in
            // axis.tickValues.
            float labelSpace = (float) maxVal / (axis.tickValues.size() - 1);
            float labelExtent = measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle)
                    / (axis.tickValues.size() - 1);
            while (axis.isAutoMajor() && tickValues.size() > 2
                    && (extent > maxVal && maxVal != 0 || !hasFiniteBounds && isHorizontal && labelExtent * 3.937 >= labelSpace)) {
                double[] niceStep = {interval};
                double[] niceValue = {0.0};
                computeNiceRange(niceStep[0], niceStep, niceValue, axis);
                double step = niceStep[0];
                interval = step * 10.0;
                generateTickValues(mode, interval, tickMin, tickMax, tickValues, originalMax, originalMin, maxFixed,
                        minFixed, isPercentAxis, axis);
                extent = measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle);
                labelSpace = (float) maxVal / (axis.tickValues.size() - 1);
                labelExtent = measureLabelExtent(isHorizontal, series, ctx.getContext(), axis, currentTextStyle)
                        / (axis.tickValues.size() - 1);
            }
        }
        // Ticks are descending, so the first is stored as the tick max and the last as the tick
        // min. An automatic major unit takes the final interval and an automatic minor unit a
        // fifth of the major, e.g. 20 gives 4. With fewer than two ticks the axis keeps its
        // previous values.
        if (tickValues.size() >= 2) {
            axis.setTickMax(Operators.castTo(tickValues.get_Item(0), double.class).doubleValue());
            axis.setTickMin(Operators.castTo(tickValues.get_Item(tickValues.size() - 1), double.class).doubleValue());
            if (axis.isAutoMajor()) {
                axis.setMajorUnit(interval);
            }
            if (axis.isAutoMinor()) {
                axis.setMinorUnit(axis.getMajorUnit() / 5.0);
            }
        }
    }

    /**
     * Dispatches on whether the major unit is automatic: adjustLogRange chooses the interval
     * itself, while adjustLinearRange starts from the manual major unit. Both write their results
     * through the array arguments and may also change the axis tick range.
     */
    public static void adjustTickRange(double[] tickMax, double[] tickMin, double[] min, double[] max,
            double[] interval, int[] mode, boolean isHorizontal, double originalMax, double originalMin,
            boolean maxFixed, boolean minFixed, AxisContext axis) {
        if (axis.isAutoMajor()) {
            adjustLogRange(tickMax, tickMin, min, max, interval, mode, isHorizontal, originalMax, originalMin,
                    maxFixed, minFixed, axis);
        } else {
            // the major interval was set up manually
            adjustLinearRange(tickMax, tickMin, min, max, interval, mode, axis);
        }
    }

    /**
     * Recomputes the tick range for a manually set major interval.
     * mode - 1: ticks go down from the maximum, 2: ticks go up from the minimum,
     * 3: ticks go both ways from zero.
     */
    private static void adjustLinearRange(double[] tickMax, double[] tickMin, double[] min, double[] max,
            double[] interval, int[] mode, AxisContext axis) {
        // minFixed and maxFixed are local copies of the axis flags that the branches below may
        // clear, which changes the mode chosen at the end.
        boolean minFixed = axis.getOptions().isMinFixed();
        boolean maxFixed = axis.getOptions().isMaxFixed();
        interval[0] = axis.getMajorUnit();
        tickMin[0] = min[0];
        tickMax[0] = max[0];
        // All-positive range: computeNiceRange(range) gives a nice step and a rounded span. When
        // min is at least five spans above zero (100..110 gives 100 / 10 = 10) the ticks start at
        // min; otherwise tickMin drops to 0 so the axis includes zero (2..10 gives 2 / 8, below
        // 5).
        if (max[0] != min[0] && max[0] > 0.0 && min[0] > 0.0) {
            double range = max[0] - min[0];
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            double step = niceStep[0];
            double rounded = niceValue[0];
            if (min[0] / range >= 5.0) {
                tickMin[0] = min[0];
                tickMax[0] = min[0] + rounded;
                double absStep = MathHelper.abs(step);
                int precision = MathUtil.decimalDigits(absStep);
                double mx;
                // The empty loop finds mx, the first multiple of the step counted up from 0 with
                // rounding to the step's decimal digits, that is not below tickMin.
                for (mx = 0.0; mx < tickMin[0]; mx = MathHelper.roundTo(mx, precision) + absStep) {
                }
                // With both bounds fixed, the axis tick min becomes one manual interval below mx
                // and minFixed is cleared.
                if (minFixed && maxFixed) {
                    int intervalPrecision = MathUtil.decimalDigits(interval[0]);
                    for (double t = 0.0; t <= mx; t = MathHelper.roundTo(t, intervalPrecision) + interval[0]) {
                    }
                    axis.setTickMin(mx - interval[0]);
                    minFixed = false;
                    min[0] = axis.getTickMin();
                    tickMin[0] = axis.getTickMin();
                }
            } else {
                if (minFixed && maxFixed) {
                    axis.setTickMin(0.0);
                    minFixed = false;
                    min[0] = axis.getTickMin();
                }
                tickMin[0] = 0.0;
            }
        } else if (max[0] != min[0] && max[0] < 0.0 && min[0] < 0.0) {
            double range = min[0] - max[0];
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            double step = niceStep[0];
            double rounded = niceValue[0];
            if (min[0] / range >= 5.0) {
                tickMax[0] = max[0] - rounded / 2.0;
                tickMin[0] = max[0] + rounded;
                double absStep = MathHelper.abs(step);
                int precision = MathUtil.decimalDigits(absStep);
                double mx;
                // mx walks down from 0 by the absolute step until it is no longer above tickMax.
                for (mx = 0.0; mx > tickMax[0]; mx = MathHelper.roundTo(mx, precision) - absStep) {
                }
                if (minFixed && maxFixed) {
                    int intervalPrecision = MathUtil.decimalDigits(interval[0]);
                    double t;
                    for (t = 0.0; t >= mx; t = MathHelper.roundTo(t, intervalPrecision) - interval[0]) {
                    }
                    // t ends as the first multiple of the manual interval below mx, so the tick
                    // max lands one interval above it, and maxFixed is cleared.
                    axis.setTickMax(t + interval[0]);
                    max[0] = axis.getTickMax();
                    maxFixed = false;
                    tickMax[0] = axis.getTickMax();
                }
            } else {
                if (minFixed && maxFixed) {
                    axis.setTickMax(0.0);
                    maxFixed = false;
                    max[0] = axis.getTickMax();
                }
                tickMax[0] = 0.0;
            }
        }
        // Mode choice: both flags give mode 3 unless a bound is exactly 0, which picks the one-way
        // mode starting at that bound; only the min flag walks down from the axis tick max (mode
        // 1); otherwise mode 2 walks up from the axis tick min, and with neither flag both bounds
        // come from the axis.
        if (minFixed && maxFixed) {
            mode[0] = 3;
            if (min[0] == 0.0) {
                axis.setTickMin(0.0);
                mode[0] = 2;
                tickMin[0] = 0.0;
            }
            if (max[0] == 0.0) {
                axis.setTickMax(0.0);
                mode[0] = 1;
                tickMax[0] = 0.0;
            }
        } else if (minFixed && !maxFixed) {
            mode[0] = 1;
            tickMax[0] = axis.getTickMax();
            max[0] = axis.getTickMax();
        } else if (!minFixed && maxFixed) {
            mode[0] = 2;
            tickMin[0] = axis.getTickMin();
            min[0] = axis.getTickMin();
        } else {
            mode[0] = 2;
            tickMin[0] = axis.getTickMin();
            tickMax[0] = axis.getTickMax();
            min[0] = axis.getTickMin();
            max[0] = axis.getTickMax();
        }
    }

    /**
     * Recomputes the tick range and the interval when the major interval is automatic.
     * mode - 1: ticks go down from the maximum, 2: ticks go up from the minimum,
     * 3: ticks go both ways from zero.
     */
    private static void adjustLogRange(double[] tickMax, double[] tickMin, double[] min, double[] max,
            double[] interval, int[] mode, boolean isHorizontal, double originalMax, double originalMin,
            boolean maxFixed, boolean minFixed, AxisContext axis) {
        // specMin and specMax start as the axis flags and may be cleared below. The first guess
        // rounds min and max separately with computeNiceRange and keeps the larger step. Example:
        // min -13 and max 87 give -14 with step -2 and 90 with step 10, so tickMin -14, tickMax 90
        // and interval 10.
        boolean specMin = axis.getOptions().isMinFixed();
        boolean specMax = axis.getOptions().isMaxFixed();
        double[] minStep = {0.0};
        double[] minRounded = {0.0};
        computeNiceRange(min[0], minStep, minRounded, axis);
        double minStepValue = minStep[0];
        double minRoundedValue = minRounded[0];
        double[] maxStep = {0.0};
        double[] maxRounded = {0.0};
        computeNiceRange(max[0], maxStep, maxRounded, axis);
        double maxStepValue = maxStep[0];
        double maxRoundedValue = maxRounded[0];
        tickMin[0] = min[0] < minRoundedValue ? min[0] : minRoundedValue;
        // Radar charts drop the rounded top and keep the data max.
        if (ChartTypes.isRadarType(axis.getPlot().getChartArea().getType())) {
            maxRoundedValue = max[0];
        }
        tickMax[0] = max[0] > maxRoundedValue ? max[0] : maxRoundedValue;
        if (MathHelper.abs(maxStepValue) > MathHelper.abs(minStepValue)) {
            interval[0] = MathHelper.abs(maxStepValue);
        } else {
            interval[0] = MathHelper.abs(minStepValue);
        }
        // All-positive range far from zero (min at least five spans above 0): tickMax becomes min
        // plus the rounded span and the interval the span's nice step, enlarged once when the
        // range would hold 8 or more steps.
        if (max[0] != min[0] && max[0] > 0.0 && min[0] > 0.0) {
            double range = MathUtil.subtract(max[0], min[0]);
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            double step = niceStep[0];
            double rounded = niceValue[0];
            if (min[0] / range >= 5.0) {
                tickMax[0] = min[0] + rounded;
                interval[0] = MathHelper.abs(step);
                if (MathUtil.subtract(max[0], min[0]) / interval[0] >= 8.0) {
                    roundStepUp(interval);
                }
                int precision = MathUtil.decimalDigits(interval[0]);
                // The start tick is (3 * min - max) / (2 * interval), rounded and multiplied back
                // by the interval. Example: min 100 and max 112 give span 12, step 2, tickMax 114
                // and (300 - 112) / 4 = 47, so start is 94; it is applied only when both flags are
                // set.
                double start = MathHelper.roundTo(MathHelper.round(MathHelper.roundTo(3.0 * min[0] - max[0], 10)
                        / (2.0 * interval[0])) * interval[0], precision);
                if (specMin && specMax) {
                    axis.setTickMin(start);
                    specMin = false;
                    tickMin[0] = start;
                }
            } else {
                if (specMin && specMax) {
                    axis.setTickMin(0.0);
                    specMin = false;
                }
                tickMin[0] = 0.0;
            }
        } else if (max[0] != min[0] && max[0] < 0.0 && min[0] < 0.0) {
            double range = min[0] - max[0];
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            double step = niceStep[0];
            double rounded = niceValue[0];
            if (min[0] / range >= 5.0) {
                tickMax[0] = max[0] - rounded / 2.0;
                tickMin[0] = max[0] + rounded;
                interval[0] = MathHelper.abs(step);
                if ((max[0] - min[0]) / interval[0] >= 8.0) {
                    roundStepUp(interval);
                }
                int precision = MathUtil.decimalDigits(interval[0]);
                double mx;
                for (mx = 0.0; mx - 3.0 * interval[0] > max[0]; mx = MathHelper.roundTo(mx, precision) - interval[0]) {
                }
                if (specMin && specMax) {
                    axis.setTickMax(mx);
                    tickMax[0] = mx;
                }
            } else {
                if (specMin && specMax) {
                    axis.setTickMax(0.0);
                    specMax = false;
                }
                tickMax[0] = 0.0;
            }
        } else if (max[0] != min[0] && max[0] > 0.0 && min[0] < 0.0) {
            double range = max[0] - min[0];
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            double step = niceStep[0];
            interval[0] = MathHelper.abs(step);
            if ((max[0] - min[0]) / interval[0] > 9.0) {
                roundStepUp(interval);
            }
        }
        // Same mode rules as in adjustLinearRange; here an equal positive min and max also pins
        // the tick min to 0, and an equal negative pair pins the tick max to 0.
        if (specMin && specMax) {
            mode[0] = 3;
            if (min[0] == 0.0 || max[0] == min[0] && max[0] > 0.0) {
                axis.setTickMin(0.0);
                mode[0] = 2;
                tickMin[0] = 0.0;
            }
            if (max[0] == 0.0 || max[0] == min[0] && max[0] < 0.0) {
                axis.setTickMax(0.0);
                mode[0] = 1;
                tickMax[0] = 0.0;
            }
        } else if (specMin && !specMax) {
            mode[0] = 1;
            if (ChartTypes.isRadarType(axis.getPlot().getChartArea().getType())) {
                if (tickMax[0] - max[0] >= interval[0]) {
                    tickMax[0] = max[0];
                }
            } else {
                tickMax[0] = axis.getTickMax();
            }
            max[0] = axis.getTickMax();
        } else if (!specMin && specMax) {
            mode[0] = 2;
            tickMin[0] = axis.getTickMin();
            min[0] = axis.getTickMin();
        } else {
            // With neither flag the range comes from the axis and the interval is recomputed as
            // the nice step of that span.
            mode[0] = 2;
            tickMin[0] = axis.getTickMin();
            tickMax[0] = axis.getTickMax();
            min[0] = axis.getTickMin();
            max[0] = axis.getTickMax();
            // recompute the interval for the fixed range
            double range = MathUtil.subtract(max[0], min[0]);
            double[] niceStep = {0.0};
            double[] niceValue = {0.0};
            computeNiceRange(range, niceStep, niceValue, axis);
            interval[0] = niceStep[0];
        }
        // Vertical axes and scatter charts then let adjustTickBounds tune the interval by the
        // number of steps the final range holds.
        if (!isHorizontal || ChartTypes.isScatterType(axis.getPlot().getChartArea().getType())) {
            adjustTickBounds(tickMin[0], tickMax[0], interval, mode[0], originalMax, originalMin, maxFixed, minFixed,
                    axis);
        }
    }

    /**
     * Generates the explicit tick values for the given mode, interval and range.
     */
    public static void generateTickValues(int mode, double interval, double tickMin, double tickMax,
            ItemList<Object> tickArray, double originalMax, double originalMin, boolean maxFixed, boolean minFixed,
            boolean isPercentAxis, AxisContext axis) {
        // Fills tickArray from scratch in descending order. Each value is rounded to the
        // interval's decimal digits, and when the matching bound is not fixed, a value past the
        // axis tick range is replaced by that bound.
        tickArray.clear();
        build: {
            // Mode 1 keeps the running value as a Fraction and subtracts the interval as a
            // Fraction each round, converting to double only for the stored, rounded value.
            if (mode == 1) {
                // going down from the maximum, using decimal arithmetic
                Fraction current = Operators.toFraction(tickMax, 14).copy();
                int precision = MathUtil.decimalDigits(interval);
                while (true) {
                    if (!Fraction.isLess(current, Operators.toFraction(Double.valueOf(tickMin), 14))
                            && !Fraction.isLessOrEqual(Fraction.subtract(Operators.toFraction(Double.valueOf(tickMin), 14),
                            current), Operators.toFraction(Double.valueOf(interval), 14))) {
                        // With a fixed min the end of the list is corrected against the original
                        // min: a last tick more than one interval below it is dropped when
                        // (originalMin - tickMax) / (lastTick + interval - tickMax) is at most
                        // 0.952…; otherwise, when (originalMin - tickMax) / (lastTick - tickMax)
                        // exceeds that value, one more tick is added an interval lower. A last
                        // tick of 0 is left alone.
                        if (minFixed) {
                            double lastTick = 2.147483647E09;
                            if (tickArray.size() > 0) {
                                lastTick = Operators.castTo(tickArray.get_Item(tickArray.size() - 1), double.class)
                                        .doubleValue();
                            }
                            if (originalMin - lastTick > interval && lastTick != 0.0) {
                                if ((originalMin - tickMax) / (lastTick + interval - tickMax) <= 0.9523809523809523) {
                                    tickArray.removeAt(tickArray.size() - 1);
                                }
                            } else if ((originalMin - tickMax) / (lastTick - tickMax) > 0.9523809523809523
                                    && lastTick != 0.0) {
                                Operators.toFraction(MathHelper.roundTo(lastTick - interval, precision), 14).copyTo(current);
                                tickArray.addItem(current.copy());
                            }
                        }
                        // The extra tick above is added as a Fraction copy, so every entry is
                        // converted to a double before the walk ends.
                        for (int i = 0; i < tickArray.size(); i++) {
                            tickArray.set_Item(i, Convert.toDouble(tickArray.get_Item(i)));
                        }
                        break;
                    }
                    double rounded = MathHelper.roundTo(Operators.fractionToDouble(current, 15), precision);
                    if (!axis.getOptions().isMinFixed() && rounded < axis.getTickMin()) {
                        tickArray.addItem(axis.getTickMin());
                    } else {
                        tickArray.addItem(rounded);
                    }
                    Fraction.subtract(current, Operators.toFraction(Double.valueOf(interval), 14)).copyTo(current);
                }
            } else {
                if (mode == 2) {
                    // going up from the minimum
                    double current = tickMin;
                    int precision = MathUtil.decimalDigits(interval);
                    // The walk continues while current is less than one interval past tickMax, so
                    // the list can end one tick above the max. Example: tickMin 0, tickMax 10 and
                    // interval 4 add 0, 4, 8 and 12 (12 < 14), stop at 16, and give 12, 8, 4, 0
                    // after the reverse.
                    while (true) {
                        if (!(current <= tickMax) && !(current < tickMax + interval)) {
                            // Same end correction as in mode 1, mirrored for a fixed max: by the
                            // same ratio test the tick past the original max is removed or one
                            // more is added above it.
                            if (maxFixed) {
                                double lastTick = -2.147483648E09;
                                if (tickArray.size() > 0) {
                                    lastTick = Operators.castTo(tickArray.get_Item(tickArray.size() - 1), double.class)
                                            .doubleValue();
                                }
                                if (MathUtil.subtract(lastTick, originalMax) > interval && lastTick != 0.0) {
                                    if ((originalMax - tickMin) / (lastTick - interval - tickMin) <= 0.9523809523809523) {
                                        tickArray.removeAt(tickArray.size() - 1);
                                    }
                                } else if ((originalMax - tickMin) / (lastTick - tickMin) > 0.9523809523809523
                                        && lastTick != 0.0) {
                                    tickArray.addItem(MathHelper.roundTo(lastTick + interval, precision));
                                }
                            }
                            // reverse the array to make the numbers descending
                            tickArray.reverse();
                            // The labelled break leaves the whole build block; a plain break would
                            // only exit the loop and fall through into the mode 3 code that
                            // follows.
                            break build;
                        }
                        double rounded = MathHelper.roundTo(current, precision);
                        if (!axis.getOptions().isMaxFixed() && rounded > axis.getTickMax()) {
                            tickArray.addItem(axis.getTickMax());
                        } else {
                            tickArray.addItem(rounded);
                        }
                        current = rounded + interval;
                    }
                }
                // going both ways from zero
                double current = 0.0;
                // Mode 3 first collects 0 and the multiples above it, reverses them, then appends
                // the negative multiples going down. Example: tickMin -5, tickMax 10 and interval
                // 5 give 10, 5, 0 and then -5, stopping at -10.
                int precision = MathUtil.decimalDigits(interval);
                while (true) {
                    if (!(current <= tickMax) && !(MathUtil.subtract(current, tickMax) < interval)) {
                        // In mode 3 the ratios are measured over the whole original span, from
                        // originalMin to originalMax, rather than from tickMin or tickMax.
                        if (maxFixed) {
                            double lastTick = -2.147483648E09;
                            if (tickArray.size() > 0) {
                                lastTick = Operators.castTo(tickArray.get_Item(tickArray.size() - 1), double.class)
                                        .doubleValue();
                            }
                            if (lastTick - originalMax > interval) {
                                if ((originalMax - originalMin) / (lastTick - interval - originalMin) <= 0.9523809523809523) {
                                    tickArray.removeAt(tickArray.size() - 1);
                                }
                            } else if ((originalMax - originalMin) / (lastTick - originalMin) > 0.9523809523809523) {
                                tickArray.addItem(MathHelper.roundTo(lastTick + interval, precision));
                            }
                        }
                        tickArray.reverse();
                        double below = 0.0 - interval;
                        while (true) {
                            if (!(below >= tickMin) && !(MathUtil.subtract(tickMin, below) < interval)) {
                                if (minFixed) {
                                    double lastTick = 2.147483647E09;
                                    if (tickArray.size() > 0) {
                                        lastTick = Operators.castTo(tickArray.get_Item(tickArray.size() - 1),
                                                double.class).doubleValue();
                                    }
                                    if (originalMin - lastTick > interval) {
                                        if ((originalMin - originalMax) / (lastTick + interval - originalMax)
                                                <= 0.9523809523809523) {
                                            tickArray.removeAt(tickArray.size() - 1);
                                        }
                                    } else if ((originalMin - originalMax) / (lastTick - originalMax) > 0.9523809523809523) {
                                        tickArray.addItem(MathHelper.roundTo(lastTick - interval, precision));
                                    }
                                }
                                break;
                            }
                            double rounded = MathHelper.roundTo(below, precision);
                            if (!axis.getOptions().isMinFixed() && rounded < axis.getTickMin()) {
                                tickArray.addItem(axis.getTickMin());
                            } else {
                                tickArray.addItem(rounded);
                            }
                            below = rounded - interval;
                        }
                        break;
                    }
                    double rounded = MathHelper.roundTo(current, precision);
                    if (!axis.getOptions().isMaxFixed() && rounded > axis.getTickMax()) {
                        tickArray.addItem(axis.getTickMax());
                    } else {
                        tickArray.addItem(rounded);
                    }
                    current = rounded + interval;
                }
            }
        }
        // Percent axes and chart areas that trim outer ticks drop a first tick a full interval or
        // more above the original max, and a last tick a full interval or more below the original
        // min, when that bound is fixed, the tick is not 0 and the list holds at least three ticks
        // at that moment.
        if (tickArray.size() >= 2) {
            if ((isPercentAxis || ChartTypes.trimsOuterTicks(axis.getPlot().getChartArea()))
                    && Operators.castTo(tickArray.get_Item(0), double.class).doubleValue() >= originalMax + interval
                    && Operators.castTo(tickArray.get_Item(0), double.class).doubleValue() != 0.0 && maxFixed
                    && tickArray.size() >= 3) {
                tickArray.removeAt(0);
            }
            if ((isPercentAxis || ChartTypes.trimsOuterTicks(axis.getPlot().getChartArea()))
                    && Operators.castTo(tickArray.get_Item(tickArray.size() - 1), double.class).doubleValue()
                    <= MathUtil.subtract(originalMin, interval)
                    && Operators.castTo(tickArray.get_Item(tickArray.size() - 1), double.class).doubleValue() != 0.0
                    && minFixed && tickArray.size() >= 3) {
                tickArray.removeAt(tickArray.size() - 1);
            }
        }
    }

    /**
     * Overload that measures with the axis's own text style.
     */
    static float measureLabelExtent(boolean isHorizontal, SeriesItem2 firstSeries, Context ctx, AxisContext axis) {
        return measureLabelExtent(isHorizontal, firstSeries, ctx.getContext(), axis, axis.getTextStyle());
    }

    // Total space taken by the widest tick label repeated for every tick interval.
    static float measureLabelExtent(boolean isHorizontal, SeriesItem2 firstSeries, Context ctx, AxisContext axis,
            TextStyle currentTextStyle) {
        // Returns 0 without axis options or when tick labels are at position 3. The widest label
        // is picked by character count, not by measured size, and only that one is measured,
        // rotated by the axis rotation. Example: 6 ticks and a rotated label 12 px high on a
        // horizontal axis give 12 * 5 = 60.
        if (axis.getOptions() != null && axis.getOptions().getTickLabelPosition() != 3) {
            int type = firstSeries.getSeriesInfo().getType();
            String format = "";
            boolean shortDate = false;
            String biggestLabel = "";
            for (int i = 0; i < axis.tickValues.size(); i++) {
                double value = Operators.castTo(axis.tickValues.get_Item(i), double.class).doubleValue();
                // Series types 32 and 2 show ticks as percent: the value is divided by 100 and
                // formatted with 0%; other types keep the empty format string.
                if (type == 32 || type == 2) {
                    value /= 100.0;
                    format = "0%";
                }
                // The label text goes through NumberFormatter when the axis uses a number format,
                // otherwise through the axis's own value formatting.
                String tmpLabel = axis.usesNumberFormat()
                        ? NumberFormatter.formatNumber(Double.valueOf(value), format, shortDate)
                        : AxisLabelRenderer.formatLabelValue(Double.valueOf(value), axis);
                if (tmpLabel.length() > biggestLabel.length()) {
                    biggestLabel = tmpLabel;
                }
            }
            TextSize textSize = new TextSize(ctx.getWidth(), ctx.getHeight());
            SizeF rTextSize = new SizeF();
            TextMeasurer.measureRotatedText(biggestLabel, axis.getRotation(),
                    currentTextStyle != null ? currentTextStyle : axis.getTextStyle(),
                    TextSize.toSizeF(textSize).toSize(), 1, 1).measureInto(rTextSize);
            float extent;
            if (isHorizontal) {
                extent = rTextSize.getHeight() * (axis.tickValues.size() - 1);
            } else {
                extent = rTextSize.getWidth() * (axis.tickValues.size() - 1);
            }
            return extent;
        }
        return 0.0F;
    }

    /**
     * Computes a nice readable step ("2-5-10" magnitudes) and a nice rounded-up value for the given number.
     */
    public static void computeNiceRange(double num, double[] step, double[] rounded, AxisContext axis) {
        // Values above 1 go straight to computeNiceBounds; values up to 1, 1 itself included, are
        // scaled up by 10 to the power of their decimal digits and scaled back afterwards, and 0
        // leaves both outputs at 0. The sign is put back at the end, so -13 gives step -2 and
        // rounded value -14.
        boolean isPos = !(num < 0.0);
        double absNum = MathHelper.abs(num);
        step[0] = 0.0;
        rounded[0] = 0.0;
        if (absNum > 1.0) {
            computeNiceBounds(absNum, step, rounded);
        } else {
            if (absNum == 0.0) {
                return;
            }
            // Example: if 0.37 has 2 decimal digits it becomes 37, which gives step 5 and rounded
            // 40, so the results are 0.05 and 0.4.
            int mag = MathUtil.decimalDigits(absNum);
            computeNiceBounds(absNum * MathHelper.power(10.0, mag), step, rounded);
            step[0] /= MathHelper.power(10.0, mag);
            rounded[0] /= MathHelper.power(10.0, mag);
        }
        if (!isPos) {
            step[0] = -step[0];
            rounded[0] = -rounded[0];
        }
    }

    /**
     * Computes the nice step and the next nice value above the number, based on its leading digits.
     */
    private static void computeNiceBounds(double num, double[] step, double[] rounded) {
        // Works on the plain decimal text of the number: the first digit and the next digit,
        // skipping the current locale's decimal separator, decide the step, and the count of
        // characters before the separator decides the power of ten. An exponent part, if the text
        // has one, is split off here and appended again at the end.
        char decimalSep = Convert.toChar(NumberFormatInfo.getCurrent().getDecimalSeparator());
        double realNum = MathHelper.abs(num);
        String text = DoubleUtil.toPlainString(realNum);
        String exponential = "";
        if (StringUtil.indexOfString(text, "E") > 0) {
            String[] exArray = StringUtil.splitOnChar(text, 'E');
            text = exArray[0];
            exponential = StringUtil.concat("E", exArray[1]);
        }
        int magnitude = Int32Util.parseInt(CharUtil.toString(text.charAt(0)));
        int secondMagnitude = 0;
        if (text.length() > 1) {
            secondMagnitude = Int32Util.parseInt(text.charAt(1) != decimalSep ? CharUtil.toString(text.charAt(1))
                    : CharUtil.toString(text.charAt(2)));
        }
        int roundTwo;
        // Leading 1: up to 19047, a threshold multiplied by 10 per character beyond five, the step
        // is 2 and the second digit rounds up to the next even number above it, e.g. 12 or 13 give
        // 14 and 18 gives 20; above the threshold the step is 5 as for 2 to 4.
        if (magnitude == 1) {
            if (realNum > (text.length() <= 5 ? 19047.0 : 19047.0 * MathHelper.power(10.0, text.length() - 5.0))) {
                if (secondMagnitude % 5 > 0) {
                    magnitude++;
                    roundTwo = 0;
                } else {
                    roundTwo = 5;
                }
                step[0] = 5.0;
            } else {
                int half = secondMagnitude / 2;
                half++;
                roundTwo = half * 2;
                step[0] = 2.0;
            }
        } else if (magnitude < 5) {
            if (secondMagnitude % 5 > 0) {
                magnitude++;
                roundTwo = 0;
            } else {
                roundTwo = 5;
            }
            step[0] = 5.0;
        } else {
            magnitude++;
            step[0] = 10.0;
            roundTwo = 0;
        }
        // pow is the number of characters before the decimal separator, or the whole text length
        // without one, and both results are scaled by 10^(pow - 2), so two-digit numbers keep
        // their digits and 130 turns 14 into 140 with a step of 20.
        int pow = text.length();
        int idx = StringUtil.indexOfChar(text, decimalSep, 0);
        if (idx > 0) {
            pow = idx;
        }
        // Both branches compute the same scaled values; with an exponent, the saved E part is
        // appended to both results and the texts are parsed again.
        if ("".equals(exponential)) {
            step[0] *= MathHelper.power(10.0, pow - 2.0);
            rounded[0] = (magnitude * 10 + roundTwo) * MathHelper.power(10.0, pow - 2.0);
        } else {
            step[0] *= MathHelper.power(10.0, pow - 2.0);
            rounded[0] = (magnitude * 10 + roundTwo) * MathHelper.power(10.0, pow - 2.0);
            step[0] = Convert.parseDouble(StringUtil.concat(DoubleUtil.toPlainString(step[0]), exponential));
            rounded[0] = Convert.parseDouble(StringUtil.concat(DoubleUtil.toPlainString(rounded[0]), exponential));
        }
    }

    /**
     * Enlarges the step to the next nice magnitude (x2 for 1 and 5, x2.5 otherwise).
     */
    private static void roundStepUp(double[] roundedStep) {
        // Finds the first significant digit from the plain text (the first digit above 1, the
        // first digit that is neither 0 nor the decimal separator below 1); exactly 1 keeps the
        // default of 1. Steps led by 1 or 5 double and others grow by 2.5, walking 1, 2, 5, 10,
        // 20, 50. Zero stays zero and the sign is restored.
        char decimalSep = Convert.toChar(NumberFormatInfo.getCurrent().getDecimalSeparator());
        boolean isPos = !(roundedStep[0] < 0.0);
        roundedStep[0] = MathHelper.abs(roundedStep[0]);
        int magnitude = 1;
        if (roundedStep[0] > 1.0) {
            magnitude = Int32Util.parseInt(CharUtil.toString(DoubleUtil.toPlainString(roundedStep[0]).charAt(0)));
        } else if (roundedStep[0] == 0.0) {
            roundedStep[0] = 0.0;
            return;
        }
        if (roundedStep[0] < 1.0) {
            String text = DoubleUtil.toPlainString(roundedStep[0]);
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != '0' && text.charAt(i) != decimalSep) {
                    magnitude = Int32Util.parseInt(CharUtil.toString(text.charAt(i)));
                    break;
                }
            }
        }
        if (magnitude != 1 && magnitude != 5) {
            roundedStep[0] = roundedStep[0] * 5.0 / 2.0;
        } else {
            roundedStep[0] = 2.0 * roundedStep[0];
        }
        if (!isPos) {
            roundedStep[0] = -roundedStep[0];
        }
    }

    /**
     * Shrinks the step to the previous nice magnitude (/2 for 1 and 2, x0.4 otherwise).
     */
    private static void roundStepDown(double[] roundedStep) {
        // Mirror of roundStepUp: steps led by 1 or 2 halve and others are multiplied by 0.4,
        // walking 50, 20, 10, 5, 2, 1, 0.5; zero stays zero and the sign is restored.
        char decimalSep = Convert.toChar(NumberFormatInfo.getCurrent().getDecimalSeparator());
        boolean isPos = !(roundedStep[0] < 0.0);
        roundedStep[0] = MathHelper.abs(roundedStep[0]);
        int magnitude = 1;
        if (roundedStep[0] > 1.0) {
            magnitude = Int32Util.parseInt(CharUtil.toString(DoubleUtil.toPlainString(roundedStep[0]).charAt(0)));
        } else if (roundedStep[0] == 0.0) {
            roundedStep[0] = 0.0;
            return;
        }
        if (roundedStep[0] < 1.0) {
            String text = DoubleUtil.toPlainString(roundedStep[0]);
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != '0' && text.charAt(i) != decimalSep) {
                    magnitude = Int32Util.parseInt(CharUtil.toString(text.charAt(i)));
                    break;
                }
            }
        }
        if (magnitude != 1 && magnitude != 2) {
            roundedStep[0] = roundedStep[0] * 2.0 / 5.0;
        } else {
            roundedStep[0] /= 2.0;
        }
        if (!isPos) {
            roundedStep[0] = -roundedStep[0];
        }
    }

    /**
     * Adjusts the interval to the number of steps that the tick range will hold.
     */
    static void adjustTickBounds(double tickMin, double tickMax, double[] interval, int mode, double originalMax,
            double originalMin, boolean maxFixed, boolean minFixed, AxisContext axis) {
        // Estimates the ends the generated ticks would reach (rangeStart and rangeEnd) with the
        // same walks and end corrections as generateTickValues, then uses the step count only to
        // tune interval[0]; the estimated ends are not returned.
        double rangeStart = tickMin;
        double rangeEnd = tickMax;
        int precision = MathUtil.decimalDigits(interval[0]);
        if (mode == 1) {
            double current = tickMax;
            if (axis.getOptions().isMinFixed()) {
                double rounded;
                // The walk goes one step past tickMin, so rangeStart ends below it. Example:
                // tickMax 10, tickMin 0 and interval 4 visit 10, 6, 2 and -2 and stop at -6,
                // leaving rangeStart -2.
                for (; current >= tickMin || tickMin - current < interval[0];
                        current = MathUtil.subtract(rounded, interval[0])) {
                    rounded = MathHelper.roundTo(current, precision);
                    rangeStart = rounded;
                }
                // One more interval is added below when the original min lies no more than one
                // interval above that end, the ratio test passes and the end is not 0.
                if ((!(MathUtil.subtract(originalMin, rangeStart) > interval[0]) || rangeStart == 0.0)
                        && (originalMin - tickMax) / (rangeStart - tickMax) > 0.9523809523809523 && rangeStart != 0.0) {
                    rangeStart = MathHelper.roundTo(rangeStart - interval[0], precision);
                }
            } else {
                // Without a fixed min the axis tick min is taken as the start.
                rangeStart = axis.getTickMin();
            }
        } else if (mode == 2) {
            double current = tickMin;
            if (axis.getOptions().isMaxFixed()) {
                double rounded;
                for (; current <= tickMax || current < tickMax + interval[0];
                        current = MathUtil.add(rounded, interval[0])) {
                    rounded = MathHelper.roundTo(current, precision);
                    rangeEnd = rounded;
                }
                if ((!(MathUtil.subtract(rangeEnd, originalMax) > interval[0]) || rangeEnd == 0.0)
                        && !ChartTypes.isRadarType(axis.getPlot().getChartArea().getType())
                        && (originalMax - tickMin) / (rangeEnd - tickMin) > 0.9523809523809523 && rangeEnd != 0.0) {
                    rangeEnd = MathHelper.roundTo(rangeEnd + interval[0], precision);
                }
            } else {
                rangeEnd = axis.getTickMax();
            }
        } else {
            double current = 0.0;
            if (axis.getOptions().isMinFixed()) {
                double rounded;
                for (; current >= tickMin || tickMin - current < interval[0];
                        current = MathUtil.subtract(rounded, interval[0])) {
                    rounded = MathHelper.roundTo(current, precision);
                    rangeStart = rounded;
                }
                if ((!(MathUtil.subtract(originalMin, rangeStart) > interval[0]) || rangeStart == 0.0)
                        && (originalMin - tickMax) / (rangeStart - tickMax) > 0.9523809523809523 && rangeStart != 0.0) {
                    rangeStart = MathHelper.roundTo(rangeStart - interval[0], precision);
                }
            } else {
                rangeStart = axis.getTickMin();
            }
            double upper = 0.0;
            if (axis.getOptions().isMaxFixed()) {
                double rounded;
                for (; upper <= tickMax || upper < tickMax + interval[0]; upper = MathUtil.add(rounded, interval[0])) {
                    rounded = MathHelper.roundTo(upper, precision);
                    rangeEnd = rounded;
                }
                if ((!(MathUtil.subtract(rangeEnd, originalMax) > interval[0]) || rangeEnd == 0.0)
                        && (originalMax - tickMin) / (rangeEnd - tickMin) > 0.9523809523809523 && rangeEnd != 0.0) {
                    rangeEnd = MathHelper.roundTo(rangeEnd + interval[0], precision);
                }
            } else {
                rangeEnd = axis.getTickMin();
            }
        }
        // More than 11 steps (10 on scatter charts) enlarges the interval; otherwise it is shrunk,
        // and the shrink is undone when it would give more than 10 steps. Example: 0..100 with
        // interval 20 (5 steps) tries 10, which gives exactly 10 steps and is kept; with interval
        // 5 (20 steps) it grows to 10.
        double origInterval = interval[0];
        if ((rangeEnd - rangeStart) / interval[0]
                > (ChartTypes.isScatterType(axis.getPlot().getChartArea().getType()) ? 10 : 11)) {
            roundStepUp(interval);
        } else {
            roundStepDown(interval);
            if (rangeEnd - rangeStart > 10.0 * interval[0]) {
                interval[0] = origInterval;
            }
        }
    }

    /**
     * Builds the tick values of an axis from the series data.
     */
    static void buildAxisTicks(ItemList<Object> tickValues, Context ctx, int chartType,
            ItemList<SeriesItem2> seriesList, boolean isHorizontal, AxisContext axis) {
        tickValues.clear();
        PlotContext pc = axis.getPlot();
        int maxCount = PlotContext.countPoints(seriesList);
        // Value and scatter axes take the numeric path; every other chart type is treated as
        // categories or dates.
        if (ChartTypes.isValueAxisType(chartType) || ChartTypes.isScatterType(chartType)) {
            double[] min = {0.0};
            double[] max = {0.0};
            calcStackedRange(seriesList, min, max, axis);
            double rangeMin = min[0];
            double rangeMax = max[0];
            // A scatter range of exactly 0..0 gets a major unit of 1.
            if (ChartTypes.isScatterType(chartType) && rangeMin == 0.0 && rangeMax == 0.0) {
                axis.setMajorUnit(1.0);
            }
            // series without any range get a plain index
            for (int i = 0; i < seriesList.size(); i++) {
                // Each series is ranged on its own; a series whose range is 0..0 gets its points
                // indexed 1, 2, 3 and so on in list order.
                SeriesItem2 series = seriesList.get_Item(i);
                ItemList<SeriesItem2> tmpList = new ItemList<>();
                tmpList.addItem(series);
                double[] seriesMin = {0.0};
                double[] seriesMax = {0.0};
                calcStackedRange(tmpList, seriesMin, seriesMax, axis);
                double tickMin = seriesMin[0];
                double tickMax = seriesMax[0];
                if (tickMin == 0.0 && tickMax == 0.0) {
                    ItemList dataPoints = series.getDataPoints();
                    for (int j = 0; j < dataPoints.size(); j++) {
                        ((DataPoint) dataPoints.get_Item(j)).setIndex(j + 1.0);
                    }
                }
            }
            // The whole-list range is computed again after the indexing pass and that second
            // result feeds the ticks; calcStackedRange overwrites both slots, so the values
            // assigned here serve only as initial contents.
            min[0] = rangeMin;
            max[0] = rangeMax;
            calcStackedRange(seriesList, min, max, axis);
            double minValue = min[0];
            // isHorizontal is passed as true regardless of the argument, and the first series
            // drives label formatting.
            buildTicks(max[0], minValue, tickValues, chartType, ctx.getContext(), true, seriesList.get_Item(0), axis);
        } else {
            // detectDateUnit may switch the axis options to date mode, in which case
            // buildDateTicks produces the ticks and nothing after it runs.
            detectDateUnit(axis);
            if (axis.getOptions() != null && axis.getOptions().getMode() == 1) {
                // show dates
                buildDateTicks(ctx.getContext(), chartType, seriesList, isHorizontal, axis);
                return;
            }
            // Axis type 0 uses the plot's category labels and any other type its series labels.
            ItemList<CategoryLabel> labels = axis.getAxisType() == 0 ? pc.getCategoryLabels() : pc.getSeriesLabels();
            if (labels.size() > 0) {
                // At most maxCount labels become tick values. A formatted label is turned into
                // date text only when at least one label in the list is a string; otherwise its
                // raw value is used.
                boolean hasStringLabels = hasStringLabels(labels);
                for (int j = 0; j < labels.size() && j < maxCount; j++) {
                    CategoryLabel lbl = (CategoryLabel) labels.get_Item(j);
                    if (lbl.isFormatted() && hasStringLabels) {
                        tickValues.addItem(DateFormatter.formatValue(
                                MathUtil.toDate(Convert.toDouble(lbl.getValue()), false).getInner().getInner(),
                                lbl.getFormatCode(), lbl.isLinked()));
                    } else {
                        tickValues.addItem(lbl.getValue());
                    }
                }
                // bump the index of the items (excluding pies)
                for (int j = 0; j < seriesList.size(); j++) {
                    SeriesItem2 series = seriesList.get_Item(j);
                    // Pie series keep their indices; points of every other series get 1-based
                    // indices.
                    if (!ChartTypes.isPieType(series.getSeriesInfo().getType())) {
                        for (int k = 0; k < series.getDataPoints().size(); k++) {
                            ((DataPoint) series.getDataPoints().get_Item(k)).setIndex(k + 1.0);
                        }
                    }
                }
            } else if (chartType == 26) {
                for (int j = 1; j <= seriesList.get_Item(0).getDataPoints().size(); j++) {
                    tickValues.addItem(j);
                    labels.addItem(new CategoryLabel(null, Integer.valueOf(j)));
                }
            } else {
                for (int j = 1; j <= maxCount; j++) {
                    tickValues.addItem(j);
                    labels.addItem(new CategoryLabel(null, Integer.valueOf(j)));
                }
                for (int k = 0; k < seriesList.size(); k++) {
                    SeriesItem2 series = seriesList.get_Item(k);
                    for (int i = 0; i < series.getDataPoints().size(); i++) {
                        ((DataPoint) series.getDataPoints().get_Item(i)).setIndex(i + 1.0);
                    }
                }
            }
            // Without axis crossing or cross-between, ticks sit on the categories from 1 to
            // maxCount; otherwise they span the half steps around them, so 4 categories give 1..4
            // or 0.5..4.5. The major unit is 1 and the minor unit half of it.
            if (!axis.isAxisCrossing() && !axis.getPlot().getChartArea().isCrossBetween()) {
                axis.setTickMin(1.0);
                axis.setTickMax(maxCount);
            } else {
                // ticks between the categories
                axis.setTickMin(0.5);
                axis.setTickMax(maxCount + 0.5);
            }
            axis.setMajorUnit(1.0);
            axis.setMinorUnit(axis.getMajorUnit() / 2.0);
        }
    }

    /**
     * Returns true if any label value is a string.
     */
    private static boolean hasStringLabels(ItemList<CategoryLabel> labels) {
        for (int i = 0; i < labels.size(); i++) {
            if (Operators.isInstanceOf(labels.get_Item(i).getValue(), String.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the axis to date mode when all visible labels are date-formatted numbers.
     */
    private static void detectDateUnit(AxisContext axis) {
        // Does nothing without axis options or when the axis is already in date mode. Only the
        // first label's format is checked; then every visible label must hold a non-empty Double,
        // Integer, Boolean or DateValue, and a single null, empty or other value keeps the current
        // mode. Hidden labels are ignored.
        if (axis.getOptions() != null && axis.getOptions().getMode() != 1) {
            PlotContext pc = axis.getPlot();
            ItemList labels;
            if (axis.getAxisType() == 0) {
                labels = pc.getCategoryLabels();
            } else {
                labels = pc.getSeriesLabels();
            }
            if (labels.size() > 0) {
                CategoryLabel firstLabel = (CategoryLabel) labels.get_Item(0);
                if (firstLabel.isFormatted() && isDateTimeFormat(firstLabel.getFormatCode())) {
                    boolean isDate = true;
                    for (int j = 0; j < labels.size(); j++) {
                        CategoryLabel lbl = (CategoryLabel) labels.get_Item(j);
                        if (!lbl.isHidden()) {
                            boolean missing = lbl.getValue() == null;
                            if ("".equals(lbl.getValue())) {
                                missing = true;
                            }
                            if (missing) {
                                isDate = false;
                                break;
                            }
                            boolean isDateNumber = Operators.isInstanceOf(lbl.getValue(), Double.class)
                                    || Operators.isInstanceOf(lbl.getValue(), Integer.class)
                                    || Operators.isInstanceOf(lbl.getValue(), Boolean.class)
                                    || Operators.isInstanceOf(lbl.getValue(), DateValue.class);
                            if (!isDateNumber) {
                                isDate = false;
                                break;
                            }
                        }
                    }
                    if (isDate) {
                        axis.getOptions().setMode(1);
                    }
                }
            }
        }
    }

    /**
     * Returns true if the format code contains a year, day or month (without time) part.
     */
    private static boolean isDateTimeFormat(String code) {
        // Null means no date. Spaces become underscores before the search. A y or d makes the code
        // a date; otherwise an m counts only when neither h nor s appears, so m/yy and mmm are
        // dates while h:mm and mm:ss are not.
        if (code == null) {
            return false;
        }
        String text = StringUtil.spacesToUnderscores(code);
        if (StringUtil.indexOfString(text, "y") == -1 && StringUtil.indexOfString(text, "d") == -1
                && (StringUtil.indexOfString(text, "m") == -1 || StringUtil.indexOfString(text, "h") != -1
                || StringUtil.indexOfString(text, "s") != -1)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the tick values for a date axis.
     */
    private static void buildDateTicks(Context ctx, int chartType, ItemList<SeriesItem2> seriesList,
            boolean isHorizontal, AxisContext axis) {
        // Writes into axis.tickValues and edits the plot's label list in place: labels beyond
        // maxCount are removed, #N/A labels are dropped, and the list may be cleared and rebuilt.
        ItemList tickArray = axis.tickValues;
        PlotContext pc = axis.getPlot();
        ItemList labels = axis.getAxisType() == 0 ? pc.getCategoryLabels() : pc.getSeriesLabels();
        int maxCount = PlotContext.countPoints(seriesList);
        boolean internalDates = labels.size() == 0;
        ItemList values = new ItemList<>();
        if (labels.size() > 0) {
            while (labels.size() > maxCount) {
                // strip the extra labels off
                labels.removeAt(labels.size() - 1);
            }
            for (int j = 0; j < labels.size(); j++) {
                CategoryLabel lbl = (CategoryLabel) labels.get_Item(j);
                // j is decremented after a removal so that the next label, which now sits at the
                // same index, is not skipped.
                if (lbl.getValue() != null && StringUtil.equalsString(lbl.getValue().toString(), "#N/A")) {
                    labels.removeAt(j);
                    j--;
                } else {
                    // A label with a serial of 0 or more is collected; a hidden label without one
                    // is skipped, but a visible one switches to generated dates and ends the scan.
                    int serial = parseLabelValue(lbl.getValue(), false);
                    if (serial >= 0) {
                        values.addItem(serial);
                    } else if (!lbl.isHidden()) {
                        // a visible label can't be converted, generate the dates instead
                        internalDates = true;
                        values.clear();
                        labels.clear();
                        break;
                    }
                }
            }
        }
        // Generated dates use serials 1 to maxCount with a format picked from the date unit type:
        // M/d/yyyy for types 0 and 1, MMM-yy for type 2 and yyyy otherwise.
        if (internalDates) {
            String format;
            if (axis.getOptions().getDateUnitType() != 1 && axis.getOptions().getDateUnitType() != 0) {
                if (axis.getOptions().getDateUnitType() == 2) {
                    format = "MMM-yy";
                } else {
                    format = "yyyy";
                }
            } else {
                format = "M/d/yyyy";
            }
            for (int j = 1; j <= maxCount; j++) {
                CategoryLabel newLbl = new CategoryLabel(null, Integer.valueOf(j));
                newLbl.setLinked(false);
                newLbl.setFormatCode(format);
                labels.addItem(newLbl);
                values.addItem(j);
            }
        }
        // update the index of the points with the date number
        for (int j = 0; j < seriesList.size(); j++) {
            SeriesItem2 series = seriesList.get_Item(j);
            // Only the first min(label count, point count) points of each series are re-indexed,
            // each with the serial of the label at its position; null points are left out.
            int count = MathHelper.min(labels.size(), series.getDataPoints().size());
            for (int k = 0; k < count; k++) {
                DataPoint pt = (DataPoint) series.getDataPoints().get_Item(k);
                if (pt != null) {
                    pt.setIndex(parseLabelValue(((CategoryLabel) labels.get_Item(k)).getValue(), false));
                }
            }
        }
        // A sorted copy supplies the earliest and latest serials, and fixed bounds are snapped to
        // date steps of the axis's date unit type.
        ItemList tempValues = new ItemList<>(values);
        tempValues.sort();
        if (axis.getOptions().isMaxFixed()) {
            axis.setTickMax(AxisLabelRenderer.getDateStep(axis.getOptions().getDateUnitType(),
                    (Integer) tempValues.get_Item(tempValues.size() - 1), false));
        }
        if (axis.getOptions().isMinFixed()) {
            axis.setTickMin(AxisLabelRenderer.getDateStep(axis.getOptions().getDateUnitType(),
                    (Integer) tempValues.get_Item(0), false));
        }
        // updateLabelLayout picks the units and rotation from the label size before the ticks are
        // listed, so the tick walk below uses its choices.
        updateLabelLayout(ctx.getContext(), isHorizontal, internalDates, axis);
        // When both auto label range options are on and the date unit type is not 1, the units
        // reset to one major unit of the date type and a minor unit of type 1, and the date range
        // is marked fixed and automatic.
        if (axis.getOptions().isAutoLabelRange() && axis.getOptions().isAutoLabelRangeAlt()
                && axis.getOptions().getDateUnitType() != 1) {
            axis.setMajorUnitType(axis.getOptions().getDateUnitType());
            axis.setMinorUnitType(1);
            axis.setMajorUnit(1.0);
            axis.setMinorUnit(1.0);
            axis.setDateRangeFixed(true);
            axis.setDateRangeAuto(true);
        }
        // Ticks start at the truncated tick min, and each next one comes from addDateInterval
        // applied to the previous tick, up to and including the truncated tick max.
        int tmin = Operators.castToInt(axis.getTickMin(), 14);
        int tmax = Operators.castToInt(axis.getTickMax(), 14);
        int sometime = tmin;
        tickArray.clear();
        tickArray.addItem(tmin);
        for (int nTick = AxisLabelRenderer.addDateInterval(axis.getOptions().getDateUnitType(), axis.getMajorUnitType(),
                Operators.castToInt(axis.getMajorUnit(), 14), sometime, false); tmax - nTick >= 0;
                nTick = AxisLabelRenderer.addDateInterval(axis.getOptions().getDateUnitType(), axis.getMajorUnitType(),
                        Operators.castToInt(axis.getMajorUnit(), 14), nTick, false)) {
            tickArray.addItem(nTick);
        }
    }

    /**
     * Returns the date serial number of a label value, or -10000 if it has none.
     */
    static int parseLabelValue(Object label, boolean msDate) {
        // -10000 is the no-serial marker that callers compare against 0; null and empty strings
        // return it.
        int missing = -10000;
        if (label == null) {
            return missing;
        }
        if (Operators.isInstanceOf(label, String.class)) {
            String labelVal = label.toString();
            if ("".equals(labelVal)) {
                return missing;
            }
            double fpVal = 0.0;
            double[] fpVal2 = {0.0};
            // A string counts only if it parses as a number under the current locale with style 7;
            // the text is then parsed again as an int.
            boolean gotNumber = DoubleUtil.tryParse(labelVal, 7, Locale2.getCurrentLocale(), fpVal2);
            fpVal = fpVal2[0];
            if (gotNumber) {
                return Int32Util.parseInt(labelVal);
            }
            return missing;
        }
        // Double, Integer and Boolean are converted with toInt32; a DateValue uses its date
        // serial; anything else is tried as a short, and a failure returns the marker.
        if (!Operators.isInstanceOf(label, Double.class) && !Operators.isInstanceOf(label, Integer.class)
                && !Operators.isInstanceOf(label, Boolean.class)) {
            if (Operators.isInstanceOf(label, DateValue.class)) {
                return AxisLabelRenderer.toDateSerial(Operators.castTo(label, DateValue.class).getInner().getInner(), false);
            }
            try {
                return Convert.toShort(label);
            } catch (RuntimeException e) {
                MiscUtils.ignoreException(e);
                return missing;
            }
        }
        return Convert.toInt32(label);
    }

    private static void updateLabelLayout(Context ctx, boolean isHorizontal, boolean internalDates,
            AxisContext axis) {
        // Sizes one label, the formatted tick max, and compares it with the space along the axis:
        // on horizontal axes the label height against the box height, otherwise the width against
        // the box width. Padding is 0 throughout, so only the label size counts.
        float padding = 0.0F;
        String measureText = AxisLabelRenderer.formatLabelValue(Double.valueOf(axis.getTickMax()), axis);
        SizeF size = new SizeF(ctx.getWidth(), ctx.getHeight());
        boolean stacked = axis.isStacked();
        TextSize labelSize = TextMeasurer.measureText(measureText, 0, axis.getTextStyle(), size.toSize(), 1, 1)
                .toTextSize();
        TextSize zeroSize = TextMeasurer.measureDefault("0", axis.getTextStyle()).toTextSize();
        float available;
        float labelExtent;
        if (isHorizontal) {
            available = ctx.getHeight();
            labelExtent = labelSize.getHeight();
        } else {
            available = ctx.getWidth();
            // Vertical stacked axes add the width of one 0; rotated labels take their height
            // divided by the sine of the angle, e.g. 12 px at 30 degrees needs 24 px; labels at 90
            // or -90 degrees need just their height.
            if (stacked) {
                labelExtent = (float) labelSize.getWidth() + zeroSize.getWidth();
            } else if (axis.getRotation() == 0) {
                labelExtent = labelSize.getWidth();
            } else if (axis.getRotation() != 90 && axis.getRotation() != -90) {
                labelExtent = (float) (labelSize.getHeight() / MathHelper.sin(MathHelper.angleToDouble(axis.getRotation())
                        * 3.141592653589793 / 180.0));
            } else {
                labelExtent = labelSize.getHeight();
            }
        }
        int dateUnitType = axis.getOptions().getDateUnitType();
        int labelCount = axis.getLabelCount();
        // The four cases follow the auto flags of the major and minor units: both automatic, only
        // the major automatic, only the minor automatic, or neither.
        if (axis.isAutoMajor() && axis.isAutoMinor()) {
            // Stacked axes with real date labels start at one unit of type 1 and loop until the
            // labels fit: rotate from 0 to 45 degrees (height / sin 45), then to 90 (twice the
            // height), and at 90 widen the unit and go back to 0 degrees.
            if (stacked && !internalDates) {
                axis.setMajorUnitType(1);
                axis.setMinorUnitType(1);
                axis.setMajorUnit(1.0);
                axis.setMinorUnit(1.0);
                // rotate the labels first, then widen the date unit
                while (labelCount * (labelExtent + padding) > available) {
                    switch (axis.getRotation()) {
                        case 0:
                            axis.setRotation(45);
                            labelExtent = (float) (labelSize.getHeight()
                                    / MathHelper.sin(MathHelper.angleToDouble(axis.getRotation())
                                    * 3.141592653589793 / 180.0));
                            continue;
                        case 45:
                            axis.setRotation(90);
                            labelExtent = labelSize.getHeight() * 2.0F;
                            continue;
                        case 90:
                            {
                                // Unit widening: days go 1, 2, 7 and then one month; months go 1,
                                // 2 and then one year; years grow by one. labelCount is recomputed
                                // as the unit count over the major unit, with a unit count of 0
                                // treated as 1.
                                switch (dateUnitType) {
                                    case 1:
                                        if (axis.getMajorUnit() == 1.0) {
                                            axis.setMajorUnit(2.0);
                                            break;
                                        }
                                        if (axis.getMajorUnit() == 2.0) {
                                            axis.setMajorUnit(7.0);
                                            break;
                                        }
                                        axis.setMajorUnit(1.0);
                                        dateUnitType = 2;
                                        axis.setMajorUnitType(2);
                                        axis.setMinorUnitType(2);
                                        break;
                                    case 2:
                                        if (axis.getMajorUnit() == 1.0) {
                                            axis.setMajorUnit(2.0);
                                            break;
                                        }
                                        axis.setMajorUnit(1.0);
                                        dateUnitType = 3;
                                        axis.setMajorUnitType(3);
                                        axis.setMinorUnitType(3);
                                        break;
                                    case 3:
                                        axis.setMajorUnit(axis.getMajorUnit() + 1.0);
                                        break;
                                    default:
                                        break;
                                }
                                axis.setRotation(0);
                                labelExtent = labelSize.getWidth();
                                int unitCount = axis.getUnitCount(dateUnitType);
                                if (unitCount == 0) {
                                    unitCount = 1;
                                }
                                labelCount = Operators.castToInt(unitCount / axis.getMajorUnit(), 14);
                                continue;
                            }
                        default:
                            continue;
                    }
                }
            } else {
                // Every other both-automatic case picks the unit in one step from how many labels
                // fit.
                chooseMajorUnit(axis, labelCount, labelExtent, available);
            }
        } else if (axis.isAutoMajor() && !axis.isAutoMinor()) {
            adjustMajorUnitForLabels(labelCount, internalDates, axis, labelExtent, available, labelSize.toTextSize());
        } else if (!axis.isAutoMajor() && axis.isAutoMinor()) {
            adjustRotatedUnit(labelCount, internalDates, axis, labelExtent, available, labelSize.toTextSize());
        } else {
            adjustRotatedUnitAlt(labelCount, internalDates, axis, labelExtent, available, labelSize.toTextSize());
        }
    }

    private static void chooseMajorUnit(AxisContext axis, int labelCount, float labelExtent, float available) {
        // If all labels fit, each gets its own unit. Otherwise perScreen is how many labels fit
        // and mult the rounded-up factor by which labels must be thinned. Example: 100 labels of
        // 20 px in 300 px give perScreen 15 and mult 7.
        float padding = 0.0F;
        if (labelCount * (labelExtent + padding) < available) {
            axis.setMajorUnit(1.0);
            axis.setMinorUnit(1.0);
            axis.setMajorUnitType(axis.getOptions().getDateUnitType());
            axis.setMinorUnitType(axis.getOptions().getDateUnitType());
        } else {
            int perScreen = Operators.castToInt(available / (labelExtent + padding), 13);
            int mult = labelCount % perScreen == 0 ? labelCount / perScreen : labelCount / perScreen + 1;
            // Day units map mult to 1 or 2 days, a week, two weeks with a minor unit of 7, one
            // month, ceil(mult / 30) months or ceil(mult / 360) years; e.g. mult 7 gives a week
            // and mult 45 gives 2 months. In the month and year cases the minor unit is half the
            // major unit, truncated but at least 1.
            if (axis.getOptions().getDateUnitType() == 1) {
                if (mult <= 2) {
                    axis.setMajorUnit(mult);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMinorUnitType(axis.getOptions().getDateUnitType());
                } else if (mult > 2 && mult <= 7) {
                    axis.setMajorUnit(7.0);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMinorUnitType(axis.getOptions().getDateUnitType());
                } else if (mult > 7 && mult <= 14) {
                    axis.setMajorUnit(14.0);
                    axis.setMinorUnit(7.0);
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMinorUnitType(axis.getOptions().getDateUnitType());
                } else if (mult > 14 && mult <= 30) {
                    axis.setMajorUnit(1.0);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitType(2);
                    axis.setMinorUnitType(2);
                } else if (mult > 30 && mult <= 360) {
                    axis.setMajorUnit(mult % 30 == 0 ? (double) (mult / 30) : mult / 30 + 1);
                    axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
                    axis.setMajorUnitType(2);
                    axis.setMinorUnitType(2);
                } else {
                    axis.setMajorUnit(mult % 360 == 0 ? (double) (mult / 360) : mult / 360 + 1);
                    axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
                    axis.setMajorUnitType(3);
                    axis.setMinorUnitType(3);
                }
            } else if (axis.getOptions().getDateUnitType() == 2) {
                if (mult < 12) {
                    axis.setMajorUnit(mult);
                    axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
                    axis.setMajorUnitType(2);
                    axis.setMinorUnitType(2);
                } else {
                    axis.setMajorUnit(mult % 12 == 0 ? (double) (mult / 12) : mult / 12 + 1);
                    axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                            : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
                    axis.setMajorUnitType(3);
                    axis.setMinorUnitType(3);
                }
            } else {
                axis.setMajorUnit(mult);
                axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                        : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
                axis.setMajorUnitType(3);
                axis.setMinorUnitType(3);
            }
        }
    }

    private static void adjustMajorUnitForLabels(int labelCount, boolean internalDates, AxisContext axis,
            float labelExtent, float available, TextSize labelSize) {
        // Manual minor unit: count is the inclusive date span in the minor unit's type, divided by
        // the minor unit and rounded up, plus one label when the axis crosses between categories;
        // without crossing a span of 0 counts as 1.
        int tickMax = Operators.castToInt(axis.getTickMax(), 14);
        int tickMin = Operators.castToInt(axis.getTickMin(), 14);
        float padding = 0.0F;
        boolean stacked = axis.isStacked();
        int unitCount = MathUtil.ceilToInt((float) (AxisLabelRenderer.getDateDifferenceInclusive(
                axis.getMinorUnitType(), tickMax, tickMin, false) / axis.getMinorUnit()));
        int count;
        if (!axis.isAxisCrossing() && !axis.getPlot().getChartArea().isCrossBetween()) {
            count = unitCount;
            if (count == 0) {
                count = 1;
            }
        } else {
            // an extra label is needed between the categories
            count = unitCount + 1;
        }
        while (true) {
            // If the labels fit, the major unit copies the minor unit and its type.
            if (count * (labelExtent + padding) < available) {
                axis.setMajorUnitType(axis.getMinorUnitType());
                axis.setMajorUnit(axis.getMinorUnit());
                return;
            }
            // Only stacked axes with real date labels try rotation: 45 degrees is tried and
            // rechecked, while 90 degrees is set without another check.
            if (!stacked || internalDates) {
                break;
            }
            if (axis.getRotation() == 0) {
                axis.setRotation(45);
                labelExtent = (float) (labelSize.getHeight() / MathHelper.sin(MathHelper.angleToDouble(axis.getRotation())
                        * 3.141592653589793 / 180.0));
                continue;
            }
            if (axis.getRotation() == 45) {
                axis.setRotation(90);
                labelExtent = labelSize.getHeight();
            }
            break;
        }
        // Rotated labels on such axes are counted at twice their extent when thinning.
        if (stacked && !internalDates && axis.getRotation() > 0) {
            labelExtent *= 2.0F;
        }
        int perScreen = Operators.castToInt(available / (labelExtent + padding), 13);
        int mult = count % perScreen == 0 ? count / perScreen : count / perScreen + 1;
        // The thinning table matches chooseMajorUnit's, except that the major unit never drops
        // below a manual minor unit: a coarser minor type or a larger minor value wins. Example:
        // day units with mult 5 give 7 days, unless the minor unit is 10 days, which then becomes
        // the major unit.
        if (axis.getOptions().getDateUnitType() == 1) {
            if (mult <= 2) {
                if (axis.getMinorUnitType() > axis.getOptions().getDateUnitType()) {
                    axis.setMajorUnitType(axis.getMinorUnitType());
                    axis.setMajorUnit(axis.getMinorUnit());
                } else {
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMajorUnit(mult);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                }
            } else if (mult > 2 && mult <= 7) {
                if (axis.getMinorUnitType() > axis.getOptions().getDateUnitType()) {
                    axis.setMajorUnitType(axis.getMinorUnitType());
                    axis.setMajorUnit(axis.getMinorUnit());
                } else {
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMajorUnit(7.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                }
            } else if (mult > 7 && mult <= 14) {
                if (axis.getMinorUnitType() > axis.getOptions().getDateUnitType()) {
                    axis.setMajorUnitType(axis.getMinorUnitType());
                    axis.setMajorUnit(axis.getMinorUnit());
                } else {
                    axis.setMajorUnitType(axis.getOptions().getDateUnitType());
                    axis.setMajorUnit(14.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                }
            } else if (mult > 14 && mult <= 30) {
                if (axis.getMinorUnitType() == 3) {
                    axis.setMajorUnitType(axis.getMinorUnitType());
                    axis.setMajorUnit(axis.getMinorUnit());
                } else {
                    axis.setMajorUnitType(2);
                    axis.setMajorUnit(1.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitType() == 2) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                }
            } else if (mult > 30 && mult <= 360) {
                if (axis.getMinorUnitType() == 3) {
                    axis.setMajorUnitType(axis.getMinorUnitType());
                    axis.setMajorUnit(axis.getMinorUnit());
                } else {
                    axis.setMajorUnitType(2);
                    axis.setMajorUnit(mult % 30 == 0 ? (double) (mult / 30) : mult / 30 + 1);
                    if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitType() == 2) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                }
            } else {
                axis.setMajorUnit(mult % 360 == 0 ? (double) (mult / 360) : mult / 360 + 1);
                axis.setMajorUnitType(3);
                if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitType() == 3) {
                    axis.setMajorUnit(axis.getMinorUnit());
                }
            }
        } else if (axis.getOptions().getDateUnitType() == 2) {
            if (mult < 12) {
                if (axis.getMinorUnitType() == 2) {
                    if (axis.getMinorUnit() <= mult) {
                        axis.setMajorUnit(mult);
                        axis.setMajorUnitType(2);
                    } else {
                        axis.setMajorUnit(axis.getMinorUnit());
                        axis.setMajorUnitType(2);
                    }
                } else {
                    axis.setMajorUnit(axis.getMinorUnit());
                    axis.setMajorUnitType(3);
                }
            } else {
                int years = mult % 12 == 0 ? mult / 12 : mult / 12 + 1;
                if (axis.getMinorUnitType() == 2) {
                    axis.setMajorUnit(years);
                    axis.setMajorUnitType(3);
                } else if (axis.getMinorUnit() <= years) {
                    axis.setMajorUnit(years);
                    axis.setMajorUnitType(3);
                } else {
                    axis.setMajorUnit(axis.getMinorUnit());
                    axis.setMajorUnitType(3);
                }
            }
        } else {
            if (axis.getMinorUnit() <= mult) {
                axis.setMajorUnit(mult);
            } else {
                axis.setMajorUnit(axis.getMinorUnit());
            }
            axis.setMajorUnitType(3);
        }
    }

    private static void adjustRotatedUnit(int labelCount, boolean internalDates, AxisContext axis,
            float labelExtent, float available, TextSize labelSize) {
        // Manual major, automatic minor: the minor unit becomes half the major unit, truncated but
        // at least 1, with the same type. Only stacked axes with real date labels go on: the count
        // is the inclusive span divided by the major unit (plus one when crossing), and labels
        // turn to 45 degrees and then to 90 while they still overflow.
        boolean stacked = axis.isStacked();
        int tickMax = Operators.castToInt(axis.getTickMax(), 14);
        int tickMin = Operators.castToInt(axis.getTickMin(), 14);
        float padding = 0.0F;
        axis.setMinorUnit(Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14) == 0 ? 1.0
                : Operators.castToInt(Double.valueOf(axis.getMajorUnit() / 2.0), 14));
        axis.setMinorUnitType(axis.getMajorUnitType());
        if (stacked && !internalDates) {
            int unitCount = MathUtil.ceilToInt((float) (AxisLabelRenderer.getDateDifferenceInclusive(
                    axis.getMajorUnitType(), tickMax, tickMin, false) / axis.getMajorUnit()));
            int count;
            if (!axis.isAxisCrossing() && !axis.getPlot().getChartArea().isCrossBetween()) {
                count = unitCount;
                if (count == 0) {
                    count = 1;
                }
            } else {
                count = unitCount + 1;
            }
            while (count * (labelExtent + padding) > available) {
                if (axis.getRotation() == 0) {
                    axis.setRotation(45);
                    labelExtent = (float) (labelSize.getHeight()
                            / MathHelper.sin(MathHelper.angleToDouble(axis.getRotation()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axis.getRotation() == 45) {
                    axis.setRotation(90);
                    return;
                }
            }
            return;
        }
    }

    private static void adjustRotatedUnitAlt(int labelCount, boolean internalDates, AxisContext axis,
            float labelExtent, float available, TextSize labelSize) {
        // Both units manual: the units stay as set, and only stacked axes with real date labels
        // rotate from 0 to 45 to 90 degrees, counting the inclusive span in major-unit-type steps
        // without dividing by the major unit.
        boolean stacked = axis.isStacked();
        int tickMax = Operators.castToInt(axis.getTickMax(), 14);
        int tickMin = Operators.castToInt(axis.getTickMin(), 14);
        float padding = 0.0F;
        if (stacked && !internalDates) {
            int count = MathUtil.ceilToInt(AxisLabelRenderer.getDateDifferenceInclusive(axis.getMajorUnitType(),
                    tickMax, tickMin, false));
            if (count == 0) {
                count = 1;
            }
            while (count * (labelExtent + padding) > available) {
                if (axis.getRotation() == 0) {
                    axis.setRotation(45);
                    labelExtent = (float) (labelSize.getHeight()
                            / MathHelper.sin(MathHelper.angleToDouble(axis.getRotation()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axis.getRotation() == 45) {
                    axis.setRotation(90);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Converts a list of labels to a list of date serial numbers.
     */
    static ItemList<Integer> toIntegerList(ItemList<CategoryLabel> labels, boolean msDate) {
        // Each label becomes its serial through parseLabelValue, with -10000 for a label that has
        // none.
        ItemList output = new ItemList<>();
        for (int j = 0; j < labels.size(); j++) {
            output.addItem(parseLabelValue(labels.get_Item(j).getValue(), false));
        }
        return output;
    }

    /**
     * Builds the tick values for a logarithmic axis.
     */
    static void buildLogTicks(double max, double min, ItemList<Object> tickValues, int chartType, Context ctx,
            boolean isHorizontal, SeriesItem2 series, AxisContext axis) {
        // Log counterpart of buildTicksWithLabels: ticks are worked out in the axis's scaled units
        // by adjustTickRangeSimple and adjustLabelSpacingSimple, and the results go back to the
        // axis through toScaled.
        PlotContext pc = axis.getPlot();
        // A 0..0 range becomes tick min 1 and tick max 10, with only max updated locally.
        if (max == min && max == 0.0) {
            axis.setTickMax(10.0);
            max = 10.0;
            axis.setTickMin(1.0);
        }
        // Percent series pin a fixed max of exactly 100, and a fixed min of 1 or more to 1.
        if (ChartTypes.isPercentStackedType(series.getSeriesInfo().getType())) {
            if (max == 100.0 && axis.getOptions().isMaxFixed()) {
                axis.setTickMax(100.0);
            }
            if (min >= 1.0 && axis.getOptions().isMinFixed()) {
                axis.setTickMin(1.0);
            }
        }
        double[] tickMax = {0.0};
        double[] tickMin = {0.0};
        double[] min2 = {min};
        double[] max2 = {max};
        double[] interval2 = {0.0};
        int[] mode2 = {1};
        adjustTickRangeSimple(tickMax, tickMin, min2, max2, interval2, mode2, isHorizontal, axis);
        double tickMaxValue = tickMax[0];
        double tickMinValue = tickMin[0];
        double interval = interval2[0];
        int mode = mode2[0];
        adjustLabelSpacingSimple(mode, interval, tickMinValue, tickMaxValue, tickValues, axis);
        // len sums the label lengths; maxVal is the available length as in buildTicksWithLabels,
        // without the 45% rule for bar charts.
        int len = measureLabelWidthInt(isHorizontal, series, ctx.getContext(), axis);
        int maxVal;
        if (ChartTypes.isRadarType(pc.getChartArea().getType())) {
            if (isHorizontal) {
                maxVal = Operators.castToInt(pc.getScaleInfo().getMaxSize(), 13);
            } else {
                maxVal = Operators.castToInt(pc.getScaleInfo().getMinSize(), 13);
            }
        } else if (isHorizontal) {
            maxVal = ctx.getWidth();
        } else {
            maxVal = ctx.getHeight();
        }
        // gently increase the interval until the labels fit
        for (; axis.isAutoMajor() && tickValues.size() > 3 && len > maxVal && maxVal != 0;
                len = measureLabelWidthInt(isHorizontal, series, ctx.getContext(), axis)) {
            // Each round widens the interval by exactly 1 and regenerates, ending at three or
            // fewer ticks, with a manual major unit, or when maxVal is 0. Example over 0..6 in
            // mode 2: interval 1 gives 7 ticks, 2 gives 4, and 3 gives 3, where the loop stops.
            interval += 1.0;
            adjustLabelSpacingSimple(mode, interval, tickMinValue, tickMaxValue, tickValues, axis);
        }
        // A fixed max takes the first tick and a fixed min the last; an automatic major unit takes
        // the scaled interval and an automatic minor unit equals the major unit.
        if (tickValues.size() >= 2) {
            if (axis.getOptions().isMaxFixed()) {
                axis.setTickMax(axis.toScaled(Operators.castTo(tickValues.get_Item(0), double.class).doubleValue()));
            }
            if (axis.getOptions().isMinFixed()) {
                axis.setTickMin(axis.toScaled(Operators.castTo(tickValues.get_Item(tickValues.size() - 1), double.class)
                        .doubleValue()));
            }
            if (axis.isAutoMajor()) {
                axis.setMajorUnit(axis.toScaled(interval));
            }
            if (axis.isAutoMinor()) {
                axis.setMinorUnit(axis.getMajorUnit());
            }
        }
    }

    /**
     * Recomputes the tick range and the interval for a logarithmic axis.
     * mode - 1: ticks go down from the maximum, 2: ticks go up from the minimum.
     */
    private static void adjustTickRangeSimple(double[] tickMax, double[] tickMin, double[] min, double[] max,
            double[] interval, int[] mode, boolean isHorizontal, AxisContext axis) {
        // The interval starts at 1 and is replaced by the manual major unit, converted with
        // toScaledInterval, when that is non-zero. With a manual unit the range runs from the
        // truncated min to the truncated max plus one interval; otherwise min and max are rounded
        // outward to whole numbers, e.g. -1.5..2.3 becomes -2..3.
        interval[0] = 1.0;
        if (!axis.isAutoMajor() && axis.toScaledInterval(axis.getMajorUnit()) != 0.0) {
            interval[0] = axis.toScaledInterval(axis.getMajorUnit());
            double low = Operators.castToInt(min[0], 14);
            double high = Operators.castToInt(max[0], 14) + interval[0];
            tickMin[0] = low;
            tickMax[0] = high;
            // Both flags: mode 2 from 0 when both ends are non-negative, otherwise from the low
            // end; only the min flag: mode 1 from the axis tick max; the max flag alone or
            // neither: mode 2 with bounds taken from the axis through toScaledInterval.
            if (axis.getOptions().isMaxFixed() && axis.getOptions().isMinFixed()) {
                if (low >= 0.0 && high >= 0.0) {
                    axis.setTickMin(axis.toScaled(0.0));
                    mode[0] = 2;
                    tickMin[0] = 0.0;
                } else {
                    axis.setTickMin(axis.toScaled(low));
                    mode[0] = 2;
                    tickMin[0] = low;
                }
            } else if (!axis.getOptions().isMaxFixed() && axis.getOptions().isMinFixed()) {
                mode[0] = 1;
                tickMax[0] = axis.toScaledInterval(axis.getTickMax());
                max[0] = tickMax[0];
            } else if (axis.getOptions().isMaxFixed() && !axis.getOptions().isMinFixed()) {
                mode[0] = 2;
                tickMin[0] = axis.toScaledInterval(axis.getTickMin());
                min[0] = tickMin[0];
            } else {
                mode[0] = 2;
                tickMin[0] = axis.toScaledInterval(axis.getTickMin());
                tickMax[0] = axis.toScaledInterval(axis.getTickMax());
                min[0] = axis.toScaledInterval(axis.getTickMin());
                max[0] = axis.toScaledInterval(axis.getTickMax());
            }
        } else {
            // The automatic case applies the same mode rules as the manual case above.
            double low = floorForLabel(min[0]);
            double high = ceilingForLabel(max[0]);
            tickMin[0] = low;
            tickMax[0] = high;
            if (axis.getOptions().isMaxFixed() && axis.getOptions().isMinFixed()) {
                if (low >= 0.0 && high >= 0.0) {
                    axis.setTickMin(axis.toScaled(0.0));
                    mode[0] = 2;
                    tickMin[0] = 0.0;
                } else {
                    axis.setTickMin(axis.toScaled(low));
                    mode[0] = 2;
                    tickMin[0] = low;
                }
            } else if (!axis.getOptions().isMaxFixed() && axis.getOptions().isMinFixed()) {
                mode[0] = 1;
                tickMax[0] = axis.toScaledInterval(axis.getTickMax());
                max[0] = tickMax[0];
            } else if (axis.getOptions().isMaxFixed() && !axis.getOptions().isMinFixed()) {
                mode[0] = 2;
                tickMin[0] = axis.toScaledInterval(axis.getTickMin());
                min[0] = tickMin[0];
            } else {
                mode[0] = 2;
                tickMin[0] = axis.toScaledInterval(axis.getTickMin());
                tickMax[0] = axis.toScaledInterval(axis.getTickMax());
                min[0] = axis.toScaledInterval(axis.getTickMin());
                max[0] = axis.toScaledInterval(axis.getTickMax());
            }
        }
    }

    /**
     * Generates the tick values for a logarithmic axis.
     */
    private static void adjustLabelSpacingSimple(int mode, double interval, double tickMin, double tickMax,
            ItemList<Object> tickValues, AxisContext axis) {
        // Same walks as generateTickValues but with plain doubles and no rounding, and a value
        // past the axis's min or max, not its tick range, is replaced by that bound when it is not
        // fixed. Example in mode 2: 0..3 with interval 1 adds 0, 1, 2, 3, stops at 4 and reverses
        // to 3, 2, 1, 0.
        tickValues.clear();
        if (mode == 1) {
            for (double value = tickMax; value >= tickMin || MathUtil.subtract(tickMin, value) < interval;
                    value -= interval) {
                if (!axis.getOptions().isMinFixed() && value < axis.getMin()) {
                    tickValues.addItem(axis.getMin());
                } else {
                    tickValues.addItem(value);
                }
            }
            return;
        }
        if (mode == 2) {
            for (double value = tickMin; value <= tickMax || value < tickMax + interval; value += interval) {
                if (!axis.getOptions().isMaxFixed() && value > axis.getMax()) {
                    tickValues.addItem(axis.getMax());
                } else {
                    tickValues.addItem(value);
                }
            }
            tickValues.reverse();
            return;
        }
        // Mode 3, reached by any mode other than 1 or 2, starts at 0 and also goes up to one
        // interval past tickMax.
        for (double value = 0.0; value <= tickMax || MathUtil.subtract(value, tickMax) < interval; value += interval) {
            if (!axis.getOptions().isMaxFixed() && value > axis.getMax()) {
                tickValues.addItem(axis.getMax());
            } else {
                tickValues.addItem(value);
            }
        }
        // these go upwards, so reverse them before adding the values below zero
        tickValues.reverse();
        for (double value = 0.0 - interval; value >= tickMin || MathUtil.subtract(tickMin, value) < interval;
                value -= interval) {
            if (!axis.getOptions().isMinFixed() && value < axis.getMin()) {
                tickValues.addItem(axis.getMin());
            } else {
                tickValues.addItem(value);
            }
        }
    }

    /**
     * Measures the total length of all tick labels along the axis.
     */
    private static int measureLabelWidthInt(boolean isHorizontal, SeriesItem2 firstSeries, Context ctx,
            AxisContext axis) {
        // Position 3 means there are no labels to measure. The format starts as the text of the
        // first series's first point, so that series needs at least one point, and percent-stacked
        // series switch to 0% with values divided by 100.
        if (axis.getOptions().getTickLabelPosition() == 3) {
            return 0;
        }
        String format = ((DataPoint) firstSeries.getDataPoints().get_Item(0)).getText();
        boolean shortDate = false;
        int length = 0;
        for (int j = 0; j < axis.tickValues.size(); j++) {
            // Tick values are passed through axis.toScaled before formatting.
            double value = axis.toScaled(Operators.castTo(axis.tickValues.get_Item(j), double.class).doubleValue());
            if (ChartTypes.isPercentStackedType(firstSeries.getSeriesInfo().getType())) {
                value /= 100.0;
                format = "0%";
            }
            String tmpLabel = axis.usesNumberFormat()
                    ? NumberFormatter.formatNumber(Double.valueOf(value), format, shortDate)
                    : AxisLabelRenderer.formatLabelValue(Double.valueOf(value), axis);
            TextSize textSize = new TextSize(ctx.getWidth(), ctx.getHeight());
            TextSize labelSize = TextMeasurer.measureRotatedText(tmpLabel, axis.getRotation(), axis.getTextStyle(),
                    textSize.toTextSize(), 1, 1).toTextSize();
            // the first and the last label only take half of their size
            if (isHorizontal) {
                if (j != 0 && j != axis.tickValues.size() - 1) {
                    length += labelSize.getWidth();
                } else {
                    length += labelSize.getWidth() / 2;
                }
            } else if (j != 0 && j != axis.tickValues.size() - 1) {
                length += labelSize.getHeight();
            } else {
                length += labelSize.getHeight() / 2;
            }
            // Each inner label also subtracts 2 and each end label 1. Example: three horizontal
            // labels 40 px wide give 20 + 40 + 20 - 1 - 2 - 1 = 76.
            if (j != 0 && j != axis.tickValues.size() - 1) {
                length -= 2;
            } else {
                length--;
            }
        }
        return Operators.castToInt(length + 0.5, 14);
    }

    /**
     * Returns the smallest whole number not less than the value.
     */
    private static double ceilingForLabel(double n) {
        // Examples: 2.3 gives 3 and 2 stays 2, while -2.7 gives -2 because a negative value only
        // loses its fraction.
        boolean positive = !(n < 0.0);
        double intPart = MathHelper.abs(n);
        if (positive) {
            double floored = MathUtil.floorValue(intPart);
            if (floored != intPart) {
                floored += 1.0;
            }
            return floored;
        }
        return -(double) MathUtil.floorValue(intPart);
    }

    /**
     * Returns the largest whole number not greater than the value.
     */
    private static double floorForLabel(double n) {
        // Examples: 2.7 gives 2, while -2.3 gives -3 because a negative fraction moves away from
        // zero.
        boolean positive = n >= 0.0;
        double intPart = MathHelper.abs(n);
        if (!positive) {
            double floored = MathUtil.floorValue(intPart);
            if (floored != intPart) {
                floored += 1.0;
            }
            return -floored;
        }
        return MathUtil.floorValue(intPart);
    }

    /**
     * Empty because the class holds no instance fields, so there is nothing to copy.
     */
    public void copyTo(AxisTickHelper target) {
    }

    /**
     * copy and both clone variants return a new, empty instance.
     */
    public AxisTickHelper copy() {
        AxisTickHelper copy = new AxisTickHelper();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Always true: with no fields, any two instances are equal.
     */
    private boolean isEqualTo(AxisTickHelper other) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types are unequal, the same reference is equal, and every other
        // AxisTickHelper is equal through isEqualTo.
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof AxisTickHelper)) {
            return false;
        }
        return isEqualTo((AxisTickHelper) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }
}
