/*
 * Formula operator that reads the top stack value as an angle in degrees, divides it by
 * 57.29577951308232 to get radians and pushes MathUtil.sin of that. For example, 30 becomes about
 * 0.5236 radians, whose sine is 0.5. One value is popped and one pushed.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * SinDegrees.
 *
 */
public class SinDegreesOperator extends Operator
{

	public SinDegreesOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        // degrees to radians
        engine.push( Operands.fromDouble(MathUtil.sin(Operands.toDouble(engine.pop()) / 57.29577951308232)));		
	}

}
