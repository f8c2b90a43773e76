/*
 * Holds one comment's author, text, sheet number, row and column as named properties of a custom
 * package typed as Presentation. Setters are package-private, so only code in this package fills
 * it in.
 */
package com.belvovio.search.internal.c.g.md.core;

public class SpreadsheetComment extends CustomPackage
{
    SpreadsheetComment()
    {
        super(MetadataType.Presentation);
    }

    public final String getAuthor()
    {
        return getValue("CommentAuthor").toClass(String.class);
    }

    final void setAuthor(String value)
    {
        setValue("CommentAuthor", value);
    }

    public final String getText()
    {
        return getValue("CommentText").toClass(String.class);
    }

    final void setText(String value)
    {
        setValue("CommentText", value);
    }

    /**
     * toClassOrDefault(0) makes an unset value read as 0, so callers cannot tell it apart from an
     * explicit 0.
     */
    public final int getSheetNumber()
    {
        return getValue("CommentSheetNumber").toClassOrDefault(0).intValue();
    }

    final void setSheetNumber(int value)
    {
        setValue("CommentSheetNumber", value);
    }

    public final int getRow()
    {
        return getValue("CommentRow").toClassOrDefault(0).intValue();
    }

    final void setRow(int value)
    {
        setValue("CommentRow", value);
    }

    public final int getColumn()
    {
        return getValue("CommentColumn").toClassOrDefault(0).intValue();
    }

    final void setColumn(int value)
    {
        setValue("CommentColumn", value);
    }
}
