/*
 * Turns chart series values into pixel points and paints them as filled areas: flat areas between
 * a value line and a baseline, stacked and percent-stacked bands, and projected 3-D ribbons or
 * layered stacks. The flat entry methods choose primary or secondary axes from the series' axis
 * group. Every entry method hands off to a keyed sibling when the category axis type is 2, and
 * that sibling places points by unit-converted category keys instead of by plain index. Positions
 * go to private helpers that fill and outline polygons and also write each point's geometry into
 * its DataPoint bounds, upperPoints and lowerPoints. So these methods change the series objects
 * they receive as well as drawing on the canvas.
 */
package com.belvovio.border;

import com.belvovio.border.common.shapes.PathMetrics;
import com.belvovio.metafile.emfplus.records.Pen;
import com.belvovio.border.render.drawing.IndexConverter;
import com.belvovio.border.render.drawing.TextBuilder;
import com.belvovio.border.render.drawing.collections.ListHelper;
import com.belvovio.border.render.drawing.geometry.GraphicsObject;
import com.belvovio.border.render.drawing.geometry.PlotRect;
import com.belvovio.border.render.drawing.geometry.PointF;
import com.belvovio.border.render.drawing.geometry.RectangleF;
import com.belvovio.border.render.drawing.geometry.paths.GraphicsPath;
import com.belvovio.border.render.drawing.geometry.paths.GraphicsState;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so all state lives in the arguments and in the DataPoint
 * objects the drawing helpers write into.
 */
final class SeriesLayout {
    /**
     * Lays out one flat area series over evenly spaced categories and draws it through
     * drawLinePath. It returns the label records that drawLinePath collects, each an Object[4] of
     * series index, point index, anchor point and category axis. The result is empty when there
     * are fewer than two categories.
     */
    static ArrayList layoutStandardPoints(RenderTarget canvas, SeriesContext ctx, ChartSeries s, PlotRect bounds,
            float categoryYPixel, double zeroBaseline, int catCount) throws Exception {
        ArrayList labels = new ArrayList<>();
        // An area needs at least two x positions, so one category or none returns the empty list
        // before any axis is read.
        if (catCount < 2) {
            return labels;
        }
        AxisOptions xAxis;
        AxisOptions yAxis;
        // Axis group 1 selects the primary axis pair and any other value selects the secondary
        // pair, so x and y always belong to the same group.
        if (s.getAxisGroup() == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
        }
        // A category axis of type 2 is laid out by layoutCategoryPoints, which places points by
        // unit-converted keys; the baseline is narrowed to float for that call.
        if (xAxis.getAxisType() == 2) {
            return layoutCategoryPoints(canvas, ctx, s, bounds, categoryYPixel, (float) zeroBaseline);
        }
        ctx.getSeriesList().getCount();
        // On a logarithmic value axis the axis limits and the baseline are converted with
        // ArrayHelper.log10, while the point value used in the height formula below is taken as it
        // stands.
        double maxVal = yAxis.isLogarithmic() ? ArrayHelper.log10(yAxis.getMaximum()) : yAxis.getMaximum();
        double minVal = yAxis.isLogarithmic() ? ArrayHelper.log10(yAxis.getMinimum()) : yAxis.getMinimum();
        double baseValue = yAxis.isLogarithmic() ? ArrayHelper.log10(zeroBaseline) : zeroBaseline;
        boolean showMarkers = s.isShowMarkers();
        EffectSettings markerSettings = s.getMarkerSettings();
        int totalCategories = catCount;
        // A fixed axis maximum replaces the category count, so the plot width is split and the
        // loop runs over that many slots. For example, catCount 5 with a fixed maximum of 8 walks
        // eight categories, and slots past the series' data have no point.
        if (xAxis.maximumFixed) {
            totalCategories = (int) xAxis.getMaximum();
        }
        int divisions;
        // Without between-category spacing, the first and last points sit on the plot edges, so n
        // categories give n−1 gaps; a single category would divide by zero, so it falls back to 1.
        // With spacing, every category gets a full slot. Example: width 300 and 4 categories give
        // gaps of 100 (points at 0, 100, 200, 300) or slots of 75.
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = totalCategories - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = totalCategories;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        s.getIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        DataPointList dataPoints = s.getDataPoints();
        // positiveValue starts at −1 and becomes 1 once any positive value is seen; negativeValue
        // starts at 1 and becomes −1 once any negative value is seen. signMode below is derived
        // from the pair.
        int positiveValue = -1;
        int negativeValue = 1;
        for (int j = 0; j < totalCategories; j++) {
            DataPoint dataPoint = dataPoints.getPoint(j);
            // With spacing on, the offset is shifted by half a slot so the point sits mid-slot.
            // With slot 75, category 2 lands at 150 + 37.5 = 187.5.
            double offset = (float) categoryWidth * j;
            if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                offset += (double) (float) (categoryWidth / 2.0);
            }
            double x;
            // A reversed category axis measures the same offset from the right edge. With x 10 and
            // width 300, offset 100 gives 210 instead of 110.
            if (xAxis.isReversed()) {
                x = bounds.getX() + bounds.getWidth() - offset;
            } else {
                x = bounds.getX() + offset;
            }
            // A point can be in one of three states. A present non-blank point is placed at its
            // value. A null point is recorded in missing and gets no position. A blank point is
            // placed on the baseline, so the area drops to zero there.
            if (dataPoint != null && !dataPoint.isBlank()) {
                if (dataPoint.getValue() > 0.0 && positiveValue != 1) {
                    positiveValue = 1;
                } else if (dataPoint.getValue() < 0.0 && negativeValue != -1) {
                    negativeValue = -1;
                }
                double baseY = categoryYPixel;
                double value = dataPoint.getValue();
                // Height is the value's distance from the baseline as a fraction of the axis
                // range, scaled to pixels. For example, value 20, baseline 0, axis 0..100 and
                // height 200 give 40 px.
                double height = (value - baseValue) / (maxVal - minVal) * bounds.getHeight();
                double y;
                // The normal axis grows upward, so the point is drawn 40 px above categoryYPixel;
                // a reversed axis puts it 40 px below.
                if (!yAxis.isReversed()) {
                    y = baseY - height;
                } else {
                    y = baseY + height;
                }
                PointF point = new PointF((float) x, (float) y);
                // keep the last point inside the plot when the series has no visible line
                if (!s.getLineFormat().isVisible() && j == totalCategories - 1
                        && bounds.getRight() - point.getX() <= 1.0F) {
                    // For example, with the right edge at 400 and x at 399.5, the point moves to
                    // 400.5.
                    point.setX(point.getX() + 1.0F);
                }
                // The point and its category index j go through PointTracker.add into the parallel
                // points and indices lists, which drawLinePath reads pair by pair.
                PointTracker.add(point, points, indices, j);
                DataLabelOptions labelOptions = s.getDataLabelOptions();
                double plusAmount = 0.0;
                double minusAmount = 0.0;
                float plusHeight = 0.0F;
                float minusHeight = 0.0F;
                if (labelOptions != null) {
                    // Label amounts depend on the value type. Type 0 reads per-point plus and
                    // minus lists and uses 0 when the list is shorter than j. Type 1 uses one
                    // fixed amount for both sides. Type 2 uses a percentage of the point's own
                    // value; for example, 10 on value 50 gives 5.
                    switch (labelOptions.getValueType()) {
                        case 0:
                            plusAmount = labelOptions.getPlusValues().size() > j
                                    ? labelOptions.toDouble(labelOptions.getPlusValues().get(j)) : 0.0;
                            minusAmount = labelOptions.getMinusValues().size() > j
                                    ? labelOptions.toDouble(labelOptions.getMinusValues().get(j)) : 0.0;
                            break;
                        case 1:
                            plusAmount = labelOptions.getValue();
                            minusAmount = plusAmount;
                            break;
                        case 2:
                            plusAmount = labelOptions.getValue() * value / 100.0;
                            minusAmount = plusAmount;
                            break;
                        default:
                            break;
                    }
                    // Amounts are converted to pixels with the same range scale as the point.
                    // Amount 5 on axis 0..100 with height 200 gives 10 px, and place receives the
                    // point plus both pixel heights.
                    plusHeight = (float) plusAmount / (float) (maxVal - minVal) * bounds.getHeight();
                    minusHeight = (float) minusAmount / (float) (maxVal - minVal) * bounds.getHeight();
                    labelOptions.place(point, plusHeight, minusHeight);
                }
            } else if (dataPoint == null) {
                // Null categories are recorded so that drawLinePath can end an area segment before
                // them and skip labels and markers there.
                ListHelper.add(missing, Integer.valueOf(j));
            } else {
                // A blank point still takes part in the outline, placed on the baseline row at its
                // category x.
                PointTracker.add(new PointF((float) x, categoryYPixel), points, indices, j);
            }
        }
        // The result is 1 when only positive values were seen, 2 when only negative values were
        // seen, 3 when both were seen, and 0 when every present value was zero or blank.
        int signMode = 0;
        if (positiveValue > 0 && negativeValue > 0) {
            signMode = 1;
        } else if (positiveValue < 0 && negativeValue < 0) {
            signMode = 2;
        } else if (positiveValue > 0 && negativeValue < 0) {
            signMode = 3;
        }
        // Drawing and label collection happen together in drawLinePath, which appends into labels;
        // this method then returns that same list.
        drawLinePath(canvas, s, points, indices, missing, categoryYPixel, showMarkers, markerSettings, labels, xAxis,
                bounds, signMode);
        return labels;
    }

    /**
     * Places points by each category key's unit offset from the axis minimum instead of by list
     * index. It is used when the category axis type is 2, and the rest of the flow matches
     * layoutStandardPoints.
     */
    private static ArrayList layoutCategoryPoints(RenderTarget canvas, SeriesContext ctx, ChartSeries s,
            PlotRect bounds, float categoryYPixel, float zeroBaseline) throws Exception {
        ArrayList labels = new ArrayList<>();
        int axisGroup = s.getAxisGroup();
        ctx.getSeriesList().getCount();
        AxisOptions xAxis;
        AxisOptions yAxis;
        ArrayList categories;
        // The category keys come from the primary or secondary category list of the matching axis
        // group, converted with the chart's date system.
        if (axisGroup == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
            categories = SeriesValues.toCategoryList(ctx.getSeriesList().getPrimaryCategories(), ctx.getDateSystem());
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
            categories = SeriesValues.toCategoryList(ctx.getSeriesList().getSecondaryCategories(),
                    ctx.getDateSystem());
        }
        double axisMin = yAxis.getMinimum();
        double axisMax = yAxis.getMaximum();
        boolean showMarkers = s.isShowMarkers();
        EffectSettings markerSettings = s.getMarkerSettings();
        // The loop runs over the number of keys, not over catCount, so every key yields at most
        // one point at a position set by its own unit value.
        int keyCount = categories.size();
        int baseUnit = xAxis.getBaseUnit();
        int minUnit = (int) xAxis.getMinimum();
        int maxUnit = (int) xAxis.getMaximum();
        int divisions;
        // The division count is the number of base units between the axis minimum and maximum,
        // plus one slot when between-category spacing is on. Zero units fall back to 1 to avoid
        // dividing by zero.
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem());
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem()) + 1;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        s.getIndex();
        ArrayList points = new ArrayList<>();
        ArrayList indices = new ArrayList<>();
        ArrayList missing = new ArrayList<>();
        for (int j = 0; j < keyCount; j++) {
            DataPoint dataPoint = s.getDataPoints().getPoint(j);
            // Each key is turned into text, then into an int, then into a unit number in the axis
            // base unit before it is measured against minUnit.
            int unit = ScaleMath.toUnit(baseUnit, IndexConverter.toInt(TextBuilder.from(categories.get(j))),
                    ctx.getDateSystem());
            // The offset is the slot width times the units from the axis minimum to this key. For
            // example, slot 20 and a key 3 units past the minimum give x offset 60.
            float offset = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit, unit, minUnit,
                    ctx.getDateSystem()));
            float lgWidth = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit,
                    ScaleMath.advance(xAxis.getBaseUnit(), xAxis.getMajorUnitScale(), (int) xAxis.getMajorUnit(),
                            unit, ctx.getDateSystem()), unit, ctx.getDateSystem()));
            if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                offset += (float) (categoryWidth / 2.0);
            }
            float x;
            if (xAxis.isReversed()) {
                x = bounds.getX() + bounds.getWidth() - offset;
            } else {
                x = bounds.getX() + offset;
            }
            if (dataPoint != null && !dataPoint.isBlank()) {
                float baseY = categoryYPixel;
                float value = (float) dataPoint.getValue();
                // Unlike layoutStandardPoints, the height here uses the raw axis minimum and
                // maximum and the float baseline, with no log conversion.
                float height = (float) ((value - zeroBaseline) / (axisMax - axisMin) * bounds.getHeight());
                float y;
                if (!yAxis.isReversed()) {
                    y = baseY - height;
                } else {
                    y = baseY + height;
                }
                PointF point = new PointF(x, y);
                PointTracker.add(point, points, indices, j);
                DataLabelOptions labelOptions = s.getDataLabelOptions();
                double plusAmount = 0.0;
                double minusAmount = 0.0;
                float plusHeight = 0.0F;
                float minusHeight = 0.0F;
                if (labelOptions != null) {
                    switch (labelOptions.getValueType()) {
                        case 0:
                            plusAmount = labelOptions.getPlusValues().size() > j
                                    ? labelOptions.toDouble(labelOptions.getPlusValues().get(j)) : 0.0;
                            minusAmount = labelOptions.getMinusValues().size() > j
                                    ? labelOptions.toDouble(labelOptions.getMinusValues().get(j)) : 0.0;
                            break;
                        case 1:
                            plusAmount = labelOptions.getValue();
                            minusAmount = plusAmount;
                            break;
                        case 2:
                            plusAmount = labelOptions.getValue() * value / 100.0;
                            minusAmount = plusAmount;
                            break;
                        default:
                            break;
                    }
                    // Label heights use the same range-to-pixel scale as the point height, read
                    // directly from the axis.
                    plusHeight = (float) plusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                            * bounds.getHeight();
                    minusHeight = (float) minusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                            * bounds.getHeight();
                    labelOptions.place(point, plusHeight, minusHeight);
                }
            } else if (dataPoint == null) {
                ListHelper.add(missing, Integer.valueOf(j));
            } else {
                PointTracker.add(new PointF(x, categoryYPixel), points, indices, j);
            }
        }
        // The sign mode is fixed at 1 for keyed layouts instead of being computed from the values.
        drawLinePath(canvas, s, points, indices, missing, categoryYPixel, showMarkers, markerSettings, labels, xAxis,
                bounds, 1);
        return labels;
    }

    /**
     * Lays out one series of a stacked area group and draws it as a band over the series just
     * below it. Positions are cumulative sums of every stack member up to this series. It returns
     * the collected label records, or an empty list for fewer than two categories.
     */
    static ArrayList layoutStackedPoints(RenderTarget canvas, SeriesContext ctx, ChartSeries s, PlotRect bounds,
            float categoryYPixel, int catCount) throws Exception {
        ArrayList labels = new ArrayList<>();
        if (catCount < 2) {
            return labels;
        }
        int axisGroup = s.getAxisGroup();
        // Stack type 1 selects the plain stacked group in the SeriesList lookups below; the
        // percent variant uses 2.
        int stackType = 1;
        AxisOptions xAxis;
        AxisOptions yAxis;
        if (axisGroup == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
        }
        if (xAxis.getAxisType() == 2) {
            return layoutClusteredStacked(canvas, ctx, s, bounds, categoryYPixel, axisGroup);
        }
        // zeroY is the pixel row of value 0. For example, top 10, axis −50..50 and height 200 give
        // 10 + 0.5 × 200 = 110. A reversed axis measures the same distance up from the bottom
        // edge.
        float zeroY;
        if (!yAxis.isReversed()) {
            zeroY = bounds.getY() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * bounds.getHeight();
        } else {
            zeroY = bounds.getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
        }
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        yAxis.getMinimum();
        yAxis.getMaximum();
        boolean showMarkers = s.isShowMarkers();
        EffectSettings markerSettings = s.getMarkerSettings();
        // totalCategories sets the slot width, but the point loops below run over catCount, so a
        // fixed axis maximum only changes spacing here.
        int totalCategories = catCount;
        if (xAxis.maximumFixed) {
            totalCategories = (int) xAxis.getMaximum();
        }
        int divisions;
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = totalCategories - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = totalCategories;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        ArrayList cache1 = new ArrayList<>();
        ArrayList cache2 = new ArrayList<>();
        // seriesStackCache1 is the full ordered stack used for summing values. seriesStackCache2
        // holds only the series directly below s, when there is one, followed by s. Only these one
        // or two series are laid out.
        List seriesStackCache1 = seriesList.getStackedSeries(axisGroup, stackType);
        ArrayList seriesStackCache2 = new ArrayList<>();
        int seriesIndex = seriesList.indexOf(s, axisGroup, stackType);
        ChartSeries previousSeries = null;
        // The stack position is looked up in the same axis group and stack type. Position 0 means
        // s is the bottom of the stack and has no lower neighbour.
        if (seriesIndex > 0) {
            previousSeries = seriesList.getStackedSeriesAt(seriesIndex - 1, axisGroup, stackType);
        }
        if (previousSeries != null) {
            ListHelper.add(seriesStackCache2, previousSeries);
        }
        ListHelper.add(seriesStackCache2, s);
        // Series are processed bottom first, so by the time s is laid out its neighbour's point
        // list is already in cache1 for gap filling.
        for (int sCount = 0; sCount < seriesStackCache2.size(); sCount++) {
            ChartSeries s2 = (ChartSeries) seriesStackCache2.get(sCount);
            int seriesPositionInStack = seriesList.indexOf(s2, axisGroup, stackType);
            int seriesNumber = s2.getIndex();
            ArrayList cache1_2 = new ArrayList<>();
            ArrayList cache2_2 = new ArrayList<>();
            // The data comes from the SeriesList entry with this series' index, not from the s2
            // object itself.
            DataPointList dataPoints = seriesList.getSeriesByIndex(seriesNumber).getDataPoints();
            for (int j = 0; j < catCount; j++) {
                DataPoint dataPoint = dataPoints.getPoint(j);
                double offset = (float) categoryWidth * j;
                if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                    offset += (double) (float) (categoryWidth / 2.0);
                }
                double x;
                if (xAxis.isReversed()) {
                    x = bounds.getX() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getX() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    // a gap takes the point of the nearest series below it
                    PointF g0 = new PointF((float) x, categoryYPixel);
                    // cache1 holds the lists of series already processed in this call. At sCount 1
                    // the neighbour's point at j is taken when it is not null. At sCount 0 the
                    // loop does not run and the baseline point stands.
                    for (int k = sCount; k > 0; k--) {
                        if (((ArrayList) cache1.get(k - 1)).get(j) != null) {
                            g0 = (PointF) ((ArrayList) cache1.get(k - 1)).get(j);
                            break;
                        }
                    }
                    if (sCount == 0) {
                        g0 = new PointF((float) x, categoryYPixel);
                    }
                    PointTracker.add(g0, cache1_2, cache2_2, j);
                } else {
                    double value = dataPoint.getValue();
                    double stackedValue = value;
                    // The stacked value adds the values of every series below this one in the full
                    // stack, counting blank but non-null points by their stored value. For
                    // example, own value 10 over values 20 and 5 gives 35.
                    for (int m = 0; m < seriesPositionInStack; m++) {
                        DataPoint below = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // The height uses the absolute stacked value. For example, 35 on axis 0..100
                    // with height 200 gives 70 px, and the sign test below decides the direction
                    // from zeroY.
                    float height = (float) (Math.abs(stackedValue) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * bounds.getHeight());
                    float y;
                    // A positive stack total rises above zeroY on a normal axis and falls below it
                    // on a reversed axis; zero or negative totals go the other way.
                    if (!yAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        } else {
                            y = zeroY - height;
                        }
                    } else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    } else {
                        y = zeroY + height;
                    }
                    PointF point = new PointF((float) x, y);
                    PointTracker.add(point, cache1_2, cache2_2, j);
                    // The lower neighbour is laid out only to give the band its bottom edge, so
                    // labels are placed only for s.
                    if (s2.equals(s)) {
                        DataLabelOptions labelOptions = s.getDataLabelOptions();
                        double plusAmount = 0.0;
                        double minusAmount = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (labelOptions != null) {
                            switch (labelOptions.getValueType()) {
                                case 0:
                                    plusAmount = labelOptions.getPlusValues().size() > j
                                            ? labelOptions.toDouble(labelOptions.getPlusValues().get(j)) : 0.0;
                                    minusAmount = labelOptions.getMinusValues().size() > j
                                            ? labelOptions.toDouble(labelOptions.getMinusValues().get(j)) : 0.0;
                                    break;
                                case 1:
                                    plusAmount = labelOptions.getValue();
                                    minusAmount = plusAmount;
                                    break;
                                case 2:
                                    plusAmount = labelOptions.getValue() * value / 100.0;
                                    minusAmount = plusAmount;
                                    break;
                                default:
                                    break;
                            }
                            plusHeight = (float) plusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            minusHeight = (float) minusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            labelOptions.place(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            // cache1 and cache2 get one point list and one index list per processed series, in the
            // order of seriesStackCache2.
            ListHelper.add(cache1, (Object) cache1_2);
            ListHelper.add(cache2, (Object) cache2_2);
        }
        // drawStackedSeries fills only the last entry, which is s, using the previous entry as its
        // lower edge, and collects labels into labels.
        drawStackedSeries(canvas, seriesStackCache2, cache1, cache2, categoryYPixel, showMarkers, markerSettings,
                labels, xAxis, bounds);
        return labels;
    }

    /**
     * Keyed counterpart of layoutStackedPoints for a category axis of type 2. Points are placed by
     * each key's unit offset from the axis minimum, and stacking and gap filling work as in the
     * unkeyed method.
     */
    private static ArrayList layoutClusteredStacked(RenderTarget canvas, SeriesContext ctx, ChartSeries s,
            PlotRect bounds, float categoryYPixel, int axisGroup) throws Exception {
        ArrayList labels = new ArrayList<>();
        int stackType = 1;
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        // With no stacked series in this group there is nothing to lay out, so the empty list is
        // returned before any axis is read.
        ChartSeries seriesAtGroup = ctx.getSeriesList().getFirstStackedSeries(axisGroup, stackType);
        if (seriesAtGroup == null) {
            return labels;
        }
        AxisOptions xAxis;
        AxisOptions yAxis;
        ArrayList seriesKeys;
        if (axisGroup == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
            seriesKeys = SeriesValues.toCategoryList(ctx.getSeriesList().getPrimaryCategories(), ctx.getDateSystem());
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
            seriesKeys = SeriesValues.toCategoryList(ctx.getSeriesList().getSecondaryCategories(),
                    ctx.getDateSystem());
        }
        float zeroY;
        if (!yAxis.isReversed()) {
            zeroY = bounds.getY() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * bounds.getHeight();
        } else {
            zeroY = bounds.getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
        }
        yAxis.getMinimum();
        yAxis.getMaximum();
        // Marker visibility and settings are read from the first series of the stack rather than
        // from s, so all members are drawn with the same markers.
        boolean showMarkers = seriesAtGroup.isShowMarkers();
        EffectSettings markerSettings = seriesAtGroup.getMarkerSettings();
        int keyCount = seriesKeys.size();
        int baseUnit = xAxis.getBaseUnit();
        int minUnit = (int) xAxis.getMinimum();
        int maxUnit = (int) xAxis.getMaximum();
        int divisions;
        // Divisions count base units across the axis range, with one more slot when
        // between-category spacing is on. Zero units fall back to 1.
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem());
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem()) + 1;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        ArrayList cache1 = new ArrayList<>();
        ArrayList cache2 = new ArrayList<>();
        List seriesStackCache1 = seriesList.getStackedSeries(axisGroup, stackType);
        ArrayList seriesStackCache2 = new ArrayList<>();
        int seriesIndex = seriesList.indexOf(s, axisGroup, stackType);
        ChartSeries previousSeries = null;
        if (seriesIndex > 0) {
            previousSeries = seriesList.getStackedSeriesAt(seriesIndex - 1, axisGroup, stackType);
        }
        if (previousSeries != null) {
            ListHelper.add(seriesStackCache2, previousSeries);
        }
        ListHelper.add(seriesStackCache2, s);
        for (int sCount = 0; sCount < seriesStackCache2.size(); sCount++) {
            ChartSeries s2 = (ChartSeries) seriesStackCache2.get(sCount);
            int seriesPositionInStack = seriesList.indexOf(s2, axisGroup, stackType);
            int seriesNumber = s2.getIndex();
            ArrayList cache1_2 = new ArrayList<>();
            ArrayList cache2_2 = new ArrayList<>();
            // Each key yields one entry per series, so both series' lists share the same length
            // and order for the band polygon.
            for (int k = 0; k < keyCount; k++) {
                DataPoint dataPoint = seriesList.getSeriesByIndex(seriesNumber).getDataPoints().getPoint(k);
                int unit = ScaleMath.toUnit(baseUnit, IndexConverter.toInt(TextBuilder.from(seriesKeys.get(k))),
                        ctx.getDateSystem());
                float offset = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit, unit, minUnit,
                        ctx.getDateSystem()));
                float lgWidth = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit,
                        ScaleMath.advance(xAxis.getBaseUnit(), xAxis.getMajorUnitScale(), (int) xAxis.getMajorUnit(),
                                unit, ctx.getDateSystem()), unit, ctx.getDateSystem()));
                if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                    offset += (float) (categoryWidth / 2.0);
                }
                float x;
                if (xAxis.isReversed()) {
                    x = bounds.getX() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getX() + offset;
                }
                // Gap handling matches the unkeyed method: the neighbour's point at k is used when
                // it is not null, otherwise the baseline row at this key's x.
                if (dataPoint == null || dataPoint.isBlank()) {
                    PointF g0 = new PointF(x, categoryYPixel);
                    for (int i = sCount; i > 0; i--) {
                        if (((ArrayList) cache1.get(i - 1)).get(k) != null) {
                            g0 = (PointF) ((ArrayList) cache1.get(i - 1)).get(k);
                            break;
                        }
                    }
                    if (sCount == 0) {
                        g0 = new PointF(x, categoryYPixel);
                    }
                    PointTracker.add(g0, cache1_2, cache2_2, k);
                } else {
                    double value = dataPoint.getValue();
                    double stackedValue = value;
                    // Values of all lower stack members at key k are added to this point's value;
                    // null members are skipped.
                    for (int m = 0; m < seriesPositionInStack; m++) {
                        DataPoint below = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(k);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    float height = (float) (Math.abs(stackedValue) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * bounds.getHeight());
                    float y;
                    if (!yAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        } else {
                            y = zeroY - height;
                        }
                    } else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    } else {
                        y = zeroY + height;
                    }
                    PointF point = new PointF(x, y);
                    PointTracker.add(point, cache1_2, cache2_2, k);
                    if (s2.equals(s)) {
                        DataLabelOptions labelOptions = s.getDataLabelOptions();
                        double plusAmount = 0.0;
                        double minusAmount = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (labelOptions != null) {
                            switch (labelOptions.getValueType()) {
                                case 0:
                                    plusAmount = labelOptions.getPlusValues().size() > k
                                            ? labelOptions.toDouble(labelOptions.getPlusValues().get(k)) : 0.0;
                                    minusAmount = labelOptions.getMinusValues().size() > k
                                            ? labelOptions.toDouble(labelOptions.getMinusValues().get(k)) : 0.0;
                                    break;
                                case 1:
                                    plusAmount = labelOptions.getValue();
                                    minusAmount = plusAmount;
                                    break;
                                case 2:
                                    plusAmount = labelOptions.getValue() * value / 100.0;
                                    minusAmount = plusAmount;
                                    break;
                                default:
                                    break;
                            }
                            plusHeight = (float) plusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            minusHeight = (float) minusAmount / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            labelOptions.place(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            // Lists are appended in processing order, so index 0 is the lower neighbour whenever
            // one exists.
            ListHelper.add(cache1, (Object) cache1_2);
            ListHelper.add(cache2, (Object) cache2_2);
        }
        drawStackedSeries(canvas, seriesStackCache2, cache1, cache2, categoryYPixel, showMarkers, markerSettings,
                labels, xAxis, bounds);
        return labels;
    }

    /**
     * Lays out one series of a percent-stacked area group. Each cumulative value is divided by the
     * total of absolute values at that category, so the top of the stack lands at 100 on the value
     * axis. It returns label records, or an empty list for fewer than two categories.
     */
    static ArrayList layoutPercentPoints(RenderTarget canvas, SeriesContext ctx, ChartSeries s, PlotRect bounds,
            float categoryYPixel, int catCount) throws Exception {
        ArrayList labels = new ArrayList<>();
        if (catCount < 2) {
            return labels;
        }
        int axisGroup = s.getAxisGroup();
        // Stack type 2 selects the percent-stacked group in every SeriesList lookup of this
        // method.
        int stackType = 2;
        AxisOptions xAxis;
        AxisOptions yAxis;
        if (axisGroup == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
        }
        if (xAxis.getAxisType() == 2) {
            return layoutClusteredPercent(canvas, ctx, s, bounds, categoryYPixel, axisGroup);
        }
        float zeroY;
        if (!yAxis.isReversed()) {
            zeroY = bounds.getY() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * bounds.getHeight();
        } else {
            zeroY = bounds.getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
        }
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        yAxis.getMinimum();
        yAxis.getMaximum();
        boolean showMarkers = s.isShowMarkers();
        EffectSettings markerSettings = s.getMarkerSettings();
        int totalCategories = catCount;
        if (xAxis.maximumFixed) {
            totalCategories = (int) xAxis.getMaximum();
        }
        int divisions;
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = totalCategories - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = totalCategories;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        ArrayList cache1 = new ArrayList<>();
        ArrayList cache2 = new ArrayList<>();
        List seriesStackCache1 = seriesList.getStackedSeries(axisGroup, stackType);
        ArrayList seriesStackCache2 = new ArrayList<>();
        int seriesIndex = seriesList.indexOf(s, axisGroup, stackType);
        ChartSeries previousSeries = null;
        if (seriesIndex > 0) {
            previousSeries = seriesList.getStackedSeriesAt(seriesIndex - 1, axisGroup, stackType);
        }
        if (previousSeries != null) {
            ListHelper.add(seriesStackCache2, previousSeries);
        }
        ListHelper.add(seriesStackCache2, s);
        for (int sCount = 0; sCount < seriesStackCache2.size(); sCount++) {
            ChartSeries s2 = (ChartSeries) seriesStackCache2.get(sCount);
            int seriesPositionInStack = seriesList.indexOf(s2, axisGroup, stackType);
            int seriesNumber = s2.getIndex();
            ArrayList cache1_2 = new ArrayList<>();
            ArrayList cache2_2 = new ArrayList<>();
            DataPointList dataPoints = seriesList.getSeriesByIndex(seriesNumber).getDataPoints();
            for (int j = 0; j < catCount; j++) {
                DataPoint dataPoint = dataPoints.getPoint(j);
                double offset = (float) categoryWidth * j;
                if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                    offset += (double) (float) (categoryWidth / 2.0);
                }
                double x;
                if (xAxis.isReversed()) {
                    x = bounds.getX() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getX() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    PointF g0 = new PointF((float) x, categoryYPixel);
                    for (int k = sCount; k > 0; k--) {
                        if (((ArrayList) cache1.get(k - 1)).get(j) != null) {
                            g0 = (PointF) ((ArrayList) cache1.get(k - 1)).get(j);
                            break;
                        }
                    }
                    if (sCount == 0) {
                        g0 = new PointF((float) x, categoryYPixel);
                    }
                    PointTracker.add(g0, cache1_2, cache2_2, j);
                } else {
                    double value = dataPoint.getValue();
                    double stackedValue = value;
                    // The total is summed over every stack member, including those above this
                    // series. So each layer's share is measured against the whole stack at that
                    // category.
                    double total = 0.0;
                    for (int m = 0; m < seriesPositionInStack; m++) {
                        DataPoint below = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(j);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // Absolute values are summed, so a negative member still adds to the total.
                    // For example, values 20, −10 and 30 give a total of 60.
                    for (int m = 0; m < seriesStackCache1.size(); m++) {
                        DataPoint other = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(j);
                        if (other != null) {
                            total += Math.abs(other.getValue());
                        }
                    }
                    // The height is the percent share scaled to the axis range. For example,
                    // stacked value 30 with total 60 is 50; on axis 0..100 with height 200 that is
                    // 100 px. A total of zero leaves the point on zeroY.
                    float height = 0.0F;
                    if (total != 0.0) {
                        height = (float) Math.abs(stackedValue) * 100.0F / (float) total
                                / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
                    }
                    float y;
                    if (!yAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        } else {
                            y = zeroY - height;
                        }
                    } else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    } else {
                        y = zeroY + height;
                    }
                    PointF point = new PointF((float) x, y);
                    PointTracker.add(point, cache1_2, cache2_2, j);
                    if (s2.equals(s)) {
                        DataLabelOptions labelOptions = s.getDataLabelOptions();
                        double plusAmount = 0.0;
                        double minusAmount = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (labelOptions != null) {
                            switch (labelOptions.getValueType()) {
                                case 0:
                                    plusAmount = labelOptions.getPlusValues().size() > j
                                            ? labelOptions.toDouble(labelOptions.getPlusValues().get(j)) : 0.0;
                                    minusAmount = labelOptions.getMinusValues().size() > j
                                            ? labelOptions.toDouble(labelOptions.getMinusValues().get(j)) : 0.0;
                                    break;
                                case 1:
                                    plusAmount = labelOptions.getValue();
                                    minusAmount = plusAmount;
                                    break;
                                case 2:
                                    plusAmount = labelOptions.getValue() * value / 100.0;
                                    minusAmount = plusAmount;
                                    break;
                                default:
                                    break;
                            }
                            // Label amounts are turned into percentages of the same total before
                            // pixel scaling. For example, amount 6 with total 60 becomes 10, which
                            // is 20 px on axis 0..100 with height 200.
                            double minusPercent = minusAmount * 100.0 / total;
                            plusHeight = (float) (plusAmount * 100.0 / total)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
                            minusHeight = (float) minusPercent / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            labelOptions.place(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListHelper.add(cache1, (Object) cache1_2);
            ListHelper.add(cache2, (Object) cache2_2);
        }
        drawStackedSeries(canvas, seriesStackCache2, cache1, cache2, categoryYPixel, showMarkers, markerSettings,
                labels, xAxis, bounds);
        return labels;
    }

    /**
     * Keyed counterpart of layoutPercentPoints for a category axis of type 2. It positions points
     * by key units and scales each cumulative value by the category's absolute total.
     */
    private static ArrayList layoutClusteredPercent(RenderTarget canvas, SeriesContext ctx, ChartSeries s,
            PlotRect bounds, float categoryYPixel, int axisGroup) throws Exception {
        ArrayList labels = new ArrayList<>();
        int stackType = 2;
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        // An empty percent stack in this axis group ends the call with no labels and nothing
        // drawn.
        ChartSeries seriesAtGroup = ctx.getSeriesList().getFirstStackedSeries(axisGroup, stackType);
        if (seriesAtGroup == null) {
            return labels;
        }
        AxisOptions xAxis;
        AxisOptions yAxis;
        ArrayList seriesKeys;
        if (axisGroup == 1) {
            xAxis = ctx.getCategoryAxis();
            yAxis = ctx.getValueAxis();
            seriesKeys = SeriesValues.toCategoryList(ctx.getSeriesList().getPrimaryCategories(), ctx.getDateSystem());
        } else {
            xAxis = ctx.getSecondaryCategoryAxis();
            yAxis = ctx.getSecondaryValueAxis();
            seriesKeys = SeriesValues.toCategoryList(ctx.getSeriesList().getSecondaryCategories(),
                    ctx.getDateSystem());
        }
        float zeroY;
        if (!yAxis.isReversed()) {
            zeroY = bounds.getY() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * bounds.getHeight();
        } else {
            zeroY = bounds.getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
        }
        yAxis.getMinimum();
        yAxis.getMaximum();
        boolean showMarkers = seriesAtGroup.isShowMarkers();
        EffectSettings markerSettings = seriesAtGroup.getMarkerSettings();
        int keyCount = seriesKeys.size();
        int baseUnit = xAxis.getBaseUnit();
        int minUnit = (int) xAxis.getMinimum();
        int maxUnit = (int) xAxis.getMaximum();
        int divisions;
        if (!xAxis.isBetweenCategories() && !ctx.isCategoryOffset()) {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem());
            if (divisions == 0) {
                divisions = 1;
            }
        } else {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem()) + 1;
        }
        double categoryWidth = (double) bounds.getWidth() / divisions;
        ArrayList cache1 = new ArrayList<>();
        ArrayList cache2 = new ArrayList<>();
        List seriesStackCache1 = seriesList.getStackedSeries(axisGroup, stackType);
        ArrayList seriesStackCache2 = new ArrayList<>();
        int seriesIndex = seriesList.indexOf(s, axisGroup, stackType);
        ChartSeries previousSeries = null;
        if (seriesIndex > 0) {
            previousSeries = seriesList.getStackedSeriesAt(seriesIndex - 1, axisGroup, stackType);
        }
        if (previousSeries != null) {
            ListHelper.add(seriesStackCache2, previousSeries);
        }
        ListHelper.add(seriesStackCache2, s);
        for (int sCount = 0; sCount < seriesStackCache2.size(); sCount++) {
            ChartSeries s2 = (ChartSeries) seriesStackCache2.get(sCount);
            int seriesPositionInStack = seriesList.indexOf(s2, axisGroup, stackType);
            int seriesNumber = s2.getIndex();
            ArrayList cache1_2 = new ArrayList<>();
            ArrayList cache2_2 = new ArrayList<>();
            for (int k = 0; k < keyCount; k++) {
                DataPoint dataPoint = seriesList.getSeriesByIndex(seriesNumber).getDataPoints().getPoint(k);
                int unit = ScaleMath.toUnit(baseUnit, IndexConverter.toInt(TextBuilder.from(seriesKeys.get(k))),
                        ctx.getDateSystem());
                float offset = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit, unit, minUnit,
                        ctx.getDateSystem()));
                float lgWidth = (float) (categoryWidth * ScaleMath.unitsBetween(baseUnit,
                        ScaleMath.advance(xAxis.getBaseUnit(), xAxis.getMajorUnitScale(), (int) xAxis.getMajorUnit(),
                                unit, ctx.getDateSystem()), unit, ctx.getDateSystem()));
                if (xAxis.isBetweenCategories() || ctx.isCategoryOffset()) {
                    offset += (float) (categoryWidth / 2.0);
                }
                float x;
                if (xAxis.isReversed()) {
                    x = bounds.getX() + bounds.getWidth() - offset;
                } else {
                    x = bounds.getX() + offset;
                }
                if (dataPoint == null || dataPoint.isBlank()) {
                    PointF g0 = new PointF(x, categoryYPixel);
                    for (int i = sCount; i > 0; i--) {
                        if (((ArrayList) cache1.get(i - 1)).get(k) != null) {
                            g0 = (PointF) ((ArrayList) cache1.get(i - 1)).get(k);
                            break;
                        }
                    }
                    if (sCount == 0) {
                        g0 = new PointF(x, categoryYPixel);
                    }
                    PointTracker.add(g0, cache1_2, cache2_2, k);
                } else {
                    double value = dataPoint.getValue();
                    double stackedValue = value;
                    double total = 0.0;
                    for (int m = 0; m < seriesPositionInStack; m++) {
                        DataPoint below = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(k);
                        if (below != null) {
                            stackedValue += below.getValue();
                        }
                    }
                    // As in the unkeyed version, the total runs over the whole stack at key k,
                    // while stackedValue only sums members below this series.
                    for (int m = 0; m < seriesStackCache1.size(); m++) {
                        DataPoint other = ((ChartSeries) seriesStackCache1.get(m)).getDataPoints().getPoint(k);
                        if (other != null) {
                            total += Math.abs(other.getValue());
                        }
                    }
                    // Height stays 0 when every member at this key is zero or null, which pins the
                    // point to zeroY.
                    float height = 0.0F;
                    if (total != 0.0) {
                        height = (float) Math.abs(stackedValue) * 100.0F / (float) total
                                / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
                    }
                    float y;
                    if (!yAxis.isReversed()) {
                        if (stackedValue <= 0.0) {
                            y = zeroY + height;
                        } else {
                            y = zeroY - height;
                        }
                    } else if (stackedValue <= 0.0) {
                        y = zeroY - height;
                    } else {
                        y = zeroY + height;
                    }
                    PointF point = new PointF(x, y);
                    PointTracker.add(point, cache1_2, cache2_2, k);
                    if (s2.equals(s)) {
                        DataLabelOptions labelOptions = s.getDataLabelOptions();
                        double plusAmount = 0.0;
                        double minusAmount = 0.0;
                        float plusHeight = 0.0F;
                        float minusHeight = 0.0F;
                        if (labelOptions != null) {
                            switch (labelOptions.getValueType()) {
                                case 0:
                                    plusAmount = labelOptions.getPlusValues().size() > k
                                            ? labelOptions.toDouble(labelOptions.getPlusValues().get(k)) : 0.0;
                                    minusAmount = labelOptions.getMinusValues().size() > k
                                            ? labelOptions.toDouble(labelOptions.getMinusValues().get(k)) : 0.0;
                                    break;
                                case 1:
                                    plusAmount = labelOptions.getValue();
                                    minusAmount = plusAmount;
                                    break;
                                case 2:
                                    plusAmount = labelOptions.getValue() * value / 100.0;
                                    minusAmount = plusAmount;
                                    break;
                                default:
                                    break;
                            }
                            // Both label amounts are expressed as percentages of the key's total
                            // so that they match the percent scale of the point.
                            double minusPercent = minusAmount * 100.0 / total;
                            plusHeight = (float) (plusAmount * 100.0 / total)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * bounds.getHeight();
                            minusHeight = (float) minusPercent / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * bounds.getHeight();
                            labelOptions.place(point, plusHeight, minusHeight);
                        }
                    }
                }
            }
            ListHelper.add(cache1, (Object) cache1_2);
            ListHelper.add(cache2, (Object) cache2_2);
        }
        drawStackedSeries(canvas, seriesStackCache2, cache1, cache2, categoryYPixel, showMarkers, markerSettings,
                labels, xAxis, bounds);
        return labels;
    }

    /**
     * Returns the smallest axis-aligned rectangle that holds every point, used here as the brush
     * bounds for a polygon fill.
     */
    static RectangleF boundsOf(PointF[] pts) {
        float minX = 0.0F;
        float maxX = 0.0F;
        float minY = 0.0F;
        float maxY = 0.0F;
        // An empty array leaves all extremes at zero, so the result is a zero-size rectangle at
        // the origin.
        if (pts.length > 0) {
            minX = pts[0].getX();
            maxX = pts[0].getX();
            minY = pts[0].getY();
            maxY = pts[0].getY();
        }
        for (int i = 1; i < pts.length; i++) {
            PointF g = pts[i];
            if (g.getX() < minX) {
                minX = g.getX();
            }
            if (g.getX() > maxX) {
                maxX = g.getX();
            }
            if (g.getY() < minY) {
                minY = g.getY();
            }
            if (g.getY() > maxY) {
                maxY = g.getY();
            }
        }
        // For example, points (2,5), (8,1) and (4,9) give x 2..8 and y 1..9, so the rectangle is
        // (2, 1, 6, 8).
        return new RectangleF(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Records geometry on each point and collects label anchors. It then fills and outlines one
     * polygon per run of points between null categories and draws marker lines, all inside a clip
     * that is restored at the end.
     */
    private static void drawLinePath(RenderTarget canvas, ChartSeries s, List points, List indices, ArrayList missing,
            float categoryYPixel, boolean showMarkers, EffectSettings markerSettings, ArrayList localLabels,
            AxisOptions xAxis, PlotRect bounds, int signMode) throws Exception {
        // Every positioned point, blank ones included, gets a zero-size bounds rectangle at its
        // pixel position, its top point and its baseline point. Other code can then find the point
        // by geometry.
        for (int i = 0; i < points.size(); i++) {
            PointF g = (PointF) points.get(i);
            DataPoint dataPoint = s.getDataPoints().getPoint((Integer) indices.get(i));
            if (dataPoint != null) {
                dataPoint.setBounds(new RectangleF(g.getX(), g.getY(), 0.0F, 0.0F));
                ListHelper.add(dataPoint.upperPoints, new PointF(g.getX(), g.getY()));
                ListHelper.add(dataPoint.lowerPoints, new PointF(g.getX(), categoryYPixel));
            }
        }
        // A single point cannot form an area. It returns after the geometry is recorded but before
        // the clip is changed, so no save or restore pair is left open.
        if (points.size() < 2) {
            return;
        }
        // The clip starts 1 px below the plot top and is 2 px wider than the plot, so outlines on
        // the right edge are not cut off.
        PlotRect plotClip = new PlotRect(bounds.getX(), bounds.getY() + 1, bounds.getWidth() + 2, bounds.getHeight());
        GraphicsState previous = canvas.save();
        canvas.resetClip();
        canvas.setClip(plotClip);
        // Without a series label, each point that is not in missing and has a label gets its own
        // record.
        if (!s.isSeriesLabel()) {
            for (int i = 0; i < points.size(); i++) {
                PointF g = (PointF) points.get(i);
                int pointIndex = (Integer) indices.get(i);
                if (!containsIndex(pointIndex, missing) && s.getDataLabels().getLabel(pointIndex) != null) {
                    Object[] labelInfo = new Object[4];
                    labelInfo[0] = s.getIndex();
                    labelInfo[1] = (Integer) indices.get(i);
                    // A per-point label is anchored at the point's x, halfway between the point
                    // and the baseline. For example, y 100 over baseline 300 gives 200.
                    labelInfo[2] = new PointF(g.getX(), (g.getY() + categoryYPixel) / 2.0F);
                    labelInfo[3] = xAxis;
                    ListHelper.add(localLabels, (Object) labelInfo);
                }
            }
        } else {
            // A series label gets one anchor near the middle of the series, recorded as point
            // index 0, and only when label 0 exists.
            PointF g2 = PointF.empty();
            // With an even count, the two central points are averaged. For example, with 4 points,
            // points 1 and 2 supply x and the mean of their half-heights.
            if (points.size() % 2 == 0) {
                PointF g1 = (PointF) points.get(points.size() / 2);
                PointF g0 = (PointF) points.get(points.size() / 2 - 1);
                g2.setX((g1.getX() + g0.getX()) / 2.0F);
                g2.setY(((g1.getY() + categoryYPixel) / 2.0F + (g0.getY() + categoryYPixel) / 2.0F) / 2.0F);
            } else {
                PointF middle = (PointF) points.get(points.size() / 2);
                g2 = new PointF(middle.getX(), (middle.getY() + categoryYPixel) / 2.0F);
            }
            if (s.getDataLabels().getLabel(0) != null) {
                Object[] labelInfo = new Object[4];
                labelInfo[0] = s.getIndex();
                labelInfo[1] = 0;
                labelInfo[2] = g2;
                labelInfo[3] = xAxis;
                ListHelper.add(localLabels, (Object) labelInfo);
            }
        }
        // each run of points between gaps becomes one filled area
        ArrayList segment = new ArrayList<>();
        // Trace with categories 0 to 3 and category 2 null: points hold 0, 1 and 3. Point 0 is
        // added because category 1 is present. At point 1, category 2 is missing, so point 1 is
        // added and the segment [0,1] is drawn. Point 3 is last, so the segment [3] is flushed but
        // not drawn, being a single point.
        for (int i = 0; i < points.size(); i++) {
            PointF g = (PointF) points.get(i);
            int category = (Integer) indices.get(i);
            if (!containsIndex(category + 1, missing) && i != points.size() - 1) {
                ListHelper.add(segment, g);
            } else {
                if (!containsIndex(category, missing)) {
                    ListHelper.add(segment, g);
                }
                if (segment.size() > 1) {
                    // The polygon runs along the value points left to right and back along their
                    // baseline projections. For example, three points give [t0, t1, t2, b2, b1,
                    // b0].
                    PointF[] pts = new PointF[2 * segment.size()];
                    ArrayHelper.fill(pts);
                    for (int j = 0; j < segment.size(); j++) {
                        PointF g2 = (PointF) segment.get(j);
                        pts[j] = g2;
                        pts[pts.length - 1 - j] = new PointF(g2.getX(), categoryYPixel);
                    }
                    RectangleF lgBounds = boundsOf(pts);
                    // The brush is sized to this segment's own bounds and disposed in finally,
                    // even when filling or outlining throws.
                    GraphicsObject fillObj = PathBuilder.createBrush(s.getFillStyle(), lgBounds);
                    try {
                        canvas.fillPolygon(fillObj, pts);
                        canvas.drawPolygon(MarkerRenderer.createPen(s.getLineFormat()), pts);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    PointF pg = pts[0];
                    // A vertical line from the segment's first point down to the baseline is drawn
                    // with the series line format.
                    MarkerRenderer.drawLine(canvas, pg.getX(), pg.getY(), pg.getX(), categoryYPixel, s.getLineFormat());
                }
                segment = new ArrayList<>();
            }
        }
        // Marker lines from point to baseline skip the first and last positions and any missing
        // category.
        if (showMarkers) {
            for (int i = 1; i < points.size() - 1; i++) {
                PointF g = (PointF) points.get(i);
                if (!containsIndex((Integer) indices.get(i), missing)) {
                    MarkerRenderer.drawLine(canvas, g.getX(), g.getY(), g.getX(), categoryYPixel, markerSettings);
                }
            }
        }
        // restore puts back the state saved before the clip was replaced, so later drawing sees
        // the caller's clip.
        canvas.restore(previous);
    }

    /**
     * Linear scan of a list of Integer indices; returns false for an empty list.
     */
    private static boolean containsIndex(int index, ArrayList localList) {
        for (int i = 0; i < localList.size(); i++) {
            if (((Integer) localList.get(i)).intValue() == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records geometry for the last series in seriesItems and fills it as a band whose lower edge
     * is the previous series' points, or the baseline when there is none. The clip is restored at
     * the end.
     */
    private static void drawStackedSeries(RenderTarget canvas, List seriesItems, List pointLists, List indexLists,
            float categoryYPixel, boolean showMarkers, EffectSettings markerSettings, ArrayList localLabels,
            AxisOptions xAxis, PlotRect bounds) throws Exception {
        // only the topmost series of the stack is drawn here
        for (int i = pointLists.size() - 1; i < pointLists.size(); i++) {
            ArrayList points = (ArrayList) pointLists.get(i);
            ArrayList indices = (ArrayList) indexLists.get(i);
            ChartSeries s = (ChartSeries) seriesItems.get(i);
            for (int j = 0; j < points.size(); j++) {
                PointF g = (PointF) points.get(j);
                DataPoint dataPoint = s.getDataPoints().getPoint((Integer) indices.get(j));
                // Null entries are skipped. Stacked layouts add a point for every category,
                // including gaps, so indices here run over all categories.
                if (dataPoint != null) {
                    dataPoint.setBounds(new RectangleF(g.getX(), g.getY(), 0.0F, 0.0F));
                    ListHelper.add(dataPoint.upperPoints, new PointF(g.getX(), g.getY()));
                    ListHelper.add(dataPoint.lowerPoints, new PointF(g.getX(), categoryYPixel));
                }
            }
        }
        // The clip is the plot shifted down by half a pixel and one pixel taller, and
        // intersectClip combines it with the reset clip.
        RectangleF rect = new RectangleF(bounds.getX(), bounds.getY() + 0.5F, bounds.getWidth(),
                bounds.getHeight() + 1);
        GraphicsState previous = canvas.save();
        canvas.resetClip();
        canvas.intersectClip(rect);
        // This loop has the same single step as the one above, so i is the index of s and below is
        // its neighbour's list when i is above 0.
        for (int i = pointLists.size() - 1; i < pointLists.size(); i++) {
            ArrayList points = (ArrayList) pointLists.get(i);
            ArrayList indices = (ArrayList) indexLists.get(i);
            ChartSeries s = (ChartSeries) seriesItems.get(i);
            ArrayList below = null;
            // The layout methods add exactly one entry per category for both series in the same
            // loop, so below.get(j) lines up with points.get(j).
            if (i > 0) {
                below = (ArrayList) pointLists.get(i - 1);
            }
            if (points.size() >= 2) {
                PointF first = (PointF) points.get(0);
                // The left edge is drawn as a vertical line from the first top point to the
                // baseline row, even when the band sits on another series.
                MarkerRenderer.drawLine(canvas, first.getX(), first.getY(), first.getX(), categoryYPixel,
                        s.getLineFormat());
                PointF[] pts = new PointF[2 * points.size()];
                ArrayHelper.fill(pts);
                // The top edge runs forward and the lower edge, either the neighbour's points or
                // the baseline, runs backward, closing the band.
                for (int j = 0; j < points.size(); j++) {
                    PointF g2 = (PointF) points.get(j);
                    pts[j] = g2;
                    if (below == null) {
                        pts[pts.length - 1 - j] = new PointF(g2.getX(), categoryYPixel);
                    } else {
                        pts[pts.length - 1 - j] = (PointF) below.get(j);
                    }
                }
                if (!s.isSeriesLabel()) {
                    for (int j = 0; j < points.size(); j++) {
                        if (s.getDataLabels().getLabel(j) != null) {
                            PointF g2 = (PointF) points.get(j);
                            Object[] labelInfo = new Object[4];
                            labelInfo[0] = s.getIndex();
                            labelInfo[1] = (Integer) indices.get(j);
                            // A per-point label sits halfway between the top point and its
                            // matching lower-edge point. For example, top y 80 over lower y 140
                            // gives 110.
                            labelInfo[2] = new PointF(g2.getX(), (g2.getY() + pts[pts.length - 1 - j].getY()) / 2.0F);
                            labelInfo[3] = xAxis;
                            ListHelper.add(localLabels, (Object) labelInfo);
                        }
                    }
                } else {
                    // A series label is centred between the two middle points for even counts, or
                    // on the middle point for odd counts. It is measured from the lower edge when
                    // a neighbour exists.
                    PointF g2 = PointF.empty();
                    if (points.size() % 2 == 0) {
                        PointF g1 = (PointF) points.get(points.size() / 2);
                        PointF g0 = (PointF) points.get(points.size() / 2 - 1);
                        if (below == null) {
                            g2.setX((g1.getX() + g0.getX()) / 2.0F);
                            g2.setY(((g1.getY() + categoryYPixel) / 2.0F + (g0.getY() + categoryYPixel) / 2.0F)
                                    / 2.0F);
                        } else {
                            PointF g3 = (PointF) below.get(points.size() / 2);
                            PointF g4 = (PointF) below.get(points.size() / 2 - 1);
                            g2.setX((g1.getX() + g0.getX()) / 2.0F);
                            g2.setY(((g1.getY() + g3.getY()) / 2.0F + (g0.getY() + g4.getY()) / 2.0F) / 2.0F);
                        }
                    } else {
                        PointF middle = (PointF) points.get(points.size() / 2);
                        if (below == null) {
                            g2 = new PointF(middle.getX(), (middle.getY() + categoryYPixel) / 2.0F);
                        } else {
                            PointF belowMiddle = (PointF) below.get(points.size() / 2);
                            g2 = new PointF(middle.getX(), (middle.getY() + belowMiddle.getY()) / 2.0F);
                        }
                    }
                    if (s.getDataLabels().getLabel(0) != null) {
                        Object[] labelInfo = new Object[4];
                        labelInfo[0] = s.getIndex();
                        labelInfo[1] = 0;
                        labelInfo[2] = g2;
                        labelInfo[3] = xAxis;
                        ListHelper.add(localLabels, (Object) labelInfo);
                    }
                }
                // The brush spans the whole band, and the band is outlined after the brush is
                // disposed.
                RectangleF lgBounds = boundsOf(pts);
                GraphicsObject fillObj = PathBuilder.createBrush(s.getFillStyle(), lgBounds);
                try {
                    canvas.fillPolygon(fillObj, pts);
                } finally {
                    if (fillObj != null) {
                        fillObj.dispose();
                    }
                }
                canvas.drawPolygon(MarkerRenderer.createPen(s.getLineFormat()), pts);
            }
        }
        // Marker lines are drawn for every processed series, the lower neighbour included,
        // skipping each list's first and last point.
        if (showMarkers) {
            for (int i = 0; i < pointLists.size(); i++) {
                ArrayList points = (ArrayList) pointLists.get(i);
                for (int j = 1; j < points.size() - 1; j++) {
                    PointF g = (PointF) points.get(j);
                    MarkerRenderer.drawLine(canvas, g.getX(), g.getY(), g.getX(), categoryYPixel, markerSettings);
                }
            }
        }
        canvas.restore(previous);
    }

    /**
     * Draws every series as a projected 3-D ribbon, one series at a time in an order chosen by the
     * chart rotation and the series axis direction. Each ribbon is filled by drawSeriesFill and
     * then labelled by ConnectorRenderer.drawLabels.
     */
    static void layoutRotatedSeries(RenderTarget canvas, SeriesContext ctx, float categoryYPixel,
            double zeroBaseline, int catCount) throws Exception {
        if (catCount < 2) {
            return;
        }
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        AxisOptions yAxis = ctx.getValueAxis();
        AxisOptions xAxis = ctx.getCategoryAxis();
        // A category axis of type 2 goes to layoutRotatedSingle, which uses key units for x
        // positions.
        if (xAxis.getAxisType() == 2) {
            layoutRotatedSingle(canvas, ctx, categoryYPixel, zeroBaseline);
            return;
        }
        // Depth and gap depth are stored as percentages and converted here to fractions.
        float depthPercent = ctx.getDepthPercent() / 100.0F;
        float gapDepth = ctx.getGapDepth() / 100.0F;
        ArrayList cache = new ArrayList<>();
        // centered is 1 when points sit mid-slot and 0 when the first and last points sit on the
        // plot edges.
        int centered = !xAxis.isBetweenCategories() && !ctx.isCategoryOffset() ? 0 : 1;
        int divisions;
        if (centered != 0) {
            divisions = catCount;
        } else {
            divisions = catCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        // For example, a plot width of 400 with 5 edge-aligned categories gives 4 spans of 100.
        // With depth 100% and gap depth 150%, the ribbon depth is 100 × 1 / 2.5 = 40.
        float lgSpan = ctx.getPlotArea().getWidth() / divisions;
        float lgWidth = lgSpan * depthPercent / (1.0F + gapDepth);
        ArrayList cache1 = new ArrayList<>();
        List series = seriesList.getAllSeries();
        // Rotations in [0,90) and [180,270) use the first branch, [90,180) and [270,360) the
        // second. Any other rotation value matches neither and draws nothing.
        if (ctx.getRotation() >= 0 && ctx.getRotation() < 90
                || ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
            for (int n = 0; n < series.size(); n++) {
                // In [0,90) series are taken last to first; in [180,270) the flip is undone to
                // first to last. A reversed series axis flips the order once more.
                int seriesPosition = series.size() - 1 - n;
                if (ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                if (ctx.getSeriesAxis().isReversed()) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                ChartSeries s = (ChartSeries) series.get(seriesPosition);
                int seriesNumber = s.getIndex();
                DataPointList dataPoints = s.getDataPoints();
                DataPoint lastPoint = null;
                ArrayList cache2 = new ArrayList<>();
                // In [180,270) categories are walked right to left, so positions are mirrored
                // before x is computed.
                for (int idx = 0; idx < catCount; idx++) {
                    int position = idx;
                    if (ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
                        position = catCount - 1 - position;
                    }
                    // For example, with plot left 50 and span 100, position 2 gives x 250, or 300
                    // when centered.
                    float gpPrime = ctx.getPlotArea().getLeft() + lgSpan * position;
                    if (centered != 0) {
                        gpPrime += lgSpan / 2.0F;
                    }
                    int pointIndex = position;
                    // A reversed category axis reads data from the opposite end while keeping the
                    // same x position.
                    if (xAxis.isReversed()) {
                        pointIndex = catCount - 1 - position;
                    }
                    DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                    // Data points are stored in category order, nulls included, so entry i lines
                    // up with pair entries 2i and 2i+1 in drawSeriesFill.
                    ListHelper.add(cache2, dataPoint);
                    double value = 0.0;
                    // Null and blank points keep value 0 here. lastPoint ends as the last
                    // non-blank point walked, and its style is used for the fill.
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    // The height is baseline minus value, scaled to the plot. For example,
                    // baseline 0, value 25, axis 0..100 and plot height 200 give −50; a reversed
                    // axis flips the sign.
                    float height = (float) ((zeroBaseline - value) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * ctx.getPlotArea().getHeight());
                    if (yAxis.isReversed()) {
                        height = -height;
                    }
                    // A base projection and a top projection are added for every category, so
                    // cache1 alternates base and top, the layout drawSeriesFill reads.
                    PointF[] basePoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) basePoints);
                    PointF[] topPoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, height, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) topPoints);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!s.isSeriesLabel()) {
                            PointF g2 = new PointF(0.0F, 0.0F);
                            // For rotations in [90,270) the label anchor uses corner 1 of both
                            // projections, otherwise corner 0. The anchor is the midpoint between
                            // base and top.
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((basePoints[1].getX() + topPoints[1].getX()) / 2.0F);
                                g2.setY((basePoints[1].getY() + topPoints[1].getY()) / 2.0F);
                            } else {
                                g2.setX((basePoints[0].getX() + topPoints[0].getX()) / 2.0F);
                                g2.setY((basePoints[0].getY() + topPoints[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        } else if (pointIndex == 0) {
                            float halfWidth = ctx.getPlotArea().getWidth() / 2.0F;
                            float center = ctx.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            // With an even count the two central values are averaged, otherwise
                            // the middle value is used, and null points count as 0. For example,
                            // with 4 categories points 1 and 2 are averaged.
                            if (catCount % 2 == 0) {
                                DataPoint upper = dataPoints.getPoint(catCount / 2);
                                DataPoint lower = dataPoints.getPoint(catCount / 2 - 1);
                                middleValue = ((upper != null ? upper.getValue() : 0.0)
                                        + (lower != null ? lower.getValue() : 0.0)) / 2.0;
                            } else {
                                DataPoint middle = dataPoints.getPoint(catCount / 2);
                                middleValue = middle != null ? middle.getValue() : 0.0;
                            }
                            float middleHeight = (float) (zeroBaseline - middleValue)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * ctx.getPlotArea().getHeight();
                            if (yAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            PointF[] middleBase = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F,
                                    center, lgWidth, seriesNumber + 1, series.size());
                            PointF[] middleTop = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel,
                                    middleHeight, center, lgWidth, seriesNumber + 1, series.size());
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((middleBase[1].getX() + middleTop[1].getX()) / 2.0F);
                                g2.setY((middleBase[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                g2.setX((middleBase[0].getX() + middleTop[0].getX()) / 2.0F);
                                g2.setY((middleBase[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        }
                    }
                }
                // Each series is filled and then labelled before the next series starts, so a
                // later series is painted over an earlier one and its labels. The shared caches
                // are cleared for reuse.
                drawSeriesFill(canvas, ctx, s, lastPoint, cache1, cache2);
                cache2.clear();
                cache1.clear();
                ConnectorRenderer.drawLabels(canvas, ctx, cache);
                cache.clear();
            }
        } else if (ctx.getRotation() >= 90 && ctx.getRotation() < 180
                || ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
            // The other two quadrants start from the first series, and [270,360) reverses that
            // order.
            for (int n = 0; n < series.size(); n++) {
                int seriesPosition = n;
                if (ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                if (ctx.getSeriesAxis().isReversed()) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                ChartSeries s = (ChartSeries) series.get(seriesPosition);
                int seriesNumber = s.getIndex();
                DataPointList dataPoints = s.getDataPoints();
                DataPoint lastPoint = null;
                ArrayList cache2 = new ArrayList<>();
                for (int idx = 0; idx < catCount; idx++) {
                    int position = idx;
                    if (ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
                        position = catCount - 1 - position;
                    }
                    float gpPrime = ctx.getPlotArea().getLeft() + lgSpan * position;
                    if (centered != 0) {
                        gpPrime += lgSpan / 2.0F;
                    }
                    int pointIndex = position;
                    if (xAxis.isReversed()) {
                        pointIndex = catCount - 1 - position;
                    }
                    DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                    ListHelper.add(cache2, dataPoint);
                    // In this branch a blank but non-null point adds its stored value to the
                    // height, while lastPoint still tracks non-blank points only.
                    double value = dataPoint != null ? dataPoint.getValue() : 0.0;
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    float height = (float) ((zeroBaseline - value) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * ctx.getPlotArea().getHeight());
                    if (yAxis.isReversed()) {
                        height = -height;
                    }
                    PointF[] basePoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) basePoints);
                    PointF[] topPoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, height, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) topPoints);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!s.isSeriesLabel()) {
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((basePoints[1].getX() + topPoints[1].getX()) / 2.0F);
                                g2.setY((basePoints[1].getY() + topPoints[1].getY()) / 2.0F);
                            } else {
                                g2.setX((basePoints[0].getX() + topPoints[0].getX()) / 2.0F);
                                g2.setY((basePoints[0].getY() + topPoints[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        } else if (pointIndex == 0) {
                            float halfWidth = ctx.getPlotArea().getWidth() / 2.0F;
                            float center = ctx.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (catCount % 2 == 0) {
                                DataPoint upper = dataPoints.getPoint(catCount / 2);
                                DataPoint lower = dataPoints.getPoint(catCount / 2 - 1);
                                middleValue = ((upper != null ? upper.getValue() : 0.0)
                                        + (lower != null ? lower.getValue() : 0.0)) / 2.0;
                            } else {
                                DataPoint middle = dataPoints.getPoint(catCount / 2);
                                middleValue = middle != null ? middle.getValue() : 0.0;
                            }
                            float middleHeight = (float) (zeroBaseline - middleValue)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * ctx.getPlotArea().getHeight();
                            if (yAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            PointF[] middleBase = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F,
                                    center, lgWidth, seriesNumber + 1, series.size());
                            PointF[] middleTop = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel,
                                    middleHeight, center, lgWidth, seriesNumber + 1, series.size());
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((middleBase[1].getX() + middleTop[1].getX()) / 2.0F);
                                g2.setY((middleBase[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                g2.setX((middleBase[0].getX() + middleTop[0].getX()) / 2.0F);
                                g2.setY((middleBase[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        }
                    }
                }
                drawSeriesFill(canvas, ctx, s, lastPoint, cache1, cache2);
                cache2.clear();
                cache1.clear();
                ConnectorRenderer.drawLabels(canvas, ctx, cache);
                cache.clear();
            }
        }
    }

    /**
     * Keyed version of layoutRotatedSeries. x positions come from each primary category key's unit
     * offset from the axis minimum, and the series order, ribbon projection and labels follow the
     * same rotation rules.
     */
    private static void layoutRotatedSingle(RenderTarget canvas, SeriesContext ctx, float categoryYPixel,
            double zeroBaseline) throws Exception {
        SeriesList seriesList = ctx.getSeriesList();
        seriesList.getCount();
        AxisOptions yAxis = ctx.getValueAxis();
        AxisOptions xAxis = ctx.getCategoryAxis();
        float depthPercent = ctx.getDepthPercent() / 100.0F;
        float gapDepth = ctx.getGapDepth() / 100.0F;
        ArrayList cache = new ArrayList<>();
        int baseUnit = xAxis.getBaseUnit();
        int minUnit = (int) xAxis.getMinimum();
        int maxUnit = (int) xAxis.getMaximum();
        int centered = !xAxis.isBetweenCategories() && !ctx.isCategoryOffset() ? 0 : 1;
        int divisions;
        if (centered != 0) {
            // Divisions count base units across the axis, with one more slot when points are
            // centred, and fall back to 1 at zero units.
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem()) + 1;
        } else {
            divisions = ScaleMath.unitsBetween(baseUnit, maxUnit, minUnit, ctx.getDateSystem());
            if (divisions == 0) {
                divisions = 1;
            }
        }
        float lgSpan = ctx.getPlotArea().getWidth() / divisions;
        float lgWidth = lgSpan * depthPercent / (1.0F + gapDepth);
        ArrayList cache1 = new ArrayList<>();
        List series = seriesList.getAllSeries();
        // Only the primary category list is read, which matches the primary axes taken from ctx
        // above.
        ArrayList seqKeys = SeriesValues.toCategoryList(ctx.getSeriesList().getPrimaryCategories(),
                ctx.getDateSystem());
        int keyCount = seqKeys.size();
        if (ctx.getRotation() >= 0 && ctx.getRotation() < 90
                || ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
            for (int n = 0; n < series.size(); n++) {
                int seriesPosition = series.size() - 1 - n;
                if (ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                if (ctx.getSeriesAxis().isReversed()) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                ChartSeries s = (ChartSeries) series.get(seriesPosition);
                int seriesNumber = s.getIndex();
                DataPointList dataPoints = s.getDataPoints();
                DataPoint lastPoint = null;
                ArrayList cache2 = new ArrayList<>();
                for (int idx = 0; idx < keyCount; idx++) {
                    int position = idx;
                    if (ctx.getRotation() >= 180 && ctx.getRotation() < 270) {
                        position = keyCount - 1 - position;
                    }
                    // The key at the mirrored position is converted to units and measured from the
                    // axis minimum. For example, span 25 and 4 units give offset 100.
                    float offset = lgSpan * ScaleMath.unitsBetween(baseUnit, ScaleMath.toUnit(baseUnit,
                            IndexConverter.toInt(TextBuilder.from(seqKeys.get(position))), ctx.getDateSystem()),
                            (int) xAxis.getMinimum(), ctx.getDateSystem());
                    float gpPrime = ctx.getPlotArea().getLeft() + offset;
                    if (centered != 0) {
                        gpPrime += lgSpan / 2.0F;
                    }
                    int pointIndex = position;
                    if (xAxis.isReversed()) {
                        pointIndex = keyCount - 1 - position;
                    }
                    DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                    ListHelper.add(cache2, dataPoint);
                    double value = 0.0;
                    // As in the unkeyed first branch, null and blank points keep value 0 and do
                    // not update lastPoint.
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    float height = (float) ((zeroBaseline - value) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * ctx.getPlotArea().getHeight());
                    if (yAxis.isReversed()) {
                        height = -height;
                    }
                    PointF[] basePoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) basePoints);
                    PointF[] topPoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, height, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) topPoints);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!s.isSeriesLabel()) {
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((basePoints[1].getX() + topPoints[1].getX()) / 2.0F);
                                g2.setY((basePoints[1].getY() + topPoints[1].getY()) / 2.0F);
                            } else {
                                g2.setX((basePoints[0].getX() + topPoints[0].getX()) / 2.0F);
                                g2.setY((basePoints[0].getY() + topPoints[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        } else if (pointIndex == 0) {
                            float halfWidth = ctx.getPlotArea().getWidth() / 2.0F;
                            float center = ctx.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (keyCount % 2 == 0) {
                                DataPoint upper = dataPoints.getPoint(keyCount / 2);
                                DataPoint lower = dataPoints.getPoint(keyCount / 2 - 1);
                                middleValue = ((upper != null ? upper.getValue() : 0.0)
                                        + (lower != null ? lower.getValue() : 0.0)) / 2.0;
                            } else {
                                DataPoint middle = dataPoints.getPoint(keyCount / 2);
                                middleValue = middle != null ? middle.getValue() : 0.0;
                            }
                            float middleHeight = (float) (zeroBaseline - middleValue)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * ctx.getPlotArea().getHeight();
                            if (yAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            PointF[] middleBase = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F,
                                    center, lgWidth, seriesNumber + 1, series.size());
                            PointF[] middleTop = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel,
                                    middleHeight, center, lgWidth, seriesNumber + 1, series.size());
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((middleBase[1].getX() + middleTop[1].getX()) / 2.0F);
                                g2.setY((middleBase[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                g2.setX((middleBase[0].getX() + middleTop[0].getX()) / 2.0F);
                                g2.setY((middleBase[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        }
                    }
                }
                drawSeriesFill(canvas, ctx, s, lastPoint, cache1, cache2);
                cache2.clear();
                cache1.clear();
                ConnectorRenderer.drawLabels(canvas, ctx, cache);
                cache.clear();
            }
        } else if (ctx.getRotation() >= 90 && ctx.getRotation() < 180
                || ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
            for (int n = 0; n < series.size(); n++) {
                int seriesPosition = n;
                if (ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                if (ctx.getSeriesAxis().isReversed()) {
                    seriesPosition = series.size() - 1 - seriesPosition;
                }
                ChartSeries s = (ChartSeries) series.get(seriesPosition);
                int seriesNumber = s.getIndex();
                DataPointList dataPoints = s.getDataPoints();
                DataPoint lastPoint = null;
                ArrayList cache2 = new ArrayList<>();
                for (int idx = 0; idx < keyCount; idx++) {
                    int position = idx;
                    if (ctx.getRotation() >= 270 && ctx.getRotation() < 360) {
                        position = keyCount - 1 - position;
                    }
                    float offset = lgSpan * ScaleMath.unitsBetween(baseUnit, ScaleMath.toUnit(baseUnit,
                            IndexConverter.toInt(TextBuilder.from(seqKeys.get(position))), ctx.getDateSystem()),
                            (int) xAxis.getMinimum(), ctx.getDateSystem());
                    float gpPrime = ctx.getPlotArea().getLeft() + offset;
                    if (centered != 0) {
                        gpPrime += lgSpan / 2.0F;
                    }
                    int pointIndex = position;
                    if (xAxis.isReversed()) {
                        pointIndex = keyCount - 1 - position;
                    }
                    DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                    ListHelper.add(cache2, dataPoint);
                    // Here, as in the unkeyed second branch, a blank but non-null point still
                    // contributes its stored value.
                    double value = dataPoint != null ? dataPoint.getValue() : 0.0;
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        value = dataPoint.getValue();
                        lastPoint = dataPoint;
                    }
                    float height = (float) ((zeroBaseline - value) / (yAxis.getMaximum() - yAxis.getMinimum())
                            * ctx.getPlotArea().getHeight());
                    if (yAxis.isReversed()) {
                        height = -height;
                    }
                    PointF[] basePoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) basePoints);
                    PointF[] topPoints = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, height, gpPrime,
                            lgWidth, seriesNumber + 1, series.size());
                    ListHelper.add(cache1, (Object) topPoints);
                    if (dataPoint != null && !dataPoint.isBlank()) {
                        if (!s.isSeriesLabel()) {
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((basePoints[1].getX() + topPoints[1].getX()) / 2.0F);
                                g2.setY((basePoints[1].getY() + topPoints[1].getY()) / 2.0F);
                            } else {
                                g2.setX((basePoints[0].getX() + topPoints[0].getX()) / 2.0F);
                                g2.setY((basePoints[0].getY() + topPoints[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        } else if (pointIndex == 0) {
                            float halfWidth = ctx.getPlotArea().getWidth() / 2.0F;
                            float center = ctx.getPlotArea().getLeft() + halfWidth;
                            double middleValue;
                            if (keyCount % 2 == 0) {
                                DataPoint upper = dataPoints.getPoint(keyCount / 2);
                                DataPoint lower = dataPoints.getPoint(keyCount / 2 - 1);
                                middleValue = ((upper != null ? upper.getValue() : 0.0)
                                        + (lower != null ? lower.getValue() : 0.0)) / 2.0;
                            } else {
                                DataPoint middle = dataPoints.getPoint(keyCount / 2);
                                middleValue = middle != null ? middle.getValue() : 0.0;
                            }
                            float middleHeight = (float) (zeroBaseline - middleValue)
                                    / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                                    * ctx.getPlotArea().getHeight();
                            if (yAxis.isReversed()) {
                                middleHeight = -middleHeight;
                            }
                            PointF[] middleBase = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel, 0.0F,
                                    center, lgWidth, seriesNumber + 1, series.size());
                            PointF[] middleTop = ConnectorRenderer.projectBar(canvas, ctx, categoryYPixel,
                                    middleHeight, center, lgWidth, seriesNumber + 1, series.size());
                            PointF g2 = new PointF(0.0F, 0.0F);
                            if (ctx.getRotation() >= 90 && ctx.getRotation() < 270) {
                                g2.setX((middleBase[1].getX() + middleTop[1].getX()) / 2.0F);
                                g2.setY((middleBase[1].getY() + middleTop[1].getY()) / 2.0F);
                            } else {
                                g2.setX((middleBase[0].getX() + middleTop[0].getX()) / 2.0F);
                                g2.setY((middleBase[0].getY() + middleTop[0].getY()) / 2.0F);
                            }
                            ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                        }
                    }
                }
                drawSeriesFill(canvas, ctx, s, lastPoint, cache1, cache2);
                cache2.clear();
                cache1.clear();
                ConnectorRenderer.drawLabels(canvas, ctx, cache);
                cache.clear();
            }
        }
    }

    /**
     * Draws all series as a 3-D stacked area. Corner pairs are built for a base layer and for each
     * series' cumulative absolute values, plain or as percentages of the category total, and the
     * layers go to drawConnectors. Labels are drawn once at the end.
     */
    static void layoutAreaSeries(RenderTarget canvas, SeriesContext context, float categoryYPixel,
            double zeroBaseline, int catCount, boolean succeeded) throws Exception {
        if (catCount < 2) {
            return;
        }
        SeriesList seriesList = context.getSeriesList();
        seriesList.getCount();
        AxisOptions yAxis = context.getValueAxis();
        AxisOptions xAxis = context.getCategoryAxis();
        // A category axis of type 2 goes to layoutAreaSeriesTotal, which places layers by key
        // units.
        if (xAxis.getAxisType() == 2) {
            layoutAreaSeriesTotal(canvas, context, categoryYPixel, zeroBaseline, succeeded);
            return;
        }
        float depthPercent = context.getDepthPercent() / 100.0F;
        float gapDepth = context.getGapDepth() / 100.0F;
        float heightPercent = context.getHeightPercent() / 100.0F;
        float zeroY;
        if (!yAxis.isReversed()) {
            // zeroY is measured from the plot top, which is bottom minus height. For example,
            // bottom 300, height 200 and axis −50..50 give 100 + 100 = 200. The reversed form
            // measures from the bottom.
            zeroY = context.getPlotArea().getBottom() - context.getPlotArea().getHeight()
                    + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * context.getPlotArea().getHeight();
        } else {
            zeroY = context.getPlotArea().getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * context.getPlotArea().getHeight();
        }
        ArrayList cache = new ArrayList<>();
        // centered picks mid-slot placement and one slot per category; otherwise the edges take
        // the first and last categories.
        int centered = !xAxis.isBetweenCategories() && !context.isCategoryOffset() ? 0 : 1;
        int divisions;
        if (centered != 0) {
            divisions = catCount;
        } else {
            divisions = catCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        float lgSpan = context.getPlotArea().getWidth() / divisions;
        float lgWidth = lgSpan * depthPercent / (1.0F + gapDepth);
        ArrayList cache1 = new ArrayList<>();
        ArrayList basePairs = new ArrayList<>();
        // The base layer has one corner pair per category on the zero row. These are the bottom of
        // the first series and of every face drawn from books.get(0).
        for (int idx = 0; idx < catCount; idx++) {
            float gpPrime = context.getPlotArea().getLeft() + lgSpan * idx;
            if (centered != 0) {
                gpPrime += lgSpan / 2.0F;
            }
            ListHelper.add(basePairs, (Object) buildMarkerPair(context, gpPrime, lgWidth, zeroY, canvas));
        }
        // cache1 index 0 is the base layer and index n+1 is series n, the layout drawConnectors
        // reads.
        ListHelper.add(cache1, (Object) basePairs);
        List series = seriesList.getAllSeries();
        // lastPoints holds the last non-null point per series, and listval holds each series' data
        // points in category order for geometry recording.
        DataPoint[] lastPoints = new DataPoint[series.size()];
        ArrayList[] listval = new ArrayList[series.size()];
        ArrayList previousPairs = null;
        for (int n = 0; n < series.size(); n++) {
            ChartSeries s = (ChartSeries) series.get(n);
            int seriesNumber = s.getIndex();
            DataPointList dataPoints = s.getDataPoints();
            ArrayList currentPairs = new ArrayList<>();
            // The first series is measured against the base layer; later series use the layer
            // built just before them.
            if (n == 0) {
                previousPairs = basePairs;
            }
            ArrayList seriesPoints = new ArrayList<>();
            for (int idx = 0; idx < catCount; idx++) {
                int position = idx;
                float gpPrime = context.getPlotArea().getLeft() + lgSpan * position;
                if (centered != 0) {
                    gpPrime += lgSpan / 2.0F;
                }
                int pointIndex = position;
                if (xAxis.isReversed()) {
                    pointIndex = catCount - 1 - position;
                }
                DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                ListHelper.add(seriesPoints, dataPoint);
                // Stacking uses absolute values, so negative data still adds upward. For example,
                // values −10 and 20 stack to 30.
                double stackedValue = 0.0;
                double total = 0.0;
                if (dataPoint != null) {
                    lastPoints[n] = dataPoint;
                    stackedValue = Math.abs(dataPoint.getValue());
                    for (int m = 0; m < n; m++) {
                        DataPoint below = ((ChartSeries) series.get(m)).getDataPoints().getPoint(pointIndex);
                        if (below != null) {
                            stackedValue += Math.abs(Math.abs(below.getValue()));
                        }
                    }
                }
                // The total is summed over every series, not only those below, so percent mode
                // scales each layer against the full category.
                for (int m = 0; m < series.size(); m++) {
                    DataPoint other = ((ChartSeries) series.get(m)).getDataPoints().getPoint(pointIndex);
                    if (other != null) {
                        total += Math.abs(other.getValue());
                    }
                }
                float height;
                // When succeeded is true the layer height is the percent share of the category
                // total; otherwise it is the raw stacked value on the axis scale.
                if (!succeeded) {
                    height = (float) stackedValue / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                            * context.getPlotArea().getHeight();
                } else {
                    // With a zero total the previous layer's pair is reused so that positions stay
                    // aligned, and labels for this category are skipped.
                    if (total == 0.0) {
                        ListHelper.add(currentPairs, previousPairs.get(position));
                        continue;
                    }
                    height = (float) stackedValue * 100.0F / (float) total
                            / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * context.getPlotArea().getHeight();
                }
                if (yAxis.isReversed()) {
                    height = -height;
                }
                // The pair is projected at zeroY minus height. For example, height 60 on zeroY 300
                // puts this layer's corners on row 240.
                PointF[] pair = buildMarkerPair(context, gpPrime, lgWidth, zeroY - height, canvas);
                ListHelper.add(currentPairs, (Object) pair);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    // A per-point label sits at this layer's corner x, halfway between the layer
                    // below and this layer, using corner 1 for rotations in [90,270) and corner 0
                    // otherwise.
                    if (!s.isSeriesLabel() && previousPairs.size() > position) {
                        PointF g2 = new PointF(0.0F, 0.0F);
                        PointF[] previousPair = (PointF[]) previousPairs.get(position);
                        if (context.getRotation() >= 90 && context.getRotation() < 270) {
                            g2.setX(pair[1].getX());
                            g2.setY((previousPair[1].getY() + pair[1].getY()) / 2.0F);
                        } else {
                            g2.setX(pair[0].getX());
                            g2.setY((previousPair[0].getY() + pair[0].getY()) / 2.0F);
                        }
                        ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                    }
                    // A series label is built after the last category, when every pair of this
                    // layer exists. It averages the corners around the middle of this layer and of
                    // the layer below.
                    if (s.isSeriesLabel() && idx == catCount - 1) {
                        PointF[] currentLow = (PointF[]) currentPairs.get(catCount / 2 - 1);
                        PointF[] currentHigh = (PointF[]) currentPairs.get(catCount / 2);
                        PointF[] previousLow = (PointF[]) previousPairs.get(catCount / 2 - 1);
                        PointF[] previousHigh = (PointF[]) previousPairs.get(catCount / 2);
                        // With an odd count the high index skips the middle category. For example,
                        // 5 categories use indices 1 and 3; 4 categories use 1 and 2.
                        if (catCount % 2 != 0) {
                            currentHigh = (PointF[]) currentPairs.get(catCount / 2 + 1);
                            previousHigh = (PointF[]) previousPairs.get(catCount / 2 + 1);
                        }
                        PointF g2 = new PointF(0.0F, 0.0F);
                        if (context.getRotation() >= 90 && context.getRotation() < 270) {
                            g2.setX((currentLow[1].getX() + previousLow[1].getX() + currentHigh[1].getX()
                                    + previousHigh[1].getX()) / 4.0F);
                            g2.setY((currentLow[1].getY() + previousLow[1].getY() + currentHigh[1].getY()
                                    + previousHigh[1].getY()) / 4.0F);
                        } else {
                            g2.setX((currentLow[0].getX() + previousLow[0].getX() + currentHigh[0].getX()
                                    + previousHigh[0].getX()) / 4.0F);
                            g2.setY((currentLow[0].getY() + previousLow[0].getY() + currentHigh[0].getY()
                                    + previousHigh[0].getY()) / 4.0F);
                        }
                        ListHelper.add(cache, (Object) new Object[] {seriesNumber, 0, g2});
                    }
                }
            }
            // The layer is stored after all categories, and previousPairs moves up so the next
            // series stacks on it.
            ListHelper.add(cache1, (Object) currentPairs);
            listval[n] = seriesPoints;
            previousPairs = currentPairs;
        }
        // Faces are drawn first and labels afterwards, so no face covers a label.
        drawConnectors(canvas, context, series, lastPoints, cache1, listval);
        ConnectorRenderer.drawLabels(canvas, context, cache);
    }

    /**
     * Keyed version of layoutAreaSeries. Every layer's x comes from the primary category key's
     * unit offset from the axis minimum, and the layers are passed to drawConnectors as cache2.
     */
    private static void layoutAreaSeriesTotal(RenderTarget canvas, SeriesContext context, float categoryYPixel,
            double zeroBaseline, boolean succeeded) throws Exception {
        SeriesList seriesList = context.getSeriesList();
        seriesList.getCount();
        AxisOptions yAxis = context.getValueAxis();
        AxisOptions xAxis = context.getCategoryAxis();
        float depthPercent = context.getDepthPercent() / 100.0F;
        float gapDepth = context.getGapDepth() / 100.0F;
        float heightPercent = context.getHeightPercent() / 100.0F;
        float zeroY;
        if (!yAxis.isReversed()) {
            zeroY = context.getPlotArea().getBottom() - context.getPlotArea().getHeight()
                    + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getMinimum())
                    * context.getPlotArea().getHeight();
        } else {
            zeroY = context.getPlotArea().getBottom() - (float) yAxis.getMaximum()
                    / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * context.getPlotArea().getHeight();
        }
        ArrayList cache = new ArrayList<>();
        int scale = xAxis.getBaseUnit();
        int min = (int) xAxis.getMinimum();
        int max = (int) xAxis.getMaximum();
        int centered = !xAxis.isBetweenCategories() && !context.isCategoryOffset() ? 0 : 1;
        int divisions;
        if (centered != 0) {
            divisions = ScaleMath.unitsBetween(scale, max, min, context.getDateSystem()) + 1;
        } else {
            divisions = ScaleMath.unitsBetween(scale, max, min, context.getDateSystem());
            if (divisions == 0) {
                divisions = 1;
            }
        }
        float lgSpan = context.getPlotArea().getWidth() / divisions;
        float lgWidth = lgSpan * depthPercent / (1.0F + gapDepth);
        ArrayList categories = SeriesValues.toCategoryList(context.getSeriesList().getPrimaryCategories(),
                context.getDateSystem());
        int keyCount = categories.size();
        ArrayList cache2 = new ArrayList<>();
        ArrayList basePairs = new ArrayList<>();
        // The base layer is built per key with the same offsets used for each series below, so
        // corner pairs line up across layers.
        for (int idx = 0; idx < keyCount; idx++) {
            float offset = lgSpan * ScaleMath.unitsBetween(scale, ScaleMath.toUnit(scale,
                    IndexConverter.toInt(TextBuilder.from(categories.get(idx))), context.getDateSystem()),
                    (int) xAxis.getMinimum(), context.getDateSystem());
            float gpPrime = context.getPlotArea().getLeft() + offset;
            if (centered != 0) {
                gpPrime += lgSpan / 2.0F;
            }
            ListHelper.add(basePairs, (Object) buildMarkerPair(context, gpPrime, lgWidth, zeroY, canvas));
        }
        ListHelper.add(cache2, (Object) basePairs);
        List series = seriesList.getAllSeries();
        DataPoint[] lastPoints = new DataPoint[series.size()];
        ArrayList[] listval = new ArrayList[series.size()];
        ArrayList previousPairs = null;
        for (int n = 0; n < series.size(); n++) {
            ChartSeries s = (ChartSeries) series.get(n);
            int seriesNumber = s.getIndex();
            DataPointList dataPoints = s.getDataPoints();
            ArrayList currentPairs = new ArrayList<>();
            if (n == 0) {
                previousPairs = basePairs;
            }
            ArrayList seriesPoints = new ArrayList<>();
            for (int idx = 0; idx < keyCount; idx++) {
                int position = idx;
                float offset = lgSpan * ScaleMath.unitsBetween(scale, ScaleMath.toUnit(scale,
                        IndexConverter.toInt(TextBuilder.from(categories.get(position))), context.getDateSystem()),
                        (int) xAxis.getMinimum(), context.getDateSystem());
                float gpPrime = context.getPlotArea().getLeft() + offset;
                if (centered != 0) {
                    gpPrime += lgSpan / 2.0F;
                }
                int pointIndex = position;
                if (xAxis.isReversed()) {
                    pointIndex = keyCount - 1 - position;
                }
                DataPoint dataPoint = dataPoints.getPoint(pointIndex);
                ListHelper.add(seriesPoints, dataPoint);
                double ownValue = 0.0;
                double stackedValue = 0.0;
                double total = 0.0;
                if (dataPoint != null) {
                    lastPoints[n] = dataPoint;
                    ownValue = Math.abs(dataPoint.getValue());
                    stackedValue = ownValue;
                    for (int m = 0; m < n; m++) {
                        DataPoint below = ((ChartSeries) series.get(m)).getDataPoints().getPoint(pointIndex);
                        if (below != null) {
                            stackedValue += Math.abs(below.getValue());
                        }
                    }
                }
                for (int m = 0; m < series.size(); m++) {
                    DataPoint other = ((ChartSeries) series.get(m)).getDataPoints().getPoint(pointIndex);
                    // Unlike layoutAreaSeries, blank points are left out of the category total
                    // here, while the stacked value still counts them.
                    if (other != null && !other.isBlank()) {
                        total += Math.abs(other.getValue());
                    }
                }
                float ownHeight = (float) ((zeroBaseline - ownValue) / (yAxis.getMaximum() - yAxis.getMinimum())
                        * context.getPlotArea().getHeight());
                float height;
                if (!succeeded) {
                    height = (float) (stackedValue / (yAxis.getMaximum() - yAxis.getMinimum())
                            * context.getPlotArea().getHeight());
                } else {
                    if (total == 0.0) {
                        ListHelper.add(currentPairs, previousPairs.get(position));
                        continue;
                    }
                    height = (float) stackedValue * 100.0F / (float) total
                            / (float) (yAxis.getMaximum() - yAxis.getMinimum()) * context.getPlotArea().getHeight();
                }
                if (yAxis.isReversed()) {
                    height = -height;
                }
                PointF[] pair = buildMarkerPair(context, gpPrime, lgWidth, zeroY - height, canvas);
                ListHelper.add(currentPairs, (Object) pair);
                if (dataPoint != null && !dataPoint.isBlank()) {
                    if (!s.isSeriesLabel() && previousPairs.size() > position) {
                        PointF g2 = new PointF(0.0F, 0.0F);
                        PointF[] previousPair = (PointF[]) previousPairs.get(position);
                        if (context.getRotation() >= 90 && context.getRotation() < 270) {
                            g2.setX(pair[1].getX());
                            g2.setY((previousPair[1].getY() + pair[1].getY()) / 2.0F);
                        } else {
                            g2.setX(pair[0].getX());
                            g2.setY((previousPair[0].getY() + pair[0].getY()) / 2.0F);
                        }
                        ListHelper.add(cache, (Object) new Object[] {seriesNumber, pointIndex, g2});
                    }
                    if (s.isSeriesLabel() && idx == keyCount - 1) {
                        PointF[] currentLow = (PointF[]) currentPairs.get(keyCount / 2 - 1);
                        PointF[] currentHigh = (PointF[]) currentPairs.get(keyCount / 2);
                        PointF[] previousLow = (PointF[]) previousPairs.get(keyCount / 2 - 1);
                        PointF[] previousHigh = (PointF[]) previousPairs.get(keyCount / 2);
                        if (keyCount % 2 != 0) {
                            currentHigh = (PointF[]) currentPairs.get(keyCount / 2 + 1);
                            previousHigh = (PointF[]) previousPairs.get(keyCount / 2 + 1);
                        }
                        PointF g2 = new PointF(0.0F, 0.0F);
                        if (context.getRotation() >= 90 && context.getRotation() < 270) {
                            g2.setX((currentLow[1].getX() + previousLow[1].getX() + currentHigh[1].getX()
                                    + previousHigh[1].getX()) / 4.0F);
                            g2.setY((currentLow[1].getY() + previousLow[1].getY() + currentHigh[1].getY()
                                    + previousHigh[1].getY()) / 4.0F);
                        } else {
                            g2.setX((currentLow[0].getX() + previousLow[0].getX() + currentHigh[0].getX()
                                    + previousHigh[0].getX()) / 4.0F);
                            g2.setY((currentLow[0].getY() + previousLow[0].getY() + currentHigh[0].getY()
                                    + previousHigh[0].getY()) / 4.0F);
                        }
                        ListHelper.add(cache, (Object) new Object[] {seriesNumber, 0, g2});
                    }
                }
            }
            previousPairs = currentPairs;
            listval[n] = seriesPoints;
            ListHelper.add(cache2, (Object) currentPairs);
        }
        drawConnectors(canvas, context, series, lastPoints, cache2, listval);
        ConnectorRenderer.drawLabels(canvas, context, cache);
    }

    /**
     * Attaches each category's base and top corners to its data point, then draws a 3-D ribbon
     * between consecutive categories and a front face. It needs at least two categories and at
     * least one non-blank point.
     */
    private static void drawSeriesFill(RenderTarget canvas, SeriesContext context, ChartSeries s, DataPoint lastPoint,
            List pairs, ArrayList localList) throws Exception {
        // Entries with a null data point are skipped, but their pairs stay in place, so index i
        // always pairs with entries 2i and 2i+1.
        for (int i = 0; i < localList.size(); i++) {
            DataPoint dataPoint = (DataPoint) localList.get(i);
            if (dataPoint != null) {
                PointF[] topPair = (PointF[]) pairs.get(i * 2 + 1);
                PointF[] basePair = (PointF[]) pairs.get(i * 2);
                for (int j = 0; j < topPair.length; j++) {
                    ListHelper.add(dataPoint.upperPoints, topPair[j]);
                    ListHelper.add(dataPoint.lowerPoints, basePair[j]);
                }
            }
        }
        // Fewer than four pairs means a single category; without lastPoint there is no style to
        // draw with.
        if (pairs.size() >= 4 && lastPoint != null) {
            int count = pairs.size() / 2;
            PointF[] pts1 = new PointF[count];
            PointF[] pts2 = new PointF[count];
            PointF[] pts3 = new PointF[count];
            PointF[] pts4 = new PointF[count];
            ArrayHelper.fill(pts1);
            ArrayHelper.fill(pts2);
            ArrayHelper.fill(pts3);
            ArrayHelper.fill(pts4);
            // pts1 and pts2 collect base corners 0 and 1, and pts3 and pts4 collect top corners 0
            // and 1, one per category.
            for (int i = 0; i < pairs.size(); i += 2) {
                PointF[] basePair = (PointF[]) pairs.get(i);
                PointF[] topPair = (PointF[]) pairs.get(i + 1);
                pts1[i / 2] = basePair[0];
                pts2[i / 2] = basePair[1];
                pts3[i / 2] = topPair[0];
                pts4[i / 2] = topPair[1];
            }
            // Each span i−1..i becomes an 8-point record: a base quad in slots 0 to 3 and a top
            // quad in slots 4 to 7.
            for (int i = 1; i < count; i++) {
                PointF[] pts = new PointF[8];
                ArrayHelper.fill(pts);
                PointF[] frontOut = new PointF[1];
                // The front base edge is tested against the front top edge. A crossing means the
                // value line passes through the baseline inside this span.
                boolean frontCrosses = intersectSegments(pts1[i - 1], pts1[i], pts3[i - 1], pts3[i], frontOut);
                PointF g = frontOut[0];
                if (frontCrosses) {
                    PointF[] backOut = new PointF[1];
                    boolean backCrosses = intersectSegments(pts2[i - 1], pts2[i], pts4[i - 1], pts4[i], backOut);
                    PointF g2 = backOut[0];
                    // the value line crosses the baseline: draw both halves separately
                    if (backCrosses) {
                        // The first half runs from the span start to the crossing points g and g2,
                        // and the second from the crossing points to the span end. When only the
                        // front edges cross, this span draws nothing.
                        pts[0] = pts1[i - 1];
                        pts[1] = g;
                        pts[2] = g2;
                        pts[3] = pts2[i - 1];
                        pts[4] = pts3[i - 1];
                        pts[5] = g;
                        pts[6] = g2;
                        pts[7] = pts4[i - 1];
                        drawSegmentFill(canvas, context, lastPoint, pts);
                        pts[0] = g;
                        pts[1] = pts1[i];
                        pts[2] = pts2[i];
                        pts[3] = g2;
                        pts[4] = g;
                        pts[5] = pts3[i];
                        pts[6] = pts4[i];
                        pts[7] = g2;
                        drawSegmentFill(canvas, context, lastPoint, pts);
                    }
                } else {
                    // Without a crossing, the span's base and top quads go straight to
                    // drawSegmentFill.
                    pts[0] = pts1[i - 1];
                    pts[1] = pts1[i];
                    pts[2] = pts2[i];
                    pts[3] = pts2[i - 1];
                    pts[4] = pts3[i - 1];
                    pts[5] = pts3[i];
                    pts[6] = pts4[i];
                    pts[7] = pts4[i - 1];
                    drawSegmentFill(canvas, context, lastPoint, pts);
                }
            }
            // The large front or back face is drawn after all spans, so it covers the span faces.
            drawQuadFill(canvas, context, lastPoint, pts1, pts2, pts3, pts4);
        }
    }

    /**
     * Intersects the infinite lines through two segments using slope and intercept. It returns
     * true only when the crossing x lies strictly inside both segments' x ranges. g[0] is always
     * set, and holds (0,0) when the test ends early.
     */
    private static boolean intersectSegments(PointF a1, PointF a2, PointF b1, PointF b2, PointF[] g) {
        g[0] = new PointF(0.0F, 0.0F);
        // A vertical segment has no finite slope, so it is reported as not crossing.
        if (a1.getX() != a2.getX() && b1.getX() != b2.getX()) {
            float slopeA = (a1.getY() - a2.getY()) / (a1.getX() - a2.getX());
            float offsetA = a1.getY() - slopeA * a1.getX();
            float slopeB = (b1.getY() - b2.getY()) / (b1.getX() - b2.getX());
            float offsetB = b1.getY() - slopeB * b1.getX();
            // Equal slopes mean parallel or identical lines, which give no single crossing.
            if (slopeA == slopeB) {
                return false;
            }
            g[0].setX((offsetB - offsetA) / (slopeA - slopeB));
            g[0].setY(slopeA * g[0].getX() + offsetA);
            // For example, (0,0)-(10,10) and (0,10)-(10,0) meet at x 5, inside both ranges, so the
            // result is true. Both segments must run in the same x direction for the strict test
            // to pass.
            if (a1.getX() < g[0].getX() && a2.getX() > g[0].getX() && b1.getX() < g[0].getX()
                    && b2.getX() > g[0].getX()
                    || a1.getX() > g[0].getX() && a2.getX() < g[0].getX() && b1.getX() > g[0].getX()
                    && b2.getX() < g[0].getX()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Draws one span's base quad and top quad in an order set by elevation and by which quad sits
     * lower, then the end face at category i. The pen is disposed in finally.
     */
    private static void drawSegmentFill(RenderTarget canvas, SeriesContext context, DataPoint lastPoint, PointF[] pts)
            throws Exception {
        FillStyle lineFillStyle = lastPoint.getFillStyle();
        Pen pen = MarkerRenderer.createPen(lastPoint.getLineFormat());
        try {
            // frontHigher compares the summed y of the base quad with the summed y of the top
            // quad; 1 means the base quad has the larger total.
            int frontHigher = pts[0].getY() + pts[1].getY() + pts[2].getY() + pts[3].getY()
                    > pts[4].getY() + pts[5].getY() + pts[6].getY() + pts[7].getY() ? 1 : 0;
            // With positive elevation the quad with the larger y total is drawn first and the
            // other painted over it. With zero or negative elevation the order is reversed.
            if (context.getElevation() > 0) {
                if (frontHigher != 0) {
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {pts[0], pts[1], pts[2], pts[3]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                            0.6666667F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                    GraphicsPath path2 = new GraphicsPath();
                    path2.addPolygon(new PointF[] {pts[4], pts[5], pts[6], pts[7]});
                    GraphicsObject fillObj2 = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path2),
                            0.6666667F);
                    try {
                        canvas.fillPath(fillObj2, path2);
                    } finally {
                        if (fillObj2 != null) {
                            fillObj2.dispose();
                        }
                    }
                    canvas.drawPath(pen, path2);
                } else {
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {pts[4], pts[5], pts[6], pts[7]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                            0.6666667F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                    GraphicsPath path2 = new GraphicsPath();
                    path2.addPolygon(new PointF[] {pts[0], pts[1], pts[2], pts[3]});
                    GraphicsObject fillObj2 = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path2),
                            0.6666667F);
                    try {
                        canvas.fillPath(fillObj2, path2);
                    } finally {
                        if (fillObj2 != null) {
                            fillObj2.dispose();
                        }
                    }
                    canvas.drawPath(pen, path2);
                }
            } else if (frontHigher == 0) {
                GraphicsPath path = new GraphicsPath();
                path.addPolygon(new PointF[] {pts[0], pts[1], pts[2], pts[3]});
                GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                        0.6666667F);
                try {
                    canvas.fillPath(fillObj, path);
                } finally {
                    if (fillObj != null) {
                        fillObj.dispose();
                    }
                }
                canvas.drawPath(pen, path);
                GraphicsPath path2 = new GraphicsPath();
                path2.addPolygon(new PointF[] {pts[4], pts[5], pts[6], pts[7]});
                GraphicsObject fillObj2 = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path2),
                        0.6666667F);
                try {
                    canvas.fillPath(fillObj2, path2);
                } finally {
                    if (fillObj2 != null) {
                        fillObj2.dispose();
                    }
                }
                canvas.drawPath(pen, path2);
            } else {
                GraphicsPath path = new GraphicsPath();
                path.addPolygon(new PointF[] {pts[4], pts[5], pts[6], pts[7]});
                GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                        0.6666667F);
                try {
                    canvas.fillPath(fillObj, path);
                } finally {
                    if (fillObj != null) {
                        fillObj.dispose();
                    }
                }
                canvas.drawPath(pen, path);
                GraphicsPath path2 = new GraphicsPath();
                path2.addPolygon(new PointF[] {pts[0], pts[1], pts[2], pts[3]});
                GraphicsObject fillObj2 = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path2),
                        0.6666667F);
                try {
                    canvas.fillPath(fillObj2, path2);
                } finally {
                    if (fillObj2 != null) {
                        fillObj2.dispose();
                    }
                }
                canvas.drawPath(pen, path2);
            }
            // The end face joins base and top at category i. It is drawn the same way for every
            // rotation except values above 360, which match no inner range.
            if (context.getRotation() > 90 && context.getRotation() != 360) {
                if (context.getRotation() > 90 && context.getRotation() <= 180) {
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {pts[1], pts[2], pts[6], pts[5]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                            0.5F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                } else if (context.getRotation() > 180 && context.getRotation() <= 270) {
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {pts[1], pts[2], pts[6], pts[5]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                            0.5F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                } else if (context.getRotation() > 270 && context.getRotation() < 360) {
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {pts[1], pts[2], pts[6], pts[5]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path),
                            0.5F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                }
            } else {
                GraphicsPath path = new GraphicsPath();
                path.addPolygon(new PointF[] {pts[1], pts[2], pts[6], pts[5]});
                GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path), 0.5F);
                try {
                    canvas.fillPath(fillObj, path);
                } finally {
                    if (fillObj != null) {
                        fillObj.dispose();
                    }
                }
                canvas.drawPath(pen, path);
            }
        } finally {
            // The pen is disposed only after every path of the span is outlined with it.
            if (pen != null) {
                pen.dispose();
            }
        }
    }

    /**
     * Fills the long face of the ribbon. For rotations in (90,270] it joins base corner 1 to top
     * corner 1; for rotations up to 90 and in (270,360] it uses corner 0. Rotations above 360 draw
     * nothing.
     */
    private static void drawQuadFill(RenderTarget canvas, SeriesContext context, DataPoint lastPoint, PointF[] pts1,
            PointF[] pts2, PointF[] pts3, PointF[] pts4) throws Exception {
        FillStyle lineFillStyle = lastPoint.getFillStyle();
        Pen pen = MarkerRenderer.createPen(lastPoint.getLineFormat());
        try {
            // Above 90 but not 360, and at most 270 or at least 360, selects the corner-1 side;
            // within it, only (90,270] draws.
            if (context.getRotation() > 90 && context.getRotation() != 360
                    && (context.getRotation() <= 270 || context.getRotation() >= 360)) {
                if (context.getRotation() > 90 && context.getRotation() <= 180
                        || context.getRotation() > 180 && context.getRotation() <= 270) {
                    PointF[] pts = new PointF[pts2.length * 2];
                    ArrayHelper.fill(pts);
                    for (int i = 0; i < pts2.length; i++) {
                        pts[i] = pts2[i];
                        pts[pts.length - 1 - i] = pts4[i];
                    }
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(pts);
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path));
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                }
            } else {
                // The polygon walks the base corners forward and the top corners backward. For
                // example, 3 categories give [b0, b1, b2, t2, t1, t0].
                PointF[] pts = new PointF[pts1.length * 2];
                ArrayHelper.fill(pts);
                for (int i = 0; i < pts1.length; i++) {
                    pts[i] = pts1[i];
                    pts[pts.length - 1 - i] = pts3[i];
                }
                GraphicsPath path = new GraphicsPath();
                path.addPolygon(pts);
                GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle, PathMetrics.getBounds(path));
                try {
                    canvas.fillPath(fillObj, path);
                } finally {
                    if (fillObj != null) {
                        fillObj.dispose();
                    }
                }
                canvas.drawPath(pen, path);
            }
        } finally {
            if (pen != null) {
                pen.dispose();
            }
        }
    }

    /**
     * Projects one category position at a pixel row into a pair of corner points. Points left of
     * or at the plot centre use corners 0 and 3, points right of it use corners 1 and 2, with
     * twice the distance from centre.
     */
    private static PointF[] buildMarkerPair(SeriesContext context, float position, float lgWidth, float yPixel,
            RenderTarget canvas) {
        PointF[] pts = new PointF[2];
        ArrayHelper.fill(pts);
        float centerX = context.getPlotArea().getCenterX();
        // For example, centre 200 and position 150 give distance 100 with corners 0 and 3;
        // position 260 gives distance 120 with corners 1 and 2.
        if (position <= centerX) {
            float distance = 2.0F * (centerX - position);
            pts[0] = ConnectorRenderer.projectCorner(context, yPixel, distance, lgWidth, 0);
            pts[1] = ConnectorRenderer.projectCorner(context, yPixel, distance, lgWidth, 3);
        } else {
            float distance = 2.0F * (position - centerX);
            pts[0] = ConnectorRenderer.projectCorner(context, yPixel, distance, lgWidth, 1);
            pts[1] = ConnectorRenderer.projectCorner(context, yPixel, distance, lgWidth, 2);
        }
        return pts;
    }

    /**
     * Draws a layered 3-D stack from books, where entry 0 is the base layer and entry n+1 is
     * series n. It records geometry, draws top faces between the topmost layer and the base, then
     * end faces, then a front face per layer.
     */
    private static void drawConnectors(RenderTarget canvas, SeriesContext ctx, List seriesItems,
            DataPoint[] lastPoints, List books, ArrayList[] paths) throws Exception {
        // Each non-null point gets the corners of its own layer as upper points and the base
        // layer's corners as lower points, not the corners of the layer directly below.
        for (int i = 0; i < paths.length; i++) {
            ArrayList list = paths[i];
            List top = (List) books.get(i + 1);
            List bottom = (List) books.get(0);
            for (int j = 0; j < list.size(); j++) {
                DataPoint dataPoint = (DataPoint) list.get(j);
                if (dataPoint == null) {
                    continue;
                }
                PointF[] topPair = (PointF[]) top.get(j);
                PointF[] bottomPair = (PointF[]) bottom.get(j);
                for (int k = 0; k < topPair.length; k++) {
                    ListHelper.add(dataPoint.upperPoints, topPair[k]);
                    ListHelper.add(dataPoint.lowerPoints, bottomPair[k]);
                }
            }
        }
        // Without at least one series layer above the base there is nothing to draw.
        if (books.size() < 2) {
            return;
        }
        List line = (List) books.get(0);
        // Top faces use the fill style of the last series, whose layer is the topmost entry in
        // books.
        ChartSeries s = (ChartSeries) seriesItems.get(seriesItems.size() - 1);
        FillStyle lineFillStyle = s.getFillStyle();
        if (books.size() >= 2) {
            List line2 = (List) books.get(1);
            List top = (List) books.get(books.size() - 1);
            PointF[] crossing = null;
            // Top faces are drawn per span i−1..i when elevation is zero or more; a negative
            // elevation skips them.
            for (int i = 1; i < line.size(); i++) {
                if (ctx.getElevation() >= 0) {
                    int topIndex = books.size() - 1;
                    // A new pen is made for each span and disposed in finally, which also runs
                    // when a continue leaves the try block.
                    Pen pen = MarkerRenderer.createPen(s.getLineFormat());
                    try {
                        PointF[][] crossingOut = {crossing};
                        // The front and back crossings of the topmost layer with the base layer
                        // for this span are stored in crossing as [front, back].
                        boolean crosses = intersectsAtIndex(top, line, i, crossingOut);
                        crossing = crossingOut[0];
                        // On a reversed value axis, a crossing span is drawn as two quads from the
                        // crossing line, each to the nearer of the top or base edge at that end.
                        if (ctx.getValueAxis().isReversed()) {
                            if (crosses) {
                                List top2 = (List) books.get(topIndex);
                                PointF[] polygon = new PointF[4];
                                ArrayHelper.fill(polygon);
                                PointF[] previousTop = (PointF[]) top2.get(i - 1);
                                // The start quad uses the base corners when the crossing row is at
                                // or below the previous top row, otherwise the previous top
                                // corners.
                                if (crossing[0].getY() >= previousTop[0].getY()) {
                                    PointF[] previousBase = (PointF[]) line.get(i - 1);
                                    polygon[0] = previousBase[0];
                                    polygon[1] = previousBase[1];
                                    polygon[2] = crossing[1];
                                    polygon[3] = crossing[0];
                                    GraphicsPath path = new GraphicsPath();
                                    path.addPolygon(polygon);
                                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle,
                                            PathMetrics.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(fillObj, path);
                                    } finally {
                                        if (fillObj != null) {
                                            fillObj.dispose();
                                        }
                                    }
                                    canvas.drawPath(pen, path);
                                } else {
                                    polygon[0] = previousTop[0];
                                    polygon[1] = previousTop[1];
                                    polygon[2] = crossing[1];
                                    polygon[3] = crossing[0];
                                    GraphicsPath path = new GraphicsPath();
                                    path.addPolygon(polygon);
                                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle,
                                            PathMetrics.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(fillObj, path);
                                    } finally {
                                        if (fillObj != null) {
                                            fillObj.dispose();
                                        }
                                    }
                                    canvas.drawPath(pen, path);
                                }
                                // The end quad follows the same rule against the current top
                                // corners. When it picks the base corners, continue moves to the
                                // next span.
                                PointF[] currentTop = (PointF[]) top2.get(i);
                                if (crossing[0].getY() >= currentTop[0].getY()) {
                                    PointF[] currentBase = (PointF[]) line.get(i);
                                    polygon[0] = currentBase[0];
                                    polygon[1] = currentBase[1];
                                    polygon[2] = crossing[1];
                                    polygon[3] = crossing[0];
                                    GraphicsPath path = new GraphicsPath();
                                    path.addPolygon(polygon);
                                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle,
                                            PathMetrics.getBounds(path), 0.6666667F);
                                    try {
                                        canvas.fillPath(fillObj, path);
                                    } finally {
                                        if (fillObj != null) {
                                            fillObj.dispose();
                                        }
                                    }
                                    canvas.drawPath(pen, path);
                                    continue;
                                }
                                polygon[0] = currentTop[0];
                                polygon[1] = currentTop[1];
                                polygon[2] = crossing[1];
                                polygon[3] = crossing[0];
                                GraphicsPath path = new GraphicsPath();
                                path.addPolygon(polygon);
                                GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle,
                                        PathMetrics.getBounds(path), 0.6666667F);
                                try {
                                    canvas.fillPath(fillObj, path);
                                } finally {
                                    if (fillObj != null) {
                                        fillObj.dispose();
                                    }
                                }
                                canvas.drawPath(pen, path);
                            }
                            continue;
                        }
                        // On a normal axis only spans where the top layer is not below the base at
                        // either end get a top face.
                        if (!isLowerPair(top, line, i)) {
                            continue;
                        }
                        List top2 = (List) books.get(topIndex);
                        // The top face joins the previous and current top corner pairs, with the
                        // current pair reversed so the quad does not cross itself.
                        if (top2.size() > i) {
                            PointF[] polygon = new PointF[4];
                            ArrayHelper.fill(polygon);
                            PointF[] previousTop = (PointF[]) top2.get(i - 1);
                            polygon[0] = previousTop[0];
                            polygon[1] = previousTop[1];
                            PointF[] currentTop = (PointF[]) top2.get(i);
                            polygon[2] = currentTop[1];
                            polygon[3] = currentTop[0];
                            GraphicsPath path = new GraphicsPath();
                            path.addPolygon(polygon);
                            GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle,
                                    PathMetrics.getBounds(path), 0.6666667F);
                            try {
                                canvas.fillPath(fillObj, path);
                            } finally {
                                if (fillObj != null) {
                                    fillObj.dispose();
                                }
                            }
                            canvas.drawPath(pen, path);
                        }
                    } finally {
                        if (pen != null) {
                            pen.dispose();
                        }
                    }
                }
            }
            // side faces at the visible end of each layer
            for (int i = 1; i < books.size(); i++) {
                ChartSeries s2 = (ChartSeries) seriesItems.get(i - 1);
                FillStyle lineFillStyle2 = s2.getFillStyle();
                Pen pen = MarkerRenderer.createPen(s2.getLineFormat());
                try {
                    List lower = (List) books.get(i - 1);
                    List upper = (List) books.get(i);
                    PointF[] lowerPair;
                    PointF[] upperPair;
                    // Rotations up to 180 show the last category's end of each layer; larger
                    // rotations show the first.
                    if (ctx.getRotation() <= 180) {
                        lowerPair = (PointF[]) lower.get(lower.size() - 1);
                        upperPair = (PointF[]) upper.get(upper.size() - 1);
                    } else {
                        lowerPair = (PointF[]) lower.get(0);
                        upperPair = (PointF[]) upper.get(0);
                    }
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(new PointF[] {lowerPair[0], lowerPair[1], upperPair[1], upperPair[0]});
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle2, PathMetrics.getBounds(path),
                            0.5F);
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                } finally {
                    if (pen != null) {
                        pen.dispose();
                    }
                }
            }
            // front faces between consecutive layers
            for (int i = 1; i < books.size(); i++) {
                ChartSeries s2 = (ChartSeries) seriesItems.get(i - 1);
                FillStyle lineFillStyle2 = s2.getFillStyle();
                Pen pen = MarkerRenderer.createPen(s2.getLineFormat());
                try {
                    List lower = (List) books.get(i - 1);
                    List upper = (List) books.get(i);
                    // The front polygon holds twice the upper layer's pairs. Lower-layer corners
                    // fill it forward and upper-layer corners fill it backward.
                    int length = upper.size() * 2;
                    PointF[] polygon = new PointF[length];
                    ArrayHelper.fill(polygon);
                    for (int j = 0; j < lower.size(); j++) {
                        if (upper.size() > j) {
                            PointF[] lowerPair = (PointF[]) lower.get(j);
                            PointF[] upperPair = (PointF[]) upper.get(j);
                            // For rotations in (90,270], or above 360, corner 1 is used, otherwise
                            // corner 0, matching the side chosen by drawQuadFill.
                            if (ctx.getRotation() > 90 && ctx.getRotation() != 360
                                    && (ctx.getRotation() <= 270 || ctx.getRotation() >= 360)) {
                                polygon[j] = lowerPair[1];
                                polygon[length - j - 1] = upperPair[1];
                            } else {
                                polygon[j] = lowerPair[0];
                                polygon[length - j - 1] = upperPair[0];
                            }
                        }
                    }
                    GraphicsPath path = new GraphicsPath();
                    path.addPolygon(polygon);
                    GraphicsObject fillObj = PathBuilder.createBrush(lineFillStyle2, PathMetrics.getBounds(path));
                    try {
                        canvas.fillPath(fillObj, path);
                    } finally {
                        if (fillObj != null) {
                            fillObj.dispose();
                        }
                    }
                    canvas.drawPath(pen, path);
                } finally {
                    if (pen != null) {
                        pen.dispose();
                    }
                }
            }
        }
    }

    /**
     * Reports whether the top layer lies on or above the base at both ends of span index−1..index,
     * comparing corner-0 y values. A top list too short to reach index counts as true.
     */
    private static boolean isLowerPair(List top, List line, int index) {
        if (top.size() <= index) {
            return true;
        }
        PointF c = ((PointF[]) top.get(index - 1))[0];
        PointF c2 = ((PointF[]) top.get(index))[0];
        PointF c3 = ((PointF[]) line.get(index - 1))[0];
        PointF c4 = ((PointF[]) line.get(index))[0];
        if (c.getY() <= c3.getY() && c2.getY() <= c4.getY()) {
            return true;
        }
        return false;
    }

    /**
     * Tests both the front and the back edges of a span for a crossing between top and base. Both
     * points are stored in intersectionOut[0] as [front, back], but only the front result is
     * returned. A short top list returns false with an unfilled array.
     */
    private static boolean intersectsAtIndex(List top, List line, int index, PointF[][] intersectionOut) {
        intersectionOut[0] = new PointF[2];
        if (top.size() <= index) {
            return false;
        }
        PointF c = ((PointF[]) top.get(index - 1))[0];
        PointF c2 = ((PointF[]) top.get(index))[0];
        PointF c3 = ((PointF[]) line.get(index - 1))[0];
        PointF c4 = ((PointF[]) line.get(index))[0];
        PointF[] frontOut = new PointF[1];
        boolean crosses = intersectSegments(c, c2, c3, c4, frontOut);
        PointF front = frontOut[0];
        PointF d = ((PointF[]) top.get(index - 1))[1];
        PointF d2 = ((PointF[]) top.get(index))[1];
        PointF d3 = ((PointF[]) line.get(index - 1))[1];
        PointF d4 = ((PointF[]) line.get(index))[1];
        PointF[] backOut = new PointF[1];
        intersectSegments(d, d2, d3, d4, backOut);
        PointF back = backOut[0];
        ArrayHelper.fill(intersectionOut[0]);
        intersectionOut[0][0] = front;
        intersectionOut[0][1] = back;
        return crosses;
    }
}
