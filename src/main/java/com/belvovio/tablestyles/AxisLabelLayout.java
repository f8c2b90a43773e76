/*
 * Works out how much space the labels of a chart's axes need. layoutAxisLabels sizes the category
 * axis by its largest label, sizes one value axis with padding, and sends the other axis to
 * measureLabels, which picks a wrapped, rotated or staggered strategy. The wrapped and staggered
 * strategies loop: they measure the labels, then change the axis step, rotation or area factors
 * until a stop rule holds. The rotated strategy instead tracks how far labels reach past the axis
 * ends. Each strategy ends in computeLabelExtent, which adds label-group rows, and
 * applyLabelOffsets, which writes sizes and offsets onto the AxisContext, so later calls see the
 * changed axis.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.engine.core.model.charts.collections.generic.ItemList;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Converter;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.internal.engine.core.model.charts.system.drawing.Context;
import com.belvovio.internal.engine.core.model.charts.system.drawing.SizeF;
import com.belvovio.internal.engine.core.model.charts.system.drawing.TextSize;
import com.belvovio.internal.engine.core.model.charts.system.runtime.NumberUtil;

/**
 * Holds no state of its own. Every method is static, and results come back either as a TextSize or
 * as writes into the AxisContext and into single-element arrays that stand in for out parameters.
 */
class AxisLabelLayout {

    /**
     * Fills slot 0 of each output array. The secondary axis is measured as value labels into
     * primarySize, and the primary axis goes through measureLabels into secondarySize. Each value
     * axis then gets its own measured size as its width. extra receives the primary axis label
     * margin plus the font-based offsets. Every array needs at least one element, and specs[0]
     * must hold at least one series with at least one point, because the value and primary
     * measurements read the first point's label format.
     */
    public static void layoutAxisLabels(
            PlotContext plot, 
            ItemList<SeriesItem2>[] specs,
            Context ctx, 
            TextSize[] primarySize, 
            TextSize[] secondarySize, 
            TextSize[] catSize,
            int[] extra) {

        // All four outputs are reset before measuring, so the arrays never carry sizes from an
        // earlier layout into this one.
        TextSize.EMPTY.assign(primarySize[0]);
        TextSize.EMPTY.assign(secondarySize[0]);
        TextSize.EMPTY.assign(catSize[0]);
        extra[0] = 0;

        AxisContext pAxis = plot.getPrimaryAxis();
        AxisContext sAxis = plot.getSecondaryAxis();
        // This flag is passed to both value-axis measurements. There it decides whether padding
        // goes on the height and whether slots are laid out along the height instead of the width.
        boolean verticalCategories = ChartTypes.isCategoryAxis(plot.getChartModel().getType());

        AxisContext cAxis = plot.getCategoryAxis();
        // The category axis is measured first. Besides returning its size, the call stores
        // labelWidth, labelHeight and a spacing hint on the category axis.
        measureCategoryLabels(cAxis.values, ctx.getBounds(), cAxis).assign(catSize[0]);

        // The secondary axis is measured with the first series of specs[0]. Its result goes into
        // primarySize, and the same size becomes that axis's width on the next line.
        measureValueLabels(sAxis, specs[0].get_Item(0), verticalCategories).assign(primarySize[0]);
        sAxis.setWidth(primarySize[0].toTextSize());

        // The normalized axis index is passed to measureLabels as its count parameter. The
        // staggered, rotated and wrapped strategies turn that count into the number of label slots
        // along the axis.
        int sIdx = PlotContext.normalizeIndex(plot.getAxisIndex());
        measureLabels(pAxis, ctx.getBounds(), sIdx, verticalCategories, specs[0].get_Item(0)).assign(secondarySize[0]);
        pAxis.setWidth(secondarySize[0].toTextSize());

        // Without label options the font size is taken as 0, so both scale offsets are computed
        // from a zero size.
        float fontSize = pAxis.getLabelOptions() != null ? pAxis.getTextFormat().getFontSize() : 0.0F;
        // extra is the sum of the label margin, both font-scaled offsets and 0.5, passed through
        // roundToInt. With a margin of 4 and offsets of 3 and 2, the sum is 9.5 before rounding.
        extra[0] = NumberUtil.roundToInt(pAxis.getLabelMargin() + AxisLabelRenderer.scaleLargeOffset(fontSize) + AxisLabelRenderer.scaleSmallOffset(fontSize) + 0.5, 14);
        // Each primary label group adds one more share of extra: a value of 12 with two groups
        // becomes 12 + 12 × 2 = 36. No groups leaves extra unchanged.
        if (plot.getPrimaryLabelGroups() != null) {
            extra[0] += extra[0] * plot.getPrimaryLabelGroups().length;
        }
    }

    /**
     * Returns the widest width and tallest height among the category labels. Each label is
     * formatted from axis.values and measured within one slot's share of the width and half of the
     * height. It returns (0, 0) without label options, with tick label position 3, or with no
     * values. The maxima are also stored on the axis.
     */
    static TextSize measureCategoryLabels(ItemList<Object> values, Context ctx, AxisContext axis) {
        if (axis.getLabelOptions() == null || axis.getLabelOptions().getTickLabelPosition() == 3 || values.size() == 0) {
            return new TextSize(0, 0);
        }
        else {
            int spacingDivisor = 250;
            SizeF area = new SizeF(0.0F, 0.0F);
            int count = values.size();
            // Each label may use the width of step slots. For example, a 600-wide area, 12 values
            // and a step of 2 give 600 / 12 × 2 = 100.
            area.setWidth((float) ctx.getWidth() / count * axis.getStep());
            area.setHeight(ctx.getHeight() * 0.5F);
            int maxWidth = 0;
            int maxHeight = 0;
            for (int index = 0; index < values.size(); index++) {
                String result = "";
                TextSize labelSize = TextMeasurer.measure(
                    AxisLabelRenderer.formatLabelValue(axis.values.get_Item(index), axis), 
                    axis.getRotation(), 
                    axis.getTextFormat(), 
                    area.toSize(), 
                    1, 
                    1
                ).toTextSize();
                if (labelSize.getWidth() > maxWidth) {
                    maxWidth = labelSize.getWidth();
                }
                if (labelSize.getHeight() > maxHeight) {
                    maxHeight = labelSize.getHeight();
                }
                // The spacing hint is set once, on the first label. It is the width of "a"
                // measured at the fallback size, times the axis height factor, divided by 250.
                if (index == 0) {
                    axis.setSpacingHint(TextMeasurer.measure(
                        "a", 
                        axis.getRotation(), 
                        axis.getTextFormat(), 
                        ctx.getSizeFallback().toTextSize(), 
                        1, 
                        1
                    ).toTextSize().getWidth() * axis.getHeightFactor() / spacingDivisor);
                }
            }
            // The axis keeps the maxima so later layout can read them without measuring again.
            axis.labelWidth = maxWidth;
            axis.labelHeight = maxHeight;
            return new TextSize(maxWidth, maxHeight);
        }
    }

    /**
     * Measures every value label of a value axis and returns the largest width and height. Padding
     * scaled from the font is added to the height when vertical, otherwise to the width. Both
     * maxima are also stored on the axis. It returns (0, 0) when label options are missing, hidden
     * or at tick label position 3.
     */
    static TextSize measureValueLabels(AxisContext axis, SeriesItem2 series, boolean vertical) {
        PlotContext plot = axis.getPlot();
        if (axis.getLabelOptions() == null || !axis.getLabelOptions().isVisible() || axis.getLabelOptions().getTickLabelPosition() == 3) {
            return new TextSize(0, 0);
        }
        // The first point's label format serves as the format code, so the series must have at least
        // one point.
        String formatCode = ((DataPoint) series.getPoints().get_Item(0)).getLabelFormat();
        boolean sourceLinked = false;
        int maxWidth = 0;
        int maxHeight = 0;
        ItemList values = axis.values;
        // For relative labels the base value goes through scaleValue so that it is compared on the
        // same scale as the values.
        double baseValue = axis.getLabelOptions().isRelative() ? axis.scaleValue(axis.getBaseValue()) : axis.getBaseValue();
        double epsilon = 1e-10;
        for (int index = 0; index < axis.values.size(); index++) {
            double rawValue = NumberUtil.convertTo(values.get_Item(index), double.class).doubleValue();
            double value = axis.getLabelOptions().isRelative() ? axis.scaleRaw(rawValue) : rawValue;
            // A label is measured unless its gap test trips. From index 2 on, the test subtracts
            // the gap to the previous value from baseValue and divides by baseValue; a ratio over
            // 1E10 skips the label. At index 0 or 1, the last value is always measured; otherwise
            // the gap to the next value is divided by epsilon. With base 10, raw 20 and next 25,
            // the ratio is |10 - 5| / 1e-10 = 5e10, so the label is skipped. With next 30 the
            // ratio is 0, so it is measured.
            boolean measured = index - 1 > 0
                    ? !(MathHelper.abs(MathUtil.subtract(baseValue,
                            MathHelper.abs(MathUtil.subtract(rawValue,
                                    NumberUtil.convertTo(values.get_Item(index - 1), double.class).doubleValue())))) / baseValue > 1E10)
                    : index + 1 >= values.size() || !(MathHelper.abs(MathUtil.subtract(baseValue,
                            MathHelper.abs(MathUtil.subtract(rawValue,
                                    NumberUtil.convertTo(values.get_Item(index + 1), double.class).doubleValue())))) / epsilon > 1E10);
            if (measured) {
                // Percent-chart values are divided by 100 and formatted as 0%. Because formatCode
                // is reassigned, it stays 0% for every later label in the loop.
                if (ChartTypes.isPercentChart(series.getDescriptor().getType())) {
                    value /= 100.0;
                    formatCode = "0%";
                }
                // Non-relative values are scaled by computeDecimalScale. For example, 1234 with 2
                // decimal places becomes 1234 × 0.001 = 1.234, while relative values are used as
                // already scaled.
                double convertedValue = axis.getLabelOptions().isRelative() ? value : value * computeDecimalScale(axis);
                TextSize size = TextMeasurer.measure(
                    axis.usesNumberFormat() ? NumberFormatter.format(Double.valueOf(convertedValue), formatCode, sourceLinked)
                            : AxisLabelRenderer.formatLabelValue(Double.valueOf(convertedValue), axis), 
                    axis.getRotation(), 
                    axis.getTextFormat(), 
                    plot.metrics.plotArea.getSizeFallback().toTextSize(), 
                    1, 
                    1
                ).toTextSize();
                if (size.getWidth() > maxWidth) {
                    maxWidth = size.getWidth();
                }
                if (size.getHeight() > maxHeight) {
                    maxHeight = size.getHeight();
                }
            }
        }
        // A 10 pt font at layout scale 1 gives a font scale of 4, so 2 × 4 + 0.5 = 8.5 goes to
        // roundToInt. The result is added on the dimension that runs across the axis.
        float scale = getFontScale(axis.getTextFormat().getFontSize());
        if (vertical) {
            maxHeight += NumberUtil.roundToInt(2.0F * scale + 0.5, 14);
        } else {
            maxWidth += NumberUtil.roundToInt(2.0F * scale + 0.5, 14);
        }
        axis.labelWidth = maxWidth;
        axis.labelHeight = maxHeight;
        return new TextSize(maxWidth, maxHeight);
    }

    /**
     * Chooses a measuring strategy for a category-style axis. It returns (0, 0) when labels are
     * missing, hidden, at tick label position 3, or the bounds are an empty range. A vertical axis
     * has wrapping switched off on the axis itself, so wrapping stays off for later calls too. A
     * wrapped axis takes the wrapped path. Any angle other than 0, 90 or -90, such as 45, takes
     * the rotated path. Everything else is staggered.
     */
    static TextSize measureLabels(AxisContext axis, Context ctx, int count, boolean vertical, SeriesItem2 specs) {
        if (axis.getLabelOptions() == null || !axis.getLabelOptions().isVisible() || axis.getLabelOptions().getTickLabelPosition() == 3 || MathUtil.isEmptyRange(ctx.getBounds())) {
            return new TextSize(0, 0);
        }
        else {
            if (vertical && axis.isWrapped()) {
                axis.setWrapped(false);
            }
            if (axis.isWrapped()) {
                return measureWrappedLabels(axis, ctx.getBounds(), count, vertical, specs);
            }
            if (axis.getRotation() != 0 && axis.getRotation() != 90 && axis.getRotation() != -90) {
                return measureRotatedLabels(axis, ctx.getBounds(), count, vertical, specs);
            }
            return measureStaggeredLabels(axis, ctx.getBounds(), count, vertical, specs);
        }
    }

    /**
     * Measures labels at a slanted angle. Each label is measured in the area placeLabel leaves for
     * it, and the method tracks the largest width and height. Along the way it records how far the
     * largest label so far reaches past the start or end of the axis. Those overhangs become the
     * axis offsets when applyLabelOffsets takes its second branch.
     */
    private static TextSize measureRotatedLabels(AxisContext axis, Context ctx, int count, boolean vertical, SeriesItem2 specs) {
        PlotContext plot = axis.getPlot();
        boolean fitAll = false;
        // Fit mode 1 shows every label. It switches auto-fit off, forces a step of 1, and uses one
        // slot per value.
        if (axis.getLabelOptions().getFitMode() == 1) {
            fitAll = true;
            axis.setAutoFit(false);
            axis.setStep(1);
        }
        ItemList values = new ItemList<>(axis.values);
        // Relative axes measure their values after scaleRaw, so the label text matches the scaled
        // axis.
        if (axis.getLabelOptions().isRelative()) {
            for (int index = 0; index < values.size(); index++) {
                values.set_Item(index, axis.scaleRaw(Converter.toDoubleDefault(values.get_Item(index))));
            }
        }
        ItemList labels;
        ItemList[] labelGroups;
        // Axis group 0 reads the plot's primary labels and groups. Every other group reads the
        // secondary ones.
        if (axis.getAxisGroup() == 0) {
            labels = plot.getPrimaryLabels();
            labelGroups = plot.getPrimaryLabelGroups();
        } else {
            labels = plot.getSecondaryLabels();
            labelGroups = plot.getSecondaryLabelGroups();
        }
        int spacingDivisor = 300;
        String labelFormat = ((DataPoint) specs.getPoints().get_Item(0)).getLabelFormat();
        boolean useNumberFormat = false;
        // For non-scatter, non-bubble series, number formatting is used when the plot has labels
        // and either the axis reports labels or label groups exist. Scatter and bubble series
        // follow the axis's own setting.
        if (!ChartTypes.isScatterLike(specs.getDescriptor().getType()) && !ChartTypes.isBubbleLike(specs.getDescriptor().getType())) {
            if (axis.getLabelOptions().hasLabels() && labels.size() > 0) {
                useNumberFormat = true;
            }
            if (labelGroups != null && labelGroups.length > 0 && labels.size() > 0) {
                useNumberFormat = true;
            }
        } else {
            useNumberFormat = axis.usesNumberFormat();
        }
        SizeF area = new SizeF(0.0F, 0.0F);
        int unusedIndex = 0;
        int slotCount;
        // Without fit-all, an axis that is not inverted and has labels outside uses count - 1
        // slots, so labels sit between count tick marks. For example, count 7 gives 6 slots, and a
        // count of 1 is kept at 1 slot to avoid dividing by zero below.
        if (!fitAll) {
            if (!axis.isInverted() && !axis.getPlot().getChartModel().isLabelsInside()) {
                slotCount = count - 1;
                if (slotCount == 0) {
                    slotCount = 1;
                }
            } else {
                slotCount = count;
            }
        } else {
            slotCount = values.size();
        }
        float maxWidth = 0.0F;
        float maxHeight = 0.0F;
        int overhangStart = 0;
        int overhangEnd = 0;
        float factor = 0.5F;
        float unusedSize = 0.0F;
        float step;
        // Date axes give each value an equal share plus the size of a "3". Other axes use the slot
        // size times the step. For example, width 600, 6 slots and step 1 give a step of 100.
        if (ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
            SizeF charSize = TextMeasurer.measureCharSize("3", axis.getTextFormat()).toSize();
            if (vertical) {
                step = (float) ctx.getHeight() / values.size() + charSize.getHeight();
            } else {
                step = (float) ctx.getWidth() / values.size() + charSize.getWidth();
            }
        } else if (vertical) {
            step = (float) ctx.getHeight() / slotCount * axis.getStep();
        } else {
            step = (float) ctx.getWidth() / slotCount * axis.getStep();
        }
        TextSize charSize = new TextSize(0, 0);
        for (int index = 0; index < values.size(); index++) {
            int reverseIndex = values.size() - 1 - index;
            SizeF[] areaRef = {area};
            // placeLabel shrinks the available area the further a label sits from the axis start,
            // but never below the factor share of the bounds.
            placeLabel(axis, ctx.getBounds(), vertical, values, index, areaRef, factor, step, factor);
            areaRef[0].copyTo(area);
            // The spacing hint is set once, from the width of "a" times the height factor over
            // 300.
            if (index == 0) {
                TextMeasurer.measure("a", axis.getTextFormat()).assign(charSize);
                axis.setSpacingHint(charSize.getWidth() * axis.getHeightFactor() / spacingDivisor);
            }
            TextSize labelSize = TextMeasurer.measure(formatLabelText(axis, specs, 0, useNumberFormat, index, labels, values, labelFormat, null),
                    axis.getRotation(), axis.getTextFormat(), area.toSize(), 1, 1).toTextSize();
            if (labelSize.getWidth() > maxWidth) {
                maxWidth = labelSize.getWidth();
            }
            if (labelSize.getHeight() > maxHeight) {
                maxHeight = labelSize.getHeight();
            }
            // The running maximum is used rather than this label's own size, so each overhang
            // reflects the largest label measured so far.
            float extent = maxWidth;
            if (vertical) {
                extent = maxHeight;
            }
            // How far a label reaches past the start or end of the axis
            switch (axis.getLabelOptions().getPosition()) {
                // For positions 0 and 1, a positive rotation measures from the start using the
                // label index and records into overhangStart. Otherwise the reverse index is used
                // and the result goes to overhangEnd. Reversed labels swap which index is used.
                // For example, step 100 and extent 180 at index 0 give a slot center of 50, so the
                // overhang is 130.
                case 0:
                    {
                        if (axis.getLabelOptions().isReversedLabels()) {
                            if (axis.getRotation() > 0) {
                                float slotCenter = reverseIndex * step + step / 2.0F;
                                if (extent > slotCenter) {
                                    float overhang = extent - slotCenter;
                                    if (overhang > overhangStart) {
                                        overhangStart = NumberUtil.roundToInt(overhang, 13);
                                    }
                                }
                                break;
                            }
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangEnd) {
                                    overhangEnd = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        if (axis.getRotation() > 0) {
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangStart) {
                                    overhangStart = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = reverseIndex * step + step / 2.0F;
                        if (extent > slotCenter) {
                            float overhang = extent - slotCenter;
                            if (overhang > overhangEnd) {
                                overhangEnd = NumberUtil.roundToInt(overhang, 13);
                            }
                        }
                        break;
                    }
                case 1:
                    {
                        if (axis.getLabelOptions().isReversedLabels()) {
                            if (axis.getRotation() > 0) {
                                float slotCenter = reverseIndex * step + step / 2.0F;
                                if (extent > slotCenter) {
                                    float overhang = extent - slotCenter;
                                    if (overhang > overhangStart) {
                                        overhangStart = NumberUtil.roundToInt(overhang, 13);
                                    }
                                }
                                break;
                            }
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangEnd) {
                                    overhangEnd = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        if (axis.getRotation() > 0) {
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangStart) {
                                    overhangStart = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = reverseIndex * step + step / 2.0F;
                        if (extent > slotCenter) {
                            float overhang = extent - slotCenter;
                            if (overhang > overhangEnd) {
                                overhangEnd = NumberUtil.roundToInt(overhang, 13);
                            }
                        }
                        break;
                    }
                // Positions 2 and 3 follow the same pattern as 0 and 1, except that a negative
                // rotation is the one that selects the start side.
                case 2:
                    {
                        if (axis.getLabelOptions().isReversedLabels()) {
                            if (axis.getRotation() < 0) {
                                float slotCenter = reverseIndex * step + step / 2.0F;
                                if (extent > slotCenter) {
                                    float overhang = extent - slotCenter;
                                    if (overhang > overhangStart) {
                                        overhangStart = NumberUtil.roundToInt(overhang, 13);
                                    }
                                }
                                break;
                            }
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangEnd) {
                                    overhangEnd = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        if (axis.getRotation() < 0) {
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangStart) {
                                    overhangStart = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = reverseIndex * step + step / 2.0F;
                        if (extent > slotCenter) {
                            float overhang = extent - slotCenter;
                            if (overhang > overhangEnd) {
                                overhangEnd = NumberUtil.roundToInt(overhang, 13);
                            }
                        }
                        break;
                    }
                case 3:
                    {
                        if (axis.getLabelOptions().isReversedLabels()) {
                            if (axis.getRotation() < 0) {
                                float slotCenter = reverseIndex * step + step / 2.0F;
                                if (extent > slotCenter) {
                                    float overhang = extent - slotCenter;
                                    if (overhang > overhangStart) {
                                        overhangStart = NumberUtil.roundToInt(overhang, 13);
                                    }
                                }
                                break;
                            }
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangEnd) {
                                    overhangEnd = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        if (axis.getRotation() < 0) {
                            float slotCenter = index * step + step / 2.0F;
                            if (extent > slotCenter) {
                                float overhang = extent - slotCenter;
                                if (overhang > overhangStart) {
                                    overhangStart = NumberUtil.roundToInt(overhang, 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = reverseIndex * step + step / 2.0F;
                        if (extent > slotCenter) {
                            float overhang = extent - slotCenter;
                            if (overhang > overhangEnd) {
                                overhangEnd = NumberUtil.roundToInt(overhang, 13);
                            }
                        }
                        break;
                    }
                // Any other position records no overhang, so both offsets stay 0.
                default:
                    break;
            }
        }
        // The raw sizes are stored before label-group rows are added, so they describe only the
        // axis's own labels.
        axis.rawWidth = maxWidth;
        axis.rawHeight = maxHeight;
        float[] widthRef = {maxWidth};
        float[] heightRef = {maxHeight};
        // computeLabelExtent may add the height or width of label-group rows to these values. It
        // also forces the step to 1 when groups are present.
        computeLabelExtent(axis, ctx.getBounds(), vertical, area.toSize(), widthRef, heightRef);
        float labelWidth = widthRef[0];
        float labelHeight = heightRef[0];
        applyLabelOffsets(axis, vertical, specs, labelWidth, labelHeight, overhangStart, overhangEnd);
        return new TextSize(NumberUtil.roundToInt(Float.valueOf(labelWidth), 13), NumberUtil.roundToInt(Float.valueOf(labelHeight), 13));
    }

    /**
     * Sets outSize[0] to the area left for the label at index. Along the axis, that area is the
     * total length minus k whole steps minus half a step, where k is the index or the reverse
     * index depending on reversal and on whether rotation is positive. Across the axis, the area
     * is the bound times its factor.
     */
    private static void placeLabel(
            AxisContext axis, 
            Context ctx, 
            boolean vertical, 
            ItemList<Object> labels, 
            int index, 
            SizeF[] outSize, 
            float widthFactor, 
            float step,
            float heightFactor) {
        int reverseIndex = (labels.size() - 1) - index;
        if (vertical) {
            if (axis.getLabelOptions().isReversedLabels()) {
                if (axis.getRotation() > 0) {
                    outSize[0].setWidth(ctx.getWidth() * widthFactor);
                    outSize[0].setHeight(ctx.getHeight() - ((float)index * step) - (step / 2.0F));
                } else {
                    outSize[0].setWidth(ctx.getWidth() * widthFactor);
                    outSize[0].setHeight(ctx.getHeight() - ((float)reverseIndex * step) - (step / 2.0F));
                }
            } else if (axis.getRotation() > 0) {
                outSize[0].setWidth(ctx.getWidth() * widthFactor);
                outSize[0].setHeight(ctx.getHeight() - ((float)reverseIndex * step) - (step / 2.0F));
            } else {
                outSize[0].setWidth(ctx.getWidth() * widthFactor);
                outSize[0].setHeight(ctx.getHeight() - ((float)index * step) - (step / 2.0F));
            }
        } else if (axis.getLabelOptions().isReversedLabels()) {
            if (axis.getRotation() > 0) {
                outSize[0].setWidth(ctx.getWidth() - ((float)index * step) - (step / 2.0F));
                outSize[0].setHeight(ctx.getHeight() * heightFactor);
            } else {
                outSize[0].setWidth(ctx.getWidth() - ((float)reverseIndex * step) - (step / 2.0F));
                outSize[0].setHeight(ctx.getHeight() * heightFactor);
            }
        } else if (axis.getRotation() > 0) {
            outSize[0].setWidth(ctx.getWidth() - ((float)reverseIndex * step) - (step / 2.0F));
            outSize[0].setHeight(ctx.getHeight() * heightFactor);
        } else {
            outSize[0].setWidth(ctx.getWidth() - ((float)index * step) - (step / 2.0F));
            outSize[0].setHeight(ctx.getHeight() * heightFactor);
        }
        // Both sides are clamped to at least the factor share. For example, width 400, step 100
        // and k = 3 give 400 - 300 - 50 = 50, which is raised to 400 × 0.5 = 200.
        if (outSize[0].getWidth() < ctx.getWidth() * widthFactor) {
            outSize[0].setWidth(ctx.getWidth() * widthFactor);
        }
        if (outSize[0].getHeight() < ctx.getHeight() * heightFactor) {
            outSize[0].setHeight(ctx.getHeight() * heightFactor);
        }
    }

    /**
     * Stores the final label size on the axis and sets its offsets. When needsLabelSpacing holds,
     * both offsets become half of the size along the axis. Otherwise, when shouldRenderBelow
     * holds, they take the measured start and end overhangs. If neither holds, the existing
     * offsets are left as they are.
     */
    private static void applyLabelOffsets(
            AxisContext axis, 
            boolean vertical, 
            SeriesItem2 specs, 
            float labelWidth,
            float labelHeight,
            int offsetLeft,
            int offsetRight) {
        axis.labelWidth = labelWidth;
        axis.labelHeight = labelHeight;
        if (needsLabelSpacing(axis, specs)) {
            if (vertical) {
                axis.offsetX = labelHeight / 2.0F;
            } else {
                axis.offsetX = labelWidth / 2.0F;
            }
            axis.offsetY = axis.offsetX;
        } else if (AxisLabelRenderer.shouldRenderBelow(axis, specs)) {
            axis.offsetX = offsetLeft;
            axis.offsetY = offsetRight;
        }
    }

    /**
     * Measures labels laid out straight or at 90 degrees. Each pass sizes the slot for the current
     * step, measures every step-th label, and then may change the step and repeat. The pass ends
     * with label-group rows and offsets added, and returns the rounded size. First and last half
     * sizes are swapped for reversed labels before they become offsets.
     */
    private static TextSize measureStaggeredLabels(AxisContext axis, Context ctx, int count, boolean vertical, SeriesItem2 specs) {
        boolean fitAll = false;
        if (axis.getLabelOptions().getFitMode() == 1) {
            fitAll = true;
            axis.setAutoFit(false);
            axis.setStep(1);
        }
        ItemList values = new ItemList<>(axis.values);
        if (axis.getLabelOptions().isRelative()) {
            for (int index = 0; index < values.size(); index++) {
                values.set_Item(index, axis.scaleRaw(Converter.toDoubleDefault(values.get_Item(index))));
            }
        }
        PlotContext plot = axis.getPlot();
        ItemList labels;
        ItemList[] labelGroups;
        if (axis.getAxisGroup() == 0) {
            labels = plot.getPrimaryLabels();
            labelGroups = plot.getPrimaryLabelGroups();
        } else {
            labels = plot.getSecondaryLabels();
            labelGroups = plot.getSecondaryLabelGroups();
        }
        // When the plot's labels leave runs of empty entries, the stride can widen each slot
        // beyond the current step. It is used only if it is larger.
        int stride = computeLabelStride(axis);
        int spacingDivisor = 300;
        String labelFormat = ((DataPoint) specs.getPoints().get_Item(0)).getLabelFormat();
        boolean useNumberFormat = false;
        if (!ChartTypes.isScatterLike(specs.getDescriptor().getType()) && !ChartTypes.isBubbleLike(specs.getDescriptor().getType())) {
            if (axis.getLabelOptions().hasLabels() && labels.size() > 0) {
                useNumberFormat = true;
            }
            if (labelGroups != null && labelGroups.length > 0 && labels.size() > 0) {
                useNumberFormat = true;
            }
        } else {
            useNumberFormat = axis.usesNumberFormat();
        }
        SizeF area = new SizeF(0.0F, 0.0F);
        int unusedIndex = 0;
        int slotCount;
        if (!fitAll) {
            slotCount = AxisContext.computeStep(axis, count);
        } else {
            slotCount = values.size();
        }
        // The step grows by 1 normally. It grows by 10 or 100 when slots are thinner than a pixel,
        // so large value lists do not retry one step at a time.
        int stepIncrement = computeTickStep(ctx.getBounds(), vertical, specs, slotCount);
        int unusedStart = 0;
        int unusedEnd = 0;
        float factor = 0.5F;
        float previousWidth = 0.0F;
        float previousHeight = 0.0F;
        boolean stepReduced = false;
        int pass = 0;
        String[] labelTexts = new String[values.size()];
        float maxWidth;
        float maxHeight;
        int firstHalf;
        int lastHalf;
        // Each iteration either retries at once after advanceLabelStep widened the step, or
        // measures a row. The loop breaks when the axis is not adjustable, once a step reduction
        // has happened, or when rotateLabelIfNeeded asks for no change.
        while (true) {
            float unusedWidth = 0.0F;
            float unusedHeight = 0.0F;
            int unusedFirst = 0;
            int unusedLast = 0;
            SizeF[] areaRef = {area};
            boolean retry = advanceLabelStep(axis, ctx.getBounds(), vertical, specs, areaRef, values, factor, slotCount, stepIncrement, stride);
            areaRef[0].copyTo(area);
            if (retry) {
                continue;
            }
            float[] widthRef = {0.0F};
            float[] heightRef = {0.0F};
            int[] firstHalfRef = {0};
            int[] lastHalfRef = {0};
            // Fresh arrays are passed on each pass, so the maxima and half sizes describe only the
            // current step.
            measureLabelRow(axis, vertical, specs, values, pass, spacingDivisor, useNumberFormat, labels, labelFormat, labelTexts, area.toSize(),
                    widthRef, heightRef, firstHalfRef, lastHalfRef);
            maxWidth = widthRef[0];
            maxHeight = heightRef[0];
            firstHalf = firstHalfRef[0];
            lastHalf = lastHalfRef[0];
            pass++;
            axis.rawHeight = maxHeight;
            axis.rawWidth = maxWidth;
            // Once a step has been reduced, the next measured pass is the final one. This bounds
            // the loop after the step first grows and then shrinks.
            if (!axis.isAdjustable() || stepReduced) {
                break;
            }
            float areaHeight = area.getHeight();
            float[] previousWidthRef = {previousWidth};
            float[] previousHeightRef = {previousHeight};
            float[] areaHeightRef = {areaHeight};
            boolean[] reducedRef = {stepReduced};
            // The helper grows the step while labels overflow the slot. Once they fit, it steps
            // back once, and the next pass measures at that step.
            boolean again = rotateLabelIfNeeded(axis, vertical, maxWidth, previousWidthRef, maxHeight, area.toSize(), slotCount, stepIncrement,
                    previousHeightRef, areaHeightRef, reducedRef);
            previousWidth = previousWidthRef[0];
            previousHeight = previousHeightRef[0];
            float lastAreaHeight = areaHeightRef[0];
            stepReduced = reducedRef[0];
            if (!again) {
                break;
            }
        }
        if (axis.getLabelOptions().isReversedLabels()) {
            int swap = firstHalf;
            firstHalf = lastHalf;
            lastHalf = swap;
        }
        float[] widthRef = {maxWidth};
        float[] heightRef = {maxHeight};
        computeLabelExtent(axis, ctx.getBounds(), vertical, area.toSize(), widthRef, heightRef);
        float labelWidth = widthRef[0];
        float labelHeight = heightRef[0];
        applyLabelOffsets(axis, vertical, specs, labelWidth, labelHeight, firstHalf, lastHalf);
        return new TextSize(NumberUtil.roundToInt(Float.valueOf(labelWidth), 13), NumberUtil.roundToInt(Float.valueOf(labelHeight), 13));
    }

    /**
     * Measures every step-th label and keeps the largest width and height in the arrays it
     * receives. It also records half the size along the axis of the first label and of the last
     * one, but the last is set only when stepping lands exactly on the final index. Texts come
     * from formatLabelText, which caches them on pass 0 and reuses them after that.
     */
    private static void measureLabelRow(AxisContext axis, boolean vertical, SeriesItem2 specs, ItemList<Object> values, int pass, int spacingDivisor,
            boolean useNumberFormat, ItemList<CategoryLabel> labels, String labelFormat, String[] labelTexts, SizeF area,
            float[] maxWidth, float[] maxHeight, int[] firstHalf, int[] lastHalf) {
        PlotContext plot = axis.getPlot();
        TextSize charSize = TextMeasurer.measure("a", axis.getTextFormat()).toTextSize();
        for (int index = 0; index < values.size(); index += axis.getStep()) {
            // The spacing hint is set only on the first label of the first pass. It is 0 for any
            // rotation other than 0.
            if (index == 0 && pass <= 0) {
                if (axis.getRotation() == 0) {
                    axis.setSpacingHint(MathUtil.toInt((double) (charSize.getWidth() * axis.getHeightFactor()) / spacingDivisor));
                } else {
                    axis.setSpacingHint(0);
                }
            }
            String text = formatLabelText(axis, specs, pass, useNumberFormat, index, labels, values, labelFormat, labelTexts);
            if (text == null) {
                text = "";
            }
            SizeF labelSize = new SizeF();
            // Horizontal labels at rotation 0 are measured with the axis orientation and the plot.
            // All other cases use the rotation-aware measure within the area.
            if (axis.getRotation() == 0 && !vertical) {
                TextMeasurer.measure(text, axis.getOrientation(), plot, area.toSize(), axis.getRotation()).copyTo(labelSize);
            } else {
                TextSize.toSizeF(TextMeasurer.measure(text, axis.getRotation(), axis.getTextFormat(), area.toSize(), 1, 1)).copyTo(labelSize);
            }
            if (labelSize.getWidth() > maxWidth[0]) {
                maxWidth[0] = labelSize.getWidth();
            }
            if (labelSize.getHeight() > maxHeight[0]) {
                maxHeight[0] = labelSize.getHeight();
            }
            if (index == 0) {
                if (vertical) {
                    firstHalf[0] = NumberUtil.roundToInt(labelSize.getHeight(), 13) / 2;
                } else {
                    firstHalf[0] = NumberUtil.roundToInt(labelSize.getWidth(), 13) / 2;
                }
            }
            if (index == values.size() - 1) {
                if (vertical) {
                    lastHalf[0] = NumberUtil.roundToInt(labelSize.getHeight(), 13) / 2;
                } else {
                    lastHalf[0] = NumberUtil.roundToInt(labelSize.getWidth(), 13) / 2;
                }
            }
        }
    }

    /**
     * Sets outSize[0] to one slot's area for the current step and returns true when the step was
     * just increased, so the caller recomputes. Date axes take an equal share per value plus
     * padding from a "3" and never ask for a retry. On adjustable axes, a slot smaller than "a" in
     * the matching dimension raises the step by stepIncrement. For example, width 300 over 60
     * slots gives 5 px, which is below a 7 px "a", so step 1 becomes 2.
     */
    private static boolean advanceLabelStep(
            AxisContext axis,
            Context ctx,
            boolean vertical,
            SeriesItem2 specs,
            SizeF[] outSize,
            ItemList<Object> values,
            float widthFactor,
            int slotCount,
            int stepIncrement,
            int stride) {
        PlotContext plot = axis.getPlot();
        TextSize charSize = TextMeasurer.measure("a", axis.getTextFormat()).toTextSize();
        if (ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
            SizeF digitSize = TextMeasurer.measureCharSize("3", axis.getTextFormat()).toSize();
            if (vertical) {
                outSize[0].setHeight((float) ctx.getHeight() / values.size());
                outSize[0].setWidth(ctx.getWidth() * widthFactor);
                outSize[0].setHeight(outSize[0].getHeight() + MathUtil.toPadding(digitSize.getHeight()));
            } else {
                outSize[0].setWidth((float) ctx.getWidth() / values.size());
                outSize[0].setHeight(ctx.getHeight() * widthFactor);
                outSize[0].setWidth(outSize[0].getWidth() + MathUtil.toPadding(digitSize.getWidth()));
            }
        } else if (vertical) {
            outSize[0].setHeight((float) ctx.getHeight() / slotCount * axis.getStep());
            // On a vertical axis, a custom offset replaces the factor share of the width, but only
            // when the tick options are not at their default and the plot has such an offset.
            if (!NumberUtil.castTo(plot.getChartModel().getTickOptions(), TickOptions.class).isOffsetDefault() && axis.getPlot().hasCustomOffset()) {
                outSize[0].setWidth(axis.getPlot().getCustomOffset());
            } else {
                outSize[0].setWidth(ctx.getWidth() * widthFactor);
            }
            if (axis.isAdjustable()) {
                // For a vertical axis, a growing step is bounded by slotCount in both angle cases.
                if (MathHelper.normalizeAngle(axis.getRotation()) == 0 && axis.getStep() < slotCount) {
                    if (outSize[0].getHeight() < charSize.getHeight()) {
                        axis.setStep(axis.getStep() + stepIncrement);
                        return true;
                    }
                } else if (MathHelper.normalizeAngle(axis.getRotation()) == 90 && outSize[0].getHeight() < charSize.getWidth()
                        && axis.getStep() < slotCount) {
                    axis.setStep(axis.getStep() + stepIncrement);
                    return true;
                }
            }
        } else {
            // A stride larger than the step widens the slot to cover stride values.
            if (stride > axis.getStep()) {
                outSize[0].setWidth((float) ctx.getWidth() / slotCount * stride);
            } else {
                outSize[0].setWidth((float) ctx.getWidth() / slotCount * axis.getStep());
            }
            outSize[0].setHeight(ctx.getHeight() * widthFactor);
            if (axis.isAdjustable()) {
                if (MathHelper.normalizeAngle(axis.getRotation()) == 0) {
                    if (outSize[0].getWidth() < charSize.getWidth()) {
                        axis.setStep(axis.getStep() + stepIncrement);
                        return true;
                    }
                } else if (MathHelper.normalizeAngle(axis.getRotation()) == 90 && outSize[0].getWidth() < charSize.getHeight()) {
                    axis.setStep(axis.getStep() + stepIncrement);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the size of label-group rows to the measured extent, taking the groups from the axis's
     * group. Only when groups exist and the plot has labels, it forces a step of 1. Each group is
     * then measured at rotation 0, or 90 when vertical. Each group's slot takes an equal share of
     * the length along the axis and half of the size across it. Its largest height, or width when
     * vertical, is added to the out values.
     */
    private static void computeLabelExtent(
            AxisContext axis, 
            Context ctx, 
            boolean vertical, 
            SizeF size, 
            float[] extW, 
            float[] extH) {
        ItemList labels;
        ItemList[] labelGroups;
        if (axis.getAxisGroup() == 0) {
            labels = axis.getPlot().getPrimaryLabels();
            labelGroups = axis.getPlot().getPrimaryLabelGroups();
        } else {
            labels = axis.getPlot().getSecondaryLabels();
            labelGroups = axis.getPlot().getSecondaryLabelGroups();
        }
        if (labelGroups != null && labelGroups.length > 0 && labels.size() > 0) {
            axis.setStep(1);
            int rotation = 0;
            if (vertical) {
                rotation = 90;
            }
            for (int index = 0; index < labelGroups.length; index++) {
                ItemList group = labelGroups[index];
                if (vertical) {
                    // Two groups whose largest labels are 14 and 16 high would add 30 to the
                    // height. The size argument is overwritten for every group.
                    size.setHeight((float) ctx.getHeight() / group.size());
                    size.setWidth(ctx.getWidth() * 0.5F);
                } else {
                    size.setWidth((float) ctx.getWidth() / group.size());
                    size.setHeight(ctx.getHeight() * 0.5F);
                }
                TextSize groupSize = measureTickLabelBox(group, rotation, size.toSize(), axis).toTextSize();
                if (vertical) {
                    extW[0] += (float) groupSize.getWidth();
                } else {
                    extH[0] += (float) groupSize.getHeight();
                }
            }
        }
    }

    /**
     * Returns the largest width and height of the given labels, each formatted with its own number
     * format and measured at the given rotation. The width of size is increased by 4 before
     * measuring. An empty list gives (0, 0).
     */
    static TextSize measureTickLabelBox(ItemList<CategoryLabel> items, int rotation, SizeF size, AxisContext axis) {
        size.setWidth(size.getWidth() + 4.0F);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < items.size(); i++) {
            CategoryLabel item = items.get_Item(i);
            TextSize textsize = TextMeasurer.measure(
                NumberFormatter.format(
                    item.getText(), 
                    item.getNumberFormat(), 
                    item.isSourceLinked()
                ), 
                rotation, 
                axis.getTextFormat(), 
                size.toSize(), 
                1, 
                1
            ).toTextSize();
            if (textsize.getWidth() > maxW) {
                maxW = textsize.getWidth();
            }
            if (textsize.getHeight() > maxH) {
                maxH = textsize.getHeight();
            }
        }
        return new TextSize(maxW, maxH);
    }

    /**
     * Returns how much the step grows per retry. It is 1 for date axes or when a slot is at least
     * 1 pixel. For example, height 50 over 200 slots gives 0.25, so the increment is 10, and 2.5
     * is not below 1, so it stays 10. Height 50 over 1000 slots gives 0.05 and then 0.5, so the
     * increment is 100.
     */
    private static int computeTickStep(Context ctx, boolean vertical, SeriesItem2 specs, int slotCount) {
        int increment = 1;
        if (!ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
            if (vertical) {
                if ((float) ctx.getHeight() / slotCount < 1.0F) {
                    float scaled = (float) ctx.getHeight() / slotCount * 10.0F;
                    increment *= 10;
                    if (scaled < 1.0F) {
                        increment *= 10;
                    }
                }
            } else if ((float) ctx.getWidth() / slotCount < 1.0F) {
                float scaled = (float) ctx.getWidth() / slotCount * 10.0F;
                increment *= 10;
                if (scaled < 1.0F) {
                    increment *= 10;
                }
            }
        }
        return increment;
    }

    /**
     * Scales a font size by 0.4 and the layout scale. For example, size 10 at scale 1 gives 4.
     */
    static float getFontScale(float f) {
        return f * 0.4F * LayoutScale.getScale();
    }

    /**
     * Returns 1 when there are no label options or 0 decimal places. Otherwise it returns 10 to
     * the power of minus (places + 1). For example, 2 places gives 10^-3 = 0.001.
     */
    static double computeDecimalScale(AxisContext axis) {
        int i = axis.getLabelOptions() != null ? (axis.getLabelOptions().getDecimalPlaces() == 0 ? 0 : axis.getLabelOptions().getDecimalPlaces() + 1) : 0;
        return MathHelper.power(10.0, -i);
    }

    /**
     * Decides whether labels are centered on their ticks with half-size offsets. It is false when
     * labels are missing, hidden or at tick label position 3. It is true for axis groups 2 and 3
     * and for scatter or bubble series. Otherwise it is true only for a column-like series on an
     * axis that is not inverted and has rotation 0.
     */
    static boolean needsLabelSpacing(AxisContext axis, SeriesItem2 specs) {
        if (axis.getLabelOptions() == null || !axis.getLabelOptions().isVisible() || axis.getLabelOptions().getTickLabelPosition() == 3) {
            return false;
        }
        if (axis.getAxisGroup() == 2 || axis.getAxisGroup() == 3 || ChartTypes.isScatterLike(specs.getDescriptor().getType()) || ChartTypes.isBubbleLike(specs.getDescriptor().getType())) {
            return true;
        }
        return !(axis.isInverted() || axis.getRotation() != 0 || !ChartTypes.isColumnLike(specs.getDescriptor().getType()));
    }

    /**
     * Measures labels that may wrap into several lines. Each pass sizes the slot, measures every
     * label, and then may rotate labels, narrow an area factor or change the step before
     * repeating. Word and text widths, texts, and, without categories, label sizes are measured
     * once on pass 0 and reused afterwards. The outcome goes through computeLabelExtent and
     * applyLabelOffsets like the other strategies.
     */
    private static TextSize measureWrappedLabels(AxisContext axis, Context ctx, int count, boolean vertical, SeriesItem2 specs) {
        PlotContext plot = axis.getPlot();
        boolean fitAll = false;
        if (axis.getLabelOptions().getFitMode() == 1) {
            fitAll = true;
            axis.setAutoFit(false);
            axis.setStep(1);
        }
        ItemList values = new ItemList<>(axis.values);
        if (axis.getLabelOptions().isRelative()) {
            for (int index = 0; index < values.size(); index++) {
                values.set_Item(index, axis.scaleRaw(Converter.toDoubleDefault(values.get_Item(index))));
            }
        }
        int unusedIndex = 0;
        ItemList labels;
        ItemList[] labelGroups;
        boolean hasCategories;
        // The chart's categories for this axis group decide whether labels are measured wrapped
        // within the area or at their natural size.
        if (axis.getAxisGroup() == 0) {
            labels = plot.getPrimaryLabels();
            labelGroups = plot.getPrimaryLabelGroups();
            CategoryCollection categories = plot.getChartModel().getAxes().getPrimaryCategories();
            hasCategories = categories != null && categories.size() > 0;
        } else {
            labels = plot.getSecondaryLabels();
            labelGroups = plot.getSecondaryLabelGroups();
            CategoryCollection categories = plot.getChartModel().getAxes().getSecondaryCategories();
            hasCategories = categories != null && categories.size() > 0;
        }
        boolean hasLabelGroups = labelGroups != null && labelGroups.length > 0;
        int stride = computeLabelStride(axis);
        int spacingDivisor = 300;
        String labelFormat = ((DataPoint) specs.getPoints().get_Item(0)).getLabelFormat();
        int unusedCount = 0;
        boolean useNumberFormat = axis.usesNumberFormat();
        SizeF area = new SizeF(0.0F, 0.0F);
        int unusedOffset = 0;
        int slotCount;
        if (!fitAll) {
            slotCount = AxisContext.computeStep(axis, count);
        } else {
            slotCount = values.size();
        }
        int stepIncrement = computeTickStep(ctx.getBounds(), vertical, specs, slotCount);
        int unusedStart = 0;
        int unusedEnd = 0;
        float heightFactor = 0.5F;
        float widthFactor = 0.5F;
        float previousWidth = 0.0F;
        float previousHeight = 0.0F;
        float previousAreaSize = 0.0F;
        boolean stepReduced = false;
        // Compact chart types pass false to measureWordWidth, and all others pass true.
        boolean compact = ChartTypes.isCompactChart(plot.getChartModel().getType());
        TextSize charSize = TextMeasurer.measure("a", axis.getTextFormat()).toTextSize();
        int pass = 0;
        // Cached word widths and text widths per label, filled in the first pass
        float[][] wordSizes = new float[values.size()][2];
        // Without categories, these sizes are measured once on pass 0 and copied back on later
        // passes.
        TextSize[] cachedSizes = (TextSize[]) AbstractArray.toArray(AbstractArray.createInstance(NumberUtil.typeOf(TextSize.class),
                values.size()));
        String[] labelTexts = new String[values.size()];
        float maxWidth;
        float maxHeight;
        int firstHalf;
        int lastHalf;
        // Each iteration resets the maxima and half sizes, so they describe only the current step,
        // rotation and factors.
        while (true) {
            maxWidth = 0.0F;
            maxHeight = 0.0F;
            firstHalf = 0;
            lastHalf = 0;
            float unusedSize = 0.0F;
            SizeF[] areaRef = {area};
            float[] slotRef = {0.0F};
            boolean retry = advanceWrappedLabelStep(axis, ctx.getBounds(), vertical, specs, areaRef, values, widthFactor, heightFactor,
                    slotCount, stepIncrement, stride, slotRef);
            areaRef[0].copyTo(area);
            float slotSize = slotRef[0];
            if (retry) {
                continue;
            }
            float slotStep = 0.0F;
            // At 45 degrees, labels are placed one by one. Each uses a slot spacing that does not
            // include the current step.
            if (axis.getRotation() == 45) {
                slotStep = computeLabelSpacing(ctx.getBounds(), vertical, specs, values, slotCount);
            }
            float maxWordWidth = 0.0F;
            float maxTextWidth = 0.0F;
            for (int index = 0; index < values.size(); index++) {
                if (axis.getRotation() == 45) {
                    areaRef[0] = area;
                    placeLabel(axis, ctx.getBounds(), vertical, values, index, areaRef, widthFactor, slotStep, heightFactor);
                    areaRef[0].copyTo(area);
                }
                if (index == 0 && pass <= 0) {
                    axis.setSpacingHint(charSize.getWidth() * axis.getHeightFactor() / spacingDivisor);
                }
                String text = formatLabelText(axis, specs, pass, useNumberFormat, index, labels, values, labelFormat, labelTexts);
                float wordWidth;
                float textWidth;
                // Word and text widths come from the first pass only. Later passes read them from
                // wordSizes even after the rotation changes.
                if (pass <= 0) {
                    wordWidth = TextMeasurer.measureWordWidth(text, axis.getTextFormat(), !compact);
                    textWidth = TextMeasurer.measureTextSize(text, axis.getTextFormat()).getWidth();
                    wordSizes[index][0] = wordWidth;
                    wordSizes[index][1] = textWidth;
                } else {
                    wordWidth = wordSizes[index][0];
                    textWidth = wordSizes[index][1];
                }
                if (wordWidth > maxWordWidth) {
                    maxWordWidth = wordWidth;
                }
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
                TextSize labelSize = new TextSize(0, 0);
                // With categories, labels wrap within the area at the current rotation. Otherwise
                // the unconstrained size from pass 0 is kept.
                if (hasCategories) {
                    TextMeasurer.measure(text, axis.getRotation(), axis.getTextFormat(), area.toSize(), 1, 1).assign(labelSize);
                } else if (pass <= 0) {
                    TextMeasurer.measure(text, axis.getTextFormat()).assign(labelSize);
                    labelSize.assign(cachedSizes[index]);
                } else {
                    cachedSizes[index].assign(labelSize);
                }
                if (labelSize.getWidth() > maxWidth) {
                    maxWidth = labelSize.getWidth();
                }
                if (labelSize.getHeight() > maxHeight) {
                    maxHeight = labelSize.getHeight();
                }
                // The first label's half size is its height / 2 when vertical. Otherwise it is
                // width × 0.65, or at 45 degrees width - slotStep × 0.6. For example, width 80
                // gives 52, or 80 - 18 = 62 with slotStep 30.
                if (index == 0) {
                    if (vertical) {
                        firstHalf = labelSize.getHeight() / 2;
                    } else {
                        firstHalf = axis.getRotation() == 45 ? NumberUtil.roundToInt(Double.valueOf(labelSize.getWidth() - slotStep * 0.6), 14)
                                : NumberUtil.roundToInt(Double.valueOf(labelSize.getWidth() * 0.65), 14);
                    }
                }
                if (index == values.size() - 1) {
                    if (vertical) {
                        lastHalf = labelSize.getHeight() / 2;
                    } else {
                        lastHalf = labelSize.getWidth() / 2;
                    }
                }
            }
            pass++;
            // At 45 degrees, the slot size becomes the free width per slot, and the word width
            // becomes the width of a slanted "a". For example, (600 - 90 + 7) / 10 gives 51.7.
            if (axis.getRotation() == 45) {
                slotSize = (ctx.getWidth() - maxWidth + charSize.getWidth()) / slotCount;
                maxWordWidth = TextMeasurer.measure("a", 45, axis.getTextFormat(), area.toSize(), 1, 1).getWidth();
            }
            axis.rawHeight = maxHeight;
            axis.rawWidth = maxWidth;
            // If a category word is wider than 80% of a slot, the labels are turned further. The
            // pass repeats only when increaseRotation changed the angle.
            if (hasCategories && maxWordWidth > slotSize * 0.8) {
                if (increaseRotation(axis, vertical, maxHeight, charSize.toTextSize(), maxTextWidth, maxWidth, hasLabelGroups)) {
                    continue;
                }
            } else if (vertical) {
                // A vertical area more than 2.5 times the label height shrinks heightFactor by 0.8
                // while it is above 0.2. Starting at 0.5, that takes five retries, ending at about
                // 0.164. The area height here comes from the step, not from this factor.
                if (area.getHeight() / maxHeight > 2.5 && heightFactor > 0.2 && area.getWidth() * 0.8 > maxWordWidth) {
                    heightFactor *= 0.8F;
                    continue;
                }
            } else if (axis.getRotation() != 45 && area.getWidth() / maxWidth > 2.0F && widthFactor > 0.3) {
                widthFactor = widthFactor * 4.0F / 5.0F;
                continue;
            }
            // After a step reduction, or on an axis that is not adjustable, the pass just measured
            // is final.
            if (!axis.isAdjustable() || stepReduced) {
                break;
            }
            float[] previousWidthRef = {previousWidth};
            float[] previousHeightRef = {previousHeight};
            float[] previousAreaRef = {previousAreaSize};
            boolean[] reducedRef = {stepReduced};
            boolean again = rotateLabelIfNeeded(axis, vertical, maxWidth, previousWidthRef, maxHeight, area.toSize(), slotCount, stepIncrement,
                    previousHeightRef, previousAreaRef, reducedRef);
            previousWidth = previousWidthRef[0];
            previousHeight = previousHeightRef[0];
            previousAreaSize = previousAreaRef[0];
            stepReduced = reducedRef[0];
            if (!again) {
                break;
            }
        }
        if (axis.getLabelOptions().isReversedLabels()) {
            int swap = firstHalf;
            firstHalf = lastHalf;
            lastHalf = swap;
        }
        float[] widthRef = {maxWidth};
        float[] heightRef = {maxHeight};
        computeLabelExtent(axis, ctx.getBounds(), vertical, area.toSize(), widthRef, heightRef);
        float labelWidth = widthRef[0];
        float labelHeight = heightRef[0];
        applyLabelOffsets(axis, vertical, specs, labelWidth, labelHeight, firstHalf, lastHalf);
        return new TextSize(NumberUtil.roundToInt(Float.valueOf(labelWidth), 13), NumberUtil.roundToInt(Float.valueOf(labelHeight), 13));
    }

    /**
     * Sets outSize[0] to one slot's area and slotSize[0] to its length along the axis. It returns
     * true only when a vertical, adjustable axis needs a larger step because "a" does not fit the
     * slot. Date axes take an equal share plus padding from a "3". Horizontal slots are widened by
     * the stride when it exceeds the step, and they never ask for a retry.
     */
    private static boolean advanceWrappedLabelStep(
            AxisContext axis,
            Context ctx,
            boolean vertical,
            SeriesItem2 specs,
            SizeF[] outSize,
            ItemList<Object> values,
            float widthFactor,
            float heightFactor,
            int slotCount,
            int stepIncrement,
            int stride,
            float[] slotSize) {
        TextSize charSize = TextMeasurer.measure("a", axis.getTextFormat()).toTextSize();
        if (ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
            SizeF digitSize = TextMeasurer.measureCharSize("3", axis.getTextFormat()).toSize();
            if (vertical) {
                outSize[0].setHeight((float) ctx.getHeight() / values.size());
                outSize[0].setWidth(ctx.getWidth() * widthFactor);
                outSize[0].setHeight(outSize[0].getHeight() + MathUtil.toPadding(digitSize.getHeight()));
                slotSize[0] = outSize[0].getHeight();
            } else {
                outSize[0].setWidth((float) ctx.getWidth() / values.size());
                outSize[0].setHeight(ctx.getHeight() * heightFactor);
                outSize[0].setWidth(outSize[0].getWidth() + MathUtil.toPadding(digitSize.getWidth()));
                slotSize[0] = outSize[0].getWidth();
            }
        } else if (vertical) {
            outSize[0].setHeight((float) ctx.getHeight() / slotCount * axis.getStep());
            outSize[0].setWidth(ctx.getWidth() * widthFactor);
            if (axis.isAdjustable()) {
                if (MathHelper.normalizeAngle(axis.getRotation()) == 0 && axis.getStep() < slotCount) {
                    if (outSize[0].getHeight() < charSize.getHeight()) {
                        axis.setStep(axis.getStep() + stepIncrement);
                        return true;
                    }
                } else if (MathHelper.normalizeAngle(axis.getRotation()) == 90 && outSize[0].getHeight() < charSize.getWidth()
                        && axis.getStep() < slotCount) {
                    axis.setStep(axis.getStep() + stepIncrement);
                    return true;
                }
            }
            slotSize[0] = outSize[0].getHeight();
        } else {
            if (stride > axis.getStep()) {
                outSize[0].setWidth((float) ctx.getWidth() / slotCount * stride);
            } else {
                outSize[0].setWidth((float) ctx.getWidth() / slotCount * axis.getStep());
            }
            outSize[0].setHeight(ctx.getHeight() * heightFactor);
            slotSize[0] = outSize[0].getWidth();
        }
        return false;
    }

    /**
     * Derives a minimum spacing from runs of empty label texts. The first non-empty label at index
     * 0 counts as having 100 empties before it. Each later non-empty label halves the empty run
     * before it, caps the result at the previous run, and takes twice that plus 1. For example,
     * labels A, "", "", B give min(100, 2 / 2) = 1, so the stride is 1 + 1 + 1 = 3.
     */
    private static int computeLabelStride(AxisContext axis) {
        PlotContext plot = axis.getPlot();
        int unused = 0;
        ItemList labels;
        boolean hasLabels;
        if (axis.getAxisGroup() == 0) {
            labels = plot.getPrimaryLabels();
            hasLabels = plot.getPrimaryLabels().size() > 0;
        } else {
            labels = plot.getSecondaryLabels();
            hasLabels = plot.getSecondaryLabels().size() > 0;
        }
        // With no labels, or with only one, every slot holds one value.
        if (!hasLabels) {
            return 1;
        }
        if (labels.size() == 1) {
            return 1;
        }
        int unusedStride = 1;
        int minStride = Integer.MAX_VALUE;
        float leadingGap = 0.0F;
        float gap = 0.0F;
        boolean first = true;
        for (int index = 0; index < labels.size(); index++) {
            CategoryLabel label = (CategoryLabel) labels.get_Item(index);
            if (label.getText() != null && !label.getText().equals("")) {
                if (first) {
                    if (index == 0) {
                        leadingGap = 100.0F;
                    }
                    // A first non-empty label that is not at index 0 always has at least one empty
                    // label before it, so the gap is positive there.
                    if (!(leadingGap > 0.0F)) {
                        return 1;
                    }
                    first = false;
                } else {
                    if (index == labels.size()) {
                        gap = 100.0F;
                    }
                    // gap is not reset after a label, so the next run of empties adds onto the
                    // halved value. Adjacent non-empty labels give a stride of 1, which ends the
                    // search at once.
                    gap = leadingGap < gap / 2.0F ? leadingGap : gap / 2.0F;
                    leadingGap = gap;
                    int stride = MathUtil.toInt(leadingGap + 1.0F + gap);
                    if (stride <= 1) {
                        return 1;
                    }
                    if (stride < minStride) {
                        minStride = stride;
                    }
                }
            } else if (first) {
                leadingGap += 1.0F;
            } else {
                gap += 1.0F;
            }
        }
        // If no second non-empty label was found, the stride stays 1.
        return minStride == Integer.MAX_VALUE ? 1 : minStride;
    }

    /**
     * Changes only the step, never the rotation. While something changed since the last growth,
     * labels come within 5 of the slot length, and the step is below slotCount, it records the
     * sizes and grows the step. Otherwise, a step above 1 is lowered by one increment, kept at
     * least 1, and marked as reduced. Either change returns true. For example, labels 40 high in a
     * 42-high slot satisfy 40 > 37, so the step grows.
     */
    private static boolean rotateLabelIfNeeded(AxisContext axis, boolean vertical, float width, float[] previousWidth, float height, SizeF area,
            int slotCount, int stepIncrement, float[] previousHeight, float[] previousArea, boolean[] stepReduced) {
        if (vertical) {
            if ((width != previousWidth[0] || height != previousHeight[0] || previousArea[0] != area.getHeight())
                    && height > area.getHeight() - 5.0F && axis.getStep() < slotCount) {
                previousWidth[0] = width;
                previousHeight[0] = height;
                previousArea[0] = area.getHeight();
                axis.setStep(axis.getStep() + stepIncrement);
                return true;
            }
            if (axis.getStep() > 1) {
                axis.setStep(axis.getStep() - stepIncrement);
                if (axis.getStep() < 1) {
                    axis.setStep(1);
                }
                stepReduced[0] = true;
                return true;
            }
        } else {
            if ((width != previousWidth[0] || height != previousHeight[0] || previousArea[0] != area.getWidth())
                    && width > area.getWidth() - 5.0F && axis.getStep() < slotCount) {
                previousWidth[0] = width;
                previousHeight[0] = height;
                previousArea[0] = area.getWidth();
                axis.setStep(axis.getStep() + stepIncrement);
                return true;
            }
            if (axis.getStep() > 1) {
                axis.setStep(axis.getStep() - stepIncrement);
                if (axis.getStep() < 1) {
                    axis.setStep(1);
                }
                stepReduced[0] = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns labels further and returns true when it did. A vertical axis goes from 0 to 45 only
     * when labels are taller than 1.5 character heights. It goes from 45 to 90 when the slanted
     * width exceeds the widest label. Horizontal axes without groups step from 0 to 45 to 90. With
     * groups, any angle other than 90 jumps straight to 90.
     */
    private static boolean increaseRotation(AxisContext axis, boolean vertical, float height, TextSize charSize, float textWidth, float maxWidth,
            boolean hasLabelGroups) {
        if (vertical) {
            if (axis.getRotation() == 0 && height > charSize.getHeight() * 1.5F) {
                axis.setRotation(45);
                return true;
            }
            if (axis.getRotation() == 45) {
                double radians = MathHelper.normalizeAngle(axis.getRotation()) / 180.0 * 3.141592653589793;
                // For a 45 degree angle, a text 100 wide with a 10-high character gives about 70.7
                // + 7.1 = 77.8. If the widest label is 60, that is larger, so the labels turn to
                // 90.
                if (textWidth * MathHelper.cos(radians) + charSize.getHeight() * MathHelper.sin(radians) > maxWidth) {
                    axis.setRotation(90);
                    return true;
                }
            }
        } else if (!hasLabelGroups) {
            switch (axis.getRotation()) {
                case 0:
                    axis.setRotation(45);
                    return true;
                case 45:
                    axis.setRotation(90);
                    return true;
                default:
                    break;
            }
        } else if (axis.getRotation() != 90) {
            axis.setRotation(90);
            return true;
        }
        return false;
    }

    /**
     * Returns the text of the label at index. After the first pass it returns the text cached in
     * labelTexts, when an array is given. Otherwise it formats the text with a number format, or
     * through AxisLabelRenderer, and caches it when an array is given. Date series scale the raw
     * value by computeDecimalScale and use the series label format. Other series use the label's
     * own format.
     */
    private static String formatLabelText(AxisContext axis, SeriesItem2 specs, int pass, boolean useNumberFormat, int index,
            ItemList<CategoryLabel> labels, ItemList<Object> values, String labelFormat, String[] labelTexts) {
        String text;
        if (pass > 0 && labelTexts != null) {
            text = labelTexts[index];
        } else {
            if (useNumberFormat) {
                String numberFormat;
                boolean sourceLinked;
                // Indices past the end of labels get an empty format, which then falls back to the
                // axis format.
                if (index < labels.size()) {
                    numberFormat = labels.get_Item(index).getNumberFormat();
                    sourceLinked = labels.get_Item(index).isSourceLinked();
                } else {
                    numberFormat = "";
                    sourceLinked = false;
                }
                // An empty or General format on a label defers to the number format set in the
                // axis label options.
                if ("".equals(numberFormat) || "General".equals(numberFormat)) {
                    numberFormat = axis.getLabelOptions().getNumberFormat();
                }
                if (ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
                    text = NumberFormatter.format(Double.valueOf(NumberUtil.convertTo(values.get_Item(index), double.class).doubleValue() * computeDecimalScale(axis)), labelFormat, false);
                } else {
                    text = NumberFormatter.format(values.get_Item(index), numberFormat, sourceLinked);
                }
            } else {
                text = AxisLabelRenderer.formatLabelValue(values.get_Item(index), axis);
            }
            if (labelTexts != null) {
                labelTexts[index] = text;
            }
        }
        return text;
    }

    /**
     * Returns the length of one label slot along the axis. Date axes divide by the number of
     * values, and others divide by slotCount. For example, width 600 over 12 slots gives 50.
     */
    private static float computeLabelSpacing(Context ctx, boolean vertical, SeriesItem2 specs, ItemList<Object> values, int slotCount) {
        float spacing;
        if (ChartTypes.isDateAxis(specs.getDescriptor().getType())) {
            if (vertical) {
                spacing = (float) ctx.getHeight() / values.size();
            } else {
                spacing = (float) ctx.getWidth() / values.size();
            }
        } else if (vertical) {
            spacing = (float) ctx.getHeight() / slotCount;
        } else {
            spacing = (float) ctx.getWidth() / slotCount;
        }
        return spacing;
    }
}
