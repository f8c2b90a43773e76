/*
 * Stores the instruction's short value in the graphics state without changing it.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.ShortInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetShortHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // The whole short value is kept, so a value of 511
        // is stored as 511.
        int shortValue = ((ShortInstruction) instruction).getShortValue();
        // No 0xFF mask is applied here, unlike in the byte handlers; masking would cut 511 down to
        // 255. Whatever getShortValue returns, negatives included, reaches setShort.
        context.getGraphicsState().setShort(shortValue);
    }
}
