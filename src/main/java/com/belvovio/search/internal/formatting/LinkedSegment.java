/*
 * A segment that joins a type-9 item above it, provided a type-7 predecessor ends immediately
 * before it. On success it links to that item, releases the predecessor's link and detaches
 * itself.
 */
package com.belvovio.search.internal.formatting;

final class LinkedSegment extends SegmentBase
{
    @Override
    final int getType() {
        return 8;
    }

    LinkedSegment(SegmentData data, int length) {
        super(data, length);
    }

    @Override
    final boolean tryLink(LayoutItem above) {
        if (above.getType() != 9) return false;
        if (isLinked()) return false;
        if (!LinkRules.canLink(this, above)) return false;

        // Without a qualifying predecessor nothing changes; if the predecessor is already linked,
        // success is reported without changes.
        LayoutItem anchor = findLeadingPredecessor();
        if (anchor == null) return false;
        if (anchor.isLinked()) return true;

        this.linkTo(above);
        LayoutItem earlier = anchor.releaseLink();
        this.detach();

        // Reports success only when the predecessor held a link that was released.
        return earlier != null;
    }

    @Override
    protected final boolean allowsChildren() { return false; }

    final LayoutItem findLeadingPredecessor() {
        if (getPreviousItem() == null) return null;

        LayoutItem parent = (LayoutItem)getPreviousItem();
        if (parent.getType() != 7) return null;
        // The predecessor qualifies only when it ends right before this segment starts.
        if (parent.getEndIndex() + 1 == getStartIndex()) return parent;
        return null;
    }
}
