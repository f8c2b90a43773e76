/*
 * Computes the derived placement fields of layout nodes (start, finish, marks, offset, percent,
 * rate and sizes), reading values from each node and its parent container and writing results back
 * through keyed set calls. runPipeline drives one node through a fixed sequence: refresh, item
 * flagging, Setup, cache reset, kind-specific engine update, rate, start clamping, progress
 * bounds, offset from the parent start, and finally marks before tracking and finishing.
 * evaluateGroup and evaluateItem handle the children of a container whose start or finish differ
 * from it. Each such child gets a start derived from the container start plus its offset, then
 * either a full adjustment of start, finish and marks, or only a finish recomputation.
 * calculateAll is a second sequence for summary sizes, percent and progress marks. The only state
 * kept between calls is the CalcEngine; everything else lives on the nodes, and value objects are
 * passed through copy() before they are stored or handed on.
 */
package com.aspose.layout;

import com.belvovio.search.internal.lib.common.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.lib.common.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.common.runtime.private_.collections.ItemList;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.lib.common.runtime.private_.util.TypeUtil;

import java.util.Iterator;

/**
 * Each method works only on the nodes passed in and on the one engine field, so calls for
 * different nodes share nothing else held here.
 */
class FormulaCalculator {
    /**
     * Receives kind-8 nodes through applyFixed and every other kind through applyDefault, as
     * chosen in updateCell.
     */
    private final CalcEngine engine;

    /**
     * Delegates with false, so the engine is built without swapping width and height.
     */
    public FormulaCalculator() {
        this(false);
    }

    /**
     * The flag is only passed to the CalcEngine; nothing else here reads it.
     */
    public FormulaCalculator(boolean swapWidthAndHeight) {
        engine = new CalcEngine(swapWidthAndHeight);
    }

    /**
     * The KIND test against 8 is the same one used by clampRange, checkRange, resetNonLeaf,
     * notifyChildren and dispatchFinal, so a kind-8 node takes the fixed path in every one of
     * them.
     */
    final void updateCell(TextLayoutNode item) {
        if (item.get(FieldKeys2.KIND.key()).intValue() == 8) {
            engine.applyFixed(item);
        } else {
            engine.applyDefault(item);
        }
    }

    /**
     * Only children for which matchesEntry holds are visited, meaning those whose start or finish
     * differs from the reference; a null or childless reference yields an empty list and nothing
     * is evaluated.
     */
    final void evaluateGroup(QueryNode reference) {
        Iterator iterator = collectMatches(reference).iterate();
        try {
            while (iterator.hasNext()) {
                evaluateItem(reference, (TextLayoutNode) iterator.next());
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    /**
     * The order matters: normalizeValue may reset OFFSET before computeBalance reads it, and the
     * start chosen here decides whether applyAdjustment rewrites start, finish and marks or
     * dispatchFinal recomputes only the finish.
     */
    final void evaluateItem(QueryNode container, TextLayoutNode target) {
        normalizeValue(target);
        NumberBuilder duration = target.get(FieldKeys2.DURATION.key()).toNumber().copy();
        ArrayValue computedBalance = computeBalance(container, target).copy();
        // The container duration is kept as a BoxSize so that its emptiness and its numeric zero
        // can be tested separately below.
        BoxSize count = container.get(FieldKeys.DURATION.key()).copy();
        ArrayValue balance = computedBalance.copy();
        // With a zero target duration or an empty container duration, balance stays the shifted
        // container start. With a container duration that is present but numerically zero, balance
        // falls back to the unshifted container START instead.
        if (NumberBuilder.areEqual(duration, NumberBuilder.ZERO) || count.isEmpty()) {
            computedBalance.copyTo(balance);
        } else if (NumberBuilder.areEqual(count.toNumber(), NumberBuilder.ZERO)) {
            container.dateValue(FieldKeys.START).copyTo(balance);
        }
        // When the container propagates its start, the target has a non-zero duration and the
        // container is writable, the target keeps its own current START as the candidate.
        if (container.propagatesStart() && NumberBuilder.notEqual(duration, NumberBuilder.ZERO)
                && !container.isReadOnly()) {
            target.dateValue(FieldKeys2.START).copyTo(balance);
        }
        // Only targets with a non-zero duration are normalized by their layout; zero-duration
        // targets keep the raw candidate.
        if (NumberBuilder.notEqual(duration, NumberBuilder.ZERO)) {
            ArrayValue block = target.getLayout().normalize(balance.copy());
            block.copyTo(balance);
        }
        // A changed start triggers applyAdjustment, with the computed balance as the control value
        // that later becomes the anchor. An unchanged start only has its finish recomputed.
        if (ArrayValue.notEqual(target.dateValue(FieldKeys2.START), balance)) {
            applyAdjustment(container, target, balance.copy(), computedBalance.copy());
        } else {
            dispatchFinal(container, target);
        }
    }

    /**
     * For kind 8 the START and FINISH come straight from the range source bounds. For other kinds,
     * START is rederived as the parent START offset by the node's OFFSET, and is written only when
     * it is usable and differs.
     */
    private void clampRange(TextLayoutNode parent) {
        if (parent.get(FieldKeys2.KIND.key()).intValue() == 8) {
            RangeBounds cellRange = parent.getRangeSource().getBounds();
            // An inverted range, where start follows end, is left as it stands and nothing is
            // written.
            if (ArrayValue.follows(cellRange.getStart(), cellRange.getEnd())) {
                return;
            }
            ArrayValue start = cellRange.getStart().copy();
            parent.set(FieldKeys2.START.key(), start.copy());
            ArrayValue end = cellRange.getEnd().copy();
            parent.set(FieldKeys2.FINISH.key(), end.copy());
            return;
        }
        // A SCALE of zero or below leaves the start untouched.
        if (parent.get(FieldKeys2.SCALE.key()).doubleValue() <= 0) {
            return;
        }
        ArrayValue result = parent.getLayout()
                .offset(parent.getParent().dateValue(FieldKeys.START).copy(),
                        parent.get(FieldKeys2.OFFSET.key()).toNumber().copy(), true, false)
                .copy();
        // MIN_VALUE from offset is treated as no usable result, so the current start is kept.
        if (ArrayValue.areEqual(result, ArrayValue.MIN_VALUE)) {
            return;
        }
        // Normalization applies only when the node has settings and a non-zero duration; with no
        // settings the offset result is used as is.
        if (parent.getSettings() != null
                && NumberBuilder.notEqual(parent.get(FieldKeys2.DURATION.key()).toNumber(), NumberBuilder.ZERO)) {
            parent.getLayout().normalize(result.copy()).copyTo(result);
        }
        // Normalization may produce either sentinel, and neither MIN_VALUE nor MAX_VALUE is ever
        // written into START.
        if (ArrayValue.areEqual(result, ArrayValue.MIN_VALUE)
                || ArrayValue.areEqual(result, ArrayValue.MAX_VALUE)) {
            return;
        }
        // invalidate is called only when the start actually changes, so an equal recomputation
        // leaves the node valid.
        if (ArrayValue.notEqual(parent.dateValue(FieldKeys2.START).copy(), result)) {
            parent.set(FieldKeys2.START.key(), result.copy());
            parent.invalidate();
        }
    }

    /**
     * Sets MARK to a raw position and ADJUSTED_MARK to its adjusted form. A floating node starts
     * from START and moves to the interpolated date of its completed size when it or its parent
     * has progress. A fixed-position node always uses the date for COMPLETED plus ADDED.
     */
    final void computeResult(TextLayoutNode target) {
        ArrayValue currentPosition = new ArrayValue();
        if (!target.hasFixedPosition()) {
            target.dateValue(FieldKeys2.START).copyTo(currentPosition);
            // A positive percent on either the node or its parent is enough to place the mark by
            // completed size; otherwise the mark equals START.
            if (target.get(FieldKeys2.PERCENT.key()).intValue() > 0
                    || target.getParent().get(FieldKeys.PERCENT.key()).intValue() > 0) {
                // A zero own COMPLETED falls back to the parent's COMPLETED, so a node without
                // recorded progress follows its parent.
                BoxSize containerHeight = NumberBuilder
                        .areEqual(target.get(FieldKeys2.COMPLETED.key()).toNumber(), NumberBuilder.ZERO)
                                ? (BoxSize) target.getParent().get(FieldKeys.COMPLETED.key())
                                : (BoxSize) target.get(FieldKeys2.COMPLETED.key());
                Interpolator.Result rateInfo = buildRateInfo(target, containerHeight.copy().copy());
                rateInfo.getEntry().getDate().copyTo(currentPosition);
            }
        } else {
            // Example: COMPLETED 3 and ADDED 2 ask Interpolator for the date reached at 5.
            NumberBuilder expectedAmount = NumberBuilder
                    .add(target.get(FieldKeys2.COMPLETED.key()).toNumber(),
                            target.get(FieldKeys2.ADDED.key()).toNumber())
                    .copy();
            Interpolator.Result rateInfo = Interpolator.evaluate(target, expectedAmount.copy());
            rateInfo.getEntry().getDate().copyTo(currentPosition);
        }
        // MARK always holds the position before any normalization.
        target.set(FieldKeys2.MARK.key(), currentPosition.copy());
        ArrayValue finalResult = new ArrayValue();
        // Three cases: a mark equal to START stores START itself, a node that keeps its position
        // stores the raw mark, and any other node stores the layout-normalized mark.
        if (ArrayValue.areEqual(currentPosition, target.dateValue(FieldKeys2.START))) {
            target.dateValue(FieldKeys2.START).copyTo(finalResult);
        } else if (target.keepsPosition()) {
            currentPosition.copyTo(finalResult);
        } else {
            ArrayValue block = target.getLayout().normalize(currentPosition.copy());
            block.copyTo(finalResult);
        }
        target.set(FieldKeys2.ADJUSTED_MARK.key(), finalResult.copy());
    }

    /**
     * Derives CONVERTED_SIZE from the first argument's size plus DURATION, and RATE from
     * BASE_VALUE times the argument's factor, rounded to 15 places. Example: BASE_VALUE 2.5 and
     * factor 4 store RATE 10.0.
     */
    final void computeRate(TextLayoutNode parent) {
        // A null first argument is handled by the fallbacks below: a zero size and a fallback
        // Decimal factor.
        Argument firstArgument = parent.getArguments().itemAt(0);
        NumberBuilder rateDefinition = (firstArgument != null ? firstArgument.getSize().toNumber()
                : NumberBuilder.ZERO).copy();
        Decimal rateValue = (firstArgument != null ? firstArgument.getFactor()
                : new Decimal(StringDecoder.decode(new byte[] {}))).copy();
        // CONVERTED_SIZE is written only for nodes with settings that are not detached; the summed
        // size is not used for RATE.
        if (parent.getSettings() != null && !parent.isDetached()) {
            rateDefinition = NumberBuilder
                    .add(parent.get(FieldKeys2.DURATION.key()).toNumber(), rateDefinition)
                    .copy();
            parent.set(FieldKeys2.CONVERTED_SIZE.key(),
                    parent.getConverter().toRoundedSize(rateDefinition.copy()).copy());
        }
        // RATE is stored as a Double after rounding the Decimal product, so later readers see a
        // boxed double, not a Decimal.
        parent.set(FieldKeys2.RATE.key(), Double.valueOf(TypeUtil
                .round(Decimal.multiply(parent.decimalValue(FieldKeys2.BASE_VALUE), rateValue), 15)));
    }

    /**
     * Each step reads fields that earlier steps wrote. clampRange settles START before applyLimits
     * copies it into PROGRESS_START. updateTotal rederives OFFSET from that START, and
     * computeResult places the marks last, before tracking and finishing.
     */
    final void runPipeline(TextLayoutNode source) {
        // A node that needs a refresh is refreshed before any field is read.
        if (source.needsRefresh()) {
            markDirty(source);
        }
        // Only kind-8 nodes get their items flagged dirty; for other kinds this call does nothing.
        notifyChildren(source);
        // prepare must run before apply on the same Setup instance.
        Setup setup = new Setup();
        setup.prepare(source);
        setup.apply(source);
        resetNonLeaf(source);
        updateCell(source);
        computeRate(source);
        clampRange(source);
        applyLimits(source);
        updateTotal(source);
        computeResult(source);
        // Tracking and finishing run after the marks are set, so they see this pass's MARK and
        // ADJUSTED_MARK.
        new ValueTracker().track(source);
        new Finisher().finish(source);
    }

    /**
     * Copies START into PROGRESS_START when the node or its parent has a positive percent, and
     * also copies FINISH into PROGRESS_FINISH when either percent is exactly 100. Example: own 40
     * and parent 0 set only the start; own 0 and parent 100 set both. The parent is read without a
     * null check, so a parent is expected.
     */
    private void applyLimits(TextLayoutNode node) {
        QueryNode context = node.getParent();
        int ownPercent = node.get(FieldKeys2.PERCENT.key()).intValue();
        int parentPercent = context.get(FieldKeys.PERCENT.key()).intValue();
        if (ownPercent <= 0 && parentPercent <= 0) {
            return;
        }
        node.set(FieldKeys2.PROGRESS_START.key(), node.dateValue(FieldKeys2.START).copy());
        if (ownPercent == 100 || parentPercent == 100) {
            node.set(FieldKeys2.PROGRESS_FINISH.key(), node.dateValue(FieldKeys2.FINISH).copy());
        }
    }

    /**
     * OFFSET becomes the size of the layout span from the parent START to the node START. With no
     * parent, or a parent START equal to MIN_VALUE, both ends of the span are the node's own
     * start.
     */
    final void updateTotal(TextLayoutNode node) {
        ArrayValue subtotal = node.dateValue(FieldKeys2.START).copy();
        QueryNode parentRow = node.getParent();
        ArrayValue parentExpanded = subtotal.copy();
        if (parentRow != null && ArrayValue.notEqual(parentRow.dateValue(FieldKeys.START),
                ArrayValue.MIN_VALUE)) {
            parentRow.dateValue(FieldKeys.START).copyTo(parentExpanded);
        }
        NumberBuilder subRowAmount = node.getLayout()
                .between(parentExpanded.copy(), subtotal.copy()).copy();
        BoxSize subRowSize = node.getConverter().toSize(subRowAmount.copy()).copy();
        node.set(FieldKeys2.OFFSET.key(), subRowSize.copy());
    }

    /**
     * Accepts only non-null kind-8 nodes and throws otherwise. FINISH takes the range end only
     * when the range start precedes it; START is not written here, unlike in clampRange.
     */
    private void checkRange(TextLayoutNode cellControl) {
        if (cellControl == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (cellControl.get(FieldKeys2.KIND.key()).intValue() != 8) {
            throw new ArgumentException2(StringDecoder.decode(new byte[] {}));
        }
        RangeBounds cellRange = cellControl.getRangeSource().getBounds();
        if (ArrayValue.precedes(cellRange.getStart(), cellRange.getEnd())) {
            cellControl.set(FieldKeys2.FINISH.key(), cellRange.getEnd().copy());
        }
    }

    /**
     * COMBINED_VALUE is the decimal sum of PRIMARY_VALUE and SECONDARY_VALUE, and COMBINED_SIZE
     * the sum of ADDED and SUPPLEMENT; computeDifference reads COMBINED_SIZE, so this runs first
     * in calculateAll.
     */
    private void computeBounds(TextLayoutNode layoutInfo) {
        layoutInfo.set(FieldKeys2.COMBINED_VALUE.key(), Decimal
                .add(layoutInfo.decimalValue(FieldKeys2.PRIMARY_VALUE),
                        layoutInfo.decimalValue(FieldKeys2.SECONDARY_VALUE)).copy());
        layoutInfo.set(FieldKeys2.COMBINED_SIZE.key(), layoutInfo.get(FieldKeys2.ADDED.key()).add(
                layoutInfo.get(FieldKeys2.SUPPLEMENT.key()).copy()).copy());
    }

    /**
     * Sets PERCENT from the node's own progress when it has a positive duration, and otherwise
     * from the parent. With no parent and no positive duration, PERCENT is left unchanged.
     */
    private void computeCount(TextLayoutNode target) {
        QueryNode relatedEntry = target.getParent();
        BoxSize amount = target.get(FieldKeys2.DURATION.key()).copy();
        // A positive duration amount means PERCENT is COMPLETED as a percentage of DURATION; zero
        // or negative amounts fall through to the parent rules.
        if (amount.getAmount() > 0) {
            int computedCount = MathUtil.percentOf(
                    target.get(FieldKeys2.COMPLETED.key()).copy(), amount.copy());
            target.set(FieldKeys2.PERCENT.key(), Integer.valueOf(computedCount));
            return;
        }
        if (relatedEntry == null) {
            return;
        }
        // When the parent's condition is true, its percent is copied only if its duration is
        // non-zero; a zero parent duration leaves PERCENT as it was.
        if (BoolValue.isTrue(relatedEntry.get(FieldKeys.CONDITION.key()))) {
            if (NumberBuilder.notEqual(relatedEntry.get(FieldKeys.DURATION.key()).toNumber(),
                    NumberBuilder.ZERO)) {
                target.set(FieldKeys2.PERCENT.key(), (Integer) relatedEntry.get(FieldKeys.PERCENT.key()));
            }
        } else if (relatedEntry.get(FieldKeys.MODE.key()).intValue() == 1) {
            // In parent mode 1, a zero-duration child among more than one sibling counts as 100
            // percent; a sole child, or one with a duration, copies the parent's percent.
            if (amount.isZero()
                    && relatedEntry.getChildren().size() > 1) {
                target.set(FieldKeys2.PERCENT.key(), Integer.valueOf(100));
            } else {
                target.set(FieldKeys2.PERCENT.key(), (Integer) relatedEntry.get(FieldKeys.PERCENT.key()));
            }
        } else {
            target.set(FieldKeys2.PERCENT.key(), (Integer) relatedEntry.get(FieldKeys.PERCENT.key()));
        }
    }

    /**
     * REMAINING_SIZE is DURATION minus COMBINED_SIZE, so computeBounds must run first;
     * applyAdjustment compares this value with the container's LIMIT_SIZE.
     */
    private void computeDifference(TextLayoutNode target) {
        target.set(FieldKeys2.REMAINING_SIZE.key(), target.get(FieldKeys2.DURATION.key())
                .subtract(target.get(FieldKeys2.COMBINED_SIZE.key()).copy()).copy());
    }

    /**
     * Compares the current REMAINDER with the new total, and when they differ divides every
     * non-zero type-1 item amount by the ratio new over current. Example: current 10 and new 20
     * give factor 2, so an item amount of 6 becomes 3.
     */
    final void scaleWeights(TextLayoutNode node, NumberBuilder newAmount) {
        double curTotal = node.get(FieldKeys2.REMAINDER.key()).getAmount();
        double newTotal = newAmount.getTotal();
        // Totals that are approximately equal count as unchanged, so tiny floating differences do
        // not rescale the items.
        if (MathUtil.approximatelyEqual(curTotal, newTotal)) {
            return;
        }
        // A zero on either side would make the factor infinite or zero, so the node is refreshed
        // instead of scaled.
        if (MathUtil.approximatelyEqual(curTotal, 0.0)
                || MathUtil.approximatelyEqual(newTotal, 0.0)) {
            markDirty(node);
            return;
        }
        double factor = newTotal / curTotal;
        Iterator iterator = node.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                ResultItem resultEntry = (ResultItem) iterator.next();
                // Only type-1 items are touched, and zero amounts are skipped and stay exactly
                // zero.
                if (resultEntry.getType() == 1) {
                    if (NumberBuilder.notEqual(resultEntry.getAmount().copy(), NumberBuilder.ZERO)) {
                        double scaledVal = resultEntry.getAmount().getTotal() / factor;
                        resultEntry.setAmount(NumberBuilder.ofTotal(scaledVal).copy());
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    // The option decides whether a negative or a positive offset is reset.
    private void normalizeValue(TextLayoutNode target) {
        boolean limit = target.getConverter().getOption(AttrKey.POSITIVE_OFFSETS.key()).getValue();
        double amount = target.get(FieldKeys2.OFFSET.key()).toNumber().getTotal();
        // Example: with the option on, an OFFSET of -3 is replaced by the converter's default
        // size; with it off, an OFFSET of 5 is replaced; an OFFSET of 0 is never replaced.
        if ((limit && amount < 0) || (!limit && (amount > 0))) {
            target.set(FieldKeys2.OFFSET.key(), target.getConverter().defaultSize().copy());
        }
    }

    /**
     * Collects the children whose start or finish differs from the container's.
     */
    private ItemList<TextLayoutNode> collectMatches(QueryNode parent) {
        // A null or childless parent yields a new empty list rather than null, so callers can
        // iterate without a check. Every child is cast to TextLayoutNode.
        if (parent == null || parent.getChildren().size() == 0) {
            return new ResizableList<>();
        }
        ResizableList<TextLayoutNode> result = new ResizableList<>();
        Iterator iterator = parent.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutNode child = (TextLayoutNode) iterator.next();
                if (!matchesEntry(parent, child)) {
                    continue;
                }
                result.addItem(child);
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Converts the size to a number and asks Interpolator for the matching entry; computeResult
     * takes the entry's date from the result.
     */
    final Interpolator.Result buildRateInfo(TextLayoutNode node,
            BoxSize expectedAmount) {
        return Interpolator.evaluate(node, expectedAmount.toNumber().copy());
    }

    /**
     * Returns the interpolated value for the given size after adjusting it by the node's OFFSET.
     */
    final NumberBuilder resolveAmount(TextLayoutNode target,
            BoxSize expectedAmount) {
        return applyDiscount(target, expectedAmount.toNumber().copy());
    }

    /**
     * The interpolated entry value is adjusted by the node's own OFFSET number, so the result
     * depends on both the requested amount and the offset.
     */
    private NumberBuilder applyDiscount(TextLayoutNode target, NumberBuilder amount) {
        NumberBuilder raw = Interpolator.evaluate(target, amount.copy())
                .getEntry().getValue();
        return raw.adjust(target.get(FieldKeys2.OFFSET.key()).toNumber().copy());
    }

    /**
     * Computes the finish for a child that is neither kind 8 nor under an aggregating container,
     * by advancing START by a requested size chosen from the schedule, mode and duration.
     */
    private ArrayValue computeTarget(QueryNode status,
            TextLayoutNode target) {
        BoxSize requestedAmount = new BoxSize();
        if (target.isScheduled()) {
            // Container mode 0 or -1 lets a scheduled child that uses the parent duration divide
            // that duration by its SCALE. Other modes, and children that do not use it, go to
            // PathSolver.
            if (status.get(FieldKeys.MODE.key()).intValue() == 0
                    || status.get(FieldKeys.MODE.key()).intValue() == -1) {
                if (target.usesParentDuration()) {
                    // A zero own DURATION falls back to the parent's DURATION.
                    BoxSize origin = target.get(FieldKeys2.DURATION.key()).isZero()
                            ? (BoxSize) target.getParent().get(FieldKeys.DURATION.key())
                            : (BoxSize) target.get(FieldKeys2.DURATION.key());
                    origin.copyTo(requestedAmount);
                    // a zero scale counts as one
                    double denominator = MathUtil.approximatelyEqual(
                            target.get(FieldKeys2.SCALE.key()).doubleValue(), 0.0)
                                    ? 1.0
                                    : target.get(FieldKeys2.SCALE.key()).doubleValue();
                    // Example: a duration of 8 units with SCALE 2 advances START by the size for 4
                    // units; SCALE 0 advances by the full 8.
                    target.getConverter()
                            .toSize(NumberBuilder
                                    .ofUnits(requestedAmount.toNumber().getUnits() / denominator)
                                    .copy())
                            .copyTo(requestedAmount);
                    return target.getLayout().advance(target.dateValue(FieldKeys2.START).copy(),
                            requestedAmount.copy()).copy();
                }
            }
            // Scheduled children outside that case take their size from PathSolver.
            NumberBuilder elementLayout = PathSolver.solve(target);
            target.getConverter().toSize(elementLayout.copy()).copyTo(requestedAmount);
        } else {
            // Unscheduled children finish where the container duration minus their own OFFSET
            // ends. Example: container duration 10 and offset 3 advance START by 7.
            BoxSize elementTarget = target.get(FieldKeys2.OFFSET.key()).copy();
            status.get(FieldKeys.DURATION.key()).subtract(elementTarget).copyTo(requestedAmount);
        }
        return target.getLayout()
                .advance(target.dateValue(FieldKeys2.START).copy(),
                        requestedAmount.copy())
                .copy();
    }

    /**
     * Returns the latest finish among the subgroups.
     */
    private static ArrayValue sumSubgroups(QueryNode entry) {
        // Starting at MIN_VALUE means a container with no subgroups yields MIN_VALUE as its
        // finish.
        ArrayValue total = ArrayValue.MIN_VALUE.copy();
        Iterator iterator = entry.getSubgroups().iterate();
        try {
            while (iterator.hasNext()) {
                QueryNode subgroup = (QueryNode) iterator.next();
                if (ArrayValue.follows(subgroup.dateValue(FieldKeys.FINISH), total)) {
                    subgroup.dateValue(FieldKeys.FINISH).copyTo(total);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return total;
    }

    /**
     * A positive OFFSET shifts forward directly. A zero or negative OFFSET shifts using the
     * alternate layout, and that result is normalized unless the parent duration is zero or the
     * parent keeps its offset.
     */
    final ArrayValue adjustBalance(TextLayoutNode node, ArrayValue amount) {
        NumberBuilder configuredRate = node.get(FieldKeys2.OFFSET.key()).toNumber()
                .copy();
        if (configuredRate.getTotal() > 0) {
            return node.getLayout().shiftForward(amount.copy(), configuredRate.copy());
        }
        ArrayValue lowerDelta = node.getLayout()
                .shiftUsing(amount.copy(), configuredRate.copy(),
                        node.getAlternateLayout())
                .copy();
        if (NumberBuilder.areEqual(node.getParent().get(FieldKeys.DURATION.key()).toNumber(),
                NumberBuilder.ZERO)) {
            return lowerDelta;
        }
        return node.getParent().get(FieldKeys.KEEP_OFFSET.key()).getValue() ? lowerDelta
                : node.getLayout().normalize(lowerDelta.copy());
    }

    /**
     * Shifts the container START by the target OFFSET and normalizes it for targets with a
     * non-zero duration. If normalization runs out to MAX_VALUE, the unshifted container START is
     * returned instead.
     */
    private ArrayValue computeBalance(QueryNode status, TextLayoutNode target) {
        ArrayValue candidate = status.dateValue(FieldKeys.START).copy();
        LayoutNode layout = target.getLayout();
        ArrayValue updated = layout.shift(candidate.copy(), target.get(FieldKeys2.OFFSET.key()).toNumber().copy())
                .copy();
        if (NumberBuilder.notEqual(target.get(FieldKeys2.DURATION.key()).toNumber(),
                NumberBuilder.ZERO)) {
            layout.normalize(updated.copy()).copyTo(updated);
            if (ArrayValue.areEqual(updated, ArrayValue.MAX_VALUE)) {
                return candidate;
            }
        }
        return updated;
    }

    /**
     * The marks are reset to MIN_VALUE only when PROGRESS_START still holds MIN_VALUE, so a node
     * with recorded progress keeps its marks. applyLimits runs just before this in calculateAll
     * and may set that field.
     */
    private void clearMarks(TextLayoutNode container) {
        if (ArrayValue.notEqual(container.dateValue(FieldKeys2.PROGRESS_START),
                ArrayValue.MIN_VALUE)) {
            return;
        }
        container.set(FieldKeys2.MARK.key(), ArrayValue.MIN_VALUE.copy());
        container.set(FieldKeys2.ADJUSTED_MARK.key(), ArrayValue.MIN_VALUE.copy());
    }

    /**
     * Moves a kind-8 node's range so that it starts at the given value while keeping its previous
     * length. The length is measured before the range fields are overwritten. Example: a range
     * spanning 5 units moved to a new date ends 5 units later, aligned if the layout requires it.
     */
    private static void applyFinalization(TextLayoutNode target,
            ArrayValue value) {
        NumberBuilder constraint = target.getLayout()
                .between(target.getRangeStart().copy(), target.getRangeEnd().copy()).copy();
        Condition finalizeRule = target.getStartCondition();
        // Start and finish conditions are created on demand when the node has none yet, so the
        // rebase calls always get a non-null condition.
        if (finalizeRule == null) {
            finalizeRule = target.createStartCondition();
        }
        Condition amount = ReferenceFactory.rebase(finalizeRule, target.getLayout(), value.copy());
        target.setStartCondition(amount);
        Condition limit = target.getFinishCondition();
        if (limit == null) {
            limit = target.createFinishCondition();
        }
        ArrayValue base = ReferenceFactory.resolveDate(amount, target.getLayout()).copy();
        // A zero-length range makes the end equal to the rebased start.
        ArrayValue finalAmount = (NumberBuilder.notEqual(constraint, NumberBuilder.ZERO)
                ? target.getLayout().offset(ReferenceFactory.resolveDate(amount, target.getLayout()).copy(),
                        constraint.copy(), false, false)
                : base).copy();
        if (target.getLayout()
                .needsAlignment(finalAmount.copy())) {
            target.getLayout()
                    .align(finalAmount.copy()).copyTo(finalAmount);
        }
        target.setRangeStart(base.copy());
        target.setRangeEnd(finalAmount.copy());
        Condition locked = ReferenceFactory.rebase(limit, target.getLayout(),
                finalAmount.copy());
        target.setFinishCondition(locked);
        // The frame is cleared after the range and conditions change, since it was built from the
        // old ones.
        target.setFrame((Frame) null);
    }

    /**
     * The order is required: COMBINED_SIZE feeds REMAINING_SIZE, PERCENT from computeCount feeds
     * applyLimits, and PROGRESS_START from applyLimits decides whether clearMarks resets the
     * marks.
     */
    final void calculateAll(TextLayoutNode target) {
        computeBounds(target);
        computeDifference(target);
        computeCount(target);
        applyLimits(target);
        clearMarks(target);
    }

    /**
     * Every kind except 8 has its cache reset before the engine update in runPipeline.
     */
    private void resetNonLeaf(TextLayoutNode entry) {
        if (entry.get(FieldKeys2.KIND.key()).intValue() != 8) {
            entry.resetCache();
        }
    }

    /**
     * Rejects a null node with ArgumentNullException, then removes any handler.
     */
    void clearHandler(TextLayoutNode target) {
        if (target == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        target.setHandler((CellHandler) null);
    }

    /**
     * Used by runPipeline, scaleWeights and applyAdjustment to refresh a node before or instead of
     * further work.
     */
    void markDirty(TextLayoutNode entry) {
        entry.refresh();
    }

    /**
     * Quantity 0 clears the percent and stops. Any other value sets PERCENT and splits DURATION
     * into COMPLETED (rounded) and REMAINDER, sets the progress bounds, registers with the
     * parent's tracker and refreshes. Example: DURATION 10 and quantity 30 store as COMPLETED the
     * rounded size of the scaled amount, and 10 minus that as REMAINDER.
     */
    final void setQuantity(TextLayoutNode entry, int quantity) {
        if (quantity == 0) {
            entry.clearPercent();
            return;
        }
        entry.set(FieldKeys2.PERCENT.key(), Integer.valueOf(quantity));
        NumberBuilder scaledAmount = MathUtil.scaleByPercent(
                entry.get(FieldKeys2.DURATION.key()).copy(), quantity);
        BoxSize targetAmount = entry.getConverter().toRoundedSize(scaledAmount.copy()).copy();
        BoxSize remainder = entry.get(FieldKeys2.DURATION.key())
                .subtract(targetAmount.copy()).copy();
        entry.set(FieldKeys2.COMPLETED.key(), targetAmount.copy());
        entry.set(FieldKeys2.REMAINDER.key(), remainder.copy());
        // A negative quantity reaches this point, so PROGRESS_START becomes MIN_VALUE for it and
        // START for positive values.
        entry.set(FieldKeys2.PROGRESS_START.key(),
                (entry.get(FieldKeys2.PERCENT.key())
                        .intValue() > 0 ? entry.dateValue(FieldKeys2.START)
                                : ArrayValue.MIN_VALUE)
                                        .copy());
        if (entry.get(FieldKeys2.PERCENT.key())
                .intValue() == 100) {
            entry.set(FieldKeys2.PROGRESS_FINISH.key(), entry.dateValue(FieldKeys2.FINISH).copy());
        }
        // Registration needs a parent, since getParent is used without a check.
        entry.getParent().getTracker().register(entry);
        entry.refresh();
    }

    /**
     * True when either the start or the finish differs between container and child; a child
     * matching on both is skipped by collectMatches.
     */
    private boolean matchesEntry(QueryNode item, TextLayoutNode entry) {
        return ArrayValue.notEqual(item.dateValue(FieldKeys.START),
                entry.dateValue(FieldKeys2.START))
                || ArrayValue
                        .notEqual(item.dateValue(FieldKeys.FINISH),
                                entry.dateValue(FieldKeys2.FINISH));
    }

    /**
     * Only kind-8 nodes have their items flagged, and every item is flagged dirty.
     */
    void notifyChildren(TextLayoutNode entry) {
        if (entry.get(FieldKeys2.KIND.key()).intValue() != 8) {
            return;
        }
        Iterator iterator = entry.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                ((ResultItem) iterator.next()).setDirty(true);
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    /**
     * Refreshes the target, sets START to the contribution, and then derives FINISH. The finish
     * comes from the layout when the container is writable, its duration is present and the
     * remaining size differs from its limit; otherwise it is the container's FINISH. Marks follow
     * the finish, and the anchor is always the control value.
     */
    private void applyAdjustment(QueryNode query, TextLayoutNode target,
            ArrayValue contribution, ArrayValue control) {
        markDirty(target);
        target.set(FieldKeys2.START.key(), contribution.copy());
        ArrayValue expectedTotal = new ArrayValue();
        if (!query.isReadOnly() && !target.get(FieldKeys2.REMAINING_SIZE.key())
                .sameAs(query.get(FieldKeys.LIMIT_SIZE.key()).copy())
                && !query.get(FieldKeys.DURATION.key())
                        .isEmpty()) {
            // The layout from settings is null when the target has no settings, and is then passed
            // to shiftUsing as is.
            LayoutNode allocation = target.getSettings() != null
                    ? target.getSettings().get(AttributeKey.LAYOUT.key())
                    : null;
            // A target that spans its parent shifts START by the container's own span; any other
            // target uses the PathSolver amount.
            if (target.spansParent()) {
                NumberBuilder queryValue = target.getLayout()
                        .span(query.dateValue(FieldKeys.START).copy(),
                                query.dateValue(FieldKeys.FINISH).copy(),
                                null)
                        .copy();
                target.getLayout()
                        .shift(target.dateValue(FieldKeys2.START).copy(), queryValue.copy())
                        .copyTo(expectedTotal);
            } else {
                NumberBuilder targetValue = PathSolver.solve(target);
                target.getLayout()
                        .shiftUsing(target.dateValue(FieldKeys2.START).copy(),
                                targetValue.copy(), allocation)
                        .copyTo(expectedTotal);
            }
        } else {
            query.dateValue(FieldKeys.FINISH).copyTo(expectedTotal);
        }
        target.set(FieldKeys2.FINISH.key(), expectedTotal.copy());
        // A finish equal to the new start sets both marks to it. Other non-kind-8 targets get a
        // raw and a normalized mark, while kind-8 marks are left as they are.
        if (ArrayValue.areEqual(expectedTotal, contribution)) {
            target.set(FieldKeys2.MARK.key(), contribution.copy());
            target.set(FieldKeys2.ADJUSTED_MARK.key(), contribution.copy());
        } else if (target.getKindValue() != 8) {
            target.set(FieldKeys2.MARK.key(), contribution.copy());
            target.set(FieldKeys2.ADJUSTED_MARK.key(),
                    target.getLayout().normalize(contribution.copy()).copy());
        }
        // Kind-8 targets also move their range to the control value through applyFinalization.
        if (target.getKindValue() == 8) {
            applyFinalization(target, control.copy());
        }
        target.setAnchor(control.copy());
    }

    /**
     * Kind 8 only has its finish checked against its range. Any other kind gets FINISH from the
     * latest subgroup finish when the container aggregates, or from computeTarget otherwise.
     */
    private void dispatchFinal(QueryNode holder, TextLayoutNode container) {
        switch (container.get(FieldKeys2.KIND.key())
                .intValue()) {
            case 8 :
                checkRange(container);
                break;
            default :
                ArrayValue output = (holder.get(FieldKeys.AGGREGATE.key())
                        .booleanValue() ? sumSubgroups(holder)
                                : computeTarget(holder, container)).copy();
                container.set(FieldKeys2.FINISH.key(), output.copy());
                break;
        }
    }
}
