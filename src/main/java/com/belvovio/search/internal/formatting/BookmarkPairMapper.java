/*
 * Builds a map from each bookmark start (node type 9) to its bookmark end (node type 10) by
 * walking the document's children depth-first. Starts are added with a null value, and each end
 * later fills in the start whose name matches. The filter is checked on marker nodes only outside
 * accepted subtrees, and the first rejected marker stops the whole walk. build creates a fresh map
 * on each call, so an earlier result is not reused.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.StringChecks;

import java.util.HashMap;
import java.util.Map;

final class BookmarkPairMapper {
    private DocumentBase document;
    private NodeFilter filter;
    private Map<Node, Node> bookmarkPairs;

    BookmarkPairMapper(DocumentBase document, NodeFilter filter) {
        this.document = document;
        this.filter = filter;
    }

    final Map<Node, Node> build() {
        this.bookmarkPairs = new HashMap<Node, Node>();
        this.scanChildren(this.document, false);
        return this.bookmarkPairs;
    }

    /**
     * Returns false to abort the whole traversal, and the false passes up through every recursive
     * call. clear stays true until a marker in this sibling list is accepted. A rejection before
     * that point discards every pair collected so far, including pairs from earlier branches.
     */
    private boolean scanChildren(CompositeNode parent, boolean parentAccepted) {
        boolean clear = true;
        Node child = parent.getFirstChild();
        while (child != null) {
            if (!parentAccepted && NodeMarker.isMarker(child)) {
                if (!this.filter.accepts(child)) {
                    if (clear) {
                        this.bookmarkPairs.clear();
                    }
                    return false;
                }
                clear = false;
            }
            if (child instanceof CompositeNode) {
                // A child counts as accepted when its parent was accepted or the filter accepts
                // it. Inside accepted subtrees, markers are no longer checked.
                if (!this.scanChildren((CompositeNode)child, parentAccepted || this.filter.accepts(child))) {
                    return false;
                }
            } else if (child.getNodeType() == 9) {
                // A start with no end found keeps a null value in the returned map.
                MathUtil.addEntry(this.bookmarkPairs, child, null);
            } else if (child.getNodeType() == 10) {
                BookmarkEnd bookmarkEnd = (BookmarkEnd)child;
                Node matchingStart = BookmarkPairMapper.findMatchingStart(this.bookmarkPairs, bookmarkEnd);
                if (matchingStart != null) {
                    this.bookmarkPairs.put(matchingStart, bookmarkEnd);
                }
            }
            child = child.getNextSibling();
        }
        return true;
    }

    /**
     * Linear scan over the recorded starts by name. With duplicate names, whichever matching start
     * the HashMap yields first is paired. The cast holds because only type-9 nodes are added as
     * keys.
     */
    private static Node findMatchingStart(Map<Node, Node> map, BookmarkEnd bookmarkEnd) {
        for (Node candidate : map.keySet()) {
            BookmarkStart bookmarkStart = (BookmarkStart)candidate;
            if (!StringChecks.equals(bookmarkStart.getName(), bookmarkEnd.getName())) continue;
            return bookmarkStart;
        }
        return null;
    }
}
