/*
 * Binary formula operator that pops two operands and pushes their sum as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Add.
 *
 */
public class AddOperator  extends Operator
{
 public AddOperator(){}
	/**
	 * @param engine
	 *                      the evaluation engine
	 */
			 @Override
             public void execute(EvaluationEngine engine)
			{			   
				 // The right operand is on top and is popped first. With 4 then 6 pushed, tempVar
				 // is 6 and the result is 4 + 6 = 10.
				 double tempVar = Operands.toDouble(engine.pop());
	             engine.push( Operands.fromDouble(Operands.toDouble(engine.pop()) + tempVar));
			}

}
