/*
 * Formula operator that replaces the top stack value with its arc sine, using MathUtil.asin on the
 * value read as a double.
 */
package com.belvovio.formula.operators;

import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.EvaluationEngine;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operands;
import com.belvovio.forms.field.core.internal.rendering.graphics.evaluation.Operator;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.MathUtil;

/**
 * Arcsin.
 *
 */
public class ArcSineOperator extends Operator
{

	public ArcSineOperator() {
	}

	/**
	 * @param engine
	 *                      the evaluation engine
	 */
	@Override
	public void execute(EvaluationEngine engine)
	{
        // The operand is popped and converted first, then passed to MathUtil.asin. No range check
        // is made here, so values outside -1 to 1 reach MathUtil unchanged.
        double tempVar = Operands.toDouble(engine.pop());
        engine.push( Operands.fromDouble(MathUtil.asin(tempVar)));
	}

}
