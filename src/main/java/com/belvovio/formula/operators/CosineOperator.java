/*
 * Formula operator that replaces the top stack value with MathUtil.cosine of it. Unlike
 * CosDegreesOperator, it applies no degree-to-radian division first.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * CosOperator.
 *
 */
public class CosineOperator extends Operator
{

	public CosineOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        engine.push( Operands.fromDouble(MathUtil.cosine(Operands.toDouble(engine.pop()))));		
	}

}
