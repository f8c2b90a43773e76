/*
 * Formula operator that replaces the top stack value with its arc cosine, computed by
 * MathUtil.acos on the value as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Arccos.
 *
 */
public class ArcCosOperator extends Operator
{
	
	public ArcCosOperator() 
	{}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        // One value is popped and one pushed. Inputs outside -1 to 1, such as 2, go to
        // MathUtil.acos unchecked, and whatever it returns is pushed.
        engine.push( Operands.fromDouble(MathUtil.acos(Operands.toDouble(engine.pop()))));		
	}

}
