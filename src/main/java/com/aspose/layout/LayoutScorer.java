/*
 * Rolls child-node layout data up into each parent of a node tree. scoreItems finds the first
 * parentless node, walks the tree from it with NodeTraversal, marks each visited node as having
 * children or not, and runs computeLayout, computeMetrics and writeCounters, in that order, for
 * every node that has children. computeLayout merges the children's points, corners and extents
 * into a LayoutState through collectState. It turns that state into forward and inverse spans
 * through buildTransform and scores the parent with applyScore. The parent is written under the
 * same keys it reads from its children, so its aggregate can in turn feed its own parent, while
 * the shared Context supplies a fallback layout node and builds the stored sizes.
 */
package com.aspose.layout;

import com.belvovio.search.internal.core.platform.system.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.core.platform.system.private_.runtime.CloneableValue;
import com.belvovio.search.internal.core.platform.system.private_.runtime.TypeUtil;

import java.util.Iterator;

/**
 Aggregates the layout data of child nodes into their parent nodes.
 */
final class LayoutScorer {
    
    /**
     * Shared context: its flag is set to zero while scoreItems runs, it supplies the default
     * layout node when children do not share one, and it builds every BoxSize stored on a parent.
     */
    private final Context context;

    public LayoutScorer(Context context)
    {
        this.context = context;
    }
    
    // Computes aggregate statistics over a collection of nodes.
    private static Totals sumTotals(Iterable<QueryNode> collection) {
        // These are sums, not averages: children at X 10 and 30 give sumX 40, and an empty
        // collection gives zero for all four totals.
        double sumX = 0.0;
        double sumY = 0.0;
        double sumWidth = 0.0;
        double sumHeight = 0.0;
        // The iterator is taken explicitly rather than through for-each so the finally block can
        // dispose it when it implements Closeable2, even if reading a node's details throws.
        Iterator<QueryNode> iterator = collection.iterator();
        try {
            while (iterator.hasNext()) {
                QueryNode item = iterator.next();
                sumX += item.getDetails().getX();
                sumY += item.getDetails().getY();
                sumWidth += item.getDetails().getWidth();
                sumHeight += item.getDetails().getHeight();
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2)iterator).dispose();
            }
        }
        return new Totals(sumX, sumY, sumWidth, sumHeight);
    }
    
    
    // Measures the forward and inverse spans. When the primary X is empty the
    // spans are taken between the combined ranges, otherwise directly between
    // the primary Y and primary X.
    private static Transform buildTransform(LayoutNode layoutNode, LayoutScorer.LayoutState state) {
        // Both spans start at zero, so any side that no branch measures stays zero. For example,
        // with primary X empty and the combined Y range also empty, both results stay zero.
        NumberBuilder forward = NumberBuilder.ZERO.copy();
        NumberBuilder inverse = NumberBuilder.ZERO.copy();
        
        // collectState passes EMPTY as primary X whenever any child had a primary X at or below
        // UNDEFINED. In that case the forward span runs from primary Y to the combined Y range,
        // and the inverse span runs from that Y range to the combined X range.
        if (ArrayValue.isEqual(state.getPrimaryX(), ArrayValue.EMPTY)) {
            ArrayValue yAxis = state.computePositiveRange().copy();
            ArrayValue xAxis = state.computeNegativeRange().copy();
            // Without a combined Y range neither span is measured, so both stay zero even when
            // primary Y or the X range is set.
            if (ArrayValue.isNotEqual(yAxis, ArrayValue.EMPTY)) {
                if (ArrayValue.isNotEqual(state.getPrimaryY(), ArrayValue.EMPTY)) {
                    layoutNode.measureSpan(state.getPrimaryY().copy(), yAxis.copy()).copyTo(forward);
                }
                if (ArrayValue.isNotEqual(xAxis, ArrayValue.EMPTY)) {
                    layoutNode.measureSpan(yAxis.copy(), xAxis.copy()).copyTo(inverse);
                }
            }
        } else {
            // Both primary values are present here, so the forward span is measured between them
            // directly and the inverse side is set to zero explicitly.
            layoutNode.measureSpan(state.getPrimaryY().copy(), state.getPrimaryX().copy()).copyTo(forward);
            NumberBuilder.ZERO.copyTo(inverse);
        }
        
        // Both spans go through the same NumberOps.select step against zero, whichever branch
        // produced them, before they are placed in a new Transform.
        NumberOps.select(NumberBuilder.ZERO.copy(), forward.copy()).copyTo(forward);
        NumberOps.select(NumberBuilder.ZERO.copy(), inverse.copy()).copyTo(inverse);
        
        Transform transform = new Transform();
        transform.setInverse(inverse.copy());
        transform.setForward(forward.copy());
        return transform;
    }
    
    // Sums the children's counters and writes them into the node,
    // overwriting any pre-existing values.
    private static void writeCounters(QueryNode item) {
        // All three accumulators start from the same decoded constant rather than from a numeric
        // literal.
        Decimal sumX = new Decimal(StringDecoder.decode(new byte[] { 92 })).copy();
        Decimal sumY = new Decimal(StringDecoder.decode(new byte[] { 92 })).copy();
        Decimal sumScore = new Decimal(StringDecoder.decode(new byte[] { 92 })).copy();
        
        // Accumulate child statistics.
        Iterator<QueryNode> iterator = item.getChildList().iterator();
        try {
            while (iterator.hasNext()) {
                QueryNode child = iterator.next();
                // Decimal.add returns the sum and copyTo writes it back into the accumulator, so
                // each child adds its own stored entry. With two children holding 3 and 4 under
                // SUM_X, sumX grows by 7.
                Decimal.add(sumX, child.<Decimal>getEntry(Decimal.class, FieldKeys.SUM_X.key())).copyTo(sumX);
                Decimal.add(sumY, child.<Decimal>getEntry(Decimal.class, FieldKeys.SUM_Y.key())).copyTo(sumY);
                Decimal.add(sumScore, child.<Decimal>getEntry(Decimal.class, FieldKeys.SUM_SCORE.key())).copyTo(sumScore);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2)iterator).dispose();
            }
        }
        
        // Store as node counters.
        item.setTyped(Decimal.class, FieldKeys.SUM_X.key(), sumX.copy());
        item.setTyped(Decimal.class, FieldKeys.SUM_Y.key(), sumY.copy());
        item.setTyped(Decimal.class, FieldKeys.SUM_SCORE.key(), sumScore.copy());
    }
    
    
    
    /**
     * Both steps read only the children and replace values on this node, so the parent's own
     * earlier layout and details do not feed into its new aggregate.
     */
    private void refreshItem(QueryNode item) {
        computeLayout(item);
        computeMetrics(item);
    }
    
    // Recomputes layout for every node with children, starting from the root of the collection.
    final void scoreItems(Iterable<QueryNode> collection) {
        // Clear the context flag while recomputing; it is restored at the end.
        int previousFlag = context.getFlag();
        context.setFlag(0);
        
        // Picks the first node in the collection whose parent is null. If several qualify, the
        // traversal runs from that first one only.
        QueryNode rootItem = MathUtil.<QueryNode>first(QueryNode.class, collection, new Condition() {
            // Typed check behind test below: a node counts as root only when getParent returns
            // null.
            public boolean isRoot(QueryNode item) {
                return item.getParent() == null;
            }

            @Override
            public boolean test(Object item) {
                return isRoot((QueryNode)item);
            }
        });
        // An empty collection, or one in which every node has a parent, ends here with a
        // ValueException before any node is changed.
        if (rootItem == null) {
            throw new ValueException(StringDecoder.decode(new byte[] { 42, 84, -111, 52, 121, 63, 69, 74, -111, 54, -66, -23, -119, -40, 11, 17, 123, 53, 13, -9, 30, 90, -105, 44, 60, 47, 4, 77, -107 }));
        }
        
        // The traversal is seeded with a one-element list holding the root. A parent is built from
        // whatever its children hold when the parent is visited, so the order in which
        // NodeTraversal yields nodes decides whether a child's own roll-up is already in place.
        for (QueryNode item : new NodeTraversal(SystemArray.<QueryNode>asList(new QueryNode[] { rootItem }))) {
            // Determine whether the node has children.
            boolean hasChildren = item.getChildList().size() > 0;
            // HAS_CHILDREN is written for every visited node, leaves included. Leaves get false,
            // and their other fields are left untouched.
            item.setTyped(Boolean.class, FieldKeys.HAS_CHILDREN.key(), Boolean.valueOf(hasChildren));
            if (!hasChildren) {
                continue;
            }

            // writeCounters reads only the children's SUM_X, SUM_Y and SUM_SCORE entries, none of
            // which refreshItem writes.
            refreshItem(item);
            writeCounters(item);
        }
        
        context.setFlag(previousFlag);
    }
    
    // Collects all layout state from a collection of nodes.
    private static LayoutScorer.LayoutState collectState(Iterable<QueryNode> collection) {
        // Every merged value starts as EMPTY and is folded with each child's value. End and Y-side
        // values go through Charset2.max, and start and X-side values go through Charset2.min.
        ArrayValue mergedEndPoint = ArrayValue.EMPTY.copy();
        ArrayValue mergedStartPoint = ArrayValue.EMPTY.copy();
        ArrayValue mergedPrimaryY = ArrayValue.EMPTY.copy();
        ArrayValue mergedPrimaryX = ArrayValue.EMPTY.copy();
        ArrayValue mergedSecondY = ArrayValue.EMPTY.copy();
        ArrayValue mergedSecondX = ArrayValue.EMPTY.copy();
        ArrayValue mergedThirdY = ArrayValue.EMPTY.copy();
        ArrayValue mergedThirdX = ArrayValue.EMPTY.copy();
        ArrayValue mergedExtentY = ArrayValue.EMPTY.copy();
        ArrayValue mergedExtentX = ArrayValue.EMPTY.copy();
        // flipped starts true and is cleared by the first child whose primary X is at or below
        // UNDEFINED. Once false, it stays false for the rest of the loop.
        boolean flipped = true;
        
        // The first child's layout node becomes the reference. Any later child holding a different
        // instance, compared by reference, marks the cache as not unique, so the result carries
        // null.
        boolean isFirst = true;
        LayoutNode transformCache = null;
        boolean transformCacheNotUnique = false;
        
        Iterator<QueryNode> iterator = collection.iterator();
        
        try {
            while (iterator.hasNext()) {
                QueryNode item = iterator.next();
                
                // The shared layout node is kept only if all nodes use the same one.
                LayoutNode nodeCache = item.<LayoutNode>getTyped(LayoutNode.class, FieldKeys.TRANSFORM_CACHE.key());
                if (isFirst) {
                    isFirst = false;
                    transformCache = nodeCache;
                } else if (!ObjectUtil.referenceEquals(transformCache, nodeCache)) {
                    transformCacheNotUnique = true;
                }
                ArrayValue endPoint = item.getValue(ArrayValue.class, FieldKeys.END_POINT.key()).copy();
                ArrayValue valY = item.getValue(ArrayValue.class, FieldKeys.PRIMARY_Y.key()).copy();
                ArrayValue startPoint = item.getValue(ArrayValue.class, FieldKeys.START_POINT.key()).copy();
                Charset2.max(mergedEndPoint.copy(), endPoint.copy()).copyTo(mergedEndPoint);
                Charset2.max(mergedPrimaryY.copy(), valY.copy()).copyTo(mergedPrimaryY);
                Charset2.min(mergedStartPoint.copy(), startPoint.copy()).copyTo(mergedStartPoint);
                
                // After the max merge, a defined start point below the merged end point pulls the
                // end point down to it: with the merged end at 8 and this child's start at 3, the
                // merged end becomes 3. A later child's max merge can raise it again.
                if (ArrayValue.isGreater(startPoint, Charset2.UNDEFINED) && ArrayValue.isLess(startPoint, mergedEndPoint)) {
                    startPoint.copyTo(mergedEndPoint);
                }
                
                ArrayValue zVal = item.getValue(ArrayValue.class, FieldKeys.PRIMARY_X.key()).copy();
                // Primary X is min-merged for every child, including one that clears flipped, but
                // the merged value reaches the result only when flipped holds through the whole
                // loop.
                Charset2.min(mergedPrimaryX.copy(), zVal.copy()).copyTo(mergedPrimaryX);
                
                // A defined primary X below the merged primary Y caps primary Y, much as a start
                // point caps the end point. A merged primary Y of 10 and a child primary X of 4
                // leave primary Y at 4.
                if (ArrayValue.isLessOrEqual(zVal, Charset2.UNDEFINED)) {
                    flipped = false;
                } else if (ArrayValue.isLess(zVal, mergedPrimaryY)) {
                    zVal.copyTo(mergedPrimaryY);
                }
                Charset2.max(mergedSecondY.copy(), item.getValue(ArrayValue.class, FieldKeys.SECOND_Y.key()).copy()).copyTo(mergedSecondY);
                Charset2.min(mergedSecondX.copy(), item.getValue(ArrayValue.class, FieldKeys.SECOND_X.key()).copy()).copyTo(mergedSecondX);
                Charset2.max(mergedThirdY.copy(), item.getValue(ArrayValue.class, FieldKeys.THIRD_Y.key()).copy()).copyTo(mergedThirdY);
                Charset2.min(mergedThirdX.copy(), item.getValue(ArrayValue.class, FieldKeys.THIRD_X.key()).copy()).copyTo(mergedThirdX);
                // Extents come from each child's details rather than from keyed values.
                // computeLayout writes the merged pair back into the parent's details, so extents
                // roll up the same way.
                Charset2.max(mergedExtentY.copy(), item.getDetails().getExtentY().copy()).copyTo(mergedExtentY);
                Charset2.min(mergedExtentX.copy(), item.getDetails().getExtentX().copy()).copyTo(mergedExtentX);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2)iterator).dispose();
            }
        }
        
        // An empty collection gives all-EMPTY values, flipped true and a null layout node. When
        // flipped was cleared, EMPTY replaces the merged primary X, which sends buildTransform
        // into its combined-range branch and keeps computeLayout from writing primary X.
        return new LayoutState(mergedEndPoint.copy(), mergedStartPoint.copy(), mergedPrimaryY.copy(), (flipped ? mergedPrimaryX : ArrayValue.EMPTY).copy(), mergedSecondY.copy(), mergedSecondX.copy(), mergedThirdY.copy(), mergedThirdX.copy(), mergedExtentY.copy(), mergedExtentX.copy(), flipped, (transformCacheNotUnique ? null : transformCache));
    }

    /**
     * Holds one parent's merged child data. Setters store value.copy() and getters return the
     * field's copy(), while the layout node is stored and returned as the same reference.
     */
    private static class LayoutState extends CloneableValue {
        private ArrayValue primaryX = new ArrayValue();
        private ArrayValue primaryY = new ArrayValue();
        /**
         * True only when no child had a primary X at or below UNDEFINED; computeLayout checks it
         * before writing primary X.
         */
        private boolean flipped;
        // Layout node shared by all collected nodes, or null.
        private LayoutNode transformCache;
        private ArrayValue secondX = new ArrayValue();
        private ArrayValue secondY = new ArrayValue();
        private ArrayValue thirdX = new ArrayValue();
        private ArrayValue thirdY = new ArrayValue();
        private ArrayValue startPoint = new ArrayValue();
        private ArrayValue endPoint = new ArrayValue();
        private ArrayValue extentX = new ArrayValue();
        private ArrayValue extentY = new ArrayValue();

        public LayoutState() {
        }

        /**
         * Arguments come in end, start, primary, second, third and extent order, with Y before X
         * in each pair. All twelve are ArrayValue except the last two, so swapping two neighbours
         * still compiles.
         */
        public LayoutState(ArrayValue endPoint, ArrayValue startPoint, ArrayValue primaryY, ArrayValue primaryX, ArrayValue secondY, ArrayValue secondX, ArrayValue thirdY, ArrayValue thirdX, ArrayValue extentY, ArrayValue extentX, boolean flipped, LayoutNode transformCache) {
            this();
            setEndPoint(endPoint.copy());
            setStartPoint(startPoint.copy());
            setPrimaryY(primaryY.copy());
            setPrimaryX(primaryX.copy());
            setSecondY(secondY.copy());
            setSecondX(secondX.copy());
            setThirdY(thirdY.copy());
            setThirdX(thirdX.copy());
            setFlipped(flipped);
            setTransformCache(transformCache);
            setExtentY(extentY.copy());
            setExtentX(extentX.copy());
        }

        public LayoutScorer.LayoutState copy() {
            LayoutScorer.LayoutState state = new LayoutScorer.LayoutState();
            copyInto(state);
            return state;
        }

        /**
         * Fills the target's existing ArrayValue fields through copyTo instead of replacing them,
         * while flipped and the layout node reference are assigned directly.
         */
        public void copyInto(LayoutScorer.LayoutState state) {
            this.endPoint.copyTo(state.endPoint);
            this.startPoint.copyTo(state.startPoint);
            this.primaryY.copyTo(state.primaryY);
            this.primaryX.copyTo(state.primaryX);
            this.secondY.copyTo(state.secondY);
            this.secondX.copyTo(state.secondX);
            this.thirdX.copyTo(state.thirdX);
            this.thirdY.copyTo(state.thirdY);
            this.extentY.copyTo(state.extentY);
            this.extentX.copyTo(state.extentX);
            state.flipped = this.flipped;
            state.transformCache = this.transformCache;
        }

        private boolean isEqualTo(LayoutScorer.LayoutState state) {
            return true;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            // Null and same-reference checks come first, then the type check; only a distinct
            // LayoutState reaches isEqualTo.
            if (ObjectUtil.referenceEquals((Object) null, obj)) {
                return false;
            } else if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof LayoutScorer.LayoutState)) {
                return false;
            } else {
                return isEqualTo((LayoutScorer.LayoutState)obj);
            }
        }
            
        public final ArrayValue getPrimaryX() {
            return this.primaryX.copy();
        }

        private void setPrimaryX(ArrayValue value) {
            this.primaryX = value.copy();
        }

        public final ArrayValue getPrimaryY() {
            return this.primaryY.copy();
        }

        private void setPrimaryY(ArrayValue value) {
            this.primaryY = value.copy();
        }

        public final boolean isFlipped() {
            return this.flipped;
        }

        private void setFlipped(boolean value) {
            this.flipped = value;
        }

        public final LayoutNode getTransformCache() {
            return this.transformCache;
        }

        private void setTransformCache(LayoutNode value) {
            this.transformCache = value;
        }

        public final ArrayValue getSecondX() {
            return this.secondX.copy();
        }

        private void setSecondX(ArrayValue value) {
            this.secondX = value.copy();
        }

        public final ArrayValue getSecondY() {
            return this.secondY.copy();
        }

        private void setSecondY(ArrayValue value) {
            this.secondY = value.copy();
        }

        public final ArrayValue getThirdX() {
            return this.thirdX.copy();
        }

        private void setThirdX(ArrayValue value) {
            this.thirdX = value.copy();
        }

        public final ArrayValue getThirdY() {
            return this.thirdY.copy();
        }

        private void setThirdY(ArrayValue value) {
            this.thirdY = value.copy();
        }

        public final ArrayValue getStartPoint() {
            return this.startPoint.copy();
        }

        private void setStartPoint(ArrayValue value) {
            this.startPoint = value.copy();
        }

        public final ArrayValue getEndPoint() {
            return this.endPoint.copy();
        }

        private void setEndPoint(ArrayValue value) {
            this.endPoint = value.copy();
        }

        public final ArrayValue getExtentX() {
            return this.extentX.copy();
        }

        private void setExtentX(ArrayValue value) {
            this.extentX = value.copy();
        }

        public final ArrayValue getExtentY() {
            return this.extentY.copy();
        }

        private void setExtentY(ArrayValue value) {
            this.extentY = value.copy();
        }

        /**
         Combines the X extent, the second X corner and the start point.
         */
        final ArrayValue computeNegativeRange() {
            return Charset2.combine(getExtentX().copy(), getSecondX().copy(), getStartPoint().copy());
        }

        /**
         Combines the Y extent, the second Y corner and the end point.
         */
        final ArrayValue computePositiveRange() {
            return Charset2.combine(getExtentY().copy(), getSecondY().copy(), getEndPoint().copy());
        }

        /**
         * The capitalised Clone overrides the CloneableValue variant and, like clone, returns a
         * new copy().
         */
        @Override
        public Object Clone() {
            return copy();
        }
    }

    /**
     Computes and sets the score on an aggregate node based on the intermediate layout.
     */
    private static void applyScore(QueryNode item, LayoutNode layoutNode, LayoutState state, NumberBuilder forward) {
        // Without both points there is no span to score against, so the method returns and any
        // score already on the node stays unchanged.
        if (ArrayValue.isEqual(state.getEndPoint(), ArrayValue.EMPTY) || ArrayValue.isEqual(state.getStartPoint(), ArrayValue.EMPTY)) {
            return;
        }
        // This is the same end-to-start span that computeLayout measures for the diagonal size,
        // measured again with the same layout node.
        NumberBuilder distance = layoutNode.measureSpan(state.getEndPoint().copy(), state.getStartPoint().copy()).copy();
        // A zero span is skipped, so the ratio never divides by zero and the node keeps its
        // previous score. Otherwise MathUtil.ratio receives distance minus forward and distance,
        // for example 150 and 200 for a span of 200 and a forward size of 50.
        if (NumberBuilder.isNotEqual(distance, NumberBuilder.ZERO)) {
            // Clamp the ratio to the 0-100 range.
            double score = MathUtil.clamp(MathUtil.ratio(NumberBuilder.subtract(distance, forward).copy(), distance.copy()), 0, 100);
            item.getDetails().setScore(score);
            // The same score is stored twice: as a double on the details and as an int under
            // SCORE, converted by TypeUtil.toInt with the argument 14.
            item.setTyped(Integer.class, FieldKeys.SCORE.key(), Integer.valueOf(TypeUtil.toInt(Double.valueOf(score), 14)));
        }
    }
    
    /**
     Computes the layout transformation for an aggregate and its family of nodes.
     */
    private void computeLayout(QueryNode item) {
        // collect current axis state
        LayoutScorer.LayoutState state = collectState(item.getChildList()).copy();
        // End and start points are written unconditionally, so a parent whose children had none
        // stores EMPTY, and applyScore below leaves its score alone.
        item.setTyped(ArrayValue.class, FieldKeys.END_POINT.key(), state.getEndPoint().copy());
        item.setTyped(ArrayValue.class, FieldKeys.START_POINT.key(), state.getStartPoint().copy());
        
        // write axes if determined
        if (ArrayValue.isGreater(state.getPrimaryY(), ArrayValue.EMPTY)) {
            item.setTyped(ArrayValue.class, FieldKeys.PRIMARY_Y.key(), state.getPrimaryY().copy());
        }
        if (state.isFlipped() && ArrayValue.isGreater(state.getPrimaryX(), ArrayValue.EMPTY)) {
            item.setTyped(ArrayValue.class, FieldKeys.PRIMARY_X.key(), state.getPrimaryX().copy());
        }
        LayoutNode transformCache = state.getTransformCache();
        // Null means the children disagreed on their layout node or had none. The context's
        // default layout node is then used for every span below.
        if (transformCache == null) {
            transformCache = context.<LayoutNode>getAttribute(AttrKey.DEFAULT_LAYOUT_NODE.key());
        }
        
        // The layout mode and each createSize call below use the same byte value 2.
        item.setTyped(Byte.class, FieldKeys.LAYOUT_MODE.key(), Byte.valueOf((byte) 2));
        // buildTransform gets its own copy of the state, separate from the state that later feeds
        // the diagonal span and applyScore.
        Transform transform = buildTransform(transformCache, state.copy()).copy();
        BoxSize forwardSize = context.createSize(transform.getForward().copy(), (byte) 2).copy();
        BoxSize inverseSize = context.createSize(transform.getInverse().copy(), (byte) 2).copy();
        
        // store the two sizes
        item.setTyped(BoxSize.class, FieldKeys.FORWARD_SIZE.key(), forwardSize.copy());
        item.setTyped(BoxSize.class, FieldKeys.INVERSE_SIZE.key(), inverseSize.copy());
        
        // span between the end and start points
        NumberBuilder distance = transformCache.measureSpan(state.getEndPoint().copy(), state.getStartPoint().copy()).copy();
        BoxSize size = context.createSize(distance.copy(), (byte) 2).copy();
        // The score is computed against the forward size after it has gone through createSize, not
        // against the raw forward span.
        applyScore(item, transformCache, state.copy(), forwardSize.toNumber().copy());
        // The diagonal size is stored after scoring; applyScore measures its own span and does not
        // read this size.
        item.setTyped(BoxSize.class, FieldKeys.DIAGONAL_SIZE.key(), size.copy());
        
        // Cache the rectangle corner and extent information for later use.
        item.setTyped(ArrayValue.class, FieldKeys.THIRD_Y.key(), state.getThirdY().copy());
        item.setTyped(ArrayValue.class, FieldKeys.THIRD_X.key(), state.getThirdX().copy());
        item.setTyped(ArrayValue.class, FieldKeys.SECOND_Y.key(), state.getSecondY().copy());
        item.setTyped(ArrayValue.class, FieldKeys.SECOND_X.key(), state.getSecondX().copy());
        // Extents go into details, not keyed values, matching where collectState reads them from
        // the children.
        item.getDetails().setExtentY(state.getExtentY().copy());
        item.getDetails().setExtentX(state.getExtentX().copy());
    }
    
    /**
     Computes and stores statistics for an aggregate.
     */
    private void computeMetrics(QueryNode item) {
        // Each of the four details is replaced by the children's sum, so a parent with children of
        // width 20 and 30 gets width 50.
        Totals summary = sumTotals(item.getChildList()).copy();
        item.getDetails().setX(summary.getSumX());
        item.getDetails().setY(summary.getSumY());
        item.getDetails().setWidth(summary.getSumWidth());
        item.getDetails().setHeight(summary.getSumHeight());
    }

    /**
     * Holds the four sums from sumTotals; copy() duplicates the primitives into a new instance.
     */
    private static class Totals extends CloneableValue {
        private double sumX;
        private double sumY;
        private double sumWidth;
        private double sumHeight;

        public Totals() {
        }

        /**
         * Arguments follow X, Y, width, height order, matching the return in sumTotals; all four
         * are doubles, so swapped arguments still compile.
         */
        public Totals(double sumX, double sumY, double sumWidth, double sumHeight) {
            this();
            setSumX(sumX);
            setSumY(sumY);
            setSumWidth(sumWidth);
            setSumHeight(sumHeight);
        }

        public LayoutScorer.Totals copy() {
            LayoutScorer.Totals totals = new LayoutScorer.Totals();
            copyInto(totals);
            return totals;
        }

        public void copyInto(LayoutScorer.Totals totals) {
            totals.sumX = this.sumX;
            totals.sumY = this.sumY;
            totals.sumWidth = this.sumWidth;
            totals.sumHeight = this.sumHeight;
        }

        private boolean isEqualTo(LayoutScorer.Totals totals) {
            return true;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals((Object) null, obj)) {
                return false;
            } else if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof LayoutScorer.Totals)) {
                return false;
            } else {
                return isEqualTo((LayoutScorer.Totals)obj);
            }
        }
            
        public final double getSumX() {
            return this.sumX;
        }

        private void setSumX(double value) {
            this.sumX = value;
        }

        public final double getSumY() {
            return this.sumY;
        }

        private void setSumY(double value) {
            this.sumY = value;
        }

        public final double getSumWidth() {
            return this.sumWidth;
        }

        private void setSumWidth(double value) {
            this.sumWidth = value;
        }

        public final double getSumHeight() {
            return this.sumHeight;
        }

        private void setSumHeight(double value) {
            this.sumHeight = value;
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }

    /**
     * Holds the pair of spans from buildTransform: forward feeds FORWARD_SIZE and the score, and
     * inverse feeds INVERSE_SIZE.
     */
    private static class Transform extends CloneableValue {
        private NumberBuilder forward = new NumberBuilder();
        private NumberBuilder inverse = new NumberBuilder();

        public Transform() {
        }

        public LayoutScorer.Transform copy() {
            LayoutScorer.Transform transform = new LayoutScorer.Transform();
            copyInto(transform);
            return transform;
        }

        /**
         * Writes both spans into the target's existing NumberBuilder fields with copyTo rather
         * than replacing them.
         */
        public void copyInto(LayoutScorer.Transform transform) {
            this.inverse.copyTo(transform.inverse);
            this.forward.copyTo(transform.forward);
        }

        private boolean isEqualTo(LayoutScorer.Transform transform) {
            return true;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals((Object) null, obj)) {
                return false;
            } else if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof LayoutScorer.Transform)) {
                return false;
            } else {
                return isEqualTo((LayoutScorer.Transform)obj);
            }
        }
            
        public final NumberBuilder getForward() {
            return this.forward.copy();
        }

        /**
         * Public, unlike LayoutState's setters, because buildTransform fills a Transform after
         * creating it empty.
         */
        public final void setForward(NumberBuilder value) {
            this.forward = value.copy();
        }

        public final NumberBuilder getInverse() {
            return this.inverse.copy();
        }

        public final void setInverse(NumberBuilder value) {
            this.inverse = value.copy();
        }

        @Override
        public Object Clone() {
            return copy();
        }
    }
    
}
