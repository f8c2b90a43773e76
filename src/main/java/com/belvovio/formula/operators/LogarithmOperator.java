/*
 * Formula operator that replaces the top stack value with MathUtil.log of it, read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * LnOperator.
 *
 */
public class LogarithmOperator extends Operator
{

	public LogarithmOperator(){}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
		// One value is popped and one pushed. Zero or negative inputs are passed to MathUtil.log
		// unchecked, and its result for them is pushed as it is.
		engine.push( Operands.fromDouble(MathUtil.log(Operands.toDouble(engine.pop()))));		
	}

}
