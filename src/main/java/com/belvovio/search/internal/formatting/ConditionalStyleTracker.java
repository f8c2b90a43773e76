/*
 * Tracks table-cell style state while a pass walks lists, paragraphs and cells, keeping one
 * StyleEntry per outermost table so that later cells of that table reuse it. Calls arrive nested:
 * enterList, then enterParagraph, then enterCell, each with a matching exit. A depth counter moved
 * only by the list calls decides who handles an event: up to depth 1 the tracker acts itself, and
 * deeper events go to the current entry's processor. Entries sit in a per-paragraph map keyed by
 * the outer table's hash code, and the previous paragraph's map is kept so that entries can carry
 * over.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.formatting.internal.ListBuilder;
import com.belvovio.search.internal.formatting.internal.ListListener;
import com.belvovio.search.internal.formatting.internal.ParaStyleStore;
import com.belvovio.search.internal.formatting.internal.StyleInfo;

final class ConditionalStyleTracker {

    private NodeOwner owner;
    private ListListener listener;

    // Current list
    private ListBuilder listBuilder;
    private int lastListId;
    private boolean listChanged;

    // Current paragraph
    private ParaStyleStore paraStyleStore;
    private int lastParaId;
    private boolean paraChanged;

    // Current row
    private FloatArrayMap<StyleEntry> currentEntries;
    private FloatArrayMap<StyleEntry> previousEntries;

    // Current entry
    private StyleEntry currentEntry;
    /**
     * Count of enterList calls not yet matched by exitList.
     */
    private int depth;

    public ConditionalStyleTracker(NodeOwner owner, ListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void enterList(ListNode listNode) {
        // Post-increment means the first list level is handled here and deeper levels are
        // forwarded, which needs currentEntry to be set.
        if (this.depth++ > 0) {
            this.currentEntry.processor.enterList(listNode);
            return;
        }

        if ((this.listBuilder != null) && (this.lastListId == listNode.getListId())) {
            this.listChanged = false;
            return;
        }

        // A different list drops the paragraph store and both entry maps, so no entry crosses from
        // one list into another.
        resetListState();

        this.listBuilder = new ListBuilder(listNode.getList());
        this.listener.add(this.listBuilder);
        this.lastListId = listNode.getListId();
        this.listChanged = true;
    }

    public final void exitList(ListNode listNode) {
        if (this.depth-- > 1) {
            this.currentEntry.processor.exitList(listNode);
        }
    }

    private void resetListState() {
        this.paraStyleStore = null;
        this.lastParaId = 0;

        this.previousEntries = null;
        this.currentEntries = null;
    }

    private void resetParaState() {
        this.paraStyleStore = null;
        this.lastParaId = 0;

        // Keeps the old map one step back instead of discarding it, so startCellStyle can reuse an
        // entry from the paragraph just left.
        this.previousEntries = this.currentEntries;
        this.currentEntries = new FloatArrayMap<StyleEntry>();
    }

    public final void enterParagraph(TimedNode paraNode) {
        if (this.depth > 1) {
            this.currentEntry.processor.enterParagraph(paraNode);
            return;
        }

        ParaInfo paraInfo = (ParaInfo)paraNode.item;
        // A hidden paragraph is skipped only when the list hasn't just changed, so the first
        // paragraph of a new list still gets a ParaStyleStore.
        if (isHiddenParagraph((ParagraphProps)paraInfo.getItem())) {
            return;
        }

        if ((this.paraStyleStore != null) && (this.lastParaId == paraNode.getParagraphId())) {
            this.paraChanged = false;
            return;
        }

        resetParaState();

        this.paraStyleStore = new ParaStyleStore();
        // Relies on enterList having set listBuilder.
        this.listBuilder.add(this.paraStyleStore);
        this.lastParaId = paraNode.getParagraphId();
        this.paraChanged = true;
    }

    private boolean isHiddenParagraph(ParagraphProps props) {
        return props.isHidden() && (!this.listChanged);
    }

    public final void exitParagraph(TimedNode paraNode) {
        if (this.depth > 1) {
            this.currentEntry.processor.exitParagraph(paraNode);
        }
    }

    public final void enterCell(CellNode cellNode) throws Exception {
        if (this.depth > 1) {
            this.currentEntry.processor.enterCell(cellNode);
            return;
        }

        startCellStyle(cellNode);
    }

    private void startCellStyle(CellNode cellNode) throws Exception {
        RowNode rowNode = (RowNode)cellNode.item;
        TableNode tableNode = (TableNode)rowNode.getItem();
        if (isHiddenParagraph((ParagraphProps)tableNode.getItem())) {
            startPlainCell(cellNode);
            return;
        }

        TableNode outerTableNode = findOutermostCell(cellNode);
        int tableId = outerTableNode.hashCode();
        // On the first cell after a paragraph change, the entry is taken from the previous map and
        // copied into the new one; otherwise the current map is searched. Example: a second
        // paragraph inside the same outer table finds the first paragraph's entry and returns
        // below.
        if (this.paraChanged) {
            this.currentEntry = this.previousEntries != null
                ? this.previousEntries.get(tableId)
                : null;
            if (this.currentEntry != null) {
                this.currentEntries.set(tableId, this.currentEntry);
            }
        } else {
            this.currentEntry = this.currentEntries.get(tableId);
        }

        if (this.currentEntry != null) {
            return;
        }

        Cell cell = tableNode.getSource().getModel().getCell();
        boolean firstRow = ((TableStyle)cell.getParentRow().getParentTable().getStyle()).zzWBj(cell, new ConditionalStyle(1));
        boolean lastRow = ((TableStyle)cell.getParentRow().getParentTable().getStyle()).zzWBj(cell, new ConditionalStyle(2));

        this.currentEntry = new StyleEntry();
        this.currentEntry.styleInfo = new StyleInfo(
            firstRow,
            lastRow,
            tableNode.getPosition(),
            countCellDepth(outerTableNode));
        this.currentEntry.hashCode = tableId;
        this.currentEntry.processor = new StyleProcessor(this.owner, this.currentEntry.styleInfo);

        // Registered in both places so that later cells of the same outer table return early
        // above.
        this.paraStyleStore.add(this.currentEntry.styleInfo);
        this.currentEntries.set(this.currentEntry.hashCode, this.currentEntry);
    }

    private void startPlainCell(CellNode cellNode) throws Exception {
        this.currentEntry = new StyleEntry();
        // Cells of hidden tables get a direct processor that is started now and ended in exitCell;
        // it is kept in neither map.
        this.currentEntry.processor = new ParagraphProcessor(this.owner, 0, 0, ElementHelper.createCellContext(cellNode, this.owner));
        this.currentEntry.isDirect = true;
        this.currentEntry.processor.start();
    }

    private static TableNode findOutermostCell(CellNode cellNode) {
        RowNode rowNode = (RowNode)cellNode.item;
        TableNode tableNode = (TableNode)rowNode.getItem();
        while (tableNode.getOuter() != null) {
            tableNode = tableNode.getOuter();
        }

        return tableNode;
    }

    // Counts the given table and every table chained after it.
    private static int countCellDepth(TableNode outerTableNode) {
        outerTableNode.getOuter();
        // Example: a table followed by two chained tables gives 3.
        int depth = 1;
        TableNode currentTable = outerTableNode.getNext();
        while (currentTable != null) {
            depth++;
            currentTable = currentTable.getNext();
        }

        return depth;
    }

    public final void exitCell(CellNode cellNode) {
        if (this.depth > 1) {
            this.currentEntry.processor.exitCell(cellNode);
            return;
        }

        // Only direct entries are ended here; mapped entries stay available for later cells.
        if (this.currentEntry.isDirect) {
            this.currentEntry.processor.end();
        }

        this.currentEntry = null;
    }

    public final boolean isInCell() {
        // True while an enterList is unmatched; cell calls never change depth.
        return (this.depth > 0);
    }

    public final Processor getCurrentProcessor() {
        return this.currentEntry.processor;
    }

    /**
     * getCurrentProcessor dereferences currentEntry without a check; this reports whether that
     * call can succeed.
     */
    final boolean hasProcessor() {
        return (this.currentEntry != null) && (this.currentEntry.processor != null);
    }

    static final class StyleEntry {
        public int hashCode;
        public StyleInfo styleInfo;
        public boolean isDirect;
        public Processor processor;
    }
}
