/*
 * Extends ExpressionVisitor by registering a NullCheckRule at construction. On each comparison it
 * applies the right-hand value to the node, then writes two boolean flags about the left-hand
 * value onto the node's query node.
 */
package com.aspose.layout;

final class ConditionVisitor extends ExpressionVisitor
{
    public ConditionVisitor(final Context context) {
        super(context);
        this.addRule(new NullCheckRule());
    }
    
    @Override
    protected void visitCompare(final TextLayoutNode textLayoutNode, final ValueHolder valueHolder, final ValueHolder valueHolder2) {
        this.applyValue(textLayoutNode, valueHolder2.getValue());
        final QueryNode node = textLayoutNode.getQueryNode();
        // Nodes without a query node get the value applied but receive no flags.
        if (node == null) {
            return;
        }
        // MATCHED is true when the left value appears in the options' value filter. FlagA2 is true
        // when the left value does not match the fixed PropertyValue.
        node.setValueOf(com.aspose.layout.FieldKeys.MATCHED.getKey(), (Object)new BoolValue(this.getContext().getOptions().getValueFilter().contains(valueHolder.getValue())));
        node.setFlagA2(new BoolValue(!new PropertyValue(9, (byte)1).matches(valueHolder.getValue())));
    }
}
