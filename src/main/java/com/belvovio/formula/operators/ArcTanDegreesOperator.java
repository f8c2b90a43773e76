/*
 * Binary formula operator that divides two operands and pushes the arc tangent of the quotient,
 * converted to degrees.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * ArcTan Degree.
 *
 */
public class ArcTanDegreesOperator extends Operator
{
	
	public ArcTanDegreesOperator()
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
 public void execute(EvaluationEngine engine)
	{		
		// The divisor is on top and is popped first; the next value is the dividend. Pushing 1
		// then 1 gives atan(1 / 1) times 57.29577951308232, about 45. A zero divisor is not
		// checked here.
		double tempVar = Operands.toDouble(engine.pop());
        // radians to degrees
        engine.push( Operands.fromDouble(MathUtil.atan(Operands.toDouble(engine.pop()) / tempVar) * 57.29577951308232));
	}

}
