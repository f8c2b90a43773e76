package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.LINQExtensions;
import com.belvovio.search.internal.border.internal.ObjectStack;
import com.belvovio.search.internal.border.internal.RecordHandler;

// Walks the nodes of a field and reports its text one character at a time
final class FieldTextExtractor implements RecordHandler, TextSource {
    // Kind of the current position reported by getPhase():
    // 0 - the current node is a Run whose character is returned by currentChar()
    // 4 - the current node is the FieldStart of a top-level field
    // 5 - the current node is the FieldSeparator or FieldEnd of a top-level field
    // 6 - the current node is the FieldEnd of a top-level field
    // 1, 2 and 3 describe other kinds of nodes
    private int phase;

    private boolean finished;

    // Whether the FieldStart the extractor began with is in the excluded set
    private boolean startExcluded;

    private FieldHandler handler;

    private NodeCursor cursor;

    // Greater than 0 while the part between a FieldStart and its FieldSeparator is being passed
    private int lockCount;

    // Nesting level of the fields around the current node
    private int depth;

    // FieldStart of the current top-level field
    private Node fieldStart;

    // FieldSeparator of the current top-level field
    private Node fieldSeparator;

    // Inlines that are skipped while walking
    private InlineSet excludedInlines;

    // Currently opened and not yet closed FieldStart-s
    private ObjectStack<FieldStart> openStarts = new ObjectStack<>();

    /**
     * Passes moveNext as false, so the first moveNext call in extractText lands on the first
     * reported node rather than skipping it.
     */
    private FieldTextExtractor(Field field) {
        this(field, false);
    }

    @Override
    public final void dispose() {}

    FieldTextExtractor(Field field, boolean moveNext) {
        this.handler = new FieldUpdateHandler(field);
        init(field.getStart(), field.getNodeList(0), moveNext,
                field.hasFieldNode() ? field.getInlines().getInlineSet() : null);
    }

    FieldTextExtractor(FieldContext fld, boolean moveNext) {
        this.handler = new FieldNodeHandler(fld);
        init(fld.getField().getStart(), fld.getNodeList(), moveNext,
                fld.getField().hasFieldNode() ? fld.getField().getInlines().getInlineSet() : null);
        // A nested field is counted one level deeper, which shifts the levels that isTopLevel and
        // isAtRoot test.
        if (fld.isNested()) {
            depth++;
        }
    }

    // This constructor is used for FieldStart and FieldChar nodes that are not referenced by Field-s
    FieldTextExtractor(FieldStart start, FieldChar end, boolean initialize) {
        this.handler = null;
        init(start, new NodeList3(start, false, end, false), true, null);
    }

    // Prepares the cursor and (optionally) moves to the first reported node
    private void init(FieldStart start, NodeList3 nodes, boolean moveNext, InlineSet inlineSet) {
        // A missing inline set becomes an empty one, so isExcluded never sees null.
        this.excludedInlines = inlineSet != null ? inlineSet : new InlineSet();
        // Computed once. When true, advanceToVisible does not skip any excluded inline.
        this.startExcluded = isExcluded(start);
        this.cursor = new NodeCursor(nodes);

        if (moveNext) {
            this.moveNext();
        }
    }

    // Extracts the visible text of a Field
    static String extractText(Field field) {
        // Only characters of non-hidden Runs (phase 0) are kept; field chars and other nodes add
        // nothing, and an unknown phase throws.
        StringBuilder result = new StringBuilder();
        FieldTextExtractor extractor = new FieldTextExtractor(field);

        try {
            while (extractor.moveNext()) {
                switch (extractor.getPhase()) {
                    case 0: {
                        if (!extractor.isHiddenRun()) {
                            result.append(extractor.currentChar());
                        }
                        break;
                    }
                    case 1: {
                        break;
                    }
                    case 2: {
                        break;
                    }
                    case 3: {
                        break;
                    }
                    case 4: {
                        break;
                    }
                    case 5: {
                        break;
                    }
                    case 6: {
                        break;
                    }
                    default:
                        throw new IllegalArgumentException();
                }
            }
        } finally {
            extractor.dispose();
        }

        return result.toString();
    }

    // Moves to the next character in document order or into the next Node if necessary
    @Override
    public final boolean moveNext() {
        try {
            if (isAtRoot()) {
                if (phase == 5) {
                    // A FieldEnd reported as 5 is reported once more as 6
                    if (cursor.getCurrentNode().getNodeType() == 24) {
                        phase = 6;
                        return true;
                    }
                }
            }

            // A node of type 5 left while no handler is pending becomes a bound. Nodes that
            // contain it are not reported again on the way out.
            Node prevResultBound = null;
            if (cursor.getCurrentNode() != null && cursor.getCurrentNode().getNodeType() == 5 && !this.isHandlerLocked()) {
                prevResultBound = cursor.getCurrentNode();
            }

            // Advances until a reportable node is found. Running out of nodes marks the extractor
            // finished.
            do {
                if (!this.advanceToVisible()) {
                    finished = true;
                    return false;
                }
            } while (!this.isOutputPosition(prevResultBound));
            return true;
        } catch (Exception ex) {
            // Checked exceptions from the walk are rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    // Advances the cursor, skipping excluded inlines
    private boolean advanceToVisible() {
        Inline currentInline;
        do {
            if (!cursor.advance(true, isBoundaryNode())) {
                return false;
            }
            if (startExcluded) {
                return true;
            }
            // Field chars are never skipped here, even when excluded, so depth, lockCount and
            // openStarts stay balanced.
            if (cursor.getCurrentNode() instanceof FieldChar) {
                return true;
            }
            if ((currentInline = LINQExtensions.as(cursor.getCurrentNode(), Inline.class)) == null) {
                return true;
            }
        } while (isExcluded(currentInline));
        return true;
    }

    // Returns true when the current node has to be reported to the caller
    private boolean isOutputPosition(Node prevResultBound) throws Exception {
        boolean insideBound = prevResultBound != null && cursor.getCurrentNode().contains(prevResultBound);
        if (cursor.getCurrentNode() instanceof FieldChar) {
            // Field chars always update nesting and locking, even inside the bound, but are
            // reported only outside it.
            return handleFieldChar() && !insideBound;
        }
        if (insideBound) {
            return false;
        }
        // While the code part of a field is being passed, no node is reported.
        if (isLocked()) {
            return false;
        }
        return updatePhase();
    }

    // Tracks field nesting and locking; returns true when the field char has to be reported
    private boolean handleFieldChar() throws Exception {
        switch (cursor.getCurrentNode().getNodeType()) {
            case 22: {
                // Every FieldStart, nested ones included, takes a lock and a level. Code inside
                // nested fields stays locked too.
                lockCount++;
                depth++;
                openStarts.push((FieldStart) cursor.getCurrentNode());
                if (isTopLevel()) {
                    fieldStart = cursor.getCurrentNode();
                    phase = 4;
                    return !isSkippableField(cursor.getCurrentNode());
                }
                break;
            }
            case 23: {
                if (isTopLevel()) {
                    // Recorded before the ignore and exclusion checks, so the handler still sees
                    // the separator when the lock is not released here.
                    fieldSeparator = cursor.getCurrentNode();
                }
                FieldSeparator separator = (FieldSeparator) cursor.getCurrentNode();
                // An ignored separator or an excluded field keeps the lock. It is dropped at the
                // FieldEnd instead, through lockHeld.
                if (FieldTypeNames.shouldIgnore(separator)) {
                    return false;
                }
                if (isFieldExcluded(openStarts.size() > 0 ? openStarts.peek() : null, separator, null)) {
                    return false;
                }
                lockCount--;
                if (isTopLevel()) {
                    phase = 5;
                    return !isSkippableField(cursor.getCurrentNode());
                }
                break;
            }
            case 24: {
                if (isTopLevel()) {
                    // Must run before fieldStart and fieldSeparator are cleared, since
                    // FieldUpdateHandler reads both.
                    notifyFieldEnd();
                    fieldStart = null;
                    fieldSeparator = null;
                }
                depth--;
                FieldStart start = openStarts.size() > 0 ? openStarts.pop() : null;
                FieldEnd end = (FieldEnd) cursor.getCurrentNode();
                // The lock is still held when the separator was not passed
                boolean lockHeld = !(end.hasSeparator()
                        && !FieldTypeNames.shouldIgnore(end) && !isFieldExcluded(start, null, end));
                // The conditions mirror the separator checks, so the lock taken at the FieldStart
                // is dropped once.
                if (lockHeld) {
                    lockCount--;
                }
                // After depth-- this means a top-level field just closed. With the lock still held
                // it is reported as 5, and the next moveNext reports it again as 6.
                if (isAtRoot()) {
                    phase = lockHeld ? 5 : 6;
                    return !isSkippableField(cursor.getCurrentNode());
                }
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        return false;
    }

    /**
     * A null start counts as not excluded. The field is excluded when either its start or its end
     * is in the excluded set.
     */
    private boolean isFieldExcluded(FieldStart start, FieldSeparator separator, FieldEnd end) {
        if (start == null) {
            return false;
        }
        if (isExcluded(start)) {
            return true;
        }
        if (end == null) {
            // Given only a separator, the end is found from it.
            end = FieldBounds.locate(new FieldBounds(), separator, true).getEnd();
        }
        if (isExcluded(end)) {
            return true;
        }
        return false;
    }

    private static boolean isSkippableField(Node node) {
        FieldChar fc = (FieldChar) node;
        return FieldTypeNames.isSkippableType(fc.getFieldType());
    }

    // Updates the Field after we have passed its FieldEnd
    private void notifyFieldEnd() throws Exception {
        if (handler != null) {
            handler.onFieldEnd(this);
        }
    }

    // returns true to indicate it's okay to produce a character for the current node
    private boolean updatePhase() {
        // Returns false for node types that are passed silently. Other nodes set the phase that
        // getPhase reports.
        switch (cursor.getCurrentNode().getNodeType()) {
            case 2: {
                phase = 3;
                break;
            }
            case 8: {
                phase = 2;
                break;
            }
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 25:
            case 27:
            case 28:
            case 33:
            case 34:
                return false;
            case 21: {
                // An empty Run is not reported, because currentChar would call charAt on an empty
                // string.
                if (((Run) cursor.getCurrentNode()).getText().length() == 0) {
                    return false;
                }
                phase = 0;
                break;
            }
            default:
                phase = 1;
                break;
        }
        return true;
    }

    /**
     * Node types that are passed to cursor.advance as boundaries. They include the field char
     * types 22 to 24.
     */
    private boolean isBoundaryNode() {
        if (cursor.getCurrentNode() == null) {
            return false;
        }
        switch (cursor.getCurrentNode().getNodeType()) {
            case 9:
            case 10:
            case 22:
            case 23:
            case 24:
            case 27:
            case 28:
            case 33:
            case 34:
                return true;
            default:
                return false;
        }
    }

    // Reports the current position to the caller
    @Override
    public final NodeState getState() {
        // Phases 4 and 6 report the field char itself and phase 5 reports its end. A composite
        // other than type 18 reports its start while deep and its end otherwise.
        switch (phase) {
            case 4:
            case 6:
                return NodeState.ofNode(cursor.getCurrentNode());

            case 5:
                return NodeState.ofNodeEnd(cursor.getCurrentNode());

            default:
                if (cursor.getCurrentNode().isComposite() && cursor.getCurrentNode().getNodeType() != 18) {
                    if (cursor.getState().isDeep()) {
                        return cursor.getCurrentNode().getStartState();
                    }
                    return cursor.getCurrentNode().getEndState();
                }
                return cursor.getState().toSkip();
        }
    }

    @Override
    public final Node getCurrentNode() {
        return cursor.getCurrentNode();
    }

    private boolean isLocked() {
        return this.lockCount > 0;
    }

    private boolean isTopLevel() {
        return this.depth == 1;
    }

    private boolean isAtRoot() {
        return this.depth == 0;
    }

    @Override
    public final int getPhase() {
        return phase;
    }

    // Shortcut for checking if we're sitting in a hidden Run
    @Override
    public final boolean isHiddenRun() {
        return cursor.getState().isHidden();
    }

    @Override
    public final char currentChar() {
        String text = ((Run) cursor.getCurrentNode()).getText();
        return text.charAt(cursor.getState().getCharIndex());
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final int getLocaleId() {
        Inline inline = LINQExtensions.as(cursor.getCurrentNode(), Inline.class);
        // 1024 is returned whenever the current node is not an Inline. The same holds for the two
        // getters below.
        return inline != null ? inline.getFont().getLocaleId() : 1024;
    }

    @Override
    public final int getLocaleIdFarEast() {
        Inline inline = LINQExtensions.as(cursor.getCurrentNode(), Inline.class);
        return inline != null ? inline.getFont().getLocaleIdFarEast() : 1024;
    }

    @Override
    public final int getLocaleIdBi() {
        Inline inline = LINQExtensions.as(cursor.getCurrentNode(), Inline.class);
        return inline != null ? inline.getFont().getLocaleIdBi() : 1024;
    }

    @Override
    public final boolean isBidi() {
        Inline inline = LINQExtensions.as(cursor.getCurrentNode(), Inline.class);
        return inline != null && inline.getFont().getBidi();
    }

    private boolean isHandlerLocked() {
        return this.handler != null && this.handler.isPending();
    }

    private boolean isExcluded(Inline inline) {
        return excludedInlines.contains(inline);
    }

    static final class FieldNodeHandler implements FieldHandler {
        private FieldContext context;

        FieldNodeHandler(FieldContext context) {
            this.context = context;
        }

        @Override
        public final void onFieldEnd(FieldTextExtractor extractor) {}

        @Override
        public final boolean isPending() {
            return context.isPending();
        }
    }

    static final class FieldUpdateHandler implements FieldHandler {
        private Field field;

        FieldUpdateHandler(Field field) {
            this.field = field;
        }

        @Override
        public final void onFieldEnd(FieldTextExtractor extractor) throws Exception {
            if (field.hasFieldNode()) {
                // Gives the field node the start, separator and end just passed. The separator is
                // null if the field had none.
                field.getFieldNode().setNodes((FieldStart) extractor.fieldStart, (FieldSeparator) extractor.fieldSeparator,
                        (FieldEnd) extractor.getCurrentNode());
            }
        }

        @Override
        public final boolean isPending() {
            // A field without a field node is never pending.
            return field.hasFieldNode() && field.getFieldNode().isPending();
        }
    }

    interface FieldHandler {
        void onFieldEnd(FieldTextExtractor extractor) throws Exception;

        boolean isPending();
    }
}
