/*
 * Formula operator that replaces the top stack value with MathUtil.exp of it, read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Exp.
 *
 */
public class ExponentialOperator extends Operator
{

	public ExponentialOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
public void execute(EvaluationEngine engine)
	{
        // Pops one operand and pushes one result. Large inputs are passed to MathUtil.exp
        // unchecked, so no overflow handling happens here.
        engine.push( Operands.fromDouble(MathUtil.exp(Operands.toDouble(engine.pop()))));		
	}


}
