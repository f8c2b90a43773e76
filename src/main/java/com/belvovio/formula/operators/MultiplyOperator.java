/*
 * Binary formula operator that pops two operands and pushes their product as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Multiply.
 *
 */
public class MultiplyOperator extends Operator
{

	public MultiplyOperator()
	{

	}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        // The right operand is on top and is popped first, then the left. With 2.5 then 4 pushed,
        // the result is 10, and two values are replaced by one.
        double tempVar = Operands.toDouble(engine.pop());
        engine.push(Operands.fromDouble(Operands.toDouble(engine.pop()) * tempVar));
	}

}
