/*
 * Rewrites a field's result so that a named bookmark covers it and it shows a link target.
 * insertBookmark removes any bookmark with the same name, replaces the result with either the
 * target reference's text or a copy of the target's nodes, and then places BookmarkStart right
 * after the field separator and BookmarkEnd right before the field end.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringChecks;

final class FieldBookmarkUpdater extends FieldUpdater
{
    private String bookmarkName;
    private LinkTarget linkTarget;

    /**
     * A null ending element gives a null target, which makes insertBookmark do nothing.
     */
    FieldBookmarkUpdater(Field field, String bookmarkName, String linkEndingElement)
    {
        this(field, bookmarkName, linkEndingElement == null ? null : new ReferenceLinkTarget(new TextReference(linkEndingElement)));
    }

    FieldBookmarkUpdater(Field field, String bookmarkName, LinkTarget linkTraget)
    {
        super(field);
        this.bookmarkName = bookmarkName;
        this.linkTarget = linkTraget;
    }

    @Override
    final void insertBookmark() throws Exception
    {
        if (!StringChecks.isNotEmpty(this.bookmarkName) || this.linkTarget == null)
            return;
        LinkedNodes nodes;
        Bookmark bookmark = FieldTypeNames.findBookmark(getField(), this.bookmarkName);
        if (bookmark != null)
            bookmark.remove();
        // Without nodes only the reference text is written as the result; with nodes the old
        // result is removed, the field is marked separated and the nodes are copied in ahead of
        // the field end.
        if ((nodes = this.linkTarget.getNodes()) == null)
        {
            String text = linkTarget.getReference().getText();
            FieldResultWriter writer = new FieldResultWriter(getField(), text, false);
            writer.write();
        }
        else
        {
            getField().remove(1);
            getField().setSeparated(true);
            FieldContentWriter.write(nodes, getField().getEnd(), new NodeCopier(nodes, true), null, 7);
        }
        BookmarkStart bookmarkStart = new BookmarkStart(getDocument(), this.bookmarkName);
        getField().getSeparator().getParentParagraph().insertAfter(bookmarkStart, getField().getSeparator());
        BookmarkEnd bookmarkEnd = new BookmarkEnd(getDocument(), this.bookmarkName);
        getField().getEnd().getParentParagraph().insertBefore(bookmarkEnd, getField().getEnd());
    }
}
