package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Power.
 *
 */
public class PowerOperator extends Operator
{

	public PowerOperator()
	{

	}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // Takes the exponent and then the base from the stack and pushes one result, like the other
       // binary operators.
       double exponent = Operands.toDouble(engine.pop());
       double base = Operands.toDouble(engine.pop());
       engine.push( Operands.fromDouble(MathUtil.pow(base, exponent)));		
	}


}
