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
       // Takes only one operand from the stack and pushes one result. Unlike the binary operators,
       // it leaves the stack depth the same.
       engine.push( Operands.fromDouble(MathUtil.pow(Operands.toDouble(engine.pop()), Math.E)));		
	}


}
