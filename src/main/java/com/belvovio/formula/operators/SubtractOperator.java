/*
 * Binary formula operator that pushes the left operand minus the right, both read as doubles.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Subtract.
 *
 */
public class SubtractOperator extends Operator
{

	public SubtractOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
		// Order matters: the right operand is on top and is popped first. Pushing 10 then 4 gives
		// 10 - 4 = 6, not -2.
		double tempVar = Operands.toDouble(engine.pop());
        engine.push( Operands.fromDouble(Operands.toDouble(engine.pop()) - tempVar));
	}
}
