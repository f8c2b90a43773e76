/*
 * Base for filter decoders. setInput must supply the CharInput before decode runs, because
 * getInput returns the stored field as is; setParameters does nothing unless a subclass overrides
 * it.
 */
package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.input.CharInput;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.operands.OperandStack;

public abstract class StreamDecoder
{
	private CharInput input;
	
	public final CharInput getInput()
	{
		return input;
	}
	
	public final void setInput(CharInput input)
	{
		this.input = input;
	}
	
	public abstract boolean decode(byte[][] result);
	
	public void setParameters(OperandStack operandStack) { }
}
