/*
 * Evaluates a two-operand node by pulling up to two operands from the context, in order. It
 * returns at once on an empty operand or a text reference. Otherwise it hands both numeric
 * operands to the subclass's combine. Because evaluate is final, subclasses supply only combine,
 * and the operand order and fallback rules are the same for all of them.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.StringChecks;

abstract class AbstractCoordinateOperation extends ValueNodeBase implements Evaluator {
    @Override
    public final Operand evaluate(OperandContext context) {
        Operand operand = context.nextOperand();
        if (operand.isEmpty()) {
            return operand;
        }
        // A text reference in the first operand ends evaluation before the second operand is taken
        // from the context, so the second is never consumed in that case.
        TextReference referenceArg2 = MathUtil.as(operand, TextReference.class);
        if (referenceArg2 != null) {
            return AbstractCoordinateOperation.fromReference(referenceArg2);
        }
        Operand operand2 = context.nextOperand();
        if (operand2.isEmpty()) {
            return operand2;
        }
        TextReference referenceArg = MathUtil.as(operand2, TextReference.class);
        if (referenceArg != null) {
            return AbstractCoordinateOperation.fromReference(referenceArg);
        }
        // An operand that is neither empty, a text reference nor numeric yields 0.0 rather than an
        // error.
        NumericOperand abscissaArg = MathUtil.as(operand, NumericOperand.class);
        if (abscissaArg == null) {
            return new NumericOperand(0.0);
        }
        NumericOperand ordinateArg = MathUtil.as(operand2, NumericOperand.class);
        if (ordinateArg == null) {
            return new NumericOperand(0.0);
        }
        // The operand taken first is passed as the second argument.
        return this.combine(ordinateArg, abscissaArg);
    }

    private static ReferenceResult fromReference(TextReference reference) {
        // Reference text that passes hasText and starts with a digit gives an empty result. Any
        // other text is wrapped as the result unchanged.
        if (StringChecks.hasText(reference.getText()) && Character.isDigit(reference.getText().charAt(0))) {
            return ReferenceResult.empty();
        }
        return ReferenceResult.of(reference.getText());
    }

    protected abstract Operand combine(NumericOperand first, NumericOperand second);
}
