/*
 * Formula operator that replaces the top stack value with an integer form of it.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Integer Part.
 *
 */
public class IntegerPartOperator extends Operator
{

	public IntegerPartOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        // Unlike the other operators here, it converts with Operands.toInteger and pushes with
        // Operands.fromInteger, so the result stays an integer operand. How fractions are dropped
        // is decided by toInteger.
        engine.push( Operands.fromInteger(Operands.toInteger(engine.pop())));
	}

}
