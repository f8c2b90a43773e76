/*
 * Applies single property changes to layout nodes, query cells and documents, and keeps the values
 * that depend on them consistent. Most apply methods follow one pattern. They acquire the shared
 * context and return early when the new value equals the stored one. Otherwise they write the
 * value, directly or through the base class, derive dependent values such as extent, span,
 * remainder, delta and percent, and run a fresh FormulaCalculator to recalculate and propagate.
 * They then notify a listener or the context and release. The three tryApply methods pass an
 * operation byte to dispatch methods and report through a one-element array whether it was
 * handled.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;

import java.util.Iterator;

class EvaluationHandler extends OperationHandler {
    @Override
    boolean isEnabled() {
        return true;
    }

    /**
     * Derives one end of the range from the other on the node's timeline. When the target is
     * non-empty, the selection becomes the target offset by boxSize. Otherwise, when the selection
     * is non-empty, the target is computed backwards from the selection. Target takes precedence,
     * and nothing is written when both are empty. The only caller is applyNodeDelta, once the
     * delta reaches the old extent.
     */
    private void propagateUpdate(TextLayoutNode textLayoutNode, ArrayValue targetValue, ArrayValue selectionValue, BoxSize boxSize) {
        if (ArrayValue.areNotEqual(targetValue, ArrayValue.EMPTY)) {
            textLayoutNode.setValue(NodeKeys.SELECTION.key(), textLayoutNode.getTimeline().offset(targetValue.copy(), boxSize.copy()).copy());
        } else if (ArrayValue.areNotEqual(selectionValue, ArrayValue.EMPTY)) {
            textLayoutNode.setValue(NodeKeys.TARGET.key(), textLayoutNode.getTimeline().offsetBack(selectionValue.copy(), boxSize.copy(), textLayoutNode.getTimeline()).copy());
        }
    }

    @Override
    public boolean tryApplyNode(TextLayoutNode textLayoutNode, byte b, Object[] result) {
        // The dispatch method reports handling through the array because Java has no out
        // parameters. result[0] is assigned even when the operation is not handled, so the caller
        // must pass an array of length at least one.
        int i = 0;
        boolean[] handled = new boolean[1];
        result[0] = dispatchNodeOperation(textLayoutNode, b, handled);
        return handled[0];
    }

    /**
     * Returns a new calculator on every call, so consecutive steps such as recalculate and
     * propagate run on separate instances. A subclass can override this to supply another
     * calculator.
     */
    protected FormulaCalculator createStepper() {
        return new FormulaCalculator();
    }

    @Override
    public boolean tryApplyDocument(Node2 document, byte b, Object[] result) {
        int i = 0;
        boolean[] handled = new boolean[1];
        result[0] = dispatchDocumentOperation(document, b, handled);
        return handled[0];
    }

    @Override
    public boolean tryApplyCell(QueryNode queryNode, byte b, Object[] result) {
        int i = 0;
        boolean[] handled = new boolean[1];
        result[0] = dispatchCellOperation(queryNode, b, handled);
        return handled[0];
    }

    @Override
    protected void applyNodeSelection(TextLayoutNode textLayoutNode, ArrayValue arrayValue) {
        getContext().acquire();
        // The early return releases the context first, so the acquire at the top stays balanced;
        // the other apply methods repeat this.
        if (ArrayValue.areEqual(textLayoutNode.getArrayValue(NodeKeys.SELECTION), arrayValue)) {
            releaseContext();
            return;
        }
        // The selection, size, adjusted position and position all start from the same value, so
        // stale position data from earlier steps does not survive a new selection.
        textLayoutNode.setValue(NodeKeys.SELECTION.key(), arrayValue.copy());
        textLayoutNode.setValue(NodeKeys.SIZE.key(), arrayValue.copy());
        textLayoutNode.setValue(NodeKeys.ADJUSTED_POSITION.key(), arrayValue.copy());
        textLayoutNode.setValue(NodeKeys.POSITION.key(), arrayValue.copy());
        // If the selection lies after the anchor, the anchor is kept as target and the extent is
        // re-measured. For example, with anchor 10 and selection 15, target becomes 10 and extent
        // becomes the timeline distance between 10 and 15. Otherwise, the target is placed one
        // extent past the selection and the anchor follows it.
        if (ArrayValue.isGreater(textLayoutNode.getArrayValue(NodeKeys.SELECTION), textLayoutNode.getArrayValue(NodeKeys.ANCHOR))) {
            textLayoutNode.setValue(NodeKeys.TARGET.key(), textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy());
            textLayoutNode.setValue(NodeKeys.EXTENT.key(), getContext().createSize(textLayoutNode.getTimeline().between(textLayoutNode.getArrayValue(NodeKeys.TARGET).copy(), textLayoutNode.getArrayValue(NodeKeys.SELECTION).copy()).copy()).copy());
        } else {
            textLayoutNode.setValue(NodeKeys.TARGET.key(), textLayoutNode.getTimeline().advance(textLayoutNode.getArrayValue(NodeKeys.SELECTION).copy(), textLayoutNode.getValue(NodeKeys.EXTENT.key()).copy()).copy());
            // The anchor is read back from TARGET after that write, so anchor and target end up
            // equal in this branch.
            textLayoutNode.setValue(NodeKeys.ANCHOR.key(), textLayoutNode.getArrayValue(NodeKeys.TARGET).copy());
            textLayoutNode.applyAnchor(textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy());
        }
        // The stepper receives a fixed percent of 100 once the selection is placed, before
        // tracking and the document refresh.
        createStepper().applyPercent(textLayoutNode, 100);
        new ValueTracker().track(textLayoutNode);
        NodeRefresher.refresh(textLayoutNode.getDocument());
        textLayoutNode.getQueryNode().update();
        releaseContext();
    }

    @Override
    protected void applyNodeDimension(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.DIMENSION.key()).toNumber(), boxSize.toNumber())) {
            releaseContext();
            return;
        }
        textLayoutNode.setValue(NodeKeys.DIMENSION.key(), boxSize.copy());
        // A remainder at or below zero is seeded with the new dimension, so the remainder is never
        // left non-positive after a dimension is set.
        if (NumberBuilder.isLessOrEqual(textLayoutNode.getValue(NodeKeys.REMAINDER.key()).toNumber(), NumberBuilder.ZERO)) {
            textLayoutNode.setValue(NodeKeys.REMAINDER.key(), boxSize.copy());
        }
        // Delta grows by the new dimension. For example, delta 4 with dimension 3 gives delta 7.
        textLayoutNode.setValue(NodeKeys.DELTA.key(), getContext().createSize(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), boxSize.toNumber()).copy()).copy());
        // Setup.prepare runs before Setup.apply; both must run before the stepper recalculates
        // from the updated fields.
        Setup setup = new Setup();
        setup.prepare(textLayoutNode);
        setup.apply(textLayoutNode);
        createStepper().recalculate(textLayoutNode);
        createStepper().propagate(textLayoutNode);
        textLayoutNode.getQueryNode().getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeTarget(TextLayoutNode textLayoutNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(textLayoutNode.getArrayValue(NodeKeys.TARGET), arrayValue)) {
            releaseContext();
            return;
        }
        assignTarget(textLayoutNode, arrayValue.copy());
        // An empty upper bound on the cell means no range exists yet. The target then becomes both
        // the upper bound and the begin of the query node.
        if (ArrayValue.areEqual(textLayoutNode.getQueryNode().getArrayValue(FieldKeys.UPPER_BOUND), ArrayValue.EMPTY)) {
            textLayoutNode.getQueryNode().setValue(FieldKeys.UPPER_BOUND.key(), arrayValue.copy());
            textLayoutNode.getQueryNode().setValue(FieldKeys.BEGIN.key(), arrayValue.copy());
        }
        createStepper().applyTarget(textLayoutNode);
        textLayoutNode.getQueryNode().update();
        releaseContext();
    }

    @Override
    protected void applyNodeDelta(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), boxSize.toNumber()) || NumberBuilder.isLess(boxSize.toNumber(), NumberBuilder.ZERO)) {
            releaseContext();
            return;
        }
        textLayoutNode.setValue(NodeKeys.DELTA.key(), boxSize.copy());
        // The target is reset to the anchor before the step is computed, and propagateUpdate later
        // reads it from there.
        textLayoutNode.setValue(NodeKeys.TARGET.key(), textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy());
        // previousExtent is captured before the extent may grow, because the later test compares
        // the delta against the old extent.
        BoxSize previousExtent = textLayoutNode.getValue(NodeKeys.EXTENT.key()).copy();
        // Grows the extent to at least the delta. For example, extent 5 with delta 8 gives extent
        // 8; extent 10 with delta 8 leaves 10.
        if (NumberBuilder.isLess(previousExtent.toNumber(), textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber())) {
            textLayoutNode.setValue(NodeKeys.EXTENT.key(), textLayoutNode.getValue(NodeKeys.DELTA.key()).copy());
        }
        new Setup().apply(textLayoutNode);
        // computeStep yields both the completed amount and the raw position for the new delta.
        Interpolator.Step step = createStepper().computeStep(textLayoutNode, boxSize.copy()).toStep();
        NumberBuilder amount = step.getAmount().copy();
        textLayoutNode.setValue(NodeKeys.POSITION.key(), step.getPosition().copy());
        ArrayValue position = step.getPosition().copy();
        // Only a delta strictly below the extent, which means the end has not been reached, has
        // its position adjusted by the timeline. At or past the extent, the raw step position is
        // stored as the adjusted position.
        if (NumberBuilder.isLess(boxSize.toNumber(), textLayoutNode.getValue(NodeKeys.EXTENT.key()).toNumber())) {
            position = textLayoutNode.getTimeline().adjust(step.getPosition().copy()).copy();
        }
        textLayoutNode.setValue(NodeKeys.ADJUSTED_POSITION.key(), position.copy());
        QueryNode queryNode = textLayoutNode.getQueryNode();
        // The cell's amount only moves upwards here. A step amount not above the stored amount
        // leaves amount, remaining amount, percent and upper bound unchanged.
        if (NumberBuilder.isLess(queryNode.getValue(FieldKeys.AMOUNT.key()).toNumber(), amount)) {
            queryNode.setValue(FieldKeys.AMOUNT.key(), getContext().createWorkSize(amount.copy()).copy());
            // The remaining amount is recomputed as total minus the new amount. For example, total
            // 20 and amount 8 give remaining 12.
            queryNode.setValue(FieldKeys.REMAINING_AMOUNT.key(), queryNode.getValue(FieldKeys.TOTAL_AMOUNT.key()).subtract(getContext().createWorkSize(amount.copy()).copy()).copy());
            queryNode.setValue(FieldKeys.PERCENT.key(), Integer.valueOf(TypeUtil.convert(Double.valueOf(MathUtil.ratio(queryNode.getValue(FieldKeys.AMOUNT.key()).copy(), queryNode.getValue(FieldKeys.TOTAL_AMOUNT.key()).copy())), 14)));
            // The upper bound moves to the anchor only when some amount has been completed.
            if (NumberBuilder.isGreater(amount, NumberBuilder.ZERO)) {
                queryNode.setValue(FieldKeys.UPPER_BOUND.key(), textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy());
            }
        }
        // When the new delta reaches or exceeds the old extent, the range ends are re-derived from
        // each other.
        if (NumberBuilder.isLessOrEqual(previousExtent.toNumber(), boxSize.toNumber())) {
            propagateUpdate(textLayoutNode, textLayoutNode.getArrayValue(NodeKeys.TARGET).copy(), textLayoutNode.getArrayValue(NodeKeys.SELECTION).copy(), boxSize.copy());
        }
        createStepper().recalculate(textLayoutNode);
        createStepper().propagate(textLayoutNode);
        queryNode.getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeDecimal(TextLayoutNode textLayoutNode, Decimal decimal) {
        getContext().acquire();
        Node2 document = textLayoutNode.getDocument();
        // Any failing condition, including a missing document, stores a freshly built Decimal
        // instead of the argument.
        if (document == null || !document.getValue(AttributeKey.OVERRIDE_ENABLED.key()).getValue() || document.getValue(AttributeKey.OVERRIDE_MODE.key()).intValue() != 2 || !getContext().getRootNode().isCurrent(textLayoutNode.getQueryNode())) {
            textLayoutNode.setValue(NodeKeys.DECIMAL_VALUE.key(), new Decimal(StringDecoder.decode(new byte[]{})).copy());
        } else if (getContext().getRootNode().isCurrent(textLayoutNode.getQueryNode())) {
            textLayoutNode.setValue(NodeKeys.DECIMAL_VALUE.key(), decimal.copy());
        }
        releaseContext();
    }

    @Override
    protected void applyNodeOverrideSize(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        Node2 document = textLayoutNode.getDocument();
        if (document == null || !document.getValue(AttributeKey.OVERRIDE_ENABLED.key()).getValue() || document.getValue(AttributeKey.OVERRIDE_MODE.key()).intValue() != 1 || !getContext().getRootNode().isCurrent(textLayoutNode.getQueryNode())) {
            textLayoutNode.setValue(NodeKeys.OVERRIDE_SIZE.key(), getContext().emptySize().copy());
        } else if (getContext().getRootNode().isCurrent(textLayoutNode.getQueryNode())) {
            textLayoutNode.setValue(NodeKeys.OVERRIDE_SIZE.key(), boxSize.copy());
        }
        releaseContext();
    }

    @Override
    protected void applyNodeOffset(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.OFFSET.key()).toNumber(), boxSize.toNumber())) {
            releaseContext();
            return;
        }
        // With POSITIVE_ONLY set, negative offsets are ignored.
        if (getContext().getValue(AttrKey.POSITIVE_ONLY.key()).getValue() && boxSize.toDouble() < 0.0d) {
            releaseContext();
            return;
        }
        // Applied cases are: flag set with an offset of zero or more, and flag clear with an
        // offset of zero or less. For example, with the flag clear, 3 is ignored and -2 is
        // applied.
        if (getContext().getValue(AttrKey.POSITIVE_ONLY.key()).getValue() || !(boxSize.toDouble() > 0.0d)) {
            textLayoutNode.setValue(NodeKeys.OFFSET.key(), boxSize.copy());
            // The anchor is copied before normalization, so the tracker is told the pre-change
            // anchor.
            ArrayValue previousAnchor = textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy();
            textLayoutNode.setValue(NodeKeys.ANCHOR.key(), textLayoutNode.normalize(textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy()).copy());
            textLayoutNode.applyAnchor(textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy());
            textLayoutNode.getTracker().mark(previousAnchor.copy());
            // The target is normalized after the anchor, then the node is invalidated, the cell
            // updated and the node recomputed, in that order.
            textLayoutNode.setValue(NodeKeys.TARGET.key(), textLayoutNode.normalize(textLayoutNode.getArrayValue(NodeKeys.TARGET).copy()).copy());
            textLayoutNode.invalidate();
            textLayoutNode.getQueryNode().update();
            textLayoutNode.recompute();
            releaseContext();
            return;
        }
        releaseContext();
    }

    @Override
    protected void applyNodeSize(TextLayoutNode textLayoutNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(textLayoutNode.getArrayValue(NodeKeys.SIZE), arrayValue)) {
            releaseContext();
            return;
        }
        super.applyNodeSize(textLayoutNode, arrayValue.copy());
        textLayoutNode.recompute();
        Node2 document = textLayoutNode.getDocument();
        if (document != null) {
            NodeRefresher.refresh(document);
            NodeValidator.validate(document);
        }
        // The stepper sees the size only after the document has been refreshed.
        createStepper().applySize(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeRemainder(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.REMAINDER.key()).toNumber(), boxSize.toNumber())) {
            releaseContext();
            return;
        }
        // A zero remainder clears the dimension. It also clears the delta when the delta equalled
        // the dimension, meaning the delta held nothing beyond it.
        if (NumberBuilder.areEqual(boxSize.toNumber(), NumberBuilder.ZERO)) {
            if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), textLayoutNode.getValue(NodeKeys.DIMENSION.key()).toNumber())) {
                textLayoutNode.setValue(NodeKeys.DELTA.key(), getContext().emptySize().copy());
            }
            textLayoutNode.setValue(NodeKeys.DIMENSION.key(), getContext().emptySize().copy());
        }
        // Each write reads the values produced by the one before, so the order matters. For
        // example, delta 3, extent 5 and a new remainder 4 give dimension 4-3=1, delta 3+1=4 and
        // remainder 4-1=3.
        if (NumberBuilder.isGreater(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), boxSize.toNumber()), textLayoutNode.getValue(NodeKeys.EXTENT.key()).toNumber())) {
            textLayoutNode.setValue(NodeKeys.DIMENSION.key(), getContext().createSize(NumberBuilder.subtract(boxSize.toNumber(), textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber()).copy()).copy());
            textLayoutNode.setValue(NodeKeys.DELTA.key(), getContext().createSize(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), textLayoutNode.getValue(NodeKeys.DIMENSION.key()).toNumber()).copy()).copy());
            textLayoutNode.setValue(NodeKeys.REMAINDER.key(), getContext().createSize(NumberBuilder.subtract(boxSize.toNumber(), textLayoutNode.getValue(NodeKeys.DIMENSION.key()).toNumber()).copy()).copy());
        } else {
            textLayoutNode.setValue(NodeKeys.REMAINDER.key(), boxSize.copy());
        }
        // Runs the same prepare, apply and recalculate sequence as applyNodeDimension, but without
        // propagate.
        Setup setup = new Setup();
        setup.prepare(textLayoutNode);
        setup.apply(textLayoutNode);
        createStepper().recalculate(textLayoutNode);
        textLayoutNode.getQueryNode().getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodePercent(TextLayoutNode textLayoutNode, int i) {
        getContext().acquire();
        if (i == textLayoutNode.getValue(NodeKeys.PERCENT.key()).intValue() || i < 0 || i > 100) {
            releaseContext();
            return;
        }
        createStepper().applyPercent(textLayoutNode, i);
        CellUpdater.applyPercent(textLayoutNode.getQueryNode(), i);
        CellUpdater.recalculate(textLayoutNode.getQueryNode());
        releaseContext();
    }

    @Override
    protected void applyNodeSpan(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(boxSize.toNumber(), textLayoutNode.getValue(NodeKeys.SPAN.key()).toNumber())) {
            releaseContext();
            return;
        }
        if (NumberBuilder.isLess(boxSize.toNumber(), NumberBuilder.ZERO)) {
            releaseContext();
            throw new ArgumentException2(StringDecoder.decode(new byte[]{}));
        }
        // The limit before the change is kept for rescale.
        NumberBuilder previousLimit = textLayoutNode.getValue(NodeKeys.LIMIT.key()).toNumber().copy();
        // Extent and limit both move by the new span minus the old span. For example, extent 10,
        // limit 6 and span 2 changed to 5 give extent 13 and limit 9. SPAN is written only after
        // both lines, because both read the old span.
        textLayoutNode.setValue(NodeKeys.EXTENT.key(), getContext().createSize(NumberBuilder.subtract(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.EXTENT.key()).toNumber(), boxSize.toNumber()), textLayoutNode.getValue(NodeKeys.SPAN.key()).toNumber()).copy()).copy());
        textLayoutNode.setValue(NodeKeys.LIMIT.key(), getContext().createSize(NumberBuilder.subtract(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.LIMIT.key()).toNumber(), boxSize.toNumber()), textLayoutNode.getValue(NodeKeys.SPAN.key()).toNumber()).copy()).copy());
        textLayoutNode.setValue(NodeKeys.SPAN.key(), boxSize.copy());
        QueryNode queryNode = textLayoutNode.getQueryNode();
        // Cells in mode 1 with an active node are rescaled from the old limit; all other cases are
        // recalculated from scratch.
        if (queryNode.getValue(FieldKeys.MODE.key()).intValue() == 1 && textLayoutNode.isActive()) {
            createStepper().rescale(textLayoutNode, previousLimit.copy());
        } else {
            createStepper().recalculate(textLayoutNode);
        }
        createStepper().propagate(textLayoutNode);
        queryNode.getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeStep(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(textLayoutNode.getValue(NodeKeys.STEP.key()).toNumber(), boxSize.toNumber())) {
            releaseContext();
            return;
        }
        textLayoutNode.setValue(NodeKeys.STEP.key(), boxSize.copy());
        // The remainder becomes dimension plus step, and the span becomes extent minus that
        // remainder. For example, dimension 2, step 3 and extent 10 give remainder 5 and span 5.
        textLayoutNode.setValue(NodeKeys.REMAINDER.key(), getContext().createSize(NumberBuilder.add(textLayoutNode.getValue(NodeKeys.DIMENSION.key()).toNumber(), textLayoutNode.getValue(NodeKeys.STEP.key()).toNumber()).copy()).copy());
        textLayoutNode.setValue(NodeKeys.SPAN.key(), getContext().createSize(NumberBuilder.subtract(textLayoutNode.getValue(NodeKeys.EXTENT.key()).toNumber(), textLayoutNode.getValue(NodeKeys.REMAINDER.key()).toNumber()).copy()).copy());
        // The percent is the ratio of delta to extent, converted to an Integer through TypeUtil.
        textLayoutNode.setValue(NodeKeys.PERCENT.key(), Integer.valueOf(TypeUtil.convert(Double.valueOf(MathUtil.ratio(textLayoutNode.getValue(NodeKeys.DELTA.key()).copy(), textLayoutNode.getValue(NodeKeys.EXTENT.key()).copy())), 14)));
        createStepper().recalculate(textLayoutNode);
        createStepper().propagate(textLayoutNode);
        textLayoutNode.getQueryNode().getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeLimit(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        NumberBuilder previousLimit = textLayoutNode.getValue(NodeKeys.LIMIT.key()).toNumber().copy();
        if (NumberBuilder.areEqual(boxSize.toNumber(), previousLimit)) {
            releaseContext();
            return;
        }
        if (NumberBuilder.isLess(boxSize.toNumber(), NumberBuilder.ZERO)) {
            releaseContext();
            throw new ArgumentException2(StringDecoder.decode(new byte[]{}));
        }
        textLayoutNode.setValue(NodeKeys.LIMIT.key(), boxSize.copy());
        // For example, delta 4 and limit 6 give extent 10 and span 10. Sizes here come from the
        // node's owner context rather than getContext.
        NumberBuilder total = NumberBuilder.add(textLayoutNode.getValue(NodeKeys.DELTA.key()).toNumber(), boxSize.toNumber()).copy();
        textLayoutNode.setValue(NodeKeys.EXTENT.key(), textLayoutNode.getOwnerContext().createSize(total.copy()).copy());
        textLayoutNode.setValue(NodeKeys.SPAN.key(), textLayoutNode.getOwnerContext().createSize(total.copy()).copy());
        textLayoutNode.invalidate();
        // Setup.initialize runs after invalidate, and the percent is computed afterwards from the
        // new extent.
        new Setup().initialize(textLayoutNode);
        // Unlike applyNodeStep, the delta-to-extent ratio is clamped by MathClamp before
        // conversion.
        textLayoutNode.setValue(NodeKeys.PERCENT.key(), Integer.valueOf(TypeUtil.convert(Double.valueOf(MathClamp.clamp(MathUtil.ratio(textLayoutNode.getValue(NodeKeys.DELTA.key()).copy(), textLayoutNode.getValue(NodeKeys.EXTENT.key()).copy()))), 14)));
        if (textLayoutNode.getQueryNode().getValue(FieldKeys.MODE.key()).intValue() == 1 && textLayoutNode.isActive()) {
            createStepper().rescale(textLayoutNode, previousLimit.copy());
        } else {
            createStepper().recalculate(textLayoutNode);
        }
        createStepper().propagate(textLayoutNode);
        textLayoutNode.getQueryNode().getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeAnchor(TextLayoutNode textLayoutNode, ArrayValue arrayValue) {
        getContext().acquire();
        // Equality is tested before snapping, so a value that snaps onto the current anchor still
        // goes through the update.
        if (ArrayValue.areEqual(textLayoutNode.getArrayValue(NodeKeys.ANCHOR), arrayValue)) {
            releaseContext();
            return;
        }
        // When the schedule lacks the value, nearest(...).copyTo writes the closest scheduled
        // value into arrayValue, and that snapped value is what the base class receives.
        if (textLayoutNode.isLinked() && !textLayoutNode.getSchedule().contains(arrayValue.copy())) {
            textLayoutNode.getSchedule().nearest(arrayValue.copy()).copyTo(arrayValue);
        }
        super.applyNodeAnchor(textLayoutNode, arrayValue.copy());
        textLayoutNode.invalidate();
        textLayoutNode.recompute();
        releaseContext();
    }

    @Override
    protected void applyNodeRate(TextLayoutNode textLayoutNode, double d) {
        getContext().acquire();
        if (MathUtil.nearlyEqual(textLayoutNode.getValue(NodeKeys.RATE.key()).doubleValue(), d)) {
            releaseContext();
        } else {
            textLayoutNode.getQueryNode().getListener().onRateChanged(textLayoutNode, d);
            releaseContext();
        }
    }

    @Override
    protected void applyNodeExtent(TextLayoutNode textLayoutNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(boxSize.toNumber(), textLayoutNode.getValue(NodeKeys.EXTENT.key()).toNumber())) {
            releaseContext();
            return;
        }
        if (NumberBuilder.isLess(boxSize.toNumber(), NumberBuilder.ZERO)) {
            releaseContext();
            throw new ArgumentException2(StringDecoder.decode(new byte[]{}));
        }
        NumberBuilder previousLimit = textLayoutNode.getValue(NodeKeys.LIMIT.key()).toNumber().copy();
        textLayoutNode.setValue(NodeKeys.EXTENT.key(), boxSize.copy());
        new Setup().apply(textLayoutNode);
        QueryNode queryNode = textLayoutNode.getQueryNode();
        if (queryNode.getValue(FieldKeys.MODE.key()).intValue() == 1 && textLayoutNode.isActive()) {
            createStepper().rescale(textLayoutNode, previousLimit.copy());
        } else {
            createStepper().recalculate(textLayoutNode);
        }
        createStepper().propagate(textLayoutNode);
        queryNode.getListener().onNodeChanged(textLayoutNode);
        releaseContext();
    }

    @Override
    protected void applyNodeMode(TextLayoutNode textLayoutNode, int i) {
        getContext().acquire();
        if (i == textLayoutNode.getValue(NodeKeys.MODE.key()).intValue()) {
            releaseContext();
            return;
        }
        super.applyNodeMode(textLayoutNode, i);
        textLayoutNode.setValue(NodeKeys.MODE.key(), Integer.valueOf(i));
        textLayoutNode.setPinned(false);
        createStepper().reset(textLayoutNode);
        // Mode 8 stops after the reset. Any other mode rebuilds size and extent from PathSolver's
        // threshold, marks the root not dirty and notifies the context.
        if (i != 8) {
            createStepper().recalculate(textLayoutNode);
            createStepper().propagate(textLayoutNode);
            NumberBuilder threshold = PathSolver.getThreshold(textLayoutNode).copy();
            // Size is the anchor shifted by the threshold on the timeline. Extent is the threshold
            // scaled by the new mode and the node's rate.
            textLayoutNode.setValue(NodeKeys.SIZE.key(), textLayoutNode.getTimeline().shift(textLayoutNode.getArrayValue(NodeKeys.ANCHOR).copy(), threshold.copy()).copy());
            textLayoutNode.setValue(NodeKeys.EXTENT.key(), textLayoutNode.getOwnerContext().createSize(PathSolver.scaleByFactorAndRate(threshold.copy(), textLayoutNode.getValue(NodeKeys.MODE.key()).intValue(), textLayoutNode.getValue(NodeKeys.RATE.key()).doubleValue()).copy()).copy());
            new Setup().apply(textLayoutNode);
            textLayoutNode.getQueryNode().update();
            getContext().getRootNode().setDirty(false);
            getContext().notifyChanged();
        }
        releaseContext();
    }

    @Override
    protected void applyCellEnabled(QueryNode queryNode, BoolValue boolValue) {
        getContext().acquire();
        queryNode.setValue(FieldKeys.ENABLED.key(), (Object) boolValue.copy());
        queryNode.setValue(FieldKeys.FLAGS.key(), Byte.valueOf(boolValue.getValue() ? ByteUtils.setBit(queryNode.getValue(FieldKeys.FLAGS.key()).byteValue()) : ByteUtils.clearBit(queryNode.getValue(FieldKeys.FLAGS.key()).byteValue())));
        releaseContext();
    }

    @Override
    protected void applyDocumentDecimal(Node2 document, Decimal decimal) {
        super.applyDocumentDecimal(document, decimal.copy());
        getContext().acquire();
        CellRecalculator recalculator = new CellRecalculator();
        Iterator iterator = QueryNode.collect(getContext().getRootNode()).iterator();
        try {
            while (iterator.hasNext()) {
                recalculator.recalculate((QueryNode) iterator.next());
            }
        } finally {
            // the iterator may hold resources that need releasing
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        releaseContext();
    }

    @Override
    protected void applyDocumentThreshold(Node2 document, Decimal decimal) {
        super.applyDocumentThreshold(document, decimal.copy());
        getContext().acquire();
        CellRecalculator recalculator = new CellRecalculator();
        Iterator iterator = QueryNode.collect(getContext().getRootNode()).iterator();
        try {
            while (iterator.hasNext()) {
                recalculator.recalculate((QueryNode) iterator.next());
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        releaseContext();
    }

    @Override
    protected void applyDocumentLevel(Node2 document, int i) {
        super.applyDocumentLevel(document, i);
        getContext().acquire();
        if (i == 0 && document.getValue(AttributeKey.LAYOUT_MODE.key()).intValue() != 6) {
            document.setValue(AttributeKey.LAYOUT_MODE.key(), Integer.valueOf(6));
            document.getGroup().refresh();
        }
        releaseContext();
    }

    @Override
    protected void applyCellActive(QueryNode queryNode, BoolValue boolValue) {
        getContext().acquire();
        if (queryNode.getValue(FieldKeys.ACTIVE.key()).getValue() == boolValue.getValue()) {
            releaseContext();
            return;
        }
        super.applyCellActive(queryNode, boolValue.copy());
        getContext().acquire();
        getContext().getRootNode().setDirty(false);
        commitChanges();
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellLowerBound(QueryNode queryNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(queryNode.getArrayValue(FieldKeys.LOWER_BOUND), arrayValue)) {
            releaseContext();
            return;
        }
        super.applyCellLowerBound(queryNode, arrayValue.copy());
        getContext().acquire();
        getContext().getRootNode().setDirty(false);
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellUpperBound(QueryNode queryNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(queryNode.getArrayValue(FieldKeys.UPPER_BOUND), arrayValue)) {
            releaseContext();
            return;
        }
        super.applyCellUpperBound(queryNode, arrayValue.copy());
        getContext().acquire();
        getContext().getRootNode().setDirty(false);
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellQuantity(QueryNode queryNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(queryNode.getValue(FieldKeys.QUANTITY.key()).toNumber(), boxSize.toNumber())) {
            new CellWriter().write(queryNode.getOwner().getRootNode());
            releaseContext();
            return;
        }
        super.applyCellQuantity(queryNode, boxSize.copy());
    }

    @Override
    protected void applyCellDeadline(QueryNode queryNode, ArrayValue arrayValue) {
        super.applyCellDeadline(queryNode, arrayValue.copy());
        getContext().acquire();
        getContext().getRootNode().setDirty(false);
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellDecimal(QueryNode queryNode, Decimal decimal) {
        super.applyCellDecimal(queryNode, decimal.copy());
        getContext().acquire();
        if (queryNode.getParent() != null) {
            queryNode.getParent().refresh();
        }
        releaseContext();
    }

    @Override
    protected void applyCellCheckpoint(QueryNode queryNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(queryNode.getArrayValue(FieldKeys.CHECKPOINT), arrayValue)) {
            releaseContext();
            return;
        }
        super.applyCellCheckpoint(queryNode, arrayValue.copy());
        getContext().acquire();
        if (queryNode.isMarked()) {
            queryNode.setValue(FieldKeys.CONFIRMED.key(), (Object) new BoolValue(true));
        }
        releaseContext();
    }

    @Override
    protected void applyCellSize(QueryNode queryNode, BoxSize boxSize) {
        ArrayValue previousEnd = queryNode.getArrayValue(FieldKeys.END).copy();
        // Units are reset only when exactly one of the old and new sizes is elapsed, that is, when
        // the kind of size changes.
        if (queryNode.getSize().copy().isElapsed() ^ boxSize.isElapsed()) {
            CellRecalculator.resetUnits(queryNode);
        }
        super.applyCellSize(queryNode, boxSize.copy());
        getContext().acquire();
        queryNode.getListener().onEndChanged(previousEnd.copy());
        // A group only updates the root's dirty flag. A leaf is reset and its amounts rebuilt, the
        // layout is refreshed, and the item is rescheduled.
        if (queryNode.isGroup()) {
            getContext().getRootNode().setDirty(queryNode.isCurrent(getContext().getRootNode()));
        } else {
            queryNode.setDirty(false);
            queryNode.reset();
            // A zero size sets amount and remaining amount to that zero size directly instead of
            // recomputing them.
            if (NumberBuilder.areEqual(boxSize.toNumber(), NumberBuilder.ZERO)) {
                queryNode.setValue(FieldKeys.AMOUNT.key(), boxSize.copy());
                queryNode.setValue(FieldKeys.REMAINING_AMOUNT.key(), boxSize.copy());
            } else {
                queryNode.recomputeAmount();
            }
            Layout.refresh(getContext().getRootNode(), false, false);
            new ItemScheduler().scheduleItem(queryNode);
        }
        getContext().notifyChanged();
        onSizeChanged(queryNode);
        releaseContext();
    }

    @Override
    protected void applyCellEnd(QueryNode queryNode, ArrayValue arrayValue) {
        getContext().acquire();
        if (ArrayValue.areEqual(queryNode.getArrayValue(FieldKeys.END), arrayValue)) {
            releaseContext();
            return;
        }
        queryNode.setValue(FieldKeys.END.key(), arrayValue.copy());
        queryNode.setValue(FieldKeys.END_COPY.key(), arrayValue.copy());
        queryNode.applyEnd();
        // The context remembers the end as LAST_END only for the cell that is current in the root.
        if (getContext().getRootNode().isCurrent(queryNode)) {
            getContext().setArrayValue(AttrKey.LAST_END.key(), queryNode.getArrayValue(FieldKeys.END).copy());
        }
        // A cell that is not detached and has a parent gets onEndDiffers when its end no longer
        // matches the parent's end.
        if (!queryNode.getValue(FieldKeys.DETACHED.key()).booleanValue() && queryNode.getParent() != null) {
            if (ArrayValue.areNotEqual(queryNode.getArrayValue(FieldKeys.END), queryNode.getParent().getArrayValue(FieldKeys.END))) {
                onEndDiffers(queryNode);
            }
        }
        getContext().getRootNode().setDirty(queryNode.isCurrent(getContext().getRootNode()));
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellRate(QueryNode queryNode, double d) {
        super.applyCellRate(queryNode, d);
        getContext().acquire();
        if (queryNode.getParent() != null) {
            queryNode.getParent().refresh();
        }
        releaseContext();
    }

    @Override
    protected void applyCellCapacity(QueryNode queryNode, BoxSize boxSize) {
        getContext().acquire();
        if (NumberBuilder.areEqual(boxSize.toNumber(), queryNode.getValue(FieldKeys.CAPACITY.key()).toNumber())) {
            releaseContext();
            return;
        }
        super.applyCellCapacity(queryNode, boxSize.copy());
        if (!getContext().isLoading()) {
            getContext().acquire();
            getContext().getRootNode().setDirty(false);
            getContext().notifyChanged();
        }
        releaseContext();
    }

    @Override
    protected void applyCellOrder(QueryNode queryNode, int i) {
        super.applyCellOrder(queryNode, i);
        getContext().acquire();
        CellUpdater.applyOrder(queryNode, i);
        releaseContext();
    }

    @Override
    protected void applyCellItemIndex(QueryNode queryNode, int i) {
        getContext().acquire();
        super.applyCellItemIndex(queryNode, i);
        if (queryNode.getItems().size() == 0) {
            new CellWriter().write(queryNode.getOwner().getRootNode());
        }
        releaseContext();
    }

    @Override
    protected void applyCellBegin(QueryNode queryNode, ArrayValue arrayValue) {
        getContext().acquire();
        ArrayValue begin = arrayValue.copy();
        if (ArrayValue.areEqual(queryNode.getArrayValue(FieldKeys.BEGIN), begin)) {
            releaseContext();
            return;
        }
        LayoutNode layoutNode = queryNode.getLayoutNode();
        // keep the value when the layout node contains it, otherwise take the nearest one
        (layoutNode.contains(begin.copy()) ? begin : layoutNode.nearest(begin.copy())).copyTo(begin);
        // When the snapped begin is zero, the layout node is not empty, and zero exceeds the
        // context's LAST_BEGIN, the context's DEFAULT_BEGIN is added to it.
        if (NumberBuilder.areEqual(begin.toNumber(), NumberBuilder.ZERO) && !layoutNode.isEmpty() && NumberBuilder.isGreater(begin.toNumber(), getContext().getArrayValue(AttrKey.LAST_BEGIN).toNumber())) {
            begin.plus(getContext().getArrayValue(AttrKey.DEFAULT_BEGIN).toNumber().copy()).copyTo(begin);
        }
        // Stores the begin in both BEGIN and BEGIN_COPY, applies it, and reschedules the item
        // before LAST_BEGIN is updated.
        queryNode.setValue(FieldKeys.BEGIN.key(), begin.copy());
        queryNode.setValue(FieldKeys.BEGIN_COPY.key(), begin.copy());
        queryNode.applyBegin();
        new ItemScheduler().scheduleItem(queryNode);
        if (getContext().getRootNode().isCurrent(queryNode)) {
            getContext().setArrayValue(AttrKey.LAST_BEGIN.key(), queryNode.getArrayValue(FieldKeys.BEGIN).copy());
        }
        onBeginChanged(queryNode);
        // A group sets the root's dirty flag. A leaf sets its own dirty flag and refreshes the
        // layout with the first flag true, whereas applyCellSize passes false.
        if (queryNode.isGroup()) {
            getContext().getRootNode().setDirty(queryNode.isCurrent(getContext().getRootNode()));
        } else {
            queryNode.setDirty(queryNode.isCurrent(getContext().getRootNode()));
            Layout.refresh(getContext().getRootNode(), true, false);
        }
        getContext().notifyChanged();
        releaseContext();
    }

    @Override
    protected void applyCellUnits(QueryNode queryNode, BoxSize boxSize) {
        getContext().acquire();
        BoxSize previousUnits = queryNode.getValue(FieldKeys.UNITS.key()).copy();
        if (NumberBuilder.areEqual(previousUnits.toNumber(), boxSize.toNumber())) {
            releaseContext();
            return;
        }
        super.applyCellUnits(queryNode, boxSize.copy());
        getContext().acquire();
        queryNode.getListener().onUnitsChanged(previousUnits.toNumber().copy());
        if (!queryNode.getValue(FieldKeys.DETACHED.key()).booleanValue()) {
            queryNode.getOwner().getRootNode().relayout();
        }
        releaseContext();
    }
}
