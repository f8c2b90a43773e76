/*
 * Represents struck-through inline content whose text is its children's text wrapped in '~~'
 * markers, so child text 'old' yields '~~old~~'. It never offers a split point, and visiting it
 * opens the node and visits its children, always returning true.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringUtils2;

/* INTERNAL ONLY. */
final class StrikethroughNode extends InlineNode
{
    @Override
    final boolean canSplitAt(String text, int hitIndex)
    {
        return false;
    }

    @Override
    final boolean accept(ContentVisitor visitor)
    {
        visitOpening();
        visitChildren(visitor);
        return true;
    }

    @Override
    final byte getTypeCode()
    {
        return 0x05;
    }

    @Override
    final int getPriority()
    {
        return 0x01;
    }

    @Override
    final String getText()
    {
        return StringUtils2.format("{0}{1}{2}", StrikethroughNode.TOKEN_STRIKETHROUGH, super.getText(), StrikethroughNode.TOKEN_STRIKETHROUGH);
    }

    private static final String TOKEN_STRIKETHROUGH = "~~";
}
