/*
 * Sets the graphics state's adjusted index to one less than the instruction's index, read as an
 * unsigned byte.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.IndexInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class DecrementIndexHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // Masking before subtracting gives a result from -1 to 254. An index of 0 yields -1, and a
        // byte of -1, read as 255, yields 254.
        int index = ((IndexInstruction) instruction).getIndex() & 0xFF;
        context.getGraphicsState().setAdjustedIndex(index - 1);
    }
}
