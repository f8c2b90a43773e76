/*
 * Binary formula operator that pushes the remainder of the left operand divided by the right, both
 * read as doubles.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Modulo.
 *  LeftOperand % RightOperand
 */
public class ModuloOperator extends Operator
{
	
	public ModuloOperator() {
	}

	/**
     * @param engine the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{		
		// The right operand is popped first, so 7 then 3 gives 7 % 3 = 1. Java's % on doubles
		// keeps the left operand's sign, so -7 % 3 gives -1.
		double tempVar = Operands.toDouble(engine.pop());
		engine.push( Operands.fromDouble(Operands.toDouble(engine.pop()) % tempVar));
	}

}
