/*
 * Works out how category axis labels are sized, wrapped, rotated and thinned so that they fit the
 * plot area. findBestLabelPosition picks up to three sample labels and lays them out through
 * layoutLabel. It returns their largest width and height packed into one long, and most other
 * methods unpack the width with Float.intBitsToFloat. computeAxisPosition tries wider label widths
 * through fitsWithinBounds, and failing that it rotates the axis font to -45 or -90 degrees using
 * computeTickStart. The mutable fields position and labelInterval carry results between these
 * calls, so what a method returns depends on which methods ran earlier on the same instance.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.formatting.internal.DateTimeGroup;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class AxisLabelLayout {
    private LayoutOptions renderContext;
    private boolean isVertical;
    private double rotationAngle;
    private ChartLayoutMode layoutMode;
    private RectF plotArea;
    private ChartAxis chartAxis;
    /**
     * Working label width. computeAxisPosition seeds it with the available width, and
     * fitsWithinBounds, computeTickStart and the compact cap overwrite it. computeTickStart
     * returns it unchanged when layout is skipped.
     */
    private float position = 0F;
    /**
     * Passed to the label text, measuring and trimming helpers. computeTickStart can only lower it
     * and clamps it to at least 1, so it never grows back within one instance.
     */
    private int labelInterval = 22;
    /**
     * Fixed margin that computeMaxLabelOverflow subtracts, and that is added to the horizontal
     * tick size and to the compact position cap.
     */
    private float labelMargin = 182880F;

    AxisLabelLayout(
            LayoutOptions renderContext,
            boolean isVertical,
            ChartAxis chartAxis,
            double rotationAngle,
            ChartLayoutMode layoutMode,
            RectF plotArea) {
        this.renderContext = renderContext;
        this.isVertical = isVertical;
        this.chartAxis = chartAxis;
        this.rotationAngle = rotationAngle;
        this.layoutMode = layoutMode;
        this.plotArea = plotArea;
    }

    /**
     * Scans every point with non-empty text and keeps three candidates: slot 0 is the widest label
     * still narrower than maxWidth, slot 1 is the overflowing label with the most words, and slot
     * 2 is the overflowing label with the greatest measured length. Strict comparisons keep the
     * first point on ties. A slot stays null when no label qualifies, so a series of only short
     * labels leaves slots 1 and 2 empty.
     */
    final long findBestLabelPosition(float maxWidth, boolean forceRotate, ChartAxis axis, float plotSize) throws Exception {
        ChartPoint[] points = axis.getSeries().getPoints();
        LabelFont font = axis.getFont();
        float maxSingleWidth = 0F;
        ChartPoint[] labelPoints = new ChartPoint[3];
        float maxWordCountValue = 0F;
        float maxTextWidth = 0F;
        for (ChartPoint point : points) {
            if (!StringUtils2.isNullOrEmpty(point.getText())) {
                float segmentWidth;
                FontNameMatcher newLinePattern = new FontNameMatcher(ControlChar.CR);
                boolean hasNewLine = newLinePattern.hasMatch(point.getText());
                // Text containing a carriage return is measured piece by piece through the
                // matcher; other text is measured as a single run.
                if (hasNewLine) {
                    segmentWidth = AxisUtil.measureLabelWidth(point.getText(), font, renderContext, newLinePattern);
                } else {
                    segmentWidth = AxisUtil.measureTextWidth(point.getText(), font, renderContext);
                }
                if (segmentWidth < maxWidth) {
                    if (segmentWidth > maxSingleWidth) {
                        maxSingleWidth = segmentWidth;
                        labelPoints[0] = point;
                    }
                } else {
                    // Word count and length are taken from the display text rather than the raw
                    // point text.
                    String text = AxisUtil.getDisplayText(point.getText());
                    String[] words = AxisUtil.wordSplitter.split(text);
                    if (words.length > maxWordCountValue) {
                        maxWordCountValue = words.length;
                        labelPoints[1] = point;
                    }
                    float textWidth = AxisUtil.measureTextLength(text, font, renderContext);
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                        labelPoints[2] = point;
                    }
                }
            }
        }
        return selectBestLabels(labelPoints, maxWidth, forceRotate, axis, plotSize);
    }

    /**
     * Gives the label its own font when a custom fill applies, swaps in display text for wide date
     * labels, and asks trimLabelText where to break. With forceRotate set, the element width comes
     * from the point-count scale of computeSpacingScale instead of max(width, measured text).
     */
    final LabelText layoutLabel(ChartPoint point, float width, boolean forceRotate, float yCoeff, float plotSize, int labelIndex, ChartAxis axis) throws Exception {
        LabelFont font = applyCustomFill(point.getValue(), axis.getFont(), axis.getCustomFill());
        String labelWord = getLabelTextIfNeeded(point, axis, width);
        String text = StringUtils2.isNullOrEmpty(labelWord) ? point.getText() : labelWord;
        int position = trimLabelText(text, labelIndex, font, width, axis);
        float textWidth = AxisUtil.measureTextLength(text, font, renderContext);
        float maxValue = forceRotate ? computeSpacingScale(axis, plotSize) : Math.max(width, textWidth);
        return ElementHelper.layoutElement(point, maxValue, yCoeff, position, font, axis.getAxisIndex(), renderContext, true);
    }

    private int computeSpacingByRotation(long spacing, float width) throws Exception {
        float fontHeight = AxisUtil.getPlotSize(chartAxis.getFont(), renderContext);
        double rotationRadians = FloatUtil.toRadians(chartAxis.getAngle());
        float targetWidth;
        float absSin = Math.abs((float) Math.sin(rotationRadians));
        float absCos = Math.abs((float) Math.cos(rotationRadians));
        // For positive angles the label's footprint along the axis is its width times |cos|, never
        // below one font height. Otherwise it is the font height divided by |sin|, falling back to
        // the plain font height when sin is zero so the division cannot blow up.
        if (chartAxis.getAngle() > 0) {
            // the low 32 bits of a packed size hold the width as float bits
            targetWidth = Math.max(Float.intBitsToFloat((int) spacing) * absCos, fontHeight);
        } else {
            targetWidth = FloatUtil.isZero(absSin) ? fontHeight : fontHeight / absSin;
        }
        // An overshoot under 10% still counts as one label per slot. For example, width 100 and
        // target 105 give diff 0.05, so the method returns 1 instead of calling computeStepCount.
        double diff = (targetWidth - width) / width;
        if (diff > 0.0 && diff < 0.1) {
            return 1;
        }
        return AxisUtil.computeStepCount(width, targetWidth);
    }

    private int computeSpacingHorizontal(long spacing, float width) throws Exception {
        // The padding is 9.5% of the label width. Staggered axes whose series max exceeds 2 add it
        // on both sides, so a label of 200 becomes 238.
        float padding = Float.intBitsToFloat((int) spacing) * 0.095F;
        float targetWidth;
        if (chartAxis.isStaggered() && chartAxis.getSeries().getMaxValue() > 2.0) {
            targetWidth = Float.intBitsToFloat((int) spacing) + (padding * 2F);
        } else if (Float.intBitsToFloat((int) spacing) > width) {
            targetWidth = Math.min(Float.intBitsToFloat((int) spacing), computeMaxLabelOverflow());
        } else {
            targetWidth = Float.intBitsToFloat((int) spacing);
        }
        return AxisUtil.computeStepCount(width, targetWidth);
    }

    private int computeSpacingVertical(float labelWidth, float height) throws Exception {
        float padding = AxisUtil.getLineHeight(chartAxis.getFont(), renderContext);
        // The smaller of line height and label width, plus a fixed gap, sets the step along the
        // height.
        float targetWidth = Math.min(padding, labelWidth) + 2116.6667F;
        return AxisUtil.computeStepCount(height, targetWidth);
    }

    final long getEdgeLabelPosition(boolean hasConstraint, float width) throws Exception {
        // With hasConstraint the search starts at the first point and walks forward; otherwise it
        // starts at the last point and walks backward, past points whose value count is zero. The
        // label it finds is laid out at the given width using its trim position.
        int pointIndex = hasConstraint ? 0 : chartAxis.getSeries().getPoints().length - 1;
        ChartPoint point = chartAxis.getSeries().getPoints()[pointIndex];
        if (hasConstraint) {
            while (point.getValueCount() == 0 && pointIndex < chartAxis.getSeries().getPoints().length) {
                point = chartAxis.getSeries().getPoints()[pointIndex++];
            }
        } else {
            while (point.getValueCount() == 0 && pointIndex >= 0) {
                point = chartAxis.getSeries().getPoints()[pointIndex--];
            }
        }
        return ElementHelper.layoutElementAt(point, width, trimLabelText(point.getText(), labelInterval, chartAxis.getFont(), width, chartAxis), chartAxis.getFont(), renderContext);
    }

    final int computeLabelSpacing(float height, float width, long labelGap) throws Exception {
        // Format attribute 8 holds an explicit rotation. A zero rotation uses horizontal spacing
        // against height; any other angle uses rotated spacing against width. Without the
        // attribute, custom spacing uses the vertical rule and everything else derives a count
        // from the width and font.
        ChartAngle rotation = (ChartAngle) chartAxis.getFont().getFormat().getAttribute(8);
        if (rotation != null) {
            if (FloatUtil.isZeroAngle(rotation.getDegrees())) {
                return computeSpacingHorizontal(labelGap, height);
            }
            return computeSpacingByRotation(labelGap, width);
        }
        if (chartAxis.isCustomSpacing()) {
            return computeSpacingVertical(Float.intBitsToFloat((int) labelGap), height);
        }
        return AxisUtil.computeCountFromWidth(width, chartAxis.getFont(), renderContext);
    }

    private boolean needsDateAxisAdjust() throws Exception {
        // Reads the first point before any check, so the series must have at least one point.
        // Returns true only for a date axis with base time unit 1, a major unit scale other than
        // 1, and a first point whose value falls in a DateTimeGroup level other than 1.
        ChartPoint firstPoint = chartAxis.getSeries().getPoints()[0];
        if (chartAxis.isDateAxis() &&
                chartAxis.getSeries().getBaseTimeUnit() == 1 &&
                chartAxis.getSeries().getMajorUnitScale() != 1 &&
                firstPoint.hasValue()) {
            DateTimeGroup group1 = DateTimeGroup.fromValue(chartAxis.getSeries().getPoints()[0].getValue());
            int groupIndex = group1.getLevel();
            if (groupIndex != 1) {
                return true;
            }
        }
        return false;
    }

    final float computeAxisPosition(float height, float width, float spacing, float padding) throws Exception {
        // position starts at the full width, and every return hands back whatever the chosen
        // branch left in it.
        this.position = width;
        long bestLabel = findBestLabelPosition(this.position, false, chartAxis, width);
        // When spacing is at most two font plot sizes, the width is returned unchanged.
        if (FloatUtil.isAtMost(spacing, AxisUtil.getPlotSize(chartAxis.getFont(), renderContext) * 2.0F)) {
            return this.position;
        }
        if (isRotationEnabled()) {
            if (FloatUtil.isZeroAngle(chartAxis.getAngle())) {
                // The boolean result is ignored here; only the side effect on position matters.
                fitsWithinBounds(bestLabel, height, width);
                return this.position;
            }
            // Small rotations centre the label. Vertical axes use the render width minus the plot
            // x offset, horizontal axes use half the spacing, and padding(9) is added in both
            // cases.
            if (AxisUtil.isRotatedSmall(chartAxis.getAngle())) {
                float center;
                if (isVertical) {
                    center = MathUtil.toFloat(renderContext.getWidth()) - plotArea.getOffsetX();
                } else {
                    center = spacing / 2F;
                }
                return center + MathUtil2.getPadding(9);
            }
            return computeTickStart();
        }
        if (fitsWithinBounds(bestLabel, height, width)) {
            return this.position;
        }
        // fitsWithinBounds may have moved position while failing, so position is reset to the
        // width before the rotation fallback.
        this.position = width;
        // Only when even the best label plus padding reaches the height does the axis switch to
        // rotated labels. position becomes the diagonal room from computeTickStart, and the labels
        // are measured again at that width.
        if (FloatUtil.isAtLeast(Float.intBitsToFloat((int) bestLabel) + computeLabelPadding(height), height)) {
            this.position = computeTickStart();
            bestLabel = findBestLabelPosition(this.position, false, chartAxis, width);
            double angle = shouldRotateLabels(height, bestLabel, width, padding) ? -45.0 : -90.0;
            FontFormat format = chartAxis.getFont().getFormat();
            // Writes the angle into the axis font format, scaled by 60000 as the ChartAngle
            // constructor takes it. Later reads of the format angle therefore see the rotation.
            format.setAngle(new ChartAngle(angle * 60000.0));
            if (!isVertical && layoutMode.isCompact()) {
                // Compact horizontal axes cap the rotated width at half the plot height plus
                // labelMargin.
                this.position = Math.min(this.position, plotArea.getHeight() / 2F + labelMargin);
            }
            return this.position;
        }
        return this.position;
    }

    private float computeTickStart() throws Exception {
        // In skip mode the current position is returned and labelInterval is left untouched.
        if (shouldSkipLayout()) {
            return position;
        }
        float labelHeight = AxisUtil.measureSample("...", chartAxis.getFont(), renderContext);
        float labelGap = chartAxis.getLabelOffset() + (chartAxis.isInverted() ? chartAxis.getLabelOffsetExtra() : 0F);
        // Room across the axis: for vertical axes it is either the space right of the plot offset
        // or the plot's max x, depending on the tick offset. For horizontal axes it is half the
        // plot height minus the label gap.
        float roomForLabels = isVertical ? (chartAxis.getTickOffset() == 0 ?
                MathUtil.toFloat(renderContext.getWidth()) - plotArea.getOffsetX() : plotArea.getMaxX())
                : (plotArea.getHeight() / 2F) - labelGap;
        float tickSize = isVertical ? (renderContext.getMetrics().unitSize * 0.842F) : labelMargin + MathUtil2.getPadding(4);
        float availableWidth = AxisUtil.getLineHeight(chartAxis.getFont(), renderContext);
        ChartAngle angle = chartAxis.getFont().getFormat().getAngle();
        // A positive angle stretches the room by 1/sin of the angle. Otherwise the room is
        // multiplied by the square root of 2 (the 45 degree diagonal), so room 100 gives about
        // 141.4.
        float textWidth = angle != null && angle.getDegrees() > 0 ? roomForLabels / (float) Math.sin(angle.getRadians()) : (float) Math.sqrt(roomForLabels * roomForLabels * 2F);
        float labelMaxWidth = textWidth;
        // The width loses the line height and gains the tick size; the number of half "iW" widths
        // left after one "..." sample becomes the interval. Example: 141.4 - 20 + 10 = 131.4, then
        // (131.4 - 11.4) / 10 = 12, so min(12, 22) sets labelInterval to 12.
        textWidth -= availableWidth - tickSize;
        int skipCount = (int) DoubleRounding.round((textWidth - labelHeight) / getMeasuredHalfHeight(), 0);
        labelInterval = Math.max(1, Math.min(skipCount, labelInterval));
        // Returns the untrimmed diagonal width, not the trimmed one.
        return labelMaxWidth;
    }

    private boolean areLabelsDistinct() throws Exception {
        ChartPoint[] seriesPoints = chartAxis.getSeries().getPoints();
        String previousText = "";
        // Each non-empty label is compared only with the previous non-empty one, so any adjacent
        // similar pair returns false. A series with no labels counts as distinct.
        for (ChartPoint point : seriesPoints) {
            String labelText = AxisUtil.getLabelText(point, labelInterval);
            if (!StringUtils2.isNullOrEmpty(labelText)) {
                if (StringChecks.hasText(previousText)) {
                    boolean isUnique = !isSimilarLabel(labelText, previousText, false);
                    if (!isUnique) {
                        return false;
                    }
                }
                previousText = labelText;
            }
        }
        return true;
    }

    final boolean shouldSkipLabels() throws Exception {
        // Only non-date axes with a visible grid can skip; a non-zero angle with rotation enabled
        // never skips.
        if (chartAxis.isGridVisible() && !chartAxis.isDateAxis()) {
            if (isRotationEnabled() && !FloatUtil.isZeroAngle(chartAxis.getAngle())) {
                return false;
            }
            // Uses integer division: 30 points on 10 categories gives 3 and skips, while 25 on 10
            // gives 2 and does not.
            if (chartAxis.getSeries().getPoints().length > 10 &&
                    (chartAxis.getSeries().getPoints().length / chartAxis.getSeries().getCategoryCount()) > 2) {
                return true;
            }
        }
        return false;
    }

    final float computeLabelOffset(boolean isMajor, float height, float width, float spacing) throws Exception {
        // Major offsets use the first edge label unless the order is reversed; minor offsets use
        // the opposite edge.
        long offset = getEdgeLabelPosition(isMajor ? !chartAxis.getReverseOrder() : chartAxis.getReverseOrder(), height);
        double rotationAngle = chartAxis.getFont().getFormat().getAngle().getDegrees();
        // Hidden axes, hidden labels and labels at plus or minus 90 degrees all get a single unit
        // of offset.
        if (chartAxis.getHidden() || chartAxis.isLabelsHidden() || FloatUtil.isEqual(Math.abs(rotationAngle), 90.0)) {
            return renderContext.getMetrics().unitSize;
        }
        if (FloatUtil.isZeroAngle(rotationAngle)) {
            // computeHalfLabelSpan receives height in its width slot and width in its height slot.
            return computeHalfLabelSpan(offset, height, width, spacing);
        }
        return computeEdgeOffset(isMajor, offset, rotationAngle, width);
    }

    private float computeEdgeOffset(boolean isMajor, long offset, double rotationAngle, float width) {
        // When the label sits between ticks, half the slot width is removed from the edge label
        // width.
        float edgeGap = Float.intBitsToFloat((int) offset) - (chartAxis.isOffsetBetweenTicks() ? width / 2F : 0F);
        float edthGap;
        // For angles strictly between 0 and 90, the gap goes to the edge where isInverted differs
        // from isMajor. For other angles it goes where they agree, so mirroring the rotation moves
        // the gap to the other edge.
        if (rotationAngle > 0.0 && rotationAngle < 90) {
            edthGap = chartAxis.isInverted() == isMajor ? 0F : edgeGap;
        } else {
            edthGap = chartAxis.isInverted() == isMajor ? edgeGap : 0F;
        }
        return edthGap;
    }

    private float computeHalfLabelSpan(long offset, float width, float height, float labelWidth) throws Exception {
        // The best label is measured with forceRotate set from shouldSkipLabels, and the smaller
        // of it and the edge label sets the span.
        long bestLabel = findBestLabelPosition(width, shouldSkipLabels(), chartAxis, labelWidth);
        float labelHeight = Math.min(Float.intBitsToFloat((int) offset), Float.intBitsToFloat((int) bestLabel));
        float edgeMargin = renderContext.getMetrics().unitSize * 1.25F;
        float maxLabelHeight;
        // Between ticks, only the part wider than the slot overflows, halved per side: a label of
        // 80 in a slot of 50 gives 15. Axes flagged by needsDateAxisAdjust drop this overflow.
        // Otherwise half the label extends past the edge, and 1.25 units are added in either case.
        if (chartAxis.isOffsetBetweenTicks()) {
            maxLabelHeight = Math.max(0F, (labelHeight - height) / 2F);
            if (!FloatUtil.isZero(maxLabelHeight) && needsDateAxisAdjust()) {
                maxLabelHeight = 0F;
            }
        } else {
            maxLabelHeight = labelHeight / 2F;
        }
        return edgeMargin + maxLabelHeight;
    }

    private float computeMaxLabelOverflow() throws Exception {
        float maxHeight = 0F;
        String previousText = "";
        // Measures only labels that are not similar to the previous non-empty label under the
        // month-aware comparison, so a run of similar labels is measured once per change. The
        // result less labelMargin can be negative.
        for (ChartPoint point : chartAxis.getSeries().getPoints()) {
            if (!StringUtils2.isNullOrEmpty(point.getText())) {
                if (!isSimilarLabel(point.getText(), previousText, true)) {
                    float textHeight = ElementHelper.measureElementWidth(point, labelInterval, chartAxis.getFont(), renderContext);
                    maxHeight = Math.max(maxHeight, textHeight);
                }
                previousText = point.getText();
            }
        }
        return maxHeight - labelMargin;
    }

    private static boolean isSimilarLabel(String label, String previousText, boolean isMonthFormat) {
        // Equal text is similar, and labels of different length never are.
        if (StringUtils2.isSameText(label, previousText)) {
            return true;
        }
        if (label.length() != previousText.length()) {
            return false;
        }
        // Splits after each whitespace so separators stay with the preceding word, then requires
        // matching word counts and word lengths. Without isMonthFormat, that alone makes "Jan
        // 2020" and "Feb 2021" similar.
        String[] wordsCurrent = new FontNameMatcher("(?<=\\s)").split(label);
        String[] wordsPrevious = new FontNameMatcher("(?<=\\s)").split(previousText);
        if (wordsCurrent.length != wordsPrevious.length) {
            return false;
        }
        for (int i = 0; i < wordsCurrent.length; ++i) {
            if (wordsCurrent[i].length() != wordsPrevious[i].length()) {
                return false;
            }
            // With isMonthFormat, words passing the \w check must also match once digits are
            // removed, so "Q1" and "Q2" still agree.
            if (isMonthFormat && FontNameMatcher.matches(wordsCurrent[i], "\\w")) {
                String text1 = FontNameMatcher.replaceAll(wordsCurrent[i], "\\d", "");
                String text2 = FontNameMatcher.replaceAll(wordsPrevious[i], "\\d", "");
                if (!StringUtils2.isSameText(text1, text2)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean shouldRotateLabels(float height, long bestLabelWidth, float labelWidth, float labelHeight) throws Exception {
        float labelHeightValue = AxisUtil.getLineHeight(chartAxis.getFont(), renderContext);
        // Non-date axes shorter than 0.87 line heights fall back to -90 immediately.
        if (!chartAxis.isDateAxis() && height < labelHeightValue * 0.87F) {
            return false;
        }
        // Labels narrower than 55% of the height (59% with custom spacing) get -45. So do
        // custom-spaced labels wider than one line, and tightly spaced vertical axes.
        if (MathUtil.toFloat(bestLabelWidth) < height * (chartAxis.isCustomSpacing() ? 0.59F : 0.55F)) {
            return true;
        }
        if (chartAxis.isCustomSpacing() && MathUtil.toFloat(bestLabelWidth) > labelHeightValue) {
            return true;
        }
        if (hasTightSpacing(labelHeight)) {
            return true;
        }
        return false;
    }

    private boolean hasTightSpacing(float labelHeight) throws Exception {
        // Applies only to vertical axes whose first point has no value. The plot width times
        // labelHeight, divided by the non-empty label count, must be at least 1.4142 font heights.
        if (isVertical && !chartAxis.getSeries().getPoints()[0].hasValue()) {
            int labelCount = countNonEmptyLabels();
            float labelWidth = plotArea.getWidth() / (labelCount / labelHeight);
            return FloatUtil.isAtMost(1.4142F, labelWidth / AxisUtil.getFontMetrics(chartAxis.getFont(), renderContext).getHeight());
        }
        return false;
    }

    private boolean fitsWithinBounds(long bestLabel, float height, float width) throws Exception {
        // Tries these widths in order: the current best, the best capped at height plus 2×91440, a
        // side-by-side test, height plus 2×91440, and height plus two units. Each success except
        // the first and the side-by-side test leaves position at the width that fitted; on failure
        // position ends at height plus two units.
        float labelWidth = computeLabelPadding(height);
        if (FloatUtil.isAtMost(Float.intBitsToFloat((int) bestLabel) + labelWidth, height)) {
            return true;
        }
        float extendedHeight = height + 91440F + 91440F;
        float plotHeight = Math.min(Float.intBitsToFloat((int) bestLabel), extendedHeight);
        long fittedLabel = findBestLabelPosition(plotHeight, false, chartAxis, width);
        if (FloatUtil.isAtMost(Float.intBitsToFloat((int) fittedLabel) + labelWidth, height)) {
            position = plotHeight;
            return true;
        }
        int numLabels = countNonEmptyLabels();
        // If every non-empty label plus padding fits along the width, no wrapping is needed.
        if ((labelWidth + Float.intBitsToFloat((int) bestLabel)) * numLabels < width) {
            return true;
        }
        position = extendedHeight;
        long extendedLabel = findBestLabelPosition(position, false, chartAxis, width);
        float maxWidth = height;
        // Repeating adjacent labels get an extra 45720 of tolerance unless spacing is custom.
        if (!areLabelsDistinct() && !chartAxis.isCustomSpacing()) {
            maxWidth = height + 45720F;
        }
        if (FloatUtil.isAtMost(Float.intBitsToFloat((int) extendedLabel) + labelWidth, maxWidth)) {
            return true;
        }
        position = height + (renderContext.getMetrics().unitSize * 2F);
        long widenedLabel = findBestLabelPosition(position, false, chartAxis, width);
        if (FloatUtil.isAtMost(Float.intBitsToFloat((int) widenedLabel) + labelWidth, height)) {
            return true;
        }
        return false;
    }

    private int countNonEmptyLabels() throws Exception {
        int count = 0;
        for (ChartPoint point : chartAxis.getSeries().getPoints()) {
            // The count depends on labelInterval, so it can change after computeTickStart lowers
            // it.
            String labelText = AxisUtil.getLabelText(point, labelInterval);
            if (StringChecks.hasText(labelText)) {
                count++;
            }
        }
        return count;
    }

    private float computeLabelPadding(float height) throws Exception {
        float padding;
        // The factor is scaled by the axis label scale; non-compact, non-date axes get no padding.
        if (layoutMode.isCompact()) {
            if (chartAxis.isDateAxis()) {
                padding = isVertical ? 2.1F : 1.3F;
            } else {
                padding = getLabelPaddingFactor(height);
            }
        } else {
            if (chartAxis.isDateAxis()) {
                padding = isVertical ? 0.36F : 1.06F;
            } else {
                padding = 0F;
            }
        }
        return padding * chartAxis.getLabelScale();
    }

    // Tabulated padding factors by axis height.
    private float getLabelPaddingFactor(float height) {
        float padding = 0F;
        // Bands are checked from the top and the first threshold the height exceeds wins; heights
        // at or below 150000 get 0. For example, 600000 falls in the over-530000 band for 0.32,
        // and a vertical axis adds 0.8 to give 1.12.
        if (height > 1000000F) {
            padding = 0F;
        } else if (height > 800000F) {
            padding = 0.58F;
        } else if (height > 745000F) {
            padding = 0.26F;
        } else if (height > 740000F) {
            padding = 1.83F;
        } else if (height > 702000F) {
            padding = 0.59F;
        } else if (height > 660000F) {
            padding = 0.46F;
        } else if (height > 630000F) {
            padding = 0.55F;
        } else if (height > 530000F) {
            padding = 0.32F;
        } else if (height > 515000F) {
            padding = 0.1555F;
        } else if (height > 490000F) {
            padding = 0.068F;
        } else if (height > 350000F) {
            padding = -0.053F;
        } else if (height > 150000F) {
            padding = 0.018F;
        }
        if (isVertical) {
            padding += 0.8F;
        }
        return padding;
    }

    private String getLabelTextIfNeeded(ChartPoint point, ChartAxis axis, float width) throws Exception {
        // Applies only to a non-deleted date axis point with a value, with rotation enabled at
        // zero angle, format flag 13, mode 0, a major unit of exactly 1, and text wider than
        // width. The empty result tells layoutLabel to keep the point text.
        if (!axis.isDeleted() && axis.isDateAxis() && point.hasValue()) {
            boolean isRotated = isRotationEnabled() && FloatUtil.isZeroAngle(axis.getAngle());
            boolean isBold = axis.getFont().getFormat().hasFlag(13);
            boolean isAutoScale = axis.getFont().getFormat().getMode() == 0;
            boolean isEqualMajorUnit = FloatUtil.isEqual(1.0, axis.getSeries().getMajorUnit());
            float textWidth = AxisUtil.measureTextWidth(point.getText(), axis.getFont(), renderContext);
            if (isRotated && isBold && isAutoScale && isEqualMajorUnit && textWidth > width) {
                return AxisUtil.getDisplayText(point.getText());
            }
        }
        return "";
    }

    private float computeSpacingScale(ChartAxis axis, float height) throws Exception {
        // Axes with more points get a smaller share of the height, and 26 or fewer points keep
        // 1.0. For example, 40 points use 0.17, so height 1000 gives 170 unless half the "iW"
        // sample is larger.
        float scaleFactor = 1.0F;
        int numPoints = axis.getSeries().getPoints().length;
        float maxLabelHeight;
        if (numPoints > 200) {
            scaleFactor = 0.06F;
        } else if (numPoints > 99) {
            scaleFactor = 0.106F;
        } else if (numPoints > 66) {
            scaleFactor = 0.12F;
        } else if (numPoints > 50) {
            scaleFactor = 0.15F;
        } else if (numPoints > 36) {
            scaleFactor = 0.17F;
        } else if (numPoints > 35) {
            scaleFactor = 0.186F;
        } else if (numPoints > 34) {
            scaleFactor = 0.2F;
        } else if (numPoints > 33) {
            scaleFactor = 0.21F;
        } else if (numPoints > 28) {
            scaleFactor = 0.22F;
        } else if (numPoints > 26) {
            scaleFactor = 0.24F;
        }
        maxLabelHeight = Math.max(getMeasuredHalfHeight(), height * scaleFactor);
        return maxLabelHeight;
    }

    private int trimLabelText(String text, int defaultSpaceWidth, LabelFont font, float length, ChartAxis axis) throws Exception {
        // Returns a character position, not text; defaultSpaceWidth means nothing was trimmed.
        if (StringUtils2.isNullOrEmpty(text)) {
            return defaultSpaceWidth;
        }
        String labelText = text;
        float lightVarianceRatio = AxisUtil.measureTextWidth(text, font, renderContext);
        boolean isVerticalSmallRotation = isVertical && AxisUtil.isRotatedSmall(chartAxis.getAngle()) && plotArea.getHeight() > MathUtil.toFloat(renderContext.getWidth()) / 2F - renderContext.getMetrics().unitSize * 2F;
        // Trimming is skipped for zero angles, for text already narrower than length, and for
        // vertical small rotations whose plot height exceeds half the render width less two units.
        if (!isVerticalSmallRotation && !FloatUtil.isZeroAngle(axis.getAngle()) && !(lightVarianceRatio < length)) {
            int position = labelText.length();
            float labelPadding = axis.isVisible() ? 0F : MathUtil2.getPadding(7);
            // The allowance is padding(7) when the axis is invisible, plus 1.21 units on vertical
            // axes.
            float availableWidth = labelPadding + (isVertical ? (1.21F * renderContext.getMetrics().unitSize) : 0F);
            // shorten at the last space or hyphen until the text fits
            while (position > 1) {
                labelText = StringUtils2.replaceChar(labelText, '-');
                // Cuts at the last space, or just after the last hyphen that is not the final
                // character; with neither, one character is dropped. If the last space is at index
                // 11, the text keeps its first 11 characters. The loop also ends once position
                // reaches 1.
                int newStartIndex = Math.max(labelText.lastIndexOf(' '), labelText.lastIndexOf('-', labelText.length() - 2) + 1);
                position = newStartIndex > 0 ? newStartIndex : position - 1;
                labelText = labelText.substring(0, position + 0);
                float adjustedLength = AxisUtil.measureTextWidth(labelText, font, renderContext);
                if (adjustedLength < length - availableWidth) {
                    break;
                }
            }
            return position;
        }
        return defaultSpaceWidth;
    }

    final float computeAxisOffset(float offset) throws Exception {
        double axisAngle = chartAxis.getAngle();
        double rotationAngle = chartAxis.getFont().getFormat().getAngle().getRadians();
        float height = chartAxis.getFontInfo().getHeight();
        // The offset is half the font height times the sine of the format rotation, so height 20
        // at 45 degrees gives about 7.07.
        float labelHeight = height / 2F;
        float axisOffset = (float) (labelHeight * Math.sin(rotationAngle));
        // Axis angles between 0 and 90 subtract offset unless inverted. Angles between -90 and 0
        // return axisOffset, or when inverted negate both terms. Any other angle shifts by half
        // the offset to the negative side.
        if (axisAngle > 0 && axisAngle < 90) {
            return axisOffset - (chartAxis.isInverted() ? 0F : offset);
        } else if (axisAngle < 0 && axisAngle > -90) {
            return chartAxis.isInverted() ? -offset - axisOffset : axisOffset;
        }
        return -offset / 2F;
    }

    private boolean shouldSkipLayout() throws Exception {
        // Compact mode always skips and horizontal non-compact axes never do; vertical axes skip
        // when staggered or when the constructor angle is negative.
        if (layoutMode.isCompact()) {
            return true;
        }
        if (!isVertical) {
            return false;
        }
        if (chartAxis.isStaggered()) {
            return true;
        }
        if (rotationAngle < 0) {
            return true;
        }
        // Otherwise measures the first edge label, and skips unless its rotated offset fits in the
        // left page margin and three units fit in the right margin. The page box rect is read as
        // fractions of a page width taken from the low bits of the render width.
        long bestLabel = getEdgeLabelPosition(true, plotArea.getWidth());
        float maxLabelWidth = getRotatedOffset(Float.intBitsToFloat((int) bestLabel));
        float labelPadding = renderContext.getMetrics().unitSize * 3F;
        float pageWidth = Float.intBitsToFloat((int) renderContext.getWidth());
        double left = renderContext.getSection().getLayout().getPageBox().getRect().getLeft();
        double width = renderContext.getSection().getLayout().getPageBox().getRect().getWidth();
        boolean isWithinBounds = maxLabelWidth < left * pageWidth &&
                labelPadding < (1.0 - left - width) * pageWidth;
        if (!isWithinBounds) {
            return true;
        }
        return false;
    }

    final float getRotatedOffset(float labelWidth) {
        ChartAngle angleBase = chartAxis.getFont().getFormat().getAngle();
        double rotationAngle = angleBase.getDegrees();
        // For example, 30 degrees gives 1.5 times the width, -30 degrees or labels not between
        // ticks give half, and 90 degrees between ticks gives 0.
        return rotationAngle > 0 && rotationAngle < 90
                ? labelWidth * 1.5F
                : (rotationAngle < 0 && rotationAngle > -90 || !chartAxis.isOffsetBetweenTicks()
                ? labelWidth / 2F
                : 0F);
    }

    // Packs the widest and tallest candidate label sizes into one long.
    private long selectBestLabels(ChartPoint[] valueElements, float plotArea, boolean compressLabels, ChartAxis axis, float plotSize) throws Exception {
        float maxWidth = 0F;
        float maxHeight = 0F;
        for (ChartPoint element : valueElements) {
            if (element != null) {
                // Each non-null candidate is laid out with labelInterval as its index and yCoeff
                // 0.
                LabelText label = layoutLabel(element, plotArea, compressLabels, 0F, plotSize, labelInterval, axis);
                float textWidth = label.getMetrics().getWidth();
                maxWidth = Math.max(textWidth, maxWidth);
                float textHeight = label.getMetrics().getHeight();
                maxHeight = Math.max(textHeight, maxHeight);
                // With a label format, descent plus spacing is taken off the running height after
                // each candidate.
                if (hasLabelFormat()) {
                    float descentSpacing = axis.getFontInfo().getDescentPoints() + axis.getFontInfo().getSpacing();
                    maxHeight -= descentSpacing;
                }
            }
        }
        return MathUtil.combineSize(maxWidth, maxHeight);
    }

    private static LabelFont applyCustomFill(double value, LabelFont font, ChartFill customFill) {
        // With no custom fill the same font is returned. Otherwise a colour derived from the value
        // and the gradient stops is written onto font.copy(), or onto a new LabelFont when font is
        // null.
        ColorValue2 fillColor = customFill == null
                ? ColorValue2.EMPTY :
                FillFactory.create(value, customFill.getStops());
        LabelFont updatedFont = font;
        if (!fillColor.isEmpty()) {
            updatedFont = updatedFont == null ? new LabelFont() : font.copy();
            FillBrush fillBrush = FillBrush.of(fillColor);
            updatedFont.getFormatting().getFillInfo().getFillProps().setFill(new SolidFill(fillBrush));
        }
        return updatedFont;
    }

    private float getMeasuredHalfHeight() throws Exception {
        // Half the measured "iW" sample serves as the unit for label counts and minimum heights.
        float measuredWidth = AxisUtil.measureSample("iW", chartAxis.getFont(), renderContext);
        return measuredWidth / 2F;
    }

    final boolean hasLabelFormat() {
        // True only when the font background has a fill and the axis angle is zero.
        if (chartAxis.getFont().getBackground().getFill() != null && FloatUtil.isZeroAngle(chartAxis.getAngle())) {
            return true;
        }
        return false;
    }

    private boolean isRotationEnabled() {
        FontFormat format = chartAxis.getFont().getFormat();
        // Format flag 8 turns rotation handling on.
        return format.hasFlag(8);
    }
}
