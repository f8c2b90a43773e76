package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.UriHelper;
import com.belvovio.search.internal.border.internal.ValueStack;

/**
 * Tracks field nesting and passes field chars and hyperlinks to the writer.
 */
abstract class FieldHandler 
{
    /**
     * One counter per level. pushNesting opens a level at 0 and popNesting restores the outer
     * counter. The counter tracks fields whose code part is still open.
     */
    private ValueStack<Integer> nestingLevels;
    /**
     * Holds the latest char of each open field; a separator replaces its field's start.
     */
    private ValueStack<FieldChar> fieldStack =new ValueStack<FieldChar>();

    /// <summary>
    /// Initializes a new instance of the <see cref="FieldHandler"/> class.
    /// </summary>
    protected FieldHandler() 
    {
        this.nestingLevels = new ValueStack<Integer>();
    }

    /// <summary>
    /// Handles the field char.
    /// </summary>
    /// <param name="fieldChar">The field char.</param>
    final void handleFieldChar(FieldChar fieldChar) throws Exception 
    {
        // While the top of the stack is the start of a simple hyperlink, chars of other fields are
        // ignored. This drops fields nested in the hyperlink's code without touching the stack or
        // the nesting.
        if (isAtFieldStart() && currentField() != fieldChar.getField().getStart())
            return;
        String fieldAction;
        switch (fieldChar.getNodeType()) 
        {
            case NodeType.FIELD_START:
                fieldAction = "begin";
                fieldStack.push(fieldChar);
                setNesting(currentNesting() + 1);
                break;
            case NodeType.FIELD_SEPARATOR:
                fieldAction = "separate";
                fieldStack.pop();
                fieldStack.push(fieldChar);
                // The code part closes at the separator. At the end, the count drops only if no
                // separator was seen.
                setNesting(currentNesting() - 1);
                break;
            case NodeType.FIELD_END:
                fieldAction = "end";
                // A separator or end must follow its own start, because both pop the stack.
                if (fieldStack.pop().getNodeType() == NodeType.FIELD_START)
                    setNesting(currentNesting() - 1);
                break;
            default:
                throw new IllegalStateException("Field delimiter expected.");
        }
        // Simple hyperlinks go to writeHyperlink and endField. Every other field char is written
        // as text with the action "begin", "separate" or "end".
        if (isHyperlinkField(fieldChar) && isSimpleHyperlink(fieldChar))
            handleFieldHyperlink(fieldChar);
        else
            writeFieldText(fieldChar, fieldAction);
    }

    /// <summary>
    /// Handles the field hyperlink.
    /// </summary>
    /// <param name="fieldChar">The field char.</param>
    private void handleFieldHyperlink(FieldChar fieldChar) throws Exception 
    {
        switch (fieldChar.getNodeType()) 
        {
            case NodeType.FIELD_START:
                FieldCode fieldCode = FieldCode.parse(fieldChar.getField().getFieldCode());
                // When a shape is the last node before the field end, neither writeHyperlink nor
                // endField is called, so the two stay paired.
                if (!(fieldChar.getField().getEnd().getPreviousSibling() instanceof ShapeBase)) 
                    writeHyperlink(
                        fieldCode.getAddress(), 
                        fieldCode.getSubAddress(), 
                        fieldCode.getTarget(), 
                        fieldCode.getScreenTip(),
                        fieldCode.getBookmarkId(), 
                        !fieldCode.isLocal());
                break;
            case NodeType.FIELD_SEPARATOR:
                break;
            case NodeType.FIELD_END:
                if (!(fieldChar.getField().getEnd().getPreviousSibling() instanceof ShapeBase)) 
                    endField();
                break;
            default:
                throw new IllegalStateException("Unknown field char occurred.");
        }
    }

    /**
     * Shape hyperlinks are always external and have no bookmark id.
     */
    final void handleShapeHyperlink(Shape shape) throws Exception 
    {
        writeHyperlink(
            UriHelper.getAddress(shape.getHRef()),
            UriHelper.getSubAddress(shape.getHRef()),
            shape.getTarget(),
            shape.getScreenTip(), null, true);
    }

    final void pushNesting() { this.nestingLevels.push(0); }
    final void popNesting() { this.nestingLevels.pop(); }

    /// <summary>
    /// Writes hyperlink.
    /// </summary>
    /// <param name="address">The hyperlink address.</param>
    /// <param name="subAddress">The hyperlink sub address.</param>
    /// <param name="target">The hyperlink target.</param>
    /// <param name="screenTip">The hyperlink screen tip.</param>
    /// <param name="bookmarkId">The hyperlink bookmark id.</param>
    /// <param name="external">If set to <c>true</c> then hyperlink is external.</param>
    protected abstract void writeHyperlink(String address, String subAddress, String target, String screenTip, String bookmarkId, boolean external) throws Exception;

    /// <summary>
    /// Ends hyperlink field.
    /// </summary>
    abstract void endField();

    /// <summary>
    /// Writes the field text.
    /// </summary>
    /// <param name="fieldChar">The field char.</param>
    /// <param name="fieldAction">The field action.</param>
    protected abstract void writeFieldText(FieldChar fieldChar, String fieldAction) throws Exception;

    private static boolean isHyperlinkField(FieldChar fieldChar) 
    {
        return (fieldChar.getFieldType() == FieldType.FIELD_HYPERLINK);
    }

    /// <summary>
    /// Determines whether the specified field is simple hyperlink.
    /// </summary>
    /// <param name="fieldChar">The field char.</param>
    /// <returns><c>true</c> if specified field is simple hyperlink; otherwise, <c>false</c>.</returns>
    protected boolean isSimpleHyperlink(FieldChar fieldChar) 
    {
        fieldChar.getFieldType();
        Field field = fieldChar.getField();
        // A hyperlink is simple only when its start, separator and end share a parent, its start
        // run has no revisions, and its address is not complex.
        if (field.getStart().getParentNode() != field.getSeparator().getParentNode()
                || field.getStart().getParentNode() != field.getEnd().getParentNode())
            return false;
        if (field.getStart().getRunPr().hasRevisions())
            return false;
        FieldCode fieldCode = FieldCode.parse(field.getFieldCode());
        // Filter out complex addresses.
        if (UriHelper.isComplex(fieldCode.getAddress()))
            return false;
        return true;
    }

    /// <summary>
    /// Determines whether on field start.
    /// </summary>
    /// <returns><c>true</c> if on field start; otherwise, <c>false</c>.</returns>
    final boolean isAtFieldStart() 
    {
        // True only when a nesting level is open and the top of the stack is the start of a simple
        // hyperlink.
        return hasNesting() 
            && isHyperlinkField(currentField()) 
            && isSimpleHyperlink(currentField())
            && currentField().getNodeType() == NodeType.FIELD_START;
    }

    /// <summary>
    /// Determines whether this instance has nesting.
    /// </summary>
    /// <returns><c>true</c> if this instance has nesting; otherwise, <c>false</c>.</returns>
    final boolean hasNesting() 
    {
        return currentNesting() != 0;
    }

    final boolean hasFields() 
    {
        return fieldStack.size() > 0;
    }

    final FieldChar currentField() 
    {
        // Returns null when no field is open.
        if (fieldStack.size() == 0)
            return null;
        return fieldStack.peek();
    }

    private int currentNesting() 
    {
        return nestingLevels.size() > 0 ? nestingLevels.peek() : 0;
    }

    private void setNesting(int nestingLevel) 
    {
        // Replaces the counter of the current level. When no level exists, this pushes one.
        if (nestingLevels.size() > 0)
          nestingLevels.pop();
        nestingLevels.push(nestingLevel);
    }
}
