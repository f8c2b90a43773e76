/*
 * Binary formula operator that pushes the left operand divided by the right, both read as doubles.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Divide.
 *
 */
public class DivideOperator extends Operator
{
	
	public DivideOperator() 
	{		
	}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // The divisor is on top and is popped first. With 9 then 3 pushed, the result is 9 / 3 = 3.
       // A zero divisor is not checked, so Java double division rules apply.
       double tempVar = Operands.toDouble(engine.pop());
       engine.push( Operands.fromDouble(Operands.toDouble(engine.pop()) / tempVar));		
	}

}
