/*
 * Formula operator that replaces the top stack value with its negation, read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;

/**
 * Minus.
 *
 */
public class NegateOperator extends Operator
{
	
	public NegateOperator() 
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // Pops one value and pushes its negation, so 5 becomes -5 and -2.5 becomes 2.5.
       engine.push( Operands.fromDouble(-Operands.toDouble(engine.pop())));
	}

}
