/*
 * Immutable holder that ties a node to its parent, its document, an integer position and an inline
 * flag, all fixed at construction and read through getters.
 */
package com.belvovio.search.internal.formatting;

final class InlineNodeContext {

    private CompositeNode parentNode;
    private Node node;
    private Document document;
    private int position;
    private boolean inline;

    /**
     * Stores the arguments as given, without validation.
     */
    InlineNodeContext(CompositeNode parentNode, Node node, Document document, int position, boolean inline) {
        this.parentNode = parentNode;
        this.node = node;
        this.document = document;
        this.position = position;
        this.inline = inline;
    }

    final CompositeNode getParentNode() {
        return this.parentNode;
    }

    final Node getNode() {
        return this.node;
    }

    final Document getDocument() {
        return this.document;
    }

    final int getPosition() {
        return this.position;
    }

    final boolean isInline() {
        return this.inline;
    }

}
