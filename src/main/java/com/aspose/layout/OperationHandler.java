/*
 * Reads and writes properties of three kinds of layout object through byte operation codes:
 * TextLayoutNode nodes, Node2 documents and QueryNode cells. The public tryApply* methods send a
 * code to a dispatch* switch, which calls one reader and reports through a one-element boolean
 * array whether the code was known. The apply*Value methods send a code and a value to one writer.
 * Nearly every reader and writer opens with getContext().beginUpdate() and closes with
 * releaseContext(); writers that change layout then trigger follow-up work such as refreshStart,
 * refreshFinish, ItemScheduler or outline rebuilding. The only field is the shared Context, which
 * must be set before any call, and isEnabled decides which codes are served.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.K;
import com.belvovio.search.internal.c.a.t.exceptions.a_2;
import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.collections.c;
import com.belvovio.search.internal.c.a.t.private_.convert.G;
import com.belvovio.search.internal.c.a.t.private_.convert.J;
import com.belvovio.search.internal.c.a.t.private_.convert.aq;
import com.belvovio.search.internal.c.a.t.private_.convert.e;
import com.belvovio.search.internal.c.a.t.private_.convert.l;
import com.belvovio.search.internal.c.a.t.private_.convert.m;

import java.util.Iterator;

/**
 * Base for the handlers built by createHandler. Each concrete handler supplies isEnabled, and the
 * many empty protected apply methods are hooks that accept a value and do nothing here. Codes
 * handled before the isEnabled check are served by every handler; the rest are served only by
 * enabled ones.
 */
abstract class OperationHandler {
    /**
     * Shared context for every read and write. It stays null until setContext is called, and
     * almost every method dereferences it, so setContext must come first.
     */
    private Context context;

    /**
     * Out-parameter pattern: hasResult[0] is set true first and reset to false only in the default
     * branch. This lets the caller tell an unknown code from a reader that legitimately returned
     * null, as readStringValue does when the raw text is null.
     */
    protected final Object dispatchNodeOperation(TextLayoutNode node, byte b, boolean[] hasResult) {
        hasResult[0] = true;
        switch (b) {
            case 30:
                return readStringValue(node);
            case 23:
                return readNodeIndex(node);
            case 13:
                return readNodeValue(node);
            case 37:
                return readNodeRange(node);
            default:
                hasResult[0] = false;
                return null;
        }
    }

    /**
     * Runs a TiffOptions pass over the current context. applyCellFlag calls it after the root
     * refresh and before refreshView.
     */
    protected final void commitChanges() {
        TiffOptions ops = new TiffOptions(getContext());
        ops.run();
    }

    /**
     * Same out-parameter contract as dispatchNodeOperation, for documents. Code 58 shares
     * readStringValue with node code 30 and cell code 102.
     */
    protected final Object dispatchDocumentOperation(Node2 document, byte b, boolean[] hasResult) {
        hasResult[0] = true;
        switch (b) {
            case 25:
                return readDocumentSections(document);
            case 65:
                return readDocumentCount(document);
            case 19:
                return readDocumentTotal(document);
            case 58:
                return readStringValue(document);
            case 54:
                return readDocumentName(document);
            case 55:
                return readDocumentScale(document);
            case 20:
                return readDocumentRanges(document);
            default:
                hasResult[0] = false;
                return null;
        }
    }

    /**
     * Recomputes COST_DIFFERENCE from the current COST and BASE_COST with l.f, then lets
     * BorderWriter write the node. Callers must store the new COST before calling it, as
     * applyCellRangeText and applyCellScale do.
     */
    private void refreshLayout(QueryNode node) {
        node.setValueOf(FieldKeys.COST_DIFFERENCE.getKey(), l.f(node.getDecimal(FieldKeys.COST), node.getDecimal(FieldKeys.BASE_COST)).tI());
        BorderWriter borderWriter = new BorderWriter();
        borderWriter.write(node);
    }

    /**
     * Cell dispatcher. Codes 47, 48, 45 and 46 are read inline rather than through a helper. Codes
     * also listed in isSupportedOperation stay reachable when the handler is disabled.
     */
    protected final Object dispatchCellOperation(QueryNode node, byte b, boolean[] hasResult) {
        hasResult[0] = true;
        switch (b) {
            case 12:
                return readCellAnchor(node);
            case 3:
                return readCellIndex(node);
            case 15:
                return readCellReference(node);
            case 113:
                return readCellText(node);
            case 7:
                return readCellFormula(node);
            case 8:
                return readCellFormulaText(node);
            case 13:
                return readCellAddress(node);
            case 112:
                return readCellLabel(node);
            case 47:
                // The result of d.d is multiplied by ten, the inverse of applyCellValue, which
                // stores an incoming 125 as 125 / 10.0 = 12.5. Codes 48, 45 and 46 below use the
                // same scale for SPACE_WIDTH, LEADING and KERNING.
                return d.d(Double.valueOf(node.getNumber(FieldKeys.FONT_SIZE).j()), 14) * 10;
            case 48:
                return d.d(Double.valueOf(node.getNumber(FieldKeys.SPACE_WIDTH).j()), 14) * 10;
            case 45:
                return (d.d(Double.valueOf(node.getNumber(FieldKeys.LEADING).j()), 14)) * 10;
            case 46:
                return (d.d(Double.valueOf(node.getNumber(FieldKeys.KERNING).j()), 14)) * 10;
            case 33:
                return hasCellValue(node);
            case 28:
                return readCellBoolean(node);
            case 78:
                return readCellValueNode(node);
            case 22:
                return readCellFlagOrCreate(node);
            case 21:
                return readCellFlag(node);
            case 122:
                return readCellFlagState(node);
            case 108:
                return readCellSpan(node);
            case 107:
                return readCellPosition(node);
            case 102:
                return readStringValue(node);
            case 34:
                return hasChildren(node);
            default:
                hasResult[0] = false;
                return null;
        }
    }

    /**
     * Gate for most codes. When it returns false, tryApplyNode and tryApplyDocument return false
     * with a null result. tryApplyCell still serves the isSupportedOperation codes, and the
     * apply*Value methods serve only their first switch.
     */
    abstract boolean isEnabled();

    /**
     * Closes the bracket opened by getContext().beginUpdate(), handing this handler to endUpdate.
     * Every early return in the readers and writers calls it first, so begin and end calls stay
     * paired.
     */
    final void releaseContext() {
        getContext().endUpdate(this);
    }

    /**
     * result[0] is always written, and it is null when the handler is disabled. The return value,
     * not result[0], says whether the code was handled.
     */
    public boolean tryApplyNode(TextLayoutNode node, byte b, Object[] result) {
        if (!isEnabled()) {
            result[0] = null;
            return false;
        }
        boolean[] hasResult = {false};
        result[0] = dispatchNodeOperation(node, b, hasResult);
        return hasResult[0];
    }

    /**
     * While the context is calculating and the node is attached, the start comes from
     * ValueTracker.trackStart; otherwise it comes from node.computeStart(). Either source is
     * handed the fresh l through U, and that l is what the caller gets back.
     */
    protected l readNodeValue(TextLayoutNode node) {
        l result = new l();
        getContext().beginUpdate();
        if (getContext().isCalculating() && !node.isDetached()) {
            l tracked = ValueTracker.trackStart(node);
            tracked.U(result);
        } else {
            node.computeStart().U(result);
        }
        releaseContext();
        return result;
    }

    /**
     * Finish counterpart of readNodeValue. Unlike it, the calculating branch doesn't check
     * isDetached, so a detached node still goes through ValueTracker.trackFinish while
     * calculating.
     */
    protected l readNodeRange(TextLayoutNode node) {
        getContext().beginUpdate();
        l result = new l();
        if (getContext().isCalculating()) {
            l tracked = ValueTracker.trackFinish(node);
            tracked.U(result);
        } else {
            node.computeFinish().U(result);
        }
        releaseContext();
        return result;
    }

    /**
     * Yields the context default size in two cases: an ownerless node whose cell has the fixed
     * flag set and whose size passes G.h against the cell size, and any detached node. Otherwise
     * it combines the node's WORK value with the size of argument 0 through G.n, using G.bhm when
     * there is no argument, and converts the result with toSize.
     */
    private BoxSize readNodeIndex(TextLayoutNode node) {
        if (node.getOwner() == null && node.getCell().getFixedFlag().isSet()
                && G.h(node.getCell().getSize().getValue(), node.getSize().getValue())) {
            return node.getContext().getDefaultSize();
        }
        if (node.isDetached()) {
            return node.getContext().getDefaultSize();
        }
        Argument arg = node.getArguments().getAt(0);
        G left = (arg != null ? arg.getSize().getValue() : G.bhm).OuO();
        G right = node.getValue(FieldKeys2.WORK.getKey()).getValue();
        G value = G.n(right, left).OuO();
        return node.getContext().toSize(value.OuO());
    }

    /**
     * Returns null when the raw text is null, otherwise its TextUtil.normalize form.
     * releaseContext sits after the if, so the bracket closes on both paths.
     */
    private String readStringValue(Valued valued) {
        getContext().beginUpdate();
        String result = null;
        String value = valued.getRawText();
        if (value != null) {
            result = TextUtil.normalize(value);
        }
        releaseContext();
        return result;
    }

    /**
     * Type 1 gives EvaluationHandler and type 2 gives AlternateHandler. Any other value, including
     * 0 or a negative, gives DefaultHandler. The returned handler has no context until setContext
     * is called on it.
     */
    static OperationHandler createHandler(int type) {
        switch (type) {
            case 1:
                return new EvaluationHandler();
            case 2:
                return new AlternateHandler();
            default:
                return new DefaultHandler();
        }
    }

    /**
     * True when the child list holds at least one entry. Disabled handlers also serve this, as
     * code 34.
     */
    private boolean hasChildren(QueryNode node) {
        return node.getChildList().size() > 0;
    }

    /**
     * Finds the cell that should become the parent of node at outline level ancestorIndex. Level 1
     * maps straight to the root. For deeper levels the candidates are root descendants accepted by
     * LevelFilter(ancestorIndex - 1), and the one chosen is the first from the end whose POSITION
     * is below the node's.
     */
    private QueryNode findAncestorAt(QueryNode node, int ancestorIndex) {
        if (ancestorIndex == 1) {
            return getContext().getRoot();
        }
        // c holds the selected candidates in the order the filtered iterator produced them, and
        // the backward scan below depends on that order.
        c ancestors = MathUtil.select(QueryNode.createFilteredIterator(getContext().getRoot()),
                new LevelFilter(ancestorIndex - 1));
        QueryNode item = null;
        int index;
        // walk back to the last candidate positioned before the node
        for (index = ancestors.size(); index > 0
                && ((QueryNode) ancestors.c(index - 1)).getValueOf(FieldKeys.POSITION.getKey()).intValue()
                >= node.getValueOf(FieldKeys.POSITION.getKey()).intValue(); index--) {
        }
        // Worked case for the scan above: candidates at positions 2, 5 and 9 and a node at 7.
        // index starts at 3, steps past 9 and stops at 5 with index 2, so the candidate at 5 is
        // taken. If no candidate lies below 7, index reaches 0 and item stays null.
        if (index > 0) {
            item = (QueryNode) ancestors.c(index - 1);
        }
        // Fallback when no candidate precedes the node: the root child found by findAt at the
        // node's position minus one.
        if (item == null) {
            item = getContext().getRoot().getChildList().findAt(node.getValueOf(FieldKeys.POSITION.getKey()).intValue() - 1);
        }
        // Last resort, so the result is the root rather than null when both lookups fail;
        // relinkCellLevel calls isSameNode on whatever comes back.
        if (item == null) {
            item = getContext().getRoot();
        }
        return item;
    }

    final Context getContext() {
        return context;
    }

    final void setContext(Context value) {
        context = value;
    }

    /**
     * Document counterpart of tryApplyNode, with the same null-result contract when the handler is
     * disabled.
     */
    public boolean tryApplyDocument(Node2 document, byte b, Object[] result) {
        if (isEnabled()) {
            boolean[] hasResult = {false};
            result[0] = dispatchDocumentOperation(document, b, hasResult);
            return hasResult[0];
        }
        result[0] = null;
        return false;
    }

    /**
     * Only documents with FORMAT 2 and EXCLUDE_TITLES set gather page data. Each page whose owner
     * matches this document has its RANGE_BEFORE folded into value with l.e. Any other document
     * gets a fresh l built the same way as the initial one.
     */
    protected l readDocumentRanges(Node2 document) {
        getContext().beginUpdate();
        l value = new l(StringDecoder.decode(new byte[]{})).tI();
        int format = document.getValue(AttributeKey.FORMAT.getKey()).intValue();
        if (format == 2 && document.getValue(AttributeKey.EXCLUDE_TITLES.getKey()).getValue()) {
            // The iterator covers every page of the root, not just this document's pages, which is
            // why the owner match sits inside the loop.
            Iterator iterator = document.getContext().getRoot().getPages().iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutNode page = (TextLayoutNode) iterator.next();
                    if (page.getOwner().matches(document)) {
                        l.e(value, page.getDecimal(FieldKeys2.RANGE_BEFORE)).U(value);
                    }
                }
            } finally {
                // When the iterator is an m, i_() is called on it here in finally, so that step
                // runs even if a cast or matches call throws. Every iterator loop below uses the
                // same pattern.
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        } else {
            new l(StringDecoder.decode(new byte[]{})).U(value);
        }
        releaseContext();
        return value;
    }

    /**
     * The page filter is the opposite of readDocumentRanges: FORMAT must differ from 2 while
     * EXCLUDE_TITLES is set. Matching pages fold their TOTAL_SIZE into a G starting from G.bhm
     * through G.c, and toSize converts the result.
     */
    protected BoxSize readDocumentTotal(Node2 document) {
        getContext().beginUpdate();
        int format = document.getValue(AttributeKey.FORMAT.getKey()).intValue();
        if (format != 2 && document.getValue(AttributeKey.EXCLUDE_TITLES.getKey()).getValue()) {
            G value = G.bhm.OuO();
            Iterator iterator = document.getContext().getRoot().getPages().iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutNode page = (TextLayoutNode) iterator.next();
                    if (page.getOwner().matches(document)) {
                        G.c(value, page.getValue(FieldKeys2.TOTAL_SIZE.getKey()).getValue()).C(value);
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
            BoxSize result = document.getContext().toSize(value.OuO()).copy();
            releaseContext();
            return result;
        } else {
            return document.getContext().toSize(G.bhm.OuO());
        }
    }

    /**
     * A FORMAT other than 2 takes the value from ResourceTotals.computeTotal. FORMAT 2 instead
     * folds the LABEL decimal of each direct child into value with l.e.
     */
    protected l readDocumentSections(Node2 document) {
        getContext().beginUpdate();
        l value = new l(StringDecoder.decode(new byte[]{})).tI();
        int format = document.getValue(AttributeKey.FORMAT.getKey()).intValue();
        if (format != 2) {
            ResourceTotals.computeTotal(document).U(value);
        } else {
            Iterator iterator = document.getChildList().iterator();
            try {
                while (iterator.hasNext()) {
                    TextLayoutNode node = (TextLayoutNode) iterator.next();
                    l.e(value, node.getDecimal(FieldKeys2.LABEL)).U(value);
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
        }
        releaseContext();
        return value;
    }

    /**
     * The name is exposed only for FORMAT 0; every other format reads as null.
     */
    protected String readDocumentName(Node2 document) {
        String result = null;
        getContext().beginUpdate();
        int format = document.getValue(AttributeKey.FORMAT.getKey()).intValue();
        if (format == 0) {
            result = document.getValue(AttributeKey.NAME.getKey());
        }
        releaseContext();
        return result;
    }

    protected double readDocumentScale(Node2 document) {
        getContext().beginUpdate();
        double value = document.getValue(AttributeKey.SCALE.getKey()).doubleValue();
        if (value < 0) {
            J scope = document.getContext().getMeasure(AttrKey.DEFAULT_SCOPE).uI();
            if (J.v(scope, J.axxY)) {
                J.wa().X(scope);
            }
            return document.toDouble(scope.uI());
        }
        releaseContext();
        return value;
    }

    /**
     * Derives the count from the ratio of PAGE_WIDTH to PAGE_HEIGHT, through MathUtil.ratio, aq.d
     * and d.d(..., 14).
     */
    protected int readDocumentCount(Node2 document) {
        getContext().beginUpdate();
        BoxSize pw = document.getValue(AttributeKey.PAGE_WIDTH.getKey()).copy();
        BoxSize ph = document.getValue(AttributeKey.PAGE_HEIGHT.getKey()).copy();
        int value = d.d(Double.valueOf(aq.d(MathUtil.ratio(pw.copy(), ph.copy()))), 14);
        releaseContext();
        return value;
    }

    /**
     * Only the root cell yields data: BorderWriter.prepare runs before NOTE is read and returned.
     * Any other cell gets d.cp(0, 9).
     */
    protected l readCellSpan(QueryNode node) {
        getContext().beginUpdate();
        l value = d.cp(0, 9).tI();
        if (getContext().getRoot().isSameNode(node)) {
            BorderWriter borderWriter = new BorderWriter();
            borderWriter.prepare(node);
            node.getDecimal(FieldKeys.NOTE).U(value);
        }
        releaseContext();
        return value;
    }

    /**
     * For the root cell, CellWriter.writePosition runs before MARGIN is copied out. Other cells
     * get toSize(G.bhm.OuO()).
     */
    protected BoxSize readCellPosition(QueryNode node) {
        getContext().beginUpdate();
        BoxSize value = new BoxSize();
        if (getContext().getRoot().isSameNode(node)) {
            CellWriter cellWriter = new CellWriter();
            cellWriter.writePosition(node);
            node.getValueOf(FieldKeys.MARGIN.getKey()).copyTo(value);
        } else {
            getContext().toSize(G.bhm.OuO()).copyTo(value);
        }
        releaseContext();
        return value;
    }

    /**
     * Unlike the node and document variants, a disabled handler still dispatches the codes
     * accepted by isSupportedOperation. Any other code returns false with result[0] null.
     */
    public boolean tryApplyCell(QueryNode node, byte b, Object[] result) {
        if (isEnabled() || isSupportedOperation(b)) {
            boolean[] hasResult = {false};
            result[0] = dispatchCellOperation(node, b, hasResult);
            return hasResult[0];
        }
        result[0] = null;
        return false;
    }

    /**
     * Combines LENGTH with the size of header item 0 through G.n, using G.bhm when the header has
     * no item 0, then converts the result with node.toSize.
     */
    protected BoxSize readCellReference(QueryNode node) {
        getContext().beginUpdate();
        HeaderItem header = node.getHeader().getItemAt(0);
        G addition = header != null
                ? header.getSize().getValue() : G.bhm;
        addition = addition.OuO();
        G value = G.n(node.getValueOf(FieldKeys.LENGTH.getKey()).getValue(), addition).OuO();
        BoxSize result = node.toSize(value).copy();
        releaseContext();
        return result;
    }

    /**
     * When e.d matches END_TEXT with e.a, the address reads as J.axxY whatever END holds.
     * applyCellText keeps the two fields in step by writing J.axxY to END under the same test.
     */
    protected final J readCellAddress(QueryNode node) {
        getContext().beginUpdate();
        J result = e.d(node.getValueOf(FieldKeys.END_TEXT.getKey()), e.a)
                ? J.axxY.uI()
                : node.getMeasureByKey(FieldKeys.END.getKey()).uI();
        releaseContext();
        return result;
    }

    /**
     * END_TEXT as stored, without the J.axxY mapping that readCellAddress applies.
     */
    private String readCellText(QueryNode node) {
        getContext().beginUpdate();
        String result = node.getValueOf(FieldKeys.END_TEXT.getKey());
        releaseContext();
        return result;
    }

    /**
     * Priority order: a group cell always reads false, otherwise KIND 2 reads true, otherwise the
     * stored FLAG is used. applyCellKind also writes FLAG true for kind 2, so both paths agree.
     */
    protected BoolValue readCellFlag(QueryNode node) {
        getContext().beginUpdate();
        boolean result;
        if (node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
            result = false;
        } else if (node.getValueOf(FieldKeys.KIND.getKey()).intValue() == 2) {
            result = true;
        } else {
            result = node.getValueOf(FieldKeys.FLAG.getKey()).getValue();
        }
        releaseContext();
        return new BoolValue(result);
    }

    /**
     * Only checks whether ATTACHED_VALUE is null. Disabled handlers also serve this, as code 33.
     */
    protected boolean hasCellValue(QueryNode node) {
        getContext().beginUpdate();
        boolean result = node.getValueOf(FieldKeys.ATTACHED_VALUE.getKey()) != null;
        releaseContext();
        return result;
    }

    /**
     * Starts from the cell's own INHERITED_FLAG and forces it true when the direct parent's flag
     * is true. Only one level is checked, so a grandparent's flag matters only through the
     * parent's stored value.
     */
    protected BoolValue readCellFlagOrCreate(QueryNode node) {
        getContext().beginUpdate();
        BoolValue result = node.getValueOf(FieldKeys.INHERITED_FLAG.getKey()).copy();
        if (node.getParent() != null && node.getParent().getValueOf(FieldKeys.INHERITED_FLAG.getKey()).getValue()) {
            result.setValue(true);
        }
        releaseContext();
        return result;
    }

    protected boolean readCellBoolean(QueryNode node) {
        getContext().beginUpdate();
        boolean result = node.getValueOf(FieldKeys.MARKED.getKey()).booleanValue();
        releaseContext();
        return result;
    }

    /**
     * Group cells always read a size of 0.0 in the unit of their stored TOTAL; other cells read
     * TOTAL itself.
     */
    protected BoxSize readCellValueNode(QueryNode node) {
        getContext().beginUpdate();
        BoxSize result = node.getValueOf(FieldKeys.TOTAL.getKey()).copy();
        if (node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
            getContext().createSize(0.0, result.getUnit()).copyTo(result);
        }
        releaseContext();
        return result;
    }

    /**
     * Start counterpart of readCellAddress, pairing START_TEXT with START. applyCellStyleName
     * writes J.axxY into START under the same e.d test.
     */
    protected final J readCellAnchor(QueryNode node) {
        getContext().beginUpdate();
        J result = (e.d(node.getValueOf(FieldKeys.START_TEXT.getKey()), e.a)
                ? J.axxY
                : node.getStoredValue(FieldKeys.START.getKey(), false)).uI();
        releaseContext();
        return result;
    }

    /**
     * START_TEXT as stored, without the J.axxY mapping of readCellAnchor.
     */
    private String readCellLabel(QueryNode node) {
        getContext().beginUpdate();
        String result = node.getValueOf(FieldKeys.START_TEXT.getKey());
        releaseContext();
        return result;
    }

    /**
     * Reads through getOwnValue with false rather than getValueOf. A group cell reads as 1 unless
     * its kind is -1, which passes through; for example, a group with kind 2 reads 1. Disabled
     * handlers also serve this, as code 3.
     */
    protected int readCellIndex(QueryNode node) {
        getContext().beginUpdate();
        int result = node.getOwnValue(FieldKeys.KIND.getKey(), false).intValue();
        if (node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue() && result != -1) {
            result = 1;
        }
        releaseContext();
        return result;
    }

    /**
     * Delegates to a new FormulaReader, passing this handler along with the cell. Code 7 stays
     * reachable while the handler is disabled.
     */
    protected String readCellFormula(QueryNode node) {
        return new FormulaReader().readFormula(this, node);
    }

    protected String readCellFormulaText(QueryNode node) {
        return new FormulaReader().readFormulaText(this, node);
    }

    /**
     * The answer comes from ColorPalette.isMarked rather than from a stored field.
     */
    protected boolean readCellFlagState(QueryNode node) {
        getContext().beginUpdate();
        boolean value = ColorPalette.isMarked(node);
        releaseContext();
        return value;
    }

    /**
     * Codes served even when isEnabled is false: 3 (kind index), 102 (string value), 7 (formula),
     * 33 (attached-value check) and 34 (child check), matching their cases in
     * dispatchCellOperation.
     */
    protected boolean isSupportedOperation(byte b) {
        switch (b) {
            case 3:
            case 102:
            case 7:
            case 33:
            case 34:
                return true;
            default:
                return false;
        }
    }

    /**
     * Refuses a move to J.axxY, and refuses moving a locked cell unless ALLOW_LOCKED_MOVE is set.
     * Otherwise the answer is J.k of FIXED_START against J.axxY.
     */
    private boolean canMoveCell(QueryNode node, J extent) {
        if (J.v(extent, J.axxY)) {
            return false;
        }
        Boolean isNormal = node.getContext().getSetting(AttrKey.ALLOW_LOCKED_MOVE.getKey()).getValue();
        if (!isNormal && node.isLocked()) {
            return false;
        }

        J size = node.getMeasureByKey(FieldKeys.FIXED_START.getKey());
        return J.k(size, J.axxY);
    }

    /**
     * Re-parents node under the ancestor found for level. If that ancestor already is the parent,
     * only DEPTH is updated, to the ancestor's depth plus one, and the outline is left alone.
     * Otherwise the node moves, and either its own children or its later siblings move with it,
     * before the outline is rebuilt and renumbered.
     */
    private void relinkCellLevel(QueryNode node, int level) {
        QueryNode fixedAncestor = findAncestorAt(node, level);
        QueryNode parent = node.getParent();
        if (fixedAncestor.isSameNode(parent)) {
            node.setValueOf(FieldKeys.DEPTH.getKey(), Integer.valueOf(fixedAncestor.getValueOf(FieldKeys.DEPTH.getKey()).intValue() + 1));
            return;
        }
        // The node leaves the old parent's list before joining the new ancestor's list, so it is
        // never listed under both.
        parent.getChildList().removeItem(node);
        fixedAncestor.getChildList().register(node);
        // A group cell whose level exceeds its old parent's depth plus one hands its children to
        // the ancestor for level - 1. For example, parent depth 1 and level 4 gives 2 < 4, so the
        // children go to the level-3 ancestor.
        if (node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()
                && parent.getValueOf(FieldKeys.DEPTH.getKey()).intValue() + 1 < level) {
            QueryNode target = findAncestorAt(node, level - 1);
            Iterator iterator = node.getChildList().iterator();
            try {
                while (iterator.hasNext()) {
                    QueryNode child = (QueryNode) iterator.next();
                    target.getChildList().register(child);
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
            // The children were registered under target but not removed one by one; the node's
            // list is replaced wholesale by an empty NodeList2 instead.
            node.setChildren(new NodeList2(node));
        } else {
            // Non-group case: siblings positioned after the node follow it under the new ancestor.
            // They are collected first and removed from the parent in a second loop, so the
            // parent's list isn't changed while its own iterator is walking it.
            c movedNodes = new c<>();
            Iterator iterator = parent.getChildList().iterator();
            try {
                while (iterator.hasNext()) {
                    QueryNode sibling = (QueryNode) iterator.next();
                    if (sibling.getValueOf(FieldKeys.POSITION.getKey()).intValue() > node.getValueOf(FieldKeys.POSITION.getKey()).intValue()) {
                        movedNodes.addItem(sibling);
                        fixedAncestor.getChildList().register(sibling);
                    }
                }
            } finally {
                if (d.a(iterator, m.class)) {
                    ((m) iterator).i_();
                }
            }
            Iterator movedIterator = movedNodes.NWN();
            try {
                while (movedIterator.hasNext()) {
                    QueryNode moved = (QueryNode) movedIterator.next();
                    parent.getChildList().removeItem(moved);
                }
            } finally {
                if (d.a(movedIterator, m.class)) {
                    ((m) movedIterator).i_();
                }
            }
        }
        // Runs only after a real move; the same-parent early return skips both calls.
        getContext().rebuildOutline();
        getContext().renumberOutline();
    }

    /**
     * Writes extent into START and drops the frame. For J.axxY, END, ANCHOR_DATE and
     * CONVERTED_DATE are all set to J.axxY as well. Otherwise WIDTH is copied from the START just
     * written, the anchor and its converted form are stored, and the node is invalidated before
     * updateMeasure runs.
     */
    protected final void applyNodeAddress(TextLayoutNode node, J extent) {
        node.setValue(FieldKeys2.START.getKey(), extent.uI());
        node.setFrame((Frame) null);
        if (J.v(extent, J.axxY)) {
            node.setValue(FieldKeys2.END.getKey(), J.axxY.uI());
            node.setValue(FieldKeys2.ANCHOR_DATE.getKey(), J.axxY.uI());
            node.setValue(FieldKeys2.CONVERTED_DATE.getKey(), J.axxY.uI());
        } else {
            node.setValue(FieldKeys2.WIDTH.getKey(), node.getMeasure(FieldKeys2.START).uI());
            node.setValue(FieldKeys2.ANCHOR_DATE.getKey(), extent.uI());
            node.setValue(FieldKeys2.CONVERTED_DATE.getKey(), node.getConverter().convert(extent.uI()).uI());
            node.invalidate();
            node.updateMeasure(extent.uI());
        }
    }

    /**
     * While the context is calculating the value is dropped, yet applyNodeValue still reports the
     * code as handled. The other decimal setters below follow the same rule.
     */
    protected void applyNodeRangeText(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.RANGE_TEXT.getKey(), decimal.tI());
            releaseContext();
        }
    }

    /**
     * Empty hook. applyCellResult calls it for single-page cells, so an override sees those
     * results.
     */
    protected void applyNodeDelta(TextLayoutNode node, J extent) {
    }

    protected void applyNodeRangeTextAfter(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.RANGE_AFTER.getKey(), decimal.tI());
            releaseContext();
        }
    }

    protected void applyNodeExtent(TextLayoutNode node, BoxSize pageSize) {
    }

    protected void applyNodeWeight(TextLayoutNode node, J extent) {
    }

    protected void applyNodeMargin(TextLayoutNode node, BoxSize pageSize) {
    }

    protected void applyNodeRangeTextBefore(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.RANGE_BEFORE.getKey(), decimal.tI());
            releaseContext();
        }
    }

    protected void applyNodeOffset(TextLayoutNode node, BoxSize offset) {
    }

    /**
     * Codes 30, 31 and 21 write text fields before the isEnabled check, so every handler accepts
     * them. All other codes need an enabled handler, and unknown codes return false. Most values
     * go through d.d with a target class, but codes 14 and 52 are cast straight to Integer, so a
     * value of another type throws ClassCastException.
     */
    public boolean applyNodeValue(TextLayoutNode node, byte keyIndex, Object value) {
        switch (keyIndex) {
            case 30:
                applyNodeLink(node, (String) value);
                return true;
            case 31:
                applyNodeAlias(node, (String) value);
                return true;
            case 21:
                applyNodeTitle(node, (String) value);
                return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (keyIndex) {
            case 5:
                applyNodeRangeText(node, d.d(value, l.class).tI());
                return true;
            case 13:
                applyNodeLabel(node, d.d(value, l.class).tI());
                return true;
            case 7:
                applyNodeRangeTextAfter(node, d.d(value, l.class).tI());
                return true;
            case 62:
                applyNodeRangeTextBefore(node, d.d(value, l.class).tI());
                return true;
            case 6:
                applyNodeDelta(node, d.d(value, J.class).uI());
                return true;
            case 14:
                applyNodeIndex(node, ((Integer) (value)).intValue());
                return true;
            case 9:
                applyNodeMargin(node, d.d(value, BoxSize.class).copy());
                return true;
            case 37:
                applyNodeCaption(node, d.d(value, l.class).tI());
                return true;
            case 38:
                applyNodeFooter(node, d.d(value, l.class).tI());
                return true;
            case 33:
                applyNodeNote(node, d.d(value, l.class).tI());
                return true;
            case 42:
                applyNodeWidth(node, d.d(value, J.class).uI());
                return true;
            case 39:
                applyNodeEnd(node, d.d(value, BoxSize.class).copy());
                return true;
            case 10:
                applyNodeExtent(node, d.d(value, BoxSize.class).copy());
                return true;
            case 4:
                applyNodeFlag(node, d.d(value, int.class).intValue());
                return true;
            case 8:
                applyNodeWeight(node, d.d(value, J.class).uI());
                return true;
            case 48:
                applyNodeRatio(node, d.d(value, double.class).doubleValue());
                return true;
            case 52:
                applyNodeMode(node, ((Integer) (value)).intValue());
                return true;
            case 34:
                applyNodeLimit(node, d.d(value, BoxSize.class).copy());
                return true;
            case 36:
                applyNodeStart(node, d.d(value, BoxSize.class).copy());
                return true;
            case 40:
                applyNodeStep(node, d.d(value, BoxSize.class).copy());
                return true;
            case 17:
                applyNodeCount(node, d.d(value, BoxSize.class).copy());
                return true;
            case 61:
                applyNodeOffset(node, d.d(value, BoxSize.class).copy());
                return true;
            case 51:
                applyNodeShift(node, d.d(value, BoxSize.class).copy());
                return true;
            case 18:
                applyNodeSize(node, d.d(value, J.class).uI());
                return true;
        }
        return false;
    }

    protected void applyNodeLabel(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.LABEL.getKey(), decimal.tI());
            releaseContext();
        }
    }

    /**
     * Storing a value equal to the current INDEX changes nothing. A different value clears the
     * line info before the new INDEX is stored.
     */
    protected void applyNodeIndex(TextLayoutNode node, int value) {
        getContext().beginUpdate();
        if (node.getValue(FieldKeys2.INDEX.getKey()).intValue() == value) {
            releaseContext();
            return;
        }
        node.setLineInfo((LineInfo) null);
        node.setValue(FieldKeys2.INDEX.getKey(), Integer.valueOf(value));
        releaseContext();
    }

    protected void applyNodeCount(TextLayoutNode node, BoxSize pageCount) {
    }

    /**
     * Returns early when J.v finds the new size equal to the stored SIZE. When J.w holds for the
     * mT() of the old and new values, the old measure is cleared before SIZE is written.
     */
    protected void applyNodeSize(TextLayoutNode node, J size) {
        getContext().beginUpdate();
        J previousValue = node.getMeasureByKey(FieldKeys2.SIZE.getKey()).uI();
        if (J.v(previousValue, size)) {
            releaseContext();
            return;
        }
        if (J.w(previousValue.mT(), size.mT())) {
            node.clearMeasure(previousValue.uI());
        }
        node.setValue(FieldKeys2.SIZE.getKey(), size.uI());
        releaseContext();
    }

    /**
     * TITLE always takes the new value. ORIGINAL_TITLE is written only the first time a non-null
     * title arrives, so later titles and nulls leave it untouched.
     */
    private void applyNodeTitle(TextLayoutNode node, String value) {
        node.setTypedValue(String.class, FieldKeys2.TITLE.getKey(), value);
        if ((value != null) && (node.getValue(FieldKeys2.ORIGINAL_TITLE.getKey()) == null)) {
            node.setTypedValue(String.class, FieldKeys2.ORIGINAL_TITLE.getKey(), value);
        }
    }

    /**
     * A null value clears both LINK and NORMALIZED_LINK. Otherwise LINK gets the value as given
     * and NORMALIZED_LINK gets its TextUtil.normalize form.
     */
    private void applyNodeAlias(TextLayoutNode node, String value) {
        if (value == null) {
            node.setTypedValue(String.class, FieldKeys2.LINK.getKey(), null);
            node.setTypedValue(String.class, FieldKeys2.NORMALIZED_LINK.getKey(), null);
            return;
        }
        node.setTypedValue(String.class, FieldKeys2.LINK.getKey(), value);
        String normalizedKey = TextUtil.normalize(value);
        node.setTypedValue(String.class, FieldKeys2.NORMALIZED_LINK.getKey(), normalizedKey);
    }

    /**
     * Mirror of applyNodeAlias: the incoming string is stored unchanged as NORMALIZED_LINK, and
     * LINK receives TextUtil.restore of it. Both setters write the same two fields, so the last
     * call of either wins.
     */
    private void applyNodeLink(TextLayoutNode node, String key) {
        if (key == null) {
            node.setTypedValue(String.class, FieldKeys2.LINK.getKey(), null);
            node.setTypedValue(String.class, FieldKeys2.NORMALIZED_LINK.getKey(), null);
            return;
        }
        String lowcaseKey = TextUtil.restore(key);
        node.setTypedValue(String.class, FieldKeys2.NORMALIZED_LINK.getKey(), key);
        node.setTypedValue(String.class, FieldKeys2.LINK.getKey(), lowcaseKey);
    }

    protected void applyNodeNote(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.NOTE.getKey(), decimal.tI());
            releaseContext();
        }
    }

    protected void applyNodeLimit(TextLayoutNode node, BoxSize pageCount) {
    }

    protected void applyNodeFlag(TextLayoutNode node, int value) {
    }

    protected void applyNodeStart(TextLayoutNode node, BoxSize pageIndex) {
    }

    protected void applyNodeCaption(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.CAPTION.getKey(), decimal.tI());
            releaseContext();
        }
    }

    protected void applyNodeFooter(TextLayoutNode node, l decimal) {
        if (!getContext().isCalculating()) {
            getContext().beginUpdate();
            node.setValue(FieldKeys2.FOOTER.getKey(), decimal.tI());
            releaseContext();
        }
    }

    protected void applyNodeEnd(TextLayoutNode node, BoxSize pageIndex) {
    }

    protected void applyNodeStep(TextLayoutNode node, BoxSize pageCount) {
    }

    /**
     * Same early return and measure clearing as applyNodeSize, applied to WIDTH.
     */
    protected void applyNodeWidth(TextLayoutNode node, J value) {
        getContext().beginUpdate();
        J previousValue = node.getMeasureByKey(FieldKeys2.WIDTH.getKey()).uI();
        if (J.v(previousValue, value)) {
            releaseContext();
            return;
        }
        if (J.w(previousValue.mT(), value.mT())) {
            node.clearMeasure(previousValue.uI());
        }
        node.setValue(FieldKeys2.WIDTH.getKey(), value.uI());
        releaseContext();
    }

    protected void applyNodeRatio(TextLayoutNode node, double value) {
    }

    protected void applyNodeShift(TextLayoutNode node, BoxSize value) {
    }

    protected void applyNodeMode(TextLayoutNode node, int value) {
    }

    /**
     * Each page whose START differs from the cell's FIXED_START, as judged by J.w, is rewritten
     * through applyNodeAddress. Pages that J.w doesn't flag are left alone.
     */
    private void applySizeToPages(QueryNode node) {
        J currentSize = node.getMeasure(FieldKeys.FIXED_START).uI();
        Iterator iterator = node.getPages().iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutNode page = (TextLayoutNode) iterator.next();
                if (J.w(page.getMeasure(FieldKeys2.START), currentSize)) {
                    applyNodeAddress(page, currentSize.uI());
                }
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }
    }

    /**
     * Branches on node.getStatus(). Statuses 2 and 3 set START or END and refresh it; 4 to 7 go to
     * the min width, max width, shift and shift-back helpers. Statuses -1, 0 and 1 do nothing,
     * while any other status, including one with no case such as 8, still schedules the node.
     */
    private void moveCell(QueryNode node, J size) {
        LayoutNode document = node.getDocument();
        int status = node.getStatus();
        boolean refresh = status != -1 && status != 0 && status != 1;
        switch (status) {
            case 2:
                node.setValueOf(FieldKeys.START.getKey(), size.uI());
                node.refreshStart();
                break;
            case 3:
                node.setValueOf(FieldKeys.END.getKey(), size.uI());
                node.refreshFinish();
                break;
            case 4:
                applyCellMinWidth(node, size.uI());
                break;
            case 5:
                applyCellMaxWidth(node, size.uI());
                break;
            case 6:
                applyCellShift(node, size.uI(), document);
                break;
            case 7:
                applyCellShiftBack(node, size.uI(), document);
                break;
        }
        if (refresh) {
            ItemScheduler scheduler = new ItemScheduler();
            scheduler.schedule(node);
        }
    }

    protected void applyCellVisibility(QueryNode node, BoolValue value) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.VISIBLE.getKey(), (Object) value.copy());
        releaseContext();
    }

    /**
     * Codes 57, 44 and 58 are key, alias and label text writes served by every handler; the rest
     * need isEnabled. Several codes return true without doing anything.
     */
    public boolean applyDocumentValue(Node2 document, byte keyIndex, Object value) {
        switch ((int) keyIndex) {
            case 57:
                applyDocumentKey(document, (String) (value));
                return true;
            case 44:
                applyDocumentAlias(document, (String) (value));
                return true;
            case 58:
                applyDocumentLabel(document, (String) (value));
                return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (keyIndex) {
            case 61:
                applyDocumentRange(document, d.d(value, l.class).tI());
                return true;
            case 3:
                // accepted without storing anything
                return true;
            // Like code 3, codes 70, 2, 60, 25 and 69 only report success, and only when the
            // handler is enabled.
            case 70:
                return true;
            case 74:
                applyDocumentRangeAfter(document, d.d(value, l.class).tI());
                return true;
            case 42:
                applyDocumentTitle(document, (String) (value));
                return true;
            case 21:
                applyDocumentStyle(document, (LayoutNode) (value));
                return true;
            case 27:
                applyDocumentNote(document, d.d(value, l.class).tI());
                return true;
            case 2:
                return true;
            case 60:
                return true;
            case 25:
                return true;
            case 37:
                applyDocumentVisibility(document, d.d(value, BoolValue.class).copy());
                return true;
            case 77:
                applyDocumentState(document, ((Integer) (value)).intValue());
                return true;
            case 0:
                applyDocumentText(document, (String) (value));
                return true;
            case 69:
                return true;
        }
        return false;
    }

    /**
     * Read-only styles are rejected with K before the bracket opens. With no style stored yet, the
     * new style is stored and attached, and its base is set to DEFAULT_STYLE unless the ids match,
     * or to null when there is no default. With a style already stored, that stored style is
     * attached again and gets the new style as base when its base is null or its id differs; STYLE
     * keeps its stored value in this branch.
     */
    protected void applyDocumentStyle(Node2 document, LayoutNode style) {
        if ((style != null) && style.isReadOnly()) {
            throw new K(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        getContext().beginUpdate();
        if (document.getValue(AttributeKey.STYLE.getKey()) == null) {
            LayoutNode defaultStyle = getContext().getSetting(AttrKey.DEFAULT_STYLE.getKey());
            document.setValue(AttributeKey.STYLE.getKey(), style);
            if (style != null) {
                style.attach(document);
                if (defaultStyle != null) {
                    if (style.getId() != defaultStyle.getId()) {
                        style.setBase(defaultStyle);
                    }
                } else {
                    style.setBase(null);
                }
            }
        } else {
            LayoutNode previousStyle = document.getValue(AttributeKey.STYLE.getKey());
            if (previousStyle != null) {
                previousStyle.attach(document);
                boolean refreshStyle = (style != null) && (previousStyle.getBase() == null
                        || previousStyle.getId() != style.getId());
                if (refreshStyle) {
                    previousStyle.setBase(style);
                }
            }
        }
        releaseContext();
    }

    /**
     * Delegates straight to ResourceTotals.applyTotal, without the update bracket or the
     * isCalculating check that the node setters use.
     */
    protected final void applyDocumentNote(Node2 document, l note) {
        ResourceTotals.applyTotal(document, note.tI());
    }

    /**
     * Also renames the document's style when one is stored, so a title change carries over to
     * STYLE.
     */
    protected void applyDocumentTitle(Node2 document, String title) {
        getContext().beginUpdate();
        document.setValue(AttributeKey.TITLE.getKey(), title);
        if (document.getValue(AttributeKey.STYLE.getKey()) != null) {
            document.getValue(AttributeKey.STYLE.getKey()).setName(title);
        }
        releaseContext();
    }

    /**
     * Same first-write rule as applyNodeTitle: ORIGINAL_ALIAS keeps the first non-null alias.
     */
    private void applyDocumentAlias(Node2 document, String tag) {
        document.setText(AttributeKey.ALIAS.getKey(), tag);
        if (tag != null && document.getValue(AttributeKey.ORIGINAL_ALIAS.getKey()) == null) {
            document.setText(AttributeKey.ORIGINAL_ALIAS.getKey(), tag);
        }
    }

    /**
     * Setting visible to true also forces FORMAT 2; setting it to false leaves FORMAT as it is.
     * applyDocumentState links the other way, setting VISIBLE when FORMAT becomes 2.
     */
    protected void applyDocumentVisibility(Node2 document, BoolValue visibility) {
        getContext().beginUpdate();
        if (visibility.getValue()) {
            document.setValue(AttributeKey.FORMAT.getKey(), Integer.valueOf(2));
        }
        document.setValue(AttributeKey.VISIBLE.getKey(), (Object) visibility.copy());
        releaseContext();
    }

    /**
     * TEXT is always stored. When e.a(text) is false, INITIAL is taken with e.b(text, 0, 1) and
     * ResourceNotifier is told; otherwise INITIAL keeps its old value.
     */
    protected void applyDocumentText(Node2 document, String text) {
        getContext().beginUpdate();
        document.setValue(AttributeKey.TEXT.getKey(), text);
        if (!e.a(text)) {
            document.setValue(AttributeKey.INITIAL.getKey(), e.b(text, 0, 1));
            ResourceNotifier.update(document);
        }
        releaseContext();
    }

    /**
     * KEY holds the given key and NORMALIZED_KEY its TextUtil.normalize form; null clears both.
     */
    private void applyDocumentKey(Node2 document, String key) {
        if (key == null) {
            document.setTypedValue(String.class, AttributeKey.KEY.getKey(), null);
            document.setTypedValue(String.class, AttributeKey.NORMALIZED_KEY.getKey(), null);
            return;
        }
        document.setTypedValue(String.class, AttributeKey.KEY.getKey(), key);
        String normalizedKey = TextUtil.normalize(key);
        document.setTypedValue(String.class, AttributeKey.NORMALIZED_KEY.getKey(), normalizedKey);
    }

    /**
     * Writes the same two fields as applyDocumentKey with the roles swapped: the input becomes
     * NORMALIZED_KEY and its TextUtil.restore form becomes KEY.
     */
    private void applyDocumentLabel(Node2 document, String label) {
        if (label == null) {
            document.setTypedValue(String.class, AttributeKey.KEY.getKey(), null);
            document.setTypedValue(String.class, AttributeKey.NORMALIZED_KEY.getKey(), null);
            return;
        }
        String lowcaseLabel = TextUtil.restore(label);
        document.setTypedValue(String.class, AttributeKey.NORMALIZED_KEY.getKey(), label);
        document.setTypedValue(String.class, AttributeKey.KEY.getKey(), lowcaseLabel);
    }

    /**
     * Order: store RANGE, recalculate ResourceTotals, then track each child and update its cell.
     * One ValueTracker serves the whole loop, while each child's cell gets its own LayoutUpdater.
     */
    protected void applyDocumentRange(Node2 document, l range) {
        getContext().beginUpdate();
        document.setValue(AttributeKey.RANGE.getKey(), range.tI());
        ResourceTotals.recalculate(document);
        ValueTracker tracker = new ValueTracker();
        Iterator iterator = document.getChildList().iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutNode node = (TextLayoutNode) iterator.next();
                tracker.track(node);
                LayoutUpdater mapper = new LayoutUpdater();
                mapper.update(node.getCell());
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }
        releaseContext();
    }

    /**
     * Same sequence as applyDocumentRange for RANGE_AFTER, except that each child's line info is
     * cleared before the child is tracked.
     */
    protected void applyDocumentRangeAfter(Node2 document, l rangeAfter) {
        getContext().beginUpdate();
        document.setValue(AttributeKey.RANGE_AFTER.getKey(), rangeAfter.tI());
        ResourceTotals.recalculate(document);
        ValueTracker tracker = new ValueTracker();
        Iterator iterator = document.getChildList().iterator();
        try {
            while (iterator.hasNext()) {
                TextLayoutNode node = (TextLayoutNode) iterator.next();
                node.setLineInfo((LineInfo) null);
                tracker.track(node);
                LayoutUpdater mapper = new LayoutUpdater();
                mapper.update(node.getCell());
            }
        } finally {
            if (d.a(iterator, m.class)) {
                ((m) iterator).i_();
            }
        }
        releaseContext();
    }

    /**
     * Does nothing when FORMAT already equals state. Switching to 2 also sets VISIBLE true;
     * switching away from 2 leaves VISIBLE unchanged.
     */
    protected void applyDocumentState(Node2 document, int state) {
        getContext().beginUpdate();
        int previousState = document.getValue(AttributeKey.FORMAT.getKey()).intValue();
        if (previousState == state) {
            releaseContext();
            return;
        }
        document.setValue(AttributeKey.FORMAT.getKey(), Integer.valueOf(state));
        if (state == 2) {
            document.setValue(AttributeKey.VISIBLE.getKey(), (Object) new BoolValue(true));
        }
        releaseContext();
    }

    /**
     * Stores CASCADE_FLAG; for a group cell it also walks the subtree with ValueCallback so
     * descendants copy their parent's flag. Then the root is refreshed, commitChanges runs and the
     * view is refreshed, in that order, all inside one bracket.
     */
    protected void applyCellFlag(QueryNode queryNode, BoolValue value) {
        getContext().beginUpdate();
        queryNode.setValueOf(FieldKeys.CASCADE_FLAG.getKey(), (Object) value.copy());
        if (queryNode.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
            NodeUtil.walk(queryNode, new ValueCallback(), 0);
        }
        getContext().getRoot().refreshAll();
        commitChanges();
        getContext().refreshView();
        releaseContext();
    }

    /**
     * Ignored when G.h matches the new dimension with the stored DIMENSION. Otherwise DIMENSION
     * and LENGTH_UNIT are stored, and LENGTH and LENGTH_INPUT follow when G.i holds against
     * LENGTH. A dimension matching G.bhm resets both progress fields to 0 and the fixed, resume
     * and stop dates to J.axxY. Progress is then set from DIMENSION over LENGTH, read after any
     * overwrite.
     */
    protected void applyCellDimension(QueryNode queryNode, BoxSize dimension) {
        getContext().beginUpdate();
        if (G.h(dimension.getValue(), queryNode.getValueOf(FieldKeys.DIMENSION.getKey()).getValue())) {
            releaseContext();
            return;
        }
        queryNode.setValueOf(FieldKeys.DIMENSION.getKey(), dimension.copy());
        queryNode.setValueOf(FieldKeys.LENGTH_UNIT.getKey(), Byte.valueOf(dimension.getUnit()));
        if (G.i(dimension.getValue(), queryNode.getValueOf(FieldKeys.LENGTH.getKey()).getValue())) {
            queryNode.setValueOf(FieldKeys.LENGTH.getKey(), dimension.copy());
            queryNode.setValueOf(FieldKeys.LENGTH_INPUT.getKey(), dimension.copy());
        }
        if (G.h(dimension.getValue(), G.bhm)) {
            queryNode.setValueOf(FieldKeys.PROGRESS.getKey(), Integer.valueOf(0));
            queryNode.setValueOf(FieldKeys.WORK_PROGRESS.getKey(), Integer.valueOf(0));
            queryNode.setValueOf(FieldKeys.FIXED_START.getKey(), J.axxY.uI());
            queryNode.setValueOf(FieldKeys.FIXED_END.getKey(), J.axxY.uI());
            queryNode.setValueOf(FieldKeys.RESUME.getKey(), J.axxY.uI());
            queryNode.setValueOf(FieldKeys.STOP.getKey(), J.axxY.uI());
        }
        CellWriter cellWriter = new CellWriter();
        cellWriter.writeDuration(queryNode);
        ProgressUpdater.setProgress(queryNode, MathUtil.ratio(dimension.copy(),
                queryNode.getValueOf(FieldKeys.LENGTH.getKey()).copy()));
        releaseContext();
    }

    /**
     * FIXED_END is written before the J.axxY test, so passing J.axxY clears it and returns with
     * nothing else changed. Any other result fills FIXED_START from START when FIXED_START matches
     * J.axxY, sets RESUME, STOP and END, and refreshes dates. It then passes the result to
     * applyNodeDelta for a single-page cell and sets progress to 100, all inside a Scope that is
     * closed in finally.
     */
    protected void applyCellResult(QueryNode queryNode, J result) {
        getContext().beginUpdate();
        queryNode.setValueOf(FieldKeys.FIXED_END.getKey(), result.uI());
        if (J.v(result, J.axxY)) {
            releaseContext();
            return;
        }
        Scope scope = new Scope(getContext());
        try {
            if (J.v(queryNode.getMeasure(FieldKeys.FIXED_START),
                    J.axxY)) {
                queryNode.setValueOf(FieldKeys.FIXED_START.getKey(),
                        queryNode.getMeasure(FieldKeys.START).uI());
            }
            queryNode.setValueOf(FieldKeys.RESUME.getKey(), result.uI());
            queryNode.setValueOf(FieldKeys.STOP.getKey(), result.uI());
            queryNode.setValueOf(FieldKeys.END.getKey(), result.uI());
            queryNode.refreshDates();
            if (queryNode.getPages().size() == 1) {
                applyNodeDelta(queryNode.getPages().getAt(0), result.uI());
            }
            ProgressUpdater.setProgress(queryNode, 100.0);
        } finally {
            scope.close();
        }
        releaseContext();
    }

    protected void applyCellDelta(QueryNode queryNode, BoxSize extent) {
        getContext().beginUpdate();
        queryNode.setValueOf(FieldKeys.DELTA.getKey(), extent.copy());
        releaseContext();
    }

    /**
     * Returns early when FIXED_START already matches extent. Otherwise FIXED_START is stored. When
     * J.w holds against J.axxY, the pages are realigned, START follows FIXED_START, RESUME takes
     * extent and STOP takes extent or the document's adjusted value; after refreshStart, the shift
     * and base fields copy the refreshed START and END. Otherwise progress drops to 0.
     */
    protected void applyCellSize(QueryNode queryNode, J extent) {
        getContext().beginUpdate();
        J currentSize = queryNode.getMeasure(FieldKeys.FIXED_START);
        if (J.v(currentSize, extent)) {
            releaseContext();
            return;
        }
        queryNode.setValueOf(FieldKeys.FIXED_START.getKey(), extent.uI());
        if (J.w(extent, J.axxY)) {
            LayoutNode document = queryNode.getDocument();
            applySizeToPages(queryNode);
            queryNode.setValueOf(FieldKeys.START.getKey(), queryNode.getMeasure(FieldKeys.FIXED_START).uI());
            queryNode.setValueOf(FieldKeys.RESUME.getKey(), extent.uI());
            // STOP uses extent as given unless the document reports that it needsAdjustment, in
            // which case document.adjust supplies the value.
            J maxWidth = !(document.needsAdjustment(extent.uI()))
                    ? extent
                    : document.adjust(extent.uI());
            queryNode.setValueOf(FieldKeys.STOP.getKey(), maxWidth.uI());
            // Must come before the three copies below, which read START and END after the refresh.
            queryNode.refreshStart();
            queryNode.setValueOf(FieldKeys.SHIFT_START.getKey(),
                    queryNode.getMeasure(FieldKeys.START).uI());
            queryNode.setValueOf(FieldKeys.SHIFT_END.getKey(),
                    queryNode.getMeasure(FieldKeys.END).uI());
            queryNode.setValueOf(FieldKeys.BASE_START.getKey(),
                    queryNode.getMeasure(FieldKeys.START).uI());
        } else {
            ProgressUpdater.setProgress(queryNode, 0.0);
        }
        releaseContext();
    }

    /**
     * The previous OFFSET is saved before the overwrite so that G.k can compare old and new.
     * SeparatorWriter always runs. CellWriter.writeOffset and the progress update from OFFSET over
     * INSET run only when G.j holds against G.bhm and G.k holds for the old value against the new
     * one.
     */
    protected void applyCellOffset(QueryNode queryNode, BoxSize offset) {
        getContext().beginUpdate();
        BoxSize previousOffset = queryNode.getValueOf(FieldKeys.OFFSET.getKey()).copy();
        queryNode.setValueOf(FieldKeys.OFFSET.getKey(), offset.copy());
        SeparatorWriter borderWriter = new SeparatorWriter();
        borderWriter.write(queryNode, offset.copy());
        if (G.j(offset.getValue(), G.bhm)) {
            if (G.k(previousOffset.getValue(), offset.getValue())) {
                CellWriter cellWriter = new CellWriter();
                cellWriter.writeOffset(queryNode);
                ProgressUpdater.setProgress(queryNode, MathUtil.ratio(offset.copy(),
                        queryNode.getValueOf(FieldKeys.INSET.getKey()).copy()));
            }
        }
        releaseContext();
    }

    protected void applyCellNote(QueryNode queryNode, l note) {
        getContext().beginUpdate();
        queryNode.setValueOf(FieldKeys.NOTE.getKey(), note.tI());
        releaseContext();
    }

    protected void applyCellMargin(QueryNode queryNode, BoxSize margin) {
        getContext().beginUpdate();
        queryNode.setValueOf(FieldKeys.MARGIN.getKey(), margin.copy());
        releaseContext();
    }

    /**
     * Codes 102, 103 and 82 are text writes served by every handler; the rest need isEnabled.
     * Codes 58 and 53 both reach applyCellRangeText, and codes 47, 46, 45 and 48 are stored
     * inline.
     */
    public boolean applyCellValue(QueryNode node, byte keyIndex, Object value) {
        switch ((int) keyIndex) {
            case 102:
                applyCellLink(node, (String) (value));
                return true;
            case 103:
                applyCellKey(node, (String) (value));
                return true;
            case 82:
                applyCellAlias(node, (String) (value));
                return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (keyIndex) {
            case 73:
                applyCellStyle(node, (LayoutNode) (value));
                return true;
            case 54:
                applyCellRangeNote(node, d.d(value, l.class).tI());
                return true;
            case 57:
                applyCellDimension(node, d.d(value, BoxSize.class).copy());
                return true;
            case 13:
                applyCellSpan(node, d.d(value, J.class).uI());
                return true;
            case 14:
                applyCellAnchor(node, d.d(value, BoxSize.class).copy());
                return true;
            case 68:
                applyCellCaption(node, d.d(value, l.class).tI());
                return true;
            case 17:
                applyCellInset(node, d.d(value, BoxSize.class).copy());
                return true;
            case 1:
                applyCellIndex(node, d.d(value, int.class).intValue());
                return true;
            case 10:
                applyCellDepth(node, d.d(value, int.class).intValue());
                return true;
            case 111:
                applyCellFlag(node, d.d(value, BoolValue.class).copy());
                return true;
            case 60:
                applyCellOffset(node, d.d(value, BoxSize.class).copy());
                return true;
            case 108:
                applyCellNote(node, d.d(value, l.class).tI());
                return true;
            case 62:
                applyCellPadding(node, d.d(value, BoxSize.class).copy());
                return true;
            case 12:
                applyCellWidth(node, d.d(value, J.class).uI());
                return true;
            case 55:
                applyCellSize(node, d.d(value, J.class).uI());
                return true;
            case 56:
                applyCellResult(node, d.d(value, J.class).uI());
                return true;
            case 61:
                applyCellDelta(node, d.d(value, BoxSize.class).copy());
                return true;
            case 75:
                applyCellBounds(node, d.d(value, J.class).uI());
                return true;
            case 72:
                applyCellLevel(node, (Integer) (value));
                return true;
            case 112:
                applyCellStyleName(node, (String) (value));
                return true;
            case 67:
                applyCellWidthLimit(node, d.d(value, BoxSize.class).copy());
                return true;
            case 113:
                applyCellText(node, (String) (value));
                return true;
            case 64:
                applyCellIndent(node, d.d(value, BoxSize.class).copy());
                return true;
            case 49:
                applyCellScale(node, d.d(value, double.class).doubleValue());
                return true;
            case 3:
                applyCellKind(node, ((Integer) (value)).intValue());
                return true;
            case 58:
                applyCellRangeText(node, d.d(value, l.class).tI());
                return true;
            case 53:
                applyCellRangeText(node, d.d(value, l.class).tI());
                return true;
            case 51:
                applyCellGap(node, d.d(value, int.class).intValue());
                return true;
            case 52:
                applyCellFlagValue(node, d.d(value, int.class).intValue());
                return true;
            case 47:
                // The value arrives in tenths: 125 becomes 125 / 10.0 = 12.5 before G.Jp, and the
                // read side in dispatchCellOperation multiplies by ten. Codes 46, 45 and 48 below
                // do the same for KERNING, LEADING and SPACE_WIDTH.
                double fontSize = (double) ((Integer) (value));
                node.setValueOf(FieldKeys.FONT_SIZE.getKey(), G.Jp(fontSize / 10.0).OuO());
                return true;
            case 46: {
                double kerning = (double) ((Integer) (value));
                node.setValueOf(FieldKeys.KERNING.getKey(), G.Jp(kerning / 10.0).OuO());
                return true;
            }
            case 45: {
                double leading = (double) ((Integer) (value));
                node.setValueOf(FieldKeys.LEADING.getKey(), G.Jp(leading / 10.0).OuO());
                return true;
            }
            case 48: {
                double spaceWidth = (double) ((Integer) (value));
                node.setValueOf(FieldKeys.SPACE_WIDTH.getKey(), G.Jp(spaceWidth / 10.0).OuO());
                return true;
            }
            case 78:
                applyCellTotal(node, d.d(value, BoxSize.class).copy());
                return true;
            case 25:
                applyCellVisibility(node, d.d(value, BoolValue.class).copy());
                return true;
            case 18:
                applyCellInnerSize(node, d.d(value, J.class).uI());
                return true;
            case 74: // move
                applyCellPosition(node, d.d(value, J.class).uI());
                return true;
            case 107:
                applyCellMargin(node, d.d(value, BoxSize.class).copy());
                return true;
        }
        return false;
    }

    /**
     * Read-only styles throw K before any state changes. Otherwise STYLE is stored and
     * LayoutUpdater.updateStyle runs inside the bracket.
     */
    protected void applyCellStyle(QueryNode node, LayoutNode style) {
        if (style != null && style.isReadOnly()) {
            throw new K(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.STYLE.getKey(), style);
        LayoutUpdater.updateStyle(node);
        releaseContext();
    }

    /**
     * Acts only on a non-group cell with a parent whose START differs, as judged by J.w. It
     * records START as MOVE_TARGET with MOVE_MODE 4, and advances the context's TRACKED_START when
     * J.s holds. It opens no update bracket of its own.
     */
    protected final void markCellMoveFromParent(QueryNode node) {
        if (!node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue() && node.getParent() != null
                && J.w(node.getMeasure(FieldKeys.START), node.getParent().getMeasure(FieldKeys.START))) {
            node.setValueOf(FieldKeys.MOVE_TARGET.getKey(), node.getMeasure(FieldKeys.START).uI());
            node.setValueOf(FieldKeys.MOVE_MODE.getKey(), Integer.valueOf(4));
            if (J.s(node.getMeasure(FieldKeys.START), getContext().getMeasure(AttrKey.TRACKED_START))) {
                getContext().setSetting(AttrKey.TRACKED_START.getKey(), node.getMeasure(FieldKeys.START).uI());
            }
        }
    }

    /**
     * MOVE_TARGET is stored before canMoveCell runs, so a refused move still leaves the target
     * recorded. An accepted move goes through moveCell, after which TOTAL resets to 0.0 in its
     * existing unit.
     */
    protected void applyCellPosition(QueryNode node, J position) {
        node.getContext().beginUpdate();
        node.setValueOf(FieldKeys.MOVE_TARGET.getKey(), position.uI());
        if (!canMoveCell(node, position.uI())) {
            releaseContext();
            return;
        }
        moveCell(node, position.uI());
        BoxSize value = getContext().createSize(0.0, node.getValueOf(FieldKeys.TOTAL.getKey()).getUnit()).copy();
        node.setValueOf(FieldKeys.TOTAL.getKey(), value);
        releaseContext();
    }

    /**
     * MOVE_MODE takes the level before FlagProjector.project sees the node.
     */
    protected void applyCellLevel(QueryNode node, int level) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.MOVE_MODE.getKey(), Integer.valueOf(level));
        FlagProjector flagProjector = new FlagProjector();
        flagProjector.project(node, level);
        releaseContext();
    }

    /**
     * If l.j matches COST with l.axxC, COST is first replaced by a fresh l. SCALE comes from the
     * incoming amount: for a top-level cell from amount alone via d.r(..., 15), otherwise from
     * l.f(amount, COST) using the old COST. That is why COST is overwritten only afterwards,
     * before refreshLayout recomputes the difference.
     */
    protected void applyCellRangeText(QueryNode node, l amount) {
        getContext().beginUpdate();
        if (l.j(node.getDecimal(FieldKeys.COST), l.axxC)) {
            node.setValueOf(FieldKeys.COST.getKey(), new l(StringDecoder.decode(new byte[]{})).tI());
        }
        if (node.isTopLevel()) {
            node.setValueOf(FieldKeys.SCALE.getKey(), Double.valueOf(d.r(amount, 15)));
        } else {
            node.setValueOf(FieldKeys.SCALE.getKey(),
                    Double.valueOf(d.r(l.f(amount,
                            node.getDecimal(FieldKeys.COST)), 15)));
        }
        node.setValueOf(FieldKeys.COST.getKey(), amount.tI());
        refreshLayout(node);
        releaseContext();
    }

    protected void applyCellBounds(QueryNode node, J size) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.BOUNDS.getKey(), size.uI());
        releaseContext();
    }

    /**
     * The old LENGTH is saved before LENGTH_INPUT, LENGTH and LENGTH_UNIT take the new anchor,
     * because updateForSizeChange needs both. When G.j holds against G.bhm, the duration is
     * rewritten and start or finish is refreshed according to SCHEDULE_FORWARD. Non-group cells
     * are also rescheduled and their dependents refreshed, and an estimated anchor is marked for a
     * move.
     */
    protected void applyCellAnchor(QueryNode node, BoxSize anchor) {
        getContext().beginUpdate();
        BoxSize oldAnchor = node.getValueOf(FieldKeys.LENGTH.getKey()).copy();
        node.setValueOf(FieldKeys.LENGTH_INPUT.getKey(), anchor.copy());
        node.setValueOf(FieldKeys.LENGTH.getKey(), anchor.copy());
        node.setValueOf(FieldKeys.LENGTH_UNIT.getKey(), Byte.valueOf(anchor.getUnit()));
        if (G.j(anchor.getValue(), G.bhm)) {
            CellWriter cellWriter = new CellWriter();
            cellWriter.writeDuration(node);
            if (node.getContext().getSetting(AttrKey.SCHEDULE_FORWARD.getKey()).getValue()) {
                node.refreshStart();
            } else {
                node.refreshFinish();
            }
            if (!node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
                ItemScheduler itemScheduler = new ItemScheduler();
                itemScheduler.schedule(node);
                node.refreshDependents();
                if (anchor.isEstimated()) {
                    markCellMoveByDirection(node);
                }
            }
        }
        node.updateForSizeChange(oldAnchor.copy(), anchor.copy());
        // When the anchor matches G.bhm, a cell with PROGRESS above 0 is set to 100 and DIMENSION
        // resets to the default size. PROGRESS is then recomputed below from DIMENSION over the
        // anchor.
        if (G.h(anchor.getValue(), G.bhm)) {
            if (node.getValueOf(FieldKeys.PROGRESS.getKey()).intValue() > 0) {
                node.setValueOf(FieldKeys.PROGRESS.getKey(), Integer.valueOf(100));
            }
            node.setValueOf(FieldKeys.DIMENSION.getKey(), getContext().getDefaultSize().copy());
        }
        node.setValueOf(FieldKeys.PROGRESS.getKey(),
                Integer.valueOf(d.d(Double.valueOf(aq.d(MathUtil.ratio(node.getValueOf(FieldKeys.DIMENSION.getKey()).copy(), anchor.copy()))), 14)));
        releaseContext();
    }

    /**
     * When G.h matches spans.OuP() with G.bhm, spans is combined through o(...).X with the OuP()
     * of the context's DEFAULT_END. END is then stored and END_TEXT cleared, so readCellAddress
     * stops returning J.axxY on account of the text. After that come the finish refresh,
     * scheduling and the dependents refresh.
     */
    protected void applyCellSpan(QueryNode node, J spans) {
        getContext().beginUpdate();
        if (G.h(spans.OuP(), G.bhm)) {
            spans.o(getContext().getMeasure(AttrKey.DEFAULT_END).OuP().OuO()).X(spans);
        }
        node.setValueOf(FieldKeys.END.getKey(), spans.uI());
        node.setValueOf(FieldKeys.END_TEXT.getKey(), (Object) null);
        node.refreshFinish();
        ItemScheduler itemScheduler = new ItemScheduler();
        itemScheduler.schedule(node);
        node.refreshDependents();
        releaseContext();
    }

    /**
     * END moves to middle only when J.s holds for the current END. SHIFT_END always takes middle,
     * and SHIFT_START is derived from it with document.computeDate and LENGTH.
     */
    private void applyCellShift(QueryNode node, J middle, LayoutNode document) {
        if (J.s(node.getMeasure(FieldKeys.END), middle)) {
            node.setValueOf(FieldKeys.END.getKey(), middle.uI());
            node.refreshFinish();
        }
        node.setValueOf(FieldKeys.SHIFT_END.getKey(), middle.uI());
        node.setValueOf(FieldKeys.SHIFT_START.getKey(), document.computeDate(node, middle.uI(), node.getValueOf(FieldKeys.LENGTH.getKey()).copy()).uI());
    }

    /**
     * When J.q holds for END, END moves and the cell is rescheduled. Otherwise only SHIFT_BACK_END
     * and a SHIFT_BACK_START from computeDate are stored.
     */
    private void applyCellShiftBack(QueryNode node, J shiftBack, LayoutNode document) {
        if (J.q(node.getMeasure(FieldKeys.END), shiftBack)) {
            node.setValueOf(FieldKeys.END.getKey(), shiftBack.uI());
            node.refreshFinish();
            ItemScheduler itemScheduler = new ItemScheduler();
            itemScheduler.schedule(node);
        } else {
            node.setValueOf(FieldKeys.SHIFT_BACK_END.getKey(), shiftBack.uI());
            node.setValueOf(FieldKeys.SHIFT_BACK_START.getKey(), document.computeDate(node, shiftBack.uI(), node.getValueOf(FieldKeys.LENGTH.getKey()).copy()).uI());
        }
    }

    /**
     * Pairs with readCellAddress: text that e.d matches with e.a also resets END to J.axxY, while
     * other text leaves END alone.
     */
    protected void applyCellText(QueryNode node, String text) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.END_TEXT.getKey(), text);
        if (e.d(text, e.a)) {
            node.setValueOf(FieldKeys.END.getKey(), J.axxY.uI());
        }
        releaseContext();
    }

    /**
     * Order matters here. After the l.axxC check resets COST, COST is combined with the old SCALE
     * through l.f, then SCALE is replaced, then COST is combined with the new scale through l.e.
     * Swapping these steps would use the new scale twice. refreshLayout then updates
     * COST_DIFFERENCE.
     */
    protected void applyCellScale(QueryNode node, double scaleY) {
        getContext().beginUpdate();
        if (l.j(node.getDecimal(FieldKeys.COST), l.axxC)) {
            node.setValueOf(FieldKeys.COST.getKey(), new l(StringDecoder.decode(new byte[]{})).tI());
        }
        node.setValueOf(FieldKeys.COST.getKey(),
                l.f(node.getDecimal(FieldKeys.COST),
                        d.cp(node.getValueOf(FieldKeys.SCALE.getKey()), 14)).tI());
        node.setValueOf(FieldKeys.SCALE.getKey(), Double.valueOf(scaleY));
        node.setValueOf(FieldKeys.COST.getKey(),
                l.e(node.getDecimal(FieldKeys.COST),
                        (d.cp(Double.valueOf(scaleY), 14))).tI());
        refreshLayout(node);
        releaseContext();
    }

    /**
     * Same first-write rule for ORIGINAL_ALIAS as the node and document alias setters.
     */
    private void applyCellAlias(QueryNode node, String value) {
        node.setTypedValue(String.class, FieldKeys.ALIAS.getKey(), value);
        if (value != null && node.getValueOf(FieldKeys.ORIGINAL_ALIAS.getKey()) == null) {
            node.setTypedValue(String.class, FieldKeys.ORIGINAL_ALIAS.getKey(), value);
        }
    }

    /**
     * Code 1 always ends in a_2, and the number is never stored.
     */
    protected void applyCellIndex(QueryNode node, int number) {
        throw new a_2(StringDecoder.decode(new byte[]{}));
    }

    /**
     * TOTAL is stored first, and group cells stop there. In forward mode a negative total, such as
     * -2, resets TOTAL to the base size with G.bhm and nothing moves. Otherwise a MOVE_MODE other
     * than 0 or -1 switches TOTAL to unit 5, START moves by the total through Ju, and the shift
     * fields copy the refreshed dates. Backward mode mirrors this: positive totals are rejected,
     * MOVE_MODE 1 or -1 is exempt, END moves and the shift-back fields are set.
     */
    protected void applyCellTotal(QueryNode node, BoxSize extLimit) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.TOTAL.getKey(), extLimit.copy());
        if (node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
            releaseContext();
            return;
        }
        if (getContext().getSetting(AttrKey.SCHEDULE_FORWARD.getKey()).getValue()) {
            if (extLimit.toDouble() < 0.0) {
                node.setValueOf(FieldKeys.TOTAL.getKey(),
                        BoxSize.withValue(node.getBaseSize().copy(), G.bhm.OuO()).copy());
                releaseContext();
                return;
            }
            int level = node.getValueOf(FieldKeys.MOVE_MODE.getKey()).intValue();
            if (level != 0 && level != -1) {
                node.setValueOf(FieldKeys.TOTAL.getKey(),
                        BoxSize.withUnit(node.getBaseSize().copy(), (byte) 5).copy());
            }
            node.setValueOf(FieldKeys.START.getKey(),
                    node.getMeasure(FieldKeys.START).Ju(extLimit.getValue().j()).uI());
            node.refreshStart();
            node.setValueOf(FieldKeys.SHIFT_START.getKey(),
                    node.getMeasure(FieldKeys.START).uI());
            node.setValueOf(FieldKeys.SHIFT_END.getKey(),
                    node.getMeasure(FieldKeys.END).uI());
        } else {
            if (extLimit.toDouble() > 0.0) {
                node.setValueOf(FieldKeys.TOTAL.getKey(),
                        BoxSize.withValue(node.getBaseSize().copy(), G.bhm.OuO()).copy());
                releaseContext();
                return;
            }
            int level = node.getValueOf(FieldKeys.MOVE_MODE.getKey()).intValue();
            if (level != 1 && level != -1) {
                node.setValueOf(FieldKeys.TOTAL.getKey(),
                        BoxSize.withUnit(node.getBaseSize().copy(), (byte) 5).copy());
            }
            node.setValueOf(FieldKeys.END.getKey(),
                    node.getMeasure(FieldKeys.END).Ju(extLimit.getValue().j()).uI());
            node.refreshFinish();
            node.setValueOf(FieldKeys.SHIFT_BACK_START.getKey(),
                    node.getMeasure(FieldKeys.START).uI());
            node.setValueOf(FieldKeys.SHIFT_BACK_END.getKey(),
                    node.getMeasure(FieldKeys.END).uI());
        }
        releaseContext();
    }

    /**
     * Uses putValue, unlike the setValueOf writes elsewhere; null clears both KEY and
     * NORMALIZED_KEY.
     */
    private void applyCellKey(QueryNode node, String key) {
        if (key == null) {
            node.putValue(FieldKeys.KEY.getKey(), null);
            node.putValue(FieldKeys.NORMALIZED_KEY.getKey(), null);
            return;
        }
        node.putValue(FieldKeys.KEY.getKey(), key);
        String lowcaseKey = TextUtil.normalize(key);
        node.putValue(FieldKeys.NORMALIZED_KEY.getKey(), lowcaseKey);
    }

    /**
     * Shares KEY and NORMALIZED_KEY with applyCellKey but swaps their roles: the input becomes
     * NORMALIZED_KEY and TextUtil.restore of it becomes KEY.
     */
    private void applyCellLink(QueryNode node, String value) {
        if (value == null) {
            node.putValue(FieldKeys.KEY.getKey(), null);
            node.putValue(FieldKeys.NORMALIZED_KEY.getKey(), null);
            return;
        }
        String normalizedValue = TextUtil.restore(value);
        node.putValue(FieldKeys.NORMALIZED_KEY.getKey(), value);
        node.putValue(FieldKeys.KEY.getKey(), normalizedValue);
    }

    /**
     * The handler is fetched from the context before beginUpdate, and its releaseContext closes
     * the bracket. A level of 0 or below derives DEPTH from the parent, so parent depth 2 gives 3;
     * a parentless cell keeps the given level. A positive level goes through relinkCellLevel.
     */
    private void applyCellDepth(QueryNode node, int level) {
        OperationHandler operationHandler = getContext().getActiveHandler();
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.DEPTH.getKey(), Integer.valueOf(level));
        if (level <= 0) {
            if (node.getParent() != null) {
                node.setValueOf(FieldKeys.DEPTH.getKey(), Integer.valueOf(
                        node.getParent().getValueOf(FieldKeys.DEPTH.getKey()).intValue() + 1));
            }
        } else {
            relinkCellLevel(node, level);
        }
        operationHandler.releaseContext();
    }

    protected void applyCellRangeNote(QueryNode node, l note) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.RANGE_NOTE.getKey(), note.tI());
        releaseContext();
    }

    protected void applyCellPadding(QueryNode node, BoxSize padding) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.PADDING.getKey(), padding.copy());
        releaseContext();
    }

    /**
     * Code 51 writes PROGRESS through ProgressUpdater, skipping the call when PROGRESS already
     * equals gap.
     */
    protected void applyCellGap(QueryNode node, int gap) {
        getContext().beginUpdate();
        if (node.getValueOf(FieldKeys.PROGRESS.getKey()).intValue() == gap) {
            releaseContext();
            return;
        }
        ProgressUpdater.setProgress(node, gap);
        releaseContext();
    }

    /**
     * A value of 100 clears PENDING_FLAG before the work progress is stored; other values leave
     * the flag as it is.
     */
    protected void applyCellFlagValue(QueryNode node, int value) {
        getContext().beginUpdate();
        if (value == 100) {
            node.setValueOf(FieldKeys.PENDING_FLAG.getKey(), (Object) new BoolValue(false));
        }
        ProgressUpdater.setWorkProgress(node, value);
        releaseContext();
    }

    /**
     * LENGTH becomes G.c of INDENT and DIMENSION, converted to the indent's unit. When G.l holds
     * against G.bhm, LENGTH is instead the converted INDENT alone and OFFSET resets to
     * toSize(G.bhm).
     */
    protected void applyCellIndent(QueryNode node, BoxSize indent) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.INDENT.getKey(), indent.copy());
        node.setValueOf(FieldKeys.LENGTH.getKey(), getContext().convertSize(G.c(
                node.getValueOf(FieldKeys.INDENT.getKey()).getValue(),
                node.getValueOf(FieldKeys.DIMENSION.getKey()).getValue()).OuO(), indent.getUnit()).copy());
        if (G.l(indent.getValue(), G.bhm)) {
            node.setValueOf(FieldKeys.LENGTH.getKey(),
                    getContext().convertSizeUnit(node.getValueOf(FieldKeys.INDENT.getKey()).copy(), indent.getUnit()).copy());
            node.setValueOf(FieldKeys.OFFSET.getKey(),
                    getContext().toSize(G.bhm.OuO()).copy());
        }
        releaseContext();
    }

    protected void applyCellCaption(QueryNode node, l caption) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.CAPTION.getKey(), caption.tI());
        releaseContext();
    }

    protected void applyCellWidthLimit(QueryNode node, BoxSize minWidth) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.WIDTH_LIMIT.getKey(), minWidth.copy());
        releaseContext();
    }

    /**
     * Start counterpart of applyCellSpan, using DEFAULT_START, START and START_TEXT, with the same
     * refresh, scheduling and dependents steps.
     */
    protected void applyCellWidth(QueryNode node, J width) {
        getContext().beginUpdate();
        if (G.h(width.OuP(), G.bhm)) {
            width.o(getContext().getMeasure(AttrKey.DEFAULT_START).OuP().OuO()).X(width);
        }
        node.setValueOf(FieldKeys.START.getKey(), width.uI());
        node.setValueOf(FieldKeys.START_TEXT.getKey(), (Object) null);
        node.refreshStart();
        ItemScheduler itemScheduler = new ItemScheduler();
        itemScheduler.schedule(node);
        node.refreshDependents();
        releaseContext();
    }

    /**
     * When J.q holds for START, START moves and the cell is rescheduled. Otherwise
     * SHIFT_BACK_START takes the value and SHIFT_BACK_END comes from DateCalculator.computeDate.
     */
    private void applyCellMaxWidth(QueryNode node, J maxWidth) {
        if (J.q(node.getMeasure(FieldKeys.START), maxWidth)) {
            node.setValueOf(FieldKeys.START.getKey(), maxWidth.uI());
            node.refreshStart();
            ItemScheduler scheduler = new ItemScheduler();
            scheduler.schedule(node);
        } else {
            node.setValueOf(FieldKeys.SHIFT_BACK_START.getKey(), maxWidth.uI());
            node.setValueOf(FieldKeys.SHIFT_BACK_END.getKey(), (DateCalculator.computeDate(node, maxWidth.uI())).uI());
        }
    }

    /**
     * Moves START only when J.s holds for the current START, and does no rescheduling, unlike
     * applyCellMaxWidth.
     */
    private void applyCellMinWidth(QueryNode node, J minWidth) {
        if (J.s(node.getMeasure(FieldKeys.START), minWidth)) {
            node.setValueOf(FieldKeys.START.getKey(), minWidth.uI());
            node.refreshStart();
        }
    }

    /**
     * Writes START_TEXT and, under the same e.d test as applyCellText, resets START to J.axxY.
     * readCellAnchor and readCellLabel read these two fields.
     */
    protected void applyCellStyleName(QueryNode node, String styleName) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.START_TEXT.getKey(), styleName);
        if (e.d(styleName, e.a)) {
            node.setValueOf(FieldKeys.START.getKey(), J.axxY.uI());
        }
        releaseContext();
    }

    /**
     * RESUME is stored, then set back to J.axxY when J.s holds for extent against START. Otherwise
     * progress becomes the document duration from START to RESUME over LENGTH, through
     * MathUtil.ratioOf, aq.d and d.d(..., 14).
     */
    protected void applyCellInnerSize(QueryNode node, J extent) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.RESUME.getKey(), extent.uI());
        if (J.s(extent, node.getMeasure(FieldKeys.START))) {
            node.setValueOf(FieldKeys.RESUME.getKey(), J.axxY.uI());
        } else {
            ProgressUpdater.setProgress(node,
                    d.d(Double.valueOf(aq.d(MathUtil.ratioOf(
                            node.getDocument().getDuration(node.getMeasure(FieldKeys.START).uI(),
                                    node.getMeasure(FieldKeys.RESUME).uI()).OuO().OuO(), node.getValueOf(FieldKeys.LENGTH.getKey()).getValue().OuO()))), 14));
        }
        releaseContext();
    }

    /**
     * Protected and group cells accept only kind 1; any other kind throws a_2 before the bracket
     * opens, so nothing is written. Kind 2 also sets FLAG true, which readCellFlag relies on.
     */
    protected void applyCellKind(QueryNode node, int kind) {
        if (node.isProtected() || node.getValueOf(FieldKeys.GROUP_FLAG.getKey()).booleanValue()) {
            if (kind != 1) {
                throw new a_2(StringDecoder.decode(new byte[]{}));
            }
        }
        getContext().beginUpdate();
        node.putValue(FieldKeys.KIND.getKey(), Integer.valueOf(kind));
        if (kind == 2) {
            node.setValueOf(FieldKeys.FLAG.getKey(), (Object) new BoolValue(true));
        }
        releaseContext();
    }

    /**
     * INSET is stored, then CellWriter runs in steps. writeOffset runs when G.j holds for the new
     * bounds. writePadding runs when G.j holds for PADDING; failing that, INSET_REMAINING takes
     * the bounds when G.j holds for them. writeTotals runs in every case.
     */
    protected void applyCellInset(QueryNode node, BoxSize bounds) {
        getContext().beginUpdate();
        node.setValueOf(FieldKeys.INSET.getKey(), bounds.copy());
        CellWriter cellWriter = new CellWriter();
        if (G.j(bounds.getValue(), G.bhm)) {
            cellWriter.writeOffset(node);
        }
        if (G.j(node.getValueOf(FieldKeys.PADDING.getKey()).getValue(), G.bhm)) {
            cellWriter.writePadding(node);
        } else if (G.j(bounds.getValue(), G.bhm)) {
            node.setValueOf(FieldKeys.INSET_REMAINING.getKey(), bounds.copy());
        }
        cellWriter.writeTotals(node);
        releaseContext();
    }

    /**
     * Plain notification wrapper that opens no bracket.
     */
    protected final void notifyCellChanged(QueryNode node) {
        Notifier notifier = new Notifier();
        notifier.notifyChanged(node);
    }

    /**
     * Forward scheduling targets END with MOVE_MODE 6, and backward scheduling targets START with
     * MOVE_MODE 5. In both cases TRACKED_END advances to END when J.q holds against the current
     * TRACKED_END.
     */
    protected final void markCellMoveByDirection(QueryNode node) {
        if (BoolValue.isTrue(getContext().getSetting(AttrKey.SCHEDULE_FORWARD.getKey()))) {
            node.setValueOf(FieldKeys.MOVE_TARGET.getKey(), node.getMeasure(FieldKeys.END).uI());
            node.setValueOf(FieldKeys.MOVE_MODE.getKey(), Integer.valueOf(6));
        } else {
            node.setValueOf(FieldKeys.MOVE_TARGET.getKey(), node.getMeasure(FieldKeys.START).uI());
            node.setValueOf(FieldKeys.MOVE_MODE.getKey(), Integer.valueOf(5));
        }
        if (J.q(node.getMeasure(FieldKeys.END), getContext().getMeasure(AttrKey.TRACKED_END))) {
            getContext().setSetting(AttrKey.TRACKED_END.getKey(), node.getMeasure(FieldKeys.END).uI());
        }
    }

    /**
     * Visitor used by applyCellFlag to copy CASCADE_FLAG down the subtree.
     */
    private static final class ValueCallback extends NodeVisitor {
        /**
         * Skips null nodes, parentless nodes and depth 0, the depth applyCellFlag passes to
         * NodeUtil.walk, so the start cell keeps the flag just stored. Nodes at greater depths
         * copy their parent's flag.
         */
        public void applyLevelNote(QueryNode queryNode, int depth) {
            if (queryNode == null) {
                return;
            }
            if (queryNode.getParent() == null) {
                return;
            }

            if (depth > 0) {
                queryNode.setValueOf(FieldKeys.CASCADE_FLAG.getKey(), (Object) queryNode.getParent().getValueOf(FieldKeys.CASCADE_FLAG.getKey()).copy());
            }

        }

        /**
         * Casts each visited object to QueryNode, so anything else reaching the visitor throws
         * ClassCastException.
         */
        @Override
        public void visit(Object obj, int depth) {
            applyLevelNote((QueryNode) obj, depth);
        }
    }

}
