/*
 * Formula operator that replaces the top stack value with MathUtil.sqrt of it, read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Sqrt.
 *
 */
public class SqrtOperator extends Operator
{

	public SqrtOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // Pops one operand and pushes its square root, so 16 becomes 4. Negative inputs are passed
       // to MathUtil.sqrt unchecked.
       engine.push( Operands.fromDouble(MathUtil.sqrt(Operands.toDouble(engine.pop()))));		
	}

}
