/*
 * Walks a NodeTree depth-first without recursion and calls subclass hooks as each node is entered
 * and left. The entry for the node being visited sits in topEntry, and the entries of its
 * ancestors are saved in entryStack. Each entry moves through the OutputState values: NotStarted,
 * then Started while its children run, then EndPending, then Ended. process() drives these steps.
 * The allowTypeN hooks can stop the walk from going into a node, the onTypeN hooks fire as a node
 * is left, and canContinue can pause the walk. Because all progress is kept in fields, calling
 * process() again picks up where it stopped. initialize or startEntry must run before process().
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.DefaultValueFactory;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.y;

abstract class FormatOutput {
    private String name;
    /**
     * Entry for the node being visited; its cursor, state, mark and count are overwritten on each
     * push and pop.
     */
    private OutputStackEntry topEntry = new OutputStackEntry();
    private NodeTree context;
    /**
     * Saved ancestor entries; only slots 0 to stackDepth-1 are live, and the array is created on
     * the first push.
     */
    private FormatOutput.OutputStackEntry[] entryStack;
    private int stackDepth;
    /**
     * Cursor handed to the latest startEntry, kept so restartEntry can begin the walk again from
     * the same node.
     */
    private NodeCursor pendingState = new NodeCursor();
    private int level;

    static {
        // Registers a factory that makes new OutputStackEntry objects, so the typed array creation
        // in pushEntry has a way to produce entries of this type.
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.registerDefault(FormatOutput.OutputStackEntry.class, new DefaultValueFactory() {
            public FormatOutput.OutputStackEntry create() {
                return new FormatOutput.OutputStackEntry();
            }

            @Override
            public Object create() {
                return this.create();
            }
        });
    }

    /**
     * process() checks this before every step; a subclass that returns false pauses the walk, and
     * process() then returns false unless the top entry has already ended.
     */
    boolean canContinue() {
        return true;
    }

    boolean hasPendingEntry() {
        return false;
    }

    /**
     * Always throws f; the argument is never read.
     */
    void throwUnsupported(l class_arg) {
        throw new f();
    }

    protected final String getName() {
        return this.name;
    }

    protected final NodeTree getContext() {
        return this.context;
    }

    protected final int getLevel() {
        return this.level;
    }

    protected final OutputStackEntry getTopEntry() {
        return this.topEntry;
    }

    // Walks the node tree depth-first; returns true once the output has ended.
    public boolean process() {
        do {
            // Also stops when the top entry is Ended, which happens only once the depth-0 entry
            // has been left, because advanceEntry is skipped at depth 0.
            if (!this.canContinue() || this.getTopEntry().state == 3) {
                return this.getTopEntry().state == 3;
            }

            switch (this.getTopEntry().state) {
                // NotStarted: handleNested decides whether to go into the node. If it refuses, the
                // node is skipped without its exit hook and the walk moves to the next sibling.
                case 0:
                    if (this.handleNested()) {
                        this.enterNested();
                    } else {
                        this.advanceEntry();
                    }
                    break;
                // A parent with children goes from Started to EndPending inside advanceEntry, so
                // this branch sees a container that was entered with no children. It stays here
                // until allowStart returns true, or until canContinue pauses the walk.
                case 1:
                    if (this.processCurrent()) {
                        this.topEntry.state = 2;
                    }
                    break;
                // EndPending: the exit hook fires and the node is marked Ended. Below the root the
                // walk then moves on to the next sibling or back to the parent. At depth 0 the
                // Ended state stays, so the next pass returns true.
                default:
                    this.dispatchCurrent();
                    this.topEntry.state = 3;
                    if (this.stackDepth != 0) {
                        this.advanceEntry();
                    }
            }
        }
        while (true);
    }

    /**
     * context must be assigned before its root is read, so these assignments come before
     * startEntry.
     */
    void initialize(NodeTree context, int level, String name) {
        this.level = level;
        this.name = name;
        this.context = context;
        this.startEntry(this.context.getRoot().copy());
    }

    /**
     * Setting stackDepth to 0 drops all saved ancestors, so the given node becomes the top of a
     * fresh walk with no parent to return to.
     */
    final void startEntry(NodeCursor cursor) {
        this.stackDepth = 0;
        cursor.copyTo(this.topEntry.cursor);
        this.topEntry.state = 0;
        cursor.copyTo(this.pendingState);
    }

    /**
     * Consulted only for a Started entry that is still on top (a container with no children);
     * returning false keeps it from reaching EndPending.
     */
    protected boolean allowStart(NodeCursor cursor, int mark) {
        return true;
    }

    /**
     * The onTypeN hooks default to doing nothing. dispatchCurrent calls most of them as a node is
     * left, while types 10, 20, 22, 23 and 25 get theirs from handleNested as the node is entered.
     * Each hook receives the node's cursor and its mark, the node's position among its siblings.
     */
    protected void onType6(NodeCursor cursor, int mark) {
    }

    protected void onType3(NodeCursor cursor, int mark) {
    }

    protected void onType4(NodeCursor cursor, int mark) {
    }

    protected void onType26(NodeCursor cursor, int mark) {
    }

    protected void onType2(NodeCursor cursor, int mark) {
    }

    protected void onType19(NodeCursor cursor, int mark) {
    }

    protected void onType18(NodeCursor cursor, int mark) {
    }

    protected void onType15(NodeCursor cursor, int mark) {
    }

    protected void onType16(NodeCursor cursor, int mark) {
    }

    protected void onType24(NodeCursor cursor, int mark) {
    }

    protected void onType28(NodeCursor cursor, int mark) {
    }

    protected void onType1(NodeCursor cursor, int mark) {
    }

    protected void onType27(NodeCursor cursor, int mark) {
    }

    protected void onType7(NodeCursor cursor, int mark) {
    }

    protected void onType8(NodeCursor cursor, int mark) {
    }

    protected void onType14(NodeCursor cursor, int mark) {
    }

    protected void onType9(NodeCursor cursor, int mark) {
    }

    protected void onType13(NodeCursor cursor, int mark) {
    }

    protected void onType30(NodeCursor cursor, int mark) {
    }

    protected void onType32(NodeCursor cursor, int mark) {
    }

    /**
     * Starts over from the node given to the latest startEntry, with an empty ancestor stack and
     * state NotStarted.
     */
    protected void restartEntry() {
        this.startEntry(this.pendingState.copy());
    }

    /**
     * The allowTypeN hooks all default to true. Returning false skips that node's children and
     * also its onTypeN exit hook, because advanceEntry runs instead of enterNested.
     */
    protected boolean allowType6(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType3(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType4(NodeCursor cursor, int mark) {
        return true;
    }

    protected void onType23(NodeCursor cursor, int mark) {
    }

    protected void onType25(NodeCursor cursor, int mark) {
    }

    protected void onType22(NodeCursor cursor, int mark) {
    }

    protected void onType20(NodeCursor cursor, int mark) {
    }

    protected void onType10(NodeCursor cursor, int mark) {
    }

    protected boolean allowType26(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType2(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType19(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType18(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType15(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType16(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType24(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType28(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType1(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType27(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType7(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType8(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType14(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType9(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType13(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType30(NodeCursor cursor, int mark) {
        return true;
    }

    protected boolean allowType32(NodeCursor cursor, int mark) {
        return true;
    }

    /**
     * A true result is the only way this branch sets EndPending.
     */
    private boolean processCurrent() {
        return this.allowStart(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
    }

    /**
     * Types 0, 5, 10 to 12, 17, 20 to 23, 25, 29, 31 and any unlisted type have no exit hook here;
     * types 10, 20, 22, 23 and 25 already had their hook called on entry.
     */
    private void dispatchCurrent() {
        switch (this.getTopEntry().cursor.getNodeType()) {
            case 0:
            case 5:
                break;
            case 1:
                this.onType1(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 2:
                this.onType2(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 3:
                this.onType3(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 4:
                this.onType4(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 6:
                this.onType6(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 7:
                this.onType7(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 8:
                this.onType8(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 9:
                this.onType9(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 10:
            case 11:
            case 12:
                break;
            case 13:
                this.onType13(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 14:
                this.onType14(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 15:
                this.onType15(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 16:
                this.onType16(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 17:
                break;
            case 18:
                this.onType18(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 19:
                this.onType19(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                break;
            case 24:
                this.onType24(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 25:
                break;
            case 26:
                this.onType26(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 27:
                this.onType27(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 28:
                this.onType28(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                break;
            case 29:
                break;
            case 30:
                // There is no break after the type 30 hook, so control falls into the shared break
                // under default; type 32 is the last case and ends the switch.
                this.onType30(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 31:
            default:
                break;
            case 32:
                this.onType32(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
        }

    }

    /**
     * Does nothing at depth 0. Otherwise it clears the flag that pushEntry set on the node being
     * left and restores the parent's saved entry, with its state and count.
     */
    private void popEntry() {
        if (this.stackDepth != 0) {
            // clear the "on stack" flag (bit 2) of the node being left
            this.context.nodes[this.getTopEntry().cursor.getIndex()].flags = (byte) (this.context.nodes[this.getTopEntry().cursor.getIndex()].flags & 253);
            this.entryStack[--this.stackDepth].copyTo(this.topEntry);
        }
    }

    /**
     * Leaves the current node for its next sibling, or returns to the parent when there is none.
     * The sibling is read before the pop because the parent is on top afterwards. The parent's
     * count goes up once per child left, so when the walk moves from its first child to the
     * second, the count goes from 0 to 1 and the second child's mark is 1.
     */
    private void advanceEntry() {
        NodeCursor nextCursor = this.getTopEntry().cursor.nextSibling().copy();
        this.popEntry();
        ++this.topEntry.count;
        if (!nextCursor.isNull()) {
            this.pushEntry(nextCursor.copy());
        } else {
            // With no sibling left, all the parent's children are done, so the parent moves
            // straight to EndPending and its exit hook runs on the next pass.
            this.topEntry.state = 2;
        }

    }

    /**
     * Saves the current top as an ancestor and makes cursor the new top. The stack starts with 32
     * slots and doubles when full (32, 64, 128), copying the stackDepth live entries into the new
     * array.
     */
    private void pushEntry(NodeCursor cursor) {
        if (this.entryStack == null) {
            this.entryStack = (FormatOutput.OutputStackEntry[]) ArrayWrapper.unwrap(ArrayWrapper
                    .a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(FormatOutput.OutputStackEntry.class), 32));
        } else if (this.stackDepth == this.entryStack.length) {
            FormatOutput.OutputStackEntry[] newStack = (FormatOutput.OutputStackEntry[]) ArrayWrapper.unwrap(ArrayWrapper
                    .a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(FormatOutput.OutputStackEntry.class), this.entryStack.length * 2));
            ArrayWrapper.copy(ArrayWrapper.wrap(this.entryStack), 0, ArrayWrapper.wrap(newStack), 0, this.stackDepth);
            this.entryStack = newStack;
        }

        // copyTo writes into the object already in the slot rather than storing a reference, so
        // every slot must hold an entry before this line runs.
        this.getTopEntry().copyTo(this.entryStack[this.stackDepth++]);
        cursor.copyTo(this.topEntry.cursor);
        this.topEntry.state = 0;
        // Must run before count is reset: it takes the parent's count, still held in topEntry, as
        // the new node's position among its siblings.
        this.topEntry.mark = this.getTopEntry().count;
        this.topEntry.count = 0;
        // mark the entered node as being on the stack
        this.context.nodes[cursor.getIndex()].flags = (byte) (this.context.nodes[cursor.getIndex()].flags | 2);
    }

    /**
     * Goes into the first child if there is one, leaving the parent Started on the stack. A
     * childless container waits as Started for allowStart. Any other childless node goes straight
     * to EndPending.
     */
    private void enterNested() {
        NodeCursor nestedCursor = this.getTopEntry().cursor.firstChild().copy();
        if (!nestedCursor.isNull()) {
            this.topEntry.state = 1;
            this.pushEntry(nestedCursor.copy());
        } else if (this.getTopEntry().cursor.isContainer()) {
            this.topEntry.state = 1;
        } else {
            this.topEntry.state = 2;
        }

    }

    /**
     * Returns whether the walk may go into the node. Types 10, 20, 22, 23 and 25 fire their
     * onTypeN hook here and return false, so they are never entered and get no exit hook. Types
     * with no allowTypeN hook are always entered.
     */
    private boolean handleNested() {
        switch (this.getTopEntry().cursor.getNodeType()) {
            case 1:
                return this.allowType1(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 2:
                return this.allowType2(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 3:
                return this.allowType3(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 4:
                return this.allowType4(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 5:
            case 11:
            case 12:
            case 17:
            case 21:
            case 29:
            default:
                return true;
            case 6:
                return this.allowType6(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 7:
                return this.allowType7(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 8:
                return this.allowType8(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 9:
                return this.allowType9(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 10:
                this.onType10(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                return false;
            case 13:
                return this.allowType13(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 14:
                return this.allowType14(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 15:
                return this.allowType15(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 16:
                return this.allowType16(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 18:
                return this.allowType18(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 19:
                return this.allowType19(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 20:
                this.onType20(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                return false;
            case 22:
                this.onType22(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                return false;
            case 23:
                this.onType23(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                return false;
            case 24:
                return this.allowType24(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 25:
                this.onType25(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
                return false;
            case 26:
                return this.allowType26(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 27:
                return this.allowType27(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 28:
                return this.allowType28(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 30:
                return this.allowType30(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
            case 32:
                return this.allowType32(this.getTopEntry().cursor.copy(), this.getTopEntry().mark);
        }
    }

    /**
     * State of one node visit, used both for the top entry and for each saved ancestor.
     */
    protected static class OutputStackEntry extends y {
        // one of the OutputState values
        byte state;
        NodeCursor cursor = new NodeCursor();
        /**
         * Zero-based position of this node among its siblings, taken from the parent's count when
         * the node was pushed.
         */
        int mark;
        /**
         * Number of this node's children already left, whether skipped or ended; advanceEntry
         * increments it after each pop.
         */
        int count;

        public OutputStackEntry() {
        }

        /**
         * Fills dest in place, including its existing cursor object, which is how pushEntry and
         * popEntry move entries in and out of stack slots.
         */
        public void copyTo(FormatOutput.OutputStackEntry dest) {
            dest.state = this.state;
            this.cursor.copyTo(dest.cursor);
            dest.mark = this.mark;
            dest.count = this.count;
        }

        public FormatOutput.OutputStackEntry copy() {
            FormatOutput.OutputStackEntry clone = new FormatOutput.OutputStackEntry();
            this.copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares the same four fields that hashCode mixes, so equal entries always get equal
         * hash codes.
         */
        private boolean sameAs(FormatOutput.OutputStackEntry other) {
            return other.state == this.state && ObjectHelper.equals(other.cursor, this.cursor) && other.mark == this.mark &&
                    other.count == this.count;
        }

        /**
         * Standard 31-multiplier mix of count, mark, cursor hash and state; a null cursor adds 0.
         */
        @Override
        public int hashCode() {
            byte prime = 31;
            int result = 1;
            result = prime * result + this.count;
            result = prime * result + this.mark;
            result = prime * result + (this.cursor == null ? 0 : this.cursor.hashCode());
            result = prime * result + this.state;
            return result;
        }

        @Override
        public boolean equals(Object otherObj) {
            // With assertions enabled, a null argument fails here, before the null check below can
            // return false.
            assert otherObj != null;

            if (ObjectHelper.referenceEquals((Object) null, otherObj)) {
                return false;
            } else if (ObjectHelper.referenceEquals(this, otherObj)) {
                return true;
            } else if (!(otherObj instanceof FormatOutput.OutputStackEntry)) {
                return false;
            } else {
                FormatOutput.OutputStackEntry other = (FormatOutput.OutputStackEntry) otherObj;
                return this.sameAs(other);
            }
        }

        /**
         * Like clone(), returns copy(), so both names give an entry built by copyTo.
         */
        @Override
        public Object Clone() {
            return this.copy();
        }
    }

    /**
     * Names the byte values used in OutputStackEntry.state: 0 NotStarted, 1 Started, 2 EndPending,
     * 3 Ended.
     */
    protected static final class OutputState extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l {
        private OutputState() {
        }

        static {
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(FormatOutput.OutputState.class, Byte.class) {
                {
                    this.addConstant("Ended", 3L);
                    this.addConstant("EndPending", 2L);
                    this.addConstant("NotStarted", 0L);
                    this.addConstant("Started", 1L);
                }
            });
        }
    }
}
