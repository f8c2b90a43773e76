/*
 * Keeps one node of a tree of nodes. Most of the node's values live in a PropertyStore keyed by
 * FieldKeys bytes, and reads and writes first try the Context's lookup before falling back to that
 * store. A new node sets up empty collections and default flags. It then pulls sizes and settings
 * from its Context and, when given a parent, places its own START or END against the parent's
 * range through attachPage or detachPage. Layout passes run in a set order: prepareCoords folds
 * the pages' J bounds into this node's fields, applyBounds turns them into sizes, and
 * computeTotals and applyLayout roll child values up into group nodes depth-first. Pages sit in a
 * NodeCollection that is created lazily, and helper methods filter, iterate, copy and commit the
 * node against that collection.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.L;
import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.collections.a_2;
import com.belvovio.search.internal.c.a.t.private_.collections.c;
import com.belvovio.search.internal.c.a.t.private_.collections.q;
import com.belvovio.search.internal.c.a.t.private_.convert.G;
import com.belvovio.search.internal.c.a.t.private_.convert.H;
import com.belvovio.search.internal.c.a.t.private_.convert.J;
import com.belvovio.search.internal.c.a.t.private_.convert.K;
import com.belvovio.search.internal.c.a.t.private_.convert.O;
import com.belvovio.search.internal.c.a.t.private_.convert.af;
import com.belvovio.search.internal.c.a.t.private_.convert.e;
import com.belvovio.search.internal.c.a.t.private_.convert.k;
import com.belvovio.search.internal.c.a.t.private_.convert.l;
import com.belvovio.search.internal.c.a.t.private_.convert.m;
import com.belvovio.search.internal.c.a.t.private_.convert.u;

import java.util.Date;
import java.util.Iterator;

/**
 * Most node state is held in attributes under FieldKeys keys rather than in Java fields. The
 * fields here hold the collections, caches and links that the key store does not cover. equals and
 * hashCode both rest on the ID field, so a node's ID must not change while the node sits in a
 * hashed collection.
 */
public class QueryNode extends AbstractValue<Byte> implements Valued, Childable, Named, Cloneable {
    /**
     * Created on first use by getPages and replaced by applyDefaults. hasSpecialPage and
     * computeExtent read the field directly without a null check, so they depend on getPages
     * having run first. selectMatchingPages, selectGroupPages and isIdle test it for null
     * themselves.
     */
    private NodeCollection pages;
    private HeaderData header;
    private NodeList2 children;
    private SectionList owner;
    private BoolValue checkFlag;
    private BoolValue syncFlag;
    private BoolValue viewFlag;
    private QuerySettings settings;
    private Context context;
    /**
     * Holds -1 when there is no parent; otherwise setParent stores the parent's ID field here.
     * hasParentDepth tests this against -1.
     */
    private int depth;
    private c<ObjectLink> expandedItems;
    private ItemSet expandedSet;
    private DocumentDefaults details;
    private c<ObjectLink> selectedItems;
    private ItemSet selectedSet;
    private J position;
    private double weight;
    private byte mode;
    /**
     * The backing store for every attribute read that the context lookup does not answer.
     * deepClone gives each copy its own store built from this one.
     */
    private PropertyStore<Byte> attributes;
    private QueryNode parent;
    private ShapeProps extra;
    /**
     * Cache that getCellHandler fills on first use. getSummary reads it but never stores into it.
     */
    private CellHandler summary;
    /**
     * The last handler built by handlerFor. It is replaced whenever a different handler class is
     * asked for.
     */
    private NodeHandler handler;
    private ResultSet listener;

    /**
     * Delegates to the private constructor first, so collections and default flags already exist
     * before context is checked. A null context then fails with L only after that setup has run.
     */
    QueryNode(Context context) {
        this();
        if (context == null) {
            throw new L(StringDecoder.decode(new byte[]{}));
        }
        // The context is set before the Scope opens because getContext feeds the Scope and all
        // later lookups.
        setContext(context);
        try (Scope scope = new Scope(getContext())) {
            // At this point DETACHED has only its registerDefaults entry and whatever the context
            // lookup answers, since applyDefaults has not run yet. initDefaults is skipped
            // entirely when the context mode is 0.
            if (context.getMode() != 0 &&
                !BoolValue.isTrue(getTyped(BoolValue.class, FieldKeys.DETACHED.key()))) {
                this.initDefaults();
            }

        }
    }

    /**
     * Behaves like the one-argument form, except that INITIAL_DATE is taken from start instead of
     * J.wa(). start is dereferenced before context is checked, so a null start fails first.
     */
    QueryNode(Context context, J start) {
        this(start.uI());
        if (context == null) {
            throw new L(StringDecoder.decode(new byte[]{}));
        }
        setContext(context);
        try (Scope scope = new Scope(getContext())) {
            if (context.getMode() != 0 &&
                !BoolValue.isTrue(getTyped(BoolValue.class, FieldKeys.DETACHED.key()))) {
                this.initDefaults();
            }

        }
    }

    /**
     * The order matters. The base constructor may run initDefaults, then the parent link is
     * stored, and then applyDefaults overwrites flags, STATE and the pages collection from the
     * context settings. applyParentLink runs only after that, so it sees those defaults, and only
     * when the context mode is not 0.
     */
    QueryNode(Context context, QueryNode parentNode) {
        this(context);
        this.setParent(parentNode);
        try (Scope scope = new Scope(getContext())) {
            this.applyDefaults();
            if (context.getMode() != 0) {
                this.applyParentLink();
            }

            // The child's LEVEL is one above its parent's: for example, a parent at LEVEL 2 gives
            // the child LEVEL 3. The parent's STATE is then reset to 0.
            if (this.getParent() != null) {
                this.setTyped(Integer.class, FieldKeys.LEVEL.key(), Integer.valueOf(((Integer) this.getParent().getTyped(Integer.class, FieldKeys.LEVEL.key())).intValue() + 1));
                this.getParent().setTyped(Integer.class, FieldKeys.STATE.key(), Integer.valueOf(0));
            }

        }
    }

    /**
     * Takes its start value from J.wa() and passes it on to the J constructor.
     */
    private QueryNode() {
        this(J.wa().uI());
    }

    /**
     * Runs with context still null, so tryGetCached and trySetCached both return false and
     * anything routed through them lands in attributes. attributes is therefore created before the
     * first setTyped call below.
     */
    private QueryNode(J start) {
        this.checkFlag = new BoolValue();
        this.syncFlag = new BoolValue();
        this.viewFlag = new BoolValue();
        this.position = new J();
        this.attributes = new PropertyStore<>(ByteValueType.class);
        // Each list and set gets its own new instance, so no two nodes share them; copyTree relies
        // on this when it swaps in fresh lists.
        this.setExpandedItems(new c<ObjectLink>());
        this.setSelectedItems(new c<ObjectLink>());
        this.setExpandedSet(new ItemSet());
        this.setSelectedSet(new ItemSet());
        // The child list and the SectionList are both bound to this node, which becomes their
        // owner.
        this.setChildren(new NodeList2(this));
        this.setHeader(new HeaderData());
        this.setStyle(new SectionList(this));
        this.setSettings(new QuerySettings());
        this.setTyped(J.class, FieldKeys.INITIAL_DATE.key(), start.uI());
        this.setTyped(String.class, FieldKeys.IDENTIFIER.key(), H.Fo().toString());
        // -1 marks "no parent"; setParent changes it later.
        this.setDepth(-1);
        // Runs after INITIAL_DATE and IDENTIFIER are set and only adds DefaultValue entries for
        // flag keys, so it does not disturb those two values.
        this.registerDefaults();
    }

    /**
     * Walks the ranges after sorting them, keeping one open run (start, end). Each following pair
     * either extends the run or closes it: the closed run is added to result and the run is reset
     * from that pair. ranges must hold at least one pair, because element 0 is read without a
     * check; collectRanges only calls this with a non-empty list.
     */
    private void mergeRanges(q<RangePair> result, c<RangePair> ranges) {
        LayoutNode layout = this.getDocument();
        // A single pair needs no sort, so the comparer is skipped.
        if (ranges.size() > 1) {
            ranges.sort(new PairComparer());
        }

        RangePair first = ranges.c(0);
        J start = first.getStart().uI();
        J end = first.getEnd().uI();

        for (int i = 1; i < ranges.size(); ++i) {
            RangePair other = ranges.c(i);
            // A pair joins the open run only when the J.q test of its start against the run's end
            // fails and the layout is not a complete week. When isCompleteWeek is true this branch
            // never runs, so every pair is emitted on its own: three input ranges give three
            // result pairs.
            if (!J.q(other.getStart(), end) && !layout.isCompleteWeek()) {
                // Inside a run, the run's end moves only when the J.q test of this pair's end
                // against it holds; otherwise the current end is kept.
                if (J.q(other.getEnd(), end)) {
                    other.getEnd().X(end);
                }
            } else {
                // Before a run is emitted, an end that the layout reports through endsAt is first
                // reworked with findRunBackward.
                if (layout.endsAt(end.uI())) {
                    layout.findRunBackward(end.uI()).X(end);
                }

                // The finished run is emitted first, and only then does the loop pick up the
                // current pair's bounds as the next run, so no pair is lost between runs.
                result.addItem(new RangePair(start.uI(), end.uI()));
                other.getStart().X(start);
                other.getEnd().X(end);
            }
        }

        // The last open run gets the same end rework as the others, guarded by the J.w test
        // against J.axxY, and is always emitted. As a result, result grows by at least one pair on
        // every call.
        if (J.w(end, J.axxY) && layout.endsAt(end.uI())) {
            layout.findRunBackward(end.uI()).X(end);
        }

        result.addItem(new RangePair(start.uI(), end.uI()));
    }

    /**
     * The order is fixed. prepareCoords writes START, END, INNER_* and CHECKPOINT, which
     * applyBounds then measures; only after both does the tracker rebuild, the context flush, and
     * the options apply.
     */
    final void refreshTree() {
        this.prepareCoords();
        this.applyBounds();
        this.getContext().getTracker().rebuild();
        this.getContext().flush();
        this.applyOptions();
    }

    private void applyOptions() {
        (new TiffOptions(this.getContext())).apply();
    }

    /**
     * Fills ranges with this node's spans. With no pages, or with pages that give no spans, it
     * falls back to one pair built from START and END; otherwise it merges the page spans. Every
     * entry in pages must be a TextLayoutNode, or the cast throws.
     */
    private void collectRanges(c<RangePair> ranges) {
        NodeCollection nodes = this.getPages();
        if (nodes.size() == 0) {
            ranges.addItem(new RangePair(this.getAs(J.class, FieldKeys.START.key()).uI(), this.getAs(J.class, FieldKeys.END.key()).uI()));
        } else {
            c spans = new c<>();
            Iterator iterator = nodes.iterator();

            // The finally hands the iterator to i_ whenever d.a(iterator, m.class) holds, and this
            // also happens when the loop throws. The same pattern closes every iterator loop in
            // this class.
            try {
                while (iterator.hasNext()) {
                    spans.a(((TextLayoutNode) iterator.next()).getSpan());
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }

            if (spans.size() == 0) {
                ranges.addItem(new RangePair(this.getAs(J.class, FieldKeys.START.key()).uI(), this.getAs(J.class, FieldKeys.END.key()).uI()));
            } else {
                this.mergeRanges(ranges, spans);
            }

        }
    }

    /**
     * Works bottom-up. A child that has children of its own is totalled first, so its AMOUNT
     * fields are current before this node reads them. Only children whose ACTIVE flag is set take
     * part in the sums, and a node with no children is left untouched.
     */
    final void computeTotals() {
        if (this.getChildList().size() != 0) {
            // The base value comes from BASE_AMOUNT through d.cp with 14. firstAdjusted replaces
            // it with a constant whenever the l.m check holds.
            l first = d.cp(this.getTyped(Double.class, FieldKeys.BASE_AMOUNT.key()), 14).tI();
            l firstAdjusted = (l.m(first, new l(StringDecoder.decode(new byte[]{}))) ? new l(StringDecoder.decode(new byte[]{})) : first).tI();
            // Each of the four sums starts from a constant l, so a node whose children are all
            // inactive still gets defined totals.
            l sumA = (new l(StringDecoder.decode(new byte[]{}))).tI();
            l sumB = (new l(StringDecoder.decode(new byte[]{}))).tI();
            l sumC = (new l(StringDecoder.decode(new byte[]{}))).tI();
            l sumD = (new l(StringDecoder.decode(new byte[]{}))).tI();

            for (int i = 0; i < this.getChildList().size(); ++i) {
                QueryNode child = this.getChildList().getItemAt(i);
                if (child.getChildList().size() > 0) {
                    child.computeTotals();
                }

                // Inactive children are still recursed into above, so their own subtotals stay
                // current even though they add nothing here.
                if (((BoolValue) child.getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue()) {
                    l.e(sumA, child.getDecimal(l.class, FieldKeys.AMOUNT.key())).U(sumA);
                    l.e(sumB, child.getDecimal(l.class, FieldKeys.EXTRA_AMOUNT.key())).U(sumB);
                    l.e(sumC, child.getDecimal(l.class, FieldKeys.OTHER_AMOUNT.key())).U(sumC);
                    l.e(sumD, child.getDecimal(l.class, FieldKeys.OTHER_EXTRA_AMOUNT.key())).U(sumD);
                }
            }

            // TOTAL combines the adjusted base with sumA and sumB, and OTHER_TOTAL combines sumC
            // with sumD. The four sums are also stored on their own so that parents can read them
            // the same way.
            this.setTyped(l.class, FieldKeys.TOTAL.key(), l.e(l.e(firstAdjusted, sumA), sumB).tI());
            this.setTyped(l.class, FieldKeys.AMOUNT.key(), sumA.tI());
            this.setTyped(l.class, FieldKeys.EXTRA_AMOUNT.key(), sumB.tI());
            this.setTyped(l.class, FieldKeys.OTHER_TOTAL.key(), l.e(sumC, sumD).tI());
            this.setTyped(l.class, FieldKeys.OTHER_AMOUNT.key(), sumC.tI());
            this.setTyped(l.class, FieldKeys.OTHER_EXTRA_AMOUNT.key(), sumD.tI());
            (new BorderWriter()).writeBorders(this);
        }
    }

    /**
     * Only group nodes are processed. Sizer measures the node first, then each child contributes
     * its CHECKPOINT_SIZE and SIZE to the running sums. Each child is then laid out recursively
     * before its COVERED_SIZE and the other size fields are folded into this node.
     */
    final void applyLayout() {
        if (((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
            (new Sizer()).measure(this);
            // Both sums start from a size of 0.0 in the context's SIZE_UNIT, so a group with no
            // children passes zero sizes to the aggregator.
            BoxSize sumX = this.getContext().sizeOf(0.0D, ((Byte) this.getContext().getSetting(AttrKey.SIZE_UNIT.key())).byteValue()).copy();
            BoxSize sumY = this.getContext().sizeOf(0.0D, ((Byte) this.getContext().getSetting(AttrKey.SIZE_UNIT.key())).byteValue()).copy();
            Iterator iterator = this.getChildList().iterator();

            try {
                while (iterator.hasNext()) {
                    QueryNode child = (QueryNode) iterator.next();
                    // A child's CHECKPOINT_SIZE and SIZE are read before child.applyLayout runs,
                    // so a group child contributes the values it held before its own layout pass.
                    sumX.addBox(((BoxSize) child.getTyped(BoxSize.class, FieldKeys.CHECKPOINT_SIZE.key())).copy()).applyTo(sumX);
                    sumY.addBox(((BoxSize) child.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).applyTo(sumY);
                    child.applyLayout();
                    // The seven size fields are only folded in from children that are ACTIVE and
                    // whose COVERED_SIZE passes the G.i test against G.bhm. Each field is combined
                    // with G.c and converted back through the context.
                    if (G.i(((BoxSize) child.getTyped(BoxSize.class, FieldKeys.COVERED_SIZE.key())).getNumber(), G.bhm) && ((BoolValue) child.getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue()) {
                        this.setTyped(BoxSize.class, FieldKeys.COVERED_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.COVERED_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.COVERED_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.LAYOUT_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.LAYOUT_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.LAYOUT_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.EXTRA_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.EXTRA_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.EXTRA_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.PENDING_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.PENDING_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.PENDING_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.USED_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.USED_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.USED_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.SPARE_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SPARE_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.SPARE_SIZE.key())).getNumber()).OuO()).copy());
                        this.setTyped(BoxSize.class, FieldKeys.REMAINING_SIZE.key(), this.getContext().toBoxSize(G.c(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.REMAINING_SIZE.key())).getNumber(), ((BoxSize) child.getTyped(BoxSize.class, FieldKeys.REMAINING_SIZE.key())).getNumber()).OuO()).copy());
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }

            (new GroupAggregator()).aggregate(this, sumX.copy(), sumY.copy());
            (new CellWriter()).writeAll(this);
        }

    }

    /**
     * Runs for non-group nodes only. It scans the pages that have a START (those failing the J.v
     * test against J.axxY) and folds their values into three pairs of J accumulators. From these
     * it writes START, END, VIEW_END, INNER_START and INNER_END, CHECKPOINT and CHECKPOINT_END,
     * and the progress flags.
     */
    final void prepareCoords() {
        if (!((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
            // A single calculator is shared by every page so that adjustBalance uses one instance
            // across the scan.
            FormulaCalculator calc = new FormulaCalculator();
            // All six accumulators start at J.axxY, which the helpers treat as "nothing seen yet",
            // so the first page always sets them.
            J minStart = J.axxY.uI();
            J minEnd = J.axxY.uI();
            J maxStart = J.axxY.uI();
            J maxEnd = J.axxY.uI();
            J lastStart = J.axxY.uI();
            J lastEnd = J.axxY.uI();
            Iterator iterator = this.getPages().iterator();

            try {
                while (iterator.hasNext()) {
                    TextLayoutNode page = (TextLayoutNode) iterator.next();
                    if (!J.v(page.getAs(J.class, FieldKeys2.START.key()), J.axxY)) {
                        // one-element arrays serve as in/out parameters
                        J[] minStartRef = new J[]{minStart};
                        // Each accumulator is wrapped in an array and read back after the call,
                        // because the static helpers receive the arrays rather than this node's
                        // locals.
                        J[] minEndRef = new J[]{minEnd};
                        adjustNodeTarget(page, calc, minStartRef, minEndRef);
                        minStart = minStartRef[0];
                        minEnd = minEndRef[0];
                        J[] maxStartRef = new J[]{maxStart};
                        J[] maxEndRef = new J[]{maxEnd};
                        adjustNodeBounds(page, maxStartRef, maxEndRef);
                        maxStart = maxStartRef[0];
                        maxEnd = maxEndRef[0];
                        J[] lastStartRef = new J[]{lastStart};
                        J[] lastEndRef = new J[]{lastEnd};
                        adjustNodePair(page, calc, lastStartRef, lastEndRef);
                        lastStart = lastStartRef[0];
                        lastEnd = lastEndRef[0];
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }

            // START is left alone when no page gave a value, when STATE is 2, or when KIND is 1.
            // END and VIEW_END are written whenever a page supplied one.
            if (J.w(minStart, J.axxY) && ((Integer) this.getTyped(Integer.class, FieldKeys.STATE.key())).intValue() != 2 && ((Integer) this.getTyped(Integer.class, FieldKeys.KIND.key())).intValue() != 1) {
                this.setTyped(J.class, FieldKeys.START.key(), minStart.uI());
            }

            if (J.w(minEnd, J.axxY)) {
                this.setTyped(J.class, FieldKeys.END.key(), minEnd.uI());
                this.setTyped(J.class, FieldKeys.VIEW_END.key(), minEnd.uI());
            }

            // The third argument passes true only when some page supplied a CHECKPOINT. Without
            // one, applyInnerRange leaves INNER_START and INNER_END unchanged, except for KIND 1
            // nodes.
            this.applyInnerRange(maxStart.uI(), maxEnd.uI(), J.w(lastStart, J.axxY));
            this.setTyped(J.class, FieldKeys.CHECKPOINT.key(), lastStart.uI());
            this.setTyped(J.class, FieldKeys.CHECKPOINT_END.key(), lastEnd.uI());
            this.applyRangeFlags(lastStart.uI(), lastEnd.uI());
        }

    }

    /**
     * Feeds one page's CHECKPOINT and CHECKPOINT_END into the running pair. A page whose
     * CHECKPOINT fails the J.q test against J.axxY yields J.axxY instead of a balanced value.
     */
    private static void adjustNodePair(TextLayoutNode page, FormulaCalculator calc, J[] start, J[] end) {
        J value = (J.q(page.getAs(J.class, FieldKeys2.CHECKPOINT.key()), J.axxY) ? calc.adjustBalance(page, page.getAs(J.class, FieldKeys2.CHECKPOINT.key()).uI()) : J.axxY).uI();
        // The start accumulator is updated when the J.q test against the candidate holds, or when
        // it still sits at J.axxY.
        if (J.q(start[0], value) || J.v(start[0], J.axxY)) {
            value.X(start[0]);
        }

        if (J.s(end[0], page.getAs(J.class, FieldKeys2.CHECKPOINT_END.key()))) {
            page.getAs(J.class, FieldKeys2.CHECKPOINT_END.key()).X(end[0]);
        }

    }

    /**
     * Nodes flagged ZERO_LENGTH or SKIPPED, or that have a text range, get a handler with no
     * ranges. Group nodes get the single START..END pair, and other nodes get their merged page
     * ranges. Every handler is anchored at START.
     */
    private CellHandler buildSummary() {
        c collected = new c<>();
        if (!((BoolValue) this.getTyped(BoolValue.class, FieldKeys.ZERO_LENGTH.key())).getValue() && !((BoolValue) this.getTyped(BoolValue.class, FieldKeys.SKIPPED.key())).getValue() && !this.hasTextRange()) {
            if (((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
                collected.addItem(new RangePair(this.getAs(J.class, FieldKeys.START.key()).uI(), this.getAs(J.class, FieldKeys.END.key()).uI()));
                return new CellHandler(this.getAs(J.class, FieldKeys.START.key()).uI(), collected);
            } else {
                this.collectRanges(collected);
                return new CellHandler(this.getAs(J.class, FieldKeys.START.key()).uI(), collected);
            }
        } else {
            return new CellHandler(this.getAs(J.class, FieldKeys.START.key()).uI(), new c());
        }
    }

    /**
     * Feeds one page's balanced START and its END into the running pair. Either accumulator is
     * taken over when it still holds J.axxY, so the first page always counts.
     */
    private static void adjustNodeTarget(TextLayoutNode page, FormulaCalculator calc, J[] start, J[] end) {
        J value = calc.adjustBalance(page, page.getAs(J.class, FieldKeys2.START.key()).uI()).uI();
        if (J.s(value, start[0]) || J.v(start[0], J.axxY)) {
            value.X(start[0]);
        }

        if (J.q(page.getAs(J.class, FieldKeys2.END.key()), end[0]) || J.v(end[0], J.axxY)) {
            page.getAs(J.class, FieldKeys2.END.key()).X(end[0]);
        }

    }

    /**
     * Feeds the page's INNER_START and INNER_END into the running bounds, each replaced when the
     * J.s test against the accumulator holds.
     */
    private static void adjustNodeBounds(TextLayoutNode page, J[] start, J[] end) {
        if (J.s(start[0], page.getAs(J.class, FieldKeys2.INNER_START.key()))) {
            page.getAs(J.class, FieldKeys2.INNER_START.key()).X(start[0]);
        }

        if (J.s(end[0], page.getAs(J.class, FieldKeys2.INNER_END.key()))) {
            page.getAs(J.class, FieldKeys2.INNER_END.key()).X(end[0]);
        }

    }

    /**
     * The copy starts from deepClone, so it has its own attributes and an empty child list. Each
     * direct child is then cloned with deepClone and registered, which gives every cloned child an
     * empty child list of its own. The copy's expanded and selected lists are rebuilt from this
     * node's sets, skipping duplicates.
     */
    final QueryNode copyTree() {
        QueryNode copy = (QueryNode) this.deepClone();
        // New lists are needed because after cloning the copy would otherwise keep this node's
        // list instances.
        copy.setExpandedItems(new c<ObjectLink>());
        copy.setSelectedItems(new c<ObjectLink>());
        Iterator iterator = this.getChildList().iterator();

        try {
            while (iterator.hasNext()) {
                QueryNode child = (QueryNode) iterator.next();
                copy.getChildList().register((QueryNode) child.deepClone());
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }

        if (this.hasExpanded()) {
            iterator = this.getExpandedIter().hT();

            try {
                while (iterator.hasNext()) {
                    ObjectLink link = (ObjectLink) iterator.next();
                    // The containsItem check keeps each link at most once, even if the set yields
                    // it twice.
                    if (!copy.getExpandedItems().containsItem(link)) {
                        copy.getExpandedItems().addItem(link);
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }

        if (this.hasSelected()) {
            iterator = this.getSelectedIter().hT();

            try {
                while (iterator.hasNext()) {
                    ObjectLink link = (ObjectLink) iterator.next();
                    if (!copy.getSelectedItems().containsItem(link)) {
                        copy.getSelectedItems().addItem(link);
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }

        return copy;
    }

    /**
     * cloneRaw calls clone(), and then children and attributes are replaced so that the copy does
     * not use this node's list or store. The new NodeList2 is bound to the copy, not to this node.
     */
    public final Object deepClone() {
        QueryNode copy = (QueryNode) this.cloneRaw();
        copy.setChildren(new NodeList2(copy));
        copy.attributes = new PropertyStore<>(this.attributes);
        return copy;
    }

    /**
     * Iterates the nodes from node with the false flag, and keeps those that are not SKIPPED and
     * are ACTIVE.
     */
    static a_2<QueryNode> createVisibleIterator(QueryNode node) {
        NodeSequence seq = new NodeSequence(node, false);
        return new FilteredSequence<>(seq, new K() {
            public boolean accept(QueryNode node) {
                return !((BoolValue) node.getTyped(BoolValue.class, FieldKeys.SKIPPED.key())).getValue() && ((BoolValue) node.getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue();
            }

            // The K callback receives an Object and forwards it to the typed check above; a
            // non-QueryNode value would fail the cast.
            @Override
            public boolean a(Object value) {
                return this.accept((QueryNode) value);
            }
        });
    }

    /**
     * Unlike the static factories, this uses the one-argument NodeSequence constructor and applies
     * no filter.
     */
    final a_2<QueryNode> createSequence() {
        return new NodeSequence(this);
    }

    /**
     * Applies the same filter as createVisibleIterator, plus !isIdle, so it also drops nodes that
     * have a busy page.
     */
    static a_2<QueryNode> createFilteredIterator(QueryNode node) {
        NodeSequence seq = new NodeSequence(node, false);
        return new FilteredSequence<>(seq, new K() {
            public boolean accept(QueryNode node) {
                return !((BoolValue) node.getTyped(BoolValue.class, FieldKeys.SKIPPED.key())).getValue() && ((BoolValue) node.getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue() && !node.isIdle();
            }

            @Override
            public boolean a(Object value) {
                return this.accept((QueryNode) value);
            }
        });
    }

    static a_2<QueryNode> createIterator(QueryNode node) {
        return new NodeSequence(node, false);
    }

    /**
     * Returns an empty sequence when pages has never been created, rather than creating it the way
     * getPages does. Otherwise it filters a copy of the entries with one PageMatcher.
     */
    final a_2<TextLayoutNode> selectMatchingPages() {
        if (this.pages == null) {
            return O.ba(new TextLayoutNode[0]);
        } else {
            PageMatcher matcher = new PageMatcher(this);
            return new TypedSequence<>(TextLayoutNode.class, this.pages.copyEntries(), new DelegateFilter() {
                @Override
                public String getDelegateId() {
                    // The id comes from the identity hash of this call's matcher, so filters built
                    // by separate calls get separate ids.
                    return System.identityHashCode(matcher) + StringDecoder.decode(new byte[]{});
                }

                public boolean accepts(TextLayoutNode page) {
                    return matcher.matches(page);
                }

                @Override
                public boolean a(Object obj) {
                    return this.accepts((TextLayoutNode) obj);
                }
            });
        }
    }

    /**
     * Works the same way as selectMatchingPages but with PageGroupMatcher.matchesPage.
     */
    final a_2<TextLayoutNode> selectGroupPages() {
        if (this.pages == null) {
            return O.ba(new TextLayoutNode[0]);
        } else {
            PageGroupMatcher matcher = new PageGroupMatcher(this);
            return new TypedSequence<>(TextLayoutNode.class, this.pages.copyEntries(), new DelegateFilter() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(matcher) + StringDecoder.decode(new byte[]{});
                }

                public boolean accepts(TextLayoutNode page) {
                    return matcher.matchesPage(page);
                }

                @Override
                public boolean a(Object obj) {
                    return this.accepts((TextLayoutNode) obj);
                }
            });
        }
    }

    /**
     * Compares this node's ID with the other node's ID through k.b; null always gives false.
     */
    public final boolean isSameNode(QueryNode node) {
        return node != null && k.b(((Integer) this.getTyped(Integer.class, FieldKeys.ID.key())).intValue(), node.getTyped(Integer.class, FieldKeys.ID.key()));
    }

    @Override
    public boolean equals(Object obj) {
        // Goes through d.a with QueryNode.class before comparing IDs, so equality rests on ID
        // alone, matching hashCode.
        return this.isSameNode((QueryNode) d.a(obj, QueryNode.class));
    }

    /**
     * Only group children get PROPAGATED set and are recursed into. Non-group children, and
     * anything below them, keep their flag as it is.
     */
    final void propagateFlag(boolean enabled) {
        Iterator iterator = this.getChildList().iterator();

        try {
            while (iterator.hasNext()) {
                QueryNode child = (QueryNode) iterator.next();
                if (((Boolean) child.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
                    child.setTyped(BoolValue.class, FieldKeys.PROPAGATED.key(), new BoolValue(enabled));
                    child.propagateFlag(enabled);
                }
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }

    }

    @Override
    public final <T> T getValueOf(TypedKey<T, Byte> typedKey) {
        // The key is converted to a ValueKey so that its convert step can turn the stored value
        // into the caller's type.
        ValueKey key = typedKey.toValueKey();
        return (T) key.convert(this.getAttribute(key));
    }

    /**
     * A hit in the context lookup wins, even when that hit is null; attributes is only read on a
     * miss or when there is no context.
     */
    @Override
    final <T> T getAttribute(ValueKey<T, Byte, ?> typedKey) {
        Object[] out = new Object[]{null};
        boolean found = this.tryGetCached(typedKey.getKeyId().byteValue(), out);
        Object value = out[0];
        if (found) {
            return (T) value;
        }
        return this.attributes.get(typedKey);
    }

    /**
     * Behaves like getValueOf but lets the caller bypass the context lookup.
     */
    final <T> T getValueOfIf(TypedKey<T, Byte> typedKey, boolean useCache) {
        ValueKey key = typedKey.toValueKey();
        return (T) key.convert(this.getAttributeIf(key, useCache));
    }

    final <T> T getAttributeIf(ValueKey<T, Byte, ?> typedKey, boolean useCache) {
        Object[] out = new Object[]{null};
        // When useCache is false the lookup is never called, and the value comes straight from
        // attributes.
        boolean found = useCache && this.tryGetCached(typedKey.getKeyId().byteValue(), out);
        Object value = out[0];
        if (found) {
            return (T) value;
        }
        return this.attributes.get(typedKey);
    }

    J getCheckpoint() {
        return this.getAs(J.class, FieldKeys.CHECKPOINT.key());
    }

    public final BoxSize getLayoutBox() {
        return this.getTyped(BoxSize.class, FieldKeys.LAYOUT_SIZE.key());
    }

    /**
     * Gathers nodes through ParentCollector with traversal mode 1, then removes node itself, so
     * the result never contains the starting node.
     */
    static c<QueryNode> collectRelated(QueryNode node) {
        ParentCollector collector = new ParentCollector();
        NodeUtil.traverse(node, collector, 1);
        collector.getResult().removeItem(node);
        return collector.getResult();
    }

    /**
     * Uses ChildCollector in its true mode with traversal mode 1 and, unlike collectRelated, keeps
     * whatever the traversal collects, the starting node included.
     */
    static c<QueryNode> collectAncestorsAll(QueryNode node) {
        ChildCollector collector = new ChildCollector(true);
        NodeUtil.traverse(node, collector, 1);
        return collector.getList();
    }

    /**
     * Looks for a page whose KIND is 8. It reads this.pages directly, so callers must make sure
     * pages exists; applyBounds iterates getPages() first.
     */
    private boolean hasSpecialPage() {
        for (int i = 0; i < this.pages.size(); ++i) {
            if (((Integer) this.pages.getEntry(i).getTyped(Integer.class, FieldKeys2.KIND.key())).intValue() == 8) {
                return true;
            }
        }

        return false;
    }

    final boolean isSingleRoot() {
        // getPages() runs first and creates pages if needed, so the direct this.pages read that
        // follows cannot hit a null field.
        return this.getPages().size() == 1 && this.pages.getEntry(0).getSource() == null;
    }

    /**
     * Lazily creates the collection against the current context. A node with no context yet would
     * build it with a null context.
     */
    public final NodeCollection getPages() {
        NodeCollection current = this.pages;
        if (current == null) {
            NodeCollection created = new NodeCollection(this.getContext(), true);
            this.pages = created;
            current = created;
        }

        return current;
    }

    /**
     * Takes the amount from header entry 0, falling back to a constant l when there is no such
     * entry.
     */
    final l getFirstSize() {
        EntryBuilder entry = this.getHeader().getEntry(0);
        return entry != null ? entry.getAmount() : new l(StringDecoder.decode(new byte[]{}));
    }

    /**
     * The field is stored even when there is no header. When header entry 0 exists, its box is
     * rebuilt with the new mode.
     */
    final void setMode(byte mode) {
        this.mode = mode;
        if (this.getHeader() != null) {
            EntryBuilder entry = this.getHeader().getEntry(0);
            if (entry != null) {
                entry.setBox(BoxSize.withMode(entry.getBox().copy(), mode).copy());
            }
        }

    }

    public final HeaderData getHeader() {
        return this.header;
    }

    public final void setHeader(HeaderData header) {
        this.header = header;
    }

    /**
     * True only when DEADLINE passes the J.q test against J.axxY and END passes J.r against
     * DEADLINE.
     */
    final boolean isBoundsEqual() {
        return J.q(this.getAs(J.class, FieldKeys.DEADLINE.key()), J.axxY) && J.r(this.getAs(J.class, FieldKeys.END.key()), this.getAs(J.class, FieldKeys.DEADLINE.key()));
    }

    /**
     * Builds a handler when none is cached but does not store it, so repeated calls each build a
     * fresh one until getCellHandler fills the cache.
     */
    final CellHandler getSummary() {
        CellHandler current = this.summary;
        if (current == null) {
            current = this.buildSummary();
        }

        return current;
    }

    /**
     * out[0] is cleared first so that a caller never sees a stale value on a miss. Without a
     * context the answer is always false.
     */
    private boolean tryGetCached(byte keyId, Object[] out) {
        out[0] = null;
        return this.getContext() != null && this.getContext().getLookup().tryGet(this, keyId, out);
    }

    /**
     * Returns the LAYOUT field exactly as stored, which may be null; getDocument supplies the
     * fallbacks.
     */
    public final LayoutNode getLayout() {
        return this.getTyped(LayoutNode.class, FieldKeys.LAYOUT.key());
    }

    public final void setDocument(LayoutNode layout) {
        this.setTyped(LayoutNode.class, FieldKeys.LAYOUT.key(), layout);
    }

    /**
     * A node whose SIZE reports isDefault uses LayoutNode.getDefault(). Otherwise it uses its own
     * LAYOUT, then the context's LAYOUT setting, and finally a newly created default instance.
     */
    final LayoutNode getDocument() {
        if (this.getSize().isDefault()) {
            return LayoutNode.getDefault();
        } else {
            LayoutNode layout = this.getTyped(LayoutNode.class, FieldKeys.LAYOUT.key());
            if (layout == null && this.getContext() != null) {
                LayoutNode contextLayout = this.getContext().getSetting(AttrKey.LAYOUT.key());
                if (contextLayout == null) {
                    contextLayout = LayoutNode.createDefaultInstance();
                }

                return contextLayout;
            } else {
                LayoutNode result = layout;
                if (result == null) {
                    result = LayoutNode.createDefaultInstance();
                }

                return result;
            }
        }
    }

    public final NodeList2 getChildList() {
        return this.children;
    }

    final void setChildren(NodeList2 children) {
        this.children = children;
    }

    /**
     * True when BOUND passes the J.v test against J.axxY.
     */
    final boolean isUnbounded() {
        return J.v(this.getAs(J.class, FieldKeys.BOUND.key()), J.axxY);
    }

    public final int getState() {
        return (Integer) this.getTyped(Integer.class, FieldKeys.STATE.key());
    }

    /**
     * Converts a G span into a BoxSize in the unit of this node's current SIZE, so the result
     * stays in the node's unit.
     */
    final BoxSize toBox(G span) {
        return this.getContext().sizeFrom(span.OuO(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).getUnit());
    }

    public final BoxSize getSize() {
        return this.getTyped(BoxSize.class, FieldKeys.SIZE.key());
    }

    /**
     * Picks the extent for nodes that have a KIND 8 page. KIND 1 nodes use their own SIZE number;
     * others use the choice G.j makes between the longest page width and SIZE. Pages is read
     * directly, so applyBounds must have created it.
     */
    private G computeExtent() {
        G extent = new G();
        // longest starts at G.aOB; if no page changes it, it is replaced with G.bhm after the
        // loop.
        G longest = G.aOB.OuO();
        Iterator iterator = this.pages.iterator();

        try {
            while (iterator.hasNext()) {
                G pageWidth = ((TextLayoutNode) iterator.next()).getLayoutInfo().getWidth().OuO();
                if (G.i(pageWidth, longest)) {
                    pageWidth.C(longest);
                }
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }

        if (G.h(longest, G.aOB)) {
            G.bhm.C(longest);
        }

        G size = ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).getNumber().OuO();
        if (((Integer) this.getTyped(Integer.class, FieldKeys.KIND.key())).intValue() == 1) {
            size.C(extent);
        } else {
            (G.j(longest, size) ? longest : size).C(extent);
        }

        return extent;
    }

    /**
     * Measures START..END on the layout. For detached nodes whose START has no runs, START is
     * first stepped back one unit at a time until hasRuns holds. This loop only ends if some
     * earlier position has runs.
     */
    private G measureFor(LayoutNode layout, G extent) {
        J start = this.getAs(J.class, FieldKeys.START.key()).uI();
        if (this.needsAdjust()) {
            while (!layout.hasRuns(start.uI())) {
                start.Js(-1.0D).X(start);
            }
        }

        G result = layout.measureSpan(start.uI(), this.getAs(J.class, FieldKeys.END.key()).uI()).OuO();
        // A non-group node with exactly one page also combines the measured span with extent
        // through A; other nodes keep the plain measurement.
        if (!((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue() && this.getPages().size() == 1) {
            result.A(extent.OuO()).C(result);
        }

        return result;
    }

    /**
     * LEFT and RIGHT are kept as their own J fields, separate from START and END.
     */
    J getLeft() {
        return this.getAs(J.class, FieldKeys.LEFT.key());
    }

    void setLeft(J value) {
        this.setTyped(J.class, FieldKeys.LEFT.key(), value.uI());
    }

    J getRight() {
        return this.getAs(J.class, FieldKeys.RIGHT.key());
    }

    void setRight(J value) {
        this.setTyped(J.class, FieldKeys.RIGHT.key(), value.uI());
    }

    @Override
    public final SectionList getStyle() {
        return this.owner;
    }

    final void setStyle(SectionList owner) {
        this.owner = owner;
    }

    public final void setPageCount(int count) {
        this.setTyped(Integer.class, FieldKeys.COUNT.key(), Integer.valueOf(count));
    }

    /**
     * Returns the END field, not a separate top value.
     */
    J getTop() {
        return this.getAs(J.class, FieldKeys.END.key());
    }

    @Override
    public final void setFirstNote(String text) {
        this.setTyped(String.class, FieldKeys.FIRST_NOTE.key(), text);
    }

    @Override
    public final void setSecondNote(String text) {
        this.setTyped(String.class, FieldKeys.SECOND_NOTE.key(), text);
    }

    @Override
    public final void setThirdNote(String text) {
        this.setTyped(String.class, FieldKeys.THIRD_NOTE.key(), text);
    }

    public final BoolValue getChecked() {
        return this.getTyped(BoolValue.class, FieldKeys.CHECKED.key());
    }

    /**
     * Copies the children into a new list and returns that, so the caller's iteration is
     * independent of the live NodeList2 and its iterator is already closed.
     */
    @Override
    public final Iterable<Childable> getChildIterable() {
        c collected = new c<>();
        Iterator iterator = this.getChildList().iterator();

        try {
            while (iterator.hasNext()) {
                collected.addItem((QueryNode) iterator.next());
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }

        return collected;
    }

    J getMarker() {
        return this.getAs(J.class, FieldKeys.MARKER.key());
    }

    void setMarker(J value) {
        this.setTyped(J.class, FieldKeys.MARKER.key(), value.uI());
    }

    void setSecondMarker(J value) {
        this.setTyped(J.class, FieldKeys.SECOND_MARKER.key(), value.uI());
    }

    /**
     * getSeed and setBoundsBox both use the SEED_SIZE key; setBoundsBox stores a copy of the given
     * size.
     */
    public final BoxSize getSeed() {
        return this.getTyped(BoxSize.class, FieldKeys.SEED_SIZE.key());
    }

    public final void setBoundsBox(BoxSize size) {
        this.setTyped(BoxSize.class, FieldKeys.SEED_SIZE.key(), size.copy());
    }

    public final String getTitle() {
        return this.getTyped(String.class, FieldKeys.TITLE.key());
    }

    /**
     * Returns true when there is no context or no page; otherwise it returns false as soon as one
     * page reports isBusy, and true when none does.
     */
    final boolean isIdle() {
        if (this.getContext() != null && this.pages != null && this.pages.size() != 0) {
            Iterator iterator = this.pages.iterator();

            try {
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }
                } while (!((TextLayoutNode) iterator.next()).isBusy());

                return false;
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }
        return true;
    }

    @Override
    public final String getLabel() {
        return this.getTyped(String.class, FieldKeys.LABEL.key());
    }

    /**
     * True only when the expanded set has no entries for codes 0, 1 and 3; other codes are not
     * checked.
     */
    final boolean isLeafLike() {
        return this.getExpandedSet().countOf(0) == 0 && this.getExpandedSet().countOf(1) == 0 && this.getExpandedSet().countOf(3) == 0;
    }

    // reuses the cached handler while it is of the requested type
    private <T extends NodeHandler> NodeHandler handlerFor(Class<T> type) {
        // The cached handler is reused only when u.yc of it equals d.dN of the requested class.
        // Any other request builds a new handler through HandlerFactory and replaces the cache, so
        // switching between kinds rebuilds each time.
        if (this.handler != null && u.yc(this.handler) == d.dN(type)) {
            return this.handler;
        }
        this.handler = HandlerFactory.create(type, this);
        return this.handler;
    }

    public final QuerySettings getSettings() {
        return this.settings;
    }

    public final void setSettings(QuerySettings settings) {
        this.settings = settings;
    }

    public final Context getContext() {
        return this.context;
    }

    final void setContext(Context context) {
        this.context = context;
    }

    public final QueryNode getParent() {
        return this.parent;
    }

    /**
     * Also resets depth. With a parent, depth becomes that parent's ID; detaching with null sets
     * it back to -1.
     */
    final void setParent(QueryNode parent) {
        this.parent = parent;
        if (parent == null) {
            this.setDepth(-1);
        } else {
            this.setDepth((Integer) this.parent.getTyped(Integer.class, FieldKeys.ID.key()));
        }

    }

    final int getDepth() {
        return this.depth;
    }

    final void setDepth(int depth) {
        this.depth = depth;
    }

    final c<ObjectLink> getExpandedItems() {
        return this.expandedItems;
    }

    private void setExpandedItems(c<ObjectLink> expandedItems) {
        this.expandedItems = expandedItems;
    }

    final a_2<ObjectLink> getExpandedIter() {
        return this.getExpandedSet().toSequence();
    }

    final ItemSet getExpandedSet() {
        return this.expandedSet;
    }

    private void setExpandedSet(ItemSet expandedSet) {
        this.expandedSet = expandedSet;
    }

    public final DocumentDefaults getDetails() {
        return this.details;
    }

    final void setDetails(DocumentDefaults details) {
        this.details = details;
    }

    /**
     * Returns the stored ShapeProps only for group nodes with SHAPED set; every other node gets
     * null, even if setShape stored a value.
     */
    public final ShapeProps getShape() {
        return (((BoolValue) this.getTyped(BoolValue.class, FieldKeys.SHAPED.key())).getValue() && ((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) ? this.extra : null;
    }

    final void setShape(ShapeProps extra) {
        this.extra = extra;
    }

    /**
     * The first call builds the summary and caches it. Later calls return the cached handler until
     * setCellHandler replaces it.
     */
    public final CellHandler getCellHandler() {
        CellHandler current = this.summary;
        if (current == null) {
            CellHandler created = this.buildSummary();
            this.summary = created;
            current = created;
        }

        return current;
    }

    final void setCellHandler(CellHandler summary) {
        this.summary = summary;
    }

    J getStartDate() {
        return this.getAs(J.class, FieldKeys.START.key());
    }

    /**
     * True when CHECKPOINT passes the J.q test against J.axxY.
     */
    final boolean isUnsetRange() {
        return J.q(this.getAs(J.class, FieldKeys.CHECKPOINT.key()), J.axxY);
    }

    public final int getStatus() {
        return StatusHelper.computeStatus(this);
    }

    /**
     * Returns the INNER_START field.
     */
    J getBottom() {
        return this.getAs(J.class, FieldKeys.INNER_START.key());
    }

    final c<ObjectLink> getSelectedItems() {
        return this.selectedItems;
    }

    private void setSelectedItems(c<ObjectLink> selectedItems) {
        this.selectedItems = selectedItems;
    }

    final a_2<ObjectLink> getSelectedIter() {
        return this.getSelectedSet().toSequence();
    }

    final ItemSet getSelectedSet() {
        return this.selectedSet;
    }

    private void setSelectedSet(ItemSet selectedSet) {
        this.selectedSet = selectedSet;
    }

    final void setPosition(J value) {
        this.position = value.uI();
    }

    /**
     * Picks the handler class from KIND and ALT_MODE. For example, KIND 1 with ALT_MODE set gives
     * PagedAltHandler, and KIND 5 falls to the default PrimaryAltHandler. KIND is unboxed for the
     * switch, so a null KIND throws.
     */
    final NodeHandler getHandler() {
        switch ((Integer) this.getTyped(Integer.class, FieldKeys.KIND.key())) {
            case 0:
                return ((BoolValue) this.getTyped(BoolValue.class, FieldKeys.ALT_MODE.key())).getValue() ? this.handlerFor(PrimaryAltHandler.class) : this.handlerFor(PrimaryHandler.class);
            case 1:
                return ((BoolValue) this.getTyped(BoolValue.class, FieldKeys.ALT_MODE.key())).getValue() ? this.handlerFor(PagedAltHandler.class) : this.handlerFor(PagedHandler.class);
            case 2:
                return this.handlerFor(FixedHandler.class);
            default:
                return this.handlerFor(PrimaryAltHandler.class);
        }
    }

    final double getWeight() {
        return this.weight;
    }

    final void setWeight(double weight) {
        this.weight = weight;
    }

    public final void setListener(ResultSet listener) {
        this.listener = listener;
    }

    public final int getKey() {
        return (Integer) this.getTyped(Integer.class, FieldKeys.ID.key());
    }

    final c<TextLayoutNode> collectMatchingPages() {
        return SelectionHelper.filter(this.pages, new PageMatcher(this));
    }

    final c<TextLayoutNode> collectRangePages() {
        return SelectionHelper.filter(this.pages, new PageRangeMatcher(this));
    }

    final c<TextLayoutNode> collectGroupPages() {
        return SelectionHelper.filter(this.pages, new PageGroupMatcher(this));
    }

    public final BoxSize getCoords() {
        return this.getTyped(BoxSize.class, FieldKeys.COVERED_SIZE.key());
    }

    @Override
    public final boolean hasChildren() {
        return this.getChildList().size() > 0;
    }

    /**
     * True when STATE is 2, or when STATE is 3 and the context's BACKWARD setting is on.
     */
    final boolean isMaxed() {
        boolean completed = ((Integer) this.getTyped(Integer.class, FieldKeys.STATE.key())).intValue() == 3 && this.getContext().getSetting(AttrKey.BACKWARD.key()).getValue();
        return ((Integer) this.getTyped(Integer.class, FieldKeys.STATE.key())).intValue() == 2 || completed;
    }

    /**
     * Returns true when the expanded set is empty or when none of its linked nodes is ACTIVE; the
     * first ACTIVE node found makes it return false.
     */
    final boolean allExpanded() {
        if (!this.hasExpanded()) {
            return true;
        } else {
            Iterator iterator = this.getExpandedIter().hT();

            try {
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }
                } while (!((BoolValue) ((ObjectLink) iterator.next()).getNode().getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue());

                return false;
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }
    }

    /**
     * Uses the same test as allExpanded over the selected set, but reaches each node through
     * getNodeRef instead of getNode.
     */
    final boolean allSelected() {
        if (!this.hasSelected()) {
            return true;
        } else {
            Iterator iterator = this.getSelectedIter().hT();

            try {
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }
                } while (!((BoolValue) ((ObjectLink) iterator.next()).getNodeRef().getTyped(BoolValue.class, FieldKeys.ACTIVE.key())).getValue());

                return false;
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }
    }

    /**
     * True only when exactly one page matches this node and that page overlaps the given page; no
     * context means false.
     */
    final boolean containsPage(TextLayoutNode page) {
        if (this.getContext() == null) {
            return false;
        } else {
            c matches = this.collectMatchingPages();
            return matches.size() == 1 && ((TextLayoutNode) matches.c(0)).overlaps(page);
        }
    }

    final boolean hasExpanded() {
        return !this.getExpandedSet().isEmpty();
    }

    final boolean hasSelected() {
        return !this.getSelectedSet().isEmpty();
    }

    @Override
    public int hashCode() {
        return (Integer) this.getTyped(Integer.class, FieldKeys.ID.key());
    }

    /**
     * Registers DefaultValue entries for the flag keys. VISIBLE, ENABLED, SHOWN and ACTIVE default
     * to true, and the rest to false.
     */
    private void registerDefaults() {
        this.attributes.put(FieldKeys.SKIPPED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.SPLIT.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.ALT_MODE.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.SHAPED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.MARKED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.INHERITED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.ZERO_LENGTH.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.FLAGGED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.PINNED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.VISIBLE.key(), new DefaultValue(BoolValue.class, new BoolValue(true)));
        this.attributes.put(FieldKeys.ENABLED.key(), new DefaultValue(BoolValue.class, new BoolValue(true)));
        this.attributes.put(FieldKeys.CHECKED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.SELECTED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.HIGHLIGHTED.key(), new DefaultValue(BoolValue.class, new BoolValue(false)));
        this.attributes.put(FieldKeys.SHOWN.key(), new DefaultValue(BoolValue.class, new BoolValue(true)));
        // DETACHED, PROPAGATED, TRACKED and ACTIVE use the two-argument BoolValue form, unlike the
        // other entries.
        this.attributes.put(FieldKeys.DETACHED.key(), new DefaultValue(BoolValue.class, new BoolValue(false, false)));
        this.attributes.put(FieldKeys.PROPAGATED.key(), new DefaultValue(BoolValue.class, new BoolValue(false, false)));
        this.attributes.put(FieldKeys.TRACKED.key(), new DefaultValue(BoolValue.class, new BoolValue(false, false)));
        this.attributes.put(FieldKeys.ACTIVE.key(), new DefaultValue(BoolValue.class, new BoolValue(true, false)));
    }

    /**
     * Root nodes are left untouched. A child first gets SIZE from G.Jo(8.0D) and its cells
     * written, then anchors itself to the parent. With BACKWARD it copies the parent's START and
     * computes END through attachPage; otherwise it copies the parent's END and computes START
     * through detachPage.
     */
    private void applyParentLink() {
        if (this.parent != null) {
            this.setTyped(BoxSize.class, FieldKeys.SIZE.key(), this.getContext().defaultSizeFrom(G.Jo(8.0D).OuO()).copy());
            (new CellWriter()).write(this);
            if (this.getContext().getSetting(AttrKey.BACKWARD.key()).getValue()) {
                // When the parent is itself a root, its START is passed through the document's
                // limitTo; deeper parents' STARTs are used as they are.
                J start = (this.parent.parent == null
                        ? this.getDocument().limitTo(this.parent.getAs(J.class, FieldKeys.START.key()).uI())
                        : this.parent.getAs(J.class, FieldKeys.START.key())).uI();
                this.setTyped(J.class, FieldKeys.START.key(), start.uI());
                this.attachPage();
            } else {
                J end = this.parent.getAs(J.class, FieldKeys.END.key()).uI();
                // Only a parent known to the tracker has its END recomputed with moveToEnd from
                // the parent's START and this node's SIZE; otherwise the parent's stored END is
                // used.
                if (this.getContext().getTracker().contains(this.parent)) {
                    this.getDocument().moveToEnd(this.parent.getAs(J.class, FieldKeys.START.key()).uI(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).X(end);
                }

                this.setTyped(J.class, FieldKeys.END.key(), end.uI());
                this.detachPage();
            }

            (new ItemScheduler()).scheduleItem(this);
            // Scheduling runs before applyView, so VIEW_* fields reflect the START and END that
            // the scheduler leaves.
            this.applyView();
        }
    }

    /**
     * Copies unit, flags, profile and default size from the context settings. DETACHED falls back
     * to false when the context's DETACHED setting is off.
     */
    private void applyDefaults() {
        this.setTyped(Byte.class, FieldKeys.SIZE_UNIT.key(), (Byte) this.getContext().getSetting(AttrKey.SIZE_UNIT.key()));
        this.setTyped(Integer.class, FieldKeys.RANK.key(), Integer.valueOf(500));
        this.setTyped(BoxSize.class, FieldKeys.SEED_SIZE.key(), this.getContext().sizeFrom(G.bhm.OuO(), (byte) 5).copy());
        this.setTyped(BoolValue.class, FieldKeys.INHERITED.key(), this.getContext().getSetting(AttrKey.INHERITED.key()).copy());
        this.setTyped(BoolValue.class, FieldKeys.DETACHED.key(), (this.getContext().getSetting(AttrKey.DETACHED.key()).getValue() ? new BoolValue(BoolValue.isTrue(this.getContext().getSetting(AttrKey.DETACHED.key())), false) : new BoolValue(false, false)).copy());
        this.setTyped(BoolValue.class, FieldKeys.ALT_MODE.key(), this.getContext().getSetting(AttrKey.ALT_MODE.key()).copy());
        this.setTyped(Integer.class, FieldKeys.PROFILE.key(), (Integer) this.getContext().getSetting(AttrKey.PROFILE.key()));
        this.setTyped(BoolValue.class, FieldKeys.PROPAGATED.key(), new BoolValue(true));
        this.setTyped(BoxSize.class, FieldKeys.DEFAULT_SIZE.key(), this.getContext().getDefaultSize().copy());
        this.setTyped(BoolValue.class, FieldKeys.ACTIVE.key(), new BoolValue(true));
        // STATE is 0 only when the context's state flag both has a value and is true; otherwise it
        // is 1.
        this.setTyped(Integer.class, FieldKeys.STATE.key(), Integer.valueOf(this.getContext().getStateFlag().hasValue() && this.getContext().getStateFlag().getValue() ? 0 : 1));
        // Replaces whatever pages collection the node held before, so pages gathered earlier are
        // dropped.
        this.pages = new NodeCollection(this.getContext(), true);
    }

    /**
     * True when either progress field is exactly 100; applyRangeFlags is the method that sets both
     * fields to 100.
     */
    final boolean isSpanning() {
        return ((Integer) this.getTyped(Integer.class, FieldKeys.PROGRESS.key())).intValue() == 100 || ((Integer) this.getTyped(Integer.class, FieldKeys.SECOND_PROGRESS.key())).intValue() == 100;
    }

    public final void setToggled(boolean enabled) {
        this.setTyped(Boolean.class, FieldKeys.TOGGLED.key(), Boolean.valueOf(enabled));
    }

    final boolean hasAnyExpanded() {
        return !this.getExpandedSet().isEmpty() || !this.getSelectedSet().isEmpty();
    }

    /**
     * True for DETACHED nodes whose START has no runs in the document; measureFor then steps START
     * back.
     */
    final boolean needsAdjust() {
        return BoolValue.isTrue(this.getTyped(BoolValue.class, FieldKeys.DETACHED.key())) && !this.getDocument().hasRuns(this.getAs(J.class, FieldKeys.START.key()).uI());
    }

    final boolean hasTextRange() {
        // Requires DETACHED and all three TEXT fields to pass e.d against e.a.
        return BoolValue.isTrue(this.getTyped(BoolValue.class, FieldKeys.DETACHED.key())) && e.d((String) this.getTyped(String.class, FieldKeys.FIRST_TEXT.key()), e.a) && e.d((String) this.getTyped(String.class, FieldKeys.THIRD_TEXT.key()), e.a) && e.d((String) this.getTyped(String.class, FieldKeys.SECOND_TEXT.key()), e.a);
    }

    public final BoolValue getSkipped() {
        return this.getTyped(BoolValue.class, FieldKeys.SKIPPED.key());
    }

    final boolean hasParentDepth() {
        return this.getDepth() > -1;
    }

    final boolean isRootNode() {
        return this.parent == null;
    }

    /**
     * Wraps clone() so that deepClone needs no checked exception. A CloneNotSupportedException
     * becomes an IllegalStateException.
     */
    Object cloneRaw() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    final void applyMode(byte mode) {
        QueryNode current = this.getParent();
        switch (mode) {
            case 1:
                while (current != null && current.getChildList().position.canMoveBack()) {
                    current = current.getParent();
                }
                break;
            case 2:
                for (QueryNode next = this.getParent(); next != null && next.getChildList().position.canMoveForward(); next = next.getParent()) {
                    ;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing without a context. A root runs the context's Calculator over itself, then
     * applies it. A child recomputes END through attachPage when its START passes the J.w test
     * against J.axxY. Otherwise it recomputes START through detachPage, which requires END to pass
     * the same test or throws InvalidLayoutException carrying the ID. A child's formulas are then
     * evaluated.
     */
    final void commitChanges() {
        if (this.getContext() == null) {
            return;
        }
        if (this.parent == null) {
            Calculator calc = CalculatorFactory.createFor(this.getContext());
            calc.calculate(this);
            calc.apply();
        } else {
            if (J.w(this.getAs(J.class, FieldKeys.START.key()), J.axxY)) {
                this.attachPage();
            } else {
                if (!J.w(this.getAs(J.class, FieldKeys.END.key()), J.axxY)) {
                    throw new InvalidLayoutException(e.a(StringDecoder.decode(new byte[]{}), new Object[]{this.getTyped(Integer.class, FieldKeys.ID.key())}));
                }

                this.detachPage();
            }

            (new FormulaCalculator()).evaluate(this);
        }

    }

    /**
     * The batch path needs both deferred and the tracker to contain this node, and it casts the
     * factory's calculator to BatchCalculator. In every other case the direct commit runs.
     */
    final void commitOrCreate(boolean deferred) {
        if (this.getContext().getTracker().contains(this) && deferred) {
            BatchCalculator batch = (BatchCalculator) CalculatorFactory.createFor(this.getContext());
            batch.setDeferred(true);
            batch.addNode(this);
            batch.apply();
        } else {
            this.commitChanges();
        }

    }

    /**
     * i only advances past pages that have a source. After a removal the same index is read again,
     * so the entry now at that position is checked next.
     */
    final void removeEmptyPages() {
        int i = 0;

        while (i < this.getPages().size()) {
            TextLayoutNode page = this.getPages().getEntry(i);
            if (page.getSource() == null) {
                this.getContext().getLocator().remove(page);
            } else {
                ++i;
            }
        }

    }

    public final Iterable<QueryNode> iterateChildren() {
        return this.buildChildList();
    }

    /**
     * Traverses with mode 0, unlike collectRelated and collectAncestorsAll, which use mode 1.
     */
    a_2<QueryNode> buildChildList() {
        ChildCollector collector = new ChildCollector();
        NodeUtil.traverse(this, collector, 0);
        return collector.getList();
    }

    @Override
    public final <T> void setValueOf(TypedKey<T, Byte> typedKey, T value) {
        ValueKey key = typedKey.toValueKey();
        this.setAttribute(key, key.wrap(value));
    }

    @Override
    final <T> void setAttribute(ValueKey<T, Byte, ?> typedKey, T value) {
        // When the context lookup accepts the value, the attribute store and applyMode are both
        // skipped. Otherwise applyMode runs with the key's mode before the value is stored.
        if (!this.trySetCached(typedKey.getKeyId().byteValue(), value)) {
            this.applyMode(typedKey.getKeyMode());
            this.attributes.set(typedKey, value);
        }

    }

    /**
     * Always false without a context, so values set before setContext go into attributes.
     */
    private boolean trySetCached(byte keyId, Object value) {
        return this.getContext() != null && this.getContext().getLookup().trySet(this, keyId, value);
    }

    /**
     * SIZE comes from the context's SIZE_AMOUNT in the context's unit, or from G.Jo(8.0D) when
     * that amount is 0. SIZE_UNIT is then taken from the built size rather than from the setting.
     */
    final void initDefaults() {
        BoxSize size = (this.getContext().getSetting(AttrKey.SIZE_AMOUNT.key()).intValue() == 0 ? this.getContext().sizeFrom(G.Jo(8.0D).OuO(), this.getContext().getSetting(AttrKey.SIZE_UNIT.key()).byteValue()) : this.getContext().sizeFrom(G.Jp(this.getContext().getSetting(AttrKey.SIZE_AMOUNT.key()).intValue()).OuO(), this.getContext().getSetting(AttrKey.SIZE_UNIT.key()).byteValue())).copy();
        this.setTyped(BoxSize.class, FieldKeys.SIZE.key(), size.copy());
        this.setTyped(Byte.class, FieldKeys.SIZE_UNIT.key(), Byte.valueOf(size.getUnit()));
        (new Notifier()).notifyNode(this);
    }

    /**
     * Writes directly into the attribute store, bypassing the context lookup and applyMode.
     */
    final <T> void setAttributeRaw(TypedKey<T, Byte> typedKey, T value) {
        this.attributes.setRaw(typedKey.key(), value);
    }

    /**
     * Runs only when neither START nor END passes the J.v test against J.axxY. It computes the
     * node's SIZE from its spans or pages, updates ZERO_LENGTH from the change in size, and
     * derives CHECKPOINT_SIZE and SIZE_DIFFERENCE from the new SIZE.
     */
    final void applyBounds() {
        if (!J.v(this.getAs(J.class, FieldKeys.START.key()), J.axxY) && !J.v(this.getAs(J.class, FieldKeys.END.key()), J.axxY)) {
            LayoutNode layout = this.getDocument();
            G minSize = G.bhm.OuO();
            Iterator iterator = this.getPages().iterator();

            try {
                while (iterator.hasNext()) {
                    TextLayoutNode page = (TextLayoutNode) iterator.next();
                    G pageSize = ((BoxSize) page.getTyped(BoxSize.class, FieldKeys2.SIZE.key())).getNumber().OuO();
                    // A page replaces minSize only when G.l holds against its SIZE and the G.k
                    // test of its own START..END span against G.bhm holds.
                    if (G.l(minSize, pageSize) && G.k(page.getTree().measureSpan(page.getAs(J.class, FieldKeys2.START.key()).uI(), page.getAs(J.class, FieldKeys2.END.key()).uI()), G.bhm)) {
                        pageSize.C(minSize);
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }

            G total = new G();
            // SPLIT nodes measure the part outside the inner range, START..INNER_START combined
            // with INNER_END..END. Other nodes use computeExtent when any page has KIND 8, and
            // measureFor otherwise.
            if (BoolValue.isTrue(this.getTyped(BoolValue.class, FieldKeys.SPLIT.key()))) {
                layout.measureSpan(this.getAs(J.class, FieldKeys.START.key()).uI(), this.getAs(J.class, FieldKeys.INNER_START.key()).uI()).C(total);
                G.c(total, layout.measureSpan(this.getAs(J.class, FieldKeys.INNER_END.key()).uI(), this.getAs(J.class, FieldKeys.END.key()).uI())).C(total);
            } else {
                (this.hasSpecialPage() ? this.computeExtent() : this.measureFor(layout, minSize.OuO())).C(total);
            }

            // The old SIZE is captured before it is overwritten, so updateBoundsFlags can compare
            // the values before and after.
            BoxSize previousSize = ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy();
            this.setTyped(BoxSize.class, FieldKeys.SIZE.key(), this.toBox(total.OuO()).copy());
            this.updateBoundsFlags(previousSize.copy(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy());
            G checkpointSpan = new G();
            TextLayoutNode page = this.getPages().getFirstEntry();
            // A first page of KIND 8 resolves the checkpoint span through Setup. Otherwise it is
            // the layout span CHECKPOINT..INNER_START.
            if (page != null && ((Integer) page.getTyped(Integer.class, FieldKeys2.KIND.key())).intValue() == 8) {
                (new Setup()).resolve(page).C(checkpointSpan);
            } else {
                layout.measureSpan(this.getAs(J.class, FieldKeys.CHECKPOINT.key()).uI(), this.getAs(J.class, FieldKeys.INNER_START.key()).uI()).C(checkpointSpan);
            }

            this.setTyped(BoxSize.class, FieldKeys.CHECKPOINT_SIZE.key(), this.getContext().defaultSizeFrom(checkpointSpan.OuO()).copy());
            this.setTyped(BoxSize.class, FieldKeys.SIZE_DIFFERENCE.key(), this.toBox(G.n(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).getNumber(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.CHECKPOINT_SIZE.key())).getNumber()).OuO()).copy());
        }

    }

    /**
     * Computes END from START and SIZE through the document's offsetFrom, and copies it into
     * VIEW_END. For a single page without a source, it also writes that page's START, END,
     * INNER_START and INNER_END. Fails with InvalidLayoutException when there is no document.
     */
    final void attachPage() {
        LayoutNode layout = this.getDocument();
        if (layout == null) {
            throw new InvalidLayoutException(StringDecoder.decode(new byte[]{}));
        } else {
            try (Scope scope = new Scope(this.getContext())) {
                this.setTyped(J.class, FieldKeys.END.key(), layout.offsetFrom(this, this.getAs(J.class, FieldKeys.START.key()).uI(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).uI());
                this.setTyped(J.class, FieldKeys.VIEW_END.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
                if (this.isSingleRoot()) {
                    TextLayoutNode page = this.getPages().getFirstEntry();
                    if (page == null) {
                        // isSingleRoot has already required exactly one page, so a null first
                        // entry throws here instead of writing page fields.
                        throw new com.belvovio.search.internal.c.a.t.exceptions.a_2(StringDecoder.decode(new byte[]{}));
                    }

                    J start = this.getAs(J.class, FieldKeys.START.key()).uI();
                    // A START that falls in a gap of the page's tree is moved with limitTo before
                    // it is written to the page.
                    if (page.getTree().hasGap(start.uI())) {
                        page.getTree().limitTo(start.uI()).X(start);
                    }

                    page.setTyped(J.class, FieldKeys2.START.key(), start.uI());
                    page.setTyped(J.class, FieldKeys2.END.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
                    // The page's own OWN_SIZE is used unless it passes the G.h test against G.bhm;
                    // in that case the owner node's CHECKPOINT_SIZE is used instead.
                    BoxSize size = (G.h(((BoxSize) page.getTyped(BoxSize.class, FieldKeys2.OWN_SIZE.key())).getNumber(), G.bhm) ? (BoxSize) page.getOwnerNode().getTyped(BoxSize.class, FieldKeys.CHECKPOINT_SIZE.key()) : (BoxSize) page.getTyped(BoxSize.class, FieldKeys2.OWN_SIZE.key())).copy();
                    J end = page.getTree().moveToEnd(page.getAs(J.class, FieldKeys2.START.key()).uI(), size.copy()).uI();
                    page.setTyped(J.class, FieldKeys2.INNER_START.key(), end.uI());
                    // When the inner start lands on a line start, INNER_END takes the previous
                    // position; otherwise both inner fields match.
                    J limit = (page.getTree().isLineStart(end.uI()) ? page.getTree().findPrevious(end.uI()) : end).uI();
                    page.setTyped(J.class, FieldKeys2.INNER_END.key(), limit.uI());
                    page.finish();
                }

                // Only in mode 1 with BACKWARD set does the context's LATEST_END follow this END,
                // and only when the J.s test against it holds.
                if (this.getContext().getMode() == 1 && this.getContext().getSetting(AttrKey.BACKWARD.key()).getValue() && J.s(this.getContext().getDate(AttrKey.LATEST_END), this.getAs(J.class, FieldKeys.END.key()))) {
                    this.getContext().putDate(AttrKey.LATEST_END.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
                }

            }
        }
    }

    /**
     * Detached nodes get a fixed VIEW_SIZE from G.Jo(8.0D) in unit 4, and both VIEW bounds set to
     * J.axxY. Other nodes mirror SIZE, START and END.
     */
    private void applyView() {
        if (((BoolValue) this.getTyped(BoolValue.class, FieldKeys.DETACHED.key())).getValue()) {
            this.setTyped(BoxSize.class, FieldKeys.VIEW_SIZE.key(), new BoxSize(this.getContext(), G.Jo(8.0D).OuO(), (byte) 4));
            this.setTyped(J.class, FieldKeys.VIEW_START.key(), J.axxY.uI());
            this.setTyped(J.class, FieldKeys.VIEW_END.key(), J.axxY.uI());
        } else {
            this.setTyped(BoxSize.class, FieldKeys.VIEW_SIZE.key(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy());
            this.syncPageRange();
        }

    }

    final void syncPageRange() {
        this.setTyped(J.class, FieldKeys.VIEW_START.key(), this.getAs(J.class, FieldKeys.START.key()).uI());
        this.setTyped(J.class, FieldKeys.VIEW_END.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
    }

    /**
     * Both progress fields become 100 when both bounds were found and equal the node's START and
     * END. They become 0 when neither bound was found, and they are left unchanged in any mixed
     * case.
     */
    private void applyRangeFlags(J start, J end) {
        if (J.w(start, J.axxY) && J.w(end, J.axxY) && J.v(this.getAs(J.class, FieldKeys.START.key()), start) && J.v(this.getAs(J.class, FieldKeys.END.key()), end)) {
            this.setTyped(Integer.class, FieldKeys.PROGRESS.key(), Integer.valueOf(100));
            this.setTyped(Integer.class, FieldKeys.SECOND_PROGRESS.key(), Integer.valueOf(100));
        }

        if (J.v(start, J.axxY) && J.v(end, J.axxY)) {
            this.setTyped(Integer.class, FieldKeys.PROGRESS.key(), Integer.valueOf(0));
            this.setTyped(Integer.class, FieldKeys.SECOND_PROGRESS.key(), Integer.valueOf(0));
        }

    }

    final void setCheckFlag(BoolValue flag) {
        this.checkFlag = flag.copy();
    }

    final void setSyncFlag(BoolValue flag) {
        this.syncFlag = flag.copy();
    }

    /**
     * Computes START backwards from END and SIZE. ZERO_LENGTH nodes whose size passes the G.h test
     * simply take END. Nodes whose STATE is not 3 or 6 and that have a START may recompute SIZE
     * from the span. Every other case shifts START from END by the document's shiftFrom.
     */
    final void detachPage() {
        LayoutNode layout = this.getDocument();
        if (layout == null) {
            throw new InvalidLayoutException(StringDecoder.decode(new byte[]{}));
        } else {
            try (Scope scope = new Scope(this.getContext())) {
                if (((BoolValue) this.getTyped(BoolValue.class, FieldKeys.ZERO_LENGTH.key())).getValue() && G.h(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).getNumber(), G.bhm)) {
                    this.setTyped(J.class, FieldKeys.START.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
                } else if (((Integer) this.getTyped(Integer.class, FieldKeys.STATE.key())).intValue() != 3 && ((Integer) this.getTyped(Integer.class, FieldKeys.STATE.key())).intValue() != 6 && !J.v(this.getAs(J.class, FieldKeys.START.key()), J.axxY)) {
                    if (J.q(this.getAs(J.class, FieldKeys.START.key()), this.getAs(J.class, FieldKeys.END.key()))) {
                        // When START and END pass the J.q test with BACKWARD set, START collapses
                        // onto END and SIZE becomes 0.0 in the node's unit.
                        if (BoolValue.isTrue(this.getContext().getSetting(AttrKey.BACKWARD.key()))) {
                            this.setTyped(J.class, FieldKeys.START.key(), this.getAs(J.class, FieldKeys.END.key()).uI());
                            this.setTyped(BoxSize.class, FieldKeys.SIZE.key(), this.getContext().sizeOf(0.0D, ((Byte) this.getTyped(Byte.class, FieldKeys.SIZE_UNIT.key())).byteValue()).copy());
                        } else {
                            this.setTyped(J.class, FieldKeys.START.key(), layout.shiftFrom(this, this.getAs(J.class, FieldKeys.END.key()).uI(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).uI());
                        }
                    } else {
                        J start = layout.shiftFrom(this, this.getAs(J.class, FieldKeys.END.key()).uI(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).uI();
                        // With BACKWARD set the shifted start is computed but not stored, so only
                        // SIZE is refreshed from the existing START..END span.
                        if (!BoolValue.isTrue(this.getContext().getSetting(AttrKey.BACKWARD.key()))) {
                            if (layout.isLineStart(start.uI())) {
                                layout.skipForward(start.uI()).X(start);
                            }

                            this.setTyped(J.class, FieldKeys.START.key(), start.uI());
                        }

                        // SIZE is rebuilt from the absolute span between START and END, so its
                        // value is not negative whatever order the bounds are in.
                        G span = SelectionHelper.absolute(layout.measureSpan(this.getStartDate().uI(), this.getTop().uI()).OuO()).OuO();
                        this.setTyped(BoxSize.class, FieldKeys.SIZE.key(), this.getContext().sizeFrom(span.OuO(), ((Byte) this.getTyped(Byte.class, FieldKeys.SIZE_UNIT.key())).byteValue()).copy());
                    }
                } else {
                    this.setTyped(J.class, FieldKeys.START.key(), layout.shiftFrom(this, this.getAs(J.class, FieldKeys.END.key()).uI(), ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy()).uI());
                }

                this.setTyped(J.class, FieldKeys.VIEW_START.key(), this.getAs(J.class, FieldKeys.START.key()).uI());
                // Only in mode 1 without BACKWARD does the context's EARLIEST_START follow this
                // START, and only when the J.q test against it holds.
                if (this.getContext().getMode() == 1 && !this.getContext().getSetting(AttrKey.BACKWARD.key()).getValue() && J.q(this.getContext().getDate(AttrKey.EARLIEST_START), this.getAs(J.class, FieldKeys.START.key()))) {
                    this.getContext().putDate(AttrKey.EARLIEST_START.key(), this.getAs(J.class, FieldKeys.START.key()).uI());
                }

            }
        }
    }

    /**
     * KIND 1 nodes get one split point, START plus SIZE scaled by PROGRESS, written to both inner
     * fields. Other nodes take the given bounds only when hasCheckpoint is true, and otherwise
     * keep their inner fields.
     */
    private void applyInnerRange(J start, J end, boolean hasCheckpoint) {
        if (((Integer) this.getTyped(Integer.class, FieldKeys.KIND.key())).intValue() == 1) {
            G offset = SelectionHelper.scale(((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy(), ((Integer) this.getTyped(Integer.class, FieldKeys.PROGRESS.key())).intValue()).OuO();
            J split = this.getDocument().addSpan(this.getAs(J.class, FieldKeys.START.key()).uI(), offset.OuO()).uI();
            this.setTyped(J.class, FieldKeys.INNER_START.key(), split.uI());
            this.setTyped(J.class, FieldKeys.INNER_END.key(), split.uI());
        } else if (hasCheckpoint) {
            this.setTyped(J.class, FieldKeys.INNER_START.key(), start.uI());
            this.setTyped(J.class, FieldKeys.INNER_END.key(), end.uI());
        }
    }

    final void setViewFlag(BoolValue flag) {
        this.viewFlag = flag.copy();
    }

    /**
     * Sorts each child list with NodeComparer, then recurses into group children only, so
     * non-group children keep their own child order.
     */
    static void sortTree(QueryNode node) {
        node.getChildList().sort(new NodeComparer());
        Iterator iterator = node.getChildList().iterator();

        try {
            while (iterator.hasNext()) {
                QueryNode child = (QueryNode) iterator.next();
                if (((Boolean) child.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
                    sortTree(child);
                }
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }

    }

    @Override
    public String toString() {
        // Formats NUMBER, TITLE, a copy of SIZE, START, END and af.b() into one string.
        return e.a(StringDecoder.decode(new byte[]{}),
                new Object[]{this.getTyped(Integer.class, FieldKeys.NUMBER.key()), this.getTyped(String.class, FieldKeys.TITLE.key()),
                ((BoxSize) this.getTyped(BoxSize.class, FieldKeys.SIZE.key())).copy(),
                this.getAs(J.class, FieldKeys.START.key()).uI(),
                this.getAs(J.class, FieldKeys.END.key()).uI(),
                af.b()});
    }

    /**
     * Non-group nodes only. ZERO_LENGTH becomes true when the new size passes G.h and the old one
     * passes G.k against G.bhm, and false when the old one passed G.h and the new one does not. In
     * any other case the flag keeps its value.
     */
    final void updateBoundsFlags(BoxSize previous, BoxSize current) {
        if (!((Boolean) this.getTyped(Boolean.class, FieldKeys.GROUP.key())).booleanValue()) {
            if (G.h(current.getNumber(), G.bhm)) {
                if (G.k(previous.getNumber(), G.bhm)) {
                    this.setTyped(BoolValue.class, FieldKeys.ZERO_LENGTH.key(), new BoolValue(true));
                }
            } else if (G.h(previous.getNumber(), G.bhm)) {
                this.setTyped(BoolValue.class, FieldKeys.ZERO_LENGTH.key(), new BoolValue(false));
            }

        }
    }

    /**
     * type is not used; the value is written raw through setAttributeRaw.
     */
    final <T> void setTypedRaw(Class<T> type, TypedKey<T, Byte> typedKey, T value) {
        this.setAttributeRaw(typedKey, value);
    }

    /**
     * Reads a Date key through its ValueKey form, with the same cache switch as getAttributeIf.
     */
    final J getDateIf(TypedKey<Date, Byte> typedKey, boolean useCache) {
        return this.getAttributeIf(typedKey.asValueKey(), useCache);
    }
}
