/*
 * Holds the layout data of one query, and optionally one node, in a keyed property store and turns
 * it into result sets of kind 4 segments over that node's range. getResults builds a Frame on
 * first use through applyResults. That call walks the stored conditions when condition A or B is
 * set; otherwise it builds one frame per kind (2, 1, 3) through buildFrame, which hands the work
 * to PathSolver or to the condition walkers. The layout root is resolved lazily from the query,
 * the node or the context, and it is locked while segments are produced. A listener attached to
 * the current result set drops the byte caches, the conditions and the style set, so they are
 * rebuilt after a change.
 */
package com.aspose.layout;

import com.belvovio.search.internal.common.api.text.exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.api.text.private_.collections.ItemCollection;
import com.belvovio.search.internal.common.api.text.private_.collections.ItemSource;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.common.api.text.private_.convert.Delegate;
import com.belvovio.search.internal.common.api.text.private_.convert.Environment;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.common.api.text.private_.convert.Sequence;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.common.api.text.private_.types.TypeUtil;

import java.util.Iterator;
import java.util.Objects;

/**
 * Property ids are bytes: resolveValue and storeValue treat id 2 as the query and id 3 as the
 * node, and send every other id to the context hooks first and then to props.
 */
public class TextLayoutNode extends AbstractValue<Byte> implements Valued, Childable, Named {
    /**
     * Replaced by a copy in setFormats; the query constructor seeds it with the default format's
     * sequence.
     */
    private Sequence<FormatId> formats = new Sequence<FormatId>();
    private boolean flagged;
    /**
     * Set to false by the no-arg constructor and to true by storeValue when id 52 is stored in
     * props.
     */
    private boolean dirty;
    /**
     * Stays null when the no-arg constructor is used alone; tryGetHandled and setHandled then
     * report false, so lookups and writes fall through to props.
     */
    private Context context;
    /**
     * Plain field read and written only through getScale and setScale; it is separate from the
     * NODE_SCALE and LAYOUT_SCALE properties.
     */
    private double scale;
    /**
     * Node this TextLayoutNode belongs to
     */
    private Node2 node;
    /**
     * Query node this TextLayoutNode calculates for
     */
    private QueryNode query;
    private FormatId formatId = new FormatId();
    /**
     * Created on the first addRule, used by wrapLayout to overlay the layout root, and cleared by
     * the listener and by clearAll.
     */
    private StyleSet styleSet;
    /**
     * Each of caches A to C is paired with the condition of the same letter: setting that
     * condition nulls its cache. Cache D has no paired condition and is written only by
     * setAllCaches and the listener.
     */
    private byte[] cacheA;
    private byte[] cacheB;
    private byte[] cacheC;
    private byte[] cacheD;
    /**
     * Created lazily by getItems; getItemCount reads the field directly so that counting never
     * allocates the list.
     */
    private ItemList items;
    /**
     * Fallback store for every property that the context hooks do not handle, typed by the
     * ByteKind key set.
     */
    private final PropertyStore<Byte> props = new PropertyStore<Byte>(ByteKind.class);
    /**
     * Located lazily by getLineInfo and then kept until setLineInfo replaces it.
     */
    private LineInfo lineInfo;
    private SectionList sections;
    /**
     * applyDefaultResults produces kind 2 segments from condition A, kind 1 from condition B and
     * kind 3 from condition C; applyCandidates uses the same pairing for kinds 1 to 3.
     */
    private Condition conditionA;
    private Condition conditionB;
    private Condition conditionC;
    /**
     * Only getOrCreateCellHandler and setCellHandler store a handler here; getCellHandler builds
     * one without storing it.
     */
    private CellHandler cellHandler;
    /**
     * Non-null once getResults or resetFrame has installed a Frame; setResults moves the listener
     * to whichever set is stored here.
     */
    private ResultSet resultSet;
    /**
     * Installed as the change listener of the current result set by setResults, so any change
     * reported by that set invalidates everything derived from the old results.
     */
    private Runnable listener = new Runnable() {
        @Override
        public void run() {
            // Drop cached data so that it is recalculated.
            TextLayoutNode.this.setCacheA((byte[]) null);
            TextLayoutNode.this.setCacheB((byte[]) null);
            TextLayoutNode.this.setCacheC((byte[]) null);
            TextLayoutNode.this.setCacheD((byte[]) null);
            // Going through the condition setters nulls caches A to C a second time, which does no
            // harm; the listener leaves the layout root as it is.
            TextLayoutNode.this.setConditionB((Condition) null);
            TextLayoutNode.this.setConditionA((Condition) null);
            TextLayoutNode.this.setConditionC((Condition) null);
            TextLayoutNode.this.setStyleSet((StyleSet) null);
        }
    };

    /**
     * Creates a new TextLayoutNode instance with the given context.
     */
    TextLayoutNode(Context context) {
        // The no-arg constructor runs first, so its defaults are written while context is still
        // null.
        this();
        setContext(context);
    }

    /**
     * Creates a new TextLayoutNode instance from query.
     */
    TextLayoutNode(QueryNode query, Node2 node) {
        this();
        // A null query is rejected before any property is written; the node may be null and is
        // stored as given.
        if (query == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        setFormats(new Sequence<FormatId>(FormatId.defaultFormat().toSeq()));
        setContext(query.getContext());
        setQuery(query);
        setNode(node);
        // getContext() here is the query's context set two lines above, so the query must return a
        // non-null context.
        setTyped(BoxSize.class, FieldKeys2.BOX_F.getKey(), getContext().createBox(0.0, (byte) 4).copy());
        // Set the edges, based on query
        if (query.isMaxed()) {
            // A maxed query takes RANGE_START from LEFT and both primary and secondary ranges from
            // RIGHT; RANGE_A, RANGE_B and LAYOUT_INDEX are not set on this path.
            setTyped(ArrayValue.class, FieldKeys2.RANGE_START.getKey(), query.getArrayValue(FieldKeys.LEFT).copy());
            setTyped(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey(), query.getArrayValue(FieldKeys.RIGHT).copy());
            setTyped(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey(), query.getArrayValue(FieldKeys.RIGHT).copy());
        } else {
            setTyped(ArrayValue.class, FieldKeys2.RANGE_START.getKey(), query.getArrayValue(FieldKeys.LEFT).copy());
            // A positive COORDINATE selects explicit ranges and becomes LAYOUT_INDEX, which
            // isHundred later compares with 100.
            if (query.getValueOf(FieldKeys.COORDINATE.getKey()).intValue() > 0) {
                // Set coordinate
                setTyped(Integer.class, FieldKeys2.LAYOUT_INDEX.getKey(), (Integer) query.getValueOf(FieldKeys.COORDINATE.getKey()));
                // Range a and b
                setTyped(ArrayValue.class, FieldKeys2.RANGE_A.getKey(), query.getArrayValue(FieldKeys.RANGE_A).copy());
                setTyped(ArrayValue.class, FieldKeys2.RANGE_B.getKey(), query.getArrayValue(FieldKeys.RANGE_B).copy());
                // Primary and secondary ranges
                setTyped(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey(), query.getArrayValue(FieldKeys.RIGHT).copy());
                setTyped(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey(), query.getArrayValue(FieldKeys.END).copy());
            } else {
                // When RIGHT equals zero the range comes from LEFT, otherwise from END; for
                // example RIGHT zero and LEFT p give p for both primary and secondary ranges.
                ArrayValue range = (ArrayValue.equal(query.getArrayValue(FieldKeys.RIGHT), ArrayValue.ZERO) ? query.getArrayValue(FieldKeys.LEFT) : query.getArrayValue(FieldKeys.END)).copy();
                // Range a and b are set to zero
                setTyped(ArrayValue.class, FieldKeys2.RANGE_A.getKey(), ArrayValue.ZERO.copy());
                setTyped(ArrayValue.class, FieldKeys2.RANGE_B.getKey(), ArrayValue.ZERO.copy());
                // Primary and secondary ranges share one value
                setTyped(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey(), range.copy());
                setTyped(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey(), range.copy());
            }
        }
        // Formatter range
        setTyped(ArrayValue.class, FieldKeys2.RANGE_END.getKey(), query.getArrayValue(FieldKeys.FORMATTER_RANGE).copy());
    }

    /**
     * Creates a new instance of the TextLayoutNode class.
     */
    TextLayoutNode() {
        // Formatter index 0 makes isNoneOrDefault true; a node scale of 1.0 makes getScaleLabel
        // produce no label for vertical unit 1, since 1.0 × 100 gives exactly 100.
        setTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey(), Integer.valueOf(0));
        setDirty(false);
        setTyped(ArrayValue.class, FieldKeys2.EMPTY_RANGE.getKey(), ArrayValue.createDefault().copy());
        // Node scale, default is 1.0
        setTyped(Double.class, FieldKeys2.NODE_SCALE.getKey(), Double.valueOf(1.0));
        // Layout scale, default is 1.0
        setTyped(Double.class, FieldKeys2.LAYOUT_SCALE.getKey(), Double.valueOf(1.0));
        setTyped(Boolean.class, FieldKeys2.DEFAULT_FLAG.getKey(), Boolean.valueOf(true));
    }

    /**
     * Adds this TextLayoutNode to the query pages and to the node's children
     */
    final void register() {
        // The query must be non-null here, while the node is optional; each call adds this node
        // once more to both lists.
        getQuery().getPages().add(this);
        Node2 nodeWeBind = getNode();
        if (nodeWeBind != null) {
            nodeWeBind.getChildList().add(this);
        }
    }

    /**
     * Adds the values of all items to <paramref name="results"/>.
     */
    private void addChildResults(ResultSet results) {
        // Items whose values are null are skipped; the loop bound comes from getItemCount, so no
        // item list is created when there are no items.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItems().getItem(i).getValues() != null) {
                results.addAll(getItems().getItem(i).getValues());
            }
        }
    }

    /**
     * Puts a rule into the StyleSet and clears the layout root.
     */
    final void addRule(ArrayValue range, Rule value) {
        // The style set is created on the first rule and then kept until the listener or clearAll
        // nulls it.
        if (getStyleSet() == null) {
            setStyleSet(new StyleSet());
        }
        // The rule is keyed by a copy of the range, so the caller's object can change afterwards
        // without moving the key.
        getStyleSet().put(range.copy(), value);
        // Dropping the root makes the next getLayoutRoot rebuild it through initLayout, and
        // wrapLayout then overlays the updated style set.
        setLayoutRoot((LayoutNode) null);
    }

    /**
     * Creates a new <see cref="CellHandler"/> for this node
     */
    private CellHandler createCellHandler() {
        // Every call builds a new factory and cursor; storing the result is left to the caller.
        CursorFactory factory = new CursorFactory(this);
        return factory.createCursor();
    }

    /**
     * Fills <paramref name="results"/> either from conditions or from fresh frames.
     */
    final void applyResults(ResultSet results, boolean changeKinds) {
        // Only conditions A and B count here; with just condition C set, the fresh frames are
        // built and condition C is not visited.
        if (hasConditions()) {
            applyDefaultResults(results);
        } else {
            applyFreshResults(results);
        }
        // Item values are appended after the condition or frame results, so they follow them in
        // the result set.
        if (changeKinds) {
            addChildResults(results);
        }
    }

    /**
     * Initializes default settings
     */
    final void initDefaults() {
        // Resets ranges A and B to zero, all four boxes to zero-valued boxes from the context,
        // both coordinates to 0.0 and the layout index to 0, so isHundred becomes false.
        setTyped(ArrayValue.class, FieldKeys2.RANGE_A.getKey(), ArrayValue.ZERO.copy());
        setTyped(ArrayValue.class, FieldKeys2.RANGE_B.getKey(), ArrayValue.ZERO.copy());
        setTyped(BoxSize.class, FieldKeys2.BOX_B.getKey(), getContext().boxOf(NumberBuilder.ZERO.toNumber()).copy());
        setTyped(BoxSize.class, FieldKeys2.BOX_C.getKey(), getContext().boxOf(NumberBuilder.ZERO.toNumber()).copy());
        setTyped(BoxSize.class, FieldKeys2.BOX_F_INITIAL.getKey(), getContext().boxOf(NumberBuilder.ZERO.toNumber()).copy());
        setTyped(BoxSize.class, FieldKeys2.BOX_A_INITIAL.getKey(), getContext().boxOf(NumberBuilder.ZERO.toNumber()).copy());
        // Spacing before
        setTyped(Decimal.class, FieldKeys2.SPACING_BEFORE.getKey(), new Decimal(StringDecoder.decode(new byte[]{})).toRaw());
        // Spacing after
        setTyped(Decimal.class, FieldKeys2.SPACING_AFTER.getKey(), new Decimal(StringDecoder.decode(new byte[]{})).toRaw());
        // Coordinates and layout index are reset after the spacings, so all these defaults are
        // written by the time the call returns.
        setTyped(Double.class, FieldKeys2.COORDINATE_X.getKey(), Double.valueOf(0.0));
        setTyped(Double.class, FieldKeys2.COORDINATE_Y.getKey(), Double.valueOf(0.0));
        setTyped(Integer.class, FieldKeys2.LAYOUT_INDEX.getKey(), Integer.valueOf(0));
    }

    /**
     * Checks if the TextLayoutNode refers to the same node and query.
     *
     * @param other
     * @return bool - TextLayoutNodes refer to the same TL
     */
    public final boolean isSameAs(TextLayoutNode other) {
        // Nodes are compared by id and queries by equals: two instances without nodes match when
        // their queries are equal, and exactly one missing node means no match.
        if (other == null) {
            return false;
        }
        Node2 nodeA = getNode();
        Node2 nodeB = other.getNode();
        if (nodeA == null && nodeB != null) {
            return false;
        }
        if (nodeA != null && nodeB == null) {
            return false;
        }
        if (nodeB != null) {
            // sameIdAs is called on the other instance's node; nodeA is non-null here because the
            // checks above ruled out a single null.
            return nodeB.sameIdAs(nodeA) && Objects.equals(getQuery(), other.getQuery());
        } else {
            return Objects.equals(getQuery(), other.getQuery());
        }
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The object to compare with the current object.
     * @return true if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        // TypeUtil.as gives null for anything that is not a TextLayoutNode, and isSameAs returns
        // false for null.
        return isSameAs(TypeUtil.as(obj, TextLayoutNode.class));
    }

    /**
     * Filters results by [<paramref name="left"/>, <paramref name="right"/>] range values with a fixed <paramref
     * name="kind"/>
     */
    private ResizableList<ResultItem> filterResults(ResultSet results, ArrayValue left, ArrayValue right, byte kind) {
        // Kind 81 keeps only results of kind 1 or 2 lying wholly inside the range and relabels
        // them as 81; with range [2, 6], an item [3, 5] is kept and [1, 5] is dropped.
        ResizableList<ResultItem> result = new ResizableList<ResultItem>();
        if (kind == 81) {
            Iterator<ResultItem> enumerator = results.iterator();
            try {
                while (enumerator.hasNext()) {
                    ResultItem item = enumerator.next();
                    if ((item.getKind() == 1 || item.getKind() == 2) && !ArrayValue.lessThan(item.getFrom(), left) && !ArrayValue.greaterThan(item.getTo(), right)) {
                        result.addItem(ResultItem.withKind(item, (byte) 81));
                    }
                }
            } finally {
                // The iterator is closed when it supports Closeable2; every manual iteration in
                // this class closes its iterator the same way in a finally block.
                if (TypeUtil.is(enumerator, Closeable2.class)) {
                    ((Closeable2) enumerator).close();
                }
            }
        } else {
            // store results which are of the same kind and at least partially are in the range
            result = MathUtil.filter(results, new SegmentFilter(kind, left.copy(), right.copy()));
        }
        return result;
    }

    /**
     * Builds results for range [<paramref name="left"/>, <paramref name="right"/>] for a fixed <paramref name="kind"/>.
     */
    private ItemSource<ResultItem> buildCandidates(ArrayValue left, ArrayValue right, byte kind) {
        // When there is no node, each of these three getters can merge its box copy into a query
        // box as a side effect, so calling buildCandidates can change the query.
        NumberBuilder width = getNodeWidth().getValue().toNumber();
        NumberBuilder height = getBoxA().getValue().toNumber();
        NumberBuilder maxWidth = getBoxG().getValue().toNumber();
        // Kinds 1, 2, 6 and 81 pass a length to PathSolver (node scale or box G, box A, box A,
        // node width), kind 82 passes node width, and any other kind queries the existing results,
        // which may first build them through getResults.
        switch (kind) {
            case 1: {
                // Use the node scale when the node is scaled
                NumberBuilder lineHeightArg = isFixed0() ? NumberBuilder.fromDouble(getValue(FieldKeys2.NODE_SCALE).doubleValue()) : maxWidth.toNumber();
                // Do not go below the secondary range
                ArrayValue argRange = ArrayValue.lessThan(left, getTypedChecked(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey()).copy()) ? getTypedChecked(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey()).copy() : left.copy();
                QueryNode query = getQuery();
                // When the query defines BOX_C the solver works from the start alone and the right
                // end is not used.
                if (query != null && query.getValue(FieldKeys.BOX_C).isDefined()) {
                    return PathSolver.solveStart(this, argRange.copy(), lineHeightArg.toNumber(), kind);
                } else {
                    return PathSolver.solveRange(this, argRange.copy(), right.copy(), lineHeightArg.toNumber(), kind);
                }
            }
            case 2: {
                return PathSolver.solveRange(this, left.copy(), right.copy(), height.toNumber(), kind);
            }
            case 3: {
                // Kind 3 passes the value of BOX_C with false as its last argument and ignores the
                // right end.
                return PathSolver.solveFrom(this, left.copy(), getValue(FieldKeys2.BOX_C).getValue(), kind, false);
            }
            case 6: {
                return PathSolver.solveBetween(this, left.copy(), right.copy(), height.toNumber(), kind);
            }
            case 81: {
                return PathSolver.solveRange(this, left.copy(), right.copy(), width.toNumber(), (byte) 81);
            }
            case 82: {
                return PathSolver.solveBetween(this, left.copy(), right.copy(), width.toNumber(), (byte) 82);
            }
            default:
                return getResults().queryByType(kind, left.copy(), right.copy());
        }
    }

    /**
     * Applies results for range [<paramref name="left"/>, <paramref name="right"/>] from the conditions of this
     * TextLayoutNode to <paramref name="output"/> for a fixed <paramref name="kind"/>.
     */
    private void applyCandidates(final ArrayValue left, final ArrayValue right, byte kind, ResizableList<ResultItem>
            output) {
        // Each case wraps a visit method in a visitor and lets walkSteps cut the condition at
        // right before visiting; kinds 4 to 80 add nothing here.
        switch (kind) {
            case 1: {
                Condition localCond = getConditionB();
                BlockVisitor visitor = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        // The id is built from the visitor's own identity hash, so each anonymous
                        // visitor gets its own id.
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionA(cond, k, r);
                    }
                };
                walkSteps(localCond, left.copy(), right.copy(), visitor, (byte) 1, output);
                break;
            }
            case 2: {
                 // Kind 2 reads condition A, while kind 1 above reads condition B, matching the
                 // pairing used by applyDefaultResults.
                 Condition localCond = getConditionA();
                 BlockVisitor visitor = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionA(cond, k, r);
                    }
                };
                walkSteps(localCond, left.copy(), right.copy(), visitor, (byte) 2, output);
                break;
            }
            case 3: {
                Condition localCond = getConditionC();
                BlockVisitor visitor = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionA(cond, k, r);
                    }
                };
                walkSteps(localCond, left.copy(), right.copy(), visitor, (byte) 3, output);
                break;
            }
            case 81: {
                BlockVisitor visitor = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionA(cond, k, r);
                    }
                };
                // Collect results of each condition into a local list first
                ResizableList<ResultItem> localOutput = new ResizableList<ResultItem>();
                // Condition B is visited as kind 2 and condition A as kind 1, and both outputs are
                // then relabelled as kind 81.
                walkSteps(getConditionB(), left.copy(), right.copy(), visitor, (byte) 2, localOutput);
                // Transfer results from localOutput into output with kind 81
                Iterator<ResultItem> enumerator = localOutput.getEnumerator();
                try {
                    while (enumerator.hasNext()) {
                        ResultItem item = enumerator.next();
                        output.addItem(ResultItem.withKind(item, (byte) 81));
                    }
                } finally {
                    if (TypeUtil.is(enumerator, Closeable2.class)) {
                        ((Closeable2) enumerator).close();
                    }
                }
                // Without clearing, the items from condition B would be added to output a second
                // time when the second list is copied.
                localOutput.clear();
                walkSteps(getConditionA(), left.copy(), right.copy(), visitor, (byte) 1, localOutput);
                Iterator<ResultItem> enumerator1 = localOutput.getEnumerator();
                try {
                    while (enumerator1.hasNext()) {
                        ResultItem item = enumerator1.next();
                        output.addItem(ResultItem.withKind(item, (byte) 81));
                    }
                } finally {
                    if (TypeUtil.is(enumerator1, Closeable2.class)) {
                        ((Closeable2) enumerator1).close();
                    }
                }
                break;
            }
            case 82: {
                BlockVisitor visitor = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionB(cond, k, r);
                    }
                };
                // Kind 82 visits condition A and then condition B through visitConditionB, and
                // both walks write straight into output with kind 82.
                walkSteps(getConditionA(), left.copy(), right.copy(), visitor, (byte) 82, output);
                BlockVisitor visitor2 = new BlockVisitor() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(this) + StringDecoder.decode(new byte[]{});
                    }

                    @Override
                    public void visit(Condition cond, byte k, ResizableList<ResultItem> r) {
                        visitConditionB(cond, k, r);
                    }
                };
                walkSteps(getConditionB(), left.copy(), right.copy(), visitor2, (byte) 82, output);
                break;
            }
        }
    }

    /**
     * Gets value under specified key.
     *
     * @param key Key of value.
     * @return The value.
     */
    @Override
    public final <T> T getValue(TypedKey<T, Byte> key) {
        // The key's value key converts the stored object with adapt; the cast to T is unchecked.
        ValueKey valueKey = key.getValueKey();
        return (T) valueKey.adapt(resolveValue(valueKey));
    }

    /**
     * Resolves the value.
     *
     * @param key Key of value.
     * @return The value.
     */
    @Override
    final <T> T resolveValue(ValueKey<T, Byte, ?> key) {
        // Node and query
        if (key.getId().byteValue() == 2) {
            // Ids 2 and 3 return the fields directly and never consult the hooks or props.
            return (T) getQuery();
        }
        if (key.getId().byteValue() == 3) {
            return (T) getNode();
        }
        // A one-element array acts as the out parameter of tryGetHandled.
        Object[] retValue = new Object[] { null };
        boolean isHandled = tryGetHandled(key.getId().byteValue(), retValue);
        Object value = retValue[0];
        // A handled lookup wins even when the hook leaves the value null.
        if (isHandled) {
            return (T) value;
        }
        return props.get(key);
    }

    /**
     * Gets spacing before
     */
    Decimal getSpacingBefore() {
        return getTypedValue(Decimal.class, FieldKeys2.SPACING_BEFORE.getKey());
    }

    /**
     * Sets spacing before
     */
    void setSpacingBefore(Decimal value) {
        setTyped(Decimal.class, FieldKeys2.SPACING_BEFORE.getKey(), value.toRaw());
    }

    /**
     * Gets spacing after
     */
    Decimal getSpacingAfter() {
        return getTypedValue(Decimal.class, FieldKeys2.SPACING_AFTER.getKey());
    }

    public final BoxSize getBoxC() {
        return getTyped(BoxSize.class, FieldKeys2.BOX_C.getKey());
    }

    /**
     * Returns RANGE_A, not RANGE_START; getRangeStart is the accessor for RANGE_START.
     */
    ArrayValue getRangeStartValue() {
        return getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_A.getKey());
    }

    public final BoxSize getBoxB() {
        return getTyped(BoxSize.class, FieldKeys2.BOX_B.getKey());
    }

    public final void setBoxB(BoxSize value) {
        setTyped(BoxSize.class, FieldKeys2.BOX_B.getKey(), value.copy());
    }

    /**
     * Gets a copy of box B, filled from the context and query when there is no node and the depth is zero
     */
    private BoxSize getBoxA() {
        // Returns a copy of box B. With no node and a depth of zero, the copy is also interned in
        // the context's box store and merged into the query's ALT_RANGE box when SCALE_BOX is not
        // empty, otherwise into FULL_RANGE.
        BoxSize boxB = ((BoxSize) getTyped(BoxSize.class, FieldKeys2.BOX_B.getKey())).copy();
        if (getNode() == null && NumberBuilder.isEqual(((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).getValue(), NumberBuilder.ZERO)) {
            QueryNode query = getQuery();
            getContext().getBoxStore().intern(boxB);
            if (query != null) {
                BoxSize copyBox = query.getValueOf((!query.getValueOf(FieldKeys.SCALE_BOX.getKey()).isEmpty() ? FieldKeys.ALT_RANGE : FieldKeys.FULL_RANGE).getKey());
                copyBox.mergeFrom(boxB);
            }
        }
        return boxB;
    }

    /**
     * Gets root <see cref="LayoutNode"/> of TextLayoutNode, initializing it if needed
     */
    final LayoutNode getLayoutRoot() {
        // The root is built on first access and then reused until setLayoutRoot or addRule nulls
        // it.
        if (layoutRoot == null) {
            initLayout(getContext());
        }
        return layoutRoot;
    }

    /**
     * Sets root <see cref="LayoutNode"/> of TextLayoutNode
     */
    final void setLayoutRoot(LayoutNode value) {
        // Null clears the root; any other value is stored as wrapLayout returns it, which may be
        // an overlay with the style set.
        if (value == null) {
            layoutRoot = null;
        } else {
            layoutRoot = wrapLayout(value);
        }
    }

    private LayoutNode layoutRoot;

    /**
     * Gets the number of items
     */
    final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Gets list of items of this TextLayoutNode, creating it if needed
     */
    public final ItemList getItems() {
        // The list is created on demand and kept, so later calls return the same list.
        ItemList result = items;
        if (result == null) {
            result = new ItemList(this);
            items = result;
        }
        return result;
    }

    final void setItems(ItemList value) {
        items = value;
    }

    /**
     * Gets the cell handler, or a new one that is not stored
     */
    final CellHandler getCellHandler() {
        // When none is stored, a new handler is built on each call and not kept;
        // getOrCreateCellHandler is the variant that stores it.
        CellHandler cellHandler = this.cellHandler;
        if (cellHandler == null) {
            cellHandler = createCellHandler();
        }
        return cellHandler;
    }

    /**
     * Tries to get the value for <paramref name="key"/> through the context hooks
     */
    final boolean tryGetHandled(byte key, Object[] retValue) {
        // The slot is cleared first so that an unhandled lookup never returns an older value;
        // without a context the result is false.
        retValue[0] = null;
        return getContext() != null && getContext().getHooks().tryGet(this, key, retValue);
    }

    /**
     * Resolve root and default layouts
     */
    final void resolveRoots(LayoutNode[] validLayoutBounds, LayoutNode[] defaultBounds) {
        // Fills two out parameters. The custom layout of the query wins; otherwise the default
        // bounds or the context's default layout are used. A missing default bound is then copied
        // from the chosen layout, so a query with custom layout L and null default bounds gives L
        // for both.
        QueryNode query = getQuery();
        validLayoutBounds[0] = query == null ? null : query.getValueOf(FieldKeys.CUSTOM_LAYOUT.getKey());
        defaultBounds[0] = getDefaultBounds();
        if (validLayoutBounds[0] == null) {
            LayoutNode layoutRoot;
            if (defaultBounds[0] != null) {
                layoutRoot = defaultBounds[0];
            } else {
                layoutRoot = query == null ? null : query.getContext().getValueOf(AttrKey.DEFAULT_LAYOUT.getKey());
            }
            validLayoutBounds[0] = layoutRoot;
        }
        if (defaultBounds[0] == null) {
            defaultBounds[0] = validLayoutBounds[0];
        }
    }

    /**
     * Gets a copy of the depth box, merged into the query when it is a single root
     */
    final BoxSize getBoxD() {
        // The query must be non-null. The depth is copied, and for a single-root query the query's
        // BOX_C box is merged from that copy.
        BoxSize boxF = ((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).copy();
        if (getQuery().isSingleRoot()) {
            BoxSize values = getQuery().getValueOf(FieldKeys.BOX_C.getKey());
            values.mergeFrom(boxF);
        }
        return boxF;
    }

    Decimal getSpacingC() {
        return getTypedValue(Decimal.class, FieldKeys2.SPACING_C.getKey());
    }

    /**
     * The line index property must be present; unboxing an absent value throws
     * NullPointerException.
     */
    public final int getLineIndex() {
        return (Integer) getTyped(Integer.class, FieldKeys2.LINE_INDEX.getKey());
    }

    /**
     * Gets TextLayoutNode's LineInfo.
     *
     * @return The LineInfo.
     */
    final LineInfo getLineInfo() {
        // Tries three lookups in turn: by line index and range start, by line index alone, then
        // position zero of the group. Without a node, the stored value, possibly null, is returned
        // unchanged.
        Node2 node = getNode();
        if (lineInfo == null && node != null) {
            lineInfo = LineInfo.locate(node.getGroup(),
                    ((Integer) getTyped(Integer.class, FieldKeys2.LINE_INDEX.getKey())).intValue(), getTypedChecked(ArrayValue.class,
                            FieldKeys2.RANGE_START.getKey()).copy());
            // If we have no line info, get it by index
            if (lineInfo == null) {
                lineInfo = node.getGroup().findInfo(getLineIndex());
            }
            // If we still have no line info, take position zero
            if (lineInfo == null) {
                lineInfo = LineInfo.of(getNode().getGroup(), 0);
            }
            return lineInfo;
        }
        return lineInfo;
    }

    /**
     * Sets the LineInfo.
     *
     * @param value Value of LineInfo.
     */
    final void setLineInfo(LineInfo value) {
        lineInfo = value;
    }

    /**
     * Gets Max Area size
     */
    public final BoxSize getBoxE() {
        return getTyped(BoxSize.class, FieldKeys2.MAX_AREA.getKey());
    }

    /**
     * Gets sections of current TextLayoutNode, creating them if needed
     */
    @Override
    public final SectionList getSections() {
        // Created on first access and kept; getSectionCount reads the field directly so counting
        // never creates it.
        SectionList sections = this.sections;
        if (sections == null) {
            sections = new SectionList(this);
            this.sections = sections;
        }
        return sections;
    }

    public final void setSections(SectionList value) {
        this.sections = value;
    }

    /**
     * Gets the number of sections
     */
    final int getSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    /**
     * Set the format for this TextLayoutNode
     */
    void setFormats(Sequence<FormatId> value) {
        // Stores a copy, so the caller's sequence can change without affecting this node.
        formats = value.copy();
    }

    /**
     * Sets document title
     */
    @Override
    public final void setTitle(String value) {
        setTyped(String.class, FieldKeys2.TITLE.getKey(), value);
    }

    /**
     * Sets document subject
     */
    @Override
    public final void setSubject(String value) {
        setTyped(String.class, FieldKeys2.SUBJECT.getKey(), value);
    }

    /**
     * Sets document author
     */
    @Override
    public final void setAuthor(String value) {
        setTyped(String.class, FieldKeys2.AUTHOR.getKey(), value);
    }

    @Override
    public final Iterable<Childable> getChildren() {
        // Always an empty sequence, in line with hasChildren returning false.
        return SystemArray.asIterable(new Childable[0]);
    }

    public final BoxSize getBoxF() {
        return getTyped(BoxSize.class, FieldKeys2.BOX_F.getKey());
    }

    public final void setBoxF(BoxSize value) {
        setTyped(BoxSize.class, FieldKeys2.BOX_F.getKey(), value.copy());
    }

    /**
     * Gets ratio between node width and the length of the range
     */
    final double getRatioA() {
        // Measures the span from RANGE_START to RANGE_END on the layout root and passes the node
        // width and that span to TextParser.ratioOf.
        LayoutNode layoutRoot = getLayoutRoot();
        NumberBuilder distance = layoutRoot.measureSpan(getTypedChecked(ArrayValue.class,
                FieldKeys2.RANGE_START.getKey()).copy(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy()).toNumber();
        BoxSize layoutBoxB = getNodeWidth();
        return TextParser.ratioOf(layoutBoxB.copy().getValue().toNumber(), distance.toNumber());
    }

    /**
     * Gets span info of current TextLayoutNode
     */
    final Step getSpanInfo() {
        // Does the same measurement as getRatioA and packs span, range start, node width and ratio
        // into one Step.
        NumberBuilder coordinate = getLayoutRoot().measureSpan(getTypedChecked(ArrayValue.class,
                FieldKeys2.RANGE_START.getKey()).copy(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy()).toNumber();
        BoxSize boxB = getNodeWidth().copy();
        double ratioA = TextParser.ratioOf(boxB.getValue().toNumber(), coordinate.toNumber());
        return new Step(coordinate.toNumber(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(), boxB.getValue().toNumber(), ratioA);
    }

    @Override
    public final String getText() {
        return getTyped(String.class, FieldKeys2.TEXT.getKey());
    }

    public final Context getContext() {
        return context;
    }

    final void setContext(Context value) {
        context = value;
    }

    final double getScale() {
        return scale;
    }

    final void setScale(double value) {
        scale = value;
    }

    Decimal getSpacingD() {
        return getTypedValue(Decimal.class, FieldKeys2.SPACING_D.getKey());
    }

    /**
     * Gets a copy of box G, filled from the context and query when there is no node and the depth is empty
     */
    private BoxSize getBoxG() {
        // Mirrors getBoxA for box G, but its condition is an empty depth rather than a zero depth,
        // and it merges into LINK_BOX or ALT_LINK_BOX.
        BoxSize cacheF = ((BoxSize) getTyped(BoxSize.class, FieldKeys2.BOX_G.getKey())).copy();
        if (getNode() == null && ((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).isEmpty()) {
            QueryNode query = getQuery();
            getContext().getBoxStore().intern(cacheF);
            if (query != null) {
                BoxSize linkBoxS = query.getValueOf((!query.getValueOf(FieldKeys.SCALE_BOX.getKey()).isEmpty() ? FieldKeys.LINK_BOX : FieldKeys.ALT_LINK_BOX).getKey());
                linkBoxS.mergeFrom(cacheF);
            }
        }
        return cacheF;
    }

    /**
     * Gets TextLayoutNode's Node.
     *
     * @return The Node.
     */
    public final Node2 getNode() {
        return node;
    }

    /**
     * Sets TextLayoutNode's Node.
     */
    public final void setNode(Node2 value) {
        node = value;
    }

    /**
     * Gets the bounds from the node or the query, falling back to the layout root
     */
    final LayoutNode getDefaultBounds() {
        // Without a query the layout root is returned. Otherwise the node's layout is used unless
        // the query sets USE_QUERY_LAYOUT, in which case the query's layout is used, and a null
        // result falls back to the layout root.
        QueryNode query = getQuery();
        if (query == null) {
            return getLayoutRoot();
        }
        Node2 node = getNode();
        LayoutNode bounds;
        if (node != null && !query.getValueOf(FieldKeys.USE_QUERY_LAYOUT.getKey()).getValue()) {
            bounds = node.getTyped(LayoutNode.class, AttributeKey.LAYOUT.getKey());
        } else {
            bounds = query.getLayout();
        }
        LayoutNode result = bounds;
        if (result == null) {
            result = getLayoutRoot();
        }
        return result;
    }

    ArrayValue getSecondaryRange() {
        return getTypedChecked(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey());
    }

    void setSecondaryRange(ArrayValue value) {
        setTyped(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey(), value.copy());
    }

    final Condition getConditionA() {
        return conditionA;
    }

    /**
     * Setting condition A also drops cache A; the setters for B and C drop their own caches the
     * same way.
     */
    final void setConditionA(Condition value) {
        this.conditionA = value;
        setCacheA((byte[]) null);
    }

    final Condition getConditionB() {
        return conditionB;
    }

    final void setConditionB(Condition value) {
        this.conditionB = value;
        setCacheB((byte[]) null);
    }

    final Condition getConditionC() {
        return conditionC;
    }

    private void setConditionC(Condition value) {
        this.conditionC = value;
        setCacheC((byte[]) null);
    }

    /**
     * Gets the results of kind 2 followed by those of kind 1, each sorted
     */
    final ResizableList<ResultItem> getSortedBlocks() {
        // Splits the current results by kind, sorts each group with ResultComparer and returns
        // kind 2 items followed by kind 1 items; other kinds are left out, and getResults may
        // build the results first.
        ResizableList<ResultItem> ends = new ResizableList<ResultItem>();
        ResizableList<ResultItem> starts = new ResizableList<ResultItem>();
        Iterator<ResultItem> enumerator = getResults().iterator();
        try {
            while (enumerator.hasNext()) {
                ResultItem item = enumerator.next();
                switch (item.getKind()) {
                    case 1:
                        starts.addItem(item);
                        continue;
                    case 2:
                        ends.addItem(item);
                        continue;
                    default:
                        continue;
                }
            }
        } finally {
            if (TypeUtil.is(enumerator, Closeable2.class)) {
                ((Closeable2) enumerator).close();
            }
        }
        ResultComparer comparer = new ResultComparer();
        ends.sort(comparer);
        starts.sort(comparer);
        // Appending starts after ends keeps all kind 2 items ahead of every kind 1 item.
        ends.addRange(starts);
        return ends;
    }

    /**
     * Gets the cell handler, creating and storing it if needed
     */
    final CellHandler getOrCreateCellHandler() {
        // Unlike getCellHandler, the new handler is stored, so later calls return the same one.
        CellHandler cellHandler = this.cellHandler;
        if (cellHandler == null) {
            CellHandler created = createCellHandler();
            this.cellHandler = created;
            cellHandler = created;
        }
        return cellHandler;
    }

    final void setCellHandler(CellHandler value) {
        this.cellHandler = value;
    }

    /**
     * Moves <paramref name="position"/> by the max area length within the layout root
     */
    final ArrayValue alignPosition(ArrayValue position) {
        // A zero position stays zero. A negative MAX_AREA rewinds the position by that value as
        // given, for example -3; otherwise the position is advanced within the default bounds and
        // then normalized on the layout root.
        if (ArrayValue.equal(position, ArrayValue.ZERO)) {
            return ArrayValue.ZERO.copy();
        }
        NumberBuilder maxArea = ((BoxSize) getTyped(BoxSize.class, FieldKeys2.MAX_AREA.getKey())).getValue().toNumber();
        if (maxArea.getRaw() < 0.0) {
            return getLayoutRoot().rewind(position.copy(), maxArea.toNumber());
        }
        ArrayValue end = getLayoutRoot().advanceWithin(position.copy(), maxArea.toNumber(), getDefaultBounds()).copy();
        return getLayoutRoot().normalize(end.copy());
    }

    /**
     * Gets the smallest start and the largest end of the results of kind 1 and 2
     */
    final RangePair getResultBounds() {
        // Minimum starts at MAX and maximum at ZERO, so with no kind 1 or 2 results the pair is
        // (MAX, ZERO); items [4, 7] and [2, 5] give (2, 7).
        ArrayValue min = ArrayValue.MAX.copy();
        ArrayValue max = ArrayValue.ZERO.copy();
        Iterator<ResultItem> enumerator = getResults().iterator();
        try {
            while (enumerator.hasNext()) {
                ResultItem item = enumerator.next();
                if (item.getKind() != 1 && item.getKind() != 2) {
                    continue;
                }
                // The receiver of assign is copied into its argument, as in the clamp in
                // buildFrame, so a smaller start replaces min and a larger end replaces max.
                if (ArrayValue.lessThan(item.getFrom(), min)) {
                    item.getFrom().assign(min);
                }
                if (ArrayValue.greaterThan(item.getTo(), max)) {
                    item.getTo().assign(max);
                }
            }
        } finally {
            if (TypeUtil.is(enumerator, Closeable2.class)) {
                ((Closeable2) enumerator).close();
            }
        }
        return new RangePair(min.copy(), max.copy());
    }

    ArrayValue getRangeStart() {
        return getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey());
    }

    void setRangeStart(ArrayValue value) {
        setTyped(ArrayValue.class, FieldKeys2.RANGE_START.getKey(), value.copy());
    }

    ArrayValue getPrimaryRange() {
        return getTypedChecked(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey());
    }

    void setPrimaryRange(ArrayValue value) {
        setTyped(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey(), value.copy());
    }

    public final QueryNode getQuery() {
        return query;
    }

    public final void setQuery(QueryNode value) {
        this.query = value;
    }

    final StyleSet getStyleSet() {
        return styleSet;
    }

    final void setStyleSet(StyleSet value) {
        this.styleSet = value;
    }

    /**
     * Gets the results, building a new frame if none is set
     */
    public final ResultSet getResults() {
        // Builds the results on first use with item values included and installs them through
        // setFrame, which also attaches the listener.
        if (resultSet != null) {
            return resultSet;
        }
        Frame frame = new Frame(this);
        applyResults(frame, true);
        setFrame(frame);
        return frame;
    }

    /**
     * Sets the results and moves the change listener to them
     */
    public final void setResults(ResultSet value) {
        // The listener is moved from the old set to the new one, so changes in a replaced set no
        // longer drop the caches; setting null detaches it entirely.
        if (this.resultSet != null) {
            this.resultSet.setChangeListener(null);
        }
        this.resultSet = value;
        if (this.resultSet != null) {
            this.resultSet.setChangeListener(listener);
        }
    }

    final void setFrame(Frame frame) {
        setResults(frame);
    }

    /**
     * Builds the results for range [<paramref name="left"/>, <paramref name="right"/>] with <paramref name="kind"/>.
     * Kind -1 is treated as kind 81 over the whole range.
     */
    ResultSet buildFrame(ArrayValue left, ArrayValue right, byte kind) {
        // Kind -1 makes the loop run a second time with kind 81; any other kind leaves the loop
        // after one clamp.
        ArrayValue start;
        ResizableList<ResultItem> output;
        while (true) {
            if (resultSet != null && kind != 81 && kind != 82) {
                // With results already present, kinds other than 81 and 82 are served by filtering
                // them instead of building anew.
                return new Frame(this, MathUtil.filter(resultSet, new SegmentFilter(kind, left.copy(), right.copy())));
            }
            start = left.copy();
            output = new ResizableList<ResultItem>();
            if (getLayoutRoot() == null) {
                if (getNode() == null && getQuery() == null) {
                    return new Frame(this);
                }
                initLayout(getContext());
            }
            // Clamp the range to [start, end] of this node
            RangeMath.max(start.copy(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy()).assign(start);
            RangeMath.min(right.copy(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy()).assign(right);
            if (kind != -1) {
                break;
            }
            start.assign(left);
            kind = 81;
        }
        // Without conditions, kinds up to 3 and from 81 upward are built directly: filtered from
        // the results when PathSolver reports a direct path, otherwise solved with the layout
        // locked.
        if (getConditionA() == null && getConditionB() == null && getConditionC() == null && (kind < 4 || kind > 80)) {
            ItemSource<ResultItem> candidates;
            if (PathSolver.isDirect(this)) {
                candidates = filterResults(getResults(), start.copy(), right.copy(), kind);
            } else {
                getLayoutRoot().setLocked(true);
                candidates = buildCandidates(start.copy(), right.copy(), kind);
                getLayoutRoot().setLocked(false);
            }
            return new Frame(this, candidates);
        }
        // The layout is locked only while the conditions are walked; the item scan below runs with
        // it unlocked.
        getLayoutRoot().setLocked(true);
        applyCandidates(start.copy(), right.copy(), kind, output);
        getLayoutRoot().setLocked(false);
        if (kind > 3 && kind < 77) {
            // Kinds 4 to 76 also collect item values: the item kind is the primary mapping of the
            // kind, or the secondary one when the primary is -1, and only values of exactly this
            // kind lying inside [start, right] are added.
            int itemKind = KindMap.primaryKind(kind) != -1 ? KindMap.primaryKind(kind) : KindMap.secondaryKind(kind);
            Iterator enumerator = getItems().iterator();
            try {
                while (enumerator.hasNext()) {
                    ItemEntry entry = (ItemEntry) enumerator.next();
                    if (entry.getValues() != null && entry.getKind() == itemKind) {
                        Iterator enumerator1 = entry.getValues().iterator();
                        try {
                            while (enumerator1.hasNext()) {
                                ResultItem item = (ResultItem) enumerator1.next();
                                if (kind == item.getKind() && ArrayValue.greaterOrEqual(item.getFrom(), start)
                                        && ArrayValue.lessOrEqual(item.getTo(), right)) {
                                    output.addItem(item);
                                }
                            }
                        } finally {
                            if (TypeUtil.is(enumerator1, Closeable2.class)) {
                                ((Closeable2) enumerator1).close();
                            }
                        }
                    }
                }
            } finally {
                if (TypeUtil.is(enumerator, Closeable2.class)) {
                    ((Closeable2) enumerator).close();
                }
            }
            return new Frame(this, output);
        }
        return new Frame(this, output);
    }

    /**
     * Gets the scale label for the node's vertical unit
     */
    final String getScaleLabel() {
        // Without a node the label is empty. For vertical unit 1 a scale of 1.5 gives 150 and a
        // formatted label, while 1.0 gives 100 and no label.
        String label = StringMethods.EMPTY;
        Node2 node = getNode();
        if (node == null) {
            return label;
        }
        if (((Integer) node.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 1) {
            int percent = TypeUtil.castToInt(Double.valueOf(((Double) getTyped(Double.class,
                    FieldKeys2.NODE_SCALE.getKey())).doubleValue() * 100.0), 14);
            if (percent != 100) {
                label = StringMethods.format(StringDecoder.decode(new byte[]{}),
                        new Object[]{Integer.valueOf(percent)});
            }
        } else if (((Integer) node.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 2) {
            // For vertical unit 2 a label is built only when SPACING_C is non-zero, using the
            // number format of the query's context, which needs a non-null query.
            if (Decimal.notEquals(getTypedValue(Decimal.class, FieldKeys2.SPACING_C.getKey()),
                    TypeUtil.castToDecimal(Integer.valueOf(0), 9))) {
                String value = StringMethods.format(getQuery().getContext().getNumberFormat(),
                        new Object[]{getTypedValue(Decimal.class, FieldKeys2.SPACING_C.getKey()).toRaw()});
                label = StringMethods.format(StringDecoder.decode(new byte[]{}),
                        new Object[]{value});
            }
        } else {
            // For other units a missing unit name is replaced by the empty string before the scale
            // and unit are formatted.
            String unit = node.getTyped(String.class, AttributeKey.UNIT_NAME.getKey());
            if (unit == null) {
                unit = StringMethods.EMPTY;
            }
            label = StringMethods.format(StringDecoder.decode(new byte[]{}), new Object[]{getTyped(Double.class, FieldKeys2.NODE_SCALE.getKey()), unit});
        }
        return label;
    }

    public final BoxSize getDepth() {
        return ((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).copy();
    }

    private void setCacheA(byte[] value) {
        this.cacheA = value;
    }

    public final int getFormatterIndex() {
        return (Integer) getTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey());
    }

    private void setCacheB(byte[] value) {
        this.cacheB = value;
    }

    private void setCacheC(byte[] value) {
        this.cacheC = value;
    }

    /**
     * Gets a copy of the depth box, merged into the query box when there is no node and the depth is zero
     */
    final BoxSize getNodeWidth() {
        // Returns a copy of the depth. With no node and a zero depth, a copy of SCALE_BOX is
        // merged from it when that copy is not empty, otherwise the query's BOX_C box is merged.
        BoxSize depth = ((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).copy();
        if (getNode() == null && NumberBuilder.isEqual(((BoxSize) getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey())).getValue(), NumberBuilder.ZERO)) {
            QueryNode query = getQuery();
            if (query != null) {
                BoxSize scaleBox = query.getValueOf(FieldKeys.SCALE_BOX.getKey()).copy();
                (scaleBox.isEmpty() ? (BoxSize) query.getValueOf(FieldKeys.BOX_C.getKey()) : scaleBox).mergeFrom(depth);
            }
        }
        return depth;
    }

    private void setCacheD(byte[] value) {
        this.cacheD = value;
    }

    @Override
    public final boolean hasChildren() {
        return false;
    }

    /**
     * Determines whether the current instance has any conditions.
     * @return true if has any conditions; otherwise, false.
     */
    private boolean hasConditions() {
        // Condition C alone does not count, which decides the branch taken in applyResults.
        return getConditionB() != null || getConditionA() != null;
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash
     * table.
     */
    @Override
    public int hashCode() {
        // Mixes the query's and the node's hash codes over a fixed seed; a missing query still
        // multiplies by 31, and a missing node adds nothing.
        int hashCode = 17;
        hashCode = hashCode * 31 + hashCode;
        if (getQuery() != null) {
            hashCode = hashCode * 31 + getQuery().hashCode();
        } else {
            hashCode = hashCode * 31;
        }
        if (getNode() != null) {
            hashCode = hashCode * 31 + getNode().hashCode();
        }
        return hashCode;
    }

    /**
     * Returns the <see cref="Condition"/> built from the results that satisfy the specified predicate
     */
    final Condition findCondition(ItemPredicate<ResultItem> predicate) {
        // Filters the current results, which may be built first, and interpolates a condition over
        // RANGE_START to RANGE_END on the layout root.
        return buildCondition(MathUtil.filter(getResults(), predicate));
    }

    /**
     * Builds the condition from the specified results
     */
    private Condition buildCondition(ItemSource<ResultItem> context) {
        return Interpolator.interpolate(context, getLayoutRoot(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(),
                getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy());
    }

    /**
     * Gets the condition of results of kind 2
     */
    final Condition findEndConditions() {
        // The raw predicate's Object overload casts to ResultItem, so any other argument throws
        // ClassCastException.
        return findCondition(new ItemPredicate() {
            public boolean accept(ResultItem res) {
                return res.getKind() == 2;
            }

            @Override
            public boolean accept(Object o) {
                return accept((ResultItem) o);
            }
        });
    }

    /**
     * Gets the condition of results of kind 1 or 2
     */
    final Condition findAnyConditions() {
        return findCondition(new ItemPredicate() {
            public boolean accept(ResultItem res) {
                return res.getKind() == 1 || res.getKind() == 2;
            }

            @Override
            public boolean accept(Object o) {
                return accept((ResultItem) o);
            }
        });
    }

    /**
     * Gets the condition of results of kind 1
     */
    final Condition findStartConditions() {
        return findCondition(new ItemPredicate() {
            public boolean accept(ResultItem res) {
                return res.getKind() == 1;
            }

            @Override
            public boolean accept(Object o) {
                return accept((ResultItem) o);
            }
        });
    }

    /**
     * True only for layout index 100, which the query constructor copies from a positive
     * COORDINATE.
     */
    final boolean isHundred() {
        return ((Integer) getTyped(Integer.class, FieldKeys2.LAYOUT_INDEX.getKey())).intValue() == 100;
    }

    /**
     * Checks that the node's vertical unit is 2
     */
    final boolean isPercent() {
        Node2 nodeForBox = getNode();
        return nodeForBox != null && ((Integer) nodeForBox.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 2;
    }

    /**
     * Checks that the formatter index is 0 or -1
     */
    final boolean isNoneOrDefault() {
        // The constructor's default of 0 makes this true until another index is set.
        int idx = ((Integer) getTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey())).intValue();
        return idx == 0 || idx == -1;
    }

    /**
     * Checks that the node's vertical unit is 0
     */
    final boolean isFixed0() {
        Node2 nodeForBox = getNode();
        return nodeForBox != null && ((Integer) nodeForBox.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 0;
    }

    final boolean isFlagged() {
        return flagged;
    }

    final void setFlagged(boolean value) {
        flagged = value;
    }

    /**
     * Indicates whether this TextLayoutNode has results
     */
    final boolean hasResults() {
        // Reads the field only, so unlike getResults it never builds a frame.
        return resultSet != null;
    }

    /**
     * Checks that there is a node that is not fixed and a query
     */
    final boolean isCustom() {
        Node2 node = getNode();
        // Needs a node whose IS_FIXED value is false and a non-null query; PathSolver measures the
        // length in updateRangeA and updateRangeB only in that case.
        return node != null && !((BoolValue) node.getTyped(BoolValue.class, AttributeKey.IS_FIXED.getKey())).getValue()
                && getQuery() != null;
    }

    /**
     * Checks that there is a query and a node that is not fixed with vertical unit 1
     */
    final boolean isCustomWithQuery() {
        Node2 nodeForChecks = getNode();
        if (nodeForChecks == null) {
            return false;
        }
        return getQuery() != null && !((BoolValue) nodeForChecks.getTyped(BoolValue.class, AttributeKey.IS_FIXED.getKey())).getValue() && ((Integer) nodeForChecks.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 1;
    }

    /**
     * Checks that there is no node or the node's vertical unit is 1
     */
    final boolean isAutoLike() {
        Node2 node = getNode();
        // A null node counts as auto-like; when BOX_C is undefined, updateRangeA and updateRangeB
        // do nothing for nodes that are not auto-like.
        return node == null || ((Integer) node.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 1;
    }

    final boolean isDirty() {
        return dirty;
    }

    final void setDirty(boolean value) {
        dirty = value;
    }

    /**
     * Extracts segment results from <paramref name="cond"/> using the node spacing. The results are stored into
     * <paramref name="output"/> collection.
     */
    private void visitConditionB(Condition cond, byte kind, ResizableList<ResultItem> output) {
        // Produces nothing when the header height is positive and the node scale is 0.0. The
        // spacing is read from the node, so a node must be present whenever a condition reaches
        // this point.
        if (cond != null && cond != new Condition()) {
            // Nothing to do for a positive height with zero node scale
            if (NumberBuilder.compare(cond.getHeader().getRight().toNumber(), NumberBuilder.ZERO.toNumber()) == 1
                    && MathUtil.equalsDouble(((Double) getTyped(Double.class, FieldKeys2.NODE_SCALE.getKey())).doubleValue(), 0.0)) {
                return;
            }
            // With no steps, the header alone produces segments, and the loop below then runs zero
            // times.
            if (cond.getSteps().size() == 0) {
                emitSegments(cond.getHeader().getFrom().copy(), cond.getHeader().getLeft().toNumber(), cond.getHeader().getRight().toNumber(),
                        getLayoutRoot(), cond.getHeader().getSpan(), kind, getNode().getTypedValue(Decimal.class, AttributeKey.SPACING.getKey()).toRaw(), output);
            }
            NumberBuilder rightPrevious = NumberBuilder.ZERO.toNumber();
            NumberBuilder leftPrevious = NumberBuilder.ZERO.toNumber();
            Iterator<Step> enumerator = cond.getSteps().enumerator();
            try {
                while (enumerator.hasNext()) {
                    Step item = enumerator.next();
                    // Each step emits only the part beyond the previous step; steps with left
                    // values 3 then 5 advance by 3 and then by 2.
                    emitSegments(item.getFrom().copy(), NumberBuilder.minus(item.getLeft(), leftPrevious).toNumber(),
                            NumberBuilder.minus(item.getRight(), rightPrevious).toNumber(), getLayoutRoot(),
                            item.getSpan(), kind, getNode().getTypedValue(Decimal.class, AttributeKey.SPACING.getKey()).toRaw(), output);
                    // Save previous step values
                    item.getRight().assignTo(rightPrevious);
                    item.getLeft().assignTo(leftPrevious);
                }
            } finally {
                if (TypeUtil.is(enumerator, Closeable2.class)) {
                    ((Closeable2) enumerator).close();
                }
            }
            return;
        }
    }

    /**
     * Adds segment results with kind 4 for <paramref name="range"/> advanced by <paramref name="coordinate"/>.
     * When <paramref name="limit"/> is positive the segments are scaled by <paramref name="scale"/>.
     */
    private void emitSegments(ArrayValue range, NumberBuilder coordinate, NumberBuilder limit, LayoutNode root, double scale, byte n, Decimal spacings, ResizableList<ResultItem> output) {
        // Walks from range to the position reached by advancing coordinate, one unit at a time.
        // When limit is positive each segment gets length × scale × spacing; otherwise every
        // segment gets height 0.
        ArrayValue left = range.copy();
        ArrayValue right = root.advance(range.copy(), coordinate.toNumber()).copy();
        ArrayValue location = range.plus(1.0).copy();
        boolean precise = NumberBuilder.compare(limit.toNumber(), NumberBuilder.ZERO.toNumber()) == 1;
        while (ArrayValue.lessOrEqual(location, right)) {
            NumberBuilder length = root.measureSpan(left.copy(), location.copy()).toNumber();
            if (precise) {
                NumberBuilder height = new NumberBuilder(TypeUtil.castToDouble(Double.valueOf(length.doubleValue() * scale), 14));
                PathSolver.addSegment(output, this, left.copy(), location.copy(), height.asDouble() * TypeUtil.convertToDouble(spacings, 15), (byte) 4, n);
            } else {
                PathSolver.addSegment(output, this, left.copy(), location.copy(), 0.0, (byte) 4, n);
            }
            // The current end becomes the next segment's start, and location then moves to the
            // position after it on the root.
            location.assign(left);
            root.next(location.copy()).assign(location);
        }
        // A remaining part shorter than one step still gets a final segment up to the advanced
        // end.
        if (ArrayValue.lessThan(left, right)) {
            NumberBuilder len = root.measureSpan(left.copy(), right.copy()).toNumber();
            if (precise) {
                NumberBuilder height = new NumberBuilder(TypeUtil.castToDouble(Double.valueOf(len.doubleValue() * scale), 14));
                PathSolver.addSegment(output, this, left.copy(), right.copy(), TypeUtil.convertToDouble(ValueTracker.track(this, false,
                        height.toNumber()), 15), (byte) 4, n);
            } else {
                PathSolver.addSegment(output, this, left.copy(), right.copy(), 0.0, (byte) 4, n);
            }
        }
    }

    /**
     * Copies <paramref name="condition"/> up to <paramref name="right"/>, cutting the last step if needed, and applies
     * <paramref name="visitor"/> to the copy, which fills <paramref name="output"/>.
     */
    private void walkSteps(Condition condition, ArrayValue left, ArrayValue right, BlockVisitor visitor, byte n,
                           ResizableList<ResultItem> output) {
        // For a non-null condition the visitor is called exactly once, either on a copy cut at
        // right or on a copy holding all steps.
        if (condition == null) {
            return;
        }
        Condition condAll = new Condition();
        condAll.getHeader().setFrom(condition.getHeader().getFrom().copy());
        condAll.getHeader().setLeft(condition.getHeader().getLeft().toNumber());
        condAll.getHeader().setRight(condition.getHeader().getRight().toNumber());
        condAll.getHeader().setSpan(condition.getHeader().getSpan());
        NumberBuilder rightPrevious = NumberBuilder.ZERO.toNumber();
        NumberBuilder leftPrevious = NumberBuilder.ZERO.toNumber();
        Iterator<Step> enumerator = condition.getSteps().enumerator();
        try {
            while (enumerator.hasNext()) {
                Step item = enumerator.next();
                // The step's end is found by advancing from its start by the difference from the
                // previous step's left value.
                ArrayValue center = getLayoutRoot().advance(item.getFrom().copy(),
                        NumberBuilder.minus(item.getLeft(), rightPrevious).toNumber()).copy();
                if (ArrayValue.greaterThan(center, right)) {
                    // The step goes past the range: add a cut step and finish
                    NumberBuilder difference = getLayoutRoot().measureSpan(left.copy(), right.copy()).toNumber();
                    // The cut step's sizes add the previous totals to the range width, one as an
                    // array difference and one as a measured span on the layout root.
                    NumberBuilder sizeA = NumberBuilder.add(rightPrevious, ArrayValue.difference(right, left)).toNumber();
                    NumberBuilder sizeS = NumberBuilder.add(leftPrevious, difference).toNumber();
                    condAll.getSteps().addItem(new Step(sizeA, item.getFrom().copy(), sizeS, item.getSpan()));
                    visitor.visit(condAll, n, output);
                    return;
                }
                // The step object itself is added, so a visitor that changes it, as
                // visitConditionA does when a step starts on a block, changes the stored condition
                // as well.
                condAll.getSteps().addItem(item);
                if (ArrayValue.equal(center, right)) {
                    visitor.visit(condAll, n, output);
                    return;
                }
                item.getLeft().assignTo(rightPrevious);
                item.getRight().assignTo(leftPrevious);
            }
        } finally {
            if (TypeUtil.is(enumerator, Closeable2.class)) {
                ((Closeable2) enumerator).close();
            }
        }
        visitor.visit(condAll, n, output);
    }

    /**
     * Fills <paramref name="results"/> from the conditions: kind 1 from condition B, kind 2 from condition A and kind
     * 3 from condition C.
     */
    private void applyDefaultResults(ResultSet results) {
        // Lock layout while the conditions are visited
        getLayoutRoot().setLocked(true);
        // Condition B gives kind 1, condition A gives kind 2 and condition C gives kind 3, all
        // with the layout locked.
        ResizableList<ResultItem> outputA = new ResizableList<ResultItem>();
        visitConditionA(getConditionB(), (byte) 1, outputA);
        ResizableList<ResultItem> outputB = new ResizableList<ResultItem>();
        visitConditionA(getConditionA(), (byte) 2, outputB);
        ResizableList<ResultItem> outputC = new ResizableList<ResultItem>();
        visitConditionA(getConditionC(), (byte) 3, outputC);
        getLayoutRoot().setLocked(false);
        // Kind 3 spans are folded into labelled kind 2 items before adding, and the sets are then
        // added in the order 2, 1, 3.
        mergeResults(outputB, outputC);
        results.addSegments(outputB);
        results.addSegments(outputA);
        results.addSegments(outputC);
    }

    /**
     * Fills <paramref name="results"/> with freshly built frames.
     */
    private void applyFreshResults(ResultSet results) {
        if (getLayoutRoot() == null) {
            initLayout(getQuery().getContext());
        }
        // Formatter index 8 leaves the results empty.
        if (((Integer) getTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey())).intValue() == 8) {
            return;
        }
        // A zero primary range is computed by advancing from RANGE_START by the query's FULL_RANGE
        // value, or by zero without a query, and stored for later calls.
        ArrayValue range = getTypedChecked(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey()).copy();
        // Compute the primary range when it is not set
        if (ArrayValue.equal(range, ArrayValue.ZERO)) {
            QueryNode query = getQuery();
            NumberBuilder fullRange = (query == null ? NumberBuilder.ZERO : query.getValueOf(FieldKeys.FULL_RANGE.getKey()).getValue()).toNumber();
            getLayoutRoot().advance(getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(), fullRange.toNumber()).assign(range);
            setTyped(ArrayValue.class, FieldKeys2.PRIMARY_RANGE.getKey(), range.copy());
        }
        // Compute the secondary range when it is not set
        if (ArrayValue.equal(getTypedChecked(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey()), ArrayValue.ZERO)) {
            // A zero secondary range becomes the position before the primary range when that
            // position is a block, otherwise the primary range itself.
            ArrayValue result = (getLayoutRoot().isBlock(range.copy()) ? getLayoutRoot().previous(range.copy()) :
                    range).copy();
            setTyped(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey(), result.copy());
        }
        // Kind 2 covers [start, primary], kind 1 [secondary, end] and kind 3 [start, end]. When a
        // result set already exists, as in resetFrame, buildFrame filters the old results for
        // these kinds instead of building new ones.
        ResultSet outputA = (buildFrame(getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(), range.copy(),
                (byte) 2));
        ResultSet outputB = (buildFrame(getTypedChecked(ArrayValue.class, FieldKeys2.SECONDARY_RANGE.getKey()).copy(), getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy(), (byte) 1));
        ResultSet outputC = (buildFrame(getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(),
                getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy(), (byte) 3));
        results.addAll(outputA);
        results.addAll(outputB);
        results.addAll(outputC);
    }

    /**
     * Extracts segment results with <paramref name="kind"/> from <paramref name="cond"/> condition. The results are
     * stored into <paramref name="output"/> collection.
     */
    final void visitConditionA(Condition cond, byte kind, ResizableList<ResultItem> output) {
        // A null condition or a header height of zero produces nothing.
        if (cond == null) {
            return;
        }
        if (NumberBuilder.isEqual(cond.getHeader().getRight(), NumberBuilder.ZERO)) {
            return;
        }
        if (cond.getSteps().size() == 0) {
            // With no steps the header alone is walked; a zero start is replaced by RANGE_START.
            ArrayValue range = cond.getHeader().getFrom().copy();
            if (ArrayValue.equal(range, ArrayValue.ZERO)) {
                // Start from the beginning of this node
                ArrayValue normalizedPos = getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey());
                normalizedPos.assign(range);
            }
            walkSegmentsFor(range.copy(), cond.getHeader().getLeft().toNumber(), cond.getHeader().getRight().toNumber(), getLayoutRoot(), kind, true, output, new Sequence<ArrayValue>());
            return;
        }
        NumberBuilder heightPrev = NumberBuilder.ZERO.toNumber();
        NumberBuilder marginPrev = NumberBuilder.ZERO.toNumber();
        for (int i = 0; i < cond.getSteps().size(); i++) {
            // Steps with zero height only move the margin offset forward; the height offset is
            // left unchanged.
            Step current = (Step) cond.getSteps().getItem(i);
            if (NumberBuilder.isEqual(current.getRight(), NumberBuilder.ZERO)) {
                current.getLeft().assignTo(marginPrev);
            } else {
                // A step starting on a block is moved to the next position on the layout root, and
                // this change is written into the condition's own step.
                if (getLayoutRoot().isBlock(current.getFrom().copy())) {
                    current.setFrom(getLayoutRoot().next(current.getFrom().copy()).copy());
                }
                // The step reaches the header: walk the rest and finish
                if (NumberBuilder.greaterOrEqual(current.getLeft(), cond.getHeader().getLeft()) && NumberBuilder.greaterOrEqual(current.getRight(), cond.getHeader().getRight())) {
                    // Once a step reaches the header on both values, the rest up to the header is
                    // walked and later steps are ignored.
                    walkSegmentsFor(current.getFrom().copy(), NumberBuilder.minus(cond.getHeader().getLeft(), marginPrev).toNumber(),
                            NumberBuilder.minus(cond.getHeader().getRight(), heightPrev).toNumber(), getLayoutRoot(), kind, true, output, new Sequence<ArrayValue>());
                    return;
                }
                // Limit by the start of the next step, if any
                Sequence<ArrayValue> borders = (i < cond.getSteps().size() - 1 ? new Sequence<ArrayValue>(((Step) cond.getSteps().getItem(i + 1)).getFrom().copy()) : new Sequence<ArrayValue>()).copy();
                walkSegmentsFor(current.getFrom().copy(), NumberBuilder.minus(current.getLeft(), marginPrev).toNumber(),
                        NumberBuilder.minus(current.getRight(), heightPrev).toNumber(), getLayoutRoot(), kind, i == cond.getSteps().size() - 1,
                        output, borders.copy());
                current.getRight().assignTo(heightPrev);
                current.getLeft().assignTo(marginPrev);
            }
        }
    }

    /**
     * Adds segment results with kind 4 from <paramref name="startRange"/> to the end found by <paramref name="leftArg"/>,
     * scaled by the ratio of <paramref name="rightArg"/> to <paramref name="leftArg"/>.
     */
    private void walkSegmentsFor(ArrayValue startRange, NumberBuilder leftArg, NumberBuilder rightArg,
                                 LayoutNode node, byte kind, boolean validLeft, ResizableList<ResultItem> output,
                                 Sequence<ArrayValue> argTill) {
        // The flag passed to findEnd is true when rightArg is zero, and in that case every segment
        // gets height zero.
        double ratio = TextParser.ratioOf(rightArg.toNumber(), leftArg.toNumber());
        boolean precise = NumberBuilder.isEqual(rightArg, NumberBuilder.ZERO);
        ArrayValue right = node.findEnd(startRange.copy(), leftArg.toNumber(), validLeft, precise).copy();
        // Store the end into the limit when it lies before the limit
        if (argTill.hasValue() && ArrayValue.greaterThan(argTill.getValue(), right)) {
            argTill.getValue().assign(right);
        }
        // The first segment ends at the snapped start, and each later segment ends at the position
        // after the previous end.
        ArrayValue point = Snapper.snap(startRange.copy(), node).copy();
        ArrayValue left = startRange.copy();
        while (ArrayValue.lessOrEqual(point, right)) {
            NumberBuilder height = node.measureSpan(left.copy(), point.copy()).toNumber();
            // Positions that are not measurable get height zero; measurable ones get their
            // measured span scaled by the ratio.
            if (node.isMeasurable(left.copy())) {
                NumberBuilder arg = new NumberBuilder();
                if (NumberBuilder.isEqual(rightArg, NumberBuilder.ZERO)) {
                    NumberBuilder.ZERO.assignTo(arg);
                } else {
                    TextParser.scaleBy(height.toNumber(), ratio).assignTo(arg);
                }
                PathSolver.addScaledSegment(output, this, left.copy(), point.copy(), arg.toNumber(), (byte) 4, kind);
            } else {
                PathSolver.addScaledSegment(output, this, left.copy(), point.copy(), NumberBuilder.ZERO.toNumber(), (byte) 4, kind);
            }
            point.assign(left);
            node.next(point.copy()).assign(point);
        }
        // A remaining part up to the end found by findEnd gets one last segment with the same
        // height rule.
        if (ArrayValue.lessThan(left, right)) {
            NumberBuilder height = node.measureSpan(left.copy(), right.copy()).toNumber();
            if (node.isMeasurable(left.copy())) {
                NumberBuilder arg = new NumberBuilder();
                if (NumberBuilder.isEqual(rightArg, NumberBuilder.ZERO)) {
                    NumberBuilder.ZERO.assignTo(arg);
                } else {
                    TextParser.scaleBy(height.toNumber(), ratio).assignTo(arg);
                }
                PathSolver.addScaledSegment(output, this, left.copy(), right.copy(), arg.toNumber(), (byte) 4, kind);
            } else {
                PathSolver.addScaledSegment(output, this, left.copy(), right.copy(), NumberBuilder.ZERO.toNumber(), (byte) 4, kind);
            }
        }
    }

    /**
     * Replaces the cell handler with one seeking to <paramref name="psx"/> and clears the query's cell handler.
     */
    final void clearCellHandlerTo(ArrayValue psx) {
        // The new handler comes from a cursor seeked to a copy of psx, and the query's handler is
        // nulled when a query exists.
        setCellHandler(new CursorFactory(this).seek(psx.copy()));
        if (getQuery() != null) {
            getQuery().setCellHandler((CellHandler) null);
        }
    }

    /**
     * Unlike getResults, this always builds a new frame; if results already exist, the fresh-frame
     * path filters them instead of solving again.
     */
    final void resetFrame() {
        Frame frame = new Frame(this);
        applyResults(frame, true);
        setFrame(frame);
    }

    /**
     * Clears the style from <paramref name="end"/>.
     */
    final void resetStyle(ArrayValue end) {
        // Without a style set there is nothing to clear.
        if (getStyleSet() == null) {
            return;
        }
        getStyleSet().clearFrom(end.copy());
    }

    final void clearAll() {
        // Formatter index 8 keeps everything. Otherwise the frame and its listener are detached
        // and the conditions are nulled together with caches A to C; cache D keeps its value.
        if (((Integer) getTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey())).intValue() == 8) {
            return;
        }
        setFrame((Frame) null);
        setConditionB((Condition) null);
        setConditionA((Condition) null);
        setConditionC((Condition) null);
        setStyleSet((StyleSet) null);
    }

    /**
     * Sets value of specified key.
     *
     * @param key   Key of value to set.
     * @param value Value to set.
     */
    @Override
    public final <T> void setValue(TypedKey<T, Byte> key, T value) {
        // The value is wrapped by its value key before storing, the reverse of adapt in getValue.
        ValueKey valueKey = key.getValueKey();
        storeValue(valueKey, valueKey.wrap(value));
    }

    /**
     * Sets the value.
     *
     * @param key   Key of value to set.
     * @param value Value to set.
     */
    @Override
    final <T> void storeValue(ValueKey<T, Byte, ?> key, T value) {
        // Ids 2 and 3 update the fields but, unlike resolveValue, still pass on to the hooks and
        // props.
        if (key.getId().byteValue() == 2) {
            setQuery((QueryNode) value);
        }
        if (key.getId().byteValue() == 3) {
            setNode((Node2) value);
        }
        // Try setting the value with handlers
        if (setHandled(key.getId().byteValue(), value)) {
            return;
        }
        props.put(key, value);
        // Only a write of id 52 that reaches props marks the node dirty; a write taken by a hook
        // does not.
        if (key.getId().byteValue() == 52) {
            setDirty(true);
        }
    }

    /**
     * Tries to set the value for <paramref name="kind"/> through the context hooks
     */
    private boolean setHandled(byte kind, Object object) {
        return getContext() != null && getContext().getHooks().trySet(this, kind, object);
    }

    /**
     * Initializes the layout root from the query, the node or the context
     */
    final void initLayout(Context context) {
        // A query with a defined size uses the default layout and a query with a custom layout
        // uses that layout. Otherwise the node's layout, or for vertical unit 0 the context
        // default, is used; a null or blank result falls back to the context default and then to a
        // new default instance.
        LayoutNode layout = getDefaultRoot();
        if (layout != null) {
            setLayoutRoot(layout);
            return;
        }
        LayoutNode root = findDefaultRoot(context);
        if ((root == null || root.isBlank()) && context != null) {
            root = context.getValueOf(AttrKey.DEFAULT_LAYOUT.getKey());
        }
        if (root == null) {
            root = LayoutNode.createDefaultInstance();
        }
        // A root whose parent index is below -1 is replaced by the context default, or a new
        // default instance, but only when a context is given.
        if (root.getParent() != null && root.getParent().getIndex() < -1 && context != null) {
            LayoutNode contextRoot = context.getValueOf(AttrKey.DEFAULT_LAYOUT.getKey());
            if (contextRoot == null) {
                contextRoot = LayoutNode.createDefaultInstance();
            }
            root = contextRoot;
        }
        setLayoutRoot(root);
    }

    /**
     * Sets typed value.
     */
    final <T> void setTypedRaw(Class<T> clazz, TypedKey<T, Byte> key, T value) {
        // Writes to props directly with putTyped, without the hook lookup and id checks done in
        // storeValue.
        props.putTyped(clazz, key.getKey(), value);
    }

    /**
     * Updates the range end from the range start
     */
    final void updateRangeA() {
        // The query must be non-null. A defined BOX_C sets RANGE_END to RANGE_START shifted by the
        // box value. Otherwise, for auto-like nodes only, RANGE_END is found by advancing from
        // RANGE_START by the measured length on the resolved layout, and for other nodes it stays
        // unchanged.
        ArrayValue margin = new ArrayValue();
        BoxSize box = getQuery().getValueOf(FieldKeys.BOX_C.getKey()).copy();
        if (box.isDefined()) {
            ArrayValue spot = getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey());
            ArrayValue.shift(spot, box.getValue()).assign(margin);
        } else {
            if (!isAutoLike()) {
                return;
            }
            LayoutNode[] validLayoutBounds = new LayoutNode[] { null };
            LayoutNode[] defaultBounds = new LayoutNode[] { null };
            resolveRoots(validLayoutBounds, defaultBounds);
            LayoutNode validLayoutRoot = validLayoutBounds[0];
            LayoutNode defaultRoot = defaultBounds[0];
            NumberBuilder length = (isCustom() ? PathSolver.measureLength(this) : box.getValue()).toNumber();
            // From the range start, stop on the measured length
            validLayoutRoot.advanceWithin(getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_START.getKey()).copy(),
                    length.toNumber(), defaultRoot).assign(margin);
        }
        setTyped(ArrayValue.class, FieldKeys2.RANGE_END.getKey(), margin.copy());
    }

    /**
     * Initializes all the caches with specified values
     */
    final void setAllCaches(byte[] blob, byte[] hash, byte[] pack, byte[] seal, Condition beta, Condition gamma,
                            Condition zeta, StyleSet styleSet) {
        // The conditions are set before caches A to C because each condition setter nulls its
        // cache; in the reverse order the passed caches would be lost. Cache D has no condition
        // setter, so its position does not matter.
        setCacheD(seal);
        setConditionA(beta);
        setConditionB(gamma);
        setConditionC(zeta);
        setStyleSet(styleSet);
        setCacheA(blob);
        setCacheB(hash);
        setCacheC(pack);
    }

    /**
     * Moves the cell handler to <paramref name="till"/>, if there is one.
     */
    final void invalidate(ArrayValue till) {
        // Only a stored handler is moved; none is created here.
        if (cellHandler != null) {
            cellHandler.moveTo(till.copy());
        }
    }

    /**
     * Updates the range start from the range end
     */
    final void updateRangeB() {
        // Mirrors updateRangeA from the other end: RANGE_START is derived from RANGE_END by
        // shifting back by BOX_C, or by retreating the measured length for auto-like nodes.
        ArrayValue margin = new ArrayValue();
        BoxSize box = getQuery().getValueOf(FieldKeys.BOX_C.getKey()).copy();
        if (box.isDefined()) {
            ArrayValue coordinate = getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey());
            ArrayValue.shiftBack(coordinate, box.getValue()).assign(margin);
        } else {
            if (!isAutoLike()) {
                return;
            }
            LayoutNode[] validLayoutBounds = new LayoutNode[] { null };
            LayoutNode[] defaultBounds = new LayoutNode[] { null };
            resolveRoots(validLayoutBounds, defaultBounds);
            LayoutNode validLayoutRoot = validLayoutBounds[0];
            LayoutNode defaultRoot = defaultBounds[0];
            NumberBuilder length = (isCustom() ? PathSolver.measureLength(this) : box.getValue()).toNumber();
            // From the range end, stop on the measured length
            validLayoutRoot.retreatWithin(getTypedChecked(ArrayValue.class, FieldKeys2.RANGE_END.getKey()).copy(),
                    length.toNumber(), defaultRoot).assign(margin);
        }
        setTyped(ArrayValue.class, FieldKeys2.RANGE_START.getKey(), margin.copy());
    }

    final void setFormatterIndex(int value) {
        // The context lock is held only for the write and is released by try-with-resources even
        // when the write throws.
        try (ContextLock lock = new ContextLock(getContext())) {
            setTyped(Integer.class, FieldKeys2.FORMATTER_INDEX.getKey(), Integer.valueOf(value));
        }
    }

    @Override
    public String toString() {
        // Formats the query, a line break, the node and the DEPTH box into one string.
        return StringMethods.format(StringDecoder.decode(new byte[]{}),
                new Object[]{getQuery(), Environment.newLine(),
                StringDecoder.decode(new byte[]{}) + getNode(),
                StringMethods.concat(new Object[]{StringDecoder.decode(new byte[]{}), getTyped(BoxSize.class, FieldKeys2.DEPTH.getKey()), StringDecoder.decode(new byte[]{})})});
    }

    /**
     * Gets the layout from the context for vertical unit 0, otherwise from the node
     */
    private LayoutNode findDefaultRoot(Context context) {
        // Without a node there is no root. For vertical unit 0 the context default layout wins
        // when it exists; otherwise the node's own layout is returned, possibly null.
        Node2 node = getNode();
        if (node == null) {
            return null;
        }
        if (((Integer) node.getTyped(Integer.class, AttributeKey.VERTICAL_UNIT.getKey())).intValue() == 0 && context != null && context.getValueOf(AttrKey.DEFAULT_LAYOUT.getKey()) != null) {
            return context.getValueOf(AttrKey.DEFAULT_LAYOUT.getKey());
        }
        return node.getTyped(LayoutNode.class, AttributeKey.LAYOUT.getKey());
    }

    /**
     * Returns null without a query. A defined query size gives the default layout, otherwise the
     * query's custom layout, possibly null.
     */
    private LayoutNode getDefaultRoot() {
        QueryNode query = getQuery();
        if (query == null) {
            return null;
        }
        if (query.getSize().isDefined()) {
            return LayoutNode.getDefault();
        }
        LayoutNode current;
        if ((current = query.getValueOf(FieldKeys.CUSTOM_LAYOUT.getKey())) != null) {
            return current;
        }
        return null;
    }

    /**
     * Adds the spans of matching labeled results of <paramref name="listB"/> to those of <paramref name="listA"/>
     */
    private void mergeResults(ItemCollection<ResultItem> listA, ItemCollection<ResultItem> listB) {
        // For each item of listA, every labelled item of listB lying inside it sets its score to
        // the sum of both spans. Each match overwrites the last one, so with span 2 and inner
        // spans 3 and 4 the score ends as 6.
        ResizableList<ResultItem> localB = new ResizableList<ResultItem>(listB);
        Iterator<ResultItem> enumeratorA = listA.enumerator();
        try {
            while (enumeratorA.hasNext()) {
                ResultItem a = enumeratorA.next();
                Iterator<ResultItem> enumeratorB = localB.getEnumerator();
                try {
                    while (enumeratorB.hasNext()) {
                        ResultItem b = enumeratorB.next();
                        if (ArrayValue.greaterOrEqual(b.getFrom(), a.getFrom()) && ArrayValue.lessOrEqual(b.getTo(), a.getTo())
                                && !StringMethods.isNullOrEmpty(b.getLabel()) && !StringMethods.isNullOrEmpty(a.getLabel())) {
                            a.setScore(NumberBuilder.add(a.getSpan(), b.getSpan()).toNumber().toNumber());
                        }
                    }
                } finally {
                    if (TypeUtil.is(enumeratorB, Closeable2.class)) {
                        ((Closeable2) enumeratorB).close();
                    }
                }
            }
        } finally {
            if (TypeUtil.is(enumeratorA, Closeable2.class)) {
                ((Closeable2) enumeratorA).close();
            }
        }
    }

    /**
     * Wraps layout with the style set if need be
     */
    private LayoutNode wrapLayout(LayoutNode value) {
        // A missing or locked style set leaves the layout unchanged, as does a negative layout
        // index; only an index of 0 or more gets the overlay.
        if (getStyleSet() == null || getStyleSet().isLocked()) {
            return value;
        }
        if (value.getIndex() >= 0) {
            return LayoutNode.createWithOverlay(value, getStyleSet());
        }
        return value;
    }

    /**
     * Delegate subclass used in applyCandidates to pass visitConditionA or visitConditionB into
     * walkSteps.
     */
    private abstract static class BlockVisitor extends Delegate {
        public abstract void visit(Condition cond, byte kind, ResizableList<ResultItem> output);
    }
}
