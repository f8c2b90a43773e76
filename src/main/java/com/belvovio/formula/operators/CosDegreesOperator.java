package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Cosine of an angle given in degrees.
 *
 */
public class CosDegreesOperator extends Operator
{

	/**
	 * execute divides by 57.29577951308232, which is 180/π. An angle of 180 therefore reaches
	 * MathUtil.cos as about 3.14159 radians.
	 */
	public CosDegreesOperator()
	{
	}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
       // degrees to radians
       engine.push( Operands.fromDouble(MathUtil.cos(Operands.toDouble(engine.pop()) / 57.29577951308232)));		
	}

}
