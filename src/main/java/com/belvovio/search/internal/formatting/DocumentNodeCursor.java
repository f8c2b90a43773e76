/*
 * Walks a document tree one character at a time for a text cursor, and splits runs at the cursor
 * position on demand. moveNext drives advance, which enters composites, visits their children,
 * follows linked and substitute nodes and returns to parents, while setCurrent and textOf decide
 * how many characters each visited node contributes. The run cursors share the owner's current
 * node and index: they read them on creation and rewrite them when a split moves the current
 * character into a new run. beginRuns, beginRunsReverse and beginParagraph read currentNode, so
 * moveNext must have positioned the cursor first.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharClassifier;
import com.belvovio.search.internal.border.internal.RunSplitter;
import com.belvovio.search.internal.border.internal.ShapeBounds;
import com.belvovio.search.internal.border.internal.ShapeFormat;
import com.belvovio.search.internal.border.internal.TextCursor;
import com.belvovio.search.internal.border.internal.TextFormat;

final class DocumentNodeCursor implements TextCursor {
    private Document document;
    private NodeLookup nodeLookup;
    /**
     * When false, a section is visited body first and its body is not visited again in sibling
     * order; when true, children follow plain tree order.
     */
    private boolean expandComposite;

    /**
     * The composite the walk is currently inside; when currentNode equals it, advance treats the
     * node as being left rather than entered.
     */
    private Node lastComposite;
    private Node currentNode;
    /**
     * Characters the current node contributes; textIndex is -1 after setCurrent so the next
     * moveNext lands on index 0.
     */
    private String currentText;
    private int textIndex;
    /**
     * Set once advance runs out of nodes; later moveNext calls return false without touching the
     * tree.
     */
    private boolean finished;

    //Stands for one character of a node that has no text of its own
    private static String sentinel = Character.toString((char)0xffff);

    DocumentNodeCursor(Document document, NodeLookup nodeLookup, boolean expandComposite) {
        this.document = document;
        this.nodeLookup = nodeLookup;
        this.expandComposite = expandComposite;
    }

    @Override
    public final RunSplitter beginRuns() {
        // Only splittable runs can be split; any other position gives null.
        if (canEnumerateRuns())
            return new RunCursor(this);
        else
            return null;
    }

    @Override
    public final RunSplitter beginRunsReverse() {
        if (canEnumerateRuns())
            return new ReverseRunCursor(this);
        else
            return null;
    }

    @Override
    public final RunSplitter beginParagraph() {
        // Not restricted like beginRuns: ParagraphRunCursor itself rejects nodes other than runs,
        // paragraphs and tables.
        return new ParagraphRunCursor(this);
    }

    private boolean canEnumerateRuns() {
        switch (currentNode.getNodeType()) {
            case NodeType.PARAGRAPH:
                return false;

            case NodeType.RUN:
                return ElementHelper.isSplittableRun(currentNode);

            default:
                return false;
        }
    }

    @Override
    public final boolean moveNext() {
        try {
            if (finished)
                return false;

            // The first call starts the walk at the document node itself.
            if (currentNode == null)
                setCurrent(document, false);

            // Empty text is skipped at once because 0 < 0 fails and advance runs again; a run "ab"
            // yields two true results before the walk advances.
            while (true) {
                if (textIndex + 1 < currentText.length()) {
                    textIndex++;
                    return true;
                }

                if (!advance())
                    break;
            }

            finished = true;
            return false;
        }

        catch (Exception e) {
            // advance declares Exception, so checked failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Moves to the next node of the walk and returns false only when the current node has neither
     * a next sibling nor a parent.
     */
    private boolean advance() throws Exception {
        if (currentNode.isComposite()) {
            // First visit of this composite: recording it lets the later return visit be
            // recognized.
            if (currentNode != lastComposite) {
                lastComposite = currentNode;
                CompositeNode composite = (CompositeNode)currentNode;

                if (composite.hasChildNodes()) {
                    //Entering a node: a paragraph break is only emitted when leaving it
                    setCurrent(firstChildOf(composite), false);
                    return true;
                }

                setCurrent(composite, true);
                //Empty composite: emit its paragraph break right away
                return true;
            }

            else {
                Node footnote;
                // Return visit: a linked node continues the walk before the composite's own
                // siblings, with the linked node's parent taken as the enclosing composite.
                if ((footnote = nodeLookup.getNextLinkedNode(currentNode)) != null) {
                    lastComposite = footnote.getParentNode();
                    //Continue with the linked node
                    setCurrent(footnote, false);
                    return true;
                }

                // Leaving: the enclosing composite becomes the parent again, so returning there
                // later also counts as a return visit.
                lastComposite = lastComposite.getParentNode();
            }
        }

        Node controlChar;
        // A substitute node takes the current node's place for sibling and parent lookup; its own
        // text is never set, so it is not emitted.
        if ((controlChar = NodeLookup.getSubstituteNode(currentNode)) != null) {
            currentNode = controlChar;
            lastComposite = controlChar.getParentNode();
        }

        Node sibling;
        if ((sibling = nextSiblingOf(currentNode)) != null) {
            //Entering a node: a paragraph break is only emitted when leaving it
            setCurrent(sibling, false);
            return true;
        }

        CompositeNode parent;
        // lastComposite still equals this parent, so the next advance takes the leaving branch
        // instead of entering it again.
        if ((parent = currentNode.getParentNode()) != null) {
            setCurrent(parent, true);
            //Returning to the parent emits its paragraph break
            return true;
        }

        // No sibling and no parent: the walk is over.
        return false;
    }

    private Node firstChildOf(CompositeNode node) {
        //A section starts at its body
        if (!expandComposite && node.getNodeType() == NodeType.SECTION)
            return ((Section)node).getBody();

        return node.getFirstChild();
    }

    /**
     * With expandComposite false and section children [A, body, C], the order is body, A, C: after
     * the body the section's first child follows, and the body is skipped when met as a sibling.
     */
    private Node nextSiblingOf(Node node) {
        //After the body, continue with the first child of the section
        if (!expandComposite && node.getNodeType() == NodeType.BODY && node.getParentNode().getFirstChild() != node)
            return node.getParentNode().getFirstChild();

        Node sibling = node.getNextSibling();

        //Skip the body, which was visited first
        if (!expandComposite && sibling != null && sibling.getNodeType() == NodeType.BODY)
            sibling = sibling.getNextSibling();

        return sibling;
    }

    private void setCurrent(Node current, boolean composite) {
        currentNode = current;
        currentText = textOf(current, composite);
        textIndex = -1;
    }

    /**
     * Paragraphs give nothing on entry and one break on leaving; runs give their own text; other
     * nodes give one sentinel character, or nothing when their type is hidden.
     */
    private static String textOf(Node current, boolean composite) {
        switch (current.getNodeType()) {
            case NodeType.PARAGRAPH:
                return composite? ControlChar.PARAGRAPH_BREAK : "";

            case NodeType.RUN:
                return current.getText();

            default:
                return ElementHelper.isHiddenNodeType(current.getNodeType())? "" : sentinel;
        }
    }

    @Override
    public final boolean hasDrawing() {
        return ElementHelper.getDrawing(currentNode) != null;
    }

    @Override
    public final boolean isParagraphStart() {
        return NodeLookup.isParagraphStart(currentNode);
    }

    @Override
    public final boolean isParagraphEnd() {
        return NodeLookup.isParagraphEnd(currentNode);
    }

    @Override
    public final boolean hasTitle() {
        return NodeLookup.getChartTitle(currentNode) != null;
    }

    @Override
    public final boolean hasAnnotation() {
        return NodeLookup.getAnnotation(currentNode) != null;
    }

    @Override
    public final boolean hasSeries() {
        return NodeLookup.getChartSeries(currentNode) != null;
    }

    @Override
    public final boolean hasVisibleSeries() {
        ChartSeries series;
        // Both series checks are false when the current node has no chart series.
        return (series = NodeLookup.getChartSeries(currentNode)) != null && series.zzvv();
    }

    @Override
    public final boolean hasLabels() {
        ChartSeries series;
        return (series = NodeLookup.getChartSeries(currentNode)) != null && series.zzGK();
    }

    @Override
    public final String getTitleText() {
        ChartTitle title;
        return (title = NodeLookup.getChartTitle(currentNode)) != null? title.getText() : null;
    }

    @Override
    public final int getShapeType() {
        Node shape;
        // Gives -1 when the current node has no shape node.
        return (shape = NodeLookup.getShapeNode(currentNode)) == null? -1 : ElementHelper.getShapeType((Shape)shape);
    }

    @Override
    public final int getSeriesIndex() {
        ChartSeries series;
        Node shape;
        // The -1 case depends only on the series; the shape passed on is whatever getShapeNode
        // returns.
        return (series = NodeLookup.getChartSeries(currentNode)) == null? -1 : ElementHelper.getSeriesIndex((Shape)(shape = NodeLookup.getShapeNode(currentNode)), series);
    }

    @Override
    public final Object getShapeNode() {
        return NodeLookup.getShapeNode(currentNode);
    }

    @Override
    public final char currentChar() {
        char result = currentText.charAt(textIndex);
        // Quote characters become a plain double quote and dash characters a plain hyphen, so
        // callers compare against one form of each.
        return CharClassifier.isQuote(result)? '\"' : CharClassifier.isDash(result)? '\u002d' : result;
    }

    /**
     * Splits before the current character: with run "hello" and textIndex 2, the first nextItem
     * makes "he" and "llo", returns "he" and moves the owner to "llo" at index 0; the next call
     * finds offset 0 and returns "llo" whole.
     */
    static class RunCursor extends RunCursorBase {
        RunCursor(DocumentNodeCursor owner) {
            super(owner);
        }

        @Override
        protected final void moveWithinRun(Run run) {
            setRun(run);
            setOffset(0);
        }

        @Override
        protected final boolean hasMoreInRun() {
            return getOffset() != 0;
        }

        @Override
        protected final int getSplitPoint() {
            return getOffset();
        }
    }

    /**
     * Splits after the current character: with run "hello" and textIndex 2 the split point is 3,
     * giving "hel" and "lo"; the owner stays on "hel" at index 2.
     */
    static final class ReverseRunCursor extends RunCursorBase {
        ReverseRunCursor(DocumentNodeCursor owner) {
            super(owner);
        }

        @Override
        protected final void moveWithinRun(Run run) {
            // Keeps the original run and points at its last character, which after the split is
            // the current one, so hasMoreInRun is then false.
            setOffset(getRun().getText().length() - 1);
        }

        @Override
        protected final boolean hasMoreInRun() {
            return getOffset() != getRun().getText().length() - 1;
        }

        @Override
        protected final int getSplitPoint() {
            return getOffset() + 1;
        }
    }

    /**
     * Started on a paragraph or table, run stays null and the first nextItem returns the
     * paragraph; started on a run it splits like RunCursor.
     */
    static final class ParagraphRunCursor extends RunCursor {
        ParagraphRunCursor(DocumentNodeCursor owner) {
            super(owner);

            switch (owner.currentNode.getNodeType()) {
                case NodeType.RUN:
                    break;

                case NodeType.PARAGRAPH:
                    setParagraph((Paragraph)owner.currentNode);
                    break;

                case NodeType.TABLE:
                    // A table node is not itself a paragraph; the paragraph taken from it is what
                    // nextItem returns.
                    setParagraph((Paragraph)owner.currentNode.zz3i());
                    break;

                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        protected final boolean isParagraphOnly() {
            return false;
        }
    }

    abstract static class RunCursorBase implements RunSplitter {
        private DocumentNodeCursor owner;
        private Run run;
        private Paragraph paragraph;
        private int offset;

        protected RunCursorBase(DocumentNodeCursor owner) {
            // Only a run sets run and paragraph here; for other nodes both stay null unless a
            // subclass sets them.
            switch (owner.currentNode.getNodeType()) {
                case NodeType.RUN: {
                    Node current = owner.currentNode;
                    ElementHelper.isSplittableRun(current);
                    run = (Run)current;
                    paragraph = (Paragraph)run.getParentNode();
                    break;
                }
            }

            this.owner = owner;
            // The split offset starts at the owner's current index within the run.
            offset = owner.textIndex;
        }

        @Override
        public final TextFormat createFormat() {
            TextFormat format = new TextFormat();
            format.setAlignment(getAlignmentCode());
            format.setColor(run.getFont().getColor());
            format.setFontName(run.getFont().getName());
            format.setFontSize((float)run.getFont().getSize());
            format.setFontStyle(run.getFont().zzYdX());
            return format;
        }

        /**
         * Maps left, center and right to 0, 1 and 2; any other alignment gives 3.
         */
        private int getAlignmentCode() {
            switch (run.getParentParagraph().zzZ5U().getAlignment()) {
                case ParagraphAlignment.LEFT:
                    return 0;

                case ParagraphAlignment.CENTER:
                    return 1;

                case ParagraphAlignment.RIGHT:
                    return 2;
            }

            return 3;
        }

        @Override
        public final ShapeFormat createShapeFormat() {
            Shape shape = (Shape)ElementHelper.getDrawing(run);
            ShapeFormat format = new ShapeFormat();

            // Fill color is copied only for fill type 0; otherwise the format keeps its default.
            if (shape.zzXKB().getFillType() == 0)
                format.setFillColor(shape.getFillColor());

            ShapeBounds bounds = shape.zzYqr();
            format.setWidth(bounds.getWidth());
            format.setHeight(bounds.getHeight());
            return format;
        }

        @Override
        public final Object nextItem() {
            // The run cursors come only from beginRuns on splittable runs, so for them run is
            // already set here.
            if (!isParagraphOnly() && run == null)
                return paragraph;

            //Skip runs before offset, but continue to update the offset
            while (offset >= run.getText().length()) {
                // An offset past this run's text carries into the next sibling, e.g. offset 7 past
                // a 5-character run becomes 2 there; the cast requires that sibling to be a run.
                offset -= run.getText().length();
                run = (Run)run.getNextSibling();
            }

            if (!hasMoreInRun())
                return run;

            // The clone keeps the run's formatting without children and is inserted directly after
            // it, so the two parts stay in document order.
            Run run2 = (Run)run.deepClone(false);
            paragraph.insertAfter(run2, run);

            // The tail is read from run's full text, so run2 must be set before run is truncated.
            run2.setText(run.getText().substring(getSplitPoint()));
            run.setText(run.getText().substring(0, 0 + getSplitPoint()));

            // If the owner's character fell into the tail, the owner moves there and loses the
            // kept length: index 3 with a split at 2 becomes 1.
            if (owner.currentNode == run && owner.textIndex >= getSplitPoint()) {
                owner.currentNode = run2;
                owner.currentText = run2.getText();
                owner.textIndex -= run.getText().length();
            }

            // The subclass decides where the next call resumes.
            moveWithinRun(run2);
            return run;
        }

        protected abstract void moveWithinRun(Run newRun);

        protected abstract boolean hasMoreInRun();

        protected abstract int getSplitPoint();

        protected final Run getRun() {
            return run;
        }

        protected final void setRun(Run value) {
            run = value;
        }

        protected final void setParagraph(Paragraph value) {
            paragraph = value;
        }

        protected final int getOffset() {
            return offset;
        }

        protected final void setOffset(int value) {
            offset = value;
        }

        protected boolean isParagraphOnly() {
            return true;
        }
    }
}
