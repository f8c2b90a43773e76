/*
 * Represents a node in the PDF outline tree. Each item links to its parent and its siblings and
 * keeps pointers to its first and last child. addChild appends to that child list. write emits the
 * item's dictionary and then every descendant in depth-first order.
 */
package com.belvovio.search.internal.pdf.content;

class OutlineItem extends PdfObject {

    String title;

    int level;

    Destination destination;

    OutlineItem parent;

    OutlineItem prev;

    OutlineItem next;

    OutlineItem firstChild;

    OutlineItem lastChild;

    OutlineItem(DocumentContext context, String title, int level, Destination destination) {
        super(context);
        this.title = title;
        this.level = level;
        this.destination = destination;
    }

    @Override
    public void write(CellEntry writer) {
        writer.markOffset(getObjectEntry());
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeStringEntry("/Title", this.title);
        // parent is dereferenced without a check, so an item must have been attached with addChild
        // before it is written.
        writer.writeEntry("/Parent", this.parent.getReference());
        if (this.prev != null) {
            writer.writeEntry("/Prev", this.prev.getReference());
        }
        if (this.next != null) {
            writer.writeEntry("/Next", this.next.getReference());
        }
        if (this.firstChild != null) {
            writer.writeEntry("/First", this.firstChild.getReference());
        }
        if (this.lastChild != null) {
            writer.writeEntry("/Last", this.lastChild.getReference());
        }
        if (this.firstChild != null) {
            // Counts direct children only. With three children, level 2 and minor version 4 it
            // writes 3, while level 4 writes -3.
            int count = countChildren();
            // a negative count marks the item as closed
            if (this.level >= context.getSettings().getVersionMinor())
                count = -count;
            writer.writeIntEntry("/Count", count);
        }
        writer.writeKey("/Dest");
        destination.writeTo(writer);
        writer.endDictionary();
        writer.endObject();

        OutlineItem child = this.firstChild;
        while (child != null) {
            child.write(writer);
            child = child.next;
        }
    }

    void addChild(OutlineItem child) {
        if (this.firstChild == null) {
            this.firstChild = child;
        } else {
            // Appends after the current last child. The child is not unlinked from any earlier
            // list and its next link is left as it is, so it must be a fresh item.
            this.lastChild.next = child;
            child.prev = this.lastChild;
        }
        this.lastChild = child;
        child.parent = this;
    }

    private int countChildren() {
        int count = 0;
        OutlineItem child = this.firstChild;
        while (child != null) {
            count++;
            child = child.next;
        }
        return count;
    }
}
