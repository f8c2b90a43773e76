/*
 * Formula operator that replaces the top stack value with its absolute value, read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Absolute Value.
 *
 */
public class AbsoluteValueOperator extends Operator
{

	public AbsoluteValueOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
    engine.push( Operands.fromDouble(Math.abs(Operands.toDouble(engine.pop()))));		
	}

}
