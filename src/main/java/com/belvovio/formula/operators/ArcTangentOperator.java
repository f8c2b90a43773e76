/*
 * Formula operator that replaces the top stack value with MathUtil.arcTangent of it, read as a
 * double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Arc Tan.
 *
 */
public class ArcTangentOperator extends Operator
{

	public ArcTangentOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // Pops one value and pushes the result. Unlike ArcTanDegreesOperator, it takes a single
       // operand and does no division or degree conversion.
       engine.push( Operands.fromDouble(MathUtil.arcTangent(Operands.toDouble(engine.pop()))));		
	}

}
