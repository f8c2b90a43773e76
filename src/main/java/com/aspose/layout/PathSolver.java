/*
 * Builds lists of ResultItem segments for a TextLayoutNode, either by walking a LayoutNode span by
 * span until a requested gain is used up or by enumerating the segments that match a built
 * Condition. Appends can also fold a new segment into the previous one. The node's SCALE,
 * BOX_SIZE, OVERRIDE_SIZE and LAYOUT_MODE fields, with its enabled, blocked, compact and
 * directional flags, pick which path runs and which gain it uses. The shared static factorTable,
 * keyed by layout mode, scales sizes in computeLimit, scaleByFactorAndRate and applyFactor.
 * Several builders end in finalizeSegments, which can rewrite the node's BOX_SIZE from SCALE and
 * rerun Setup when a zero-weight segment appears.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.IterableSource;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;

import java.util.Iterator;

/**
 Represents a set of routines for building and merging weighted segments.
 */
class PathSolver {

    /**
     * Per-layout-mode multipliers, built once at class load and only read afterwards; keys -1
     * through 8, with 1.0 for -1, 0 and 8, 0.6 for 1 and 2, 0.5 for 3 to 6, and 0.7 for 7.
     */
    private static final com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, Double> factorTable = buildFactorTable();

    /**
     * Appends a double-weighted segment, or replaces the list's last entry with one spanning
     * last.from to the new to. Example: a mergeable last gain of 2.0 plus a new 1.5 leaves one
     * segment of 3.5. The list grows by at most one per call, and the merged item takes this
     * call's mode and type.
     */
    static void appendMergedDouble(com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> segments, TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue from, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue to, double gain, byte mode, byte type) {
        ResultItem segment = newSegmentScaled(node, from.copy(), to.copy(), gain, mode, type);
        if (segments.size() > 0) {
            ResultItem last = segments.getItem(segments.size() - 1);
            if (canMergeSegments(node, last, segment)) {
                segments.removeAt(segments.size() - 1);
                segment = newSegmentScaled(node, last.getFrom().copy(), segment.getTo().copy(), last.getGain() + segment.getGain(), mode, type);
            }
        }
        segments.addItem(segment);
    }

    /**
     * Consumes gain by stepping from span end to span end, counting each span's length divided by
     * baseWeight toward the running weight, and adds one segment per span to target. It returns
     * the position where the walk stopped. Example: gain 3, baseWeight 2 and spans of length 4
     * give delta 2. That yields one full segment of 2, then a final partial segment of 1 before
     * the loop breaks.
     */
    private static com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue walkSegments(TextLayoutNode node, NumberBuilder gain, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue from, LayoutNode layout, byte mode, double baseWeight, com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> target) {
        NumberBuilder weight = NumberBuilder.ZERO.copy();
        // A start position without runs is first mapped through layout.limitTo, so the first span
        // is measured from a position the layout accepts.
        com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue current = (!layout.hasRuns(from.copy()) ? layout.limitTo(from.copy()) : from).copy();
        while (NumberBuilder.isLess(weight, gain)) {
            com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue to = layout.getEndPoint(current.copy()).copy();
            SpanResult result = layout.computeSpan(current.copy(), to.copy());
            NumberBuilder delta = NumberBuilder.fromDouble(result.getLength().toDouble() / baseWeight).copy();
            // This branch runs when the next span would overshoot the remaining gain and the
            // position has runs. It emits one segment carrying exactly gain - weight, advances
            // current by that amount and ends the walk.
            if (NumberBuilder.isLess(gain, NumberBuilder.add(delta, weight)) && layout.hasRuns(current.copy())) {
                NumberBuilder step = NumberBuilder.subtract(gain, weight).copy();
                target.addItem(newSegmentGain(node, current.copy(), layout.moveBy(current.copy(), result.getLength().copy()).copy(), step.copy(), (byte)4, mode));
                layout.moveBy(current.copy(), step.copy()).assignFrom(current);
                break;
            }
            // Positions without runs still add their delta to the weight. They emit a zero-gain
            // segment covering the span's own to and end rather than current..to.
            if (layout.hasRuns(current.copy())) {
                target.addItem(newSegmentGain(node, current.copy(), to.copy(), delta.copy(), (byte)4, mode));
            } else {
                target.addItem(newSegmentGain(node, result.getTo().copy(), result.getEnd().copy(), NumberBuilder.ZERO.copy(), (byte)4, mode));
            }
            // Advances current to the span end just used, so the next iteration measures the
            // following span.
            to.assignFrom(current);
            NumberBuilder.add(weight, delta).copyTo(weight);
        }
        return current;
    }

    /**
     * Same append-or-merge rule as appendMergedDouble, but for NumberBuilder gains; merged weights
     * are summed with NumberBuilder.add.
     */
    static void appendMergedGain(com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> segments, TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue from, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue to, NumberBuilder gain, byte mode, byte type) {
        ResultItem segment = newSegmentGain(node, from.copy(), to.copy(), gain.copy(), mode, type);
        if (segments.size() > 0) {
            ResultItem last = segments.getItem(segments.size() - 1);
            if (canMergeSegments(node, last, segment)) {
                segments.removeAt(segments.size() - 1);
                segment = newSegmentGain(node, last.getFrom().copy(), segment.getTo().copy(), NumberBuilder.add(last.getWeight(), segment.getWeight()).copy(), mode, type);
            }
        }
        segments.addItem(segment);
    }

    /**
     * Derives a length for computeLimit from the node's BOX_SIZE, falling back to the query's
     * BOX_SIZE when the node is non-directional and its own size is zero.
     */
    private static double computeStepLength(TextLayoutNode node) {

        QueryNode q = node.getQuery();
        NumberBuilder d = ((BoxSize) node.getTyped(BoxSize.class, FieldKeys2.BOX_SIZE.getKey())).getNumber().copy();
        if (!node.isDirectional() && NumberBuilder.isEqual(d, NumberBuilder.ZERO))
            ((BoxSize) q.getTyped(BoxSize.class, FieldKeys.BOX_SIZE.getKey())).getNumber().copyTo(d);

        // In calc mode 1 the length is the layout sum from the node's START to the point the
        // document reaches after advancing the query's START by the query's box size. No zero
        // check follows on this path.
        if (((Integer) q.getTyped(Integer.class, FieldKeys.CALC_MODE.getKey())).intValue() == 1) {
            com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue end = q.getDocument().advanceBy(q.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys.START.getKey()).copy(), ((BoxSize) q.getTyped(BoxSize.class, FieldKeys.BOX_SIZE.getKey())).getNumber().copy(), true, false).copy();
            node.getLayout().sumRange(node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.START.getKey()).copy(), end.copy(), null).copyTo(d);
        } else {
            // Outside calc mode 1, a positive SCALE_STEPS count rescales d through MathUtil.scale
            // before the zero test.
            if (((Integer) q.getTyped(Integer.class, FieldKeys.SCALE_STEPS.getKey())).intValue() > 0)
                MathUtil.scale(d.copy(), ((Integer) q.getTyped(Integer.class, FieldKeys.SCALE_STEPS.getKey())).intValue()).copyTo(d);

            // The bound is Double.MIN_VALUE, the smallest positive double, so only a value of
            // exactly zero (either sign) takes this branch and returns 0.0.
            if (com.belvovio.search.internal.c.a.t.private_.convert.MathClamp.abs(d.toDouble()) < 4.940656458412465E-324)
                return 0.0D;

        }
        return d.toDouble();
    }

    /**
     * Merging needs four things. The previous segment's from and to share the same getTo
     * component, and the current segment's from shares it too. Neither segment may be closed, and
     * the previous segment must not end at a line start. The middle clause reads as "prev not
     * closed and current not closed".
     */
    private static boolean canMergeSegments(TextLayoutNode node, ResultItem prevSegment, ResultItem currentSegment) {
        return com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(prevSegment.getFrom().getTo(), prevSegment.getTo().getTo()) && com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(currentSegment
                .getFrom()
                .getTo(), prevSegment.getFrom().getTo()) && (prevSegment.isClosed() ? false : !currentSegment.isClosed()) && !node.getLayout().isLineStart(prevSegment.getTo().copy());
    }

    /**
     * True only when the node is neither blocked nor enabled and at least one segment has zero
     * weight; a non-empty list follows from that count being positive.
     */
    private static boolean needsRecompute(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> segments) {
        if (node.isBlocked())
            return false;

        if (!node.isEnabled())
            return false;

        if (countZeroWeight(segments) == 0)
            return false;

        return (segments.size() > 0);
    }

    /**
     * Stamps the node's INDEX onto a new segment that carries a NumberBuilder gain.
     */
    static ResultItem newSegmentGain(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue from, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue to, NumberBuilder gain, byte mode, byte type) {
        return ResultItem.create(((Integer) node.getTyped(Integer.class, FieldKeys2.INDEX.getKey())).intValue(), from.copy(), to.copy(), gain.copy(), mode, type);
    }

    /**
     * Like newSegmentGain, but the weight is a plain double.
     */
    static ResultItem newSegmentScaled(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue from, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue to, double weight, byte mode, byte type) {
        return ResultItem.create(((Integer) node.getTyped(Integer.class, FieldKeys2.INDEX.getKey())).intValue(), from.copy(), to.copy(), weight, mode, type);
    }

    /**
     * Returns the same list it receives. Any recompute only acts on the node through applyUpdate.
     */
    private static com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> finalizeSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> segments) {
        if (needsRecompute(node, segments))
            applyUpdate(node);

        return segments;
    }

    /**
     * Rebuilds the node's BOX_SIZE from its SCALE value inside an operation and then reruns Setup
     * on the node. The finally block releases the context even if Setup throws.
     */
    private static void applyUpdate(TextLayoutNode node) {
        OperationHandler handler = node.getContext().beginOperation();
        try {
            node.setTyped(BoxSize.class, FieldKeys2.BOX_SIZE.getKey(), node.getContext().createBox(NumberBuilder.fromBoxed(((Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey())).doubleValue()).copy()).getBoxValue());
            new Setup().run(node);
        } finally {
            handler.releaseContext();
        }
    }

    /**
     * Uses the node's own SCALE as the scale argument to computeLimit.
     */
    static NumberBuilder getThreshold(TextLayoutNode node) {
        return computeLimit(node, ((Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey())).doubleValue());
    }

    /**
     * Returns SCALE for enabled nodes. Otherwise it picks OVERRIDE_SIZE, or BOX_SIZE when the
     * override is zero, and returns that size as is for blocked nodes or layout mode 8. A scale
     * below 1e-07 gives zero.
     */
    static NumberBuilder computeLimit(TextLayoutNode node, double scale) {
        if (node.isEnabled())
            return NumberBuilder.fromBoxed((Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey()));

        NumberBuilder d0 = ((BoxSize)node.getTyped(BoxSize.class, FieldKeys2.OVERRIDE_SIZE.getKey())).getNumber().copy();
        NumberBuilder d = (NumberBuilder.isEqual(d0, NumberBuilder.ZERO) ? ((BoxSize)node.getTyped(BoxSize.class, FieldKeys2.BOX_SIZE.getKey())).getNumber() : d0).copy();
        if (node.isBlocked())
            return d;

        if (scale < 1e-07)
            return NumberBuilder.ZERO;

        if (((Integer)node.getTyped(Integer.class, FieldKeys2.LAYOUT_MODE.getKey())).intValue() == 8)
            return d;

        // modeFactor divides in both formulas below. Example for mode 1 (factor 0.6) with width 12
        // and scale 2 on the directional path: 12 / 2 / 0.6 = 10.
        double modeFactor = factorTable.get_Item(node.getTyped(Integer.class, FieldKeys2.LAYOUT_MODE.getKey())).doubleValue();
        NumberBuilder width = new NumberBuilder();
        if (!node.isDirectional() && NumberBuilder.isEqual(d, NumberBuilder.ZERO))
            ((BoxSize) node.getQuery().getTyped(BoxSize.class, FieldKeys.BOX_SIZE.getKey())).getNumber().copyTo(width);
        else
            d.copyTo(width);

        // When this branch runs, scale becomes width / factor / length, so the final width / scale
        // / factor equals the step length. Example: width 12, factor 0.6 and length 5 give v = 4
        // and a result of 12 / 4 / 0.6 = 5. A zero width makes v zero, scale becomes 1.0 and the
        // result is 0.
        if (((Integer) node.getQuery().getTyped(Integer.class, FieldKeys.CALC_MODE.getKey())).intValue() == 1 || !node.isDirectional()) {
            double length = computeStepLength(node);
            double v = (width.toDouble() / modeFactor / length);
            scale = (com.belvovio.search.internal.c.a.t.private_.convert.MathClamp.abs(v) < 4.940656458412465E-324 ? 1.0D : v);
        }

        return com.belvovio.search.internal.c.a.t.private_.convert.DoubleText.isInvalid(scale) ? NumberBuilder.ZERO : NumberBuilder.fromDouble(width.toDouble() / scale / modeFactor);
    }

    /**
     * Multiplies the raw value by the rate and the mode factor. Any result whose product with
     * 600000000 reaches Long.MAX_VALUE, which starts at about 1.54e10, is reported as
     * NumberBuilder.OVERFLOW.
     */
    static NumberBuilder scaleByFactorAndRate(NumberBuilder rawValue, int modeId, double rateScale) {
        double factor = factorTable.get_Item(modeId).doubleValue();
        double result = rawValue.toDouble() * rateScale * factor;
        return result * 600000000.0D >= 9223372036854775807.0D ? NumberBuilder.OVERFLOW : NumberBuilder.fromDouble(result);
    }

    /**
     * Rounding to 14 digits trims binary noise from the product. Example: raw 3 in mode 7 gives
     * 0.7 * 3 = 2.0999999999999996, stored as 2.1.
     */
    static NumberBuilder applyFactor(NumberBuilder rawValue, int modeId) {
        double factor = factorTable.get_Item(modeId).doubleValue();
        return NumberBuilder.fromDouble(TypeUtil.round(Double.valueOf(rawValue.toDouble() * factor), 14));
    }

    /**
     * Non-compact nodes always count as scale 1.0, so only compact nodes can make buildSegments
     * return early on a zero SCALE.
     */
    private static double getScale(TextLayoutNode node) {
        return !node.isCompact() ? 1.0D : ((Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey())).doubleValue();
    }

    /**
     * Any one condition is enough to stop the walk before it starts: an overflow or zero gain, a
     * non-positive SCALE, or a start equal to either unbounded sentinel.
     */
    private static boolean isUnbounded(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue currentRange, NumberBuilder gain) {
        return (NumberBuilder.isEqual(gain, NumberBuilder.OVERFLOW) || NumberBuilder.isEqual(gain, NumberBuilder.ZERO) || (Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey()) <= 0.0D || com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(currentRange, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.UNBOUNDED_START) || com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(currentRange, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.UNBOUNDED_END));
    }

    private static com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, Double> buildFactorTable() {
        com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2 factorTable = new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2(10);
        factorTable.addItem(Integer.valueOf(8), Double.valueOf(1.0D));
        factorTable.addItem(Integer.valueOf(-1), Double.valueOf(1.0D));
        factorTable.addItem(Integer.valueOf(0), Double.valueOf(1.0D));
        factorTable.addItem(Integer.valueOf(1), Double.valueOf(0.6D));
        factorTable.addItem(Integer.valueOf(2), Double.valueOf(0.6D));
        factorTable.addItem(Integer.valueOf(3), Double.valueOf(0.5D));
        factorTable.addItem(Integer.valueOf(4), Double.valueOf(0.5D));
        factorTable.addItem(Integer.valueOf(5), Double.valueOf(0.5D));
        factorTable.addItem(Integer.valueOf(6), Double.valueOf(0.5D));
        factorTable.addItem(Integer.valueOf(7), Double.valueOf(0.7D));
        return factorTable;
    }

    /**
     * Finds the raw segments for the range and then copies each one with a weight chosen by the
     * state's DIRECTION. Directions 1 and -1 convert every segment's weight through ValueTracker,
     * rounded to 15 digits. Direction 0 puts the converted total gain on the first segment only,
     * and direction 2 puts it on the last. Any other direction leaves every weight at zero.
     */
    public static com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> generateSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue startValue, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue endValue, NumberBuilder gain, byte mode) {
        com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> rawSegments = findSegments(node, startValue.copy(), endValue.copy(), gain.copy(), (byte)81);
        com.belvovio.search.internal.c.a.t.private_.collections.ResizableList result = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList();
        int direction = ((Integer) node.getState().getTyped(Integer.class, StateKeys.DIRECTION.getKey())).intValue();
        Iterator iterator = rawSegments.getIterator();
        try {
            while (iterator.hasNext()) {
                ResultItem seg = (ResultItem) iterator.next();
                double adjustedWeight = 0.0D;
                if (direction == 1 || direction == -1)
                    adjustedWeight = TypeUtil.roundToDouble(ValueTracker.computeValue(node, false, seg.getWeight().copy()), 15);

                // Each copy keeps the segment's own mode and takes the caller's mode as its last
                // argument.
                result.addItem(new ResultItem(seg.getIndex(), seg.getFrom().copy(), seg.getTo().copy(), adjustedWeight, seg.getMode(), mode));
            }
        } finally {
            // release the iterator if it holds resources
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
                ((Closeable2) iterator).dispose();
        }
        com.belvovio.search.internal.c.a.t.private_.convert.Decimal scaledWeight = ValueTracker.computeValue(node, false, gain.copy()).toDecimal();
        // Both direction 0 and direction 2 overwrite whatever weight the loop set, which for these
        // directions is 0.0; an empty result is left untouched.
        if (direction == 0 && result.size() > 0)
            ((ResultItem) result.getItem(0)).setWeight(TypeUtil.roundToDouble(scaledWeight, 15));

        if (direction == 2 && result.size() > 0)
            ((ResultItem) result.getItem(result.size() - 1)).setWeight(TypeUtil.roundToDouble(scaledWeight, 15));

        return result;
    }

    /**
     * Uses the node's own START, END and BOX_SIZE as the range and gain.
     */
    static com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> getSegments(TextLayoutNode node, byte mode) {
        return buildSegments(node, node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.START.getKey()).copy(), node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.END.getKey()).copy(), mode, ((BoxSize) node.getTyped(BoxSize.class, FieldKeys2.BOX_SIZE.getKey())).getNumber().copy());
    }

    /**
     * Layout mode 8 bypasses enumeration and finalizes the node's prepared segment source. A zero
     * scale on a compact node returns an empty list without finalizing. Otherwise the gain may be
     * replaced before the enumerator is built: by SCALE when enabled, or by OVERRIDE_SIZE
     * (BOX_SIZE if the override is zero) when blocked.
     */
    private static com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> buildSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue startValue, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue endValue, byte mode, NumberBuilder gain) {
        if (isSpecialMode(node))
            return finalizeSegments(node, node.getSegmentSource().toList());

        com.belvovio.search.internal.c.a.t.private_.collections.ResizableList results = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList();
        if (MathUtil.approxEqual(getScale(node), 0.0D))
            return results;

        if (node.isEnabled()) {
            NumberBuilder.fromBoxed((Double) node.getTyped(Double.class, FieldKeys2.SCALE.getKey())).copyTo(gain);
        } else if (node.isBlocked()) {
            NumberBuilder w = ((BoxSize) node.getTyped(BoxSize.class, FieldKeys2.OVERRIDE_SIZE.getKey())).getNumber().copy();
            (NumberBuilder.isEqual(w, NumberBuilder.ZERO) ? ((BoxSize) node.getTyped(BoxSize.class, FieldKeys2.BOX_SIZE.getKey())).getNumber() : w).copyTo(gain);
        }

        // The enumerator is built from the chosen gain and the range, so the gain overrides above
        // must come first.
        Condition criterion = new ConditionBuilder(node).build();
        SegmentEnumerator enumr = new SegmentEnumerator(node, criterion, mode, gain.copy(), startValue.copy(), endValue.copy());
        while (enumr.hasNext())
            results.addItem(enumr.next());

        return finalizeSegments(node, results);
    }

    /**
     * Returns an empty list when the gain is zero or when ArrayValue.isNotBefore holds for start
     * and end. Otherwise it builds segments from the full range.
     */
    public static com.belvovio.search.internal.c.a.t.private_.collections.IList<ResultItem> findSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue startValue, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue endValue, NumberBuilder gain, byte mode) {
        if (NumberBuilder.isEqual(gain, NumberBuilder.ZERO) || com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.isNotBefore(startValue, endValue))
            return SystemArray.asList(new ResultItem[0]);

        return buildSegments(node, startValue.copy(), endValue.copy(), mode, gain.copy());
    }

    /**
     * Always yields exactly one segment carrying the whole remaining gain. When the context's
     * ENABLED_KEY is true it runs forward from cursor. Otherwise it ends at the node's END and
     * starts where stepWithoutContext lands from END, pulled back one position if that point is a
     * line start.
     */
    static com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> collectSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue cursor, NumberBuilder remaining, byte mode) {
        com.belvovio.search.internal.c.a.t.private_.collections.ResizableList segments = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList();
        if (BoolValue.isTrue(node.getContext().getValueOf(AttrKey.ENABLED_KEY.getKey()))) {
            com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue e = node.getLayout().moveBy(cursor.copy(), remaining.copy()).copy();
            segments.addItem(newSegmentGain(node, cursor.copy(), e.copy(), remaining.copy(), (byte)4, mode));
        } else {
            com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue end = node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.END.getKey()).copy();
            com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue result = node.getLayout().stepWithoutContext(end.copy(), remaining.copy()).copy();
            if (node.getLayout().isLineStart(result.copy()))
                node.getLayout().findPrevious(result.copy()).assignFrom(result);

            segments.addItem(newSegmentGain(node, result.copy(), end.copy(), remaining.copy(), (byte)4, mode));
        }

        // Finalizing only happens for non-compact nodes and may update the node through
        // applyUpdate; the list itself is returned either way.
        if (!node.isCompact())
            finalizeSegments(node, segments);

        return segments;
    }

    /**
     * Converts gain into a base weight and walks the layout from startValue. Example: a TOTAL_SIZE
     * that resolves to 200 scaled units for a gain of 100 gives baseWeight 2, so each span counts
     * half its length toward the gain. With exclusive set, the walk's stop position is written
     * back as the node's END.
     */
    private static com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> generateSpanSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue startValue, LayoutNode layout, NumberBuilder gain, byte mode, boolean exclusive) {
        com.belvovio.search.internal.c.a.t.private_.collections.ResizableList results = new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList();
        if (isUnbounded(node, startValue.copy(), gain.copy()))
            return results;

        BoxSize size = new BoxSize(node.getContext(), gain.copy(), node.getContext().getValueOf(AttrKey.MODE_KEY.getKey()).byteValue());
        // The BoxSize built from gain and the context's mode is resolved against TOTAL_SIZE, and
        // the ratio of scaled values becomes the base weight. A non-positive ratio aborts with an
        // empty list.
        double scale = (double) ((BoxSize) node.getTyped(BoxSize.class, FieldKeys2.TOTAL_SIZE.getKey())).resolve(size.getBoxValue()).getNumber().scaledValue() / gain.scaledValue();
        if (scale <= 0.0D)
            return results;

        com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue end = walkSegments(node, gain.copy(), startValue.copy(), layout, mode, scale, results).copy();
        if (exclusive)
            node.setTyped(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.END.getKey(), end.copy());

        return results;
    }

    /**
     * Returns an empty list for a null node, for a START or END equal to UNBOUNDED_START, or for a
     * node without a layout. Otherwise it defers to generateSpanSegments with the node's layout.
     */
    public static com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<ResultItem> computeSegments(TextLayoutNode node, com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue startValue, NumberBuilder gain, byte mode, boolean exclusive) {
        if (node == null ||
                com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.START.getKey()), com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.UNBOUNDED_START) ||
                com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.areEqual(node.getRequired(com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.class, FieldKeys2.END.getKey()), com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue.UNBOUNDED_START) ||
                node.getLayout() == null)
            return new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList();

        return generateSpanSegments(node, startValue.copy(), node.getLayout(), gain.copy(), mode, exclusive);
    }

    /**
     * Layout mode 8 is also the mode computeLimit returns unscaled and the one whose factor is
     * 1.0.
     */
    static boolean isSpecialMode(TextLayoutNode node) {
        return (((Integer) node.getTyped(Integer.class, FieldKeys2.LAYOUT_MODE.getKey())).intValue() == 8);
    }

    /**
     * Counts the segments whose weight compares as the same value as zero. The iterator is
     * disposed in finally when it is Closeable2.
     */
    private static int countZeroWeight(IterableSource<ResultItem> segments) {
        int count = 0;
        Iterator iterator = segments.getIterator();
        try {
            while (iterator.hasNext()) {
                if (NumberBuilder.isSameValue(((ResultItem) iterator.next()).getWeight(), NumberBuilder.ZERO))
                    count++;
            }
        } finally {
            // release the iterator if it holds resources
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
                ((Closeable2) iterator).dispose();
        }
        return count;
    }
}
