/*
 * Passes the instruction's two values, and its flag turned into an integer, to the graphics
 * state's setFlaggedPair.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.FlaggedPairInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetFlaggedPairHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        FlaggedPairInstruction flaggedPair = (FlaggedPairInstruction) instruction;
        // The boolean is encoded as 1 for true and 0 for false, so no other flag value reaches the
        // setter.
        int flag = flaggedPair.isFlagged() ? 1 : 0;
        // The first value comes before the second, and the flag comes last.
        context.getGraphicsState().setFlaggedPair(
                flaggedPair.getFirstValue(),
                flaggedPair.getSecondValue(),
                flag
        );
    }
}
