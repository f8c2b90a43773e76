/*
 * Sets the graphics state's index from a byte operand read as unsigned.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.ByteOperandInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetIndexHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // The operand is masked to 0 to 255 before use, so -1 sets index 255.
        // DecrementIndexHandler masks the same way but subtracts one and calls a different setter.
        int index = ((ByteOperandInstruction) instruction).getOperand() & 0xFF;
        context.getGraphicsState().setIndex(index);
    }
}
