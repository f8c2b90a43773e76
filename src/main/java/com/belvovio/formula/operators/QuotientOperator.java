/*
 * Binary formula operator that pushes the left operand divided by the right as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Quotient.
 *
 */
public class QuotientOperator extends Operator
{

	public QuotientOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
public void execute(EvaluationEngine engine)
	{
        // Same computation as DivideOperator: the right operand is popped first, then left / right
        // is pushed with no truncation. So 7 then 2 gives 3.5, not 3.
        double tempVar = Operands.toDouble(engine.pop());
        engine.push( Operands.fromDouble(Operands.toDouble(engine.pop()) / tempVar));		
	}


}
