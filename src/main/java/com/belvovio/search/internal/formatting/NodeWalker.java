/*
 * Drives a cursor over a node list and hands each position to one of four overridable callbacks
 * for subclasses to implement. walkNodes picks the callback by three tests: whether the cursor
 * state is hidden, whether the node is composite, and whether the field's start or end node lies
 * within it. The flag it sets is passed to the next advance call. A callback may call stop() to
 * end the walk before the next advance.
 */
package com.belvovio.search.internal.formatting;

class NodeWalker extends NodeCursor {

    // Flag used to terminate nodewalker early
    private boolean stopped;

    protected NodeWalker(NodeList3 coverage) {
        super(coverage, true);
    }

    // Run the loop
    protected final void walkNodes() throws Exception {
        stopped = false;

        boolean advance = true;
        Node subtreeStart = null;

        while (!stopped && this.advance(advance, false)) {
            // When advance leaves the cursor on the node just handled, that node is skipped so its
            // callback does not fire twice.
            if (subtreeStart == this.getCurrentNode()) {
                continue;
            }
            if (this.getState().isHidden()) {
                if (this.getCurrentNode().isComposite()) {
                    Node separator = this.getField().getEnd().getNode();
                    if (ElementHelper.isWithin(separator, this.getCurrentNode())) {
                        this.onCompositeEnter();
                    }
                }
            } else {
                // A visible composite is visited, and the next advance gets true, only when the
                // field's start node lies within it. Otherwise it is skipped and the next advance
                // gets false, as after a leaf.
                if (this.getCurrentNode().isComposite()) {
                    Node lastNodeBelow = this.getField().getStart().getNode();
                    if (!ElementHelper.isWithin(lastNodeBelow, this.getCurrentNode())) {
                        this.onCompositeSkip();
                        advance = false;
                    } else {
                        this.onCompositeVisit();
                        advance = true;
                    }
                } else {
                    this.onLeaf();
                    advance = false;
                }
            }
            subtreeStart = this.getCurrentNode();
        }
    }

    // Callback
    protected void onLeaf() throws Exception {
    }

    // Callback
    protected void onCompositeEnter() throws Exception {
    }

    // Callback
    protected void onCompositeVisit() throws Exception {
    }

    // Callback
    protected void onCompositeSkip() throws Exception {
    }

    protected final void stop() {
        stopped = true;
    }

}
